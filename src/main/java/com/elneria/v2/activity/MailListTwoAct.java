/*
 * Shows the user's phone-address-book contacts from the local friend store in a list that can be
 * searched, and keeps that store in step with the server. On start, if the preference from
 * SharedPreferenceUtils is false, a background thread loads the stored list and passes it to
 * mHandler on the UI thread. InitializeValues then shows the list and, 200 ms later, starts
 * myThread. myThread reads the phone contacts, stores them, and either uploads their numbers or
 * asks for a download. A successful upload chains a download_book request, and a non-empty
 * download is parsed into the store and reloaded through mHandler2. Tapping a row either sends an
 * invite SMS or opens the friend's details.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.contactslistview.CharacterParser;
import com.elneria.contactslistview.Cn2Spell;
import com.elneria.contactslistview.ContactsListAdapter;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.MailListAdapter;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.FamilyContactsEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoadingNew;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailListTwoAct extends ElneriaActivity{
	private ElneriaApplication  app;
	private TextView tishi;
	/**
	 * Same value as the literal 1 passed to startActivityForResult. onActivityResult checks its
	 * own parameter of the same name, which hides this field.
	 */
	public static final int requestCode =1;
	Intent i;
	private ImageView  titleRightText;
	private AnimationDrawable animationDrawable ;  
	private ProgressBar progressbar;
	private EditText mSearchContext;
	private MailListAdapter   listAdapter;
	private Button canecl;
	private ModXListView cmn_list_view;
	private InputMethodManager imm;
	private LinearLayout tongxunlu;
	private LinearLayout liner_edit;
	private LinearLayout button_edit;
	@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_maillisttwo_act);
		
		app = (ElneriaApplication) getApplication();
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		TextView titleMiddleText= (TextView)this.findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(this.getIntent().getStringExtra("titelNmae"));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		ImageView imageLeft=(ImageView)this.findViewById(R.id.titleLeftText);
		tongxunlu=(LinearLayout)this.findViewById(R.id.tongxunlu);
		imageLeft.setImageResource(R.drawable.cancel_black);
		titleRightText = (ImageView)this.findViewById(R.id.titleRightText);
		// The background is set from an animation resource so that it can be cast to
		// AnimationDrawable below. That cast depends on the resource being an animation list.
		titleRightText.setBackgroundResource(R.anim.latin_loading_new);
		liner_edit = (LinearLayout)findViewById(R.id.liner_edit);
		button_edit = (LinearLayout)findViewById(R.id.button_edit);
		animationDrawable = (AnimationDrawable) titleRightText.getBackground();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The spinner is started while hidden. InitializeValues makes it visible, and the HTTP
		// callbacks hide it and stop it.
		titleRightText.setVisibility(View.GONE);
		animationDrawable.start();
		tishi = (TextView)findViewById(R.id.tishi);
		canecl = (Button)findViewById(R.id.canecl);
		invitModXListView();
		// When the preference is false, the panel is hidden and a loading dialog is shown.
		// InitializeValues or the download_book response dismisses it.
		if(!SharedPreferenceUtils.getIsFirstUpLoadPhoneNb(this)){
			tongxunlu.setVisibility(View.GONE);
			ElneriaLoadingNew.showLoadingDialog(this, "信息加载中...");
		}else{
			tongxunlu.setVisibility(View.VISIBLE);
		}
		// Both handlers are created here on the UI thread, so handleMessage runs there. They must
		// be assigned before the loading thread below starts, because that thread posts to
		// mHandler. mHandler leads to InitializeValues, which also starts the sync. mHandler2 only
		// redisplays the list.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==1) {
					List<FamilyContactsEntity> listdata = (List<FamilyContactsEntity>) msg.obj;
					InitializeValues(listdata);
				}
				super.handleMessage(msg);
			}
		};
		mHandler2= new Handler(){   
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==1) {
					List<FamilyContactsEntity> listdata = (List<FamilyContactsEntity>) msg.obj;
					InitializeValuesTwo(listdata);
				}
				super.handleMessage(msg);
			}
		};
		
		// The same preference is checked again. When it is true, nothing loads until the user taps
		// kaiqi.
		if(SharedPreferenceUtils.getIsFirstUpLoadPhoneNb(this)){
			tongxunlu.setVisibility(View.VISIBLE);
		}else{
			tongxunlu.setVisibility(View.GONE);
			Runnable loadMailListRunnable = new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = OperationDB_Friend.getMailList(MailListTwoAct.this, app.getCurrentUser().getUser_id(),1);
					mHandler.sendMessage(msg);
				}
			};
			Thread s = new Thread(loadMailListRunnable);
			// Priority 4 is one step below Thread.NORM_PRIORITY, which is 5.
			s.setPriority(4);
			s.start();
		}
		mSearchContext = (EditText)findViewById(R.id.search_center);
		mSearchContext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				AnimationUtils.loadAnimation(MailListTwoAct.this, R.anim.edite_scale_suxiao);
				// Every edit re-filters. Clearing the text goes through the empty branch of
				// searchList.
				searchList(s.toString());
			}
		});
		// Kept as a field so the download_book response can start it again after new rows are
		// parsed into the store. Its result goes to mHandler2.
		loadMailListTwoRunnable = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = OperationDB_Friend.getMailList(MailListTwoAct.this, app.getCurrentUser().getUser_id(),1);
				mHandler2.sendMessage(msg);
			}
		};
	}
	Runnable loadMailListTwoRunnable;
	private AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position is shifted by one. Position p selects element p-1, so with the
			// size check, positions 1 through size reach the list.
			if(contractBin!=null&&contractBin.size()>0){
				if(position<=contractBin.size()){
					nextPage(contractBin.get(position-1));
				}
			}
		}
	};
	private AdapterView.OnItemClickListener searchitemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Indexes searchList, which is the same list the filtered adapter shows.
			if(searchList!=null&&searchList.size()>0){
				if(position<=searchList.size()){
					nextPage(searchList.get(position-1));
				}
			}
		}
	};
	private Handler mHandler = null;
	private Handler mHandler2= null;
	private List<FamilyContactsEntity> contractBin;
	private List<FamilyContactsEntity> searchList;
	ContactsListAdapter sectionAdapter;
	/**
	 * Time in ms of the last SMS-failure toast. It starts at 0, so the first failure always shows
	 * a toast.
	 */
	private long timeShow;
	private void nextPage(FamilyContactsEntity bin){
		// State 1 opens an SMS composer with the invite text and the contact's number. State 2
		// opens the friend detail screen. Any other state does nothing.
		if(bin.getState()==1){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.putExtra("address", bin.getPhoneNumer());
				intent.putExtra("sms_body", "Hi~ 来试试有品健康塑身拍档，不但监测运动情况指导我的行动，还能通过有品智能体脂秤轻松测量身体情况，提供的建议也是协助我健康塑身的呦，快来体验下吧 ~ 点击下载 ELNERIA http://download.example/app");  
				intent.setType("vnd.android-dir/mms-sms");  
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			} catch (Exception e) {
				if(System.currentTimeMillis()-timeShow>2000){
					Toast.makeText(this, "在Android 5.1系统中暂时不支持短信分享呦，请您选择其他的分享渠道～", 2000).show();
					timeShow = System.currentTimeMillis();
				}
			}
		}else if(bin.getState()==2){
			// The app's user id is turned into a String by concatenation, so it can be compared
			// with the string friend_user_id.
			if(!bin.getFriend_user_id().equals(app.getUser_id()+"")){
				Intent intent;
				intent = new Intent(this,FriendDetailInfo.class);
				intent.putExtra("fromName", "手机通讯录好友："+bin.getNickName());
				intent.putExtra("invit_id", bin.getFriend_user_id());
				intent.putExtra("accountid", bin.getPhoneNumer());
				intent.putExtra("type", 1);
				// Request code 1 makes onActivityResult reload the list when the detail screen
				// returns data.
				startActivityForResult(intent, 1);
				this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}else{
				ElneriaToast.showBlackToast(this, "不能邀请自己");
			}
		}
	}
	/**
	 * Keeps an entry if its nickname contains the typed text, or if the CharacterParser spelling
	 * of the nickname starts with Cn2Spell's first-letter form of the text. Matches are stored in
	 * the searchList field and shown with searchitemClick.
	 */
	private void searchList(CharSequence constraint) {
		// Until a list has loaded, typing filters nothing.
		if (contractBin == null) {
			return;
		}
		if (!constraint.equals("")) {
				List<FamilyContactsEntity> serchList = new ArrayList<FamilyContactsEntity>();
				CharacterParser characterParser = CharacterParser.getInstance();
				for(int i=0;i<contractBin.size();i++){
					FamilyContactsEntity item= contractBin.get(i);
					if (item.getNickName().indexOf(constraint.toString()) != -1
							|| characterParser.getSelling(item.getNickName()).startsWith(
									Cn2Spell.converterToFirstSpell(constraint.toString()))) {
						serchList.add(item);
					}
				}
				searchList = serchList;
				listAdapter = new MailListAdapter(MailListTwoAct.this,serchList);
				cmn_list_view.setAdapter(listAdapter);
				cmn_list_view.setOnItemClickListener(searchitemClick);
		}else{
			//关闭软键盘
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			com.elneria.animation.AnimationUtils.showAnima(button_edit, 400);
			// Empty text restores the full contractBin list and the onitemClick listener that
			// indexes it.
			listAdapter = new MailListAdapter(MailListTwoAct.this,contractBin);
			cmn_list_view.setAdapter(listAdapter);
			cmn_list_view.setOnItemClickListener(onitemClick);
		}
	}
	/** XList控件*/
	public void invitModXListView(){
		cmn_list_view = (ModXListView) findViewById(R.id.elneria_list_view);
		// Pull-to-load and pull-to-refresh are both turned off. The listener below only logs, and
		// it stops a refresh after 2000 ms.
		cmn_list_view.setPullLoadEnable(false);
		cmn_list_view.setPullRefreshEnable(false);
		cmn_list_view.setXListViewListener(xListViewListener);
		cmn_list_view.setOnItemClickListener(onitemClick);
	}
	private ModXListView.IXListViewListener xListViewListener = new ModXListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			ElneriaLog.i("qianmo2", "开始刷新数据了");
			// new Handler() here binds to the calling thread's looper, which is the UI thread for
			// list callbacks.
			new Handler().postDelayed(new Runnable(){
				public void run(){
					cmn_list_view.stopRefresh();
				}
			}, 2000);
		}

		@Override
		public void onLoadMore() {
			ElneriaLog.i("qianmo2", "滑到底部了");
		}

	};
	/**
	 * Used for the first load, from mHandler and from the kaiqi click. It shows the list,
	 * dismisses the loading dialog, then after 200 ms shows the spinner and starts myThread to
	 * sync with the server.
	 */
	private void InitializeValues(List<FamilyContactsEntity> listdata) {
		contractBin = listdata;
		listAdapter = new MailListAdapter(MailListTwoAct.this,listdata);
		cmn_list_view.setAdapter(listAdapter);
		ElneriaLoadingNew.dismissDialog(this);
		titleRightText.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable(){
			public void run(){
				titleRightText.setVisibility(View.VISIBLE);
				animationDrawable.start();
				 myThread mt = new myThread();
		            mt.start();//启动新线程
			}
		}, 200);
	}
	/**
	 * Used after a download or a returned detail screen. It swaps in the new list and shows the
	 * tishi hint instead of the list when there are 0 entries.
	 */
	private void InitializeValuesTwo(List<FamilyContactsEntity> listdata) {
		ElneriaLog.i("qianmo3", "listdata=="+listdata.size());
		contractBin = listdata;
		listAdapter = new MailListAdapter(MailListTwoAct.this,listdata);
		cmn_list_view.setAdapter(listAdapter);
		cmn_list_view.setOnItemClickListener(onitemClick);
		if(listdata.size()<=0){
			tishi.setVisibility(View.VISIBLE);
			cmn_list_view.setVisibility(View.GONE);
		}else{
			tishi.setVisibility(View.GONE);
			cmn_list_view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs off the UI thread. ModUtils returns a map in which "list" holds phone-number strings
	 * and "list2" holds contact entities. The entities are inserted locally before any request is
	 * made.
	 */
	private class myThread extends Thread{   
	    public void run() {   
	             super.run();   
	             /*****(1)******子线程中上传手机通讯录的好友********/
	     
 		Map<String, Object> mapAll = ModUtils.getPhoneContacts(MailListTwoAct.this, app.getCurrentUser().getUser_id());
 		List<String> lists = (List<String>) mapAll.get("list");
 		List<FamilyContactsEntity> lbin = (List<FamilyContactsEntity>) mapAll.get("list2");
 		OperationDB_Friend.insertPhone(MailListTwoAct.this, lbin);
 		// If there are numbers, they are uploaded as a JSON array. Otherwise the code goes
 		// straight to download_book.
 		if(lists!=null&&lists.size()>0){
 		            RequestEntity request = new RequestEntity("upload_address_book", "5.2");
 		            JSONArray ja = new JSONArray();
 		            for(int i=0;i<lists.size();i++){
 		            	String b = lists.get(i);
 		            	ja.put(b);
 		            }
 		           request.addParam("user_id", app.getCurrentUser().getUser_id());
		           request.addParam("phone_array", ja);
		           HttpUtils.getJson(MailListTwoAct.this, request, httpHandler);
 		}else{
	             	RequestEntity request = new RequestEntity("download_book", "5.2");
	 		        request.addParam("user_id", app.getCurrentUser().getUser_id());
	 		        request.addParam("type", 1);
	 		        // Passes the newest server time already stored for type 1, so the server can
	 		        // answer with only changes after it.
	 		        request.addParam("server_time", OperationDB_Friend.selectMaxTime(MailListTwoAct.this, 1, app.getCurrentUser().getUser_id()));
	 		        HttpUtils.getJson(MailListTwoAct.this, request, httpHandler);
 		}
	    }}
	
	/**
	 * One handler serves both requests. onSuccess tells them apart by the method name in the
	 * response.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
        	ElneriaLog.i("http", "失败了:"+errorResponse);
        	ResponseEntity re = new ResponseEntity(errorResponse);
        	re.getMethod();
        	if (progressbar != null) {
        		titleRightText.setVisibility(View.GONE);

        	}
        	animationDrawable.stop();
        }
        @Override
        public void onFailure(Throwable error, final String content) {
        	if (titleRightText != null) {
        		// UI changes are posted to the main looper, and the failure message is shown as a
        		// toast.
        		Handler mHandler = new Handler(getMainLooper());
        		mHandler.post(new Runnable() {
        			@Override
        			public void run() {
        				titleRightText.setVisibility(View.GONE);
        				animationDrawable.stop();
        				ElneriaToast.showToast(MailListTwoAct.this, content);
        			}
        		});
        	}
        }
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
        	ResponseEntity re = new ResponseEntity(response);
        	ElneriaLog.i("http", "成功了:"+re.toString());
        	String method = re.getMethod();
        	if(method.equals("upload_address_book")){
        		// A successful upload clears the application flag and chains a download_book
        		// request through this same handler.
        		ElneriaApplication.isUploadPhoneNu=false;
	            RequestEntity request = new RequestEntity("download_book", "5.2");
		        request.addParam("user_id", app.getCurrentUser().getUser_id());
		        request.addParam("type", 1);
		        request.addParam("server_time", OperationDB_Friend.selectMaxTime(MailListTwoAct.this, 1,app.getCurrentUser().getUser_id()));
		        HttpUtils.getJson(MailListTwoAct.this, request, httpHandler);
        	}else if(method.equals("download_book")){
        		try {
        			JSONArray jarray = re.getResp().getJSONArray("book_data");
        			long server_time = re.getResp().getLong("server_time");
        			// Rows are parsed into the store and reloaded only when the server returns
        			// some. In both cases the spinner stops and the dialog closes.
        			if(jarray.length()>0){
        				ElneriaParser.parserDownLoadPhoneNub(jarray, MailListTwoAct.this, server_time, app.getCurrentUser().getUser_id(),1);
        				Handler mHandler = new Handler(getMainLooper());
        				mHandler.post(new Runnable(){
        					@Override
        					public void run() {
        						Thread s = new Thread(loadMailListTwoRunnable);
        						s.setPriority(4);
        						s.start();
        					}
        				});
        			}
        			titleRightText.setVisibility(View.GONE);
        			animationDrawable.stop();
        			ElneriaLoadingNew.dismissDialog(MailListTwoAct.this);
        		} catch (JSONException e) {
        			ElneriaLoadingNew.dismissDialog(MailListTwoAct.this);
        			ElneriaToast.showToast(MailListTwoAct.this, "访问网络失败");
        			e.printStackTrace();
        		}
        	}
        }
    };

	/**
	 //点击事件接口
	 **/
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.titleRightTexttwo:
			i = new Intent(MailListTwoAct.this,MyFriendsAct.class);
			startActivity(i);
			break;
		case R.id.canecl:
			mSearchContext.setText("");
			break;
		case R.id.button_edit:
			//显示输入框
			com.elneria.animation.AnimationUtils.dismissAnimaTwo(button_edit, 400);
			imm.showSoftInput(getCurrentFocus(), 0);
			break;
		// Hides the prompt panel and loads the stored list on the UI thread. That also starts the
		// sync through InitializeValues. It then saves the preference that onCreate reads.
		case R.id.kaiqi:
			tongxunlu.setVisibility(View.GONE);
			InitializeValues(OperationDB_Friend.getMailList(this, app.getCurrentUser().getUser_id(),1));
			SharedPreferenceUtils.saveIsFirstUpLoadPhoneNb(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the list references when the activity is destroyed.
		contractBin=null;
		searchList=null;
	}
	@Override
	public void finish(){
		super.finish();
		// The exit transition is applied after super.finish(), so every way of closing this screen
		// uses it.
		this.overridePendingTransition(R.anim.activity_dwon,R.anim.dialog_exit);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the detail screen returns a non-null Intent.
		if(data!= null && requestCode==1){
			InitializeValuesTwo(OperationDB_Friend.getMailList(this, app.getCurrentUser().getUser_id(),1));
		}
	}
	private void releaseResource() {
	}
}
