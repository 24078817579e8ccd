package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.AccountGenerateS3Activity;
import com.elneria.v2.activity.AccountGenerateSuccessActivity;
import com.elneria.v2.activity.FatNormalVolatilityActivity;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.MorningAndEveningActivity;
import com.elneria.v2.activity.NewFuctionDeleteData;
import com.elneria.v2.activity.OpenMindRemindAct;
import com.elneria.v2.activity.PedometerFaceActivity;
import com.elneria.v2.activity.PedometerRanZhiActivity;
import com.elneria.v2.activity.RegistHasAccountActivity;
import com.elneria.v2.activity.TodayDetailsAct;
import com.elneria.v2.activity.WeightingWarnActivity;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_SHealthData;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.v2.domain.LoseWeightEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.WeatherEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.http.JsonHttpResponseHandler;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ViewPagerScroller;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({"ValidFragment", "NewApi"})
public class DynamicFragment extends ElneriaFragment implements
        View.OnClickListener, OnRowAdditionAnimationListener,
        BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener,
        ExpandableListView.OnGroupClickListener, InsertionListView.onTipListViewScrollToBottomListener,
        ExpandableListView.OnChildClickListener, ElneriaProgressRelativeLayout.Listener, GetWeatherNet.OnWeatherListener, SHWeightHelper.ShealthConnectionListener {

    // Static, so it is shared across all instances. Its current value is passed to the pedometer
    // face screen.
    public static PedometerDataEntity pedometerEntity;
    private TextView textMiddle;
    private RelativeLayout netRelative;
    private ProgressBar progressbar;
    private ImageView image_notNet;

    private List<Item> tipsListViewDatas;
    private CustomArrayAdapter tipsAdapter;
    ElneriaAlertDialogNew dialog;
    private TextView weather, weatherMiaoShu;
    private boolean wether_flag;

    private LinearLayout shackLayout;
    private TextView shackMobile;
    private ImageView shackMobileImage;
    /**
     * 今日详情页动态获取指定位置的id
     */

    private int groupPosition;
    private int childPosition;
    private Resources res;
    private ElneriaApplication app;
    private DynamicFragmentModel dynamicFragmentModel;
    // Final and shared by the requests that pass it, such as the tip time upload.
    private final JsonHttpResponseHandler httpHandler;

    private ViewPager topViewPager;// top view contianer
    private ViewPagerScroller viewPagerScroll;

    @Override
    public void onWeatherEnd(int type, WeatherEntity entiy) {
        // Set on every callback, success or failure, even when the view is gone.
        wether_flag = true;
        if (weather != null) {
            weather.setVisibility(View.VISIBLE);
            // Type 0 is the only path that fills in weather text and the icon. Type 3 and every
            // other value disable the weather view with different messages.
            if (type == 0) {
                progressbar.setVisibility(View.GONE);
                weather.setClickable(true);
                weather.setEnabled(true);
                Bundle bundle = dynamicFragmentModel.getWeatherMessage(entiy);
                // A null bundle leaves the view visible but its text and progress bar unchanged.
                if (bundle != null) {

                    ElneriaLog.i("elneria", "获取到天气回调信息了" + "==type=" + type + "--miaoshu==" + bundle.getString("weather_out") + "---wehter_in==" + bundle.getString("weather_in"));

                    weather.setText(bundle.getString("weather_out"));
                    weather.setCompoundDrawablesWithIntrinsicBounds(bundle.getInt("image_id"), 0, 0, 0);


                    // Decoded from the same drawable id as the compound drawable, so the
                    // description icon matches the one beside the weather text.
                    Bitmap bit = BitmapFactory.decodeResource(res, bundle.getInt("image_id"));
                    String text = bundle.getString("weather_in");
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    if (text.contains("活跃时段")) {
                        style = new SpannableStringBuilder(text);
                        int indext = text.indexOf("\n");
                        // The placeholder is inserted right after the first newline, so the index
                        // found before the insert still marks the newline. For "ab\ncd", indext is
                        // 2, the text becomes "ab\n替cd", the colour covers 0..3 and the image
                        // covers 3..4. These offsets assume the text has a newline.
                        text = text.replaceFirst("\n", "\n替");//占位字符，替换为图片
                        style = new SpannableStringBuilder(text);
                        //设置指定位置textview的文字颜色
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd6ba")), 0, indext + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        style.setSpan(new ImageSpan(getFinalActivity(), bit), indext + 1, indext + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        // 加入活跃时段戴表提醒
                        weatherMiaoShu.setText(style);
                        huoyueWeather();

                    } else {
                        // "0" is a one-character placeholder that the ImageSpan at 0..1 draws
                        // over, so the icon shows in front of the text.
                        style = new SpannableStringBuilder("0" + text);
                        style.setSpan(new ImageSpan(getFinalActivity(), bit), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        weatherMiaoShu.setText(style);
                    }

                }
            } else if (type == 3) {
                weather.setText("无法获取天气信息");
                weather.setClickable(false);
                weather.setEnabled(false);
                progressbar.setVisibility(View.GONE);
            } else {
                weather.setText("网络不给力,无法获取天气信息哦~");
                weather.setClickable(false);
                weather.setEnabled(false);
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    public SHWeightHelper mSHFactory;
    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, int groupPosition, long id) {

        final Item item = tipsAdapter.getItem(groupPosition);
        // A fast repeated click returns false before any action, so the list only does its default
        // group handling.
        if (ModUtils.isFastDoubleClick()) {
            return false;
        }
        // This runs for every type that gets past the double-click check, including 4 and 6.
        tipsAdapter.goHomeWithMaMa();
        if (item.getType() == 4) {
            return false;
        } else if (item.getType() == 6) {
            return false;
        } else if (item.getType() == 3) {

            Intent i = new Intent(getFinalActivity(), TodayDetailsAct.class);
            i.putExtra("shareType", "stepDetailsActShare");
            i.putExtra("shareParentType", "dynamic");
            i.putExtra("timeStamp", item.getTime());
            startActivity(i);

        } else if (item.getType() == 17) {

            tipsAdapter.notKidConform(groupPosition, -1, 17, 0, "");

        } else if (item.getType() == 18) {

            tipsAdapter.notKidConform(groupPosition, -1, 18, 0, "");

        } else if (item.getType() == 5) {
            Intent i = new Intent(getFinalActivity(), WeightingWarnActivity.class);
            int hasDevice = app.getCurrentUserHasDevice();
            // has_device values 2 and 10000 both send 2. Any value not listed sends 1.
            switch (hasDevice) {
                case 6:
                    i.putExtra("has_device", 6);
                    break;
                case 2:
                case 10000:
                    i.putExtra("has_device", 2);
                    break;
                case 3:
                    i.putExtra("has_device", 3);
                    break;
                case 7:
                    i.putExtra("has_device", 7);
                    break;
                case 8:
                    i.putExtra("has_device", 8);
                    break;
                default:
                    i.putExtra("has_device", 1);
                    break;
            }
            getFinalActivity().startActivity(i);
        } else if (item.getType() == 7) {


        } else if (item.getType() == 8) {
            // The empty handler means the upload result is ignored.
            HttpUtils.updateUserAction2Server(getActivity(), "fluctuation_dnn", 1, new JsonHttpResponseHandler() {
            });
            Intent i = new Intent(getFinalActivity(), MorningAndEveningActivity.class);
            startActivity(i);
        } else if (item.getType() == 9) {
            Intent i = new Intent(getFinalActivity(), FatNormalVolatilityActivity.class);
            startActivity(i);
        } else if (item.getType() == 10) {
            // The start time is read as a Long stored per main role. The end time is sent in
            // seconds (milliseconds / 1000).
            HttpUtils.updateTipTimeToServer(
                    getFinalActivity(),
                    "lose_weight",
                    (Long) SharedPreferenceUtils.getValue(getFinalActivity(),
                            "main_fragment",
                            "TIME_START_LOSEWEIGHT" + app.getMainRole().getRole_id(),
                            Long.class), System.currentTimeMillis() / 1000,
                    httpHandler);
            Intent i = new Intent(getFinalActivity(), OpenMindRemindAct.class);
            startActivity(i);

            // Runs after the activity is started, so the tip is removed from the list and database
            // while the reminder screen opens.
            deleteLoseWeightInList(parent, item, groupPosition);

        } else if (item.getType() == 19) {
            Intent i = new Intent(getActivity(), NewFuctionDeleteData.class);
            i.putExtra("position", groupPosition);
            // The local id of the stored type-19 timeline row is sent along with the list
            // position. The result comes back under request code 7108.
            i.putExtra("localid", OperationDB.queryTimeLineDataByType(getActivity(), app.getMainRole().getRole_id(), 19).getLocal_id());
            startActivityForResult(i, 7108);
        } else if (item.getType() == 13) {

            if (app.getCurrentRole().getRemote_user_id() > 0) {
                Intent activityIntent = new Intent(getActivity(), AccountGenerateSuccessActivity.class);
                String email = app.getCurrentRole().getEmail();
                String phoneNo = app.getCurrentRole().getPhone_no();
                // Falls back to the email under the same "phoneNo" key when the phone number is
                // null or empty.
                if (phoneNo != null && !phoneNo.equals("")) {
                    activityIntent.putExtra("phoneNo", phoneNo);
                } else {
                    activityIntent.putExtra("phoneNo", email);
                }
                startActivity(activityIntent);

            } else {
                Intent intent = new Intent();
                intent.putExtra("keyCode", 100000);
                intent.putExtra("from", 102);
                intent.putExtra("name", app.getCurrentRole().getName());
                intent.putExtra(RegistHasAccountActivity.TYPE, item.getType());
                intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
                startActivity(intent);
            }

        } else if (item.getType() == 20) {
            if (app.getCurrentRole().getRemote_user_id() > 0) {
                Intent activityIntent = new Intent(getActivity(), AccountGenerateSuccessActivity.class);
                String email = app.getCurrentRole().getEmail();
                String phoneNo = app.getCurrentRole().getPhone_no();
                if (phoneNo != null && !phoneNo.equals("")) {
                    activityIntent.putExtra("phoneNo", phoneNo);
                } else {
                    activityIntent.putExtra("phoneNo", email);
                }
                startActivity(activityIntent);

            } else {
                Intent intent = new Intent();
                intent.putExtra("keyCode", 100000);
                intent.putExtra("from", 102);
                intent.putExtra("name", app.getCurrentRole().getName());
                intent.putExtra(RegistHasAccountActivity.TYPE, item.getType());
                intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
                startActivity(intent);
            }
        } else if (item.getType() == 22) {

            Intent intent = new Intent();
            intent.putExtra("keyCode", 100000);
            intent.putExtra("from", 102);
            intent.putExtra("name", app.getCurrentRole().getName());
            intent.putExtra(RegistHasAccountActivity.TYPE, item.getType());
            String nameChannel = "";
            // A null jd_id does not equal "", so it gets the notice89 text.
            if ("".equals(OperationDB_User.selectUserByUserIdS(getActivity(), app.getUser_id()).getJd_id())) {
                nameChannel = getActivity().getResources().getString(R.string.notice90);
            } else {
                nameChannel = getActivity().getResources().getString(R.string.notice89);
            }
            intent.putExtra("nameChannel", nameChannel);

            intent.putExtra("type", 22);
            intent.putExtra("position", groupPosition);
            intent.putExtra("positionChild", -1);
            intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
            // Unlike types 13 and 20, this waits for a result under request code 7106, with the
            // group position and a child position of -1.
            startActivityForResult(intent, 7106);

        } else if (item.getType() == 21) {

            Intent intent = new Intent();
            intent.setClass(getFinalActivity(), AccountGenerateS3Activity.class);
            startActivity(intent);

        } else if (item.getType() == 14) {



            // Only display types 1 and 2 open a screen. Any other value does nothing, and the
            // click is still consumed.
            if (((MainActivity) getFinalActivity()).getPedometerDisplayType() == 1) {
                Intent i = new Intent(getFinalActivity(), PedometerFaceActivity.class);
                i.putExtra("shareType", "pedometerFaceActShare");
                i.putExtra("shareParentType", "dynamic");
                i.putExtra("pedometerEntity", pedometerEntity);
                i.putExtra("key", 1);

                startActivityForResult(i, 6000);
            } else if (((MainActivity) getFinalActivity()).getPedometerDisplayType() == 2) {
                Intent i = new Intent(getActivity(), PedometerRanZhiActivity.class);
                i.putExtra("shareType", "pedometerRanzhiActShare");
                i.putExtra("shareParentType", "dynamic");
                startActivityForResult(i, 6001);
            }
        }

        // Returning true marks the click as handled, so the list does not expand or collapse the
        // group. Types 4 and 6 return false above to keep that default behaviour.
        return true;
    }

    private void deleteLoseWeightInList(ExpandableListView parent, Item item, int groupPosition) {
        if (item instanceof LoseWeightEntity) {
            LoseWeightEntity lwe = (LoseWeightEntity) item;
            // The row leaves the adapter before the database delete. The clicked flag is saved
            // only when the delete reports more than 0 rows.
            tipsAdapter.removeItem(groupPosition);
            int index = com.elneria.v2.db.OperationDB.deleteTimeLineIndexDataByLocalIdAndType(getFinalActivity(), lwe.getLocal_id(), lwe.getType());
            if (index > 0) {
                SharedPreferenceUtils.putValue(getFinalActivity(), "main_fragment", "is_loseweight_clicked" + app.getCurrentRole().getRole_id(), true);
            }
        }
    }

    /**
     * 显示“您还没有连接Wi-Fi”
     */
    protected void GoGoShinning() {

        if (textMiddle != null) {
            AnimationSet as = new AnimationSet(true);
            // Slides in from one full width to the left over 500 ms. Before layout the width is 0,
            // so the view does not move.
            TranslateAnimation ta = new TranslateAnimation(-textMiddle.getWidth(), 0, 0, 0);
            ta.setDuration(500);
            as.addAnimation(ta);
            textMiddle.startAnimation(as);
            if (textMiddle.getVisibility() == View.INVISIBLE) {
                textMiddle.setVisibility(View.VISIBLE);
            }
            image_notNet.setVisibility(View.VISIBLE);

            netRelative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏“您还没有连接Wi-Fi”
     */
    protected void GoGofindACave() {
        if ((textMiddle != null) && (textMiddle.getVisibility() == View.VISIBLE)) {
            // 创建动画集对象
            AnimationSet as = new AnimationSet(true);
            // 创建位移动画对象
            TranslateAnimation ta = new TranslateAnimation(0, -textMiddle.getWidth(), 0, 0);
            ta.setDuration(500);

            // 把位移动画对象添加到动画集里面
            as.addAnimation(ta);
            // 使用动画集对象播放动画
            textMiddle.startAnimation(as);
            // INVISIBLE keeps the view's layout space, so the surrounding views do not shift.
            textMiddle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * 替换ViewPager默认的Scroller
     */
    private void initViewPagerScroll() {
        try {
            // Swaps the support ViewPager's private mScroller field through reflection. Any
            // failure is caught and printed, and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            viewPagerScroll = new ViewPagerScroller(topViewPager.getContext());
            mScroller.set(topViewPager, viewPagerScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对tipsListViewDatas按时间降序排序
     */
    public void sortData() {
        // An empty list is skipped, so the property is set only when there is something to sort.
        if (!tipsListViewDatas.isEmpty()) {

            //设置此属性来使用传统的合并排序
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // Sorts by time, newest first. Comparing with < and > rather than subtracting avoids
            // overflow when a long difference is turned into an int. Items with equal times keep
            // their order because Collections.sort is stable.
            Collections.sort(tipsListViewDatas, new Comparator<Item>() {
                @Override
                public int compare(Item m1, Item m2) {
                    if (m1.getTime() > m2.getTime()) {
                        return -1;
                    } else if (m1.getTime() < m2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });
        }
    }

    /*
     * 插入提示
     */
    private void insertTips(ArrayList<com.elneria.v2.domain.Item> list) {
        if (null != list) {
            for (Item tipEntiy : list) {
                if (tipEntiy.getTime() < tipsListViewDatas.get(tipsListViewDatas.size() - 1).getTime()) {
                }
            }

        }
    }


    /**
     * @Description: 判断当前手机版本高于API 16，且手机支持ble
     */
    private boolean isBle() {
        // API level 17 and above. Older systems report no BLE without asking ModUtils.
        if (Build.VERSION.SDK_INT > 16) {
            return ModUtils.isBle(getFinalActivity());
        }
        return false;
    }

    /**
     * @Description: 设置摇一摇提示的显示状态
     */
    private void setShakeState() {
        // Only list states 1 and 2 change these views. Any other state leaves them as they were.
        if (com.elneria.v2.db.OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 1) {
            if (!isBle()) {
                shackLayout.setVisibility(View.GONE);
                shackMobile.setVisibility(View.GONE);
                shackMobileImage.setVisibility(View.GONE);
            } else if (OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(getFinalActivity(), app.
                    getCurrentRole().getRole_id(), true) > 0) {
                shackLayout.setVisibility(View.GONE);
                shackMobile.setVisibility(View.GONE);
                shackMobileImage.setVisibility(View.GONE);
            } else {
                shackLayout.setVisibility(View.VISIBLE);
                shackMobile.setVisibility(View.VISIBLE);
                shackMobileImage.setVisibility(View.VISIBLE);
            }
        }
        if (com.elneria.v2.db.OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 2) {
            Latin_mac_record_entity latin_mac_record_entity = com.elneria.v2.db.OperationDB_Latin_record.
                    selectLatin_mac_record_last(getFinalActivity(), app.getUser_id());
            // Model 8 hides the shake hint. Every other model shows it.
            if (latin_mac_record_entity.getLatin_model() == 8) {
                shackLayout.setVisibility(View.GONE);
                shackMobile.setVisibility(View.GONE);
                shackMobileImage.setVisibility(View.GONE);
            } else {
                shackLayout.setVisibility(View.VISIBLE);
                shackMobile.setVisibility(View.VISIBLE);
                shackMobileImage.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * @Description: 体重数据过期弹出框
     */
    private void setDialogState() {
        if (com.elneria.v2.db.OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 1) {
            Latin_mac_record_entity latin_mac_record_entity = com.elneria.v2.db.OperationDB_Latin_record.
                    selectLatin_mac_record_last(getFinalActivity(), app.getUser_id());
            // "S3" is the default. It changes only for model 8 with a non-empty name.
            String deviceName = "S3";
            if (latin_mac_record_entity != null) {
                if (latin_mac_record_entity.getLatin_model() == 8) {

                    if (latin_mac_record_entity.getLatin_name() != null && !latin_mac_record_entity.getLatin_name().equals("")) {
                        deviceName = latin_mac_record_entity.getLatin_name();
                    } else {
                        deviceName = "S3";
                    }

                } else {
                    deviceName = "S3";
                }
            }

            // The dialog shows only once the shake count reaches 2. Before that, each call adds 1,
            // so it first appears on the third call. After it is shown, the count stays at 2 and
            // the recorded state stops it from showing again.
            if (SharedPreferenceUtils.getShakeCount(getFinalActivity(), app.getUser_id()) == 2) {
                if (!SharedPreferenceUtils.getShakeDialogState(getFinalActivity(), app.getUser_id())) {
                    final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
                    // The device name is formatted into the dialog message resource.
                    dialog.createDialog(String.format(getFinalActivity().getString(R.string.measure_dialog_info), deviceName),
                            getFinalActivity().getString(R.string.measure_dialog_button_info),

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    SharedPreferenceUtils.recordShakeDialogState(getFinalActivity(), app.getUser_id(), true);
                }
            } else {
                SharedPreferenceUtils.recordShakeCount(getFinalActivity(),
                        app.getUser_id(),
                        SharedPreferenceUtils.getShakeCount(getFinalActivity(), app.getUser_id()) + 1);
            }
        }
    }



    /**
     * @Description: 计算bodyIndexEntity的位置
     */
    private void caculateBodyIndexEntityPosition(List<Item> tipsListViewDatas, long id) {

        // Leaves groupPosition and childPosition unchanged when no entry matches id. childPosition
        // -1 marks a single entry that is not inside a merged group.
        for (int i = 0; i < tipsListViewDatas.size(); i++) {
            if (tipsListViewDatas.get(i) instanceof BodyIndexMergeEntity) {
                BodyIndexMergeEntity bodyIndexMergeEneity = (BodyIndexMergeEntity) tipsListViewDatas.get(i);
                ArrayList<BodyIndexEntity> bodyIndexs = bodyIndexMergeEneity.getBodyIndexs();
                for (int j = 0; j < bodyIndexs.size(); j++) {
                    BodyIndexEntity bodyIndexEntity = bodyIndexs.get(j);
                    if (bodyIndexEntity.getId() == id) {
                        groupPosition = i;
                        childPosition = j;
                        // This break leaves only the child loop, so the scan of later groups
                        // continues.
                        break;
                    }
                }
            } else if (tipsListViewDatas.get(i) instanceof BodyIndexEntity) {
                if (((BodyIndexEntity) tipsListViewDatas.get(i)).getId() == id) {
                    groupPosition = i;
                    childPosition = -1;
                    break;
                }
            }
        }
    }



    @Override
    public void mConnectionListenerSuccess() {
        // Data goes to S Health only when the helper exists and the stored weight auth value is 1.
        if(mSHFactory != null && SharedPreferenceUtils.getS_healthAuth(getFinalActivity(),"s_health_weight")==1){
            List<com.elneria.v2.domain.BodyIndexEntity> list = OperationDB_SHealthData.selectSHealthData(getFinalActivity(),app.getUser_id());
            mSHFactory.insertBodyIndexToShealth(list);
        }
    }
}
