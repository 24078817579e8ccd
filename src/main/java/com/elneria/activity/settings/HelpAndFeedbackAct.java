/*
 * Shows the help-and-feedback settings screen and sends each row tap to its target: a question
 * page, a body-index guide, a feedback page, an online service chat, or a group-join link. The
 * service chat goes through the shared HuanxinController singleton. This screen registers its
 * handler there and asks the controller to download messages when needed. The chat opens once the
 * handler receives the success code. A red dot on the row is driven by a stored flag and a
 * per-user count, and both are cleared when the chat opens.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.HuanxinController;
import com.elneria.huanxin.HuanxinActivityNew;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;

public class HelpAndFeedbackAct extends ElneriaActivity implements View.OnClickListener {
	private RelativeLayout questionLayout;
	private RelativeLayout bodyIndexExplainLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout qqGroupLayout;
	private TextView qqGroupText;
	private TextView qqGroupNumberText;
	private View red_feedback_text;
	private ElneriaApplication app;
	private TextView title_content;
	private TextView backImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.win_help_and_feedback);
		app = AppUtil.getApp(this);
		// setTitle and initViews must run before initEvents, because initEvents attaches listeners
		// to the views these two look up.
		initData();
		setTitle();
		initViews();
		initEvents();
		// Registers the handler up front so that download results from the controller reach this
		// screen.
		initController();

	}

	@Override
	protected void initViews() {
		questionLayout = (RelativeLayout) findViewById(R.id.question_layout);
		bodyIndexExplainLayout = (RelativeLayout) findViewById(R.id.body_index_explain_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
		qqGroupLayout = (RelativeLayout) findViewById(R.id.qq_group_layout);
		qqGroupText = (TextView) findViewById(R.id.qq_group_text);
		qqGroupNumberText = (TextView) findViewById(R.id.qq_group_number_text);
		ModUtils.setTypeface(this, qqGroupNumberText, "regular.otf");
		initReddot();
	}
	private void initReddot(){
		red_feedback_text = findViewById(R.id.red_feedback_text);

		Boolean red_feedback = (Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
				"red_activity_help", Boolean.class);
		int red_help = TabSettingRedPoint.getHelpAndFeed(this,app.getUserId_2());
		// The dot shows if either the preference flag is true or the stored per-user count is
		// above zero, for example a count of 2 with a false flag. Nothing here hides it; only
		// goToChatActivity does.
		if(red_feedback||red_help>0) {
			red_feedback_text.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this,title_content,"bold.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		bodyIndexExplainLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		qqGroupLayout.setOnClickListener(this);

	}

	@Override
	protected void initController() {
		HuanxinController.getInstance(getApplicationContext()).setUiHandler(handler);
	}

	@Override
	protected void initData() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(),
					70800,
					70801, 1, "");
			this.finish();
			break;
		case R.id.question_layout: {
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
					70800,
					70802, 1, "");
			WebViewUtils.jumpGeneralQuestion(this);
		}
			break;
		case R.id.body_index_explain_layout:
			SuperPropertiesUtils.staticsBodyTypeClick(getString(R.string.setting_help_feedback),0);
				Intent intent = new Intent(this,GuidanceExplainNewAct.class);
				String str = getString(R.string.body_index_guidance_title);
				intent.putExtra("title", str);
				intent.putExtra("type", 1);
				startActivity(intent);

			break;
		case R.id.feedback_layout: {
			WebViewUtils.jumpFeedBack(this);
		}
			break;
		case R.id.service_layout://在线客服
		{
			// The conversation id matches the service number passed to the chat screen in
			// goToChatActivity.
			Conversation conversation =
					ChatClient.getInstance().chatManager().getConversation("elneria_kr");
			if(conversation!=null){
				//有聊天记录
				if(conversation.getAllMsgCount()>0){
					long time_long = (Long) SharedPreferenceUtils.getValue(mApp,"HUANXIN_MESSAGE_INFO",
							"TIME",Long.class);
					// A stored time of 0 means messages were never downloaded. The chat only opens
					// after the handler receives the download result.
					if(time_long==0){
						//时间为0,第一次启动后下载oldmsg
						showLoading();
						HuanxinController.getInstance(getApplicationContext()).downloadMessages(mApp.getUser_id());
					}else{
						//之后跳转到聊天界面
						goToChatActivity();
					}
				}else{
					showLoading();
					// The handler may have been removed from the controller, for example by
					// another screen's onDestroy, so it is re-registered before downloading.
					// Otherwise no result would dismiss the loading view.
					if(HuanxinController.getInstance(getApplicationContext()).getUiHandler()==null){
						HuanxinController.getInstance(getApplicationContext()).setUiHandler(handler);
					}
					HuanxinController.getInstance(getApplicationContext()).downloadMessages(mApp.getUser_id());
				}
			}else{
				showLoading();
				if(HuanxinController.getInstance(getApplicationContext()).getUiHandler()==null){
					HuanxinController.getInstance(getApplicationContext()).setUiHandler(handler);
				}
				HuanxinController.getInstance(getApplicationContext()).downloadMessages(mApp.getUser_id());
			}
		}
			break;
			case R.id.qq_group_layout:
				//加入qq群，未安装，就用html方式
				if(!joinQQGroup()){
					Uri uri = Uri.parse("http://jq.qq.com/?_wv=1027&k=VVXcjE");
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				break;
		}
	}

	/****************
	 *
	 * 发起添加群流程，呼起手Q客户端申请加群
	 *
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	private boolean joinQQGroup() {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DVqhrfcX5MQvdXyPoZMLWMVFHSYDYveaI"));
		try {
			// An exception here, such as no app handling this URI scheme, is turned into false so
			// the caller can fall back.
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}

	private void goToChatActivity() {
		StatisticsManager.statistics(
				(ElneriaApplication) getApplicationContext(),
				70800,
				70803, 1, "");
		// Builds the visitor profile from the main role's nickname, phone and email, and leaves
		// the other fields as empty strings.
		VisitorInfo info = ContentFactory.createVisitorInfo(null);
		info.nickName(app.getMainRole().getName()).name("").qq("").phone(app.getMainRole().getPhone_no()).companyName("").description("").email(app.getMainRole().getEmail());

		Intent intent = new Intent(this, HuanxinActivityNew.class);
		final String serviceIMNumber = "elneria_kr";
		// 识别码
		intent.putExtra("extra_service_im_number", serviceIMNumber);
		// 标题内容
		intent.putExtra("extra_title_name", getString(R.string.help_and_feedback_service));
		// 用户描述信息
		intent.putExtra("extra_visitor_info", info);
		startActivity(intent);
		// Opening the chat clears both sources the red dot reads, the preference flag and the
		// per-user count, so the dot stays hidden on later visits.
		SharedPreferenceUtils.putValue(this,"user-red_point_new","red_activity_help",false);
		TabSettingRedPoint.saveHelpAndFeed(HelpAndFeedbackAct.this,app.getUserId_2(),0);
		// Guarded because this can run from the handler callback as well as from a click.
		if(red_feedback_text!=null)
		red_feedback_text.setVisibility(View.INVISIBLE);
	}

	/**
	 * Created on the thread that builds the activity, so messages are handled on the main thread.
	 * Every message first dismisses the loading view started by a service-row tap.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
            dissMissLoading();
			switch (what) {
				// The download-success code leads straight into the chat screen.
				case 4118:
					goToChatActivity();
					break;
				// Both failure codes show the text carried in msg.obj as a toast.
				case 4116:
					ElneriaToast.showToast(HelpAndFeedbackAct.this, msg.obj.toString());
					break;
				case 4117:
					ElneriaToast.showToast(HelpAndFeedbackAct.this, msg.obj.toString());
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Unregisters the handler so the singleton controller stops delivering results to this
		// finished activity.
		HuanxinController.getInstance(getApplicationContext()).removeUiHandler(handler);
	}

}
