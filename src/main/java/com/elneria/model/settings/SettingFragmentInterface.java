/*
 * Base for settings-screen rows that clears a row's non-type-1 messages and local
 * TabSettingRedPoint counters, then refreshes the row. updateItem hands off to calculation, which
 * submits an ElneriaCallable to PicThreadPoolExecutor and then calls
 * SuperPropertiesUtils.staticsClickFunction. The callable's run step reports and strips the
 * messages, adjusts the stored counter and returns a SettE; its duUi step refreshes the adapter
 * row when either flag is set. T must be a SettingFragmentAdapter at runtime.
 */
package com.elneria.model.settings;

import android.content.Context;

import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.adapter.SettingFragmentAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.fragment.SettingsFragmentNew;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 设置界面item操作逻辑
 * <p>
 * T 每一个item adapter
 */
public abstract class SettingFragmentInterface<T> {

    /**
     * 刷新
     *
     * @param smn
     * @param functionListBean
     * @param adapter
     */
    public void updateItem(final SettingModelNew smn, final SettingFragmentEntity.RespBean.FunctionListBean functionListBean, final T adapter) {
        calculation(smn, functionListBean, adapter);
    }

    @SuppressWarnings("unchecked")
    private void calculation(final SettingModelNew settingModelNew,
                             final SettingFragmentEntity.RespBean.FunctionListBean functionListBean, final T adapter) {

        // Nothing is submitted or recorded when either the context or the bean is missing.
        if (settingModelNew.mContext == null || functionListBean == null) {
            return;
        }
        // The user id is read once here, before the task is submitted, and reused inside run by
        // solvelocalData.
        final long userID = AppUtil.getUserId(settingModelNew.mContext);

        ElneriaCallable<SettE> elneriaCallable = new ElneriaCallable<SettE>() {

            @Override
            public SettE run() {
                SettE mSettE = new SettE();
                List<SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean> msgList = functionListBean.getMsgList();
                if (msgList != null) {
                    // Each message whose type is not 1 is reported on its own, so duplicates cause
                    // repeated calls. Example: types [1, 2, 3, 2] give three updateItem calls,
                    // with 2, 3 and 2.
                    for (int i = 0; i < msgList.size(); i++) {
                        SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean child = msgList.get(i);
                        if (child.getMsgType() != 1) {
                            mSettE.isUpdateItem = true;
                            settingModelNew.updateItem(SettingsFragmentNew.class.toString(),functionListBean.getSingleType(),child.getMsgType());
                        }
                    }

                    // Reporting must finish before this pass, because it drops the same messages.
                    // Iterator.remove lets items go mid-iteration without shifting indexes or
                    // raising ConcurrentModificationException. The bean's own list is changed: the
                    // example [1, 2, 3, 2] ends as [1].
                    Iterator<SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean> it = msgList.iterator();
                    while (it.hasNext()) {
                        SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean child = it.next();
                        if (child.getMsgType() != 1) {
                            mSettE.isUpdateItem = true;
                            it.remove();
                        }
                    }


                }
                //单独处理本地状态
                if (functionListBean != null) {
                    // The local counter is adjusted even when msgList is null, so a row can still
                    // refresh without any server messages.
                    solvelocalData(settingModelNew.mContext, functionListBean.getSingleType(), userID, mSettE);
                }
                return mSettE;
            }

            @Override
            public void duUi(SettE data) {
                if (data == null) {
                    return;
                }
                // Both branches do the same refresh; the casts mean any adapter that is not a
                // SettingFragmentAdapter fails here with ClassCastException.
                if (data.isUpdateItem) {
                    ((SettingFragmentAdapter) adapter).refreshTabin(false);
                    ((SettingFragmentAdapter) adapter).notifyItemChanged(functionListBean.getParentPosition());
                } else if (data.isRefresh) {
                    ((SettingFragmentAdapter) adapter).refreshTabin(false);
                    ((SettingFragmentAdapter) adapter).notifyItemChanged(functionListBean.getParentPosition());
                }
            }
        };
        // Tagged with SettingsFragmentNew's class name; the analytics call below does not depend
        // on the task's result.
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(settingModelNew.mContext, SettingsFragmentNew.class.getName(), true, elneriaCallable);

        SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(functionListBean.getSingleType()), ElneriaApplication.my_abTest_type, SuperPropertiesUtils.getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
    }

    /**
     * Adjusts one stored TabSettingRedPoint counter for the given singleType and sets isRefresh
     * only when that counter was above 0. Types 9 and 13 drop the count by one per call, e.g. 3 is
     * saved as 2, and reaching 0 takes three calls; type 15 is reset straight to 0. Any other
     * type, or a count of 0 or less, changes nothing.
     */
    public void solvelocalData(Context context, int singleType, long userID, SettE mSettE) {
        switch (singleType) {
            case 9:
                int otaItemPoint = TabSettingRedPoint.getOtaItemPoint(context, userID);
                if (otaItemPoint > 0) {
                    mSettE.isRefresh = true;
                    TabSettingRedPoint.saveOtaItemPoint(context, userID, --otaItemPoint);
                }
                break;
            case 13:
                int helpAndFeed = TabSettingRedPoint.getHelpAndFeed(context, userID);
                if (helpAndFeed > 0) {
                    mSettE.isRefresh = true;
                    TabSettingRedPoint.saveHelpAndFeed(context, userID, --helpAndFeed);
                }
                break;
            case 15:
                int newFuntion = TabSettingRedPoint.getNewFunction(context, userID);
                if (newFuntion > 0) {
                    mSettE.isRefresh = true;
                    TabSettingRedPoint.saveNewFunction(context, userID, 0);
                }
                break;
            default:
                break;
        }
    }
}
