/*
 * Shows a bottom-sheet list of roles that a weight claim (a report) can be assigned to, and then
 * assigns it. createRoleListDialog fills the list from one of three sources: kid roles from the
 * local database, all local roles, or a server query whose reply is parsed by one of two init
 * overloads. showData may add an "add role" row and builds the RecyclerView. The roleCheckListener
 * tracks the chosen row in checkPosition and check_list. On confirm, sendToRole either hands the
 * claim to the model through sendToLocal or first asks the server to assign it. The dialog owns
 * its views, lists and selection; the caller supplies only the optional loading dialog and the
 * model.
 */
package com.elneria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content is placed in the separate mDialog, not in this Dialog itself; this instance mainly
 * holds state and acts as the click listener.
 */
public class SClaimRoleDialog extends Dialog implements View.OnClickListener {
    private final Activity act;
    private final ElneriaApplication app;
    /**
     * Progress dialog supplied by the caller; it may be null, and every show and dismiss below
     * checks for that.
     */
    private final Dialog loading;
    /**
     * The bottom-styled dialog that actually hosts the list; it is dismissed when a role is added,
     * assigned locally, or deleted after a remote assign.
     */
    private final Dialog mDialog;
    private final LayoutInflater layoutInflater;
    private TextView refresh;
    private TextView roleadd;
    private TextView tvtime;
    private RecyclerView idrecyclerview;
    private TextView s3_null;
    private ImageView footerload;
    /**
     * Captured once in the constructor; used to tag the "me" row and to find the first row owned
     * by another user.
     */
    private RoleEntity currentRole;
    /**
     * The role chosen at confirm time, preferring the database record over the list row; the
     * assign callback reads it back to decide between deleting and sendToLocal.
     */
    private RoleEntity roleEntity;
    private RoleAdapter roleAdapter;
    private roleCheckListener roleCheckListener;
    /**
     * Stays -1 until the first checkbox event; sendToRole treats -1 as row 0, the preselected row.
     */
    private int checkPosition = -1;
    /**
     * Rows shown in the list, in display order; it may end with an add-entry whose role id is
     * ADD_TYPE_ROLE_ID.
     */
    private ArrayList<RoleEntity> roleEntities;
    /**
     * Parallel to roleEntities, with one flag per row; only the selected index should be true.
     */
    private ArrayList<Boolean> check_list;
    DynamicFragmentModel model;
    //区分是自己添加还是用来选择role
    public static final long ADD_TYPE_ROLE_ID = -1;

    /**
     * Set before init(View) runs, because that method reads the claim's time and weight.
     */
    private DataClaimEntitiy claim;
    private TimeLineEntity entity;

    //状态
    public static final int SHOW_LOADING = 1;
    /**
     * States for showState. Each state makes exactly one of the list, the refresh button, the
     * empty text or the loading footer visible.
     */
    public static final int SHOW_DATA = 2;
    public static final int SHOW_REFRESH = 3;
    public static final int SHOW_NULL = 4;

    //类型
    public static final int TYPE_ROLE = 100;
    /**
     * View types returned by getItemViewType; rows whose role id equals ADD_TYPE_ROLE_ID get
     * TYPE_ADD_ROLE.
     */
    public static final int TYPE_ADD_ROLE = 101;

    /**
     * Only prepares fields; nothing is shown until createRoleListDialog is called.
     */
    public SClaimRoleDialog(Activity context, Dialog loading, DynamicFragmentModel model) {
        super(context);
        this.act = context;
        app = AppUtil.getApp(act);
        this.loading = loading;
        this.model = model;
        mDialog = new Dialog(act, R.style.bottom_dialog);
        layoutInflater = LayoutInflater.from(act);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentRole = app.getCurrentRole();
    }

    /**
     * 选择报告提交role
     *
     * @param isKid     是否孩子
     * @param claimData 报告
     * @param timeLine  报告metadata
     */
    public void createRoleListDialog(boolean isKid, DataClaimEntitiy claimData, TimeLineEntity timeLine) {
        // A null claim returns silently. timeLine is not checked, yet it is dereferenced in the
        // non-kid branch and in showData, so callers must pass one.
        if (claimData == null)
            return;
        this.claim = claimData;
        this.entity = timeLine;
        // init(view) reads this.claim, so the assignments above must come first.
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_claim_role, null);
        init(view);
        // New lists for each call, so rows from an earlier opening are not reused.
        roleEntities = new ArrayList<>();
        check_list = new ArrayList<>();
        //显示加载状态
        showState(SHOW_LOADING);

        //初始化数据
        if (isKid) {
            // The kid and local branches read the database synchronously and reach showData before
            // the dialog is shown. The adult branch fills the list later, from the network
            // callback.
            initKid();
        } else if (timeLine.getType() >= 43 && timeLine.getType() <= 48) {
            initLocal();
        } else {
            initAdult(claimData);
        }

        // The content is set before show(); the window width and gravity are changed only after
        // show() returns the window.
        mDialog.setContentView(view);

        // Outside taps do not close it; it closes only through cancel, add, or the assign paths.
        mDialog.setCanceledOnTouchOutside(false);
        // 显示
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // The first element of the screen size array becomes the width, so on a 1080-pixel-wide
        // screen the sheet spans all 1080 pixels.
        p.width = ScreenUtils.getScreenSize(act)[0];

        p.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(p);
    }

    /**
     * 成人接口，查询远程报告用户是否有共同使用该duid的user
     */
    private void initAdult(final DataClaimEntitiy claimData) {
        // Asks the server, with the current user, role and claim id, which roles may receive this
        // claim. The refresh button calls this again after a failure.
        RequestEntity entity = new RequestEntity(HttpUtils.GETASSIGNROLES, RequestEntity.appver);
        RoleEntity roleEntity = AppUtil.getApp(act).getCurrentRole();
        entity.addParam("userId", roleEntity.getUser_id());
        entity.addParam("roleId", roleEntity.getRole_id());
        entity.addParam("claimId", claimData.getClaim_id());
        OkHttpUtilsElneria.OkGetString(act, entity, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, then the refresh button replaces the loading
                // footer.
                if (call != null) {
                    ElneriaLog.i("lite", call.toString());
                }
                if (e != null) {
                    ElneriaLog.i("lite", e.toString());
                }

                // SHOW_REFRESH is set only by this method's failure paths, so refresh always
                // reruns the same query.
                showState(SHOW_REFRESH);
            }

            @Override
            public void onResponse(String response, int id) {
                ElneriaLog.i("lite", response);
                ElneriaLog.i("http", response);
                try {
                    JSONObject json = new JSONObject(response);
                    ResponseEntity entity = new ResponseEntity(json);
                    // Only the string code "200" is treated as success; any other code shows the
                    // server message and offers refresh.
                    if ("200".equals(entity.getResultCode())) {
                        JSONObject data = entity.getResp();
                        long userId = data.getLong("userId");
                        long roleId = data.getLong("roleId");
                        //用户自己的
                        if (data.has("assignLocalRoles")) {
                            // Two reply shapes are accepted: a local array plus an other-users
                            // array, or a single assignRoles array. If neither key is present, the
                            // dialog stays in the loading state.
                            JSONArray assignLocalRoles = data.getJSONArray("assignLocalRoles");
                            JSONArray assignOtherRoles = data.getJSONArray("assignOtherRoles");
                            init(userId, roleId, assignLocalRoles, assignOtherRoles);
                        } else if (data.has("assignRoles")) {
                            JSONArray assignRoles = data.getJSONArray("assignRoles");
                            init(userId, roleId, assignRoles);
                        }
                    } else {
                        ElneriaToast.showBlackToast(act, entity.getMessage());
                        showState(SHOW_REFRESH);
                    }

                } catch (Exception e) {
                    // Parse errors here are only printed, and the visible state is left as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 本地接口
     */
    private void init(long userId, long defRoleId, JSONArray assignLocalRoles, JSONArray assignOtherRoles) {
        // Local roles come first, then roles of other users sharing the device. Only the first of
        // the other-user entries is flagged remote. Example: 2 local and 3 other entries give rows
        // 0 and 1 local, row 2 flagged, and rows 3 and 4 unflagged.
        roleEntities = new ArrayList<>();
        // A JSONException stops parsing at the failing item; rows added before it are kept and
        // still shown.
        try {
            //用户自己的本地数据
            for (int i = 0; i < assignLocalRoles.length(); i++) {
                JSONObject jsonObject = assignLocalRoles.getJSONObject(i);
                long roleId = jsonObject.getLong("roleId");
                long user_id = jsonObject.getLong("userId");
                String roleName = jsonObject.getString("roleName");
                String roleImg = jsonObject.getString("roleImg");
                int sex = jsonObject.getInt("sex");

                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRole_id(roleId);
                roleEntity.setUser_id(user_id);
                roleEntity.setName(roleName);
                roleEntity.setHead_portrait_url(roleImg);
                roleEntity.setSex(sex);
                roleEntities.add(roleEntity);
            }

            //其他用户使用该duid的数据
            for (int i = 0; i < assignOtherRoles.length(); i++) {
                JSONObject jsonObject = assignOtherRoles.getJSONObject(i);
                long roleId = jsonObject.getLong("roleId");
                long user_id = jsonObject.getLong("userId");
                String roleName = jsonObject.getString("roleName");
                String roleImg = jsonObject.getString("roleImg");
                int sex = jsonObject.getInt("sex");

                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRole_id(roleId);
                roleEntity.setUser_id(user_id);
                roleEntity.setName(roleName);
                roleEntity.setHead_portrait_url(roleImg);
                roleEntity.setSex(sex);
                // Only index 0 of the other-user array gets the remote flag, which
                // RoleHolder.refresh uses to pick the head style.
                if (i == 0) {
                    //远程user
                    roleEntity.isRemoteRole = true;
                }
                roleEntities.add(roleEntity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showData();
    }

    /**
     * Single-array reply: the remote flag is derived afterwards by comparing owners with
     * currentRole.
     */
    private void init(long userId, long defRoleId, JSONArray assignRoles) {
        roleEntities = new ArrayList<>();
        try {
            for (int i = 0; i < assignRoles.length(); i++) {
                JSONObject jsonObject = assignRoles.getJSONObject(i);
                long roleId = jsonObject.getLong("roleId");
                long user_id = jsonObject.getLong("userId");
                String roleName = jsonObject.getString("roleName");
                String roleImg = jsonObject.getString("roleImg");
                int sex = jsonObject.getInt("sex");

                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRole_id(roleId);
                roleEntity.setUser_id(user_id);
                roleEntity.setName(roleName);
                roleEntity.setHead_portrait_url(roleImg);
                roleEntity.setSex(sex);
                roleEntities.add(roleEntity);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //标记第一个不属于当前用户的role为远程role
        for (int i = 0; i < roleEntities.size(); i++) {
            // The loop stops at the first row owned by another user. Example: current user 7 and
            // rows owned by 7, 7, 9, 9 flag only row 2.
            RoleEntity roleEntity = roleEntities.get(i);
            if (currentRole.getUser_id() != roleEntity.getUser_id()) {
                roleEntity.isRemoteRole = true;
                break;
            }
        }
        showData();
    }


    private void initKid() {
        // Kid roles of the current user, read from the local database.
        roleEntities = OperationDB_Role.selectAllKidRoleByUserId(act, currentRole.getUser_id());
        showData();
    }

    private void initLocal() {
        // Chosen in createRoleListDialog for timeline types 43 through 48; all roles of the
        // current user come from the local database.
        roleEntities = OperationDB_Role.selectAllRoleByUserId(act, currentRole.getUser_id());
        showData();
    }

    /**
     * Runs once the list source is ready. It switches to the data state, then adds the add-entry
     * for the listed types. Because the entry is added before the size check, those types never
     * reach SHOW_NULL.
     */
    private void showData() {
        showState(SHOW_DATA);
        //添加user的入口
        switch (entity.getType()) {
            // The add-entry row is only a role with id ADD_TYPE_ROLE_ID and no other fields; the
            // adapter recognises it by that id alone.
            case 23:
            case 29:
            case 33:
            case 36:
            case 37:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                RoleEntity addRole = new RoleEntity();
                addRole.setRole_id(ADD_TYPE_ROLE_ID);
                roleEntities.add(addRole);
                break;
            default:
        }
        // An empty list shows the empty text and leaves the adapter unset.
        if (roleEntities.size() == 0) {
            showState(SHOW_NULL);
        } else {
            //初始化选中状态
            initCheck();
            //设置状态监听器
            roleCheckListener = new roleCheckListener();
            //创建线性布局
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
            //给RecyclerView设置布局管理器
            idrecyclerview.setLayoutManager(mLayoutManager);
            //创建适配器，并且设置
            roleAdapter = new RoleAdapter();
            // The adapter reads roleEntities and check_list directly, so both must be filled
            // before this point.
            idrecyclerview.setAdapter(roleAdapter);
        }
    }

    /**
     * Appends one flag per row, including the add-entry row, with only index 0 true. Example: 3
     * rows give true, false, false.
     */
    private void initCheck() {
        for (int i = 0; i < roleEntities.size(); i++) {
            if (i == 0) {
                check_list.add(true);
            } else {
                check_list.add(false);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void init(View view) {
        idrecyclerview = view.findViewById(R.id.id_recyclerview);
        footerload = view.findViewById(R.id.footer_load);
        roleadd = view.findViewById(R.id.role_add);
        tvtime = view.findViewById(R.id.tv_time);
        s3_null = view.findViewById(R.id.s3_null);
        refresh = view.findViewById(R.id.refresh);
        long timeline = claim.getTime();
        String time = DateUtils.getDate(act, claim.getTime());
        //显示时间和体重
        tvtime.setText(act.getString(R.string.s3_timetitle, time, "" + NumUtils.changeWeightUnitFloat(act, claim.getWeight(), app.getUserId_2(), app.getRole_id())));
        refresh.setOnClickListener(this);
        roleadd.setOnClickListener(this);
    }


    /**
     * Listens to the row checkboxes, whose tags hold their adapter positions. Unchecks are
     * ignored. While checkPosition is -1, a check only moves it to 0, the preselected row.
     */
    class roleCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
            //如果第一次手动选择checkbox，给默认值0
            if (checkPosition == -1 && ischeck) {
                // This first event does not read the tag; selection tracking starts from row 0.
                checkPosition = 0;
            } else {
                if (ischeck) {
                    // The tag is unboxed as an int position. Re-checking the current row changes
                    // nothing. Example: with checkPosition 0 and row 2 checked, index 0 becomes
                    // false, row 0 is cleared, checkPosition becomes 2, and index 2 becomes true.
                    if ((int) buttonView.getTag() != checkPosition) {
                        //记录上次选择checkbox，将上次选择checkBox变为false
                        check_list.set(checkPosition, false);
                        //判断当前可见项中有无上次选择的checkBox，有则手动让它 false
                        RoleHolder nowHolder = (RoleHolder) idrecyclerview.findViewHolderForAdapterPosition(checkPosition);
                        // The previous row may be scrolled out of view and have no holder; in that
                        // case notifyItemChanged asks the adapter to rebind it.
                        if (nowHolder != null) {
                            nowHolder.setfalse();
                        } else {
                            //若没有则直接刷新该项
                            roleAdapter.notifyItemChanged(checkPosition);
                        }
                        //更新上次选择的位置
                        checkPosition = (int) buttonView.getTag();
                        //将当前选择位置值改为true
                        check_list.set(checkPosition, true);
                        // A statistics event is logged on each change of the selected row.
                        StatisticsManager.statistics(app, 30100, 30188, 1, "");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Shared by the refresh button, the role_add view, and every add-entry row, since
        // AddRoleHolder registers this dialog as its listener.
        switch (view.getId()) {
            //取消动作
            case R.id.cancel_button:
                mDialog.dismiss();
                StatisticsManager.statistics(app, 30100, 30186, 1, "");
                break;
            //确认动作
            case R.id.confirm_button:
                sendToRole();
                StatisticsManager.statistics(app, 30100, 30187, 1, "");
                break;
            //跳转user添加界面
            case R.id.ll_add_role:
            // Both add entry points lead to the same add flow.
            case R.id.role_add:
                addRole();
                break;
            // Re-queries the server; only initAdult's failure paths make this button visible.
            case R.id.refresh:
                //重新加载
                initAdult(claim);
                break;
            default:
                break;
        }
    }

    /**
     * Requires getCurrentUserHasLatin to be true, otherwise it shows a toast and stays open. The
     * timeline id, position, local id and type go to AddUsersAct, whose result returns to the
     * activity with request code 0. The list is then dismissed.
     */
    private void addRole() {
        if (!app.getCurrentUserHasLatin()) {
            ElneriaToast.showBlackToast(act, act.getString(R.string.add_dontadd));
            return;
        }
        Intent intent = new Intent(act, AddUsersAct.class);
        intent.putExtra("timeLine_id", entity.getId());
        intent.putExtra("position", entity.getPosition());
        intent.putExtra("local_id", entity.getLocal_id());
        intent.putExtra("dynType",  entity.getType());
        intent.putExtra("isfroms3", true);
        act.startActivityForResult(intent, 0);
        act.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Confirms the selection. It returns quietly unless the list is visible, which is true only in
     * the data state.
     */
    private void sendToRole() {
        if (idrecyclerview.getVisibility() != View.VISIBLE) {
            return;
        }
        // -1 means the preselected first row.
        int position = checkPosition == -1 ? 0 : checkPosition;
        // Guards against a position past the end of the list. The add-entry row is still
        // selectable, because only the upper bound is checked.
        if (position >= roleEntities.size()) {
            //选中位置越界
            return;
        }
        // The database record is preferred because it carries remote_user_id; roles absent from
        // the database fall back to the list row itself.
        RoleEntity roleEntity = AppUtil.getApp(act).getMainRole();
        RoleEntity roleEntityTemp = roleEntities.get(position);
        this.roleEntity = OperationDB_Role.selectRoleDB(act, roleEntityTemp.getRole_id());
        if (this.roleEntity == null) {
            this.roleEntity = roleEntityTemp;
        }
        // A role of the main role's own user with no remote user is handled entirely locally, with
        // no network call.
        if ((this.roleEntity.getUser_id() == roleEntity.getUser_id()) && this.roleEntity.getRemote_user_id() == 0) {
            //如果选择的roleEntity主role，是本地操作，无需上传网络
            sendToLocal(this.roleEntity);
        } else {
            // Claims in states 100 through 105 always go to sendToLocal, whoever owns the target
            // role.
            if (claim.getState() >= 100 && claim.getState() <= 105) {
                //这些是孩子类型的，只能放到本地的
                sendToLocal(this.roleEntity);
            } else {
                if (loading != null)
                    loading.show();
                // The server assign uses the current role as sender and the list row's role id as
                // target; that id is the one used for the database lookup.
                RequestEntity requestEntity = new RequestEntity(HttpUtils.ASSIGN, RequestEntity.appver);
                RoleEntity currentRole = AppUtil.getApp(act).getCurrentRole();
                requestEntity.addParam("userId", currentRole.getUser_id());
                requestEntity.addParam("roleId", currentRole.getRole_id());
                requestEntity.addParam("claimId", claim.getClaim_id());
                requestEntity.addParam("targetRoleId", roleEntities.get(position).getRole_id());

                // The loading dialog stays up until one of the callbacks dismisses it.
                OkHttpUtilsElneria.OkGetString(act, requestEntity, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (call != null) {
                            ElneriaLog.i("lite", call.toString());
                        }
                        if (e != null) {
                            ElneriaLog.i("lite", e.toString());
                        }
                        // On network failure a toast is shown and the list stays open, so the user
                        // can confirm again.
                        ElneriaToast.showBlackToast(act, act.getString(R.string.no_network));
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ElneriaLog.i("lite", response);
                        ElneriaLog.i("http", response);
                        try {
                            // Loading is dismissed before parsing, so a parse error still clears
                            // it.
                            if (loading != null) {
                                loading.dismiss();
                            }
                            JSONObject json = new JSONObject(response);
                            ResponseEntity entity = new ResponseEntity(json);
                            // On success, a target role without a remote user has its claim and
                            // timeline rows removed from the local database. Other targets go
                            // through sendToLocal.
                            if ("200".equals(entity.getResultCode())) {
                                //本地直接放入本地数据库
                                if (SClaimRoleDialog.this.roleEntity.getRemote_user_id() == 0) {
                                    //本地使用者
                                    OperationDB.selectDataClaimUser_idAndIdAndDeleteTimeLine(act, AppUtil.getUserId(act), claim.getClaim_id(), SClaimRoleDialog.this.entity.getType(), claim.getRole_id(), claim.getId());
                                    // Together with the timeline delete above, this removes the
                                    // claim from local storage for the current user.
                                    OperationDB.selectDataClaimUser_idAndDelete(act, AppUtil.getUserId(act), claim.getClaim_id(), claim.getUser_id(), claim.getRole_id(), claim.getId());

                                    // A DeleteEntity carrying the claim's position is broadcast
                                    // through DynamicDataChange, then the sheet is closed.
                                    if (mDialog != null) {
                                        DeleteEntity deleteEntity = new DeleteEntity();
                                        deleteEntity.setPosition(claim.getPosition());
                                        DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                                        mDialog.dismiss();
                                    }
                                } else {
                                    //转回本地，再更新界面
                                    sendToLocal(SClaimRoleDialog.this.roleEntity);
                                }
                            } else {
                                // A non-200 code only shows the server message; the sheet stays
                                // open.
                                ElneriaToast.showBlackToast(act, entity.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    /**
     * 数据转移到本地处理，如果远程回来的数据，更需要关闭
     */
    private void sendToLocal(RoleEntity roleEntity) {
        // Closes the list, shows loading, then hands the claim to the model. If the target is the
        // current role, the claim is passed unchanged. Otherwise it is retagged first.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (loading != null)
            loading.show();
        ElneriaLog.i("lite", "本地使用者");
        RoleEntity currentRole = AppUtil.getApp(act).getCurrentRole();
        // Matching the current role means the claim already belongs there, so no fields change.
        if (roleEntity.getRole_id() == currentRole.getRole_id()) {
            model.updateDataClaim(claim, entity.getPosition(), entity.getId(), entity.getType());
        } else {
            // The claim gets the target role id. The assigned name is the plain name when
            // remote_user_id is 0, and the remark name otherwise. toOtherRole is then set.
            // Example: local role 5 named Ana gives role id 5 and name Ana.
            claim.setRole_id(roleEntity.getRole_id());
            claim.setAssign_role_name(roleEntity.getRemote_user_id() == 0 ? roleEntity.getName() : roleEntity.getRemark_name());
            claim.setToOtherRole(true);

            model.updateDataClaim(claim, entity.getPosition(), entity.getId(), entity.getType());
        }
    }

    /**
     * Renders roleEntities, so the item count includes the add-entry row. Positions in this list
     * match the indexes of check_list and the checkbox tags.
     */
    class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Only two types are produced; any other type falls back to the add-role layout.
            switch (viewType) {
                case TYPE_ROLE:
                    //实例化listitem_claim_role.xml视图;
                    holder = new RoleHolder(layoutInflater.inflate(R.layout.listitem_claim_role, parent, false));
                    break;
                case TYPE_ADD_ROLE:
                    holder = new AddRoleHolder(layoutInflater.inflate(R.layout.listitem_claim_addrole, parent, false));
                    break;
                default:
                    holder = new AddRoleHolder(layoutInflater.inflate(R.layout.listitem_claim_addrole, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            //刷新处理数据
            if (h instanceof RoleHolder) {
                RoleHolder roleHolder = (RoleHolder) h;
                RoleEntity roleEntity = roleEntities.get(position);
                String name;

                //远程用户，显示备注名
                if (roleEntity.getRemote_user_id() > 0) {
                    // A remote_user_id greater than 0 shows the remark name, matching the name
                    // chosen in sendToLocal.
                    name = roleEntity.getRemark_name();
                } else {
                    name = roleEntity.getName();
                }

                //当前角色，名字后追加"我"
                if (currentRole != null && currentRole.getRole_id() == roleEntity.getRole_id()) {
                    // The row of the role captured at construction gets the "me" suffix string.
                    name = name + app.getString(R.string.nolatin_me);
                }
                boolean isRemoteRole = roleEntity.isRemoteRole;
                // The position is passed on so the holder can treat row 0 specially and read its
                // check flag.
                roleHolder.refresh(name, roleEntity.getHead_portrait_url(), roleEntity.getSex(), isRemoteRole, position);
            } else if (h instanceof AddRoleHolder) {
                AddRoleHolder addRoleHolder = (AddRoleHolder) h;
                addRoleHolder.refresh();

            }
        }

        @Override
        public int getItemCount() {
            return roleEntities.size();
        }

        @Override
        public int getItemViewType(int position) {
            RoleEntity roleEntity = roleEntities.get(position);
            if (roleEntity.getRole_id() == ADD_TYPE_ROLE_ID) {
                return TYPE_ADD_ROLE;
            }
            return TYPE_ROLE;
        }
    }

    /**
     * One role row: its name with font, its head image, and a click area.
     */
    class RoleHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private SimpleDraweeView tophead;
        private RelativeLayout ll_role;

        private static final int SHOW_HEAD_MINE = 0;//显示自己的
        private static final int SHOW_HEAD_OTHER = 1;//显示远程的
        private static final int SHOW_HEAD_NONE = 2;//显示都没有


        public RoleHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.name);
            tophead = itemView.findViewById(R.id.tophead);
            ll_role = itemView.findViewById(R.id.ll_role);
            ModUtils.setTypeface(act, tv_name, "medium.otf");

            ll_role.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        public void refresh(String name, String headUrl, int sex, boolean isRemote, int position) {
            tv_name.setText(name);
            // Row 0 always uses the own-head style, matching its default selection. Later rows use
            // the remote style only when flagged remote.
            if (position == 0) {
                //默认选中显示主账号
                showHead(SHOW_HEAD_MINE);
            } else {
                if (isRemote) {
                    showHead(SHOW_HEAD_OTHER);
                } else {
                    showHead(SHOW_HEAD_NONE);
                }
            }
            ModUtils.initHeadImage(app, tophead, headUrl, sex);

            // check_list must hold an entry for every bound position, which initCheck provides.
            Boolean check = check_list.get(position);
        }


        private void showHead(int index) {
        }

        public void setfalse() {
        }

    }

    /**
     * The add-entry row's ll_add_role view forwards clicks to the dialog's onClick, which calls
     * addRole.
     */
    class AddRoleHolder extends RecyclerView.ViewHolder {
        private View viewById;

        public AddRoleHolder(View itemView) {
            super(itemView);
            viewById = itemView.findViewById(R.id.ll_add_role);
            viewById.setOnClickListener(SClaimRoleDialog.this);
        }

        public void refresh() {

        }

    }


    /**
     * 显示加载态
     */
    private void showState(int type) {
        // Touches views found in init(View), so it must not run before that method. An unknown
        // type leaves all visibility unchanged.
        switch (type) {
            case SHOW_LOADING:
                idrecyclerview.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                s3_null.setVisibility(View.GONE);
                footerload.setVisibility(View.VISIBLE);
                break;
            case SHOW_DATA:
                idrecyclerview.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                s3_null.setVisibility(View.GONE);
                footerload.setVisibility(View.GONE);
                break;
            case SHOW_REFRESH:
                idrecyclerview.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                s3_null.setVisibility(View.GONE);
                footerload.setVisibility(View.GONE);
                break;
            case SHOW_NULL:
                idrecyclerview.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                s3_null.setVisibility(View.VISIBLE);
                footerload.setVisibility(View.GONE);
                break;
        }
    }

}
