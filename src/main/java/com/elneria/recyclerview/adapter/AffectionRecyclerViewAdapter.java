/*
 * Backs a RecyclerView that mixes feed, check-in, expert-card and profile rows in one list of
 * AffectionBaseEntity. Each entity's articleType serves as its view type and picks the holder in
 * onCreateViewHolder. onBindViewHolder copies it into a fresh HolderEntity tag, whose position and
 * type the click, touch and checked-change listeners read back to find the row. Praise toggles
 * update the entity and the visible count at once, then call the data model and undo the change on
 * error. Follow actions, expert-card loading and login-state checks all work on the same shared
 * list, and list edits are paired with notify calls so that tags and positions stay aligned.
 */
package com.elneria.recyclerview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.checkin.ClassGoOnActivity;
import com.elneria.activity.checkin.CourseReportAct;
import com.elneria.activity.checkin.ReadyExplainAct;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.community.api.CommunityApi;
import com.elneria.activity.friend.FriendWebView;
import com.elneria.activity.friend.add.AddFriendActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.login.LoginServer;
import com.elneria.model.checkin.FoodCheckInEmpty;
import com.elneria.model.checkin.FoodCheckTime;
import com.elneria.model.checkin.FoodCheckTodayEmpty;
import com.elneria.model.checkin.FoodCheckinGoOn;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionEmpty;
import com.elneria.model.community.AffectionFindEntity;
import com.elneria.model.community.AffectionFollowExpertEntity;
import com.elneria.model.community.AffectionFriendInfor;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.ColumnistEntity;
import com.elneria.model.community.ExpertEntity;
import com.elneria.model.community.FatBurnCampEntity;
import com.elneria.model.community.LongSentenceEntity;
import com.elneria.model.community.ProfileArticleEntity;
import com.elneria.model.community.ProfileDynamicEntity;
import com.elneria.model.community.ProfileOriginalArticleEntity;
import com.elneria.model.community.ProfileTopicEntity;
import com.elneria.model.community.PunchCardEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.holder.widget.BaseHolder;
import com.elneria.recyclerview.itemlistener.AffectionRecyclerViewItemListener;
import com.elneria.recyclerview.itemviewholder.affection.ItemStudentDynamicEmptyHolder;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderBase;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderCardFind;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderCardLabel;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderDiscoverFriend;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderEmpty;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderEssay;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderFatBurn;
import com.elneria.recyclerview.itemviewholder.affection.ItemViewHolderFriends;
import com.elneria.recyclerview.itemviewholder.checkin.ItemViewHolderCheckInEmpty;
import com.elneria.recyclerview.itemviewholder.checkin.ItemViewHolderCheckInGoOn;
import com.elneria.recyclerview.itemviewholder.checkin.ItemViewHolderCheckInMessage;
import com.elneria.recyclerview.itemviewholder.checkin.ItemViewHolderCheckInTime;
import com.elneria.recyclerview.itemviewholder.checkin.ItemViewHolderCheckInTodayEmpty;
import com.elneria.recyclerview.itemviewholder.profile.ItemViewHolderArticle;
import com.elneria.recyclerview.itemviewholder.profile.ItemViewHolderColumnist;
import com.elneria.recyclerview.itemviewholder.profile.ItemViewHolderDynamic;
import com.elneria.recyclerview.itemviewholder.profile.ItemViewHolderTopic;
import com.elneria.recyclerview.itemviewholder.profile.ItemViewOriginalArticle;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.FoodHabitsPopWindow;
import com.elneria.widget.textview.ExpandableTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Implements ExpandableTextView.OnExpandListener. onExpand and onShrink store each row's expand
 * state in mPositionsAndStates, and several holders receive that map when they are created.
 */
public class AffectionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableTextView.OnExpandListener{
    /**
     * The live row list. The list passed to the constructor or to setData is held by reference, so
     * addData and the expert-card inserts change the caller's list too. HolderEntity.getPosition
     * values are indexes into this list.
     */
    private List<AffectionBaseEntity> data;
    private AffectionRecyclerViewItemListener onItmListener;
    /**
     * Receives the praise, unpraise and expert-card requests. The class's static getPosition and
     * getPositionById locate rows for updateItem and updateProfileItem.
     */
    private AffectionGetDataModel affectionGetDataModel;
    /**
     * Expand state keyed by adapter position. onExpand and onShrink write it, and it is handed to
     * the text and dynamic holders at creation. setData clears it because its keys are positions
     * in the old list.
     */
    public SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();
    /**
     * Praise state keyed by adapter position. onCheckedChangeListener writes it only from a
     * successful request and compares each incoming toggle against it. It is shared with the
     * holders at creation and cleared by setData.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private Context context;
    /**
     * Static, so every adapter instance shares it. Each constructor overwrites it with
     * ModUtils.getWindowWidth, and 480 holds only until the first adapter is built.
     */
    public static int SCREENWIDTH = 480;
    /**
     * Static and overwritten by each constructor: the screen width from ScreenUtils minus 50 dp
     * converted through ModUtils.dip2px. If that conversion gives 150 px on a 1080 px wide screen,
     * the value becomes 930.
     */
    public static int maxWidth=120;
    /**
     * Passed by value to the text, card-label and dynamic holders when onCreateViewHolder builds
     * them. A change made after holders exist reaches only holders created later.
     */
    public int etvWidth;
    /**
     * Passed to ItemViewHolderBase at creation. onItemClick also reads it for type-2 rows to
     * choose which of two analytics labels goes with the check-in click: 1 picks the first label,
     * any other value the second.
     */
    private int type;
    /**
     * 0 selects refresh code 4101 and any other value 4105. This applies both when a type-14
     * article row is opened and in the praise broadcast for such a row.
     */
    private int articleType;//文章列表使用
    /**
     * 0 selects refresh code 4100 and any other value 4103. This applies both when a type-15 row
     * is opened and in the praise broadcast that row sends.
     */
    private int dynamicType;//动态列表使用
    /**
     * Passed unchanged to SuperPropertiesUtils.openDietInfo when a check-in row is clicked.
     */
    private int dietStatus;
    private ElneriaApplication app;
    /**
     * One popup per adapter, opened after a check-service question request succeeds. Its date
     * selection starts ClassGoOnActivity through the listener set in the constructor.
     */
    private FoodHabitsPopWindow mFoodHabitsPopWindow;
    /**
     * Sent as the "count" extra on both ClassGoOnActivity launches: the direct extendStatus 3
     * launch and the one after a date is picked.
     */
    private int count;
    /**
     * Null until a check-service question request succeeds, and each later success replaces it.
     * The extendStatus 3 launch and the date-picker launch both pass whatever value it holds at
     * that moment.
     */
    private FoodHabitsTime foodHabitsTime;
    /**
     * The last date string chosen in the popup. The constructor's listener parses it as yyyy.MM.dd
     * and also sends it unchanged as startTime.
     */
    private String selectDate;
    /**
     * Row tap handler for most holders. It reads the HolderEntity tag built by onBindViewHolder,
     * so positions refer to the last bind, and dispatches on the tag's type, which is the row's
     * articleType.
     */
    public View.OnClickListener onItemClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ModUtils.isFastDoubleClick filters repeated taps, and a filtered tap does nothing.
            if (!ModUtils.isFastDoubleClick()){
                HolderEntity temp = (HolderEntity) v.getTag();
                if(temp != null) {
                    int position = temp.getPosition();
                    // A tag can outlive its row when the list shrinks without a rebind. An
                    // out-of-range position is ignored here instead of being read.
                    if (position>=data.size()){
                        return;
                    }
                    AffectionBaseEntity abe = data.get(position);
                    int id = abe.getItemId();
                    // The first tap on a tag whose use flag is false only sets the flag and
                    // returns, so that tap opens nothing. Later taps on the same tag object go
                    // through.
                    if (!temp.isUse()){
                        temp.setUse(true);
                        v.setTag(temp);
                        return;
                    }
                    // Cases 0, 1, 15 and 19 check the login state first. The two FREE2 states and
                    // both USER2 states open the content, while VISITOR2USER and VISTOR2VISITOR
                    // get the login dialog; when app is null nothing happens. Cases 2, 6, 8, 14,
                    // 16 and 17 open without a login check.
                    switch (temp.getType()) {
                        case 6://打卡入口
                            Intent intent = new Intent(context,  ReadyExplainAct.class);
                            context.startActivity(intent);
                            break;
                        case 8://课程报告
                            // letterId comes from the tag, not from the entity at that position.
                            Intent reportIntent = new Intent(context, CourseReportAct.class);
                            reportIntent.putExtra("letterId", temp.getLetterId());
                            context.startActivity(reportIntent);
                            break;
                        case 2:
                            // A type-2 row must be a StudentDynamicBean.RecordListBean. Its check
                            // id and user id are turned into strings with + "" before the jump.
                            StudentDynamicBean.RecordListBean.CheckInBean item = ((StudentDynamicBean.RecordListBean) data.get(temp.getPosition())).getCheckIn();
                            WebViewUtils.jumpPunchCardItem(context, item.getCheckId()+"", item.getUserId()+"");
                            // StringUtils.getCheckStringByType turns the numeric check type into
                            // the text sent with the analytics event.
                            if(type==1){
                                SuperPropertiesUtils.openDietInfo("我的动态", StringUtils.getCheckStringByType(context, item.getCheckType()) ,dietStatus);
                            }else{
                                SuperPropertiesUtils.openDietInfo("小课动态", StringUtils.getCheckStringByType(context, item.getCheckType()), dietStatus);
                            }
                            break;
                        case 0://长文点击事件
                            if (app!=null){
                                LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                                switch (loginState) {
                                    case FREE2NOTROLE:
                                    case FREE2ROLE:
                                    case USER2VISITOR:
                                    case USER2USER:
                                        WebViewUtils.jumpArticle(context, id + "", 6);
                                        break;
                                    case VISITOR2USER:
                                    case VISTOR2VISITOR:
                                        showBottomDialog();
                                        break;
                                }
                            }
                            break;
                        case 1://短文点击事件
                            if (app!=null){
                                LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                                switch (loginState) {
                                    case FREE2NOTROLE:
                                    case FREE2ROLE:
                                    case USER2VISITOR:
                                    case USER2USER:
                                        WebViewUtils.jumpTopicItem(context,id+"",6);
                                        break;
                                    case VISITOR2USER:
                                    case VISTOR2VISITOR:
                                        showBottomDialog();
                                        break;
                                }
                            }
                            break;
                        case 15:
                            if (app!=null){
                                LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                                switch (loginState) {
                                    case FREE2NOTROLE:
                                    case FREE2ROLE:
                                    case USER2USER:
                                    case USER2VISITOR:
                                        // dynamicType 0 opens the row with 4100 and anything else
                                        // with 4103. The same two codes go into the praise
                                        // broadcast for type-15 rows.
                                        if (dynamicType==0) {
                                            WebViewUtils.jumpTopicItem(context, id + "", true,4100);
                                        } else {
                                            WebViewUtils.jumpTopicItem(context, id + "", true,4103);
                                        }
                                        break;
                                    case VISTOR2VISITOR:
                                    case VISITOR2USER:
                                        showBottomDialog();
                                        break;
                                }
                            }
                            break;
                        case 14:
                            // articleType 0 opens with 4101, anything else with 4105; the 6 is
                            // passed through unchanged, as for type-0 rows.
                            if (articleType==0) {
                                WebViewUtils.jumpArticle(context, id + "", 6,true,4101);
                            } else {
                                WebViewUtils.jumpArticle(context, id + "", 6,true,4105);
                            }
                            break;
                        case 16:
                            try {
                                // URLEncoder form-encodes the title and writes a space as "+", so
                                // replacing "+" with "%20" leaves a percent-encoded space. For
                                // example, "low fat" becomes "low+fat", then "low%20fat". A
                                // literal plus sign was already encoded as %2B and is not touched.
                                // If the encoding exception is thrown, the tap opens nothing.
                                WebViewUtils.jumpProfileTopic(context,URLEncoder.encode(((ProfileTopicEntity)data.get(position)).getTopicTitle(), "UTF-8").replace("+", "%20"),id+"", 8);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 17:
                            // getMySelfUserType 1 opens one guide page and any other value opens
                            // the other.
                            if (((ProfileOriginalArticleEntity)data.get(position)).getMySelfUserType() == 1) {
                                WebViewUtils.jumpHowCreateArticle(context);
                            } else {
                                WebViewUtils.jumpWhatArticle(context);
                            }
                            break;
                        case 19:
                            if (app!=null){
                                LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                                switch (loginState) {
                                    case FREE2NOTROLE:
                                    case FREE2ROLE:
                                    case USER2VISITOR:
                                    case USER2USER:
                                        // The detail URL comes straight from the ColumnistEntity
                                        // at the tag's position.
                                        WebViewUtils.jumpWebView(context, ((ColumnistEntity)data.get(position)).getDetailUrl());
                                        break;
                                    case VISITOR2USER:
                                    case VISTOR2VISITOR:
                                        showBottomDialog();
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    /**
     * Touch handler given only to the card-label holder. It acts only on ACTION_UP and returns
     * false on every path, so the event is not consumed and the view's normal click handling still
     * runs.
     */
    public View.OnTouchListener onTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // Uses the same tag rules as onItemClick: an out-of-range position or an
                    // unused tag stops here, and an unused tag is marked as used.
                    HolderEntity temp = (HolderEntity) v.getTag();
                    if(temp != null) {
                        int position = temp.getPosition();
                        if (position>=data.size()){
                            return false;
                        }
                        data.get(position).getItemId();
                        if (!temp.isUse()){
                            temp.setUse(true);
                            v.setTag(temp);
                            return false;
                        }
                        ElneriaLog.i("devuser","clickRecy");
                        // Only type 2 is handled, and it opens the check-in item. Unlike
                        // onItemClick, this path has no double-click filter and no analytics call.
                        switch (temp.getType()) {
                            case 2:
                                StudentDynamicBean.RecordListBean.CheckInBean item = ((StudentDynamicBean.RecordListBean) data.get(temp.getPosition())).getCheckIn();
                                WebViewUtils.jumpPunchCardItem(context, item.getCheckId()+"", item.getUserId()+"");
                                break;
                        }
                    }
                    break;
            }
            return false;
        }
    };
    /**
     * Handler for controls inside rows, such as the profile jump, follow button, check-in and camp
     * buttons. It switches on the clicked view's id, not on the tag's type.
     */
    private View.OnClickListener listenerOhter=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            HolderEntity temp = (HolderEntity) v.getTag();
            // Type-2 rows return here, so none of the cases below run for check-in cards.
            if(temp != null && temp.getType() == 2) {
                return;
            }
            // A stale tag triggers a full rebind so that tags are rebuilt, and the click itself is
            // dropped.
            if(temp != null && temp.getPosition() >= data.size()) {
                notifyDataSetChanged();
                return;
            }
            // Every case except the two friend ids reads temp, so views with those ids are
            // expected to carry a HolderEntity tag.
            switch (v.getId()) {
                case 1:
                case 2://跳转个人主页
                    // Opening the profile is allowed only in the USER2 states. The FREE2 states do
                    // nothing, and the visitor states show the login dialog.
                    AffectionBaseEntity position = data.get(temp.getPosition());
                    if (app!=null){
                        LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                        switch (loginState) {
                            case FREE2NOTROLE:
                            case FREE2ROLE:
                                break;
                            case USER2VISITOR:
                            case USER2USER:
                                SuperPropertiesUtils.staticsGotoProfile("社区关注点击头像",0,"");
                                Intent intent1 = new Intent();
                                intent1.setClass(context, ProfileTabActivity.class);
                                // Only LongSentenceEntity and ProfileDynamicEntity rows add a
                                // userId extra, widened to long. For other row classes the profile
                                // opens without one.
                                if(position instanceof LongSentenceEntity){
                                    intent1.putExtra("userId", (long) ((LongSentenceEntity)position).getElneriaUid());
                                }
                                else if(position instanceof ProfileDynamicEntity){
                                    intent1.putExtra("userId", (long) ((ProfileDynamicEntity)position).getElneriaUid());
                                }
                                context.startActivity(intent1);
                                break;
                            case VISTOR2VISITOR:
                            case VISITOR2USER:
                                showBottomDialog();
                                break;
                        }
                    }
                    break;
                // Both friend ids open the friend web page through WebViewUtils.jumpFriend.
                case R.id.friend_layout:
                case R.id.friend_go_layout:
                    intent = new Intent(context, FriendWebView.class);
                    WebViewUtils.jumpFriend(context);
                    break;
                case 5://关注
                    AffectionBaseEntity entity = data.get(temp.getPosition());
                    if (app!=null){
                        LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                        switch (loginState) {
                            case FREE2NOTROLE:
                            case FREE2ROLE:
                                break;
                            case USER2VISITOR:
                            case USER2USER:
                                // The uid comes from a LongSentenceEntity or a PunchCardEntity,
                                // and is 0 for any other row class. following then chooses between
                                // follow and unfollow from the button's current text.
                                following(v,entity instanceof LongSentenceEntity ? ((LongSentenceEntity) entity).getElneriaUid():entity instanceof PunchCardEntity ? ((PunchCardEntity) entity).getElneriaUid():0);
                                break;
                            case VISTOR2VISITOR:
                            case VISITOR2USER:
                                showBottomDialog();
                                break;
                        }
                    }
                    break;
                case 8://继续打卡
                    intent = new Intent();
                    final FoodCheckinGoOn goOn = (FoodCheckinGoOn) data.get(temp.getPosition());
                    // extendStatus 1 fetches the check-service question and opens the date popup.
                    // Status 3 opens ClassGoOnActivity for tomorrow at once, and other values do
                    // nothing.
                    if (goOn.getExtendStatus() == 1) {
                        // The request is asynchronous. On error the server message is shown, or
                        // the exception message when the response carries none.
                        CommunityApi.getCheckServiceQuestion(context, app.getUserId_2(), app.getMainRoleId(), new ElneriaCallBack() {
                            @Override
                            public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
                                String message = responseEntity != null && responseEntity.getMessage() != null ? responseEntity.getMessage() : e.getMessage();
                                ElneriaToast.showBlackToast(context, message);
                            }
                            @Override
                            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                                // Parsing sets foodHabitsTime before the popup opens, so the date
                                // picked later is sent together with it. Its begin and end
                                // timestamps are passed to the popup.
                                foodHabitsTime= CheckInController.parseQuestion(responseEntity.getResp());
                                mFoodHabitsPopWindow.getDatePopupWindow(null,foodHabitsTime.getBeginTimestamp(),foodHabitsTime.getEndTimestamp());
                            }
                        });
                    } else if (goOn.getExtendStatus() == 3) {
                        // Display and start times come from two DateUtils tomorrow helpers, not
                        // from a picked date.
                        intent.setClass(context, ClassGoOnActivity.class);
                        intent.putExtra("displayTime", DateUtils.getTomorrowDate());
                        intent.putExtra("startTime", DateUtils.getTomorrowDateOther());
                        intent.putExtra("count", count);
                        intent.putExtra("foodHabitsTime", foodHabitsTime);
                        context.startActivity(intent);
                    }
                    break;
                case 7://开启打卡
                    final FoodCheckinGoOn goOnBegin = (FoodCheckinGoOn) data.get(temp.getPosition());
                    // Runs the same request-and-popup flow as the extendStatus 1 branch of case 8,
                    // without checking the row's status.
                    CommunityApi.getCheckServiceQuestion(context, app.getUserId_2(), app.getMainRoleId(), new ElneriaCallBack() {
                        @Override
                        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
                            String message = responseEntity != null && responseEntity.getMessage() != null ? responseEntity.getMessage() : e.getMessage();
                            ElneriaToast.showBlackToast(context, message);
                        }
                        @Override
                        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                            foodHabitsTime= CheckInController.parseQuestion(responseEntity.getResp());
                            mFoodHabitsPopWindow.getDatePopupWindow(null,foodHabitsTime.getBeginTimestamp(),foodHabitsTime.getEndTimestamp());
                        }
                    });
                    break;
                case R.id.go_text:
                    FatBurnCampEntity fatBurn = (FatBurnCampEntity) data.get(temp.getPosition());
                    // campType 0 opens the camp URL in a web view. Any other value checks that a
                    // specific app package is installed and fires a VIEW intent on its URI scheme,
                    // or shows a toast when the package is missing.
                    if(fatBurn.getCampDTO().getCampType()==0){
                        WebViewUtils.jumpToNormalWebView(context,fatBurn.getCampDTO().getCampUrl());
                    }else{
                        if(ModUtils.checkPackage(context, "com.tencent.mm")){
                            Uri uri = Uri.parse("weixin://");
                            intent = new Intent(Intent.ACTION_VIEW,uri);
                            context.startActivity(intent);
                        }else{
                            ElneriaToast.showToast(context, "未安装微信客户端");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Handler for the discover-friend row and the expert-card row. It switches on view id and
     * reads an ExpertCardBean or a HolderEntity tag depending on the control.
     */
    private View.OnClickListener cardlistener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discover_friend_layout:
                    checkState();
                    break;
                case R.id.attention_user_btn://关注按钮
                    checkStateAttention(v);
                    break;
                case R.id.look_more:
                    // Opens AddFriendActivity without the login check that checkState applies to
                    // the discover row.
                    context.startActivity(new Intent(context, AddFriendActivity.class));
                    break;
                //更换
                case R.id.change_text:
                    if(v.getTag()!=null){
                        // The change button is disabled before the request, so a second tap cannot
                        // start another request while this one runs.
                        v.setEnabled(false);
                        HolderEntity temp=(HolderEntity)v.getTag();
                        // Arguments: not the recommend layout, a change request, the row's
                        // position, and not from the feed. The last one lets the
                        // change-description toast show when isIsExpertCard is false.
                        addfllowData(false,true,temp.getPosition(),false);//刷新
                    }
                    break;
                //专家卡片跳转详情page
                case R.id.cardView:
                    // The tag here is an ExpertCardBean, not a HolderEntity.
                    if(v.getTag()==null){
                        return;
                    }
                    if (app!=null){
                        LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                        switch (loginState) {
                            case FREE2NOTROLE:
                            case FREE2ROLE:
                                break;
                            case USER2VISITOR:
                            case USER2USER:
                                AffectionFollowExpertEntity.ExpertCardBean cardInfor=(AffectionFollowExpertEntity.ExpertCardBean)v.getTag();
                                Intent intent1 = new Intent();
                                intent1.setClass(context, ProfileTabActivity.class);
                                intent1.putExtra("userId", cardInfor.getUserId());
                                intent1.putExtra("position", cardInfor.getPosition());
                                intent1.putExtra("parentPosition",cardInfor.getParentPosition());
                                ((Activity)context).startActivityForResult(intent1, 1);
                                break;
                            case VISTOR2VISITOR:
                            case VISITOR2USER:
                                showBottomDialog();
                                break;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Created once in the constructor from the adapter's context and used for every inflate.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Set true when addfllowData starts a request. It is set false on that request's error path
     * and at the end of its result path.
     */
    private boolean isLoadComplete;
    /**
     * The context must be able to start activities and, for the expert-card detail, must be an
     * Activity. The screen-size statics, the inflater and the food-habits popup are set up here.
     */
    public AffectionRecyclerViewAdapter(Context context, List<AffectionBaseEntity> data, AffectionGetDataModel affectionGetDataModel) {
        this.data = data;
        this.context = context;
        this.affectionGetDataModel = affectionGetDataModel;
        app=AppUtil.getApp(context);
        // widthHeight[0] is used as the screen width.
        int[] widthHeight= ScreenUtils.getScreenSize(context);
        maxWidth=widthHeight[0]-ModUtils.dip2px(context,50);
        SCREENWIDTH=ModUtils.getWindowWidth(context);
        mLayoutInflater=LayoutInflater.from(context);
        // The popup is created once, and its selection listener is wired here before any request
        // can open it.
        mFoodHabitsPopWindow=new FoodHabitsPopWindow(context);
        mFoodHabitsPopWindow.setOnSelectHeitListener(new FoodHabitsPopWindow.selectListener() {
            @Override
            public void selectDate(String time) {
                selectDate=time;
                // The selected string must match yyyy.MM.dd. A parse failure prints the stack
                // trace and starts nothing.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                try {
                    long timeFormat= sdf.parse(selectDate).getTime();
                    Intent intent=new Intent();
                    intent.setClass(context, ClassGoOnActivity.class);
                    // displayTime is the parsed time formatted with the pattern M月d日, so month and
                    // day have no leading zeros. startTime is the unparsed string.
                    intent.putExtra("displayTime",DateUtils.timeStamp2Date(timeFormat,"M月d日"));
                    intent.putExtra("startTime",selectDate);
                    intent.putExtra("count",count);
                    intent.putExtra("foodHabitsTime",foodHabitsTime);
                    context.startActivity(intent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        isLoadComplete = loadComplete;
    }

    public int getArticleType() {
        return articleType;
    }

    /**
     * Read each time an article row is opened or praised, so a change takes effect on the next
     * tap.
     */
    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    /**
     * Read each time a type-15 row is opened or praised, so a change takes effect on the next tap.
     */
    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public int getCount() {
        return count;
    }

    /**
     * Read when ClassGoOnActivity is launched, so set it before the check-in buttons are used.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getDietStatus() {
        return dietStatus;
    }

    public void setDietStatus(int dietStatus) {
        this.dietStatus = dietStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnRecyclerViewItemClickListener(AffectionRecyclerViewItemListener affectionRecyclerViewItemListener){
        this.onItmListener=affectionRecyclerViewItemListener;
    }
    /**
     * Clears both per-position maps because their keys are positions in the old list. No notify
     * call is made here, so the view keeps showing old rows until the caller notifies.
     */
    public void setData(List<AffectionBaseEntity> data) {
        mPositionsAndStates.clear();
        mCheckStates.clear();
        this.data=data;
    }
    /**
     * Returns the live list, not a copy; addfllowData edits rows through this getter.
     */
    public List<AffectionBaseEntity> getData() {
        return data;
    }

    /**
     * 增加数据
     * @param data
     */
    public void addData(List<AffectionBaseEntity> data){
        // Appends to the held list without a notify call. Existing positions do not move, so the
        // per-position maps stay valid.
        this.data.addAll(data);
    }
    /**
     * 增加专家卡片
     */
    public void addfllowData( final boolean isRecommand, final boolean isChange,final int positionn, final boolean fromAffection){
        // Marks a request as in flight before it is sent.
        isLoadComplete=true;
        // isChange asks for a replacement card set; otherwise this is a first load or a pull-down
        // load. The callbacks arrive later, when the list may have changed, which is why positionn
        // is range-checked below.
        affectionGetDataModel.requestAllFollowExpertList(isChange, new BackResultInterface<AffectionFollowExpertEntity, String>() {
            @Override
            public void result(AffectionFollowExpertEntity expertEntity) {
                List<AffectionBaseEntity> itemEntity=getData();
                //更换
                if(isChange){
                    //服务器校验更换次数
                    if(!expertEntity.isIsExpertCard()&&!fromAffection){
                        // Shown only when the server reports no expert card and the call did not
                        // come from the feed.
                        ElneriaToast.showBlackToast(context,expertEntity.getIsChangeDesc());
                    }
                    //更换完成需要校验是否还有数据，没有则删除此UI
                    if(expertEntity.getExpertCard()==null||expertEntity.getExpertCard().size()<=0){
                        // An empty result removes the card row only if positionn still points at
                        // an AffectionFollowExpertEntity. Everything is then rebound because the
                        // rows after it shift.
                        if(positionn<itemEntity.size()&&itemEntity.get(positionn) instanceof AffectionFollowExpertEntity) {
                            itemEntity.remove(positionn);
                        }
                        notifyDataSetChanged();
                        return;
                    }else{
                        //专家卡更换只用更新最新的卡，其它都一样不需改变
                        if(positionn>=itemEntity.size()) {
                            // A positionn past the end means the list shrank, so nothing is
                            // updated.
                            return;
                        }
                        ((AffectionFollowExpertEntity) itemEntity.get(positionn)).setExpertCard(expertEntity.getExpertCard());
                        ((AffectionFollowExpertEntity) itemEntity.get(positionn)).setIsChange(expertEntity.isIsChange());
                        ((AffectionFollowExpertEntity) itemEntity.get(positionn)).setHeadPortraitList(expertEntity.getHeadPortraitList());
                        ((AffectionFollowExpertEntity) itemEntity.get(positionn)).setMoreExpert(expertEntity.isMoreExpert());
                        ((AffectionFollowExpertEntity) itemEntity.get(positionn)).setIsChangeDesc(expertEntity.getIsChangeDesc());
                        // The fields copied above replace the card row's cards, change flag,
                        // portraits, more flag and description in place, and only that row is
                        // rebound. The casts assume the row at positionn is still an
                        // AffectionFollowExpertEntity.
                        int datascount = positionn;
                        if (datascount >= 0) {
                            notifyItemChanged(datascount);
                        }
                    }
                }
                //初始加载和下拉加载
                else{
                    // The discover-friend entity takes its portraits from the same response, and
                    // articleType 12 maps it to ItemViewHolderDiscoverFriend.
                    AffectionFindEntity affectionFindEntity =new AffectionFindEntity();
                    affectionFindEntity.setHeadPortraitList(expertEntity.getHeadPortraitList());
                    affectionFindEntity.setArticleType(12);//发现好友项
                    //服务器返回更多，则添加发现直接添加在最前面
                    if(expertEntity.isMoreExpert()){
                        // Inserted at the top only when the server reports more experts. This
                        // shifts every row by one before the card insert below computes its index.
                        itemEntity.add(0, affectionFindEntity);
                        notifyItemInserted(0);
                        // Rebinds every row so that each HolderEntity tag picks up its shifted
                        // position.
                        notifyItemRangeChanged(0, getItemCount());
                    }
                    // articleType 13 maps the response itself to ItemViewHolderCardFind. It is
                    // added only when it carries at least one card.
                    expertEntity.setArticleType(13);//专家列表
                    //专家卡列表不为空才添加，否则就不添加
                    if(expertEntity.getExpertCard()!=null&&expertEntity.getExpertCard().size()>0) {
                        //代表精选一下布局处理
                        if(isRecommand){
                            // The recommend layout puts the card at index 4, or at the end of a
                            // shorter list. With 2 rows the card goes to index 2, the list becomes
                            // 3, and size-1 = 2 is notified. With 6 rows it goes to index 4, the
                            // list becomes 7, and 4 is notified.
                            if(itemEntity.size()>=4) {
                                itemEntity.add(4, expertEntity);//插入数据到页面
                            }else{
                                itemEntity.add(itemEntity.size(), expertEntity);//插入数据到页面
                            }
                            if(itemEntity.size()<5){
                                notifyItemInserted(itemEntity.size()-1);
                            }else{
                                notifyItemInserted(4);
                            }

                        }
                        //关注动态推荐专家卡布局
                        else{
                            // The follow layout does the same at index 3. With 2 rows the card
                            // lands at 2 and size-1 is notified; with 3 or more rows it lands at 3
                            // and 3 is notified.
                            if(itemEntity.size()>=3) {
                                itemEntity.add(3, expertEntity);//插入数据到页面
                            }else{
                                itemEntity.add(itemEntity.size(), expertEntity);//插入数据到页面
                            }
                            if(itemEntity.size()<4){
                                notifyItemInserted(itemEntity.size()-1);
                            }else{
                                notifyItemInserted(3);
                            }
                        }
                        // A full-range rebind, so positions stored in tags and entities match the
                        // list after the inserts.
                        notifyItemRangeChanged(0, getItemCount());
                    }
                }
                // Reached only when the result path runs to this point.
                isLoadComplete=false;
            }

            @Override
            public void error(String error) {
                // On error, a change request rebinds its card row; an error on a first load
                // changes nothing.
                isLoadComplete=false;
                //更换
                if(isChange){
                    int datascount = positionn;
                    if (datascount >= 0) {
                        notifyItemChanged(positionn);
                    }
                }
            }
        });
    }
    /**
     * viewType is the row's articleType from getItemViewType. The text, card-label, dynamic and
     * article holders share mCheckStates, and all but the article holder also share
     * mPositionsAndStates and receive the current etvWidth. Types 6 and 8 share one holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ItemViewHolderEssay(mCheckStates,etvWidth,mPositionsAndStates,
                        context,
                        mLayoutInflater.inflate(R.layout.affection_item_essay, parent, false),
                        onCheckedChangeListener,onItemClick,listenerOhter);
                break;
            case 1:
                holder = new ItemViewHolderBase(type,mCheckStates,etvWidth,mPositionsAndStates,
                        context,
                        mLayoutInflater.inflate(R.layout.affection_item_base, parent, false),
                        onCheckedChangeListener,onItemClick,listenerOhter,this);
                break;
            case 2:
                holder = new ItemViewHolderCardLabel(mCheckStates,etvWidth,mPositionsAndStates,
                        context,
                        mLayoutInflater.inflate(R.layout.affection_card_label, parent, false),
                        onCheckedChangeListener,onItemClick,listenerOhter,this,onTouchListener);
                break;
            case 3://减脂训练营
                holder = new ItemViewHolderFatBurn(context,
                        mLayoutInflater.inflate(R.layout.affection_item_fat_burn_campxml, parent, false),
                        listenerOhter);
                break;
            case 4:
                holder=new ItemViewHolderFriends(context,
                        mLayoutInflater.inflate(R.layout.affection_friends_item, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 5:
                holder=new ItemViewHolderEmpty(context,
                        mLayoutInflater.inflate(R.layout.affection_empty, parent, false),
                        listenerOhter);
                break;
            case 6://打卡入口
            case 8:
                holder=new ItemViewHolderCheckInMessage(context,
                        mLayoutInflater.inflate(R.layout.check_in_welcome_layout, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 7://继续打卡
                holder=new ItemViewHolderCheckInGoOn(context,
                        mLayoutInflater.inflate(R.layout.check_in_continue_layout, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 9://无打卡记录
                holder=new ItemViewHolderCheckInEmpty(context,
                        mLayoutInflater.inflate(R.layout.check_in_empty_layout, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 10://打卡时间
                holder=new ItemViewHolderCheckInTime(context,
                        mLayoutInflater.inflate(R.layout.check_in_time_layout, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 11://今日无打卡
                holder=new ItemViewHolderCheckInTodayEmpty(context,
                        mLayoutInflater.inflate(R.layout.check_in_today_empty_layout, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 12:
                holder = new ItemViewHolderDiscoverFriend(context, mLayoutInflater.inflate(R.layout.affection_item_discover_friend, parent, false),cardlistener);
                break;
            case 13:
                holder = new ItemViewHolderCardFind(context,
                        mLayoutInflater.inflate(R.layout.affection_expert_card, parent, false),
                        cardlistener);
                break;
            case 14:
                holder = new ItemViewHolderArticle(mCheckStates,
                        context, mLayoutInflater.inflate(R.layout.profile_article_item_layout, parent, false),
                        onItemClick,listenerOhter,onCheckedChangeListener);
                break;
            case 15:
                holder = new ItemViewHolderDynamic(mCheckStates,etvWidth,mPositionsAndStates,
                        context,
                        mLayoutInflater.inflate(R.layout.profile_dynamic_item_layout, parent, false),
                        onCheckedChangeListener,onItemClick,listenerOhter,this);
                break;
            case 16:
                holder = new ItemViewHolderTopic(context,
                        mLayoutInflater.inflate(R.layout.profile_topic_list_item, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 17:
                holder = new ItemViewOriginalArticle(context,
                        mLayoutInflater.inflate(R.layout.profile_original_article_item, parent, false),
                        onItemClick,listenerOhter);
                break;
            case 18:
                holder = new ItemStudentDynamicEmptyHolder(mLayoutInflater.inflate(R.layout.layout_student_dynamic_empty, parent, false));
                break;
            case 19:
                holder
                        = new ItemViewHolderColumnist(context,
                        mLayoutInflater.inflate(R.layout.profile_columnist_list_item, parent, false),
                        onItemClick,listenerOhter);
                break;
            default:
                // Any other articleType gets a plain BaseHolder with the base layout.
                // onBindViewHolder has no branch for it, so it stays as inflated.
                holder=new BaseHolder(mLayoutInflater.inflate(R.layout.affection_item_base, parent, false));
                break;
        }
        return holder;
    }
    /**
     * Builds a new HolderEntity on each bind with position, type and id, and also stamps the
     * position onto the entity; refreshTextView later reads that stamped position. Holders are
     * matched by class, and each cast assumes the row's model class matches the articleType that
     * chose the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderEntity item = new HolderEntity();
        item.setPosition(position);
        item.setType(data.get(position).getArticleType());
        item.setId(data.get(position).getItemId());
        data.get(position).setPosition(position);
        if(holder instanceof ItemViewHolderBase){
            ((ItemViewHolderBase)holder).refrashView((LongSentenceEntity) data.get(position), item);
        }else if(holder instanceof ItemStudentDynamicEmptyHolder){
            ((ItemStudentDynamicEmptyHolder)holder).refreshView();
        }
        else if(holder instanceof ItemViewHolderCardLabel){
            ((ItemViewHolderCardLabel)holder).refrashView((StudentDynamicBean.RecordListBean) data.get(position),item);
        }
        else if(holder instanceof ItemViewHolderEssay){
            ((ItemViewHolderEssay)holder).refrashView((LongSentenceEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderFatBurn){
            ((ItemViewHolderFatBurn)holder).refrashView((FatBurnCampEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderFriends){
            ((ItemViewHolderFriends)holder).refrashView((AffectionFriendInfor) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderEmpty){
            ((ItemViewHolderEmpty)holder).refrashView((AffectionEmpty) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderCheckInMessage){
            ((ItemViewHolderCheckInMessage)holder).refrashView(data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderCheckInGoOn){
            ((ItemViewHolderCheckInGoOn)holder).refrashView((FoodCheckinGoOn) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderCheckInEmpty){
            ((ItemViewHolderCheckInEmpty)holder).refrashView((FoodCheckInEmpty) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderCheckInTime){
            ((ItemViewHolderCheckInTime)holder).refrashView((FoodCheckTime) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderCheckInTodayEmpty){
            ((ItemViewHolderCheckInTodayEmpty)holder).refrashView((FoodCheckTodayEmpty) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderDiscoverFriend){
            ((ItemViewHolderDiscoverFriend)holder).refrashView((AffectionFindEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderCardFind){
            ((ItemViewHolderCardFind)holder).refrashView((AffectionFollowExpertEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderArticle){
            ((ItemViewHolderArticle)holder).refreshView((ProfileArticleEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderDynamic){
            ((ItemViewHolderDynamic)holder).refreshView((ProfileDynamicEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderTopic){
            ((ItemViewHolderTopic)holder).refreshView((ProfileTopicEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewOriginalArticle){
            ((ItemViewOriginalArticle)holder).refreshView((ProfileOriginalArticleEntity) data.get(position), item);
        }
        else if(holder instanceof ItemViewHolderColumnist){
            ((ItemViewHolderColumnist)holder).refreshView((ColumnistEntity) data.get(position), item);
        }
    }
    /**
     * Praise toggle handler shared by the holders that receive it. It updates the entity and the
     * count text at once, disables the button, and sends the praise or unpraise request.
     * mCheckStates changes only after the server accepts.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Locks on the listener object itself, so the state check and request setup of one
            // toggle finish before those of another toggle begin when calls arrive from more than
            // one thread.
            synchronized (onCheckedChangeListener) {
                final HolderEntity item = (HolderEntity) buttonView.getTag();
                if(item != null) {
                    // A stale position triggers a full rebind, and the toggle is ignored.
                    if(item != null && item.getPosition() >= data.size()) {
                        notifyDataSetChanged();
                        return;
                    }
                    // This comparison absorbs programmatic setChecked calls. When the error
                    // callback restores the previous state, the listener runs again with it.
                    // mCheckStates was never updated, so it still holds that state and no second
                    // request is sent. The same comparison skips a rebind that sets the recorded
                    // state.
                    if (mCheckStates.get(item.getPosition())==isChecked){
                        // A position with nothing recorded reads false. An uncheck arriving at
                        // such a position therefore ends here, while a check goes on to send a
                        // request.
                        return;
                    }else{
                        AffectionBaseEntity entity =  data.get(item.getPosition());
                        // Only the USER2 states reach the request. The FREE2 states do nothing and
                        // the visitor states show the login dialog; in those cases the entity and
                        // mCheckStates are left as they were.
                        if (app!=null){
                            LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
                            switch (loginState) {
                                case FREE2NOTROLE:
                                case FREE2ROLE:
                                    break;
                                case USER2VISITOR:
                                case USER2USER:
                                    // This switch uses articleType to update the model and the
                                    // visible count. The request further down picks its call by
                                    // the entity's class instead.
                                    switch (entity.getArticleType()){
                                        case 0:
                                        case 1://长文与短文
                                            ((LongSentenceEntity) entity).setIsPraise(isChecked);
                                            // The count moves by one with the new state. A row at
                                            // 999 that gets liked reaches 1000, which falls into
                                            // the thousands branch below.
                                            if (isChecked) {
                                                ((LongSentenceEntity) entity).setPraise(((LongSentenceEntity) entity).getPraise() + 1);
                                            } else {
                                                ((LongSentenceEntity) entity).setPraise(((LongSentenceEntity) entity).getPraise() - 1);
                                            }
                                            // The button's parent must be a RelativeLayout that
                                            // holds the point_count TextView. The count is written
                                            // there directly, not through a rebind.
                                            RelativeLayout outerView = (RelativeLayout) buttonView.getParent();
                                            if (outerView != null) {
                                                TextView targetTextView = (TextView) outerView.findViewById(R.id.point_count);
                                                // Below 1000 the raw number is shown. From 1000 to
                                                // 9999 it is divided by 1000, and from 10000 up by
                                                // 10000, and the ModUtils.caclutSaveOnePoint output
                                                // fills the matching string resource. For 2500 the
                                                // value passed is 2.5, and for 123456 it is 12.3456.
                                                if (((LongSentenceEntity) entity).getPraise() < 1000) {
                                                    targetTextView.setText(((LongSentenceEntity) entity).getPraise() + "");
                                                } else if (((LongSentenceEntity) entity).getPraise() >= 1000 && ((LongSentenceEntity) entity).getPraise() < 10000) {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count3), ModUtils.caclutSaveOnePoint(((LongSentenceEntity) entity).getPraise() / 1000.0f) + ""));
                                                } else {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count4), ModUtils.caclutSaveOnePoint(((LongSentenceEntity) entity).getPraise() / 10000.0f) + ""));
                                                }
                                            }
                                            break;
                                        case 2://打卡点赞
                                            // Check-in rows keep the praise flag and count on the
                                            // nested CheckInBean, not on the record.
                                            StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) entity;
                                            StudentDynamicBean.RecordListBean.CheckInBean checkIn = record.getCheckIn();
                                        checkIn.setIsPraise(isChecked);
                                        if (isChecked) {
                                            checkIn.setPraise(checkIn.getPraise() + 1);
                                        } else {
                                                checkIn.setPraise(checkIn.getPraise() - 1);
                                            }
                                            RelativeLayout checkInOuterView = (RelativeLayout) buttonView.getParent();
                                            if (checkInOuterView != null) {
                                                TextView targetTextView = (TextView) checkInOuterView.findViewById(R.id.point_count);
                                                if (checkIn.getPraise() < 1000) {
                                                    targetTextView.setText(checkIn.getPraise() + "");
                                                } else if (checkIn.getPraise() >= 1000 && checkIn.getPraise() < 10000) {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count3), ModUtils.caclutSaveOnePoint(checkIn.getPraise() / 1000.0f) + ""));
                                                } else {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count4), ModUtils.caclutSaveOnePoint(checkIn.getPraise() / 10000.0f) + ""));
                                                }
                                            }
                                            break;
                                        case 15:
                                            ((ProfileDynamicEntity) entity).setIsPraise(isChecked);
                                            // Type-15 praise is also published through
                                            // DynamicDataChange as a type-1 RefreshPraiseOrDelete
                                            // carrying the id, new flag, new count and a refresh
                                            // code chosen by dynamicType. Inside this switch the
                                            // local named data hides the adapter's list; code
                                            // after the switch sees the field again.
                                            RefreshPraiseOrDelete data = new RefreshPraiseOrDelete();
                                            data.setType(1);
                                            if (isChecked) {
                                                ((ProfileDynamicEntity) entity).setPraise(((ProfileDynamicEntity) entity).getPraise() + 1);
                                                data.setId(item.getId());
                                                data.setIsPraise(true);
                                                data.setPraiseNumber(((ProfileDynamicEntity) entity).getPraise());
                                                if (dynamicType==0) {
                                                    data.setRefreshType(4100);
                                                } else {
                                                    data.setRefreshType(4103);
                                                }
                                            } else {
                                                ((ProfileDynamicEntity) entity).setPraise(((ProfileDynamicEntity) entity).getPraise() - 1);
                                                data.setId(item.getId());
                                                data.setIsPraise(false);
                                                data.setPraiseNumber(((ProfileDynamicEntity) entity).getPraise());
                                                if (dynamicType==0) {
                                                    data.setRefreshType(4100);
                                                } else {
                                                    data.setRefreshType(4103);
                                                }
                                            }
                                            // Published before the request is sent. On error,
                                            // revertPraise restores this entity, and no corrected
                                            // update is published.
                                            DynamicDataChange.getInstance().notifyDataChange(data);
                                            RelativeLayout dynamicOuterView = (RelativeLayout) buttonView.getParent();
                                            if (dynamicOuterView != null) {
                                                TextView targetTextView = (TextView) dynamicOuterView.findViewById(R.id.point_count);
                                                if (((ProfileDynamicEntity) entity).getPraise() < 1000) {
                                                    targetTextView.setText(((ProfileDynamicEntity) entity).getPraise() + "");
                                                } else if (((ProfileDynamicEntity) entity).getPraise() >= 1000 && ((ProfileDynamicEntity) entity).getPraise() < 10000) {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count3), ModUtils.caclutSaveOnePoint(((ProfileDynamicEntity) entity).getPraise() / 1000.0f) + ""));
                                                } else {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count4), ModUtils.caclutSaveOnePoint(((ProfileDynamicEntity) entity).getPraise() / 10000.0f) + ""));
                                                }
                                            }
                                            break;
                                        // Article rows write to the article_praise_count view
                                        // instead of point_count, and their refresh code depends
                                        // on articleType.
                                        case 14:
                                            ((ProfileArticleEntity) entity).setIsPraise(isChecked);
                                            RefreshPraiseOrDelete newData = new RefreshPraiseOrDelete();
                                            newData.setType(1);
                                            if (isChecked) {
                                                ((ProfileArticleEntity) entity).setPraise(((ProfileArticleEntity) entity).getPraise() + 1);
                                                newData.setId(item.getId());
                                                newData.setIsPraise(true);
                                                newData.setPraiseNumber(((ProfileArticleEntity) entity).getPraise());
                                                if (articleType == 0) {
                                                    newData.setRefreshType(4101);
                                                } else {
                                                    newData.setRefreshType(4105);
                                                }
                                            } else {
                                                ((ProfileArticleEntity) entity).setPraise(((ProfileArticleEntity) entity).getPraise() - 1);
                                                newData.setId(item.getId());
                                                newData.setIsPraise(false);
                                                newData.setPraiseNumber(((ProfileArticleEntity) entity).getPraise());
                                                if (articleType == 0) {
                                                    newData.setRefreshType(4101);
                                                } else {
                                                    newData.setRefreshType(4105);
                                                }
                                            }
                                            DynamicDataChange.getInstance().notifyDataChange(newData);
                                            RelativeLayout profileOuterView = (RelativeLayout) buttonView.getParent();
                                            if (profileOuterView != null) {
                                                TextView targetTextView = (TextView) profileOuterView.findViewById(R.id.article_praise_count);
                                                if (((ProfileArticleEntity) entity).getPraise() < 1000) {
                                                    targetTextView.setText(((ProfileArticleEntity) entity).getPraise() + "");
                                                } else if (((ProfileArticleEntity) entity).getPraise() >= 1000 && ((ProfileArticleEntity) entity).getPraise() < 10000) {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count3), ModUtils.caclutSaveOnePoint(((ProfileArticleEntity) entity).getPraise() / 1000.0f) + ""));
                                                } else {
                                                    targetTextView.setText(String.format(context.getString(R.string.prfile_article_read_count4), ModUtils.caclutSaveOnePoint(((ProfileArticleEntity) entity).getPraise() / 10000.0f) + ""));
                                                }
                                            }
                                            break;
                                    }
                                    // Both callbacks re-enable the button that is disabled just
                                    // below, before the request goes out. Only success records the
                                    // new state. Error restores the previous checked state and
                                    // count, which re-enters this listener and returns early at
                                    // the state check.
                                    ElneriaCallBack callBack = new ElneriaCallBack() {
                                        @Override
                                        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
                                            buttonView.setChecked(!isChecked);
                                            // revertPraise undoes the count step made above.
                                            // notifyItemChanged then redraws the row from the
                                            // restored entity, since the count text had been
                                            // written directly.
                                            revertPraise(entity, isChecked);
                                            buttonView.setEnabled(true);
                                            // The position is checked again because the list may
                                            // have shrunk while the request was out.
                                            if (item.getPosition() < data.size()) {
                                                notifyItemChanged(item.getPosition());
                                            }
                                        }
                                        @Override
                                        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                                            buttonView.setEnabled(true);
                                            // The key is the position captured when the toggle
                                            // happened.
                                            mCheckStates.put(item.getPosition(), isChecked);
                                        }
                                    };
                                    // Disabled before the request, so the button cannot be toggled
                                    // again until one of the callbacks runs.
                                    buttonView.setEnabled(false);
                                    if(isChecked){
                                        // Each branch checks the row's class. Check-in rows use
                                        // the check-in praise calls with the check id and owner
                                        // id. LongSentenceEntity, ProfileDynamicEntity and
                                        // ProfileArticleEntity rows use the generic praise call
                                        // with the tag id.
                                        if (data.get(item.getPosition()) instanceof StudentDynamicBean.RecordListBean){
                                            StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) entity;
                                            StudentDynamicBean.RecordListBean.CheckInBean checkIn = record.getCheckIn();
                                            affectionGetDataModel.requestCheckPraise(AppUtil.getUserId(context), checkIn.getCheckId(), checkIn.getUserId(), callBack);
                                        }else if (data.get(item.getPosition()) instanceof LongSentenceEntity) {
                                            affectionGetDataModel.requestPraise(AppUtil.getUserId(context),item.getId(),callBack);
                                        } else if (data.get(item.getPosition()) instanceof ProfileDynamicEntity) {
                                            affectionGetDataModel.requestPraise(AppUtil.getUserId(context),item.getId(),callBack);
                                        } else if (data.get(item.getPosition()) instanceof ProfileArticleEntity) {
                                            affectionGetDataModel.requestPraise(AppUtil.getUserId(context),item.getId(),callBack);
                                        }
                                    }else if(!isChecked){
                                        if (data.get(item.getPosition()) instanceof StudentDynamicBean.RecordListBean){
                                            StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) entity;
                                            StudentDynamicBean.RecordListBean.CheckInBean checkIn = record.getCheckIn();
                                            affectionGetDataModel.requestCheckPraiseDelete(AppUtil.getUserId(context), checkIn.getCheckId(), checkIn.getUserId(), callBack);
                                        }else if (data.get(item.getPosition()) instanceof LongSentenceEntity) {
                                            affectionGetDataModel.requestPraiseDelete(AppUtil.getUserId(context),item.getId(),callBack);
                                        } else if (data.get(item.getPosition()) instanceof ProfileDynamicEntity) {
                                            affectionGetDataModel.requestPraiseDelete(AppUtil.getUserId(context),item.getId(),callBack);
                                        } else if (data.get(item.getPosition()) instanceof ProfileArticleEntity) {
                                            affectionGetDataModel.requestPraiseDelete(AppUtil.getUserId(context),item.getId(),callBack);
                                        }
                                    }
                                    break;
                                case VISITOR2USER:
                                case VISTOR2VISITOR:
                                    showBottomDialog();
                                    break;
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Undoes the optimistic change after a failed request. delta reverses the earlier step: a
     * failed like (isChecked true) subtracts one, a failed unlike adds one, and the flag goes back
     * to !isChecked. Dispatch is by class, and entities of other classes are left unchanged.
     */
    private void revertPraise(AffectionBaseEntity entity, boolean isChecked) {
        int delta = isChecked ? -1 : 1;
        if (entity instanceof LongSentenceEntity) {
            ((LongSentenceEntity) entity).setIsPraise(!isChecked);
            ((LongSentenceEntity) entity).setPraise(((LongSentenceEntity) entity).getPraise() + delta);
        } else if (entity instanceof StudentDynamicBean.RecordListBean) {
            StudentDynamicBean.RecordListBean.CheckInBean checkIn = ((StudentDynamicBean.RecordListBean) entity).getCheckIn();
            checkIn.setIsPraise(!isChecked);
            checkIn.setPraise(checkIn.getPraise() + delta);
        } else if (entity instanceof ProfileDynamicEntity) {
            ((ProfileDynamicEntity) entity).setIsPraise(!isChecked);
            ((ProfileDynamicEntity) entity).setPraise(((ProfileDynamicEntity) entity).getPraise() + delta);
        } else if (entity instanceof ProfileArticleEntity) {
            ((ProfileArticleEntity) entity).setIsPraise(!isChecked);
            ((ProfileArticleEntity) entity).setPraise(((ProfileArticleEntity) entity).getPraise() + delta);
        }
    }
    /**
     * articleType doubles as the view type, so a row gets a full holder only if its value is one
     * that onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getArticleType();
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if(data != null)
            return data.size();
        return 0;
    }
    /**
     * Applies a praise update (type 1) or comment update (type 2) raised elsewhere to the row that
     * AffectionGetDataModel.getPosition finds. A result of -1 means no matching row, and nothing
     * changes. ProfileArticleEntity rows are not touched here; updateProfileItem covers them.
     */
    public void updateItem (RefreshPraiseOrDelete updater){

        int position = AffectionGetDataModel.getPosition(data,updater);
        if(position == -1)
            return;
        AffectionBaseEntity item = data.get(position);
        // Praise updates copy both the flag and the absolute count from the updater, replacing the
        // local count.
        if(updater.getType() == 1) {
            if(item instanceof LongSentenceEntity) {
                LongSentenceEntity LSEntity = (LongSentenceEntity) item;
                LSEntity.setIsPraise(updater.isIsPraise());
                LSEntity.setPraise(updater.getPraiseNumber());
            }
            else if(item instanceof StudentDynamicBean.RecordListBean) {
                StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) item;
                record.getCheckIn().setIsPraise(updater.isIsPraise());
                record.getCheckIn().setPraise(updater.getPraiseNumber());
            }else if(item instanceof ProfileDynamicEntity) {
                ProfileDynamicEntity entity = (ProfileDynamicEntity) item;
                entity.setIsPraise(updater.isIsPraise());
                entity.setPraise(updater.getPraiseNumber());
            }
        }
        else if(updater.getType() == 2){
            if(item instanceof LongSentenceEntity) {
                LongSentenceEntity LSEntity = (LongSentenceEntity) item;
                LSEntity.setComment(updater.getCommentNumber());
            }
            else if(item instanceof StudentDynamicBean.RecordListBean) {
                StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) item;
                record.getCheckIn().setComment(updater.getCommentNumber());
            }else if(item instanceof ProfileDynamicEntity) {
                ProfileDynamicEntity entity = (ProfileDynamicEntity) item;
                entity.setComment(updater.getCommentNumber());
            }
        }
        // Runs for any row that was found, even when the update type or the row class matched no
        // branch.
        notifyItemChanged(position);
    }

    /**
     * Works like updateItem, but finds the row with getPositionById and also updates
     * ProfileArticleEntity rows.
     */
    public void updateProfileItem (RefreshPraiseOrDelete updater){

        int position = AffectionGetDataModel.getPositionById(data,updater);
        if(position == -1)
            return;
        AffectionBaseEntity item = data.get(position);
        if(updater.getType() == 1) {
            if(item instanceof LongSentenceEntity) {
                LongSentenceEntity LSEntity = (LongSentenceEntity) item;
                LSEntity.setIsPraise(updater.isIsPraise());
                LSEntity.setPraise(updater.getPraiseNumber());
            }
            else if(item instanceof StudentDynamicBean.RecordListBean) {
                StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) item;
                record.getCheckIn().setIsPraise(updater.isIsPraise());
                record.getCheckIn().setPraise(updater.getPraiseNumber());
            }else if(item instanceof ProfileDynamicEntity) {
                ProfileDynamicEntity entity = (ProfileDynamicEntity) item;
                entity.setIsPraise(updater.isIsPraise());
                entity.setPraise(updater.getPraiseNumber());
            }else if(item instanceof ProfileArticleEntity) {
                ProfileArticleEntity entity = (ProfileArticleEntity) item;
                entity.setIsPraise(updater.isIsPraise());
                entity.setPraise(updater.getPraiseNumber());
            }
        }
        else if(updater.getType() == 2){
            if(item instanceof LongSentenceEntity) {
                LongSentenceEntity LSEntity = (LongSentenceEntity) item;
                LSEntity.setComment(updater.getCommentNumber());
            }
            else if(item instanceof StudentDynamicBean.RecordListBean) {
                StudentDynamicBean.RecordListBean record = (StudentDynamicBean.RecordListBean) item;
                record.getCheckIn().setComment(updater.getCommentNumber());
            }else if(item instanceof ProfileDynamicEntity) {
                ProfileDynamicEntity entity = (ProfileDynamicEntity) item;
                entity.setComment(updater.getCommentNumber());
            }else if(item instanceof ProfileArticleEntity) {
                ProfileArticleEntity entity = (ProfileArticleEntity) item;
                entity.setComment(updater.getCommentNumber());
            }
        }
        notifyItemChanged(position);
    }

    /**
     * position must be a valid index. The range change from position to the end rebinds the rows
     * after it, so their tags are rebuilt with the shifted positions.
     */
    public void deleteItem(int position){
        notifyItemRemoved(position);//删除动画
        notifyItemRangeChanged(position, getItemCount());
        data.remove(position);
    }
    /**
     * Opens AddFriendActivity in the USER2 states and shows the login dialog for visitors. It does
     * nothing in the FREE2 states or when app is null.
     */
    public void checkState(){
        if (app!=null){
            LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
            switch (loginState) {
                case FREE2NOTROLE:
                case FREE2ROLE:
                    break;
                case USER2VISITOR:
                case USER2USER:
                    Intent intent1 = new Intent(context, AddFriendActivity.class);
                    context.startActivity(intent1);
                    break;
                case VISTOR2VISITOR:
                case VISITOR2USER:
                    showBottomDialog();
                    break;
            }
        }
    }
    //点击关注
    public void checkStateAttention(View view){
        // Expert-card follow with the same login gating as checkState. The view's ExpertCardBean
        // tag supplies the user id, and an untagged view does nothing.
        if (app!=null){
            LoginServer.LoginState loginState=LoginServer.getLoginState(app.getCurrentUser(),app.getCurrentRole());
            switch (loginState) {
                case FREE2NOTROLE:
                case FREE2ROLE:
                    break;
                case USER2VISITOR:
                case USER2USER:
                    if(view.getTag()==null){
                        return;
                    }
                    AffectionFollowExpertEntity.ExpertCardBean cardInfor=(AffectionFollowExpertEntity.ExpertCardBean)view.getTag();
                    following(view,cardInfor.getUserId());
                    break;
                case VISTOR2VISITOR:
                case VISITOR2USER:
                    showBottomDialog();
                    break;
            }
        }
    }
    /**
     * 游客登录提示弹框
     */
    public void showBottomDialog(){
        // A new dialog is built on each call, and only its two buttons dismiss it.
        DialogFactory dialogFactory=new DialogFactory(context, R.style.bottom_dialog);
        // The message, a colour string, the positive label and the negative label go into the
        // two-button bottom layout.
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,
                new SpannableString(context.getString(R.string.bottom_text_visitor_3)),
                "#00AFF0", context.getString(R.string.bottom_text_regist_login),context.getString(R.string.body_measure_cancel));
        // The positive button dismisses first, then starts the login or register flow with the
        // adapter's context.
        dialogFactory.setPositiveButton((dialog1, which) -> {
            dialogFactory.dismiss();
            LoginServer.startLoginOrRegister(context);
        });
        dialogFactory.setNegativeButton((dialog1, which) ->  dialogFactory.dismiss());
        dialogFactory.show();
    }
    //关注follow
    private void following(View view, final long userId) {
        // view must be a TextView, and its current text picks the action. The attention string
        // sends a follow, the followed or mutual-concern text sends an unfollow, and any other
        // text sends nothing.
        final TextView textView = (TextView) view;
        if (textView!=null&&textView.getText().equals(context.getString(R.string.attention))) {
            CommunityApi.addAttention(context, app.getUserId_2(),userId, new ElneriaCallBack() {
                @Override
                public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
                    String message = responseEntity != null && responseEntity.getMessage() != null ? responseEntity.getMessage() : e.getMessage();
                    ElneriaToast.showBlackToast(context, message);
                }
                @Override
                public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                    // A response without "relationship" changes nothing. If reading the value
                    // fails, relationship stays 1. The new value restyles this button and updates
                    // every LongSentenceEntity row of the same user.
                    if (responseEntity.getResp().has("relationship")) {
                        int relationship = 1;
                        try {
                            relationship = responseEntity.getResp().getInt("relationship");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refreshTextView(relationship, textView);
                        refreshAllRelationShip(relationship, userId);
                    }
                }
            });
        } else if (textView!=null&&(textView.getText().equals(context.getString(R.string.followed))|| textView.getText().equals(context.getString(R.string.mutual_concern)))) {
            CommunityApi.delAttention(context, app.getUserId_2(), userId, new ElneriaCallBack() {
                @Override
                public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
                    String message = responseEntity != null && responseEntity.getMessage() != null ? responseEntity.getMessage() : e.getMessage();
                    ElneriaToast.showBlackToast(context, message);
                }

                @Override
                public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                    if (responseEntity.getResp().has("relationship")) {
                        int relationship = 1;
                        try {
                            relationship = responseEntity.getResp().getInt("relationship");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refreshTextView(relationship, textView);
                        refreshAllRelationShip(relationship, userId);
                    }
                }
            });
        }
    }
    //refrash All
    private void refreshAllRelationShip(int relationShip, long userId) {
        // Scans every row. Only LongSentenceEntity rows whose uid equals userId get the new
        // relationship and a rebind, so rows of other classes keep their old value.
        int number = data.size();
        for (int i = 0; i < number; i++) {
            AffectionBaseEntity easeBaseNew = data.get(i);
            if (easeBaseNew instanceof LongSentenceEntity && ((LongSentenceEntity) easeBaseNew).getElneriaUid() == userId) {
                easeBaseNew.setRelationship(relationShip);
                notifyItemChanged(i);
            }
        }
    }
    //refrashOneView
    public void refreshTextView(final int relationShip, final TextView textView){
        // Takes one of two paths by tag class. An ExpertCardBean tag updates the card inside its
        // parent row and asks for a replacement expert; any other tag is read as a HolderEntity.
        if(textView == null){
            return;
        }
        if(textView.getTag() instanceof AffectionFollowExpertEntity.ExpertCardBean){
            final AffectionFollowExpertEntity.ExpertCardBean cardInfor=(AffectionFollowExpertEntity.ExpertCardBean)textView.getTag();
            int parentsize=cardInfor.getParentPosition();
            // A parentPosition or card position out of range stops here without restyling the
            // button.
            if(parentsize>=data.size()){
                return;
            }
            // The cast assumes the row at parentPosition is still the expert-card row.
            AffectionFollowExpertEntity single=(AffectionFollowExpertEntity)data.get(parentsize);
            int card=cardInfor.getPosition();
            if(card>=single.getExpertCard().size()){
                return;
            }
            (single.getExpertCard().get(card)).setRelationship(relationShip);
            // Joins the user ids of every card in the row with commas and no trailing comma: cards
            // with ids 11, 22 and 33 give "11,22,33".
            StringBuffer buffer=new StringBuffer();
            for(int u=0;u<single.getExpertCard().size();u++){
                if(u==single.getExpertCard().size()-1){
                    buffer.append((single.getExpertCard().get(u)).getUserId());
                }else{
                    buffer.append((single.getExpertCard().get(u)).getUserId()+",");
                }
            }
            //服务器接口恢复
            affectionGetDataModel.requestFollowSingleExpert(buffer.toString(), new BackResultInterface<ExpertEntity, ElneriaError>() {
                @Override
                public void result(ExpertEntity followSingle) {
                    View parent=(View)textView.getParent();
                    // A returned expert with a positive user id overwrites the tagged bean in
                    // place, with relationship 0. The card is then redrawn through a new
                    // CardViewHolder built on the button's parent view. Otherwise, and on error,
                    // only the button is restyled.
                    if(followSingle.getExpert()!=null&&followSingle.getExpert().getUserId()>0){
                        cardInfor.setRelationship(0);
                        cardInfor.setUserId(followSingle.getExpert().getUserId());
                        cardInfor.setHeadUrl(followSingle.getExpert().getHeadUrl());
                        cardInfor.setUserName(followSingle.getExpert().getUserName());
                        cardInfor.setUserType(followSingle.getExpert().getUserType());
                        cardInfor.setSex(followSingle.getExpert().getSex());
                        cardInfor.setDsc(followSingle.getExpert().getDsc());
                        ItemViewHolderCardFind.CardViewHolder holder=new ItemViewHolderCardFind.CardViewHolder(parent);
                        ItemViewHolderCardFind.refrashUi(context,holder,cardInfor);
                    }else{
                        refreshTextView(textView,relationShip);
                    }
                }
                @Override
                public void error(ElneriaError pe) {
                    refreshTextView(textView,relationShip);
                }
            });
        }else{
            // Uses the position stamped on the entity at its last bind to set the relationship,
            // then restyles the button. No rebind is triggered.
            HolderEntity entity = (HolderEntity) textView.getTag();
            AffectionBaseEntity easeBaseNew = data.get(entity.getPosition());
            data.get(easeBaseNew.getPosition()).setRelationship(relationShip);
            refreshTextView(textView,relationShip);
        }
    }

    /**
     * 0, 1 and 2 set the text and background; any other value leaves the button as it was.
     * following() compares the button text against these same three strings to choose between
     * follow and unfollow.
     */
    private void refreshTextView(TextView textView, int relationShip) {
        switch (relationShip) {
            case 0://未关注
                textView.setText(context.getString(R.string.attention));
                textView.setBackgroundResource(R.drawable.button_attention_bg_shape);
                break;
            case 1://本人已关注
                textView.setText(context.getString(R.string.followed));
                textView.setBackgroundResource(R.drawable.button_followed_bg_shape);
                break;
            case 2://互相关注
                textView.setText(context.getString(R.string.mutual_concern));
                textView.setBackgroundResource(R.drawable.button_followed_bg_shape);
                break;
        }
    }


    @Override
    public void onExpand(ExpandableTextView view) {
        // Records the view's current expand state under the tag's position in the map the holders
        // received. A tag holding NO_POSITION is skipped.
        HolderEntity temp =(HolderEntity)view.getTag();
        if(temp!=null && temp.getPosition() != RecyclerView.NO_POSITION) {
            mPositionsAndStates.put(temp.getPosition(), view.getExpandState());
        }
    }

    /**
     * Does the same bookkeeping as onExpand, for the collapsed state.
     */
    @Override
    public void onShrink(ExpandableTextView view) {
        HolderEntity temp =(HolderEntity)view.getTag();
        if(temp!=null && temp.getPosition() != RecyclerView.NO_POSITION) {
            mPositionsAndStates.put(temp.getPosition(), view.getExpandState());
        }
    }
    /**
     * Returns the live list, the same object that getData returns.
     */
    @Override
    public List<AffectionBaseEntity> getCurrentList() {
        return  data;
    }


}
