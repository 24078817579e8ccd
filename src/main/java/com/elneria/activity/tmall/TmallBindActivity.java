/*
 * Runs the screen where the user links a third-party account and then, if the user has other
 * roles, sends them on to map those roles. Ticking the checkbox enables the bind button, and a
 * click starts the third-party login. The login success callback sends the tokens to
 * TmallController, which answers through TmallBindHandler on the UI thread. A bind success calls
 * jump(), which either opens TmallBindSuccessActivity or requests the role list. That reply is
 * parsed into five activity lists and turned by disposeRelation() into one TmallRelationEntity per
 * role, stored on the application object.
 */
package com.elneria.activity.tmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.TmallController;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.tmall.RelationEntity;
import com.elneria.model.tmall.TmallJyFamilyEntity;
import com.elneria.model.tmall.TmallRelationEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own view clicks and the login result callbacks, which ThirdPartLogin delivers after
 * onCreate registers this activity as its listener.
 */
public class TmallBindActivity extends ElneriaActivity implements View.OnClickListener, ThirdPartLogin.TmallPartLoginListener{

	private ElneriaApplication app;
	//左
	private TextView title_left;
	private TextView title_middle;
	private TextView title_right;

	private RelativeLayout title_layout;
	private ImageView tmallIcon;//天猫图标
	private TextView tmall_title_info;
	private TextView tmall_describe;
	
	private LinearLayout bind_relation;
	private TextView cancel_relation;
	private TextView confirm_relation;


	/**
	 * Created in initController() with a TmallBindHandler bound to this activity; each network
	 * result comes back as a Message to that handler, and releaseVariable() clears its pending
	 * messages.
	 */
	private TmallController controller;



	private CheckBox checkBox;	
	/**
	 * Index into the application's relation list; the entry at this index is sent to
	 * TmallRelationActivity.
	 */
	private int roleIndex;
	
	/**
	 * Roles of the current user other than the main role, loaded once in initData(); its size
	 * decides whether binding leads to the relation step or straight to the success screen.
	 */
	private ArrayList<RoleEntity> roleList =  new ArrayList<>();
	private ArrayList<TmallJyFamilyEntity> jyFamilyList = new ArrayList<TmallJyFamilyEntity>();
	/**
	 * Filled by parseTmallRelation() and handed as the same objects to each TmallRelationEntity in
	 * disposeRelation(), so parsing must finish before that call.
	 */
	private ArrayList<RelationEntity> maleList = new ArrayList<RelationEntity>();
	private ArrayList<RelationEntity> surplusMaleList = new ArrayList<RelationEntity>();
	private ArrayList<RelationEntity> femaleList = new ArrayList<RelationEntity>();
	private ArrayList<RelationEntity> surplusfeMaleList = new ArrayList<RelationEntity>();

	private ThirdPartLogin thirdPartLogin;

	/**
	 * Holds the activity only weakly, so a queued reply does not keep a finished activity in
	 * memory; it is built in initController() on the UI thread, so replies are handled there.
	 */
	static class TmallBindHandler extends Handler {
		WeakReference<TmallBindActivity> mWeakReference;

		public TmallBindHandler(TmallBindActivity act) {
			if (mWeakReference == null) {
				this.mWeakReference = new WeakReference<TmallBindActivity>(act);
			}
		}

		@Override
		public void handleMessage(Message msg) {// 重写消息处理函数
			super.handleMessage(msg);

			if (mWeakReference != null) {
				final TmallBindActivity act = mWeakReference.get();
				// Loading stays visible here because jump() may issue a second request whose reply
				// dismisses it.
				if (msg.what == TmallController.REQUEST_TMALL_BIND_SUCCESS) {
					mWeakReference.get().jump();
				} else if (msg.what == TmallController.REQUEST_TMALL_UNBIND_SUCCESS) {
				} else if (msg.what == TmallController.REQUEST_FAILED) {
					mWeakReference.get().dissMissLoading();
					if (msg.obj != null) {
						ElneriaToast.showBlackToast(act, msg.obj.toString());
					}
				}else if(msg.what ==TmallController.REQUEST_TMALL_GET_ROLE_LIST_SUCCESS){
					mWeakReference.get().dissMissLoading();
					mWeakReference.get().parseTmallRelation((JSONObject) msg.obj);
					mWeakReference.get().disposeRelation();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmall_bind);
		app = AppUtil.getApp(TmallBindActivity.this);
		thirdPartLogin = new ThirdPartLogin(this);
		thirdPartLogin.setTmallThirdPartLoginListener(this);
		// Writes false under an entry that includes the current user id, so each user keeps a
		// separate flag.
		SharedPreferenceUtils.putValue(this, "tmall_bind_frome_register", "tmall_bind_frome_register"+app.getUser_id(), false);
		setTitle();
		initController();
		initData();
		initViews();
		initEvents();
		// Paired with unregisterReceiver in onDestroy; TmallBindSuccessActivity sends this action
		// when it closes, so this screen finishes with it.
		registerReceiver(mReceiver, getIntentFilter());
	}

	private IntentFilter getIntentFilter() {
		// set the broadcast receiver and it's actions
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.v2.action_finished");
		return filter;

	}

	/**
	 * Closes this screen whenever com.elneria.v2.action_finished arrives, whatever the sender.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ElneriaLog.i( "qianmo2", "  loginOrregister-----    BroadcastReceiver");
			finish();
		}
	};



	@Override
	protected void initViews() {
		tmallIcon = (ImageView)findViewById(R.id.tmall_icon);
		tmall_title_info = (TextView)findViewById(R.id.tmall_title_info);
		tmall_describe = (TextView)findViewById(R.id.tmall_describe);
		bind_relation = (LinearLayout)findViewById(R.id.bind_relation);
		cancel_relation = (TextView)findViewById(R.id.cancel_relation);
		confirm_relation = (TextView)findViewById(R.id.confirm_relation);
		ModUtils.setTypeface(this, tmall_title_info, "bold.otf");
		ModUtils.setTypeface(this, tmall_describe, "regular.otf");
		ModUtils.setTypeface(this, cancel_relation, "medium.otf");
		ModUtils.setTypeface(this, confirm_relation, "medium.otf");


		checkBox = (CheckBox) findViewById(R.id.check_in_box);
		// The bind button follows the checkbox: ticked enables it with the active background and
		// colour icon, unticked disables it and greys both, so login can only start while ticked.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					bind_relation.setEnabled(true);
					bind_relation.setBackgroundResource(R.drawable.tmall_bind_bg);
					tmallIcon.setImageResource(R.drawable.tmall_icon);
				}else {
					bind_relation.setEnabled(false);
					bind_relation.setBackgroundResource(R.drawable.button_shape_gray_new);
					tmallIcon.setImageResource(R.drawable.tmall_gray_icon);
				}
			}
		});
	}

	@Override
	protected void setTitle() {
		title_left = (TextView) findViewById(R.id.title_left);
		title_middle = (TextView) findViewById(R.id.title_middle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_layout = (RelativeLayout)findViewById(R.id.title_layout);
		title_left.setBackgroundResource(R.drawable.icon_close_black);
	}

	@Override
	protected void initEvents() {
		title_left.setOnClickListener(this);
		bind_relation.setOnClickListener(this);
		cancel_relation.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Excludes the main role, so a user with only one role gets an empty list and skips the
		// relation step.
		roleList = OperationDB_Role.getRoleListExceptCurrentRole(this, app.getUser_id(), app.getMainRoleId());
	}

	@Override
	protected void initController() {
		controller = new TmallController(this, new TmallBindHandler(this));
	}

	@Override
	public void onClick(View v) {
		// Only the close arrow works offline; cancel and bind both stop here with a toast, so
		// tapping cancel with no connection leaves the screen open.
		if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this,this.getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		case  R.id.bind_relation:
			// The result arrives later in tmallPartLoginSuccess or tmallPartLoginFailure.
			thirdPartLogin.taobaoLogin(this);
			break;
		case R.id.cancel_relation:
		case R.id.title_left:
			// Notifies DynamicDataChange observers with code 8193 before leaving; the back key
			// sends the same code.
			DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(8193));
			finish();
			break;
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(8193));
            finish();
            // Skips super.onKeyDown for back, since the activity already finishes here.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void tmallPartLoginSuccess(String nickname,String userid,String access_token,String refresh_token) {
		ElneriaLog.i("lipeng",nickname);
		ElneriaLog.i("lipeng",userid);
		ElneriaLog.i("lipeng",""+app.getUserId_2());
		if (controller!=null) {
			// This loading indicator is dismissed by REQUEST_FAILED, by jump() when no other roles
			// exist, or by the role-list reply.
			showLoading();
			// Only the two tokens and the app's second user id are sent; nickname and userid are
			// only logged.
			controller.tmallBind(refresh_token, access_token, app.getUserId_2());
		}
	}

	@Override
	public void tmallPartLoginFailure() {

	}

	@Override
	public void tmallPartLogoutSuccess() {
		if (controller!=null) {
			// A logout leads to an unbind request, and the handler takes no action on its success
			// message.
			controller.tmallUnBind(app.getUserId_2());
		}
	}

	private void jump(){
		if (app != null) {
			// Example: a user with two roles has one entry here, so the role list is fetched and
			// the relation screen follows; with one role the list is empty and the success screen
			// opens directly.
			if(roleList.size() > 0 ){
				if (controller!=null) {
						controller.getTmallRoleList(app.getUserId_2());
				}
			}else {
				dissMissLoading();
				Intent intent = new Intent();
				intent.setClass(this, TmallBindSuccessActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	//绑定关系处理
	private void disposeRelation(){
		if (app != null && app.getTmallRelationEntityArrayList()!=null) {
			// The application list is rebuilt from scratch on every reply, so repeated replies do
			// not append duplicates.
			app.getTmallRelationEntityArrayList().clear();
			TmallRelationEntity tmallRelationEntity = null;
			if (app.getJyFamilyList()!=null && app.getJyFamilyList().size()>0) {
				// The previous family list is emptied and then replaced by this activity's own
				// jyFamilyList object, so later clears of the application's list also empty that
				// field.
				app.getJyFamilyList().clear();
			}
			app.setJyFamilyList(jyFamilyList);
			for (int i = 0; i < roleList.size(); i++) {
				RoleEntity roleDB = roleList.get(i);
				tmallRelationEntity = new TmallRelationEntity();
				// Converts the stored birthday from the pattern yyyyMMdd to yyyy-MM-dd.
				tmallRelationEntity.setBirthDay(DateUtils.changeOldTimeStringToNewTimeString(roleDB.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
				tmallRelationEntity.setName(roleDB.getName());
				tmallRelationEntity.setSex(String.valueOf(roleDB.getSex()));
				// Divides the stored height by 100 (for example 175 becomes 1.75) before passing
				// it to ModUtils.caclutSaveTwoPoint.
				tmallRelationEntity.setHeight(String.valueOf(ModUtils.caclutSaveTwoPoint(roleDB.getHeight()/100f)));
				tmallRelationEntity.setYpRoleId(String.valueOf(roleDB.getRole_id()));
				tmallRelationEntity.setHeadUrl(roleDB.getHead_portrait_url());
				// Every entity carries the total role count and the same four parsed lists; only
				// the per-role fields above differ.
				tmallRelationEntity.setRoleCount(roleList.size());
				tmallRelationEntity.setMaleList(maleList);
				tmallRelationEntity.setSurplusMaleList(surplusMaleList);
				tmallRelationEntity.setFemalList(femaleList);
				tmallRelationEntity.setSurplusFemaleList(surplusfeMaleList);

				app.getTmallRelationEntityArrayList().add(tmallRelationEntity);
			}
		}
		Intent intent = new Intent(this, TmallRelationActivity.class);
		// Only the entry at roleIndex travels in the Intent, as a Parcelable; the full list stays
		// on the application object.
		intent.putExtra("relation", (Parcelable) app.getTmallRelationEntityArrayList().get(roleIndex));
		intent.putExtra("roleIndex", roleIndex);
		startActivity(intent);
		finish();
	}
	
	//解析绑定关系
	private void parseTmallRelation(JSONObject json){
		// All five lists are emptied first so a later reply replaces the previous result instead
		// of extending it.
		if (maleList!=null && maleList.size()>0) {
			maleList.clear();
		}
		if (surplusMaleList!=null && surplusMaleList.size()>0) {
			surplusMaleList.clear();
		}
		if (femaleList!=null && femaleList.size()>0) {
			femaleList.clear();
		}
		if (surplusfeMaleList!=null && surplusfeMaleList.size()>0) {
			surplusfeMaleList.clear();
		}
		if (jyFamilyList!=null && jyFamilyList.size()>0) {
			jyFamilyList.clear();
		}
		try {

			// Each key is optional, and an absent or JSON-null key leaves its list empty; each
			// element is turned back into text and converted with fastjson into the target entity
			// type.
			if (json.has("jyFamilyUserList")&&!json.isNull("jyFamilyUserList")) {
				JSONArray jyFamilyArray = json.getJSONArray("jyFamilyUserList");
				for (int i = 0; i < jyFamilyArray.length(); i++) {
					TmallJyFamilyEntity tmallJyFamilyEntity = (TmallJyFamilyEntity) JSON.parseObject(jyFamilyArray.getJSONObject
							(i).toString(), new TypeReference<TmallJyFamilyEntity>() {
					});

					jyFamilyList.add(tmallJyFamilyEntity);
				}
			}


			if (json.has("surplusFemaleNicknameList")&&!json.isNull("surplusFemaleNicknameList")) {
				JSONArray surplusFemaleArray = json.getJSONArray("surplusFemaleNicknameList");
				for (int i = 0; i < surplusFemaleArray.length(); i++) {
					RelationEntity relationEntity = (RelationEntity) JSON.parseObject(surplusFemaleArray.getJSONObject
							(i).toString(), new TypeReference<RelationEntity>() {
					});

					surplusfeMaleList.add(relationEntity);
				}
			}
			if (json.has("femaleNicknameList")&&!json.isNull("femaleNicknameList")) {
				JSONArray femaleArray = json.getJSONArray("femaleNicknameList");

				for (int i = 0; i < femaleArray.length(); i++) {
					RelationEntity relationEntity = (RelationEntity) JSON.parseObject(femaleArray.getJSONObject
							(i).toString(), new TypeReference<RelationEntity>() {
					});

					femaleList.add(relationEntity);
				}
			}



			if (json.has("surplusMaleNicknameList")&&!json.isNull("surplusMaleNicknameList")) {
				JSONArray surplusMaleArray = json.getJSONArray("surplusMaleNicknameList");

				for (int i = 0; i < surplusMaleArray.length(); i++) {
					RelationEntity relationEntity = (RelationEntity) JSON.parseObject(surplusMaleArray.getJSONObject
							(i).toString(), new TypeReference<RelationEntity>() {
					});

					surplusMaleList.add(relationEntity);
				}
			}
			if (json.has("maleNicknameList")&&!json.isNull("maleNicknameList")) {
				JSONArray maleArray = json.getJSONArray("maleNicknameList");

				for (int i = 0; i < maleArray.length(); i++) {
					RelationEntity relationEntity = (RelationEntity) JSON.parseObject(maleArray.getJSONObject
							(i).toString(), new TypeReference<RelationEntity>() {
					});

					maleList.add(relationEntity);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        if (title_layout!=null) {
            // Sets the title bar to white each time the screen returns to the foreground.
            title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
    }
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		if(controller!=null){
			controller.clearMessage();
		}
		if(app!=null&&app.getTmallRelationEntityArrayList()!=null){
			app.getTmallRelationEntityArrayList().clear();
		}
		if(app!=null&&app.getJyFamilyList().size()>0){
			app.getJyFamilyList().clear();
		}
	}

}
