/*
 * Turns a WebView into a two-way bridge between page script and native screens. init registers a
 * bridge object under the name "mobileApp" and hands it this view's Handler. handleMessage uses
 * each message's what code to pick a case, parses the JSON carried in obj, and forwards typed
 * values to a single ElneriaJSCallbackListener. Page, progress, title, download and navigation
 * events from the inner clients go to that same listener, while onScrollChanged reports top,
 * bottom and middle scrolling to an OnScrollChangeListener. State for the right-hand title buttons
 * is built by message 36, patched by message 37 and reused by the popup helpers; the listener must
 * be set before any page loads, since these paths call it without a null check.
 */
package com.elneria.browserlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.browserlibrary.widget.PopWindowWidgets;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.view.WindowWidget;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every constructor stores the Context and then runs init, so settings, clients and the bridge are
 * in place before the caller can load anything. The Context must be an Activity: init casts it to
 * read the display metrics, and any other Context type fails with a ClassCastException during
 * construction.
 */
public class ElneriaWebView extends WebView {
    /**
     * Right-side icon buttons from the latest message 36 whose iconType is 0. Message 36 clears
     * the list before refilling it, so it never mixes entries from two requests. Message 37 edits
     * matching entries in place, and the popup helpers pass this same list object to
     * PopWindowWidgets, so their changes are seen by the popup.
     */
    private ArrayList<RightIconItem> iconList = new ArrayList<>();
    /**
     * The single text button built by parseIconText when message 36 carries a non-zero iconType.
     * Each such message replaces it with a new object. It stays null until the first one, and
     * while it is null modifyRightText leaves everything unchanged.
     */
    private RightTextItem            rightTextItem;
    /**
     * The iconType read by the latest message 36: 0 means the icon list is in use, and any other
     * value means the text item is in use. Locals named type in several switch cases (26, 31, 49,
     * 58, 73, 80) shadow this field, so only message 36 and setType ever change it.
     */
    private int                      type;
    /**
     * Returned as-is from MyWebViewClient.shouldOverrideUrlLoading. It defaults to false, so the
     * WebView loads clicked links itself. When true, the WebView does not navigate and the URL is
     * left to the listener, which is told about it in both cases.
     */
    private boolean                  shouldOverrideUrlLoading;
    /**
     * Written by forBigLink when message 25 arrives and by setForbigLink. The view itself never
     * reads it beyond reporting it to the listener and returning it from isForbigLink.
     */
    private boolean                  isForbigLink  = false;
    /**
     * Receives every parsed bridge request and every client event. No code path checks it for
     * null, so setJsCallbackListener must run before a page starts loading or the bridge sends its
     * first message.
     */
    private ElneriaJSCallbackListener jsCallbackListener;
    /**
     * Cached in init from getSettings so that every later setting call in init works on the same
     * object.
     */
    private WebSettings              settings;
    /**
     * The Context given to the constructor. It is kept only so init can cast it to Activity and
     * read display metrics.
     */
    private Context                  context;
    /**
     * Created by disposeRightIconPop and reused by disposeRightIconPopModify. The second method
     * therefore requires the first to have run at least once on this view.
     */
    private PopWindowWidgets         popWindowWidgets;
    /**
     * The iconType read by the latest message 37. controlRightInfo uses 0 to patch an entry in
     * iconList and any other value to patch rightTextItem, then passes the same value to
     * modifyRight. It is stored before the patch runs, so a patch that throws still leaves the new
     * value here.
     */
    private int                      modifyType;
    private static final String      TAG           = ElneriaWebView.class
                                                           .getSimpleName();
    /**
     * Public and static, so setShowLog on any one instance changes it for every ElneriaWebView in
     * the process.
     */
    public static boolean            SHOW_LOG      = true;

    // 滑动到底部的刷新状态的监听
    private OnScrollChangeListener   mOnScrollChangeListener;

    /**
     * Created with the no-argument Handler constructor, which binds it to the looper of the thread
     * that builds the view, so handleMessage runs on that thread. The same handler is given to the
     * bridge object in init. Each case turns one what code into one native action. Parse errors
     * are printed and swallowed, so a malformed request is dropped without any reply to the page.
     */
    private Handler                  mHandler      = new Handler()
                                                   {
                                                       @Override
                                                       public void handleMessage(
                                                               Message msg)
                                                       {
                                                           super.handleMessage(msg);
                                                           // Codes such as 29, 32, 48 and 59 use no payload, so
                                                           // obj may be null for them and only this logging has
                                                           // to cope with null. Every case that builds a
                                                           // JSONObject from obj.toString() needs a non-null
                                                           // obj.
                                                           if (null == msg.obj)
                                                           {
                                                               ElneriaWebViewLog
                                                                       .i(TAG,
                                                                               "handleMessage msg.what: "
                                                                                       + msg.what
                                                                                       + "   msg.obj: "
                                                                                       + msg.what);
                                                           }
                                                           else
                                                           {
                                                               ElneriaWebViewLog
                                                                       .i(TAG,
                                                                               "handleMessage msg.what: "
                                                                                       + msg.what
                                                                                       + "   msg.obj: "
                                                                                       + msg.obj
                                                                                               .toString());
                                                               // Non-null payloads are also written through
                                                               // WindowWidget.log together with their what code.
                                                               WindowWidget.log(msg.what+ " +++++  " +msg.obj.toString());
                                                           }

                                                           // imgUrl, maxNum and imageType are declared at
                                                           // method scope. Cases 14 and 16 assign them instead
                                                           // of declaring their own locals.
                                                           String imgUrl;// 图片链接
                                                           int maxNum;// 最大可选择图片张数
                                                           String imageType;// 图片格式

                                                           // Codes are not in numeric order. Most cases build
                                                           // their own JSONObject inside a private try block,
                                                           // so a bad payload in one request cannot leave state
                                                           // behind for another. A what code with no case here
                                                           // has no effect beyond the logging above.
                                                           switch (msg.what)
                                                           {
                                                               // Title styling. title, color, opacity,
                                                               // backgroundColor and backgroundOpacity are required
                                                               // and read as strings, with numbers coerced to text
                                                               // by org.json. navBarType becomes -1 and icon
                                                               // becomes "" when those keys are absent. A missing
                                                               // required key throws before controlTitle is
                                                               // reached.
                                                               case 34:// [控制标题]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       String title = jsonObject
                                                                               .getString("title");
                                                                       String color = jsonObject
                                                                               .getString("color");
                                                                       String opacity = jsonObject
                                                                               .getString("opacity");
                                                                       String background_color = jsonObject
                                                                               .getString("backgroundColor");
                                                                       String background_opacity = jsonObject
                                                                               .getString("backgroundOpacity");
                                                                       // When the page sends no navBarType, -1 is what the
                                                                       // listener receives.
                                                                       int nav_bar_type = -1;
                                                                       if (jsonObject
                                                                               .has("navBarType"))
                                                                       {
                                                                           nav_bar_type = jsonObject
                                                                                   .getInt("navBarType");
                                                                       }

                                                                       String icon = "";
                                                                       if (jsonObject
                                                                               .has("icon"))
                                                                       {
                                                                           icon = jsonObject
                                                                                   .getString("icon");
                                                                       }
                                                                       controlTitle(
                                                                               title,
                                                                               color,
                                                                               opacity,
                                                                               background_color,
                                                                               background_opacity,
                                                                               nav_bar_type,
                                                                               icon);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Left button. hidden and isRefreshPage use isNull,
                                                               // so a key that is missing and a key holding JSON
                                                               // null both give false. functionName is read only
                                                               // when isHandle is present, and then it becomes
                                                               // required. iconType, backNum and closeWebview must
                                                               // always be present. For example,
                                                               // {"iconType":1,"backNum":1,"closeWebview":0}
                                                               // reaches controlLeft(1, 1, 0, false, false, "",
                                                               // false).
                                                               case 35:// [设置左按钮]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());

                                                                       boolean hidden = false;
                                                                       if (!jsonObject.isNull("hidden"))
                                                                       {
                                                                           hidden = jsonObject.getBoolean("hidden");
                                                                       }


                                                                       boolean isHandle = false;
                                                                       String functionName = "";
                                                                       if (!jsonObject.isNull("isHandle"))
                                                                       {
                                                                           isHandle = jsonObject.getBoolean("isHandle");
                                                                           // Because functionName is read inside the isHandle
                                                                           // branch, a payload with isHandle but no
                                                                           // functionName throws here and the whole request is
                                                                           // dropped.
                                                                           functionName = jsonObject.getString("functionName");
                                                                       }

                                                                       boolean isRefreshPage = false;
                                                                       if (!jsonObject.isNull("isRefreshPage"))
                                                                       {
                                                                           isRefreshPage = jsonObject.getBoolean("isRefreshPage");
                                                                       }

                                                                       controlLeft(
                                                                               jsonObject.getInt("iconType"),
                                                                               jsonObject.getInt("backNum"),
                                                                               jsonObject.getInt("closeWebview"),
                                                                               hidden,
                                                                               isHandle,
                                                                               functionName,
                                                                               isRefreshPage);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Right buttons. iconList is emptied first. Then the
                                                               // outer iconType decides the mode: 0 parses the
                                                               // rightIcon array of the outer object, and any other
                                                               // value parses the rightStr object. rightStr is
                                                               // fetched before that choice, so it must be present
                                                               // even in icon mode; without it the request stops
                                                               // with iconList already empty.
                                                               case 36:// [设置右按钮]
                                                                   try
                                                                   {
                                                                       // iconList can be null only if null was passed to
                                                                       // setIconList.
                                                                       if (iconList != null)
                                                                       {
                                                                           iconList.clear();
                                                                       }
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       JSONObject jsonObject2 = jsonObject
                                                                               .getJSONObject("rightStr");
                                                                       // The field is assigned before parsing. If parsing
                                                                       // later fails, getType already reports the new mode
                                                                       // even though controlRight was never called.
                                                                       type = jsonObject
                                                                               .getInt("iconType");
                                                                       if (type == 0)
                                                                       {
                                                                           parseIconList(jsonObject);
                                                                       }
                                                                       else
                                                                       // 为1的情况是单个文字。
                                                                       {
                                                                           parseIconText(jsonObject2);
                                                                       }
                                                                       // Both button sources are always passed. In icon
                                                                       // mode rightTextItem is whatever an earlier text
                                                                       // request left, possibly null. In text mode iconList
                                                                       // is the list just emptied above.
                                                                       controlRight(
                                                                               type,
                                                                               rightTextItem,
                                                                               iconList);
                                                                   }
                                                                   catch (JSONException | NumberFormatException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Patch to a right button. modifyType is taken from
                                                               // iconType and stored before controlRightInfo runs.
                                                               // A payload that throws partway through therefore
                                                               // leaves modifyType updated and some fields changed,
                                                               // and modifyRight is not sent.
                                                               case 37:// [
                                                                   // 修改右按钮
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       modifyType = jsonObject
                                                                               .getInt("iconType");
                                                                       controlRightInfo(jsonObject);
                                                                   }
                                                                   catch (JSONException | NumberFormatException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // roleId, type, campId and orderId are required. The
                                                               // two interval values use optLong and become 0 when
                                                               // missing. repeat and source are copied only when
                                                               // present, otherwise the entity keeps its own
                                                               // defaults. The filled entity goes to the listener's
                                                               // callback overload for this entity type.
                                                               case 38:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       VideoElneriaEntity.JumpTestEntity jumpTestEntity = new VideoElneriaEntity.JumpTestEntity();
                                                                       jumpTestEntity.roleId = jsonObject.getLong("roleId");
                                                                       jumpTestEntity.type = jsonObject.getInt("type");
                                                                       jumpTestEntity.campId = jsonObject.getString("campId");
                                                                       jumpTestEntity.orderId = jsonObject.getString("orderId");
                                                                       jumpTestEntity.interval_from_purchase = jsonObject.optLong("interval_from_purchase");
                                                                       jumpTestEntity.interval_from_start = jsonObject.optLong("interval_from_start");
                                                                       if (jsonObject.has("repeat")) {
                                                                           jumpTestEntity.repeat = jsonObject.getBoolean("repeat");
                                                                       }
                                                                       if (jsonObject.has("source")) {
                                                                           jumpTestEntity.source = jsonObject.getInt("source");
                                                                       }
                                                                       jsCallbackListener.callback(jumpTestEntity);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // roleId, campId and orderId are all required. A
                                                               // missing key drops the request before callback is
                                                               // called.
                                                               case 39:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       VideoElneriaEntity.GetSportEntity getSportEntity = new VideoElneriaEntity.GetSportEntity();
                                                                       getSportEntity.roleId = jsonObject.getLong("roleId");
                                                                       getSportEntity.campId = jsonObject.getString("campId");
                                                                       getSportEntity.orderId = jsonObject.getString("orderId");
                                                                       jsCallbackListener.callback(getSportEntity);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // roleId, weekIndex and campId are required. source
                                                               // and fitnessTestUrl are copied only when the
                                                               // payload has them.
                                                               case 40:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       VideoElneriaEntity.JumpWeekTrainEntity weekTrainEntity = new VideoElneriaEntity.JumpWeekTrainEntity();
                                                                       weekTrainEntity.roleId = jsonObject.getLong("roleId");
                                                                       weekTrainEntity.weekIndex = jsonObject.getInt("weekIndex");
                                                                       weekTrainEntity.campId = jsonObject.getString("campId");
                                                                       if (jsonObject.has("source")) {
                                                                           weekTrainEntity.source = jsonObject.getInt("source");
                                                                       }
                                                                       if (jsonObject.has("fitnessTestUrl")) {
                                                                           weekTrainEntity.fitnessTestUrl = jsonObject.getString("fitnessTestUrl");
                                                                       }
                                                                       jsCallbackListener.callback(weekTrainEntity);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // The JSON key "id" is stored in trainId. roleId and
                                                               // campId are also required.
                                                               case 41:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       VideoElneriaEntity.GetTrainDetailEntity trainDetailEntity = new VideoElneriaEntity.GetTrainDetailEntity();
                                                                       trainDetailEntity.roleId = jsonObject.getLong("roleId");
                                                                       trainDetailEntity.trainId = jsonObject.getInt("id");
                                                                       trainDetailEntity.campId = jsonObject.getString("campId");
                                                                       jsCallbackListener.callback(trainDetailEntity);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Phone update. obj is not parsed: it must itself be
                                                               // a String and is passed on unchanged.
                                                               case 42:// [更新手机号]
                                                                   jsCallbackListener.updateUserPhone((String) msg.obj);
                                                                   break;
                                                               // Only the "url" string is read. It goes through
                                                               // openBrowser to the listener.
                                                               case 43:// [打开浏览器]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       openBrowser(jsonObject.getString("url"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // "check" must be a boolean, or a "true"/"false"
                                                               // string, which org.json coerces.
                                                               case 44:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       noMoreRemind(jsonObject.getBoolean("check"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Both "text" and "placeHolder" are required strings
                                                               // and are passed to popupComment in that order.
                                                               case 45:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       popupComment(jsonObject.getString("text"),
                                                                               jsonObject.getString("placeHolder"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // "code" must be coercible to int and "desc" to a
                                                               // string. They reach commentStatusCallback as status
                                                               // and desc.
                                                               case 46:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       commentStatusCallback(jsonObject.getInt("code"),
                                                                               jsonObject.getString("desc"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Image picking. maxNum stays 0 when the key is
                                                               // absent or null, because isNull is true in both
                                                               // cases. imageType stays "" only when the key is
                                                               // absent. For example, {"maxNum":9} calls
                                                               // uploadImg(9, "").
                                                               case 14:// [选择图片]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       maxNum = 0;
                                                                       if (!jsonObject
                                                                               .isNull("maxNum"))
                                                                       {
                                                                           maxNum = jsonObject
                                                                                   .getInt("maxNum");
                                                                       }
                                                                       imageType = "";
                                                                       if (jsonObject
                                                                               .has("imageType"))
                                                                       {
                                                                           imageType = jsonObject
                                                                                   .getString("imageType");
                                                                       }
                                                                       uploadImg(
                                                                               maxNum,
                                                                               imageType);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // "display" is required. It goes straight to
                                                               // setTitleShow, which forwards it to the listener.
                                                               case 15:// [设置头部显示与隐藏]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       setTitleShow(jsonObject
                                                                               .getBoolean("display"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Only "url" is read, into the shared imgUrl
                                                               // variable, and it is forwarded through
                                                               // saveImgToAlbum.
                                                               case 16:// [保存图片至相册]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       imgUrl = jsonObject
                                                                               .getString("url");
                                                                       saveImgToAlbum(imgUrl);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // hasRightImg and hasLeftImg are required flags.
                                                               // Each image string is read only when its flag is
                                                               // true and is "" otherwise. For example,
                                                               // {"hasRightImg":false,"hasLeftImg":true,"leftImg":"a.png","title":"t","rightDisplay":true,"url":"u","animation":1}
                                                               // calls jumpFriend("t", true, "", "a.png", "u", 1).
                                                               case 5:// [跳转至朋友]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       String rightImg = "";
                                                                       if (jsonObject
                                                                               .getBoolean("hasRightImg"))
                                                                       {
                                                                           rightImg = jsonObject
                                                                                   .getString("rightImg");
                                                                       }
                                                                       String leftImg = "";
                                                                       if (jsonObject
                                                                               .getBoolean("hasLeftImg"))
                                                                       {
                                                                           leftImg = jsonObject
                                                                                   .getString("leftImg");
                                                                       }
                                                                       String title = jsonObject
                                                                               .getString("title");
                                                                       boolean rightDisplay = jsonObject
                                                                               .getBoolean("rightDisplay");
                                                                       String url = jsonObject
                                                                               .getString("url");
                                                                       int animation = jsonObject
                                                                               .getInt("animation");
                                                                       jumpFriend(
                                                                               title,
                                                                               rightDisplay,
                                                                               rightImg,
                                                                               leftImg,
                                                                               url,
                                                                               animation);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // reload defaults to false when missing or null.
                                                               // backNum and closeWebview are required ints. The
                                                               // three values are forwarded to deleteHistory in
                                                               // that order.
                                                               case 19:// [删除历史跳转记录]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       boolean reload = false;
                                                                       if (!jsonObject.isNull("reload"))
                                                                           reload = jsonObject.getBoolean("reload");
                                                                       int backNum = jsonObject
                                                                               .getInt("backNum");
                                                                       int closeWebview = jsonObject
                                                                               .getInt("closeWebview");

                                                                       deleteHistory(
                                                                               backNum,
                                                                               closeWebview,
                                                                               reload);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Opens a new web screen. newStyle defaults to false
                                                               // and navBarType to 0 when missing or null. link and
                                                               // animation are required. For example,
                                                               // {"link":"x","animation":2} calls openWebView("x",
                                                               // 2, false, 0).
                                                               case 20:// [新开webView]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());

                                                                       //自适应
                                                                       boolean newStyle = false;
                                                                       if(!jsonObject.isNull("newStyle")){
                                                                           newStyle = jsonObject.getBoolean("newStyle");
                                                                       }
                                                                       //状态栏
                                                                       int navBarType = 0;
                                                                       if(!jsonObject.isNull("navBarType")){
                                                                           navBarType = jsonObject.getInt("navBarType");
                                                                       }
                                                                       String link = jsonObject
                                                                               .getString("link");
                                                                       int animation = jsonObject
                                                                               .getInt("animation");
                                                                       openWebView(
                                                                               link,
                                                                               animation,
                                                                               newStyle,
                                                                               navBarType);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Physical back key. "controlBtn" and "function" are
                                                               // both required and passed to keyBack as isControl
                                                               // and functionName.
                                                               case 21:// [手机物理返回键]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());

                                                                       boolean is_control = jsonObject
                                                                               .getBoolean("controlBtn");
                                                                       String back_fuction_name = jsonObject
                                                                               .getString("function");


                                                                       keyBack(
                                                                               is_control,
                                                                               back_fuction_name);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // roleHeight and roleBirth are read as strings, so a
                                                               // numeric height such as 170 reaches changeInfo as
                                                               // "170".
                                                               case 23:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());

                                                                       String roleHeight = jsonObject
                                                                               .getString("roleHeight");
                                                                       String roleBirth = jsonObject
                                                                               .getString("roleBirth");
                                                                       changeInfo(
                                                                               roleHeight,
                                                                               roleBirth);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // roleId and serverId are read into boxed Longs and
                                                               // unboxed into addWaist's long parameters. girthNum
                                                               // stays a string and time is a long. All four keys
                                                               // are required.
                                                               case 24:// [添加腰臀]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       Long roleId = jsonObject
                                                                               .getLong("roleId");
                                                                       Long server_id = jsonObject
                                                                               .getLong("serverId");
                                                                       String waist = jsonObject
                                                                               .getString("girthNum");
                                                                       long time = jsonObject
                                                                               .getLong("time");
                                                                       addWaist(
                                                                               roleId,
                                                                               server_id,
                                                                               waist,
                                                                               time);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // The boolean under the key "type" becomes the
                                                               // forbid flag. forBigLink stores it in isForbigLink
                                                               // and reports it.
                                                               case 25:// [禁用长按图片保存]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       forBigLink(jsonObject
                                                                               .getBoolean("type"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // The local boolean named type shadows the field
                                                               // type, so this case never changes the right-button
                                                               // mode. "type" and "function" are both required.
                                                               case 26:// [键盘打开关闭回调]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       boolean type = jsonObject
                                                                               .getBoolean("type");
                                                                       String back_function = jsonObject
                                                                               .getString("function");
                                                                       keyBoardChange(
                                                                               type,
                                                                               back_function);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Payment. orderId, url, price, isRefresh and
                                                               // function are all required. price is read as a
                                                               // double, so "price":9.9 or "price":"9.9" both give
                                                               // 9.9.
                                                               case 27:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       String orderId = jsonObject.getString("orderId");
                                                                       String shareUrl = jsonObject.getString("url");
                                                                       double price = jsonObject.getDouble("price");
                                                                       boolean isRefresh = jsonObject.getBoolean("isRefresh");
                                                                       String callBackFunction = jsonObject.getString("function");

                                                                       goPay(orderId,
                                                                               shareUrl,
                                                                               price,
                                                                               isRefresh,
                                                                               callBackFunction);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Needs no payload; obj is not read.
                                                               case 29:
                                                                   gotoWinXin();
                                                                   break;
                                                               // The "content" string is what gets copied.
                                                               case 28:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       String text = jsonObject
                                                                               .getString("content");
                                                                       copyContent(text);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Only the integer "source" is read and passed to
                                                               // gotoHuanXin.
                                                               case 30:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       gotoHuanXin(jsonObject
                                                                               .getInt("source"));
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // The local int type shadows the field. "type" and
                                                               // "function" are required and go to
                                                               // needShowRedPoint.
                                                               case 31:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       int type = jsonObject
                                                                               .getInt("type");
                                                                       String callBackFunction = jsonObject
                                                                               .getString("function");

                                                                       needShowRedPoint(
                                                                               type,
                                                                               callBackFunction);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Needs no payload.
                                                               case 32:
                                                                   markedRefresh();
                                                                   break;

                                                               // Codes 4, 1 and 2 expect obj to be a Boolean rather
                                                               // than JSON text. It is cast and unboxed straight
                                                               // into the account-deletion callbacks.
                                                               case 4:
                                                                   deleteAccountShowDialog((Boolean) msg.obj);
                                                                   break;
                                                               case 1:
                                                                   deleteAccountCancel((Boolean) msg.obj);
                                                                   break;
                                                               case 2:
                                                                   deleteAccountSuccess((Boolean) msg.obj);
                                                                   break;
                                                               // Needs no payload; this triggers visitor login.
                                                               case 82:
                                                                   visitorsLogin();
                                                                   break;
                                                               // The raw payload string is passed on. selectHomeTab
                                                               // does its own parsing and error handling, so no try
                                                               // block is needed here.
                                                               case 83:  //底部导航栏 点击
                                                                   selectHomeTab(msg.obj.toString());
                                                                   break ;

                                                               // Check-in. selectedIndex defaults to 0 and checked
                                                               // to false when absent. sourceType, campId and
                                                               // targetCampId are required ints. For example,
                                                               // {"sourceType":1,"campId":7,"targetCampId":8} calls
                                                               // checkIn(1, 7, 8, 0, false).
                                                               case 47://社区动态打卡
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       int sportid = 0;
                                                                       if (jsonObject.has("selectedIndex")) {
                                                                           sportid = jsonObject.getInt("selectedIndex");
                                                                       }
                                                                       boolean isAddAuto = false;
                                                                       if (jsonObject.has("checked")) {
                                                                           isAddAuto = jsonObject.getBoolean("checked");
                                                                       }
                                                                       int from = jsonObject.getInt("sourceType");
                                                                       int campid = jsonObject.getInt("campId");
                                                                       int otherCampId = jsonObject.getInt("targetCampId");
                                                                       checkIn(from,campid,otherCampId,sportid, isAddAuto);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Needs no payload; the listener is simply told the
                                                               // sport plan change succeeded.
                                                               case 48:
                                                                   jsCallbackListener.changeSportPlanSuccess();
                                                                   break;
                                                               // Publishing. articleId arrives as a string and is
                                                               // parsed, so "42" gives 42 and "a42" drops the
                                                               // request through NumberFormatException. labels,
                                                               // when present and not null, is passed as the
                                                               // array's JSON text, otherwise as "". For example,
                                                               // {"publishType":1,"articleId":"42","content":"hi"}
                                                               // calls postArticle(1, 42, "hi", "").
                                                               case 49:
                                                                   //发表文章
                                                                   try{
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       JSONArray labelsStr = null;
                                                                       if (jsonObject.has("labels") && !jsonObject.isNull("labels")){
                                                                           labelsStr = jsonObject.getJSONArray("labels");
                                                                       }
                                                                       int type = jsonObject.getInt("publishType");
                                                                       int articleId = Integer.parseInt(jsonObject.getString("articleId"));
                                                                       String  contentString = jsonObject.getString("content");
                                                                       postArticle( type,  articleId,  contentString,
                                                                               labelsStr != null ? labelsStr.toString() : "");
                                                                   }catch(JSONException | NumberFormatException e){
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // functionType defaults to 0 when missing or null.
                                                               // This case catches every Exception, not just JSON
                                                               // errors.
                                                               case 50:
                                                                   //绑定wx
                                                                   try{
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       int type = 0;
                                                                       if (jsonObject.has("functionType") && !jsonObject.isNull("functionType")) {
                                                                            type = jsonObject.getInt("functionType");
                                                                       }
                                                                       bingWeChat(type);
                                                                   }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }
                                                                   break;

                                                               // Image preview. Each element of "urls" is copied in
                                                               // order into a new list. checkId and type default to
                                                               // 0. "current" is read as a string and parsed. For
                                                               // example, {"urls":["a","b"],"current":"1"} calls
                                                               // previewImage(1, [a, b], 0, 0).
                                                               case 51:
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       ArrayList<String> imgList = new ArrayList<>();
                                                                       JSONArray jsonArray = jsonObject
                                                                               .getJSONArray("urls");
                                                                       for (int i = 0; i < jsonArray.length(); i++) {
                                                                           String item = jsonArray
                                                                                   .getString(i);
                                                                           imgList.add(item);
                                                                       }
                                                                       int checkedId = 0;
                                                                       // isNull is already true for a missing key, so these
                                                                       // paired checks only pass when the key is present
                                                                       // and not null.
                                                                       if (!jsonObject.isNull("checkId")
                                                                               && jsonObject
                                                                                       .has("checkId")) {
                                                                           checkedId = jsonObject
                                                                                   .getInt("checkId");
                                                                       }
                                                                       int pictype = 0;
                                                                       if (!jsonObject.isNull("type")
                                                                               && jsonObject
                                                                               .has("type")) {
                                                                           pictype = jsonObject.getInt("type");
                                                                       }

                                                                       previewImage(Integer.parseInt(jsonObject
                                                                                       .getString("current")),
                                                                               imgList,checkedId, pictype);
                                                                   }
                                                                   catch (JSONException | NumberFormatException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // The whole parsed object is handed to controlShare;
                                                               // no field is checked here.
                                                               case 52:// [控制分享]
                                                                   try
                                                                   {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       jsCallbackListener.controlShare(jsonObject);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Needs no payload. The call is wrapped in a
                                                               // catch-all, so a failure inside the listener is
                                                               // printed instead of propagating out of
                                                               // handleMessage.
                                                               case 53://直接跳转到健康

                                                                   try{
                                                                       pushToScaleHelp();
                                                                   }catch (Exception e){
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Profile jump. Nothing happens unless followUserId
                                                               // is present and not null. source defaults to "" and
                                                               // is read as a string. followUserId is parsed as a
                                                               // long from its string form. For example,
                                                               // {"followUserId":"123","source":"feed"} calls
                                                               // jumpProfile(123, "feed"), while a non-numeric id
                                                               // is dropped.
                                                               case 54:
                                                                   try
                                                                   {
                                                                       long userId = 0;
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       if (!jsonObject
                                                                               .isNull("followUserId")) {
                                                                           String content = "";
                                                                           if (jsonObject
                                                                                   .has("source")) {
                                                                               content = jsonObject
                                                                                       .getString("source");
                                                                           }
                                                                           if (jsonObject.has("followUserId")
                                                                                   && !jsonObject
                                                                                   .isNull("followUserId")) {
                                                                               userId = Long
                                                                                       .parseLong(jsonObject
                                                                                               .getString("followUserId"));
                                                                           }

                                                                           jsCallbackListener
                                                                                   .jumpProfile(
                                                                                           userId, content);
                                                                       }
                                                                   }
                                                                   catch (JSONException | NumberFormatException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // The payload is first parsed with org.json, which
                                                               // rejects anything that is not a JSON object, then
                                                               // serialized again and bound into
                                                               // RefreshPraiseOrDelete by fastjson's parseObject
                                                               // with a TypeReference. Only org.json's
                                                               // JSONException is caught here.
                                                               case 55:
                                                                   try
                                                                   {
                                                                       String jsonString = new JSONObject(
                                                                               msg.obj.toString())
                                                                               .toString();
                                                                       RefreshPraiseOrDelete refreshPraiseOrDelete = JSON
                                                                               .parseObject(
                                                                                       jsonString,
                                                                                       new TypeReference<RefreshPraiseOrDelete>()
                                                                                       {
                                                                                       });

                                                                       ElneriaLog.i("jsony",refreshPraiseOrDelete.toString());

                                                                       operateRefresh(refreshPraiseOrDelete);
                                                                   }
                                                                   catch (JSONException e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // campId is required and read as a boxed Long before
                                                               // being handed to campAnswerSuccess.
                                                               case 56:
                                                                   try{
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       Long campId = jsonObject.getLong("campId");
                                                                       jsCallbackListener.campAnswerSuccess(campId);
                                                                   }catch (JSONException e){
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // The key "id" is read as a string into a local
                                                               // named time. The nested roleInfo object is passed
                                                               // whole, and firstDay is required.
                                                               case 57:
                                                                   try{
                                                                       JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                                                       String time = jsonObject.getString("id");
                                                                       JSONObject jsonObject1 = jsonObject.getJSONObject("roleInfo");
                                                                       boolean firstDay = jsonObject.getBoolean("firstDay");
                                                                       jsCallbackListener.jumpWeightDetails(time,jsonObject1,firstDay);
                                                                   }catch (JSONException e){
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Popup dialog. The title, main, btn1 and btn2
                                                               // sections are each optional and leave "" in their
                                                               // strings when absent, but inside a present section
                                                               // every listed key is required. main is also passed
                                                               // whole, and the btn array is passed as-is or as
                                                               // null.
                                                               case 58:
                                                                   try{
                                                                       JSONObject jsonObject1 = new JSONObject(msg.obj.toString());
                                                                       int type = jsonObject1.getInt("type");
                                                                       String titleContent="",titleColor="",titleBackground="";
                                                                       if(jsonObject1.has("title")){
                                                                           JSONObject jsonObjectTitle = jsonObject1.getJSONObject("title");
                                                                           titleContent = jsonObjectTitle.getString("content");
                                                                           titleColor = jsonObjectTitle.getString("color");
                                                                           titleBackground = jsonObjectTitle.getString("backgroundColor");
                                                                       }
                                                                       String mainContent="";
                                                                       String mainColor="";
                                                                       if(jsonObject1.has("main")){
                                                                           JSONObject jsonObjectMain = jsonObject1.getJSONObject("main");
                                                                           mainContent = jsonObjectMain.getString("content");
                                                                           mainColor = jsonObjectMain.getString("color");
                                                                       }
                                                                       String btn1Content="",btn1Color="",btn1Function="";
                                                                       if(jsonObject1.has("btn1")){
                                                                           JSONObject jsonObjectBtn1 = jsonObject1.getJSONObject("btn1");
                                                                           btn1Content = jsonObjectBtn1.getString("content");
                                                                           btn1Color = jsonObjectBtn1.getString("color");
                                                                           btn1Function = jsonObjectBtn1.getString("function");
                                                                       }
                                                                       String btn2Content="",btn2Color="",btn2Function="";
                                                                       if(jsonObject1.has("btn2")){
                                                                           JSONObject jsonObjectBtn2 = jsonObject1.getJSONObject("btn2");
                                                                           btn2Content = jsonObjectBtn2.getString("content");
                                                                           btn2Color = jsonObjectBtn2.getString("color");
                                                                           btn2Function = jsonObjectBtn2.getString("function");
                                                                       }
                                                                       JSONArray jsonBtn = null;
                                                                       if(jsonObject1.has("btn")){
                                                                           jsonBtn = jsonObject1.getJSONArray("btn");;
                                                                       }
                                                                       // The main section is fetched a second time so the
                                                                       // listener also gets the whole object, not just its
                                                                       // content and color.
                                                                       JSONObject jsonObjectMain = null;
                                                                       if(jsonObject1.has("main")){
                                                                           jsonObjectMain = jsonObject1.getJSONObject("main");;
                                                                       }
                                                                       popUp(type,titleContent,titleColor,titleBackground,mainContent,mainColor,btn1Content,btn1Color,btn1Function,btn2Content,btn2Color,btn2Function,jsonObjectMain,jsonBtn);
                                                                   }catch (JSONException e){
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Needs no payload.
                                                               case 59:   //隐私保护设置页面

                                                                   jsCallbackListener.gotoPrivacySetPage();
                                                                   break;

                                                               // Needs no payload.
                                                               case 60:   //添加好友页面

                                                                   jsCallbackListener.gotoAddFriendPage();
                                                                   break;

                                                               // Needs no payload.
                                                               case 61:   //申请达人成功

                                                                   jsCallbackListener.applyTalentSuccess();
                                                                   break;

                                                               // Needs no payload.
                                                               case 62:   //展示错误view

                                                                   jsCallbackListener.showErrorView();
                                                                   break;

                                                               // index is declared at switch scope and stays 0 when
                                                               // the key is missing or null. It is the only value
                                                               // read before jumpCommunityLife is called.
                                                               case 63:  //跳转生活首页指定的筛选
                                                                   int index = 0;
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       if (jsonObject.has("index") && !jsonObject.isNull("index")) {
                                                                           index = jsonObject.getInt("index");
                                                                       }

                                                                       jsCallbackListener.jumpCommunityLife(index);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // "handle" is required and is the only value sent to
                                                               // getH5TouchView.
                                                               case 64:  //原生获取h5触摸事件
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());

                                                                       boolean handle = jsonObject.getBoolean("handle");

                                                                       jsCallbackListener.getH5TouchView(handle);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // The string under "functionName" is what
                                                               // saveWebviewPage receives as its argument.
                                                               case 65:  //保存webview页面
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());

                                                                       String url = jsonObject.getString("functionName");

                                                                       jsCallbackListener.saveWebviewPage(url);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;


                                                               // Needs no payload.
                                                               case 66:   //Tab主题色

                                                                   jsCallbackListener.shouldGetMainTheme();
                                                                   break;

                                                               // The integer under "campId" is what gotoMsgList
                                                               // receives.
                                                               case 67:   //跳转消息列表

                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       int source = jsonObject.getInt("campId");

                                                                       jsCallbackListener.gotoMsgList(source);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }

                                                                   break;
                                                               // Needs no payload.
                                                               case 68:   //跳转我的-个人信息
                                                                   jsCallbackListener.jumpChangeInfo();
                                                                   break;

                                                               // Both "fatburnUserName" and "campId" are required;
                                                               // they are passed to jumpModifyName in that order.
                                                               case 69:   //跳转修改名称

                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       String userName = jsonObject.getString("fatburnUserName");
                                                                       int CampId = jsonObject.getInt("campId");

                                                                       jsCallbackListener.jumpModifyName(userName,CampId);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // "show" is required and is passed unchanged to
                                                               // homePageFatBurnTabShow.
                                                               case 70:
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       boolean show = jsonObject.getBoolean("show");

                                                                       jsCallbackListener.homePageFatBurnTabShow(show);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Needs no payload.
                                                               case 71:
                                                                   jsCallbackListener.jumpToTargetPage();
                                                                   break;

                                                               // "enable" is required and becomes the argument of
                                                               // pullDown.
                                                               case 72:  //下拉刷新
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       boolean isValid = jsonObject.getBoolean("enable");
                                                                       jsCallbackListener.pullDown(isValid);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // Native jump by type. "type" is required. "id"
                                                               // defaults to 0 and otherwise arrives as a string
                                                               // that is parsed, so {"type":3,"id":"15"} calls
                                                               // jumpNativeByType(3, 15).
                                                               case 73:  //按类型跳转原生页面
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       int id = 0;
                                                                       if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                                                                           id = Integer.parseInt(jsonObject.getString("id"));
                                                                       }
                                                                       int type = jsonObject.getInt("type");

                                                                       jsCallbackListener.jumpNativeByType(type,id);
                                                                   }catch (JSONException | NumberFormatException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Needs no payload.
                                                               case 74:
                                                                   jsCallbackListener.showSubSucessToast();
                                                                   break;
                                                               case 75:
                                                                   //取消订阅消息
                                                                   jsCallbackListener.cancelSubscribeMsg();
                                                                   break;
                                                               // Screenshot region. All seven values are optional
                                                               // and default to 0. The value under "radius" is
                                                               // stored in the local id and passed as the last
                                                               // argument. For example,
                                                               // {"width":300,"height":200,"radius":8} calls
                                                               // screenShotToSize(300, 200, 0, 0, 0, 0, 8).
                                                               case 76:
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       int width = 0;
                                                                       int height = 0;
                                                                       int left = 0;
                                                                       int top = 0;
                                                                       int index1 = 0;
                                                                       int num = 0;
                                                                       int id = 0;

                                                                       if (jsonObject.has("width") && !jsonObject.isNull("width")) {
                                                                           width = jsonObject.getInt("width");
                                                                       }
                                                                       if (jsonObject.has("height") && !jsonObject.isNull("height")) {
                                                                           height = jsonObject.getInt("height");
                                                                       }
                                                                       if (jsonObject.has("left") && !jsonObject.isNull("left")) {
                                                                           left = jsonObject.getInt("left");
                                                                       }

                                                                       if (jsonObject.has("top") && !jsonObject.isNull("top")) {
                                                                           top = jsonObject.getInt("top");
                                                                       }

                                                                       if (jsonObject.has("index") && !jsonObject.isNull("index")) {
                                                                           index1 = jsonObject.getInt("index");
                                                                       }
                                                                       if (jsonObject.has("num") && !jsonObject.isNull("num")) {
                                                                           num = jsonObject.getInt("num");
                                                                       }
                                                                       if (jsonObject.has("radius") && !jsonObject.isNull("radius")) {
                                                                           id = jsonObject.getInt("radius");
                                                                       }
                                                                       jsCallbackListener.screenShotToSize(width,height,left,top,index1,num,id);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;

                                                               // urls is passed as null when missing or JSON null,
                                                               // so the listener receives either an array or null.
                                                               case 77:
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       JSONArray jsonImg = null;
                                                                       if (jsonObject.has("urls") && !jsonObject.isNull("urls")) {
                                                                           jsonImg = jsonObject.getJSONArray("urls");
                                                                       }

                                                                       jsCallbackListener.saveScreenShotListToAlbum(jsonImg);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Needs no payload.
                                                               case 78:
                                                                   //跳转小红书
                                                                   jsCallbackListener.jumpXiaoHongShu();
                                                                   break;

                                                               // The "switch" flag defaults to false when missing
                                                               // or null and is handed to setLayerType.
                                                               case 79:
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       boolean isShare = false;

                                                                       if (jsonObject.has("switch") && !jsonObject.isNull("switch")) {
                                                                           isShare = jsonObject.getBoolean("switch");
                                                                       }
                                                                       jsCallbackListener.setLayerType(isShare);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Payment confirmation. All three values are
                                                               // optional: type defaults to 0, orderId to "" and
                                                               // function to "". The locals are declared outside
                                                               // the try at switch scope.
                                                               case 80:
                                                                   int type = 0;
                                                                   String orderId = "";
                                                                   String callBackFunction = "";
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(
                                                                               msg.obj.toString());
                                                                       if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                                                                           type = jsonObject.getInt("type");
                                                                       }

                                                                       if (jsonObject.has("orderId") && !jsonObject.isNull("orderId")) {
                                                                           orderId = jsonObject.getString("orderId");
                                                                       }
                                                                       if (jsonObject.has("function") && !jsonObject.isNull("function")) {
                                                                           callBackFunction = jsonObject.getString("function");
                                                                       }

                                                                       jsCallbackListener.confirmPayment(type, orderId, callBackFunction);
                                                                   }catch (JSONException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   break;
                                                               // Needs no payload.
                                                               case 81:
                                                                   jsCallbackListener.jumpToFatReductionCamp();
                                                                   break;
                                                           }
                                                       }

                                                   };

    public ElneriaWebView(Context context)
    {
        // The superclass constructor runs first; then context is stored before init, because init
        // casts it to Activity.
        super(context);
        this.context = context;
        init();
    }


    public ElneriaWebView(Context context, AttributeSet attrs)
    {
        // Same order as the one-argument constructor: store context, then run init.
        super(context, attrs);
        this.context = context;
        init();
    }

    public ElneriaWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The style attribute is passed to WebView unchanged; the rest matches the other
        // constructors.
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Returns the live list, not a copy. Message 36 clears and refills this same object.
     */
    public ArrayList<RightIconItem> getIconList()
    {
        return iconList;
    }

    /**
     * After this call, message 36 clears and refills the caller's list, and the popup helpers work
     * on it.
     */
    public void setIconList(ArrayList<RightIconItem> iconList)
    {
        this.iconList = iconList;
    }

    public boolean isShouldOverrideUrlLoading()
    {
        return shouldOverrideUrlLoading;
    }

    /**
     * Takes effect on the next navigation, since MyWebViewClient reads the field each time it is
     * asked.
     */
    public void setShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading)
    {
        this.shouldOverrideUrlLoading = shouldOverrideUrlLoading;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Overrides the mode recorded by message 36 until the next such message.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    public RightTextItem getRightTextItem()
    {
        return rightTextItem;
    }

    /**
     * Message 36 in text mode replaces whatever is set here, and message 37 patches it in place.
     */
    public void setRightTextItem(RightTextItem rightTextItem)
    {
        this.rightTextItem = rightTextItem;
    }

    public boolean isForbigLink()
    {
        return isForbigLink;
    }

    /**
     * Sets the flag without notifying the listener, unlike forBigLink.
     */
    public void setForbigLink(boolean forbigLink)
    {
        isForbigLink = forbigLink;
    }

    /**
     * Runs once per construction, after the superclass constructor and after context is stored,
     * and installs everything a page needs before the first load.
     */
    private void init()
    {
        settings = this.getSettings();
        // Script must run for pages to reach the "mobileApp" bridge at all.
        settings.setJavaScriptEnabled(true); // 设置支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许像javascript对话框
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden by the next call.
        settings.setBuiltInZoomControls(true); // 设置支持缩放
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Wide viewport together with overview mode lays pages out at their declared viewport
        // width, zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Media can start without a tap from the user.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The display metrics come from the Activity window, so this is where a non-Activity
        // Context fails.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Densities are matched exactly, one value at a time. For example, 320 dpi (XHIGH) gets
        // FAR, 160 dpi gets MEDIUM, and 480 dpi matches nothing and falls to MEDIUM.
        if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH)
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        else if (dm.densityDpi == DisplayMetrics.DENSITY_LOW)
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        else if (dm.densityDpi == DisplayMetrics.DENSITY_XHIGH)
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if (dm.densityDpi == 213)
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // On API 21 and later, whole-document drawing is switched on, so drawing this view can
        // capture content outside the visible area rather than only the visible part.
        if (Build.VERSION.SDK_INT > 20)
        {
            ElneriaWebView.enableSlowWholeDocumentDraw();
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBlockNetworkImage(false);
        // MIXED_CONTENT_COMPATIBILITY_MODE exists from API 21. It lets some plain-http resources
        // load inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The background is painted before any page content arrives, so it shows while a page is
        // still loading.
        setBackgroundColor(Color.parseColor("#eeeff3"));
        // Both clients call jsCallbackListener directly, which is why the listener must be set
        // before the first load.
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyChromeWebClient());
        // webview 用于文件下载时回调
        setDownloadListener(new MyWebViewDownLoadListener());
        // 第二个参数是实现 js沟通的桥梁
        addJavascriptInterface(new ElneriaJSinterface(mHandler),
                "mobileApp"); // 与js交互
    }


    /**
     * Each scroll is reported as exactly one of three events, and bottom is checked first. Content
     * height times scale, in screen pixels, is compared with the view height plus scrollY, within
     * a 1-pixel tolerance. For example, contentHeight 2000 at scale 2.0 with height 1000 and
     * scrollY 3000 gives 4000 against 4000, so onPageEnd fires. A page exactly one screen tall at
     * scrollY 0 also counts as the bottom, not the top.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 判读是否到底部
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY()))<1) {//已经处于底端
            if (mOnScrollChangeListener != null){
                mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
            }
        } else if(getScrollY()==0){
            if (mOnScrollChangeListener != null){
                mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
            }
        }else{
            if (mOnScrollChangeListener != null){
                mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Passing null turns off all three scroll callbacks.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener mOnScrollChangeListener)
    {
        this.mOnScrollChangeListener = mOnScrollChangeListener;
    }

    /**
     * Writes the static flag, so the change applies to every instance.
     */
    public void setShowLog(boolean show_log)
    {
        ElneriaWebView.SHOW_LOG = show_log;
    }


    /**
     * Forwards progress and title events to jsCallbackListener, after the default WebChromeClient
     * handling.
     */
    private class MyChromeWebClient extends WebChromeClient
    {
        /**
         * newProgress runs from 0 to 100 and is forwarded unchanged.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            jsCallbackListener.onProgressChanged(newProgress);
        }

        /**
         * For pages whose URL contains either of two fixed host strings, an empty title is sent
         * instead of the document title. Other pages get their real title. The test is a substring
         * match on the full URL, so those strings also match when they appear in a path or query.
         */
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            if (view.getUrl().contains("a.healthscale.example") || view.getUrl().contains("172.17.0.20"))
                jsCallbackListener.onReceivedTitle(view.getUrl(), "");
            else
                jsCallbackListener.onReceivedTitle(view.getUrl(), title);
        }

    }

    /**
     * Reports page start, page finish and link navigation to the listener. Whether a link loads
     * inside the view is decided by the shouldOverrideUrlLoading field.
     */
    class MyWebViewClient extends WebViewClient
    {
        /**
         * The listener is told before the superclass handles the event.
         */
        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            jsCallbackListener.onPageStarted(url);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Only the fact that the page finished is reported; the URL is not passed on.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            jsCallbackListener.onPageFinished();
            super.onPageFinished(view, url);
        }

        /**
         * The listener sees every link navigation, whatever the return value. Returning true keeps
         * the WebView from loading the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            jsCallbackListener.shouldOverrideUrlLoading(url);
            return shouldOverrideUrlLoading;
        }
    }


    /**
     * Handles message 83. type defaults to 0 when missing or null and is sent under the name
     * "selectHomeTab". For example, {"type":2} calls sendMessage("selectHomeTab", 2). An
     * unparsable payload is printed and ignored.
     */
    private void selectHomeTab(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            int type1 = 0;
            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                type1 = jsonObject.getInt("type");
            }

            jsCallbackListener.sendMessage("selectHomeTab",type1);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Forwards message 58's fields unchanged. jsonObject is the whole main section, or null when
     * the popup has none.
     */
    public void popUp(int type,String titleContent,String titleColor,String titleBackground,String mainContent,String mainColor,
                      String btn1Content,String btn1Color,String btn1Function,String btn2Content,String btn2Color,String btn2Function,JSONObject jsonObject,JSONArray jsonBtn){
        jsCallbackListener.popUp(type,titleContent,titleColor,titleBackground,mainContent,mainColor,btn1Content,btn1Color,btn1Function,btn2Content,btn2Color,btn2Function,jsonObject,jsonBtn);
    }


    /**
     * Must run before loading a page or receiving bridge messages; null is accepted but makes
     * later events fail.
     */
    public void setJsCallbackListener(ElneriaJSCallbackListener jsCallbackListener)
    {
        this.jsCallbackListener = jsCallbackListener;
    }

    /**
     * Thin forwarder used by message 44; the check flag reaches the listener unchanged.
     */
    public void noMoreRemind(boolean check) {
        jsCallbackListener.noMoreRemind(check);
    }

    public void popupComment(String text,String placeHolder) {
        jsCallbackListener.popupComment(text,placeHolder);
    }


    public void commentStatusCallback(int status,String desc) {
        jsCallbackListener.commentStatusCallback(status,desc);
    }

    /**
     * Argument order is the origin, own camp, target camp, selected index, then the checked flag,
     * matching message 47.
     */
    public void checkIn(int from,int campId,int otheCamId,int sportId,boolean isAddAuto) {
        jsCallbackListener.checkIn(from,campId,otheCamId,sportId,isAddAuto);
    }

    /**
     * The parameters named opactity and backGg carry the text opacity and the background opacity
     * from message 34.
     */
    public void controlTitle(String title,String color,String opactity,String backColor,String backGg,int navBarType,String leftIcon){
        jsCallbackListener.controlTitle(title,color,opactity,backColor,backGg,navBarType,leftIcon);
    }


    public void controlLeft(int iconType,int backNum,int closeWebview,boolean hidden,boolean isHandle,String functionName,boolean isRefreshPage){
        jsCallbackListener.controlLeft(iconType,backNum,closeWebview,hidden,isHandle,functionName,isRefreshPage);
    }

    /**
     * Called by message 36 after parsing. type is 0 for icon mode and anything else for text mode.
     */
    public void controlRight(int type,RightTextItem rightTextItem,ArrayList<RightIconItem> arrayList){
        jsCallbackListener.controlRight(type,rightTextItem,arrayList);
    }
    /**
     * Patches the button chosen by modifyType, then always notifies modifyRight, even when no
     * button matched the given id. A JSONException or NumberFormatException thrown while patching
     * skips that notification.
     */
    public void controlRightInfo(JSONObject jsonObject) throws JSONException {
        if (modifyType == 0) {
            modifyRightIcon(jsonObject);
        } else {
            modifyRightText(jsonObject);
        }
        jsCallbackListener.modifyRight(modifyType);
    }

    /**
     * maxNum is 0 when the page gave no limit, and imgType is "" when no format was given.
     */
    public void uploadImg(int maxNum,String imgType){
        jsCallbackListener.uploadImg(maxNum,imgType);
    }
    public void setTitleShow(boolean display) {
            jsCallbackListener.setTitleShow(display);
    }
    public void saveImgToAlbum(String imgUrl) {
        jsCallbackListener.saveImgToAlbum(imgUrl);
    }

    /**
     * Passes back_num, closeWebview and the reload flag through unchanged; reload is false unless
     * the page set it.
     */
    public void deleteHistory(int back_num,int closeWebview,boolean reload) {
        jsCallbackListener.deleteHistory(back_num,closeWebview,reload);
    }

    public void openWebView(String link,int animation,boolean newStyle,int navBarType) {
        jsCallbackListener.openWebView(link,animation,newStyle,navBarType);
    }

    public void keyBack(boolean isControl, String functionName) {
        jsCallbackListener.keyBack(isControl,functionName);
    }
    public void jumpFriend(String title,boolean isRightShow,String rightImg,String leftImg,String url,int animation) {
        jsCallbackListener.jumpFriend(title,isRightShow,rightImg,leftImg,url,animation);
    }

    public void changeInfo(String rolehigh, String roleBirth) {
        jsCallbackListener.changeInfo(rolehigh, roleBirth);
    }
    public void addWaist(long roleId , long serverId , String waist ,long time) {
        jsCallbackListener.addWaist(roleId,serverId,waist,time);
    }
    /**
     * Stores the flag first and then reports the stored value, so isForbigLink already matches
     * what the listener receives.
     */
    public void forBigLink(boolean b) {
        isForbigLink = b;
        jsCallbackListener.forBigLink(isForbigLink);
    }
    public void keyBoardChange(boolean isOpen,String functionName) {
        jsCallbackListener.keyBoardChange(isOpen,functionName);
    }

    public void goPay(String orderId, String url, double price,boolean isRefresh,String function) {
        jsCallbackListener.goPay(orderId,url,price,isRefresh,function);
    }
    /**
     * Forwards to the listener's gotoWeiXin; the page sends no data for this action.
     */
    public void gotoWinXin() {
        jsCallbackListener.gotoWeiXin();
    }

    /**
     * 游客登录
     */
    public void visitorsLogin() {
        // Triggered by message 82, which carries no payload.
        jsCallbackListener.visitorsLogin();
    }
    public void copyContent(String text) {
        jsCallbackListener.copyContent(text);
    }
    public void gotoHuanXin(int source) {
        jsCallbackListener.gotoHuanXin(source);
    }
    public void needShowRedPoint(int type,String function) {
        jsCallbackListener.needShowRedPoint(type,function);
    }
    public void markedRefresh() {
        jsCallbackListener.markedRefresh();
    }

    public void deleteAccountCancel(boolean isCancel) {
        jsCallbackListener.deleteAccountCancel(isCancel);
    }

    public void deleteAccountSuccess(boolean isSuccess) {
        jsCallbackListener.deleteAccountSuccess(isSuccess);
    }

    /**
     * Calls the listener's deleteAccountDialogShow with the Boolean from message 4.
     */
    public void deleteAccountShowDialog(boolean show){
        jsCallbackListener.deleteAccountDialogShow(show);
    }

    /**
     * Only the download URL is forwarded. User agent, content disposition, MIME type and length
     * are dropped.
     */
    private class MyWebViewDownLoadListener implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,String mimetype, long contentLength)
        {
            jsCallbackListener.onDownloadStart(url);
        }
    }
    /**
     * Appends one RightIconItem per element of rightIcon to iconList without clearing it; message
     * 36 clears first. content, redDotType, redDotNum, iconUrl, iconName, id, functionName, type,
     * redDotShow and nativeType must all exist in each element. The numeric ones arrive as strings
     * and are set only when non-empty, so "redDotNum":"" leaves the item's default in place. A
     * throw mid-array keeps only the items added before it.
     */
    public  void parseIconList(JSONObject jsonObject) throws JSONException {
        JSONArray iconArray = jsonObject.getJSONArray("rightIcon");
        for (int i = 0; i < iconArray.length(); i++) {
            RightIconItem item = new RightIconItem();
            item.setContent(iconArray.getJSONObject(i)
                    .getString("content"));
            // org.json coerces numbers to text, so both "redDotType":2 and "redDotType":"2" end up
            // as 2 here.
            if (!TextUtils.isEmpty(iconArray.getJSONObject(i)
                    .getString("redDotType"))) {
                item.setRedDotType(Integer.parseInt(iconArray
                        .getJSONObject(i).getString("redDotType")));
            }
            if (!TextUtils.isEmpty(iconArray.getJSONObject(i)
                    .getString("redDotNum"))) {
                item.setRedDotNum(Integer.parseInt(iconArray
                        .getJSONObject(i).getString("redDotNum")));
            }
            item.setIconUrl(iconArray.getJSONObject(i).getString(
                    "iconUrl"));
            item.setIconName(iconArray.getJSONObject(i)
                    .getString("iconName"));
            if (!TextUtils.isEmpty(iconArray.getJSONObject(i)
                    .getString("id"))) {
                item.setId(Integer.parseInt(iconArray.getJSONObject(i)
                        .getString("id")));
            }
            item.setFunctionName(iconArray.getJSONObject(i).getString(
                    "functionName"));
            if (!TextUtils.isEmpty(iconArray.getJSONObject(i)
                    .getString("type"))) {
                item.setType(Integer.parseInt(iconArray.getJSONObject(i)
                        .getString("type")));
            }
            // redDotShow must be a boolean or a "true"/"false" string, otherwise the element
            // throws.
            item.setRedDotShow(iconArray.getJSONObject(i)
                    .getBoolean("redDotShow"));
            if (!TextUtils.isEmpty(iconArray.getJSONObject(i)
                    .getString("nativeType"))) {
                item.setNativeType(Integer.parseInt(iconArray
                        .getJSONObject(i).getString("nativeType")));
            }
            // The item is added only after every field has been read, so a failing element is
            // never half-added.
            iconList.add(item);
        }
    }
    /**
     * Builds a new RightTextItem from the rightStr object, replacing any earlier one. str, color,
     * opacity, content, redDotType, redDotNum, id, functionName, type, redDotShow and nativeType
     * are required. Numeric strings are parsed only when non-empty. If this throws, rightTextItem
     * already points to the new, partly filled object.
     */
    public void parseIconText(JSONObject jsonObject) throws JSONException{
        rightTextItem = new RightTextItem();
        rightTextItem.setText(jsonObject.getString("str"));
        rightTextItem.setTextColor(jsonObject.getString("color"));
        rightTextItem.setOpacity(jsonObject.getString("opacity"));

        rightTextItem.setContent(jsonObject.getString("content"));
        if (!TextUtils.isEmpty(jsonObject.getString("redDotType"))) {
            rightTextItem.setRedDotType(Integer.parseInt(jsonObject.getString("redDotType")));
        }
        if (!TextUtils.isEmpty(jsonObject.getString("redDotNum"))) {
            rightTextItem.setRedDotNum(Integer.parseInt(jsonObject.getString("redDotNum")));
        }
        // iconUrl and iconName are the only optional keys; when they are missing or null, the new
        // item keeps its defaults.
        if(!jsonObject.isNull("iconUrl")){
            rightTextItem.setIconUrl(jsonObject.getString("iconUrl"));
        }
        if(!jsonObject.isNull("iconName")){
            rightTextItem.setIconName(jsonObject.getString("iconName"));
        }
        if (!TextUtils.isEmpty(jsonObject.getString("id"))) {
            rightTextItem.setId(Integer.parseInt(jsonObject.getString("id")));
        }
        rightTextItem.setFunctionName(jsonObject.getString("functionName"));
        if (!TextUtils.isEmpty(jsonObject.getString("type"))) {
            rightTextItem.setType(Integer.parseInt(jsonObject.getString("type")));
        }
        rightTextItem.setRedDotShow(jsonObject.getBoolean("redDotShow"));
        if (!TextUtils.isEmpty(jsonObject.getString("nativeType"))) {
            rightTextItem.setNativeType(Integer.parseInt(jsonObject.getString("nativeType")));
        }
    }

    /**
     * Finds the first icon whose id, converted to a string, equals the payload's "id" string, and
     * overwrites only the fields that are present and not null. For example, "id":"5" matches an
     * item whose getId() returns 5, and {"id":"5","redDotNum":"3"} changes only that item's
     * red-dot count. "id" is required; when nothing matches, nothing changes.
     */
    public void modifyRightIcon(JSONObject jsonObject) throws  JSONException{
        if(iconList!=null){
            for (RightIconItem item: iconList) {
                if(jsonObject.getString("id").equals(String.valueOf(item.getId()))){
                    if(!jsonObject.isNull("content")){
                       item.setContent(jsonObject.getString("content"));
                    }
                    if(!jsonObject.isNull("redDotType")){
                        // An empty string is skipped like null, so "redDotType":"" keeps the
                        // current value instead of failing in parseInt.
                        if(!TextUtils.isEmpty(jsonObject.getString("redDotType"))){
                            item.setRedDotType(Integer.parseInt(jsonObject.getString("redDotType")));
                        }
                    }
                    if(!jsonObject.isNull("redDotNum")){
                        if(!TextUtils.isEmpty(jsonObject.getString("redDotNum"))){
                            item.setRedDotNum(Integer.parseInt(jsonObject.getString("redDotNum")));
                        }
                    }
                    if(!jsonObject.isNull("iconUrl")){
                        item.setIconUrl(jsonObject.getString("iconUrl"));
                    }
                    if(!jsonObject.isNull("iconName")){
                        item.setIconName(jsonObject.getString("iconName"));
                    }
                    if(!jsonObject.isNull("id")){
                        if (!TextUtils.isEmpty(jsonObject.getString("id"))) {
                            item.setId(Integer.parseInt(jsonObject.getString("id")));
                        }
                    }
                    if(!jsonObject.isNull("functionName")){
                        item.setFunctionName(jsonObject.getString("functionName"));
                    }
                    if(!jsonObject.isNull("type")){
                        if (!TextUtils.isEmpty(jsonObject.getString("type"))) {
                            item.setType(Integer.parseInt(jsonObject.getString("type")));
                        }
                    }
                    if(!jsonObject.isNull("redDotShow")){
                        item.setRedDotShow(jsonObject.getBoolean("redDotShow"));
                    }
                    if(!jsonObject.isNull("nativeType")){
                        if (!TextUtils.isEmpty(jsonObject.getString("nativeType"))) {
                            item.setNativeType(Integer.parseInt(jsonObject.getString("nativeType")));
                        }
                    }
                    // Stops after the first match, so when two icons share an id only the earlier
                    // one is patched.
                    break;
                }

            }
        }

    }
    /**
     * Patches the existing text button field by field, using the same present-and-not-null rule as
     * modifyRightIcon, so omitted keys keep their values. When no text button exists yet, the
     * payload is ignored, but controlRightInfo still notifies the listener.
     */
    public void modifyRightText(JSONObject jsonObject) throws JSONException{
        if(rightTextItem!=null){
            if(!jsonObject.isNull("str")){
                rightTextItem.setText(jsonObject.getString("str"));
            }
            if(!jsonObject.isNull("color")){
                rightTextItem.setTextColor(jsonObject.getString("color"));
            }
            if(!jsonObject.isNull("opacity")){
                rightTextItem.setOpacity(jsonObject.getString("opacity"));
            }

            if(!jsonObject.isNull("content")){
                rightTextItem.setContent(jsonObject.getString("content"));
            }
            if(!jsonObject.isNull("redDotType")){
                if(!TextUtils.isEmpty(jsonObject.getString("redDotType"))){
                    rightTextItem.setRedDotType(Integer.parseInt(jsonObject.getString("redDotType")));
                }
            }
            if(!jsonObject.isNull("redDotNum")){
                if(!TextUtils.isEmpty(jsonObject.getString("redDotNum"))){
                    rightTextItem.setRedDotNum(Integer.parseInt(jsonObject.getString("redDotNum")));
                }
            }
            if(!jsonObject.isNull("iconUrl")){
                rightTextItem.setIconUrl(jsonObject.getString("iconUrl"));
            }
            if(!jsonObject.isNull("iconName")){
                rightTextItem.setIconName(jsonObject.getString("iconName"));
            }
            if(!jsonObject.isNull("id")){
                if (!TextUtils.isEmpty(jsonObject.getString("id"))) {
                    rightTextItem.setId(Integer.parseInt(jsonObject.getString("id")));
                }
            }
            if(!jsonObject.isNull("functionName")){
                rightTextItem.setFunctionName(jsonObject.getString("functionName"));
            }
            if(!jsonObject.isNull("type")){
                if (!TextUtils.isEmpty(jsonObject.getString("type"))) {
                    rightTextItem.setType(Integer.parseInt(jsonObject.getString("type")));
                }
            }
            if(!jsonObject.isNull("redDotShow")){
                rightTextItem.setRedDotShow(jsonObject.getBoolean("redDotShow"));
            }
            if(!jsonObject.isNull("nativeType")){
                if (!TextUtils.isEmpty(jsonObject.getString("nativeType"))) {
                    rightTextItem.setNativeType(Integer.parseInt(jsonObject.getString("nativeType")));
                }
            }
        }
    }
    /**
     * Creates a new PopWindowWidgets each call, giving it the current iconList object, the anchor
     * view and the listener, and shows the right-icon popup through it. It must run before
     * disposeRightIconPopModify.
     */
    public void disposeRightIconPop(Context context,View view) {
        popWindowWidgets = new PopWindowWidgets(context,iconList,view,jsCallbackListener);
        popWindowWidgets.getPopupWindowRightIcon();
    }
    public void disposeRightIconPopModify() {
        // Pushes the list, as patched by message 37, into the popup made by the latest
        // disposeRightIconPop call; it needs that call to have happened.
        popWindowWidgets.modifyPopData(iconList);
    }
    /**
     * 打开浏览器
     */
    public void openBrowser(String url) {
        // Receives the "url" string from message 43 without changes.
        jsCallbackListener.openBrowser(url);
    }

    /**
     * 发表文章
     */
    public void postArticle(int type,int articleId,String contentString,String labels) {
        // labels is the JSON text of the labels array, or "" when the page sent none.
        jsCallbackListener.postArticle(type,articleId,contentString,labels);
    }

    /**
     * 绑定微信
     */
    public void bingWeChat(int type) {
        // type is the functionType from message 50, which is 0 when absent.
        jsCallbackListener.bingWeChat(type);
    }

    /**
     * 预览图片
     */
    public void previewImage(int current, ArrayList<String> imgList,int checkedIndex,int type) {
        // checkedIndex and type are 0 unless message 51 supplied checkId or type.
        jsCallbackListener.previewImage(current,imgList,checkedIndex,type);
    }

    /**
     *跳转到健康小助手
     */
    public void pushToScaleHelp() {
        // Reached from message 53, whose call site catches any exception thrown here.
        jsCallbackListener.pushToScaleHelp();
    }


    /**
     * 操作刷新
     */
    public void operateRefresh(RefreshPraiseOrDelete refreshPraiseOrDelete){
        // The object was bound by fastjson from message 55's payload, so fields absent from the
        // JSON keep the defaults of RefreshPraiseOrDelete.
        jsCallbackListener.operateRefresh(refreshPraiseOrDelete);
    }

    /**
     * onScrollChanged calls exactly one of these per scroll event and passes the same four
     * positions to each.
     */
    public interface OnScrollChangeListener {
        /**
         * Fires when the visible bottom is within 1 pixel of the scaled content height. This check
         * wins over the top check, including on pages no taller than the view.
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * Fires when scrollY is 0 and the bottom test failed.
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * Fires for every other scroll position, that is, neither at the bottom nor at the top.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
