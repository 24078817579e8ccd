/*
 * Builds a tabbed screen whose pages come from an asynchronous camp-entrance request. onCreate
 * wires the title bar, starts the request in initData, creates the pager and adapter in initViews,
 * and prepares a bottom share popup. When the request answers, initFragment adds a
 * DiscoveryFragment for the sell URL and pushes two tab titles into the adapter. Public methods
 * such as controlLeft, setTitleShow, controlTitleBg and disposeShare let other code restyle the
 * title bar. disposeShare also caches share text, URLs and a downloaded bitmap, which
 * startFenXiang later hands to ThirdPartLogin or to an SMS intent. A DynamicDataWatcher and an
 * EventBus subscription are registered in onCreate and removed in onDestroy.
 */
package com.elneria.activity.checkin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.discovery.H5Message;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.fragment.DiscoveryFragment;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.CampEntity;
import com.elneria.model.settings.SettingModelNew;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.viewpager.AutoFitViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 燃脂营主页面
 */
public class FatBurnTabActivity extends ElneriaFragmentActivity implements View.OnClickListener {

    /**
     * Pages handed to the pager adapter; initFragment appends to it, and the watcher reads it by
     * the pager's current index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private AutoFitViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout mTitleLayout;
    private TextView titleLeft;
    /**
     * Set only by disposeShare: the share icon URL from the first right-icon item, loaded into
     * titleRight.
     */
    private String iconUrl;
    /**
     * Set only by disposeShare from the second item's "shareUrl", and opened in DiscoveryWebView
     * when title_own is tapped; it stays null until disposeShare succeeds.
     */
    private String ownUrl;
    private ImageView titleRight;
    private ImageView title_own;
    private TextView empty_text;
    private ViewHolder holder;
    private int shareContentType;
    private int shareParentType;
    private ElneriaApplication app;
    /**
     * URL of the image now held in shareBitmap; disposeShare compares against it so the same image
     * is not downloaded twice.
     */
    private String shareIconUrl;//缓存的分享的图片路劲
    private String tempIconUrl;
    private Bitmap shareBitmap;//缓存的bitmap
    private String shareBackgroundColor;//分享的时候传过来的的背景色
    private boolean isShare;
    private ThirdPartLogin thirdPart;
    //分享相关
    private PopupWindow sharePopWin;
    private TextView shareSave, shareLife, shareMessage;
    private String shareUrl, shareTitle, shareDesc;// 分享的链接，标题，描述
    private String shareTypeDesc = "";// 分享的类型解释
    /**
     * Passed to every statistics and setParams call in startFenXiang; disposeShare sets it to 23
     * only when shareContentType is 0, otherwise it keeps its previous value (initially 0).
     */
    private int shareContentIndex;// 分享的内容类型
    private String[] mTitle;
    private String shareType;
    private FoodTabViewPagerAdapter mAdapter;
    private int showType;
    private SettingModelNew settingModelNew;
    /**
     * Becomes true only under the user conditions checked in initData, and is sent with the
     * camp-entrance request.
     */
    private boolean buyCamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        settingModelNew = new SettingModelNew(this);
        setContentView(R.layout.activity_fatburn_tab_activity);
        app = AppUtil.getApp(this);
        thirdPart = new ThirdPartLogin(this);
        // Same value the save-image branch of startFenXiang passes as the first StatisticsManager
        // argument.
        shareParentType = 60300;
        thirdPart.setShareParentType(shareParentType);
        // Both registrations are undone in onDestroy; without that, the singleton and EventBus
        // would keep a reference to this activity.
        DynamicDataChange.getInstance().addObserver(watcher);
        EventBus.getDefault().register(this);
        // setTitle runs first so titleLeft, titleRight and mTitleLayout exist before anything
        // restyles them; initData then starts the request, whose callback uses the mAdapter
        // created in initViews.
        setTitle();
        initData();
        initViews();
        initSharePopWin();
        initEvents();
    }


    @Override
    protected void initViews() {
        empty_text = (TextView) findViewById(R.id.empty_text);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) findViewById(R.id.viewpager);
        // mTitle is still null here unless the camp callback has already run; initFragment
        // supplies the real titles later through setTitles.
        mAdapter = new FoodTabViewPagerAdapter(getSupportFragmentManager(), fragments, mTitle);
        title_own = (ImageView) findViewById(R.id.title_own);
        title_own.setOnClickListener(this);
        viewPager.setAdapter(mAdapter);
        viewPager.setScanScroll(false);
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    //分享
    private void initSharePopWin() {
        // Inflated without a parent, so the popup supplies the layout size; only the message entry
        // is left visible, and save and life are hidden.
        View sharePopView = LayoutInflater.from(FatBurnTabActivity.this).inflate(
                R.layout.share_bottom_new, null);
        shareSave = (TextView) sharePopView.findViewById(R.id.share_save);
        shareSave.setVisibility(View.GONE);
        shareLife = (TextView) sharePopView.findViewById(R.id.share_life);
        shareLife.setVisibility(View.GONE);
        shareMessage = (TextView) sharePopView.findViewById(R.id.share_message);
        shareMessage.setVisibility(View.VISIBLE);
        sharePopWin = new PopupWindow(sharePopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        sharePopView.setFocusable(true);
        sharePopView.setFocusableInTouchMode(true);
        // The popup content takes focus so it receives the back key, which closes the popup and is
        // consumed instead of finishing the activity.
        sharePopView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissOperateMenu(FatBurnTabActivity.this);
                    return true;
                }
                return false;
            }
        });
        // Any touch on the popup's root view closes it and consumes the event; the share buttons
        // themselves are routed to shareClick.
        sharePopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissOperateMenu(FatBurnTabActivity.this);
                return true;
            }
        });

        sharePopWin.setFocusable(true);
        // An empty background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        sharePopWin.setBackgroundDrawable(new BitmapDrawable());
        sharePopWin.setOutsideTouchable(true);
        sharePopWin.update();
    }

    /**
     * Restores full window opacity before dismissing; does nothing when the popup is absent or not
     * showing.
     */
    private void dismissOperateMenu(Activity activity) {
        if (sharePopWin != null && sharePopWin.isShowing()) {
            WindowManager.LayoutParams wlpCancel = activity.getWindow()
                    .getAttributes();
            wlpCancel.alpha = 1f;
            activity.getWindow().setAttributes(wlpCancel);
            sharePopWin.dismiss();
        }
    }

    /**
     * Type 0 shows the share icon; any other value hides it.
     */
    private void disposeShare(int type) {
        if (type == 0) {
            titleRight.setVisibility(View.VISIBLE);
        } else {
            titleRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout_new);
        titleLeft = (TextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white);
        titleLeft.setOnClickListener(this);
        titleRight = (ImageView) findViewById(R.id.title_right);
        titleRight.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        showLoading();
        // buyCamp is set only when the application exists, getCurrentUserHasLatin() is false and
        // the current user's has_device is 0; otherwise it stays false.
        if (app != null && !app.getCurrentUserHasLatin() && app.getCurrentUser().getHas_device() == 0) {
            buyCamp = true;
        }
        settingModelNew.getCampEntrance(FatBurnTabActivity.class.getName(), buyCamp,
                new BackResultInterface<CampEntity, String>() {
                    @Override
                    public void result(CampEntity entity) {
                        initFragment(entity);
                    }
                });
    }

    private void initFragment(CampEntity entity) {
        // A null entity returns before dissMissLoading, so the loading indicator stays up and no
        // page is added.
        if (entity == null) {
            return;
        }
        showType = entity.getShowType();
        dissMissLoading();
        // The two tab titles come from the entity's sell name and my-camp name; only the sell URL
        // becomes a page here.
        mTitle = new String[2];
        mTitle[0] = entity.getCampSellName();
        mTitle[1] = entity.getMyCampName();
        Bundle data = new Bundle();
        DiscoveryFragment df = new DiscoveryFragment();
        data.putString("urlIndex", entity.getCampSellUrl());
        data.putBoolean("isRefresh", true);
        data.putBoolean("isRanzhiying", true);
        df.setArguments(data);
        fragments.add(df);
        mAdapter.setTitles(mTitle);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_own:
                // ownUrl is null until disposeShare has parsed the second right-icon item.
                Intent intent = new Intent(this, DiscoveryWebView.class);
                intent.putExtra("url", ownUrl);
                startActivity(intent);
                break;
            case R.id.title_right:
                showPopupWindows();
                break;

            default:
                break;
        }
    }

    /**
     * Codes 0 to 5 pick a text or icon for the left button; any other value falls back to the same
     * black back icon as 0, so c_type 9 gives empty text with icon_back_black.
     */
    public void controlLeft(int c_type) {
        if (c_type == 0) {
            titleLeft.setText("");
            titleLeft.setBackgroundResource(R.drawable.icon_back_black);
        } else if (c_type == 1) {
            titleLeft.setBackground(null);
            titleLeft.setText(getString(R.string.button_close));
        } else if (c_type == 2) {
            titleLeft.setBackground(null);
            titleLeft.setText(getString(R.string.button_cancel));
        } else if (c_type == 3) {
            titleLeft.setBackground(null);
            titleLeft.setBackgroundResource(R.drawable.icon_back_black_new);
        } else if (c_type == 4) {//白色关闭按钮
            titleLeft.setBackground(null);
            titleLeft.setBackgroundResource(R.drawable.icon_close_white);
        } else if (c_type == 5) {//黑色关闭按钮
            titleLeft.setText("");
            titleLeft.setBackgroundResource(R.drawable.icon_close_black);
        } else {
            titleLeft.setText("");
            titleLeft.setBackgroundResource(R.drawable.icon_back_black);
        }
    }

    public void setTitleShow(boolean isShow) {
        if (isShow) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Dims the window to half opacity and shows the popup at the bottom, anchored to
     * discovery_linearLayout_bg; the dismiss listener restores opacity 1.0 however the popup
     * closes.
     */
    private void showPopupWindows() {
        ModUtils.clearTime();
        final WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        sharePopWin.showAtLocation((View) findViewById(R.id.discovery_linearLayout_bg),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sharePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * titleBgColor must be a string Color.parseColor accepts; alpha is a fraction, so "0.5"
     * becomes (int)(0.5 * 255) = 127.
     */
    public void controlTitleBg(String titleBgColor, String alpha) {
        if (!TextUtils.isEmpty(titleBgColor))
            mTitleLayout.setBackgroundColor(Color.parseColor(titleBgColor));
        if (!TextUtils.isEmpty(alpha))
            mTitleLayout.getBackground().mutate().setAlpha((int) (Float.parseFloat(alpha) * 255));
        // The empty_text view is hidden on every call, even when both arguments are empty.
        empty_text.setVisibility(View.GONE);
    }

    /**
     * Expects at least two items: item 0 carries the normal share JSON and icon, item 1 a custom
     * JSON whose "shareUrl" feeds title_own. Any exception, such as a missing key or too few
     * items, is only printed; fields assigned before it keep their new values and later ones keep
     * their old values.
     */
    public void disposeShare(ArrayList<RightIconItem> rightIconItems) {
        try {
            JSONObject normalJSONObject = new JSONObject(rightIconItems.get(0).getContent().toString());
            JSONObject customJSONObject = new JSONObject(rightIconItems.get(1).getContent().toString());
            iconUrl = rightIconItems.get(0).getIconUrl();
            ownUrl = customJSONObject.getString("shareUrl");
            tempIconUrl = rightIconItems.get(1).getIconUrl();
            Glide.with(this)
                    .load(tempIconUrl)
                    .into(title_own);
            Glide.with(this)
                    .load(iconUrl)
                    .placeholder(R.drawable.icon_share_black)
                    .into(titleRight);
            final String shareTempUrl = normalJSONObject.getString("shareIcon");
            if (!normalJSONObject.isNull("shareType")) {
                shareContentType = normalJSONObject.getInt("shareType");
            }
            if (!normalJSONObject.isNull("shareBackgroundColor")) {
                shareBackgroundColor = normalJSONObject.getString("shareBackgroundColor");
            }
            // Downloads only when the share icon URL differs from the cached one. The URL and
            // bitmap are stored together in onPostExecute, so until then sharing uses the previous
            // bitmap, or null.
            if (shareTempUrl != null && (shareIconUrl == null || !(shareTempUrl.equals(shareIconUrl)))) {
                new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... strings) {
                        return ImageUtils.downloadImage(shareTempUrl);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        shareIconUrl = shareTempUrl;
                        shareBitmap = bitmap;
                    }
                }.execute();
            }
            // Only content type 0 maps to index 23; other types leave shareContentIndex unchanged.
            if (shareContentType == 0) {
                shareContentIndex = 23;
            }
            shareUrl = normalJSONObject.getString("shareUrl");
            shareTitle = normalJSONObject.getString("shareTitle");
            shareDesc = normalJSONObject.getString("shareDesc");
            // shareTypeDesc is optional and keeps "" when absent, while a missing "shareTag"
            // throws and ends the parse here.
            if (normalJSONObject.has("shareTypeDesc"))
                shareTypeDesc = normalJSONObject.getString("shareTypeDesc");
            shareType = normalJSONObject.getString("shareTag");// 分享标签
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to the Integer event 86, asking the page on screen to refresh if it is a
     * DiscoveryFragment.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable o, Object event) {
            if ((event instanceof Integer)
                    && (Integer) event == 86) {
                // The index check avoids an out-of-range get while fragments is still empty before
                // the camp callback has added a page.
                if (viewPager.getCurrentItem() < fragments.size()
                        && fragments.get(viewPager.getCurrentItem()) instanceof DiscoveryFragment) {
                    ((DiscoveryFragment) fragments.get(viewPager.getCurrentItem())).refreash();
                }
            }

        }
    };

    /**
     * Any H5Message posted on EventBus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectHomePage(H5Message message) {
        finish();
    }


    /**
     * Looks up a tab name text view and an indicator view inside a given tab item view.
     */
    class ViewHolder {

        TextView tvTabName;
        View tabIndicatorView;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            tabIndicatorView = (View) view.findViewById(R.id.tab_item_indicator);
        }
    }


    /**
     * Mirrors the registrations made in onCreate before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        DynamicDataChange.getInstance().deleteObserver(watcher);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Without read-storage permission it only requests it, with request code 1, and returns, so
     * the user must tap again after granting.
     */
    public void shareClick(View v) {
        if (!PermissionUtil.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionUtil.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 1);
            return;
        }
        isShare = true;
        thirdPart.setShareType(shareType);
        // 两次点击按钮之间的点击间隔不能少于1000毫秒
        if (ModUtils.isFastDoubleClick(1000)) {
            return;
        }

        switch (v.getId()) {
            case R.id.share_qq:
                handleFenXiang(3);
                break;
            case R.id.share_weifriend:
                handleFenXiang(2);
                break;
            case R.id.share_weixin:
                handleFenXiang(1);
                break;
            case R.id.share_sina:
                handleFenXiang(0);
                break;
            case R.id.share_save:
                if (ModUtils.isFastDoubleClick())
                    return;
                handleFenXiang(4);
                break;
            case R.id.share_message:
                handleFenXiang(5);
                break;
        }
    }

    private void handleFenXiang(int way) {
        startFenXiang(way);
    }

    // type: 0 微博, 1 微信, 2 朋友圈, 3 QQ, 4 保存图片, 5 短信
    public void startFenXiang(int type) {
        ElneriaLog.i("share", shareTitle + "***" + shareUrl + "******" + shareDesc);
        thirdPart.shareContentType = shareContentType;
        thirdPart.shareTitle = shareTitle;
        switch (type) {
            case 1:// 微信
                if (shareContentType != 4)
                    SuperPropertiesUtils.staticsStartShare(1, shareContentIndex, false, false);
                thirdPart.setParams(false, false, shareContentIndex, 1);
                thirdPart.weinxinNewTwo(this, shareDesc,
                        shareBitmap, shareTitle, shareUrl);// 分享
                break;
            case 2:// 朋友圈
                if (shareContentType != 4)
                    SuperPropertiesUtils.staticsStartShare(2, shareContentIndex, false, false);
                thirdPart.setParams(false, false, shareContentIndex, 2);
                thirdPart.weinxinCircleNewTwo(this, shareDesc,
                        shareBitmap, shareTitle, shareUrl);// 分享
                break;
            case 3:// QQ
                if (shareContentType != 4)
                    SuperPropertiesUtils.staticsStartShare(4, shareContentIndex, false, false);
                thirdPart.setParams(false, false, shareContentIndex, 4);
                thirdPart.shareQQNew(this, shareBitmap,
                        shareTitle, shareDesc, shareUrl, shareIconUrl);// 分享
                break;
            case 0:// 微博
                if (shareContentType != 4)
                    SuperPropertiesUtils.staticsStartShare(3, shareContentIndex, false, false);
                thirdPart.setParams(false, false, shareContentIndex, 3);
                ElneriaLog.i("sharedebug", "" + shareBitmap);
                // A null bitmap is only logged; the Weibo share still proceeds with it.
                if (shareBitmap == null) {
                    ElneriaLog.i("sharedebug", "分享图片为null");
                }
                thirdPart.shareSina(this, shareBitmap, shareDesc
                        + "#示例生活#@示例品牌" + shareUrl);// 分享
                break;
            case 4:// 保存图片
                try {
                    // Save and SMS report both the start and a successful result at once, before
                    // the action actually runs.
                    if (shareContentType != 4) {
                        SuperPropertiesUtils.staticsStartShare(5, shareContentIndex, false, false);
                        SuperPropertiesUtils.staticsResultOfShare(true, 5, shareContentIndex, false, false);
                    }
                    ModUtils.savePoto(this, shareBitmap);
                    // The last statistics argument records the outcome: "1" when savePoto returns,
                    // "0" when it throws.
                    StatisticsManager.statistics(mApp, 60300, 4, 1, "1");
                } catch (Exception e) {
                    StatisticsManager.statistics(mApp, 60300, 4, 1, "0");
                }

                break;
            case 5:// 短信
                if (shareContentType != 4) {
                    SuperPropertiesUtils.staticsStartShare(6, shareContentIndex, false, false);
                    SuperPropertiesUtils.staticsResultOfShare(true, 6, shareContentIndex, false, false);
                }
                // "smsto:" without a number opens the messaging app with no recipient, and the
                // body is the description followed directly by the URL.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(
                        Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", shareDesc + shareUrl);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the SMS request 101, is forwarded to UMShareAPI so its share
        // callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
