/*
 * Shows the user's phone contacts as a sectioned list with follow and invite buttons. onCreate
 * builds the views, wraps a ContactAdapter in a header-adding adapter, registers with NotifyUtils
 * and asks a FriendPresenter to load contacts for the current user. Loaded contacts reach
 * showContactList, and update() sends ContactEvent notifications either to it or to the empty
 * states. Each row's button sends a follow, unfollow or invite request through the presenter.
 * Before a follow or unfollow request it remembers the tapped entity in mContactEntity, so
 * httpCallback can store the returned relationship locally. onDestroy undoes the registration and
 * stops ContactService.
 */
package com.elneria.activity.friend.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.friend.ContactService;
import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.FriendRepository;
import com.elneria.activity.friend.data.source.local.FriendLocalDataSource;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;

import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责通讯录的显示和交互
 */
public class ContactActivity extends ElneriaActivity implements FriendContract.View, Observer,View.OnClickListener{
    private RecyclerView rvcontacts;
    private ContactAdapter contactAdapter;
    /**
     * Backing data read by ContactAdapter on every call; showContactList replaces this reference,
     * so the adapter reads whichever list was last assigned.
     */
    private ContactArrayList list = new ContactArrayList();
    private LayoutInflater layoutInflater;
    private TextView tvnoContent;
    private ImageView load;
    /**
     * Callback given to AffectionFooterAdapter; only the header hook does work, filling the header
     * view through initHeader, while the footer hook does nothing.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

        @Override
        public void createHeaderView(View mHeaderView) {
            initHeader(mHeaderView);
        }

        @Override
        public void createFooterView(View mFooterView) {

        }
    };

    /**
     * Sets the list header's title text and applies the bold font file to it.
     */
    private void initHeader(View mHeaderView) {
        TextView tv_rank_title  = (TextView) mHeaderView.findViewById(R.id.title);
        tv_rank_title.setText(R.string.c_contacts_title);
        ModUtils.setTypeface(this,tv_rank_title, "bold.otf");
    }

    private ElneriaApplication app;
    private String c_add;
    private String c_wait;
    private String c_added;
    private String c_c_contact;
    private String c_from_contact;
    private FriendPresenter friendPresenter;
    /**
     * Entity whose follow or unfollow request was sent last; httpCallback writes the server's
     * relationship value back into it, so the row button listeners set it before each request.
     */
    private ContactEntity mContactEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setTitle();

        // Views and adapters are set up before loading starts, so data that reaches
        // showContactList has a RecyclerView and an adapter to fill.
        initViews();
        initRecylerView();
        initData();
        // app must be assigned before loadContacts, which receives its current user, and before
        // any row click logs statistics through it.
        app = (ElneriaApplication) getApplication();
        // Registration makes update() receive NotifyUtils events; onDestroy undoes it.
        NotifyUtils.getDefault().register(this);
        // onCreateViewHolder inflates rows with this inflater, so it must be set before any row is
        // created.
        layoutInflater = LayoutInflater.from(this);
        friendPresenter = new FriendPresenter(new FriendRepository(this), this);
        friendPresenter.loadContacts(this, app.getCurrentUser());
    }

    @Override
    protected void initViews() {
        rvcontacts = (RecyclerView) findViewById(R.id.rv_contacts);
        tvnoContent = (TextView) findViewById(R.id.tv_noContent);
        load = (ImageView) findViewById(R.id.load);
        // The loading image's drawable is cast to AnimationDrawable; it keeps running until a list
        // or an empty state is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) load.getDrawable();
        animationDrawable.start();

    }

    @Override
    protected void setTitle() {
        TextView titleLeft = (TextView)findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_new);
        // Clicks on the back title go to onClick, which logs a statistic and finishes the
        // activity.
        titleLeft.setOnClickListener(this);
    }

    private void initRecylerView() {
        contactAdapter = new ContactAdapter();
        // Divider between rows with a 24dp margin and a thickness taken from setting_line_height,
        // drawing no line above the first row or below the last.
        LinearDividerItemDecoration lineform = new LinearDividerItemDecoration(this, 0);
        lineform.setColor(Color.parseColor("#E7F1F5"));
        lineform.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        lineform.setMargin(ModUtils.dip2px(this,24));
        lineform.setDrawTopLine(false);
        lineform.setDrawBottomLine(false);
        rvcontacts.addItemDecoration(lineform);


        // The RecyclerView gets this wrapper rather than contactAdapter; it adds a header of type
        // 5 whose view is filled by createHeaderFooterView.
        AffectionFooterAdapter adapter = new AffectionFooterAdapter(this,contactAdapter);
        adapter.setNeedHeader(true);
        adapter.setHeadType(5);
        adapter.setCreateViewListener(createHeaderFooterView);
        rvcontacts.setAdapter(adapter);
        ElneriaLog.i("test","显示");
        rvcontacts.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Label strings are resolved from resources once, after the views exist.
        c_add = getString(R.string.c_add);
        c_wait = getString(R.string.c_wait);
        c_added = getString(R.string.c_added);
        c_c_contact = getString(R.string.c_c_contact);
        c_from_contact = getString(R.string.c_from_contact);
    }

    @Override
    protected void initController() {


    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void showContactLoading() {

    }

    /**
     * Makes the list visible; if the adapter exists, it swaps in the new list, hides and stops the
     * loading animation, and refreshes through notifyDataChanged so the followed-header flag is
     * reset.
     */
    @Override
    public void showContactList(ContactArrayList list) {
        if(rvcontacts.getVisibility()!=View.VISIBLE){
            rvcontacts.setVisibility(View.VISIBLE);
        }
        if (contactAdapter != null) {
            this.list = list;
            load.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) load.getDrawable();
            if (animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            contactAdapter.notifyDataChanged();
            ElneriaLog.i("test","刷新了");
        }
    }

    /**
     * Unauthorized state: shows the no-content text, then stops and hides the loading animation,
     * leaving the list itself untouched.
     */
    @Override
    public void showUnAuthContent() {
        tvnoContent.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) load.getDrawable();
        if (animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        load.setVisibility(View.GONE);
    }
    /**
     * Gives the same visual result as showUnAuthContent; update() calls it when the loaded list is
     * empty rather than null.
     */
    public void showNoContact(){
        tvnoContent.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) load.getDrawable();
        if (animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        load.setVisibility(View.GONE);
    }
    /**
     * Handles two kinds of NotifyUtils events: a ContactEvent carrying a whole ContactArrayList,
     * and a single ContactEntity whose relationship type changed.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NotifyEvent.ContactEvent) {
            NotifyEvent.ContactEvent contactEntity = (NotifyEvent.ContactEvent) arg;
            ContactArrayList contactEntityList = (ContactArrayList) contactEntity.o;
            // For a null or empty list on a refresh, the current list is kept and only redrawn. On
            // a first load, null means the unauthorized state and an empty list means no contacts.
            // Example: refresh false with size 0 calls showNoContact.
            if (contactEntityList == null || contactEntityList.size() == 0){
               // 通讯录第一次进去加载数据  为空  或者  已经加载过之后刷新返回数据为空
                if (contactEntity.refresh){
                    if (contactAdapter!=null){
                        contactAdapter.notifyDataSetChanged();
                    }

                }else {
                   if (contactEntityList == null){
                       showUnAuthContent();
                   }else {
                       showNoContact();
                   }
                }
            }else {
                showContactList(contactEntityList);
            }
        } else if (arg instanceof ContactEntity) {
            //有人添加了  更新列表
            ContactEntity contactEntity = (ContactEntity) arg;
            // Only the first row with the same mUserId gets the new mType; if none matches, the
            // list is unchanged but still redrawn.
            if (list != null && contactEntity != null) {
                for (ContactEntity contactEntity1 : list.list) {
                    if (contactEntity1.mUserId == contactEntity.mUserId) {
                        contactEntity1.mType = contactEntity.mType;
                        break;
                    }
                }
            }
            contactAdapter.notifyDataChanged();
        }

    }
    /**
     * Stops ContactService and removes the observer registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intentService = new Intent(this, ContactService.class);
        stopService(intentService);

        NotifyUtils.getDefault().unregister(this);
    }
    /**
     * The back title logs a statistic and finishes; the middle title jumps to the first row; other
     * ids do nothing.
     */
    @Override
    public void onClick(View view) {
        view.getTag();

        switch (view.getId()) {
            case R.id.title_left:
                StatisticsManager.statistics(app, 60600, 60601,
                        1,"");
                finish();
                break;
            case R.id.title_middle:
                if (rvcontacts != null) {
                    rvcontacts.scrollToPosition(0);
                }
                break;
        }

    }

    /**
     * Row views for one contact; the button listener set here is replaced in onBindViewHolder,
     * because every branch of its switch sets a new one.
     */
    class ElneriaHolder extends RecyclerView.ViewHolder {

        private TextView headWord;
        private Button attention_user_btn;
        private TextView name;
        private TextView desc;
        private SimpleDraweeView tophead;

        public ElneriaHolder(Context context, View itemView) {
            super(itemView);
            headWord = (TextView) itemView.findViewById(R.id.head_title);
            attention_user_btn = (Button) itemView.findViewById(R.id.attention_user_btn);
            attention_user_btn.setOnClickListener(ContactActivity.this);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.phone_num);
            tophead = (SimpleDraweeView) itemView.findViewById(R.id.tophead);
            name.setTypeface(TextUtils.getTypeFaceBlod(context, 1));
            ModUtils.setTypeface(context,headWord,"bold.otf");
            desc.setTypeface(TextUtils.getTypeFaceBlod(context, 2));

        }
    }

    /**
     * Adapter over the activity's list field. One layout serves every row: getItemViewType returns
     * mType, but onCreateViewHolder ignores the view type.
     */
    class ContactAdapter extends RecyclerView.Adapter<ElneriaHolder> {

        /**
         * Set when a type-1 row is bound and cleared by notifyDataChanged; it lets a type-2 row
         * that directly follows a different type hide its own header and share the followed
         * section title.
         */
        private boolean hasFollowed;

        @Override
        public ElneriaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.listitem_contact_elneria, parent, false);
            return new ElneriaHolder(ContactActivity.this, view);
        }

        @Override
        public void onBindViewHolder(ElneriaHolder holder, final int position) {
            final ContactEntity entity = list.get(position);


            String title = null;
            int type = entity.mType;
            // mType selects the section title, button look and action. Types 0 and 4 follow and
            // show the phone number; 1 and 2 unfollow; any other value invites the contact.
            // default is written before case 1, but it still handles only values that match no
            // case.
            switch (type) {
                case 4:
                    title = getString(R.string.c_title_add);
                    holder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                    holder.attention_user_btn.setText(R.string.attention);
                    holder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContactEntity = entity;
                            friendPresenter.addAttention(ContactActivity.this, mApp.getUserId_2(), entity.mUserId, httpCallback);
                        }
                    });
                    holder.desc.setText(entity.mPhoneNum);
                    break;
                default:
                    holder.attention_user_btn.setText(R.string.invite);
                    holder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                    title = getString(R.string.c_title_wait);
                    holder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            friendPresenter.inviteContact(ContactActivity.this,entity);
                            StatisticsManager.statistics(app, 60600, 60602,
                                    1,"");
                        }
                    });
                    break;
                case 1:
                    hasFollowed = true;
                    title = getString(R.string.followed);
                    holder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                    holder.attention_user_btn.setText(R.string.followed);
                    holder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContactEntity = entity;
                            friendPresenter.delAttention(ContactActivity.this, mApp.getUserId_2(), entity.mUserId, httpCallback);
                        }
                    });
                    break;
                case 2:
                    title = getString(R.string.followed);
                    holder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                    holder.attention_user_btn.setText(R.string.mutual_concern);
                    holder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContactEntity = entity;
                            friendPresenter.delAttention(ContactActivity.this, mApp.getUserId_2(), entity.mUserId, httpCallback);
                        }
                    });
                    break;
                case 0:
                    title = getString(R.string.c_title_add);
                    //如果是添加  type 为 0
                    holder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                    holder.attention_user_btn.setText(R.string.attention);
                    holder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContactEntity = entity;
                            friendPresenter.addAttention(ContactActivity.this, mApp.getUserId_2(), entity.mUserId, httpCallback);
                        }
                    });
                    holder.desc.setText(entity.mPhoneNum);
                    break;
            }
            holder.headWord.setText(title);

            //设置可见性
            if (position == 0) {
                //第一个是可见的
                holder.headWord.setVisibility(View.VISIBLE);
            } else {
                //根据item 的type 的种类 判断哪一个是隐藏的
                int type1 = list.get(position - 1).mType;
                // A header shows where the type differs from the previous row. Example: types
                // 1,1,2 bound in order show the followed header at row 0, hide it at row 1 (same
                // type), and hide it at row 2 because hasFollowed is true; types 0,2 show a header
                // at row 1.
                if (type == type1) {
                    holder.headWord.setVisibility(View.GONE);
                } else {
                    if (hasFollowed && type == 2) {
                        holder.headWord.setVisibility(View.GONE);
                    } else {
                        holder.headWord.setVisibility(View.VISIBLE);
                    }
                }
            }
             // Type-5 rows hide the second line; types 0 and 4 already got the phone number in the
             // switch, and every other type shows mElneriaName.
             if (type == 5){
                 holder.desc.setVisibility(View.GONE);
             }else {
                 holder.desc.setVisibility(View.VISIBLE);
                 //设置 desc
                 if (type != 0 && type != 4) {
                     holder.desc.setText(entity.mElneriaName);
                 }
             }
            //设置name
            if (TextUtils.isEmpty(entity.mName)) {
                holder.name.setVisibility(View.GONE);
            }else {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(entity.mName);
            }
            ModUtils.setHeadImage(entity.mElneriaHead,holder.tophead,entity.mElneriaSex,true);
            //点击进入个人资料页
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type-5 rows open nothing; other rows log the jump and open
                    // ProfileTabActivity with the user id passed as a Long extra.
                    if (entity.mType != 5) {
                        SuperPropertiesUtils.staticsGotoProfile("通讯录联系人", 0, "");
                        Intent intent = new Intent(ContactActivity.this, ProfileTabActivity.class);
                        intent.putExtra("userId", Long.valueOf(entity.mUserId));
                        startActivity(intent);
                    }
                }
            });
        }

        // 重置已关注标记后刷新列表
        public void notifyDataChanged() {
            hasFollowed = false;
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return list.get(position).mType;
        }
    }

    /**
     * Result handler shared by every follow and unfollow request from the rows; on failure it only
     * logs the message.
     */
    ElneriaCallBack httpCallback = new ElneriaCallBack() {

        @Override
        public void onErrorMessage(Call _calls, Exception _exception, ResponseEntity arg2, int action) {
            ElneriaLog.i("http", "失败了:" + arg2.getMessage());

        }

        @Override
        public void onResponseSuccess(ResponseEntity resp, int action) {
            ElneriaLog.i("http", "成功了:" + resp.toString());
            int type = -1;
            if (resp != null) {
                String method = resp.getMethod();
                // Only follow/add and follow/delete responses are read for a relationship field,
                // whose value becomes the entity's new mType. After any non-null response,
                // mContactEntity's user id and type are then written to the local data source.
                if ("follow/add".equals(method) || "follow/delete".equals(method)) {
                    JSONObject obj = resp.getResp();
                    try {
                        type = obj.getInt("relationship");
                        mContactEntity.mType = type;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                FriendLocalDataSource friendLocalDataSource = new FriendLocalDataSource(ContactActivity.this);
                friendLocalDataSource.updateContact(mContactEntity.mUserId, mContactEntity.mType);
            }
        }
    };
}
