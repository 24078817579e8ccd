package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.device.DeviceUseExplainAct;
import com.elneria.activity.dynamic.AccountGenerateS3Activity;
import com.elneria.activity.dynamic.AccountGenerateSuccessActivity;
import com.elneria.activity.dynamic.CommonWebView;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.activity.dynamic.PeriodTrendActivity;
import com.elneria.activity.dynamic.RegistHasAccountActivity;
import com.elneria.activity.dynamic.StageTrendActivity;
import com.elneria.activity.dynamic.UpdateChildrenHeight;
import com.elneria.activity.dynamic.WeeklyActivity;
import com.elneria.activity.settings.BindingOrUnbundlingPhone;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.MatchResult;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.itemlistener.RecyclerViewItemListener;
import com.elneria.special.shaped.dynamic.RefreshItem;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that handles clicks, button taps and deletes on timeline items, choosing the work by
 * the entity's numeric type.
 */
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {
    private ElneriaApplication app;

    private Context mContext;
    private DynamicFragmentModel model;
    /**
     * Routes item callbacks by entity type. The buttons reuse the same type groups as the clicks.
     */
    private RecyclerViewItemListener onItemListener = new RecyclerViewItemListener() {
        @Override
        public void onItemRightClick(View view, int position, final TimeLineEntity entity) {
            // Ignores a quick second tap, so the same request or screen is not started twice.
            if (ModUtils.isFastDoubleClick()) {
                return;
            }
            // The claim record for this item under the current role, or null if there is none.
            DataClaimEntitiy data = OperationDB.selectDataClaimByLocalId(getFinalActivity(), app.getCurrentRole().getRole_id(), entity.getLocal_id());
            if (data != null) {
                data.setPosition(entity.getPosition());
                data.setAssign_role_id(entity.getMatchResult() == null ? data.getAssign_role_id() : entity.getMatchResult().getAssign_role_id());
                data.setAssign_role_name(entity.getMatchResult() == null ? data.getAssign_role_name() : entity.getMatchResult().getAssign_role_name());
            } else if (!(entity.getType() == 41
                    || entity.getType() == 61
                    || entity.getType() == 0)) {
                // Without a claim record, only types 41, 61 and 0 go on. Every other type stops
                // here, so the match types (49, 74, 43, 44, 45) always reach claimOrAddRole with a
                // non-null record.
                return;
            }
            // Later branches call into the model, so nothing is done until the model exists.
            if (model == null) {
                return;
            }
            final int type = entity.getType();
            switch (view.getId()) {
                case R.id.item_yes:
                    if (type == 0) {
                        showLoading();
                        // The loading indicator is dismissed on both success and error. An error
                        // also shows its message as a toast.
                        model.requestConfirmWeightData(entity.getLocal_id(), entity.getId(), entity.getPosition(), new BackResultInterface<Object, String>() {
                            @Override
                            public void result(Object object) {
                                dissMissLoading();
                            }

                            @Override
                            public void error(String error) {
                                dissMissLoading();
                                ElneriaToast.showBlackToast(getFinalActivity(), error);
                            }
                        }, entity.getContent());
                    } else if (type == 41) {
                        startActivity(new Intent(getFinalActivity(), BindingOrUnbundlingPhone.class).putExtra("keyFrom", 94));
                    } else if (type == 49
                            || type == 74
                            || type == 43
                            || type == 44
                            || type == 45) {
                        // The action keys come from the match result, so without one the tap ends
                        // here and no statistic is recorded.
                        if (entity.getMatchResult() == null) {
                            return;
                        }
                        claimOrAddRole(entity.getMatchResult().getAction1(), position, entity, data, entity.getMatchResult().getAssign_role_id());
                    }
                    // Recorded for every type that reaches this point, including types with no
                    // action above.
                    StatUtils.infoS3Yes(type, app);
                    break;
                case R.id.item_no:
                    if (type == 0) {
                        showLoading();
                        // The location label is set on the model before the delete request is
                        // made.
                        model.setLocation("首页");
                        model.deleteBdoyInexTips(entity.getLocal_id(), entity.getType(), position, entity.getId(), false);
                    } else if (type == 49
                            || type == 74
                            || type == 43
                            || type == 44
                            || type == 45) {
                        if (entity.getMatchResult() == null) {
                            return;
                        }
                        claimOrAddRole(entity.getMatchResult().getAction2(), position, entity, data, entity.getMatchResult().getAssign_role_id());
                    }
                    StatUtils.infoS3No(type, app);
                    break;
                case R.id.lingQu:
                    if (type == 49
                            || type == 74
                            || type == 43
                            || type == 44
                            || type == 45) {
                        if (entity.getMatchResult() == null) {
                            return;
                        }
                        claimOrAddRole(entity.getMatchResult().getAction3(), position, entity, data, entity.getMatchResult().getAssign_role_id());
                    }
                    StatUtils.infoS3Note(type, app);
                    break;
                case R.id.disincline:
                    if (type == 61) {
                        // Records the statistic, then deletes the recommendation with pushType 2.
                        StatisticsManager.statistics(app, 30100, 30246, 1, entity.getReportId() + "");
                        showLoading();
                        model.deleteRecommendTips(entity.getType(), position, entity.getId(), entity.getReportId(), 2);
                    }
                    break;
                case R.id.available:
                    // The available and unavailable buttons only record statistics; they change no
                    // state.
                    if (type == 61) {
                        StatisticsManager.statistics(app, 30100, 30244, 1, entity.getReportId() + "");
                    }
                    break;
                case R.id.unavailable:
                    if (type == 61) {
                        StatisticsManager.statistics(app, 30100, 30245, 1, entity.getReportId() + "");
                    }
                    break;
            }
        }

        private void jumpToRemindTipsAct(int type, String url) {
            // Reads the reminder switch stored per type and role under "specialtips", with the key
            // type + "_isChecked_" + role id. For type 54 and role 12 the key is
            // "54_isChecked_12".
            int consumeTipRemindSwitch = (int) SharedPreferenceUtils.getValue(getActivity(), "specialtips", type + "_isChecked_" + app.getRole_id(), Integer.class);
            HashMap<String, String> map = new HashMap<>();
            // The switch value is passed as the string "remind", so 1 becomes "1".
            map.put("remind", consumeTipRemindSwitch + "");
            WebViewUtils.jumpTipsActivity(getFinalActivity(), url, type, map);
        }

        @Override
        public void onItemClick(View v, final TimeLineEntity entity) {
            // Null entities are ignored. Statistics are recorded for every other click before
            // dispatch, even for types with no branch.
            if (entity == null) {
                return;
            }
            StatUtils.handlerStatistiscsClick(entity.getType(), app);
            if (entity.getType() == 0) {//体重记录
                goToWeightDetails(entity);
            } else if (entity.getType() == 64) {//宝宝身体数据记录点击
                StatisticsManager.statistics(app, 230000, 230031, 1, "");
                goToBabyDetails(entity);
            } else if (entity.getType() == 5) {
                Intent intent = new Intent(getFinalActivity(), DeviceUseExplainAct.class);
                startActivity(intent);
            } else if (entity.getType() == 20) {
                // A positive remote user id means an account exists. The success screen gets the
                // phone number, or the email when the phone is null or empty.
                if (app.getCurrentRole().getRemote_user_id() > 0) {
                    Intent intent = new Intent(getActivity(), AccountGenerateSuccessActivity.class);
                    String email = app.getCurrentRole().getEmail();
                    String phoneNo = app.getCurrentRole().getPhone_no();
                    if (phoneNo != null && !phoneNo.equals("")) {
                        intent.putExtra("phoneNo", phoneNo);
                    } else {
                        intent.putExtra("phoneNo", email);
                    }
                    startActivity(intent);
                } else {//没有远程账号，跳至注册
                    // With no account, the registration screen receives this item's timeline id
                    // and position.
                    Intent registIntent = new Intent(getFinalActivity(), RegistHasAccountActivity.class);
                    registIntent.putExtra("keyCode", 100000);
                    registIntent.putExtra("from", 102);
                    registIntent.putExtra("name", app.getCurrentRole().getName());
                    registIntent.putExtra(RegistHasAccountActivity.TYPE, entity.getType());
                    registIntent.putExtra("timeLineId", entity.getId());
                    registIntent.putExtra("position", entity.getPosition());
                    startActivity(registIntent);
                }
            } else if (entity.getType() == 21) {
                Intent intent = new Intent(getFinalActivity(), AccountGenerateS3Activity.class);
                intent.putExtra("deviceName", entity.getDeviceName());
                startActivity(intent);
            } else if (entity.getType() == 18) {
                // Without a MAC, the generic web view opens with type 18. With a MAC, jumpUseLatin
                // receives it.
                if (TextUtils.isEmpty(entity.getMac())) {
                    Intent intent8 = new Intent();
                    intent8.putExtra("type", 18);
                    intent8.setClass(getFinalActivity(), CommonWebView.class);
                    startActivity(intent8);
                } else {
                    WebViewUtils.jumpUseLatin(getFinalActivity(), entity.getMac());
                }
            } else if (entity.getType() == 17) {
                Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                intent8.putExtra("timeLineId", entity.getId());
                intent8.putExtra("position", entity.getPosition());
                intent8.putExtra("type", 17);
                startActivity(intent8);
            } else if (entity.getType() == 10) {

                Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                intent8.putExtra("timeLineId", entity.getId());
                intent8.putExtra("position", entity.getPosition());
                intent8.putExtra("type", 10);
                startActivity(intent8);
            } else if (entity.getType() == 8) {
                // Types 8 and 9 use the generic web view only when no URL is set. With a URL they
                // go through the reminder page.
                if (TextUtils.isEmpty(entity.getWebViewUrl())) {
                    Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                    intent8.putExtra("timeLineId", entity.getId());
                    intent8.putExtra("position", entity.getPosition());
                    intent8.putExtra("type", 8);
                    startActivity(intent8);
                } else {
                    jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
                }
            } else if (entity.getType() == 9) {
                if (TextUtils.isEmpty(entity.getWebViewUrl())) {
                    Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                    intent8.putExtra("timeLineId", entity.getId());
                    intent8.putExtra("position", entity.getPosition());
                    intent8.putExtra("type", 9);
                    startActivity(intent8);
                } else {
                    jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
                }
            } else if (entity.getType() == 22) {
                Intent intent0 = new Intent(getFinalActivity(), GoalSettingAct.class);
                // The recommended goal is read per role from the "user-Info" preferences.
                float goal_hua_shu = (float) SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info", "goal_huashu_value" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), Float.class);
                intent0.putExtra("shortcut", "bodySetting");
                intent0.putExtra("recommend_weight_goal", goal_hua_shu);
                startActivity(intent0);
            } else if (entity.getType() == 26) {
                Intent intent = new Intent(getFinalActivity(), UpdateChildrenHeight.class);
                intent.putExtra("role_id", entity.getChildrenRoleId());
                // Request code 291 marks the result of this launch.
                startActivityForResult(intent, 291);
            } else if (entity.getType() == 27) {
                // 1: virtual role, 2: baby, 0: other
                int type1 = 1;
                // Starts at 1 and changes only for a non-virtual role: a baby role gives 2,
                // anything else gives 0.
                if (!AppUtil.getApp(getFinalActivity()).getCurrentRole().isVirtual()) {
                    if (AppUtil.getApp(getFinalActivity()).getCurrentRole().isBaby()) {
                        type1 = 2;
                    } else {
                        type1 = 0;
                    }
                }
                // Appends with "&", so the tip URL is expected to carry a query string already.
                // For a non-virtual baby role, "…?id=5" becomes "…?id=5&virtualRole=2".
                String url = entity.getWebViewUrl() + "&virtualRole=" + type1;
                WebViewUtils.jumpToWebViewAct(getFinalActivity(), url);
            } else if (entity.getType() == 28) {
                if (TextUtils.isEmpty(entity.getWebViewUrl())) {
                    Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                    intent8.putExtra("timeLineId", entity.getId());
                    intent8.putExtra("position", entity.getPosition());
                    intent8.putExtra("masterName", entity.getMasterName());
                    intent8.putExtra("latinName", entity.getLatinName());
                    intent8.putExtra("type", 28);
                    startActivity(intent8);
                } else {
                    HashMap<String, String> hashMap1 = new HashMap<>();
                    hashMap1.put("roleName", entity.getMasterName());
                    hashMap1.put("balanceName", entity.getLatinName());
                    WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), hashMap1);
                }
            } else if (entity.getType() == 38) {
                // Only these two exact in-app URIs are opened natively. Any other URL, including
                // an empty one, goes to the tip page.
                if (!TextUtils.isEmpty(entity.getWebViewUrl()) && TextUtils.equals("elneria://elneria.com/weightRecord", entity.getWebViewUrl())) {
                    Intent weightRecordIntent = new Intent(getFinalActivity(), ElneriaLabInfoActivity.class);
                    weightRecordIntent.putExtra("functionId", 2);
                    startActivity(weightRecordIntent);
                } else if (!TextUtils.isEmpty(entity.getWebViewUrl()) && TextUtils.equals("elneria://elneria.com/sportRecommendList", entity.getWebViewUrl())) {
                    // The intent has no component, so the system resolves it from the URI alone.
                    // The local time travels as the "time" extra.
                    Uri arrangeUri = Uri.parse(entity.getWebViewUrl());
                    Intent intent8 = new Intent();
                    intent8.putExtra("time", entity.getLocal_time());
                    intent8.setData(arrangeUri);
                    startActivity(intent8);
                } else {
                    WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
                }


            } else if (entity.getType() == 75) {
                // Same routing as type 38. TextUtils.equals treats null as unequal, so a null URL
                // falls through to the tip page.
                if (TextUtils.equals("elneria://elneria.com/weightRecord", entity.getWebViewUrl())) {
                    Intent intent = new Intent(getFinalActivity(), ElneriaLabInfoActivity.class);
                    intent.putExtra("functionId", 2);
                    startActivity(intent);
                } else if (TextUtils.equals("elneria://elneria.com/sportRecommendList", entity.getWebViewUrl())) {
                    Uri sRecomentUri = Uri.parse(entity.getWebViewUrl());
                    Intent mIntent = new Intent();
                    mIntent.putExtra("time", entity.getLocal_time());
                    mIntent.setData(sRecomentUri);
                    startActivity(mIntent);
                } else {
                    WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
                }
            } else if (entity.getType() == 76) {
                // The tip page opens before the content is rewritten. If the content is not JSON,
                // or lacks coverImage or pageUrl, the page still opens and only the reset below is
                // skipped.
                SuperPropertiesUtils.GotoAsistantOfSeries("首页feed流");
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
                try {
                    JSONObject jsonObject = new JSONObject(entity.getContent());
                    if (entity != null) {
                        // Rebuilds the content with newContentCount set to 0, keeping coverImage
                        // and pageUrl and dropping any other keys. The item is then hidden, saved
                        // and its row refreshed by position.
                        JSONObject jsonObjectNew = new JSONObject();
                        jsonObjectNew.put("coverImage", jsonObject.getString("coverImage"));
                        jsonObjectNew.put("newContentCount", 0);
                        jsonObjectNew.put("pageUrl", jsonObject.getString("pageUrl"));
                        entity.setContent(jsonObjectNew.toString());
                        entity.setVisible(false);
                        entity.initDynData();

                        //更新数据库中tip的内容，不展示feed流中
                        OperationDB.updateTimeLineIndex(getFinalActivity(), entity.getId(), entity);
                        //刷新界面
                        RefreshItem refreshItem = new RefreshItem();
                        refreshItem.setPostion(entity.getPosition());
                        DynamicDataChange.getInstance().notifyDataChange(refreshItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (entity.getType() == 62) {
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 39) {
                Intent intent = new Intent(getFinalActivity(), ElneriaWebViewAct.class);
                intent.putExtra("url", entity.getWebViewUrl());
                intent.putExtra("title", entity.getWebViewTitle());
                startActivity(intent);
            } else if (entity.getType() == 40) {
                Intent intent = new Intent(getFinalActivity(), ElneriaWebViewAct.class);
                intent.putExtra("url", entity.getWebViewUrl());
                intent.putExtra("title", entity.getWebViewTitle());
                startActivity(intent);
            } else if (entity.getType() == 42) {
                Intent intent = new Intent(getFinalActivity(), GuidanceExplainAct.class);
                intent.putExtra("uiType", 1);
                startActivity(intent);
            } else if (entity.getType() == 74 || entity.getType() == 43
                    || entity.getType() == 44 || entity.getType() == 45 || entity.getType() == 49) {//数据匹配
                Intent intent = new Intent(getFinalActivity(), MatchDetailActivity.class);
                intent.putExtra("timelineId", entity.getId());
                intent.putExtra("position", entity.getPosition());
                startActivity(intent);
            } else if (entity.getType() == 50) {
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 30100,
                        TextUtils.equals(entity.getContent(), getString(R.string.active_guide_tips_one_content)) ? 30239 : 30242, 1, "");
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 52) {
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 53) {
                SuperPropertiesUtils.staticsViewOpenCampPrepare("首页");
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 51) {
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 66) {
                // The URL is built with the current time in seconds. Integer division turns
                // 12,345,678 ms into 12,345.
                WebViewUtils.jumpTipsActivity(getFinalActivity(), WebViewUtils.createUrl(app, entity.getWebViewUrl(), System.currentTimeMillis() / 1000), entity.getType(), null);
            } else if (entity.getType() == 54) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 55) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 56) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 57) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 59) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 73 || entity.getType() == 77) {
                Intent intent = new Intent(getFinalActivity(), ElneriaLabInfoActivity.class);
                intent.putExtra("source", "首页tip");
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("functionId", entity.getFunctionId());
                startActivity(intent);
            } else if (entity.getType() == 60) {
                HashMap<String , String> hashMap = new HashMap<>();
                hashMap.put("resource" , "3");
                // resource=3 is passed only for a virtual role. Other roles get no extra
                // parameters.
                if(app.getCurrentRole().isVirtual()){
                    WebViewUtils.jumpTipsActivity(getFinalActivity(),entity.getWebViewUrl(), entity.getType() , hashMap);
                }else{
                    WebViewUtils.jumpTipsActivity(getFinalActivity(),entity.getWebViewUrl(), entity.getType() , null);
                }
            } else if (entity.getType() == 61) {
                HashMap<String , String> hashMap = new HashMap<>();
                hashMap.put("articleSource" , "3");
                WebViewUtils.jumpTipsActivity(getFinalActivity(),entity.getWebViewUrl(), entity.getType() , hashMap);
            } else if (entity.getType() == 58) {
                SuperPropertiesUtils.staticsBodyTypeClick(getFinalActivity().getString(R.string.body_type_tips), 0);
                Intent intent = new Intent(getFinalActivity(), GuidanceExplainNewAct.class);
                intent.putExtra("title", getString(R.string.body_index_guidance_title));
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (entity.getType() == 63) {
                getFinalActivity();
            } else if (entity.getType() == 67) {
                SuperPropertiesUtils.statiscGoToDataservice(SuperPropertiesUtils.getType_of_dateservice(entity.getType()),entity.getTitle(),entity.getReasonReactive(),entity.getProperty(),"" , DateUtils.calculateTime(entity.getLocal_time()));
                ElneriaLog.i("yangzhinan", "dianj");
                Intent mIntent = new Intent(getFinalActivity(), WeeklyActivity.class);
                mIntent.putExtra("mark", entity.getIconUrl());
                getFinalActivity().startActivity(mIntent);
            } else if (entity.getType() == 70) {
                SuperPropertiesUtils.statiscGoToDataservice(SuperPropertiesUtils.getType_of_dateservice(entity.getType()),entity.getTitle(),entity.getReasonReactive(),entity.getProperty(),"" , DateUtils.calculateTime(entity.getLocal_time()));
                WebViewUtils.jumpToWebViewAct(getFinalActivity(), entity.getWebViewUrl());
            } else if (entity.getType() == 68) {
                Intent mIntent = new Intent(getFinalActivity(), StageTrendActivity.class);
                mIntent.putExtra("tipId", entity.getLocal_id());
                mIntent.putExtra("tipType", ModUtils.getType(entity.getType()));
                mIntent.putExtra("reason", entity.getReasonReactive());
                mIntent.putExtra("property", entity.getProperty());
                mIntent.putExtra("time" , entity.getLocal_time());
                getFinalActivity().startActivity(mIntent);
            } else if (entity.getType() == 69) {
                Intent mIntent = new Intent(getFinalActivity(), PeriodTrendActivity.class);
                // Extra keys here are "tipsId" and "tipsType", unlike "tipId" and "tipType" for
                // type 68, so a shared helper would have to keep both spellings.
                mIntent.putExtra("tipsId", entity.getLocal_id());
                mIntent.putExtra("tipsType", ModUtils.getType(entity.getType()));
                mIntent.putExtra("reason", entity.getReasonReactive());
                mIntent.putExtra("property", entity.getProperty());
                mIntent.putExtra("time" , entity.getLocal_time());
                getFinalActivity().startActivity(mIntent);
            } else if (entity.getType() == 71) {
                WebViewUtils.jumpToTopicWebView(getFinalActivity(), entity.getWebViewUrl());
            } else if (entity.getType() == 72) {
                // Uses the same timestamped URL as type 66, but opens it by list position.
                String httpH5Url = WebViewUtils.createUrl(app , entity.getWebViewUrl(), System.currentTimeMillis()/1000);
                WebViewUtils.jumpTipsActivityByPosition(getFinalActivity(), httpH5Url, entity.getType(), entity.getPosition() , null);
            }
        }

        @Override
        public void onItemDelete(final View v, int position, final TimeLineEntity entity) {
            // Null entities are ignored before any statistic or flag change.
            if (entity == null) {
                return;
            }
            ElneriaLog.i("yan", "dynFramment--删除item的回调2222222222");
            int type = entity.getType();
            StatUtils.handlerStatistiscsDelete(type, app);
            // Set before the switch. It stays true until one of the dialog button handlers below
            // clears it. Types without a case only record statistics.
            isDelete = true;
            switch (type) {

                case 0:
                    deleteBodyDataDialog(entity, position);
                    break;
                case 5:
                case 8:
                case 9:
                case 10:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 26:
                case 28:
                case 39:
                case 40:
                case 41:
                case 42:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 62:
                case 63:
                case 66:
                case 75:
                    deleteLocalTipsDialog(entity.getType(), position, entity.getId());
                    break;
                case 7:
                case 15:
                case 16:
                case 23:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 74:
                    deleteMatchDialog(entity.getType(), position, entity.getId(), entity.getLocal_id());
                    break;
                case 27:
                    deleteHealthReportDialog(position, entity);
                    break;
                case 38:
                    // pushType depends on the type: 38 sends 1, 60 sends 3 and 61 sends 2. The
                    // disincline button for type 61 uses the same 2.
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getReportId(), 1);
                    break;
                case 60:
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getReportId(), 3);
                    break;
                case 61:
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getReportId(), 2);
                    break;
                case 67:
                case 68:
                case 69:
                case 70:
                    // Types 67 to 70 pass their own type as tipsType, which is mapped through
                    // ModUtils.getType on confirm. The local id goes in place of a push id.
                    deleteDialog(entity, entity.getType(), position, entity.getId(), entity.getType(), entity.getLocal_id());
                    break;
                case 71:
                    // Type 71 sends its local id in the pushId slot, with pushType 4.
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getLocal_id(), 4);
                    break;
                case 72:
                    deleteRanZhiYingDialog(type, position, entity.getId(), entity.getLocal_id(), entity.getRole_id());
                    break;
                case 73:
                case 77:
                    deleteInvitationDialog(entity, position);
                    break;
                case 76:
                    deleteSubscribeTipsDialog(position, entity);
                    break;
            }
        }

        // Asks for confirmation before the model deletes the invitation tip. Both buttons clear
        // isDelete.
        private void deleteInvitationDialog(final TimeLineEntity entity,
                                            final int position) {

            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteInvitationTips(entity, position);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();
        }

        private void deleteHealthReportDialog(final int position , final TimeLineEntity timeLineEntity) {
            try {
                // The content must be JSON with integer reportType and year. If parsing fails, no
                // dialog is shown.
                JSONObject jsonObject = new JSONObject(timeLineEntity.getContent());
                int reportType = jsonObject.getInt("reportType");

                final int year = jsonObject.getInt("year");
                String cctip;
                // reportType 1 shows the monthly wording ("月度"). Every other value shows the
                // yearly one ("年度").
                if (reportType == 1) {
                    cctip = getString(R.string.delete_health_report_dialog , "月度");
                } else {
                    cctip = getString(R.string.delete_health_report_dialog , "年度");
                }

                String cctipBT = getString(R.string.v_clear_cancel);
                String title = getString(R.string.delete);

                final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
                dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
                final int finalReportType = reportType;
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDelete = false;
                        dialog.dismiss();
                        showLoading();
                        model.deleteHealthReportTips(position , timeLineEntity.getId() , timeLineEntity.getReportId() , finalReportType , year);
                    }
                });
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDelete = false;
                        dialog.dismiss();
                    }
                });
                dialogFactory.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void deleteSubscribeTipsDialog(final int position,final TimeLineEntity timeLineEntity){
            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                    showLoading();
                    // Local time is divided by 1000 with integer division before sending, so
                    // 1,500,999 becomes 1,500.
                    model.deleteSubscribeTips(position,timeLineEntity.getId(), timeLineEntity.getLocal_time() / 1000);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                }
            });
            dialogFactory.show();
        }

        // Confirmation for tips that are removed by type, position and timeline id. Both buttons
        // clear isDelete.
        private void deleteLocalTipsDialog(final int type, final int position, final long id) {

            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                    showLoading();
                    model.deleteLocalTips(type, position, id);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                }
            });
            dialogFactory.show();
        }

        private void deleteBodyDataDialog(final TimeLineEntity entity, final int position) {
            final Activity activity = getFinalActivity();
            try {
                JSONObject jsonObject = new JSONObject(entity.getContent());
                if (jsonObject.getInt("abnormalFlag") == 0) {//只剩下一条正常数据的话，不能删除
                    // Counts this role's body-index records for the true flag. With 1 or fewer,
                    // only a notice is shown and nothing is deleted. Records with a nonzero
                    // abnormalFlag skip this count.
                    int count = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(activity, app.getRole_id(), true);
                    if (count <= 1) {
                        DialogFactory factory = new DialogFactory(activity, R.style.bottom_dialog);
                        factory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_max_two_line_text_one_button, getResources().getString(R.string.notice24), getString(R.string.notice25));
                        factory.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isDelete = false;
                                dialog.dismiss();
                            }
                        });
                        factory.show();
                    } else {
                        deleteWeightRecord(activity, position, entity, jsonObject.getInt("abnormalFlag"));
                    }
                } else {
                    deleteWeightRecord(activity, position, entity, jsonObject.getInt("abnormalFlag"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void deleteMatchDialog(final int type, final int position, final long timeline_id, long localId) {
            DataClaimEntitiy data = null;
            data = OperationDB.selectDataClaimByLocalId(getFinalActivity(), app.getCurrentRole().getRole_id(), localId);
            // Without a claim record under the current role, no dialog appears and nothing is
            // deleted.
            if (data == null) return;
            final DataClaimEntitiy finalData = data;
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);
            String CCTip = getString(R.string.delete_match_data_dialog);
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(CCTip), "#00AFF0", title, cctipBT);

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteDataClaim(finalData, position, timeline_id, type);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();
        }

        private void deleteRanZhiYingDialog(final int type, final int position, final long timelineId, final long local_id, final long role_id) {
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.deleteOtherTips)), "#00AFF0", getString(R.string.delete), getString(R.string.v_clear_cancel));

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteCampSatisfactionTips(type, position, timelineId, local_id, role_id);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();

        }

        private void deleteDialog(final int type, final int position, final long timelineId, final long pushId, final int pushType) {

            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteRecommendTips(type, position, timelineId, pushId, pushType);
                    // The statistic is recorded after the delete request is issued, and it is
                    // keyed by pushId.
                    SuperPropertiesUtils.staticsDeleteContentService(pushId);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();

        }

        private void deleteDialog(TimeLineEntity entity, final int type, final int position, final long timelineId, int tipsType, long info_AssisId) {
            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    // tipsType is mapped through ModUtils.getType here, the same mapping used when
                    // opening types 68 and 69.
                    model.deleteRecommendTips(type, position, timelineId, ModUtils.getType(tipsType), info_AssisId);
                    SuperPropertiesUtils.staticsDeleteDataService(type, entity.getTitle(),
                            entity.getReasonReactive(),
                            entity.getProperty(),
                            "" + DateUtils.calculateTime(entity.getLocal_time()));
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();
        }

        private void claimOrAddRole(String actionKey, int position, TimeLineEntity entity, DataClaimEntitiy matchModuleInfo, long timeline_role_id) {
            // actionKey comes from the match result's Action1, Action2 or Action3, for the yes, no
            // and lingQu buttons. It must not be null, because switching on a null String throws
            // NullPointerException. Keys not listed here do nothing.
            switch (actionKey) {
                case "1"://认领
                    // The claim goes to the current role only when the timeline's assigned role id
                    // equals it. Otherwise the record is reassigned to the other role.
                    if (app.getCurrentRole().getRole_id() == timeline_role_id) {

                        sendMe(position, entity, matchModuleInfo);
                    } else {
                        sendOtherRole(position, entity, matchModuleInfo);
                    }
                    break;
                case "2"://添加角色去认领
                    // matchModuleInfo is non-null here, because onItemRightClick returns earlier
                    // for match types that have no claim record.
                    handlerAddRole(matchModuleInfo, matchModuleInfo.getState(), entity.getId(), position, matchModuleInfo.getId());
                    break;
                case "3"://添加角色弹框 创建角色或者选择角色
                    createRoleDialog(false, matchModuleInfo, entity, model);
                    break;
                case "4"://取消，删除提示
                    deleteMatchDialog(entity.getType(), position, entity.getId(), entity.getLocal_id());
                    break;
                // "2,3" and "3,2" are the same choice in either order, and both open the role
                // dialog with true.
                case "2,3":
                    createRoleDialog(true, matchModuleInfo, entity, model);
                    break;
                case "3,2":
                    createRoleDialog(true, matchModuleInfo, entity, model);
                    break;
            }
        }

        private void addRole(int position, TimeLineEntity entity, DataClaimEntitiy matchModuleInfo, int type) {
            handlerAddRole(matchModuleInfo, type, entity.getId(), position, entity.getLocal_id());
        }

        // Sends the record unchanged, keeping its current role.
        private void sendMe(int position, TimeLineEntity entity, DataClaimEntitiy assign_role_id) {
            showLoading();
            model.updateDataClaim(assign_role_id, position, entity.getId(), entity.getType());
        }

        private void sendOtherRole(int position, TimeLineEntity entity, DataClaimEntitiy matchModuleInfo) {
            MatchResult result = entity.getMatchResult();
            if (result != null) {
                // The assigned role must exist in the local role table. If it does not, only a
                // toast is shown and nothing is sent. A null match result also does nothing.
                if (OperationDB_Role.selectRoleDB(getFinalActivity(), result.getAssign_role_id()) == null) {
                    ElneriaToast.showToast(getFinalActivity(), R.string.local_matching_role_is_not_exist);
                } else {
                    // The record is changed in place before the update request, so the model
                    // receives the new role id, the name and the toOtherRole flag.
                    matchModuleInfo.setRole_id(result.getAssign_role_id());
                    matchModuleInfo.setToOtherRole(true);
                    matchModuleInfo.setAssign_role_name(result.getAssign_role_name());
                    showLoading();
                    model.updateDataClaim(matchModuleInfo, position, entity.getId(), entity.getType());
                }
            }
        }
    };
    /**
     * Public flag marking that a delete confirmation is pending.
     */
    public boolean isDelete;
}
