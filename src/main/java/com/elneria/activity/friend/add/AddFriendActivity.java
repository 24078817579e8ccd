/*
 * Shows a screen for finding people to follow: a RecyclerView whose header holds search and
 * contact-book entries, whose rows list recommended users, and whose footer reports paging state.
 * Loading starts when the wrapping adapter creates the header, which calls initData; that requests
 * the first recommendation page and the stored contacts through AddFriendPresenter, and later
 * pages are fetched when the scroll listener reports the bottom. The isToBottom and
 * isStartDownLoad flags decide which of those paths may fire. Follow and unfollow taps record the
 * row position and share one callback that writes the new relationship to the local contact store
 * and to the row. Returning from a profile applies any relationship that screen reports.
 */
package com.elneria.activity.friend.add;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.activity.friend.data.source.local.FriendLocalDataSource;
import com.elneria.adapter.FollowerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.login.LoginServer;
import com.elneria.model.community.FollowerEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description   :添加好友
 */
public class AddFriendActivity extends ElneriaActivity implements AddContract.View,View.OnClickListener, Observer {

    private ElneriaApplication app;
    private RecyclerView rvsame;
    private LinearLayout activityaddfriend;
    private RelativeLayout rlfind;
    private TextView friend_titel;
    /**
     * True while a page request is in flight, or after an empty or failed first load; while it is
     * true and isToBottom is false, reaching the bottom neither requests again nor shows the
     * no-data footer.
     */
    private boolean isStartDownLoad = false;
    /**
     * True when another page may be requested: set after a non-empty page, an empty later page or
     * a failed later page; cleared when a request starts or when the first load is empty or fails.
     */
    private boolean isToBottom = false;
    private FollowerAdapter mFollowerAdapter;
    private LinearDividerItemDecoration decoration;
    private LinearLayout llbottom;
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private String c_add;
    private String c_wait;
    private String c_added;
    /**
     * Adapter position of the row last tapped; the attention button click reads that row's data at
     * currentUserPos - 1.
     */
    private int currentUserPos;
    /**
     * Adapter position the pending follow or unfollow request belongs to; httpCallback updates the
     * row at requestUserPos - 1.
     */
    private int requestUserPos;
    private LinearLayout llcontact;
    private TextView list_title;
    private LinearLayout editTextLinear;
    private ImageView footer_image;

    private boolean isLoadingMore;


    /**
     * List passed to FollowerAdapter at construction; later rows arrive through
     * mFollowerAdapter.addData.
     */
    private List<FollowerEntity> mFollowerEntityList = new ArrayList<>();

    //获取关注/好友推荐接口
    private AddFriendPresenter friendPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        app = (ElneriaApplication) getApplication();
        // The presenter must exist before the header is created, because initHeader calls
        // initData, which uses it.
        friendPresenter = new AddFriendPresenter(new FriendRepository(this),this);

        setTitle();
        initViews();
        initEvents();
        initRecyclerView();
    }
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvsame.setLayoutManager(linearLayoutManager);
        // Divider between rows: translucent black, line height from resources, inset 24dp; getData
        // switches it to transparent when the first load yields nothing or fails.
        decoration = new LinearDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        decoration.setColor(Color.parseColor("#12000000"));
        decoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        decoration.setMargin(ModUtils.dip2px(this,24));
        decoration.setDrawBottomLine(false);
        rvsame.addItemDecoration(decoration);
        mFollowerAdapter = new FollowerAdapter(this,mFollowerEntityList);
        // The footer adapter wraps FollowerAdapter and adds a header row, so the code treats
        // adapter positions as one-based for data: position 3 maps to getData().get(2).
        AffectionFooterAdapter mAdapter = new AffectionFooterAdapter(this, mFollowerAdapter);
        mAdapter.setNeedHeader(true);
        mAdapter.setHeadType(4);
        rvsame.setOnScrollListener(onBootomLitener);
        rvsame.setAdapter(mAdapter);
        // Header and footer views are wired when the wrapping adapter creates them; the header
        // path also starts data loading.
        mAdapter.setCreateViewListener(createHeaderFooterView);
        mFollowerAdapter.setOnItemClickListener(new FollowerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(long userId, int position) {
                currentUserPos = position;
                // The profile opens with request code 1 and carries the position under the key
                // "postion"; onActivityResult reads that same key back to update this row.
                Intent intent = new Intent(AddFriendActivity.this, ProfileTabActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("postion", position);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onAddClickBtn(long userId, int position) {
                if (app!=null){
                    // Only the first four login states send the follow request; the two visitor
                    // states get the register/login prompt, and a state matching no case does
                    // nothing.
                    LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                    switch (state) {
                        case FREE2ROLE:
                        case FREE2NOTROLE:
                        case USER2USER:
                        case USER2VISITOR:
                            // Set before the request because httpCallback updates the row at
                            // requestUserPos when the response arrives. A follow tap on another
                            // row before then moves that target.
                            currentUserPos = position;
                            requestUserPos = position;
                            friendPresenter.addAttention(AddFriendActivity.this,mApp.getUserId_2(), userId,httpCallback);
                            break;
                        case VISITOR2USER:
                        case VISTOR2VISITOR:
                            showBottomDialog();
                            break;
                    }
                }
            }

            @Override
            public void onDelClickBtn(long userId, int positon) {
                // Unfollow shares httpCallback with follow, so both positions are stored the same
                // way before the call.
                currentUserPos = positon;
                requestUserPos = positon;
                friendPresenter.delAttention(AddFriendActivity.this, mApp.getUserId_2(), userId,httpCallback);
            }
        });
    }

    public void showBottomDialog() {
        // Bottom sheet whose positive button dismisses it and opens LoginServer's user-info
        // screen; the negative button only dismisses.
        final DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
        String dialog_text = getString(R.string.bottom_text_visitor_3);
        String dialog_text_bt1 = getString(R.string.bottom_text_regist_login);
        String dialog_text_bt2 = getString(R.string.body_measure_cancel);
        String colorstr = "#00AFF0";
        SpannableString spannableString = new SpannableString(dialog_text);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, spannableString, colorstr, dialog_text_bt1, dialog_text_bt2);
        factory.setPositiveButton((dialog, which) -> {
            factory.dismiss();
            LoginServer.startUserInfoActivity(AddFriendActivity.this);
        });
        factory.setNegativeButton((dialog, which) -> factory.dismiss());
        factory.show();
    }

    private OnRcvScrollListener onBootomLitener =  new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();

            // First bottom hit after a page is allowed: show the spinner, clear isToBottom and set
            // isStartDownLoad so repeated bottom events send no second request until getData's
            // callback resets the flags.
            if (isToBottom) {
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                getData(false);
                ElneriaLog.i("testalice", "isToBottom 开始加载数据");
            } else {
                // Otherwise show the default no-data text, unless a request is in flight or paging
                // was stopped by an empty or failed first load.
                if (!isStartDownLoad) {
                    refreshUpLoading(false, "");

                }
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onDistance(float dx, int state, int dy) {
            super.onDistance(dx, state, dy);
        }
    };
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View headerView) {
            initHeader(headerView);
        }

        @Override
        public void createFooterView(View footerView) {
            initFooterView(footerView);
        }
    };

    @Override
    protected void initViews() {
        rvsame = this.findViewById(R.id.rv_same);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initController() {
    }

    @Override
    protected void setTitle() {
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        title_left.setOnClickListener((View.OnClickListener) this);
    }

    // 更新底部加载提示
    private void refreshUpLoading(boolean startLoading, String msg) {
        // Footer views exist only after the adapter creates the footer, so calls before then are
        // ignored.
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (startLoading) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            // Assumes the footer_load image holds an AnimationDrawable; starting it only when not
            // running avoids restarting its frames.
            AnimationDrawable loadanimation = ((AnimationDrawable) mFooter_load
                    .getDrawable());
            if (!loadanimation.isRunning()) {
                loadanimation.start();
            }
        } else {
            // An empty msg falls back to the footer_nodata_info string; both branches hide the
            // empty-state image.
            if (!msg.equals("")) {
                mFooter_text.setText(msg);
                footer_image.setVisibility(View.GONE);

            } else {

                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable loadanimation = ((AnimationDrawable) mFooter_load
                    .getDrawable());
            if (loadanimation != null && loadanimation.isRunning()) {
                loadanimation.stop();
            }
        }
    }

    private void initHeader(View headerView) {
        activityaddfriend = (LinearLayout) headerView.findViewById(R.id.activity_add_friend);
        llbottom = (LinearLayout) headerView.findViewById(R.id.ll_bottom);
        llcontact = (LinearLayout) headerView.findViewById(R.id.ll_contact);
        rlfind = (RelativeLayout) headerView.findViewById(R.id.rl_find);
        list_title = (TextView) headerView.findViewById(R.id.list_title);
        editTextLinear = (LinearLayout) headerView.findViewById(R.id.editTextLinear);

        rlfind.setOnClickListener(this);
        llcontact.setOnClickListener(this);
        ModUtils.setTypeface(this, list_title, "bold.otf");

        friend_titel = (TextView) headerView.findViewById(R.id.friend_titel);
        friend_titel.setText(R.string.c_add_title);
        ModUtils.setTypeface(this, friend_titel, "bold.otf");

        // Header views exist only once the adapter inflates the header, so loading starts here
        // rather than in onCreate; llbottom, read by getData's callback, is assigned before this
        // call.
        initData();

    }

    private void initFooterView(View footerView) {
        mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
        mFooter_text = (TextView) footerView.findViewById(R.id.text);
        footer_image = (ImageView) footerView.findViewById(R.id.footer_image);
        // Every footer update in this class sets footer_image to GONE, so this drawable stays
        // hidden.
        footer_image.setImageResource(R.drawable.body_data_empty);
    }


    @Override
    protected void initData() {
        // Button labels are loaded here; getData(true) requests the first recommendation page and
        // loadContacts fetches the current user's contacts.
        c_add = getString(R.string.c_add);
        c_wait = getString(R.string.c_wait);
        c_added = getString(R.string.c_added);
        getData(true);
        friendPresenter.loadContacts(app.getCurrentUser());
    }

    /**
     * isRefresher separates the first load (from initData) from paging (from onBottom); it decides
     * what an empty or failed result does.
     */
    private void getData(final boolean isRefresher) {
        friendPresenter.getCoomendList(AddFriendActivity.this, app.getUserId_2(), new BackResultInterface<ArrayList<FollowerEntity>, String>() {
            @Override
            public void result(ArrayList<FollowerEntity> followerEntities) {
                // Non-empty page: rows are appended, llbottom is shown on the first load, and
                // control falls through to the flag reset that allows the next page.
                if (followerEntities != null && followerEntities.size() > 0) {//有数据
                    if (isRefresher) {
                        llbottom.setVisibility(View.VISIBLE);
                    }
                    mFollowerAdapter.addData(followerEntities);
                } else {
                    // Empty first load: hide llbottom and the footer, make the divider
                    // transparent, and stop paging by leaving isToBottom false and isStartDownLoad
                    // true; the return skips the reset below.
                    if (isRefresher) {
                        llbottom.setVisibility(View.INVISIBLE);
                        dismissRefreshLoading();
                        isToBottom = false;
                        isStartDownLoad = true;
                        decoration.setColor(Color.parseColor("#00000000"));
                        mFollowerAdapter.notifyDataSetChanged();
                        return;
                    }else {
                        // Empty later page: show the end-of-list message but still re-enable
                        // paging, so the next bottom hit asks again.
                        refreshUpLoading(false, "木有更多");
                    }
                }
                isToBottom = true;
                isStartDownLoad = false;
            }

            @Override
            public void error(String o) {
                // A failed first load stops paging like an empty one; a failed later page
                // re-enables it, so scrolling to the bottom retries.
                if (isRefresher) {
                    isToBottom = false;
                    isStartDownLoad = true;
                    decoration.setColor(Color.parseColor("#00000000"));
                    mFollowerAdapter.notifyDataSetChanged();
                    dismissRefreshLoading();
                }else {
                    isToBottom = true;
                    isStartDownLoad = false;
                }
            }
        });
    }
    private void dismissRefreshLoading() {
        if (mFooter_text == null) {
            return;
        }
        // Hides the footer text, spinner and empty image; unlike refreshUpLoading it does not stop
        // the animation.
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.GONE);
        footer_image.setVisibility(View.GONE);
    }

    /**
     * Shared by add and delete requests; only follow/add and follow/delete responses are handled.
     * The returned relationship goes to the local contact store and to the row at requestUserPos -
     * 1, so requestUserPos must still name the row the request was for.
     */
    ElneriaCallBack httpCallback = new ElneriaCallBack() {
        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity errorMessage, int requestCode) {
            // Failures are only logged; the row keeps its current relationship.
            ElneriaLog.i("http", "失败了:" + errorMessage.getMessage());
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseMessage, int requestCode) {
            ElneriaLog.i("http", "成功了:" + responseMessage);
            if (responseMessage != null) {
                String method = responseMessage.getMethod();
                // requestCode is not consulted, so responses are told apart only by method name.
                if ("follow/add".equals(method) || "follow/delete".equals(method)){

                    JSONObject resp = responseMessage.getResp();
                    try {
                        // The server's relationship value goes to the local contact record first,
                        // then to the row, which is redrawn; a missing key throws JSONException
                        // before either update.
                        int relationShip = resp.getInt("relationship");
                        FriendLocalDataSource contactDataOpertation = new FriendLocalDataSource(AddFriendActivity.this);
                        contactDataOpertation.updateContact(mFollowerAdapter.getData().get(requestUserPos-1).getId(),relationShip);
                        mFollowerAdapter.getData().get(requestUserPos-1).setRelationship(relationShip);
                        mFollowerAdapter.notifyItemChanged(requestUserPos-1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention_user_btn: {
                // Follows the user of the last tapped row; requestUserPos is copied so the
                // response updates that row.
                FollowerEntity entity = mFollowerAdapter.getData().get(currentUserPos - 1);
                requestUserPos = currentUserPos;
                friendPresenter.addAttention(this, mApp.getUserId_2(), entity.getId(), httpCallback);
                break;
            }
            case R.id.title_left:
                StatisticsManager.statistics(app, 60500, 60501, 1, "");
                finish();
                break;
            case R.id.ll_contact:
                // 已确认过授权弹窗则直接进入通讯录
                if ((Boolean) SharedPreferenceUtils.getValue(this, "role_share", "CONTACT_POP" + app.getUser_id(), Boolean.class)) {
                    goContact();
                    return;
                }
                final DialogFactory df = new DialogFactory(this);
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        df.dismiss();
                    }

                };
                View.OnClickListener listner2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goContact();
                        // Accepting opens contacts and stores the flag, so later taps skip the
                        // dialog; declining stores nothing and the dialog appears again.
                        SharedPreferenceUtils.putValue(AddFriendActivity.this, "role_share", "CONTACT_POP" + app.getUser_id(), true);
                        df.dismiss();
                        StatisticsManager.statistics(app, 60500, 60507, 1, "");
                    }
                };
                // 通讯录授权弹窗
                df.createDialogTemplateNine(getString(R.string.start_contact_book), getString(R.string.c_auth),
                        getString(R.string.c_auth_no),
                        getString(R.string.c_auth_now), listener1, listner2);
                df.show();

                break;
            case R.id.rl_find:
                friendPresenter.goSearchPhoneActivity(this);
                StatisticsManager.statistics(app, 60500, 60502, 1, "");
                break;

            case R.id.iv_close:
                StatisticsManager.statistics(app, 60500, 60506, 1, "");

                break;

        }
    }

    private void goContact() {
        // Below API 23 permissions are granted at install, so contacts open directly; otherwise
        // READ_CONTACTS is requested with code 5 and the flow continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.checkPermission(AddFriendActivity.this, Manifest.permission.READ_CONTACTS)) {
                PermissionUtil.requestPermission(AddFriendActivity.this, Manifest.permission.READ_CONTACTS, 5);
            } else {
                friendPresenter.goContactActivity(this);
                // Each path into the contact screen resets the contact_count_new preference to 0.
                SharedPreferenceUtils.putValue(this, "user-Info", "contact_count_new", 0);
            }
        } else {
            friendPresenter.goContactActivity(this);
            SharedPreferenceUtils.putValue(this, "user-Info", "contact_count_new", 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            // An empty grantResults, as from an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                friendPresenter.goContactActivity(this);
                SharedPreferenceUtils.putValue(this, "user-Info", "contact_count_new", 0);
            } else {
                // After a denial, false here means the system will not show the prompt again, so
                // DialogFactory's permission dialog is shown instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(AddFriendActivity.this, Manifest.permission.READ_CONTACTS)) {
                    DialogFactory.showPermissionDialog(this, getString(R.string.permission_contacts), Manifest.permission.READ_CONTACTS, 5, false);
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public void finish() {
        super.finish();
        // The custom exit animation applies only when the launching intent carried key = 1;
        // calling overridePendingTransition right after finish sets the transition for this exit.
        if (getIntent() != null && getIntent().getIntExtra("key", 0) == 1) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the profile screen opened by a row tap: applied only for a position within
        // 1..size and a relationship of 1 or 2, e.g. postion 2 with relationShip 1 updates
        // getData().get(1).
        if (requestCode == 1) {
            if (data != null) {
                int postion = data.getIntExtra("postion", -1);
                int relationShip = data.getIntExtra("relationShip", -1);
                if (postion > 0 && postion <= mFollowerAdapter.getData().size() && (relationShip == 1 || relationShip == 2)) {
                    mFollowerAdapter.getData().get(postion - 1).setRelationship(relationShip);
                    mFollowerAdapter.notifyItemChanged(postion - 1);
                }
            }
        }
    }

    @Override
    public void showFriendList(ArrayList<ContactEntity> friendList) {
        // the people who use the same scale join the list, as followers do
        ArrayList<FollowerEntity> sameScale = new ArrayList<>();
        // Each contact becomes a FollowerEntity carrying id, name, head image, sex and its type as
        // the relationship; the batch is then appended to the adapter's rows.
        for (ContactEntity contact : friendList) {
            FollowerEntity follower = new FollowerEntity();
            follower.setId((int) contact.mUserId);
            follower.setName(contact.mName);
            follower.setHeadUrl(contact.mElneriaHead);
            follower.setSex(contact.mElneriaSex);
            follower.setRelationship(contact.mType);
            sameScale.add(follower);
        }
        mFollowerAdapter.addData(sameScale);
    }
}
