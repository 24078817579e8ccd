/*
 * Shows the detail screen for one weighing record, chosen by the "timelineId" extra. It loads the
 * timeline entry and its claim row from the local database. If the claim has no server id yet, it
 * uploads the claim first. It then asks the server for candidate roles and builds two lists of
 * tappable role rows. Tapping a row assigns the record through LocalMatchModel, whose update and
 * delete callbacks post events to DynamicDataChange and close the screen; finish posts a
 * WaveEntity only when neither of those happened and the caller passed no positive position.
 * Scrolling fades in the title bar.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.NoiseAlgorithm.NoiseBase;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DataClaimState;
import com.elneria.model.dynamic.DataClaimSuccess;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.DynamicFragmentTopModel;
import com.elneria.model.dynamic.LocalMatchModel;
import com.elneria.model.dynamic.RefreshTips;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.model.main.MatchDeatailEntity;
import com.elneria.model.main.MatchDetailModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.special.shaped.dynamic.RefreshItem;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.widget.dynamic.WeightDetailsScrollView;

import java.util.List;

/**
 * Acts as the LocalMatchModel result listener, so claim and delete outcomes come back through
 * update and delete, and as the scroll listener driving the title bar fade.
 */
public class MatchDetailActivity extends ElneriaActivity implements LocalMatchModel.HandlerResultListener, WeightDetailsScrollView.OnScrollListener {
    private TextView title_left;
    private TextView title_right;
    private TextView weight;
    private TextView dataTime;
    private ElneriaApplication app;
    private TextView unit;
    private TextView dsc;
    private ImageView deploy_img;
    private LinearLayout other_list;
    private RelativeLayout other_or_self;
    private LayoutInflater inflater;
    private RelativeLayout weight_layout;
    private TextView delete;
    private TextView why;
    private RelativeLayout activity_add_friend;
    private LinearLayout ll_add_role;
    private LinearLayout frist_item;
    private LinearLayout linearLayout;
    private RelativeLayout no_network;
    private TextView middle_text;
    private TextView detailRolesTitle;
    /**
     * Stays -1 when the launching intent carries no "timelineId" extra.
     */
    private long timelineId;
    private long currentRoleId;
    private long cliamAfterRoleId;
    private TimeLineEntity timeLineEntity;
    private LocalMatchModel model;
    private DataClaimEntitiy dataClaimEntitiy;
    /**
     * List position of this record in the caller, or -1 when absent. Only values above 0 count as
     * a real row, both for the row events posted here and for the WaveEntity check in finish.
     */
    private int timelinePosition = -1;
    /**
     * Set by every claim, delete and close-by-result path so that finish skips the WaveEntity
     * event.
     */
    private boolean isDelete = false;
    private MatchDetailModel matchDetailModel;
    private WeightDetailsScrollView scrollView;
    /**
     * Measured after the first layout pass by the Runnable posted in initView. It stays 0 until
     * then, and onScroll divides by it.
     */
    private float titleHeight = 0;
    private RelativeLayout mTitleLayout;
    /**
     * Kept by update so that a claim paused for the noise help page (request 3001) can be
     * completed in onActivityResult.
     */
    private DataClaimState cliamAfterDataClaimState;
    private RelativeLayout top_algorithm_old_layout;
    private RelativeLayout top_algorithm_new_layout;
    private TextView new_weight;
    private TextView new_unit;
    private TextView new_time;
    private TextView new_info;
    private TextView new_info1;
    /**
     * Setup is done directly in onCreate, so these base-class hooks have no body.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_match_detail);
        app = AppUtil.getApp(this);
        inflater = LayoutInflater.from(this);
        matchDetailModel = new MatchDetailModel(this);
        model = new LocalMatchModel(this, getElneriaLoading(), this);
        if (getIntent() != null) {
            // Both extras fall back to -1 when missing; an intent without "position" leaves
            // timelinePosition at -1.
            timelineId = getIntent().getLongExtra("timelineId", -1);
            timelinePosition = getIntent().getIntExtra("position", -1);
        }
        // The timeline entry must be loaded before the claim row, because the claim is looked up
        // by the entry's local id together with the current role.
        timeLineEntity = OperationDB.queryTimeLineDataById(this, timelineId);
        // Everything after this reads dataClaimEntitiy without another null check, so a claim row
        // is expected for this entry; the check below only logs.
        dataClaimEntitiy = OperationDB.selectDataClaimByLocalId(this, app.getCurrentRole().getRole_id(), timeLineEntity.getLocal_id());
        if(dataClaimEntitiy!=null){
            ElneriaLog.i("matchdev", "匹配类型" + dataClaimEntitiy.getState());
        }
        currentRoleId = app.getCurrentRole().getRole_id();
        // Order matters here. initView binds the views that initHeadData fills, and initView
        // itself reads dataClaimEntitiy and timeLineEntity, which are already loaded. isUploadData
        // goes last because its callbacks fill the bound role lists.
        initView();
        initHeadData();
        isUploadData();
    }

    /**
     * Switches between the content scroll view and the no-network panel. The back arrow is black
     * on the plain error panel and white over the content. Nothing happens until initView has
     * bound both views.
     */
    private void dismissOrShow(boolean b) {
        if (scrollView != null && no_network != null) {
            if (!b) {
                scrollView.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
                title_left.setBackgroundResource(R.drawable.icon_back_black_new);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
                title_left.setBackgroundResource(R.drawable.icon_back_white);
            }
        }

    }

    private void initHeadData() {

        // Converts the stored weight into the unit chosen for the current user and role. The same
        // converted value is reused below for the new-style header.
        float changeWeightUnitFloatString = NumUtils.changeWeightUnitFloatString(this, dataClaimEntitiy.getWeight(), app.getUserId_2(), app.getRoleId());
        weight.setText(changeWeightUnitFloatString + "");
        unit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), app.getRoleId()));
        String changeTimeStampToFormatTime = DateUtils.changeTimeStampToFormatTime(dataClaimEntitiy.getTime(), getString(R.string.match_detail_data));
        dataTime.setText(changeTimeStampToFormatTime);
        // Uses the same state set that initView uses to show the new header layout (110, 111, 112,
        // 114, 115), so both headers show the same weight, unit and time.
        if(dataClaimEntitiy.getState()==110||dataClaimEntitiy.getState()==111||dataClaimEntitiy.getState()==112||dataClaimEntitiy.getState()==114||dataClaimEntitiy.getState()==115){
            if(new_weight!=null)
                new_weight.setText(changeWeightUnitFloatString+"");
            if(new_unit!=null)
                new_unit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), app.getRoleId()));
            if(new_time!=null)
                new_time.setText(changeTimeStampToFormatTime);
        }
    }

    /**
     * An empty claim id or "0" means the record has no server claim yet. It is uploaded first, and
     * requestData only runs from the upload callback. Otherwise details are requested directly.
     * The no-network retry button calls this again, so a failed upload is retried in full.
     */
    private void isUploadData() {
        if (TextUtils.isEmpty(dataClaimEntitiy.getClaim_id()) || "0".equals(dataClaimEntitiy.getClaim_id())) {
            DynamicFragmentTopModel.uploadClimData(this, dataClaimEntitiy.getTime(), dataClaimEntitiy.getWeight(),
                    dataClaimEntitiy.getElectric_resistance(), dataClaimEntitiy.getMac(),
                    dataClaimEntitiy.getResistance_5K(), dataClaimEntitiy.getPhase_angle_5K(), dataClaimEntitiy.getElectric_resistance(), dataClaimEntitiy.getPhase_angle_50K(),
                    dataClaimEntitiy.getResistance_250K(), dataClaimEntitiy.getPhase_angle_250K(), dataClaimEntitiy.getPhase_angle_flag(), dataClaimEntitiy.getHeart_rate_flag(), dataClaimEntitiy.getHeart_rate(), timeLineEntity, new BackResultInterface<TimeLineEntity, String>() {
                        @Override
                        public void result(TimeLineEntity returnData) {
                            // The callback returns the updated timeline entry.
                            timeLineEntity = returnData;
                            // The claim row is read again so that requestData sees the claim id
                            // the upload just stored, not the empty one.
                            dataClaimEntitiy = OperationDB.selectDataClaimByLocalId(MatchDetailActivity.this, app.getCurrentRole().getRole_id(), timeLineEntity.getLocal_id());
                            requestData(false);
                            // Tells the list screen to redraw the row at timelinePosition, since
                            // it now has a server claim.
                            RefreshItem refreshItem = new RefreshItem();
                            refreshItem.setPostion(timelinePosition);
                            DynamicDataChange.getInstance().notifyDataChange(refreshItem);
                        }

                        @Override
                        public void error(String error) {
                            // A failed upload swaps the content for the no-network panel; the
                            // retry button there starts isUploadData again.
                            dismissOrShow(false);
                            ElneriaToast.showBlackToast(MatchDetailActivity.this, error);
                        }

                    }, dataClaimEntitiy.getState());
        } else
            requestData(false);


    }

    /**
     * Shows the loading indicator and requests the candidate roles for this claim; the flag is
     * sent as 1 when true and 2 when false. On success it fills the bottom list first and then the
     * top list. The top list hides the loading indicator, because it runs last.
     */
    private void requestData(boolean requestSelfMatch) {
        showLoading();
        matchDetailModel.requestMatchDetailData(dataClaimEntitiy.getState(), dataClaimEntitiy.getClaim_id(), requestSelfMatch ? 1 : 2, new BackResultInterface<MatchDeatailEntity, String>() {
            @Override
            public void result(MatchDeatailEntity returnData) {
                super.result(returnData);
                dismissOrShow(true);
                // The add-role row goes into at most one list. If add and up are both true it goes
                // into the top list. If add is true and up is false it goes into the bottom list.
                // If add is false neither list gets it.
                initMacthData(returnData, returnData.isAddButton() && !returnData.isUpButton());
                initTopMacthData(returnData, returnData.isAddButton() && returnData.isUpButton());
            }

            @Override
            public void error(String error) {
                // On failure the loading indicator is hidden here, because initTopMacthData never
                // runs on this path.
                ElneriaToast.showBlackToast(MatchDetailActivity.this, error);
                dissMissLoading();
                dismissOrShow(false);
            }
        });
    }

    /**
     * Appends one row per possible role to frist_item, plus an optional add-role row. The row
     * backgrounds form one rounded card. Example: three roles and no add row give top, middle,
     * then a bottom row with its divider hidden and 15dp margins. Rows are appended without
     * clearing earlier ones.
     */
    private void initTopMacthData(MatchDeatailEntity returnData, boolean addButton) {
        List<MatchDeatailEntity.PossibleRolesBean> possibleRoles = returnData.getPossibleRoles();
        // A null role list counts as 0, so only the add row can appear.
        int size = possibleRoles == null ? 0 : possibleRoles.size();
        if (possibleRoles != null)
            for (int i = 0; i < possibleRoles.size(); i++) {
                MatchDeatailEntity.PossibleRolesBean possibleRolesBean = possibleRoles.get(i);
                View inflate = inflater.inflate(R.layout.include_match_claim_item, null);
                ViewHolder holder = new ViewHolder(inflate);
                ModUtils.setTypeface(this, holder.name, "bold.otf");
                ModUtils.setTypeface(this, holder.name_bootom, "regular.otf");
                ModUtils.setTypeface(this, holder.right_notify, "regular.otf");
                ModUtils.initHeadImage(this, holder.tophead, possibleRolesBean.getRole().getHeadPortraitUrl(), possibleRolesBean.getRole().getSex());
                boolean isSelf = currentRoleId == possibleRolesBean.getRole().getId();
                // Your own role shows its name with the "(您)" suffix. Any other role shows its
                // alias when that is non-empty, otherwise its name.
                holder.name.setText(isSelf ? possibleRolesBean.getRole().getName() + "(您)" : !possibleRolesBean.getRole().getAliasName().equals("") ? possibleRolesBean.getRole().getAliasName() : possibleRolesBean.getRole().getName());
                String installTime = possibleRolesBean.getLastBodyIndex() != null ? DateUtils.matchTimeFormatDefault(possibleRolesBean.getLastBodyIndex().getLocalTime()) : "";
                // Without a last body index, the bottom line shows only the no-reference string.
                // Time and body fat are left out.
                String weightString = possibleRolesBean.getLastBodyIndex() != null ? NumUtils.changeWeightUnitFloat(this, (float) possibleRolesBean.getLastBodyIndex().getWeight(), AppUtil.getApp(this).getUserId_2(), AppUtil.getApp(this).getRole_id()) : getString(R.string.local_match_no_reference_value);
                // Body fat is shown to one decimal with a percent sign only when above 0;
                // otherwise it adds nothing to the line.
                String fat = (possibleRolesBean.getLastBodyIndex() != null && possibleRolesBean.getLastBodyIndex().getBodyFat() > 0) ? ModUtils.caclutSaveOnePoint(possibleRolesBean.getLastBodyIndex().getBodyFat()) + "%" : "";
                holder.name_bootom.setText(possibleRolesBean.getLastBodyIndex() != null ? getString(R.string.match_detail_bottom_text, installTime + " " + weightString + " " + fat) : weightString);
                holder.ll_role.setOnClickListener(onClickListener);
                // The role object is kept as the tag. The click listener checks its class to pick
                // the matching claimData overload.
                holder.ll_role.setTag(possibleRolesBean.getRole());
                // Your own role gets the "is mine" label. For other roles, sex 1 picks one label
                // and any other value picks the other.
                holder.right_notify.setText(isSelf ? R.string.s3_ismine : possibleRolesBean.getRole().getSex() == 1 ? R.string.local_match_is_he : R.string.local_match_is_she);
                // A single role row is the top of the card when the add row follows. Otherwise it
                // stands alone: the container loses its background, the row gets a shadow and the
                // divider is hidden.
                if (size == 1 && i == 0) {
                    if (addButton) {
                        holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_top);
                    } else {
                        frist_item.setBackgroundResource(0);
                        ModUtils.setHomeCardSelectorShadow(this, holder.ll_role);
                        holder.viewLine.setVisibility(View.GONE);
                    }
                } else {
                    if (i == 0) {
                        holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_top);
                    } else {
                        // The last row closes the card only when no add row follows it. Its
                        // margins move to 15dp at both sides, and the casts assume the row
                        // layout's parent is a RelativeLayout.
                        if (!addButton && i == size - 1) {
                            holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_bootom);
                            holder.viewLine.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.right_notify.getLayoutParams();
                            layoutParams.setMargins(0, 0, ModUtils.dip2px(this, 15), 0);
                            holder.right_notify.setLayoutParams(layoutParams);
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.tophead.getLayoutParams();
                            layoutParams2.setMargins(ModUtils.dip2px(this, 15), 0, 0, 0);
                            holder.tophead.setLayoutParams(layoutParams2);
                        } else {
                            holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_middle_two);
                        }
                    }
                }

                frist_item.addView(inflate);
            }
        if (addButton) {
            View inflate = inflater.inflate(R.layout.listitem_claim_addrole, null);
            LinearLayout ll_add_role = (LinearLayout) inflate.findViewById(R.id.ll_add_role);
            ll_add_role.setOnClickListener(onClickListener);
            TextView role_add = (TextView) inflate.findViewById(R.id.role_add);
            // The server title replaces the layout's default text only when it is non-empty.
            if (!returnData.getDetailButtonTitle().equals("")) {
                role_add.setText(returnData.getDetailButtonTitle());
            }
            ModUtils.setTypeface(this, role_add, "bold.otf");
            // With no role rows, the add row becomes a standalone white card and the container
            // background is removed.
            if (size == 0) {
                frist_item.setBackgroundResource(0);
                ll_add_role.setBackgroundResource(R.drawable.four_version_dyn_wihte_item_bg);
            }
            frist_item.addView(inflate);
        }
        // The container is shown only if at least one row was added; with no roles and no add row
        // it keeps its layout visibility.
        if (frist_item.getChildCount() > 0)
            frist_item.setVisibility(View.VISIBLE);
        dissMissLoading();
    }


    /**
     * Appends one row per other role to other_list, using the same text rules as initTopMacthData.
     * Every row gets the middle background except the last one when no add row follows, which
     * closes the card. Example: two roles with the add row give middle, middle, then the add row.
     */
    private void initMacthData(MatchDeatailEntity returnData, boolean addButton) {
        List<MatchDeatailEntity.OtherRolesBean> otherRoles = returnData.getOtherRoles();

        // The section title is replaced only when the server sends a non-empty one.
        if (!returnData.getDetailRolesTitle().equals("")) {
            detailRolesTitle.setText(returnData.getDetailRolesTitle());
        }
        if (otherRoles != null)
            for (int i = 0; i < otherRoles.size(); i++) {
                MatchDeatailEntity.OtherRolesBean otherRolesBeanX = otherRoles.get(i);
                View inflate = inflater.inflate(R.layout.include_match_claim_item, null);
                ViewHolder holder = new ViewHolder(inflate);
                ModUtils.setTypeface(this, holder.name, "bold.otf");
                ModUtils.setTypeface(this, holder.name_bootom, "regular.otf");
                ModUtils.setTypeface(this, holder.right_notify, "regular.otf");

                ModUtils.initHeadImage(this, holder.tophead, otherRolesBeanX.getRole().getHeadPortraitUrl(), otherRolesBeanX.getRole().getSex());
                boolean isSelf = currentRoleId == otherRolesBeanX.getRole().getId();
                holder.name.setText(isSelf ? otherRolesBeanX.getRole().getName() + "(您)" : !otherRolesBeanX.getRole().getAliasName().equals("") ? otherRolesBeanX.getRole().getAliasName() : otherRolesBeanX.getRole().getName());
                String installTime = otherRolesBeanX.getLastBodyIndex() != null ? DateUtils.matchTimeFormatDefault(otherRolesBeanX.getLastBodyIndex().getLocalTime()) : "";
                String weightString = otherRolesBeanX.getLastBodyIndex() != null ? NumUtils.changeWeightUnitFloat(this, (float) otherRolesBeanX.getLastBodyIndex().getWeight(), AppUtil.getApp(this).getUserId_2(), AppUtil.getApp(this).getRole_id()) : getString(R.string.local_match_no_reference_value);
                String fat = (otherRolesBeanX.getLastBodyIndex() != null && otherRolesBeanX.getLastBodyIndex().getBodyFat() > 0) ? ModUtils.caclutSaveOnePoint(otherRolesBeanX.getLastBodyIndex().getBodyFat()) + "%" : "";
                holder.name_bootom.setText(otherRolesBeanX.getLastBodyIndex() != null ? getString(R.string.match_detail_bottom_text, installTime + " " + weightString + " " + fat) : weightString);
                holder.ll_role.setOnClickListener(onClickListener);
                holder.ll_role.setTag(otherRolesBeanX.getRole());
                holder.right_notify.setText(isSelf ? R.string.s3_ismine : otherRolesBeanX.getRole().getSex() == 1 ? R.string.local_match_is_he : R.string.local_match_is_she);
                if (!(!addButton && i == otherRoles.size() - 1)) {
                    holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_middle_two);
                    // Middle rows have their padding cleared, while the closing row keeps the
                    // layout's padding.
                    holder.ll_role.setPadding(0,0,0,0);
                } else {
                    holder.ll_role.setBackgroundResource(R.drawable.four_version_cliam_bg_bootom);
                    holder.viewLine.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.right_notify.getLayoutParams();
                    layoutParams.setMargins(0, 0, ModUtils.dip2px(this, 15), 0);
                    holder.right_notify.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.tophead.getLayoutParams();
                    layoutParams2.setMargins(ModUtils.dip2px(this, 15), 0, 0, 0);
                    holder.tophead.setLayoutParams(layoutParams2);
                }

                other_list.addView(inflate);
            }
        if (addButton) {
            View inflate = inflater.inflate(R.layout.listitem_claim_addrole, null);
            LinearLayout ll_add_role = (LinearLayout) inflate.findViewById(R.id.ll_add_role);
            TextView role_add = (TextView) inflate.findViewById(R.id.role_add);
            if (!returnData.getDetailButtonTitle().equals(""))
                role_add.setText(returnData.getDetailButtonTitle());
            ModUtils.setTypeface(this, role_add, "bold.otf");
            ll_add_role.setOnClickListener(onClickListener);
            // Only a null list, not an empty one, turns the add row into a standalone card.
            if (otherRoles == null) {
                other_list.setBackgroundResource(0);
                ll_add_role.setBackgroundResource(R.drawable.four_version_dyn_wihte_item_bg);
            }

            other_list.addView(inflate);

        }
    }

    /**
     * Holds the views of one include_match_claim_item row. They are looked up once when the row is
     * inflated.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView name_bootom;
        public TextView right_notify;
        public SimpleDraweeView tophead;
        public RelativeLayout ll_role;
        public TextView viewLine;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tophead = (SimpleDraweeView) rootView.findViewById(R.id.tophead);
            this.name = (TextView) rootView.findViewById(R.id.name);
            this.name_bootom = (TextView) rootView.findViewById(R.id.name_bootom);
            this.right_notify = (TextView) rootView.findViewById(R.id.right_notify);
            this.ll_role = (RelativeLayout) rootView.findViewById(R.id.ll_role);
            this.viewLine = (TextView) rootView.findViewById(R.id.viewLine);
        }

    }

    /**
     * Runs ViewExpandAnimation on the given view and flips the arrow when it ends. The view's tag
     * records the state: null means the next run sets the up arrow and tag 1, and tag 1 means it
     * sets the down arrow and clears the tag.
     */
    public synchronized void dismissOrShowOne(final View mView) {
        Animation expandAnimation = new ViewExpandAnimation(mView);

        expandAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mView.getTag() == null) {
                    deploy_img.setImageResource(R.drawable.icon_deploy_up);
                    mView.setTag(1);
                } else {
                    deploy_img.setImageResource(R.drawable.icon_deploy_down);
                    mView.setTag(null);
                }
            }
        });
        mView.startAnimation(expandAnimation);

    }

    private void initView() {
        title_left = (TextView) findViewById(R.id.title_left);
        middle_text = (TextView) findViewById(R.id.middle_text);
        title_right = (TextView) findViewById(R.id.title_right);
        weight = (TextView) findViewById(R.id.weight);
        unit = (TextView) findViewById(R.id.unit);
        weight_layout = (RelativeLayout) findViewById(R.id.weight_layout);
        dataTime = (TextView) findViewById(R.id.dataTime);
        dsc = (TextView) findViewById(R.id.dsc);
        deploy_img = (ImageView) findViewById(R.id.deploy_img);
        other_or_self = (RelativeLayout) findViewById(R.id.other_or_self);
        other_list = (LinearLayout) findViewById(R.id.other_list);
        delete = (TextView) findViewById(R.id.delete);
        why = (TextView) findViewById(R.id.why);
        delete.setOnClickListener(onClickListener);
        why.setOnClickListener(onClickListener);
        activity_add_friend = (RelativeLayout) findViewById(R.id.activity_add_friend);
        other_or_self.setOnClickListener(onClickListener);
        ll_add_role = (LinearLayout) findViewById(R.id.ll_add_role);
        ModUtils.setTypeface(this, weight, "bold.otf");
        ModUtils.setTypeface(this, unit, "bold.otf");
        ModUtils.setTypeface(this, dataTime, "regular.otf");
        ModUtils.setTypeface(this, dsc, "regular.otf");
        frist_item = (LinearLayout) findViewById(R.id.frist_item);
        //最外面布局
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        //无网络显示布局
        no_network = (RelativeLayout) findViewById(R.id.no_network);
        scrollView = (WeightDetailsScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(this);

        detailRolesTitle = (TextView) findViewById(R.id.detailRolesTitle);
        ModUtils.setTypeface(this, detailRolesTitle, "regular.otf");

        findViewById(R.id.no_network_tv).setOnClickListener(onClickListener);
        title_left.setOnClickListener(onClickListener);
        // Chooses content or error panel from connectivity before any request is made; the request
        // callbacks switch it again later.
        dismissOrShow(HttpUtils.isNetworkConnected(this));
        mTitleLayout = (RelativeLayout) this.findViewById(R.id.title_new);
        // The title bar gets a solid colour but its alpha is set to 0, so it starts transparent
        // over the header. mutate() keeps the alpha change on this view's own drawable state, so
        // other users of the same drawable are not affected.
        mTitleLayout.setBackgroundColor(Color.parseColor("#018EF0"));
        Drawable mDrawable = mTitleLayout.getBackground().mutate();
        mDrawable.setAlpha(0);
        // The height is only known after layout, so it is read in a posted Runnable.
        mTitleLayout.post(new Runnable() {

            @Override
            public void run() {
                titleHeight = mTitleLayout.getHeight();
            }
        });
        top_algorithm_old_layout= (RelativeLayout) findViewById(R.id.top_algorithm_old_layout);
        top_algorithm_new_layout= (RelativeLayout) findViewById(R.id.top_algorithm_new_layout);

        new_weight= (TextView) findViewById(R.id.new_weight);
        new_unit= (TextView) findViewById(R.id.new_unit);
        new_time= (TextView) findViewById(R.id.new_time);
        new_info= (TextView) findViewById(R.id.new_info);
        new_info1= (TextView) findViewById(R.id.new_info1);
        ModUtils.setTypeface(this, new_weight, "bold.otf");
        ModUtils.setTypeface(this, new_unit, "bold.otf");
        ModUtils.setTypeface(this, new_time, "regular.otf");
        ModUtils.setTypeface(this, new_info, "medium.otf");
        ModUtils.setTypeface(this, new_info1, "regular.otf");
        // These claim states swap the old header for the new one, which initHeadData fills.
        if(dataClaimEntitiy.getState()==110||dataClaimEntitiy.getState()==111||dataClaimEntitiy.getState()==112||dataClaimEntitiy.getState()==114||dataClaimEntitiy.getState()==115){
            top_algorithm_old_layout.setVisibility(View.GONE);
            top_algorithm_new_layout.setVisibility(View.VISIBLE);
        }
        if(timeLineEntity.getMatchResult()!=null){
            if(dataClaimEntitiy.getState()==110){
                // State 110 fills the server template's {weight}, {date} and {change}
                // placeholders. The weight difference is shown without its sign, and the sign
                // chooses the wording: "增加" for above 0, otherwise "减少". Example: a difference of
                // -1.2 gives 1.2 in the display unit and "减少"; 0 also gives "减少".
                float value=NumUtils.caculateCurrentWeightAndLastWeight(this, app.getCurrentRole(), dataClaimEntitiy.getWeight(), dataClaimEntitiy.getTime());
                String weightString = NumUtils.changeWeightUnitFloat(this, Math.abs(value), app.getUserId_2(), app.getRole_id());
                int day=NumUtils.caculateCurrentWeightTimeAndLastWeightTime(this, app.getCurrentRole(), dataClaimEntitiy.getTime());
                new_info.setText(Html.fromHtml(timeLineEntity.getMatchResult().getDetailTitle().replace("{weight}", weightString).replace("{date}",day+"").replace("{change}",value>0?"增加":"减少")));
            }else{
                // For other states the raw detail title is parsed as HTML into both the new info
                // line and the old description.
                new_info.setText(Html.fromHtml(timeLineEntity.getMatchResult().getDetailTitle()));
                dsc.setText(Html.fromHtml(timeLineEntity.getMatchResult().getDetailTitle()));
            }
        }
    }


    /**
     * One listener serves the static buttons and every inflated row, and branches on the view id.
     * Inflated rows share the ids ll_role and ll_add_role.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    MatchDetailActivity.this.finish();
                    break;
                case R.id.delete:
                    // The delete result comes back through the delete callback.
                    model.deleteDataClaim(dataClaimEntitiy, timelinePosition, timeLineEntity.getId(), timeLineEntity.getType());
                    break;
                case R.id.ll_add_role:
                    // Opens the add-user screen with request code 0. Only a 1010 result code is
                    // handled in onActivityResult, and it closes this screen.
                    Intent intent1 = new Intent(MatchDetailActivity.this, AddUsersAct.class);
                    intent1.putExtra("timeLine_id", timelineId);
                    intent1.putExtra("position", timelinePosition);
                    intent1.putExtra("local_id", timeLineEntity.getLocal_id());
                    intent1.putExtra("dynType", timeLineEntity.getType());
                    intent1.putExtra("isfroms3", true);
                    intent1.putExtra("isFromLocalMatch", true);
                    intent1.putExtra("canCreateBaby", true);
                    startActivityForResult(intent1, 0);
                    MatchDetailActivity.this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    break;
                case R.id.other_or_self:
                    dismissOrShowOne(other_list);
                    break;
                case R.id.no_network_tv:
                    // Retries the whole path from uploading the claim to requesting the roles.
                    isUploadData();
                    break;
                case R.id.ll_role:
                    // Top-list rows carry a PossibleRolesBean role. Any other tag is cast as an
                    // other-role bean, which holds for rows built by initMacthData.
                    if (v.getTag() instanceof MatchDeatailEntity.PossibleRolesBean.RoleBeanX) {
                        MatchDeatailEntity.PossibleRolesBean.RoleBeanX roleBeanX = (MatchDeatailEntity.PossibleRolesBean.RoleBeanX) v.getTag();
                        claimData(roleBeanX);
                    } else {
                        MatchDeatailEntity.OtherRolesBean.RoleBean roleBean = (MatchDeatailEntity.OtherRolesBean.RoleBean) v.getTag();
                        claimData(roleBean);
                    }
                    break;
                case R.id.why:
                    Intent intent3 = new Intent(MatchDetailActivity.this, MatchDataPrompt.class);
                    startActivity(intent3);
                    break;

            }
        }
    };

    @Override
    public void update(DataClaimState state) {
        // The state is saved before any branch so that onActivityResult can finish the claim after
        // the noise page.
        cliamAfterDataClaimState = state;
        long roleId = state.getRoleId();
        if (ModUtils.isLocalMatch(state.getState())) {
            // Prefers the claimed timeline content and falls back to the local-match entry.
            TimeLineEntity entity=state.getTimeLineContent()==null?state.getLocalMatchTimeLineEntity():state.getTimeLineContent();
            NoiseResult result=entity.getNoiseResult();
            float poorTime = NoiseBase.getTimeChange(System.currentTimeMillis(), state.getWeightTime());
            boolean shouldShow=NoiseGoToHelp.isShowNoiseUi(this,result,entity.getLocal_time(),entity.getRole_id());
            // The help page opens only when the weighing is recent enough (time change below 10 as
            // computed by NoiseBase) and NoiseGoToHelp asks for it. In that case afterClicm waits
            // for request 3001; otherwise it runs now.
            if (poorTime<10&&shouldShow){
                Intent intent=NoiseGoToHelp.goToOherPage(this,result
                        ,entity
                        .getLocal_id(),roleId,entity.getId());
                startActivityForResult(intent,3001);
            }else {
                afterClicm(state,false);
            }

        } else
            afterClicm(state,false);
    }

    /**
     * Posts the list events for a finished claim. isFromNoise is true only when resumed after the
     * noise page, which adds a toast or a claim-success event. Every path ends by marking isDelete
     * and closing, so finish posts no WaveEntity.
     */
    private void afterClicm(DataClaimState state,boolean isFromNoise) {

        // A local-match entry of type 49 only removes its row, and only when the position is above
        // 0.
        if (state.getLocalMatchTimeLineEntity() != null && state.getLocalMatchTimeLineEntity().getType() == 49) {
            if (state.getPosition() > 0) {
                DeleteEntity deleteEntity = new DeleteEntity();
                deleteEntity.setPosition(state.getPosition());
                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
            }
        } else {
            long roleId = state.getRoleId();
            // Claimed for the current role: with timeline content, a positive position refreshes
            // that row's tips. Otherwise a new-weight event is posted with the body index read by
            // the content's local id.
            if (roleId == app.getRole_id()) {
                if (isFromNoise){
                    ElneriaToast.showToast(this, R.string.local_matching_self);
                }
                if (state.getTimeLineContent() != null) {
                    if (state.getPosition() > 0) {
                        RefreshTips tips = new RefreshTips();
                        tips.setPosition(state.getPosition());
                        tips.setTimeLineContent(state.getTimeLineContent().getContent());
                        tips.setLocal_id(state.getTimeLineContent().getLocal_id());
                        DynamicDataChange.getInstance().notifyDataChange(tips);
                    } else {
                        WeightingNewWegihtEntity entity = new WeightingNewWegihtEntity();
                        entity.setFromWeigh(true);
                        entity.setTimeLineEntity(state.getTimeLineContent());
                        entity.setNewBody(OperationDB_BodyIndex.selectBodyindexByLocalId(this, roleId, state.getTimeLineContent().getLocal_id(), 0));
                        DynamicDataChange.getInstance().notifyDataChange(entity);
                    }
                }

            } else {
                // Claimed for another role: the row leaves this list when its position is above 0.
                // The success event, after the noise page, carries the name claimData stored on
                // the claim row.
                if (state.getPosition() > 0) {
                    DeleteEntity deleteEntity = new DeleteEntity();
                    deleteEntity.setPosition(state.getPosition());
                    DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                }
                if (isFromNoise) {
                    DataClaimSuccess claimSuccess = new DataClaimSuccess();
                    claimSuccess.setRoleName(dataClaimEntitiy.getAssign_role_name());
                    DynamicDataChange.getInstance().notifyDataChange(claimSuccess);
                }
            }
        }
        isDelete = true;
        finish();
    }


    /**
     * Removal is posted only when the screen was opened with a positive position, but the event
     * carries the position from the callback's state.
     */
    @Override
    public void delete(DataClaimState state) {
        dissMissLoading();
        if (timelinePosition > 0) {
            DeleteEntity deleteEntity = new DeleteEntity();
            deleteEntity.setPosition(state.getPosition());
            DynamicDataChange.getInstance().notifyDataChange(deleteEntity);

        }
        isDelete = true;
        finish();
    }

    @Override
    public void onScroll(int scrollY) {
        // Past the title height the opacity grows linearly and is capped at 255. Example:
        // titleHeight 100 and scrollY 150 give 127; scrollY 200 or more gives 255. Before the
        // height is measured it is 0, so any positive scroll gives full opacity.
        if (scrollY >= titleHeight) {
            mTitleLayout.setBackgroundColor(Color.parseColor("#018EF0"));
            Drawable mDrawable = mTitleLayout.getBackground().mutate();
            mDrawable.setAlpha((int) Math.min(255f, (scrollY - titleHeight) / titleHeight * 255));
            ElneriaLog.i("elneria5555", "alpha=" + ((scrollY - titleHeight) / titleHeight * 255));
        } else {
            Drawable mDrawable = mTitleLayout.getBackground().mutate();
            // The cast truncates the quotient before multiplying. For scrollY between 0 and
            // titleHeight the quotient lies in (-1, 0] and becomes 0, so the bar stays fully
            // transparent. Example: scrollY 50 with height 100 gives -0.5, then 0.
            mDrawable.setAlpha((int) ((scrollY - titleHeight) / titleHeight) * 255);
        }
    }

    //认领
    private void claimData(MatchDeatailEntity.OtherRolesBean.RoleBean roleBean) {
        // The claim row is changed in place before it is sent. The to-other flag is only ever set
        // here, never cleared. Roles with a remote user id above 0 are recorded by alias, others
        // by name. The result comes back through update.
        if (roleBean.getId() != app.getRole_id()) {
            dataClaimEntitiy.setToOtherRole(true);
        }
        dataClaimEntitiy.setRole_id(roleBean.getId());
        dataClaimEntitiy.setAssign_role_name(roleBean.getRemoteUserId() > 0 ? roleBean.getAliasName() : roleBean.getName());
        showLoading();
        model.updateDataClaim(dataClaimEntitiy, timelinePosition, timeLineEntity.getId(), timeLineEntity.getType());
    }

    //认领
    private void claimData(MatchDeatailEntity.PossibleRolesBean.RoleBeanX roleBeanX) {
        // Same steps as the other-role overload, for roles taken from the top list.
        if (roleBeanX.getId() != app.getRole_id()) {
            dataClaimEntitiy.setToOtherRole(true);
        }
        dataClaimEntitiy.setRole_id(roleBeanX.getId());
        dataClaimEntitiy.setAssign_role_name(roleBeanX.getRemoteUserId() > 0 ? roleBeanX.getAliasName() : roleBeanX.getName());
        showLoading();
        model.updateDataClaim(dataClaimEntitiy, timelinePosition, timeLineEntity.getId(), timeLineEntity.getType());
    }


    @Override
    public void finish() {
        super.finish();
        // A WaveEntity is posted only when the screen closes without a claim, delete or close
        // result, and the caller passed no positive position. This also covers the back arrow.
        if(timelinePosition>0||isDelete){

        }else{
            WaveEntity waveEntity = new WaveEntity();
            waveEntity.setTimeLineEntity(timeLineEntity);
            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1010 result from any request closes the screen as deleted.
        if (1010 == resultCode) {
            isDelete = true;
            finish();
        }
        // For the noise help page, result code 0 (the same value as RESULT_CANCELED) finishes the
        // saved claim with isFromNoise true. Code 1 closes the screen without the claim events.
        if(requestCode==3001){
            if(resultCode==0){
                if(cliamAfterDataClaimState!=null)
                    afterClicm(cliamAfterDataClaimState,true);
            }else if(resultCode==1){
                isDelete = true;
                finish();
            }
        }
    }


}
