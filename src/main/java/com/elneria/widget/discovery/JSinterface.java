/*
 * Exposes Java methods to JavaScript running in a WebView and turns each call into a Handler
 * message. Every annotated method builds a new Message with one of the integer codes declared here
 * as its what field. Methods that take an argument also store it unchanged in obj. The message
 * then goes to the Handler given at construction, which does all real work on its own Looper
 * thread, since WebView invokes interface methods on a background thread. The class keeps no state
 * between calls beyond its two constructor fields.
 */
package com.elneria.widget.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JSinterface {

	
	Context mContxt;
	/**
	 * Receives every message built here. It is set once in the constructor, and each bridge method
	 * sends to it without a null check, so it must be non-null before any page calls in.
	 */
	private Handler handler;
	/**
	 * Codes read from Message.what by the receiving handler. They run from 0 to 35 with no
	 * repeats. A new code must stay distinct, because the handler can tell bridge calls apart only
	 * by this number.
	 */
	public static final int DISCOVERY_SHARE = 0;
	public static final int DELETE_ACCOUNT_CANCEL = 1;
	public static final int DELETE_ACCOUNT_SUCCESS = 2;
	public static final int SET_BACKGROUND_ALPHA = 3;
	public static final int SHOW_DIALOG = 4;
	public static final int FRIEND_CHANGE_INFO = 5;
	public static final int FRIEND_SET_RIGHT_BUTTON = 6;
	public static final int FRIEND_CLOSE_ALL_WEBVIEW = 7;
	public static final int FRIEND_CLOSE_WEBVIEW = 8;
	public static final int FRIEND_CLOSE_PARENT_WEBVIEW = 9;
	public static final int BODYFATLINK = 10;
	public static final int RECOMMEND_FRIEND = 11;
	public static final int SETNOREMIND = 12;
	public static final int FRIEND_RELOAD = 13;
	public static final int UPLOAD_IMG = 14;
	public static final int SHOW_TITLE = 15;
	public static final int SAVE_IMG = 16;
	public static final int RIGHT_BUTTON = 17;
	public static final int LEFT_BUTTON = 18;
	public static final int DELETE_HISTORY = 19;
	public static final int OPEN_WEBVIEW = 20;
	public static final int KEY_BACK = 21;
	public static final int COLLECT = 22;
	public static final int CHANGE_INFO = 23;
	public static final int ADD_WAIST = 24;
	public static final int FORBID_LINK = 25;
	public static final int KEY_BOARD_STATUS_FUNCTION = 26;
	public static final int GO_PAY = 27;
	public static final int COPY_CONTENT = 28;
	public static final int GOTO_WEIXIN = 29;
	public static final int GO_TO_HUANXIN_CHAT = 30;
	public static final int NEED_TO_SHOW_RED_POINT = 31;


	/**
	 * Codes 32 to 35 continue the same sequence. They are sent by markedAsNeedToRefresh,
	 * getTitleInfo, pushToHomePage and visitorsLogin.
	 */
	public static final int MARKED_ASNEEDTO_REFRESH = 32;
	public static final int GET_TITLE_INFO = 33;
	public static final int JUMP_PROFILE = 34;
	public static final int VISITORSLOGIN = 35;


	public JSinterface(Context mContxt,Handler handler) {
		super();
		this.mContxt = mContxt;
		this.handler = handler;
	}


	/**
	 * Forwards the page's share payload as the message object without parsing it, so the handler
	 * receives the raw text exactly as the page sent it.
	 */
	@JavascriptInterface
	public void getShareInfo(String jsonStr) {
		Message message = new Message();
		message.what = DISCOVERY_SHARE;
		message.obj = jsonStr;
		handler.sendMessage(message);
	}


	/**
	 * The boolean from script is boxed into a Boolean when stored in obj, so the handler must cast
	 * obj to Boolean rather than read a primitive.
	 */
	@JavascriptInterface
	public void deleteAccountCancel(boolean boo) {
		Message message = new Message();
		message.what = DELETE_ACCOUNT_CANCEL;
		message.obj = boo;
		handler.sendMessage(message);
	}

	@JavascriptInterface
	public void deleteAccountSuccess(boolean boo) {
		Message message = new Message();
		message.what = DELETE_ACCOUNT_SUCCESS;
		message.obj = boo;
		handler.sendMessage(message);
	}

	/**
	 * Carries no payload: obj stays null, and the code alone tells the handler what to do.
	 */
	@JavascriptInterface
	public void goToEaseModChat() {
		Message message = new Message();
		message.what = GO_TO_HUANXIN_CHAT;
		handler.sendMessage(message);
	}





	@JavascriptInterface
	public void easeModChatDot(String string) {
		Message message = new Message();
		message.what = NEED_TO_SHOW_RED_POINT;
		message.obj = string;
		handler.sendMessage(message);
	}


	/**
	 * Logs each call before posting the code, so a visitor-login request from a page shows up in
	 * logcat.
	 */
	@JavascriptInterface
	public void visitorsLogin() {
		Log.i("------","visitorsLogin  监听 11111");
		Message message = new Message();
		message.what = VISITORSLOGIN;
		handler.sendMessage(message);
	}

	/**
	 * The flag arrives boxed in obj, as in the account methods. setBackgroundAlpha and showDialog
	 * differ only in the code they send.
	 */
	@JavascriptInterface
	public void setBackgroundAlpha(boolean alpha) {
		Message message = new Message();
		message.what = SET_BACKGROUND_ALPHA;
		message.obj = alpha;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void showDialog(boolean alpha) {
		Message message = new Message();
		message.what = SHOW_DIALOG;
		message.obj = alpha;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void setPageInfo(String info) {
		Message message = new Message();
		message.what = FRIEND_CHANGE_INFO;
		message.obj = info;
		handler.sendMessage(message);
	}
	
	/**
	 * Unlike the other string methods, this one drops a null argument and sends nothing, so the
	 * handler never sees FRIEND_SET_RIGHT_BUTTON with a null object.
	 */
	@JavascriptInterface
	public void setRightButton(String json) {
		if(json!=null){
			Message message = new Message();
			message.what = FRIEND_SET_RIGHT_BUTTON;
			message.obj = json;
			handler.sendMessage(message); 
		}
	}
	
	/**
	 * The three close methods share one shape and differ only in their code: FRIEND_CLOSE_WEBVIEW,
	 * FRIEND_CLOSE_ALL_WEBVIEW or FRIEND_CLOSE_PARENT_WEBVIEW, each with the page's string passed
	 * through untouched.
	 */
	@JavascriptInterface
	public void closeWebview(String i) {
		Message message = new Message();
		message.what = FRIEND_CLOSE_WEBVIEW;
		message.obj = i;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void closeAllWebview(String string) {
		Message message = new Message();
		message.what = FRIEND_CLOSE_ALL_WEBVIEW;
		message.obj = string;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void closeParentWebview(String string) {
		Message message = new Message();
		message.what = FRIEND_CLOSE_PARENT_WEBVIEW;
		message.obj = string;
		handler.sendMessage(message);
	}
	/**
	 * One of the argument-free calls: the handler acts on BODYFATLINK alone.
	 */
	@JavascriptInterface
	public void bodyFatLink(){
		Message message = new Message();
		message.what = BODYFATLINK;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void setRecommendShare(String string){
		Message message = new Message();
		message.what = RECOMMEND_FRIEND;
		message.obj = string;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void setNoRemind(String string){
		Message message = new Message();
		message.what = SETNOREMIND;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void reloadWebview() {
		Message message = new Message();
		message.what = FRIEND_RELOAD;
		handler.sendMessage(message);
	}
	
	/**
	 * uploadImg and saveImg pass the page string through as is, and any interpretation of it is
	 * left to the handler.
	 */
	@JavascriptInterface
	public void uploadImg(String string) {
		Message message = new Message();
		message.what = UPLOAD_IMG;
		message.obj = string;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void showTitle(String string) {
		Message message = new Message();
		message.what = SHOW_TITLE;
		message.obj = string;
		handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void saveImg(String string) {
		Message message = new Message();
		message.what = SAVE_IMG;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void showRightBtn(String string) {
		Message message = new Message();
		message.what = RIGHT_BUTTON;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void showLeftBtn(String string) {
		Message message = new Message();
		message.what = LEFT_BUTTON;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void deleteHistory(String string) {
		Message message = new Message();
		message.what = DELETE_HISTORY;
		message.obj = string;
		handler.sendMessage(message);
	}
	/**
	 * The page's request goes to the handler unchanged. This class opens nothing itself.
	 */
	@JavascriptInterface
	public void openWebview(String string) {
		Message message = new Message();
		message.what = OPEN_WEBVIEW;
		message.obj = string;
		handler.sendMessage(message);
	}
	/**
	 * Sends KEY_BACK rather than a code named after the method, so the handler's KEY_BACK branch
	 * is the one that receives this call.
	 */
	@JavascriptInterface
	public void showBackBtn(String string) {
		Message message = new Message();
		message.what = KEY_BACK;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void setCollect(String string) {
		Message message = new Message();
		message.what = COLLECT;
		message.obj = string;
		handler.sendMessage(message);
	}
	/**
	 * Sends CHANGE_INFO, which is distinct from the FRIEND_CHANGE_INFO sent by setPageInfo, so the
	 * two page-info paths stay separate in the handler.
	 */
	@JavascriptInterface
	public void makeDataAccord(String string) {
		Message message = new Message();
		message.what = CHANGE_INFO;
		message.obj = string;
		handler.sendMessage(message);
	}
	/**
	 * Reported under ADD_WAIST. The code's name differs from the method's, so trace its handling
	 * by the code.
	 */
	@JavascriptInterface
	public void changeGirth(String string) {
		Message message = new Message();
		message.what = ADD_WAIST;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void forbidLink(String string) {
		Message message = new Message();
		message.what = FORBID_LINK;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void openKeyBoard(String string) {
		Message message = new Message();
		message.what = KEY_BOARD_STATUS_FUNCTION;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void gotoPay(String string) {
		Message message = new Message();
		message.what = GO_PAY;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void copyContent(String string) {
		Message message = new Message();
		message.what = COPY_CONTENT;
		message.obj = string;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void gotoWechat(){
		Message message = new Message();
		message.what = GOTO_WEIXIN;
		handler.sendMessage(message);
	}
	/**
	 * As with the other argument-free calls, only the code MARKED_ASNEEDTO_REFRESH reaches the
	 * handler.
	 */
	@JavascriptInterface
	public void  markedAsNeedToRefresh(){
		Message message = new Message();
		message.what = MARKED_ASNEEDTO_REFRESH;
		handler.sendMessage(message);
	}


	@JavascriptInterface
	public void getTitleInfo(String event){
		Message message = new Message();
		message.what = GET_TITLE_INFO;
		message.obj = event;
		handler.sendMessage(message);
	}


	/**
	 * Sends JUMP_PROFILE with the page's event name as the object.
	 */
	@JavascriptInterface
	public void pushToHomePage(String eventName){
		Message message = new Message();
		message.what = JUMP_PROFILE;
		message.obj = eventName;
		handler.sendMessage(message);
	}
}
