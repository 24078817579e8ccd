/*
 * Shows the user's roles as a full-screen dialog whose panel slides down from the top, and lets
 * the user switch to a role, add a role or visitor, or delete a role over the network.
 * createRoleListDialog shows the dialog, styles its window and inflates the layout, then wires
 * views, animations and listeners in a fixed order. RoleListAdapter and RoleListViewHolder bind
 * rows straight from the shared rolelist field and tag each row's views with its position. The
 * click listeners read that tag, and mHttphandler later uses the index saved in value to remove
 * the deleted row. The panel closes by playing closeAnimation, whose end listener dismisses the
 * dialog.
 */
package com.elneria.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.visitor.AddVisitorActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.AsyncMessageUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.tools.ItemSlideHelper;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色列表
 *
 */
public class ElneriaRoleAlertDialog  extends AlertDialog {

    /**
     * Assigned in createRoleListDialog only after show(), so it is null before the dialog has been
     * shown.
     */
    private Window window;
    private TextView role_add,addVisitor;
    private RelativeLayout role_add_layout;
    /**
     * The constructor casts the given context to Activity, so passing any other Context throws
     * ClassCastException.
     */
    private final Activity act;
    /**
     * The one list the adapter and every listener read; a successful delete removes entries from
     * it, so row positions shift.
     */
    ArrayList<RoleEntity> rolelist;
    private RoleListAdapter mAdapter;
    /**
     * Index of the row whose delete button was last tapped; mHttphandler reads it when the server
     * replies to decide which entry to remove.
     */
    private int value;
    private ElneriaApplication app;
    private RecyclerView recyclerview;
    private TranslateAnimation openAnimation, closeAnimation;
    private ImageView close;
    private View pop_linear;
    /**
     * Handed to each AsyncMessageUtils request, and dismissed on every reply path of mHttphandler.
     */
    private Dialog loadingDialog;
    /**
     * Both are read from the application in createRoleListDialog; the adapter and
     * getHorizontalRange compare against mainRole, so it must be set before rows bind.
     */
    private RoleEntity currentRole,mainRole;
    private View role_content;

    /**
     * The no-title feature must be requested before show(), which is why it is requested here
     * rather than in createRoleListDialog.
     */
    public ElneriaRoleAlertDialog(Context context,Dialog loadingDialog) {
        super(context);
        act=(Activity) context;
        app=AppUtil.getApp(act);
        this.loadingDialog = loadingDialog;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ElneriaRoleAlertDialog(Context context, Dialog loadingDialog, int theme) {
        super(context, theme);
        act=(Activity) context;
        app=AppUtil.getApp(act);
        this.loadingDialog = loadingDialog;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The first back press plays the slide-up animation, and its end listener dismisses the
     * dialog; once that animation has started, a further back press falls through to the normal
     * dismissal.
     */
    @Override
    public void onBackPressed() {
        if (pop_linear != null && closeAnimation != null && !closeAnimation.hasStarted()) {
            pop_linear.startAnimation(closeAnimation);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 检查宿主Activity是否仍可用
     */
    private boolean safeStatue(){
        // Guards against showing the dialog on an activity that is already finishing.
        return this.act != null && !this.act.isFinishing();
    }

    /**
     * Precondition: rolelist must not be null, since its size is read unguarded; the list is kept
     * by reference, not copied.
     */
    public void createRoleListDialog(Context context,ArrayList<RoleEntity> rolelist){
        if (!safeStatue()){
            return;
        }
        this.rolelist=rolelist;

        this.setCancelable(true);
        // show() runs before the window is styled and the content view is set, so the window
        // exists when getWindow() is called.
        show();
        this.setCanceledOnTouchOutside(true);
        window=this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager    wmd = window.getWindowManager();
        // Full width and height with no window animation, because the visible slide is done by
        // pop_linear's own TranslateAnimation.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = 0;
        // Plain assignment replaces every flag already in the attributes with this single flag.
        wl.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.WHITE);
        }
        View decor = window.getDecorView();
        // Layout extends under the status bar, and the light-status-bar flag turns its icons dark
        // so they show on the white bar set above.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.onWindowAttributesChanged(wl);
        View view= LayoutInflater.from(act).inflate(R.layout.pop_roles_windown,null);
        initView(view);
        // initAnim must run before initListener, which attaches onDismisslistener to
        // closeAnimation and would fail on a null animation otherwise.
        initAnim();
        // The role_name built from these below follows the same naming rules as onBindViewHolder.
        currentRole = app.getCurrentRole();
        mainRole = app.getMainRole();
        String role_name = "";
        if(currentRole.getRemote_user_id() > 0) {
            if(TextUtils.isEmpty(currentRole.getRemark_name())){
                role_name=currentRole.getName();
            } else {
                role_name=currentRole.getRemark_name();
            }
        }else {
            role_name=currentRole.getName();
        }
        if(currentRole.getRole_id() == mainRole.getRole_id()){
            role_name=role_name+app.getString(R.string.rolelist_me);
        }
        if (currentRole.isVirtual()) {
            role_name = role_name+ app.getString(R.string.nolatin_role);
        }
        initListener(view);
        recyclerview = (RecyclerView)view.findViewById(R.id.id_recyclerview);
        // 创建线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false);
        // 给RecyclerView设置布局管理器
        recyclerview.setLayoutManager(mLayoutManager);
        // 创建适配器，并且设置
        mAdapter = new RoleListAdapter(rolelist,act);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // With an empty list the adapter is never attached, so no swipe helper is registered and
        // only the role_content placeholder shows.
        if(rolelist.size()>0){
            role_content.setVisibility(View.GONE);
            recyclerview.setAdapter(mAdapter);
        }else{
            recyclerview.setVisibility(View.GONE);
            role_content.setVisibility(View.VISIBLE);
        }
        // Content is set last, after every view has been found and given its listener.
        window.setContentView(view);
    }

    /**
     * Needs initView and initAnim to have run first; it relies on the views they find and on
     * closeAnimation.
     */
    private void initListener(View view) {
        role_add_layout.setOnClickListener(roleClick);
        addVisitor.setOnClickListener(addVisitorClick);
        // roleClick only acts on the role_add_layout id, so a tap on pop_linear itself matches no
        // case and does nothing.
        pop_linear.setOnClickListener(roleClick);
        TextView title = (TextView)view.findViewById(R.id.title);
        ModUtils.setTypeface(app, title, "bold.otf");
        close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(onCloseListener);
        // A tap on pop_relative closes the panel the same way as the close icon.
        view.findViewById(R.id.pop_relative).setOnClickListener(onCloseListener);
        closeAnimation.setAnimationListener(onDismisslistener);
        // The open animation waits for the first layout, because a RELATIVE_TO_SELF offset needs
        // the panel's measured height; the listener removes itself so the slide plays only once.
        pop_linear.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                pop_linear.removeOnLayoutChangeListener(this);
                pop_linear.startAnimation(openAnimation);
            }
        });

    }

    private void initAnim() {
        // Y moves from -1.0 to 0.0 of the panel's own height, so a 600 px panel starts 600 px
        // above its place and slides down over 300 ms.
        openAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        openAnimation.setDuration(300);
        openAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Reverse movement, from 0 to -1.0 of its height, with the default interpolator; when it
        // ends, onDismisslistener dismisses the dialog.
        closeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        closeAnimation.setDuration(300);
    }

    /**
     * Fills the view fields used later by initListener and by the empty-list check.
     */
    private void initView(View rootView) {
        role_content = (View) rootView.findViewById(R.id.role_content);
        role_add = (TextView) rootView.findViewById(R.id.role_add);
        role_add_layout = (RelativeLayout) rootView.findViewById(R.id.role_add_layout);
        addVisitor = (TextView) rootView.findViewById(R.id.add_visitor);
        pop_linear = rootView.findViewById(R.id.pop_linear);
        ModUtils.setTypeface(app, role_add, "bold.otf");
    }

    /**
     *角色列表
     */
    class RoleListAdapter extends RecyclerView.Adapter<RoleListViewHolder>
            implements ItemSlideHelper.Callback {

        Context mContext;

        /**
         * The items argument is not stored; item count and binding both read the dialog's rolelist
         * field, so removals from it are seen directly.
         */
        public RoleListAdapter(List<RoleEntity> items, Context mContext ) {
            this.mContext = mContext;
        }

        @Override
        public int getItemCount() {
            return rolelist.size();
        }

        /**
         * Linked accounts (remote_user_id > 0) show the remark name unless it is empty; local
         * roles always show their name.
         */
        public void onBindViewHolder(final RoleListViewHolder viewHolder, int position) {
            RoleEntity rolelist_posion = rolelist.get(position);
            String role_name = "";
            if(rolelist_posion.getRemote_user_id() > 0) {
                if(TextUtils.isEmpty(rolelist_posion.getRemark_name())){
                    role_name=rolelist_posion.getName();
                } else {
                    role_name=rolelist_posion.getRemark_name();
                }
            }else {
                role_name=rolelist_posion.getName();
            }
            long role_id=rolelist_posion.getRole_id();
            // The main role gets the rolelist_me suffix appended after its name.
            if(role_id == mainRole.getRole_id()){
                role_name = role_name + app.getString(R.string.rolelist_me);
            }

            if(rolelist_posion.isVirtual() ) {
                String virtual_name = role_name + app.getString(R.string.nolatin_role);
                SpannableString spanstr = new SpannableString(virtual_name);
                // Colours only the appended virtual suffix: with a 4-character name and a
                // 6-character suffix, the span covers characters 4 to 10.
                spanstr.setSpan(new ForegroundColorSpan(Color.parseColor("#1CAFFA")), role_name.length(), virtual_name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.refreshView(rolelist_posion.getHead_portrait_url(), spanstr, position, rolelist_posion.getSex(),role_id);
            } else {
                viewHolder.refreshView(rolelist_posion.getHead_portrait_url(), role_name, position, rolelist_posion.getSex(), role_id);
            }
        }

        @Override
        public RoleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate 列表项
            View view= LayoutInflater.from(mContext).inflate(R.layout.listitem_poprole, parent,false);
            // Every row is created through this holder, whose constructor wires the delete and
            // select listeners once per view.
            RoleListViewHolder roleListViewHolder = new ElneriaRoleAlertDialog.RoleListViewHolder(view);
            return roleListViewHolder;
        }

        RecyclerView mRecyclerView;

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Runs when the adapter is set on the RecyclerView, which happens only for a non-empty
            // list.
            super.onAttachedToRecyclerView(recyclerView);
            Log.i("elneria", "recyclerView==" + recyclerView.toString());
            mRecyclerView = recyclerView;

            // ItemSlideHelper calls back into this adapter for the swipe range and for hit-testing
            // under the touch point.
            mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));

        }

        /**
         * Returns how far a row may slide open to reveal its delete action; 0 disables the swipe.
         */
        @Override
        public int getHorizontalRange(RecyclerView.ViewHolder holder) {

            if (holder instanceof RoleListViewHolder) {
                RoleListViewHolder myHolder = (RoleListViewHolder) holder;
                // The main role and the app's current role (app.getRole_id()) can never be swiped,
                // so they cannot be deleted from here.
                if (myHolder.roleid == mainRole.getRole_id() || myHolder.roleid == app.getRole_id()) {
                    return 0;
                }
            }

            if (holder.itemView instanceof LinearLayout) {
                LinearLayout itemView = (LinearLayout) holder.itemView;
                //以子元素数量判断是否构建完毕
                if (itemView.getChildCount() == 2) {
                    View actionView = itemView.getChildAt(1);
                    // The range equals the action view's layout width; an action 200 px wide lets
                    // the row slide 200 px.
                    return actionView.getLayoutParams().width;
                }
            }

            return 0;
        }

        @Override
        public RecyclerView.ViewHolder getChildViewHolder(View childView) {
            // Used by the slide helper to map a touched child view back to its holder.
            return mRecyclerView.getChildViewHolder(childView);
        }

        @Override
        public View findTargetView(float x, float y) {
            // Returns the row under the touch point, or null when the point is between rows or
            // outside them.
            return mRecyclerView.findChildViewUnder(x, y);
        }
    }

    /**
     *自定义的holder，带有图片、监听器和TextView控件
     */
    class RoleListViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mHead;
        TextView mName,currentRoleInfo;
        View divide_line;
        /**
         * Role id of the row last bound; getHorizontalRange reads it to block swiping for
         * protected roles.
         */
        public long roleid;
        private TextView mDelete;
        private RelativeLayout linear;
        public RoleListViewHolder(View itemView) {
            super(itemView);
            mHead=(SimpleDraweeView)itemView.findViewById(R.id.head);
            mName=(TextView)itemView.findViewById(R.id.name);
            ModUtils.setTypeface(app, mName, "regular.otf");
            mDelete = (TextView) itemView.findViewById(R.id.delete);
            linear = (RelativeLayout) itemView.findViewById(R.id.linear);
            mDelete.setOnClickListener(mOnDeleteClickListener);
            linear.setOnClickListener(selectOnClickListener);
            currentRoleInfo = (TextView)itemView.findViewById(R.id.current_role_info);
            ModUtils.setTypeface(app, currentRoleInfo, "regular.otf");
            divide_line = itemView.findViewById(R.id.divide_line);
        }

        /**
         * Binds a plain-text row; the current role shows currentRoleInfo and has its name cut by
         * subStringForName with a limit of 14.
         */
        public void refreshView(String img,String name,int i,int girl,long role_id){
            ModUtils.initHeadImage(app, mHead, img, girl);
            roleid = role_id;
            //用于点击事件
            mDelete.setTag(i);
            linear.setTag(i);

            if(app.getCurrentRole().getRole_id() == role_id){
                currentRoleInfo.setVisibility(View.VISIBLE);
                name = StringUtils.subStringForName(name.toString(), 14);
                mName.setText(name);
            }else {
                currentRoleInfo.setVisibility(View.GONE);
                mName.setText(name);
            }
            // The divider is hidden only on the last row, which is why rows are rebound after a
            // removal.
            if(i == rolelist.size() -1){
                divide_line.setVisibility(View.GONE);
            }else {
                divide_line.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Same binding for virtual roles, whose name carries the coloured suffix span.
         */
        public void refreshView(String img,SpannableString name,int i,int girl,long role_id){
            ModUtils.initHeadImage(app, mHead, img, girl);
            roleid = role_id;
            //用于点击事件
            mDelete.setTag(i);
            linear.setTag(i);

            if(app.getCurrentRole().getRole_id() == role_id){
                currentRoleInfo.setVisibility(View.VISIBLE);
                // The current role is cut with a limit of 10 on the toString() text, which carries
                // no span, so the suffix colour is not shown there.
                mName.setText(StringUtils.subStringForName(name.toString(), 10));
            }else {
                mName.setText(name);
                currentRoleInfo.setVisibility(View.GONE);
            }
            if(i == rolelist.size() -1){
                divide_line.setVisibility(View.GONE);
            }else {
                divide_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 角色点击监听器
     */
    View.OnClickListener roleClick=new View.OnClickListener() {
        // isFastDoubleClick filters repeated taps; adding a role starts AddUsersAct for a result
        // with request code 0 and leaves the dialog open.
        @Override
        public void onClick(View v) {
            if(!ModUtils.isFastDoubleClick()){
                switch (v.getId()){
                    case R.id.role_add_layout://添加角色
                        StatisticsManager.statistics(app, 30200, 30204, 1, "");
                        act.startActivityForResult(new Intent(act, AddUsersAct.class), 0);
                        act.overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);
                        break;
                }
            }
        }
    };

    View.OnClickListener addVisitorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike adding a role, adding a visitor dismisses the dialog right after launching
            // the activity.
            if(!ModUtils.isFastDoubleClick()){
                Intent addVisitor = new Intent();
                addVisitor.setClass(act, AddVisitorActivity.class);
                act.startActivity(addVisitor);
                act.overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);
                dismiss();
            }

        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener selectOnClickListener=new View.OnClickListener() {
        // Tapping the role that is already current just slides the panel closed; tapping another
        // role dismisses at once and broadcasts the chosen role through DynamicDataChange.
        @Override
        public void onClick(View v) {
            StatisticsManager.statistics(app, 30200, 30202, 1, "");//选择角色
            Object obj=v.getTag();
            if (obj!=null&&obj instanceof Integer) {
                ChangeRoleEntity changeRoleEntity = new ChangeRoleEntity();
                // An empty list produces no action; the ChangeRoleEntity built above is sent only
                // on a switch.
                if(rolelist.size()>0){
                    int position = (Integer)obj;
                    if (position < rolelist.size()) {
                        RoleEntity role = rolelist.get(position);//待切换成的角色
                        if (role.getRole_id() == app.getCurrentRole().getRole_id()) {
                            if (!closeAnimation.hasStarted()) {
                                pop_linear.startAnimation(closeAnimation);
                            }
                        }else {
                            changeRoleEntity.setRole(role);
                            dismiss();
                            DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
                        }
                    }else {
                        // A tag past the end of the list rebinds all rows so their tags match the
                        // current list.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * 删除事件
     */
    View.OnClickListener mOnDeleteClickListener= new View.OnClickListener() {
        // The network check comes first, so nothing is stored or asked while offline; otherwise
        // the tapped index is saved to value for mHttphandler.
        @Override
        public void onClick(View v) {
           StatisticsManager.statistics(app, 30200, 30203, 1, "");//删除角色
            Object obj=v.getTag();
            if(!NetWorkUtils.isNetworkConnected(act)){
                ElneriaToast.showBlackToast(act, "请连接网络");
            }else if(obj instanceof Integer) {
                value = (Integer) obj;
                // An index past the end of the list dismisses the dialog instead of deleting.
                if (value >= rolelist.size()) {
                    dismiss();
                }else {
                    final RoleEntity roleEntity = rolelist.get(value);
                    String role_name = "";
                    // For the prompt, local roles (remote_user_id == 0) use their name and every
                    // other role uses its remark name, even when that is empty.
                    if(roleEntity.getRemote_user_id() == 0){
                        role_name = roleEntity.getName();
                    }
                    else {
                        role_name = roleEntity.getRemark_name();
                    }
                    String message;
                    if(roleEntity.isVirtual()){
                        message = app.getString(R.string.nolatin_delete_content);
                    }else {
                        message = app.getString(R.string.rolelist_delete, role_name);
                    }
                    int color = Color.parseColor("#d3a185");
                    // Highlights every occurrence of role_name inside the confirmation message in
                    // the given colour.
                    SpannableStringBuilder msg = ModUtils.setTextColor(app, message, new String[]{role_name},color);
                    new ElneriaAlertDialog(act).createDialog(
                            msg,
                            app.getString(R.string.rolelist_cancel),
                            new View.OnClickListener() {

                                // Cancel only closes the confirmation; nothing is sent.
                                @Override
                                public void onClick(View v) {

                                }
                            },
                            app.getString(R.string.rolelist_comfirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     // Linked-account roles are deleted with the main user id, the
                                     // linked user id and the role id; local roles need only the
                                     // user id and role id.
                                     if(roleEntity.getRemote_user_id() > 0) {
                                         AsyncMessageUtils agent0=new AsyncMessageUtils(act, loadingDialog);
                                         long main_user_id = app.getCurrentUser().getUser_id();
                                         long associated_user_id = roleEntity.getRemote_user_id();
                                         long role_id = roleEntity.getRole_id();
                                         agent0.deleteRoleByIdHasElneriaAccount(main_user_id, associated_user_id, role_id, mHttphandler);

                                     }else {
                                         AsyncMessageUtils agent=new AsyncMessageUtils(act, loadingDialog);
                                         long user_id1=app.getCurrentUser().getUser_id();
                                         long role_id = roleEntity.getRole_id();
                                         agent.deleteRoleById(user_id1,role_id,mHttphandler);
                                     }
                                }
                            }
                    );
                }
            }
        }
    };

    /**
     * Shared by both delete requests; it tells them apart by the method field of the response and
     * removes the row at the index saved in value.
     */
    JsonHttpResponseHandler mHttphandler=new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int state, JSONObject response) {
            super.onSuccess(state, response);
            // ResponseEntity wraps the JSON reply and exposes the method name and resp payload
            // read below.
            ResponseEntity re=new ResponseEntity(response);
            ElneriaLog.i("http", "成功了:"+re.toString());
            String method = re.getMethod();
            if("delete_role".equals(method)){
                ElneriaLog.i("test", re.toString());
                loadingDialog.dismiss();
                try {
                    long role_id = re.getResp().getLong("role_id");
                    if(role_id > 0 && act != null) {
                        // Clears the per-role preferences file named by the prefix plus role_id,
                        // then the local database row, before the visible list changes.
                        SharedPreferenceUtils.clearFile(app, "s3_s3lite_notify" + role_id);
                        OperationDB_Role.deleteRoleByRoleId(act, role_id);
                        if(rolelist != null && rolelist.size() > value){
                            // The virtual check must come before remove(value), since after
                            // removal that index points at the next role.
                            if (rolelist.get(value).isVirtual()) {
                                ElneriaToast.showBlackToast(act, act.getString(R.string.nolatin_role_delete_success));
                            } else {
                                ElneriaToast.showBlackToast(act, act.getString(R.string.nolatin_delete_success));
                            }
                            rolelist.remove(value);
                            mAdapter.notifyItemRemoved(value);
                            // Rebinds the rows from the removed index onward so their position
                            // tags and last-row divider match the new list; tags 2 and 3 become 1
                            // and 2.
                            mAdapter.notifyItemRangeChanged(value, rolelist.size());
                            // When the last role is removed, the empty placeholder replaces the
                            // list.
                            if(rolelist.size() == 0) {
                                if(role_content != null) {
                                    role_content.setVisibility(View.VISIBLE);
                                    recyclerview.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if("delete_has_an_independent_account_user".equals(method)){
                try {
                    loadingDialog.dismiss();

                    long role_id = re.getResp().getLong("role_id");
                    if(role_id > 0 && act != null) {
                        SharedPreferenceUtils.clearFile(app, "s3_s3lite_notify" + role_id);
                        ElneriaToast.showBlackToast(act, "删除成功");
                        OperationDB_Role.deleteRoleByRoleId(act, role_id);
                        if(rolelist != null && rolelist.size() > value) {

                            rolelist.remove(value);
                            mAdapter.notifyItemRemoved(value);
                            mAdapter.notifyItemRangeChanged(value, rolelist.size());
                            if(rolelist.size() == 0) {
                                if(role_content != null) {
                                    role_content.setVisibility(View.VISIBLE);
                                    recyclerview.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A JSON error always closes the loading dialog and shows the failure toast; without a
        // resp payload nothing more is done.
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            super.onFailure(e, errorResponse);
            loadingDialog.dismiss();
            ElneriaToast.showBlackToast(act, "删除失败");
            ResponseEntity entiry = new ResponseEntity(errorResponse);
            if(entiry.getResp() == null){
                return;
            }
            if (entiry.getMethod().equals("delete_role")) {
                ElneriaLog.i("test", entiry.toString());
                loadingDialog.dismiss();
                // With result code 9750 the local database row for the returned role_id is still
                // deleted, while the visible list is left unchanged.
                if (Integer.parseInt(entiry.getResultCode())== 9750) {
                    try {

                        long role_id = entiry.getResp().getLong("role_id");
                        if(role_id > 0 && act != null) {

                            OperationDB_Role.deleteRoleByRoleId(act, role_id);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }else if("delete_has_an_independent_account_user".equals(entiry.getMethod())) {
                    loadingDialog.dismiss();
            }
        }

        // An error that arrives as a plain string only closes the loading dialog and shows the
        // failure toast.
        @Override
        public void onFailure(Throwable e, String errorResponse) {
            loadingDialog.dismiss();
            ElneriaToast.showBlackToast(act, "删除失败");
        }
    };

    /**
     * Every animated close path ends here, so the dialog is dismissed only after the panel has
     * slid fully out of view.
     */
    Animation.AnimationListener onDismisslistener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    View.OnClickListener onCloseListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Records the close action, then slides the panel out; the hasStarted check keeps
            // repeated taps from restarting the slide.
            StatisticsManager.statistics(app, 30200, 30201, 1, "");
            if (!closeAnimation.hasStarted()) {
                pop_linear.startAnimation(closeAnimation);
            }
        }
    };
}
