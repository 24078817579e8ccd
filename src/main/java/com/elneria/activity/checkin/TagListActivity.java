/*
 * Shows the list of posts for one tag, with the tag name and image in a header and a footer that
 * reports loading, empty or end states. onCreate creates the AffectionGetDataModel first and then
 * must run the init hooks in their fixed order. initViews builds the adapter, setTitle binds the
 * back view that initEvents then uses, and initData reads the intent extras into the model and
 * starts the first download. Responses come back through TagRequestInterface, which calls
 * initData(list) to replace the records or addData to append a page. Reaching the bottom of the
 * list requests the next page, guarded by the isToBottom and isNoMoreListData flags that the
 * callbacks set.
 */
package com.elneria.activity.checkin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends ElneriaActivity implements View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener {
    private TextView leftimage;
    private TextView tagNameTv;
    private String tagName;
    private RelativeLayout topLayout;
    private RecyclerView recyclerView;

    private ImageView mFooter_load;
    private TextView mFooter_text;
    private ImageView footer_image;
    private ElneriaApplication app;
    /**
     * Records shown by the list. The first-page result replaces its contents and each later page
     * is appended.
     */
    private List<AffectionBaseEntity> list = new ArrayList<>();
    private AffectionRecyclerViewAdapter dynAdapter;
    private AffectionGetDataModel affectionGetDataModel;
    /**
     * Copied from each response entity. Once it is true, reaching the bottom shows the end text
     * instead of requesting more.
     */
    private boolean isNoMoreListData;
    private boolean isToBottom = false;
    /**
     * Created during field initialization, so it is ready before onCreate starts the first
     * request.
     */
    private TagRequestInterface tagRequestInterface = new TagRequestInterface(this);
    private RelativeLayout no_network_layout;
    /**
     * Read from the intent in initData, 0 when absent, and passed to the model before it
     * downloads.
     */
    private int labelId, source, type;

    @Override
    protected void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        tagNameTv = (TextView) findViewById(R.id.tag_name);
        ModUtils.setTypeface(this, tagNameTv, "bold.otf");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        findViewById(R.id.no_network_btn).setOnClickListener(this);
        FastScrollLinearLayoutManager mLayoutManager = new FastScrollLinearLayoutManager(this);
        mLayoutManager.setOrientation(FastScrollLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // Drops any cached item views before the adapter is set.
        recyclerView.getRecycledViewPool().clear();
        // affectionGetDataModel must already exist here, which is why onCreate constructs it
        // before calling initViews.
        dynAdapter = new AffectionRecyclerViewAdapter(this, list, affectionGetDataModel);
        // The list adapter is wrapped by a footer adapter, which hands the footer's views back
        // through createHeaderFooterView once it creates them.
        AffectionFooterAdapter mFooterAdapter = new AffectionFooterAdapter(this, dynAdapter);
        recyclerView.setAdapter(mFooterAdapter);
        // onBottom in this listener drives paging.
        recyclerView.setOnScrollListener(onBootomLitener);
        mFooterAdapter.setCreateViewListener(createHeaderFooterView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        addRecyclerViewLine();
    }

    public static int maxWidth;

    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View view) {
        }

        @Override
        public void createFooterView(View view) {
            initFooterView(view);
        }
    };

    /**
     * Keeps the footer's views for refreshUpLoading and dataEnd; until this runs those fields are
     * null, which both methods check. The empty-data image is set once here and is shown only when
     * the footer carries a message.
     */
    private void initFooterView(View view) {
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
    }

    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // isToBottom gates paging. It is set true after a page has been applied or a next page
            // failed, and cleared as soon as a request starts, so repeated onBottom calls cannot
            // send a second nextPage while one is pending. When the server reports no more
            // records, the footer just shows the end text.
            if (isToBottom && !isNoMoreListData) {
                refreshUpLoading(true, "");
                isToBottom = false;
                // The result comes back through tagRequestInterface, which re-arms isToBottom in
                // addData or in nextPagefailed.
                affectionGetDataModel.nextPage(app.getUser_id(), 10, tagRequestInterface);
                ElneriaLog.i("testzhaolei", "isToBottom 开始加载数据");
            } else if (isNoMoreListData) {
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onDistance(float distance, int dx, int dy) {
            super.onDistance(distance, dx, dy);
        }
    };

    /**
     * Appends a later page, re-arms paging and updates the footer. It shows the empty-tag message
     * with its image only if there are still no records at all; otherwise it shows the standard
     * end text.
     */
    private void addData(List<StudentDynamicBean.RecordListBean> mList) {
        list.addAll(mList);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        //没有数据时footer显示特殊标签
        if (list.size() <= 0) {
            refreshUpLoading(false, getString(R.string.diet_taglist_nodata));
        } else {
            refreshUpLoading(false, "");
        }
    }

    /**
     * @param showLoading true 正在loading
     * @param error       footer 提示文字，非空时同时显示空数据图片
     */
    private void refreshUpLoading(boolean showLoading, String error) {
        // The footer views may not exist yet, since the footer adapter creates them; in that case
        // there is nothing to update.
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (showLoading) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            // The cast requires the loader drawable to be an AnimationDrawable. It is started only
            // when not already running, so repeated loading calls do not restart it.
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }

        } else {
            // A non-empty message also shows the empty-data image, while an empty one falls back
            // to the standard end text without the image. Example: addData with zero records
            // passes the no-data string, so the image appears.
            if (!error.equals("")) {
                footer_image.setVisibility(View.VISIBLE);
                mFooter_text.setText(error);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);

            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }

    private void addRecyclerViewLine() {
        DividerLineAffection decoration = new DividerLineAffection(0);
        // Sizes are converted from dp to pixels with ModUtils.dip2px before being handed to the
        // decoration.
        decoration.setHeight(ModUtils.dip2px(this, 0.5f));
        decoration.setLeft(ModUtils.dip2px(this, 16));
        decoration.setRight(ModUtils.dip2px(this, 16));
        decoration.setColor(Color.parseColor("#dbdde1"));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * The model's change callbacks are left empty; this screen reacts only to the results
     * delivered to TagRequestInterface.
     */
    @Override
    public void refreshList() {

    }

    @Override
    public void deleteItem(AffectionDeleteEntity deleteEntity) {

    }

    @Override
    public void updateItem(RefreshPraiseOrDelete deleteParams) {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        // Missing int extras default to 0 and a missing tagName is null, in which case the header
        // title is left unchanged.
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("tagName");
            labelId = getIntent().getIntExtra("labelId", 0);
            source = getIntent().getIntExtra("source", 0);
            type = getIntent().getIntExtra("type", 0);
            affectionGetDataModel.setLabelId(labelId);
            affectionGetDataModel.setSource(source);
            affectionGetDataModel.setType(type);
        }
        if (affectionGetDataModel != null) {
            // Starts the first-page request for the current user; its result arrives through
            // tagRequestInterface.
            affectionGetDataModel.downLoad(app.getUser_id(), 1, 10, tagRequestInterface);
        }
    }

    @Override
    protected void initEvents() {
        // leftimage is assigned in setTitle, so onCreate must call setTitle before initEvents.
        leftimage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_list_activity);
        app = (ElneriaApplication) getApplication();
        // Built before initViews because the adapter takes this model, and registered so the model
        // can report changes to this activity.
        affectionGetDataModel = new AffectionGetDataModel(this, 11);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        initViews();
        setTitle();
        initController();
        initEvents();
        initData();
    }

    @Override
    protected void setTitle() {
        leftimage = (TextView) findViewById(R.id.title_left);
        leftimage.setBackgroundResource(R.drawable.icon_back_black);
    }

    @Override
    public void onClick(View v) {
        // Only the title back view acts here; the other cases are empty.
        switch (v.getId()) {
            case R.id.no_network_btn:

                break;
            case R.id.food_construct:

                break;
            case R.id.food_example:

                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so that a pending request does not keep it alive. After onDestroy
     * clears the reference, get() returns null and each callback skips its UI work.
     */
    public static class TagRequestInterface extends AffectionInterface {
        public WeakReference<TagListActivity> mHandlerActivityRef;

        public TagRequestInterface(TagListActivity imMainTabActivity) {
            mHandlerActivityRef = new WeakReference<TagListActivity>(imMainTabActivity);
        }


        @Override
        public void success(AffectionGetDataEntity entity) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().no_network_layout.setVisibility(View.GONE);
                // The flag is stored before initData(list) runs, so the next onBottom already sees
                // the new value.
                mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
                // Only a StudentDynamicBean carries records here; any other entity leaves the list
                // as it was.
                if (entity instanceof StudentDynamicBean) {
                    mHandlerActivityRef.get().initData(((StudentDynamicBean) entity).getRecordList());
                }

            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity entity) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isNoMoreListData = entity.isNoMoreListData();
                mHandlerActivityRef.get().addData(((StudentDynamicBean) entity).getRecordList());
            }
        }

        @Override
        public void failed(String msg) {
            ElneriaLog.i("zhaolei9999", "mHandlerActivityRef=" + mHandlerActivityRef + "---mHandlerActivityRef.get()==" + mHandlerActivityRef.get() + "--msg=" + msg);
            if (mHandlerActivityRef.get() != null) {
                // A first-page failure shows the no-network layout, as nextPagefailed does.
                if (mHandlerActivityRef.get().no_network_layout != null) {
                    mHandlerActivityRef.get().no_network_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void nextPagefailed(String msg) {
            ElneriaLog.i("zhaolei9999", "mHandlerActivityRef=" + mHandlerActivityRef + "---mHandlerActivityRef.get()==" + mHandlerActivityRef.get() + "--msg=" + msg);
            if (mHandlerActivityRef.get() != null) {
                if (mHandlerActivityRef.get().no_network_layout != null) {
                    mHandlerActivityRef.get().no_network_layout.setVisibility(View.VISIBLE);
                }
                // Re-arms paging so that reaching the bottom again sends a new request, and hides
                // the footer.
                mHandlerActivityRef.get().isToBottom = true;
                mHandlerActivityRef.get().dataEnd();
            }
        }
    }

    /**
     * Applies the first page: it fills the header, replaces all records, re-enables paging and
     * sets the footer. With no records it shows the no-data message and image; otherwise dataEnd
     * hides the footer completely, unlike addData, which shows the end text.
     */
    private void initData(List<StudentDynamicBean.RecordListBean> list) {
        if (!TextUtils.isEmpty(tagName)) {
            tagNameTv.setText(tagName);
        }
        // With a label image from the model, the header background is loaded as a bitmap when
        // Glide delivers it. setBackground needs API 16, so older devices keep the default
        // background; without an image a fixed colour is used.
        if (!TextUtils.isEmpty(affectionGetDataModel.getLabelImage())) {
            Glide.with(this).load(affectionGetDataModel.getLabelImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        topLayout.setBackground(drawable);
                    }
                }
            });
        } else {
            topLayout.setBackgroundColor(Color.parseColor("#FF896D"));
        }
        // Refilled in place rather than reassigned, keeping the same list object that was given to
        // the adapter in initViews.
        this.list.clear();
        this.list.addAll(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (this.list.size() <= 0) {
            refreshUpLoading(false, getString(R.string.diet_taglist_nodata));
        } else {
            dataEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the model and clears the weak reference, so TagRequestInterface ignores
        // responses that arrive after destruction.
        affectionGetDataModel.removeDataWatcher();
        tagRequestInterface.mHandlerActivityRef.clear();
    }

    /**
     * Hides the whole footer: the image is removed, the text and loader become invisible and the
     * animation stops. Each view is null-checked because the footer may not have been created yet.
     */
    private void dataEnd() {
        if (footer_image != null) {
            footer_image.setVisibility(View.GONE);
        }
        if (mFooter_text != null) {
            mFooter_text.setVisibility(View.INVISIBLE);
        }
        if (mFooter_load == null) {
            return;
        }
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
