/*
 * Lets the signed-in user search for another account and follow or unfollow it. Typing enables the
 * confirm button, and confirm sends a follow/search request whose response is parsed into
 * contactSearchEntity. The contact row and the follow button act on that entity. The follow
 * button's tag selects addAttention or delAttention on FriendPresenter, and httpCallback turns the
 * returned relationship into button state and stores it locally. Between onCreate and onDestroy
 * the activity is registered with NotifyUtils as an Observer, so ContactEntity updates posted
 * elsewhere also refresh the button.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.friend.contact.FriendContract;
import com.elneria.activity.friend.contact.FriendPresenter;
import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.activity.friend.data.source.local.FriendLocalDataSource;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.ContactSearchEntity;
import com.elneria.utils.ModUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

public class SearchAct extends ElneriaActivity implements View.OnClickListener,TextWatcher,FriendContract.View,Observer {

	private EditText editText;
	private Button confirmBtn;
	private TextView backImgv;
	private ImageView pwdClearImgv;
	private TextView titleTv;
	private ElneriaApplication app;
	private long userId;
	private ConstraintLayout item_contact_layout;
	/**
	 * Passed to startActivityForResult when the found user's profile is opened.
	 */
	private static final int REQUEST_CODE =100;
	private SimpleDraweeView tophead;
	private TextView name;
	private TextView phone_num;
	private Button attention_user_btn;
	private FriendPresenter friendPresenter;
	/**
	 * Null until a search succeeds; while it is null, clicks on the contact row and the follow
	 * button do nothing.
	 */
	private ContactSearchEntity contactSearchEntity;

	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		try {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;

				case R.id.item_contact_layout:
					if (contactSearchEntity == null) {
						break;
					}
					final Intent intent = new Intent(this, ProfileTabActivity.class);
					intent.putExtra("userId",Long.valueOf(contactSearchEntity.getUserId()));
					startActivityForResult(intent,REQUEST_CODE);
				break;

            case R.id.address_clear:
                editText.setText("");
                break;
            case R.id.confirm_button:
                // Checks connectivity first, so an offline tap shows a toast and no loading dialog
                // appears.
                if (HttpUtils.isNetworkConnected(this)) {
                    request(userId, editText.getText().toString());
                } else {
                    ElneriaToast.showBlackToast(this,getString(R.string.toast_no_network) );
                }
                break;
			case R.id.attention_user_btn:
				if (contactSearchEntity == null) {
					break;
				}
				// The tag holds the last relationship code set by showAttentionResult, starting at
				// 0 from initViews. A tag of 0 follows and any other value unfollows; for example,
				// a tag of 4 leaves the button enabled and sends delAttention.
				final int type =(int) v.getTag();
				if (type == 0) {
					friendPresenter.addAttention(this, mApp.getUserId_2(), contactSearchEntity.getUserId(),httpCallback);
				}else {
					friendPresenter.delAttention(this, mApp.getUserId_2(), contactSearchEntity.getUserId(),httpCallback);

				}
				break;
		default:
			break;
		}
		} finally {
		ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
		}
	}

	/**
	 * Shared by follow and unfollow; only responses whose method is follow/add or follow/delete
	 * change the button.
	 */
	ElneriaCallBack httpCallback = new ElneriaCallBack() {
		@Override
		public void onErrorMessage(Call call, Exception exception, ResponseEntity errorEntity, int id) {
			ElneriaLog.i("http","失败了:"+errorEntity.getMessage() );
		}

		@Override
		public void onResponseSuccess(ResponseEntity entity, int id) {
			ElneriaLog.i("http","成功了:"+entity.toString() );
			if (entity != null) {
				final String method = entity.getMethod();
				if ("follow/add".equals(method) || "follow/delete".equals(method)) {
					try {
						// A missing relationship key throws JSONException, which is printed and
						// leaves both the button and the local data unchanged.
						int typeValue = entity.getResp().getInt("relationship");
						showAttentionResult(typeValue);
						// Writes the new relationship into the local contact data under the found
						// user's id.
						new FriendLocalDataSource(SearchAct.this).updateContact(contactSearchEntity.getUserId(),typeValue);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_search);
		// initData reads userId from the application first. The views are found before initEvents
		// attaches listeners to them.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		friendPresenter = new FriendPresenter(new FriendRepository(this),this);
		// Paired with unregister in onDestroy; while registered, notifications reach update.
		NotifyUtils.getDefault().register(this);
	}

	@Override
	protected void initViews() {
		editText = (EditText) findViewById(R.id.edit_text);
		confirmBtn = (Button) findViewById(R.id.confirm_button);
		pwdClearImgv = (ImageView) findViewById(R.id.address_clear);
		item_contact_layout = (ConstraintLayout) findViewById(R.id.item_contact_layout);
		tophead = (SimpleDraweeView) findViewById(R.id.tophead);
		name = (TextView) findViewById(R.id.name);
		phone_num = (TextView) findViewById(R.id.phone_num);
		attention_user_btn = (Button) findViewById(R.id.attention_user_btn);
		name.setTypeface(TextUtils.getTypeFaceBlod(this,1));
		phone_num.setTypeface(TextUtils.getTypeFaceBlod(this,2));
		attention_user_btn.setOnClickListener(this);
		// Tag 0 means not followed, so the first tap sends a follow.
		attention_user_btn.setTag(0);
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void setTitle() {
		backImgv = (TextView) findViewById(R.id.title_left);
		backImgv.setBackgroundResource(R.drawable.icon_back_black);
		titleTv = (TextView) findViewById(R.id.title_middle);
		titleTv.setText(R.string.search_elneria_account);
		ModUtils.setTypeface(getApplicationContext(), titleTv, "regular.otf");
	}

	@Override
	protected void initEvents() {
		backImgv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		pwdClearImgv.setOnClickListener(this);
		editText.addTextChangedListener(this);
		item_contact_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		this.app = (ElneriaApplication) getApplication();
		this.userId = app.getUserId_2();
	}

    private static JoinPoint.StaticPart onClickJoinPoint;

  static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SearchAct.java", SearchAct.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.SearchAct", "android.view.View", "v", "", "void"), 128);
    }
	@Override
	public void afterTextChanged(Editable s) {
		// Whenever the text becomes empty, confirm is disabled and the clear icon hidden, so the
		// button cannot send an empty search.
		if (android.text.TextUtils.isEmpty(s.toString())) {
			confirmBtn.setEnabled(false);
			pwdClearImgv.setVisibility(View.GONE);
		} else {
			confirmBtn.setEnabled(true);
			pwdClearImgv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}


	private void onFailure(String str) {
		dissMissLoading();
			ElneriaToast.showBlackToast(this,str);
	}
	/**
	 * Shows the loading dialog and sends follow/search with the current user's id and the typed
	 * text. On success it hides the dialog and stores the parsed response in contactSearchEntity;
	 * on error it hides the dialog and toasts the server message.
	 */
	public void request(long userId,String param) {
		showLoading();
		RequestEntity rt = new RequestEntity("follow/search", "5.1");
		rt.addParam("userId", userId);
		rt.addParam("param", param);
		OkHttpUtilsElneria.OkGetForCommunity(this, rt, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception exception, ResponseEntity errorEntity, int id) {
				onFailure(errorEntity.getMessage());
			}

			@Override
			public void onResponseSuccess(ResponseEntity entity, int id) {
				dissMissLoading();
				if (entity != null) {
					// fastjson maps the resp JSON onto ContactSearchEntity fields by name.
					contactSearchEntity = JSON.parseObject(entity.getResp().toString(),ContactSearchEntity.class);
				}
			}
		});
	}

	/**
	 * FriendContract.View methods that this screen does not use have empty bodies.
	 */
	@Override
	public void showUnAuthContent() {

	}

	@Override
	public void showContactLoading() {

	}

	@Override
	public void showContactList(ContactArrayList contactArrayList) {

	}
	/**
	 * Maps a relationship code to button state. 0 and 4 show the enabled follow label; 1 shows
	 * followed and 2 shows mutual, both disabled; 3 or any other code leaves the button's look
	 * unchanged. The code is then stored as the tag that onClick reads.
	 */
	private void showAttentionResult(int type) {
		switch (type){
			case 0:
				attention_user_btn.setText(R.string.attention);
				attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
				attention_user_btn.setEnabled(true);
				break;
			case 1:
				attention_user_btn.setText(R.string.followed);
				attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
				attention_user_btn.setEnabled(false);
				break;
			case 2:
				attention_user_btn.setText(R.string.mutual_concern);
				attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
				attention_user_btn.setEnabled(false);
				break;
			case 3:
				break;
			case 4:
				attention_user_btn.setText(R.string.attention);
				attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
				attention_user_btn.setEnabled(true);
				break;
		}
		attention_user_btn.setTag(type);
	}
	/**
	 * Builds a TranslateAnimation that moves from the start to the end x and y deltas, in pixels,
	 * over duration milliseconds.
	 */
	public static TranslateAnimation createTranslateAnimation(float startxType,float endxType,float startyType,float endyType,int duration){
		TranslateAnimation translateAnimation=new TranslateAnimation(startxType, endxType,startyType, endyType);
		translateAnimation.setDuration(duration);
		return translateAnimation;
}

	@Override
	public void update(Observable o, Object arg) {
		// Only ContactEntity notifications are handled; their mType goes through the same mapping
		// as a server relationship code.
		if (arg instanceof ContactEntity) {
			ContactEntity model = (ContactEntity) arg;
			showAttentionResult(model.mType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotifyUtils.getDefault().unregister(this);
	}


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, -1);
	}
}
