/*
 * A full-screen pager shows a list of image paths, one zoomable PhotoView per page, with a row of
 * dots marking the current page and label tags drawn over each image. The paths and any known tag
 * data come in the launching Intent. Each image is queued on the shared GetBitMap loader, whose
 * UPDATEDATA message to mHandler passes the path to Glide, and once the bitmap is set the page is
 * marked loaded. disposeTagState builds tag overlays for the page in curIndex only when that
 * page's bitmap and some tag data (from the Intent or a checkLabel/getLabels request) are both
 * present, and caches them per path. Tapping the image closes the screen, long-pressing offers to
 * save it, and tapping a tag with a label id can open TagListActivity.
 */
package com.elneria.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.checkin.TagListActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.camera.AlbumActivity;
import com.elneria.camera.Bimp;
import com.elneria.camera.BitmapData;
import com.elneria.camera.GetBitMap;
import com.elneria.camera.PhotoTagView;
import com.elneria.camera.PhotoView;
import com.elneria.camera.PhotoViewAttacher;
import com.elneria.camera.PhotoViewHandler;
import com.elneria.camera.PictureTagView;
import com.elneria.camera.ViewPagerFixed;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.checkin.CheckUploadImageItem;
import com.elneria.model.checkin.LableItem;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * Each PhotoView is given this activity as its PhotoViewHandler, and setShowTag below is the entry
 * point of that interface.
 */
public class PhotoReviewActivity extends ElneriaActivity implements View.OnClickListener,PhotoViewHandler {

    private ViewPagerFixed pager;
    /**
     * The page the screen opened on, read from the Intent; only the image at this index can
     * trigger the label request.
     */
    private int position;
    private MyPageAdapter adapter;
    private ArrayList<View> listViews = null;
    /**
     * One PhotoView per page, in the same order as dataList and listViews, so an index valid for
     * one list is valid for the others.
     */
    private CopyOnWriteArrayList<PhotoView> photoViewList = null;
    private ImageView title_left;
    /**
     * Image paths, one per page; a path is also the key used to match tag data and cached tag
     * views.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private ElneriaApplication app;

    private LinearLayout dotsLayout ;
    private ImageView[] dots;
    /**
     * Updated by setCurDot and setShowTag; every tag method reads the page it works on from here.
     */
    private int curIndex; // 当前第几张
    private LayoutInflater layoutInflater;
    private Intent intent;
    /**
     * Tag data per image, either from the Intent or replaced by the label request; when null or
     * empty, the tag button is hidden.
     */
    private ArrayList<CheckUploadImageItem> checkUploadImageItems;
    private int checkId;
    /**
     * Tag views of the page that disposeTagState is working on; addItem appends to it, and
     * removeTag and addTag iterate it.
     */
    private ArrayList<PhotoTagView> photoTagViews;
    private PhotoTagView view;
    /**
     * Built tag views keyed by image path, so returning to a page reattaches the same views
     * instead of rebuilding them.
     */
    private HashMap<String, ArrayList<PhotoTagView>> photoViewMap;
    private Context mContext;
    private DialogFactory dialogFactory;
    private TextView showOrHideTag;
    /**
     * Sent with the label request; when it is 0, tags with a label id become clickable.
     */
    private int type;
    /**
     * The only message code mHandler acts on; other messages are ignored.
     */
    private final  int UPDATEDATA =1;
    /**
     * Maps a page index to true once its bitmap is set; tags are laid out only for such pages,
     * because placement needs the image's display rectangle.
     */
    private HashMap<Integer,Boolean> bitmapLoadSuccess = new HashMap<Integer,Boolean>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_review_activity_layout);
        mContext = this;
        app = AppUtil.getApp(this);
        intent = getIntent();
        // Missing extras fall back to 0 or null; a null dataList leaves the screen with no dots
        // and no adapter.
        if (intent != null) {
            position = intent.getIntExtra("position", 0);
            dataList = intent.getStringArrayListExtra("dataList");
            checkUploadImageItems = intent.getParcelableArrayListExtra("imageList");
            checkId = intent.getIntExtra("checkId", 0);
            type = intent.getIntExtra("type", 0);
        }
        layoutInflater = LayoutInflater.from(this);
        photoViewMap = new HashMap<String, ArrayList<PhotoTagView>>();
        setTitle();
        initViews();
    }

    @Override
    protected void initViews() {
        dotsLayout = (LinearLayout) findViewById(R.id.ll);
        showOrHideTag = (TextView) findViewById(R.id.showOrHideTag);
        ModUtils.setTypeface(this, showOrHideTag,"regular.otf");
        showOrHideTag.setOnClickListener(this);
        // Dots are built before the pager so that setCurDot, which the page listener may call once
        // setCurrentItem runs, finds the dots array filled.
        initDots();

        pager = (ViewPagerFixed) findViewById(R.id.photo_gallery);
        pager.setOnPageChangeListener(pageChangeListener);

        // Every page is built and queued for loading up front, not lazily as the pager scrolls.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                initListViews(dataList.get(i), i);
            }

            adapter = new MyPageAdapter(listViews);
            pager.setAdapter(adapter);
            // For a nonzero position this fires onPageSelected, which moves the active dot and
            // curIndex to that page.
            pager.setCurrentItem(position);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void releaseImg() {

    }
    /**
     * Fetches tag data for checkId and type; when it arrives, it lays out tags for the current
     * page or hides the tag button.
     */
    protected void requestImageItemList() {
        RequestEntity entity = new RequestEntity("checkLabel/getLabels", null);
            entity.addParam("type", type);
        entity.addParam("checkId", checkId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<ArrayList<CheckUploadImageItem>>() {

            @Override
            public ArrayList<CheckUploadImageItem> backResponse(ResponseEntity response) throws JSONException {
                ArrayList<CheckUploadImageItem> tagListItems = new ArrayList<CheckUploadImageItem>();
                // Parses each element of the response array into one item, keeping the array's
                // order.
                for (int i = 0; i < response.getResps().length(); i++) {
                    tagListItems.add(JSON.parseObject(response.getResps().getJSONObject(i).toString(), new TypeReference<CheckUploadImageItem>() {
                    }));
                }
                return tagListItems;
            }

            @Override
            public void onError(ElneriaError error) {
                // A failed request only logs, so the existing tag data and button state stay as
                // they are.
                ElneriaLog.i("devtag", "devtag");
            }

            @Override
            public void duUi(ArrayList<CheckUploadImageItem> result) {

                // A null result changes nothing, while an empty result hides the button.
                if (result != null) {
                    checkUploadImageItems = result;
                    if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
                        // The response can arrive after the user has paged away, so the show/hide
                        // state is read from the current page, which disposeTagState works on.
                        if (curIndex < photoViewList.size() && Boolean.TRUE.equals(bitmapLoadSuccess.get(curIndex))) {
                            disposeTagState(photoViewList.get(curIndex).isShowTag());
                        }
                    } else {
                        showOrHideTag.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void setTitle() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
    }

    /**
     * 图片加载完成后显示图片并处理当前页的标签
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries a BitmapData naming the target view, the path and the page
            // index; Glide loads the path with full disk caching, and the target below decides
            // what follows once the bitmap is ready.
            if(msg.what == UPDATEDATA){
                Bundle data = msg.getData();
                final BitmapData bitmapData = (BitmapData) data.getParcelable("bitmap");
                ElneriaLog.i("devtag",bitmapData.position+"displayPosition");
                Glide.with(bitmapData.imageView.getContext()).load(bitmapData.path).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(bitmapData.imageView) {
                            @Override
                            public void setResource(Bitmap resource) {
                                // The bitmap is also handed to the PhotoView, and the save dialog
                                // reads it back through getBitmap.
                                bitmapData.imageView.setImageBitmap(resource);
                                if(bitmapData.imageView instanceof PhotoView){
                                    ((PhotoView) bitmapData.imageView).setBitmap(resource);
                                }
                                // Recorded before the checks below, because onPageSelected and the
                                // label response also test this flag before laying out tags.
                                bitmapLoadSuccess.put(bitmapData.position,true);
                                // Tags are laid out when the image belongs to the current page.
                                // position is the page the screen opened on; if no tag data has
                                // arrived yet, its image triggers the label request.
                                if(bitmapData.position==curIndex&&checkUploadImageItems!=null&&checkUploadImageItems.size()>0){
                                    disposeTagState(photoViewList.get(bitmapData.position).isShowTag());
                                }else if(bitmapData.position==position&&(checkUploadImageItems==null||checkUploadImageItems.size()==0)){
                                    requestImageItemList();
                                }

                            }
                        });
            }
        }
    };

    /**
     * Builds one dot per path, all disabled except the first; the enabled state is what marks the
     * current page.
     */
    private void initDots() {
        if(dataList!=null) {
            dots = new ImageView[dataList.size()];
            int pointWidth = getResources().getDimensionPixelSize(R.dimen.point_width);
            for (int i = 0; i < dataList.size(); i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageResource(R.drawable.dot_shape_photo_review);
                int pointMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
                dots[i].setEnabled(false);
                dots[i].setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointWidth, pointWidth);//创建布局管理
                // The last dot gets no right margin, so the row has spacing only between dots.
                if (i == dataList.size() - 1) {
                    layoutParams.rightMargin = 0;
                } else
                    layoutParams.rightMargin = pointMargin;
                dotsLayout.addView(dots[i], layoutParams);
            }
            // curIndex starts at 0 to match the enabled dot, and setCurDot moves both together.
            curIndex = 0;
            // Guards against an empty dataList, where dots has length 0.
            if (curIndex < dataList.size()) {
                dots[curIndex].setEnabled(true);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            setCurDot(pos);
            if(photoViewList!=null&&photoViewList.size()>0){
                ElneriaLog.i("devtag", curIndex + "curIndex");
                if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
                    if (photoViewList.get(curIndex) != null && bitmapLoadSuccess.get(curIndex) != null && bitmapLoadSuccess.get(curIndex)) {
                        disposeTagState(photoViewList.get(curIndex).isShowTag());
                    }
                } else {
                    // With no tag data, the button is hidden on every page change.
                    showOrHideTag.setVisibility(View.GONE);
                }
            }

        }

    };

    /**
     * Ignores out-of-range pages; otherwise it lights the new dot, dims the dot at curIndex and
     * stores the new index, so going from page 0 to 2 enables dots[2], disables dots[0] and sets
     * curIndex to 2.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > dataList.size() - 1) {
            return;
        }
        dots[positon].setEnabled(true);
        dots[curIndex].setEnabled(false);
        curIndex = positon;
    }

    /**
     * 初始化单页视图
     *
     * @param positon 图片路径
     * @param pos     页码
     */
    private void initListViews(String positon, int pos) {
        // Both lists are created when the first page is built.
        if (listViews == null)
            listViews = new ArrayList<View>();
        if (photoViewList == null)
            photoViewList = new CopyOnWriteArrayList<PhotoView>();
        // Inflated against the pager without attaching it; the adapter adds the view when the page
        // is instantiated.
        View view = layoutInflater.inflate(R.layout.photo_review_item_layout, pager, false);
        PhotoView image = (PhotoView) view.findViewById(R.id.image);
        image.setBackgroundColor(Color.BLACK);
        image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                PhotoReviewActivity.this.finish();
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                showDeleteAccountDialog();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        image.setPosition(pos);
        image.setPhotoViewHandler(this);
        photoViewList.add(image);
        listViews.add(view);
        // Queues the path on the shared GetBitMap loader with this page's view and index, passing
        // mHandler so the loader can report back; mHandler's UPDATEDATA case then displays the
        // image.
        GetBitMap.instance().add(this,mHandler, positon, 1,image, 1,pos);
    }

    /**
     * Opens TagListActivity for the label stored as the tapped view's tag, after recording it
     * through SuperPropertiesUtils; views whose tag is not a LableItem are ignored.
     */
    class TagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(v.getTag()!=null&&v.getTag() instanceof LableItem){
                SuperPropertiesUtils.gotoTagList(((LableItem) v.getTag()).labelName, 2);
                Intent intent = new Intent();
                intent.setClass(PhotoReviewActivity.this, TagListActivity.class);
                intent.putExtra("labelId", ((LableItem) v.getTag()).labelId);
                intent.putExtra("tagName", ((LableItem) v.getTag()).labelName);
                // source and type are always sent as 0, whatever this screen's own type is.
                intent.putExtra("source", 0);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back records a statistics event before closing, and the default back handling is not
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            StatisticsManager.statistics((ElneriaApplication)mContext.getApplicationContext(), 60100, 62010, 1, "");
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the prebuilt page views; instantiateItem returns the view itself as the page key,
     * which isViewFromObject compares by identity.
     */
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<View> listViews;

        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            // size is cached here, so it changes only through setListViews.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * Indices are taken modulo size, so with 3 pages index 4 maps to view 1.
         */
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPagerFixed) arg0).removeView(listViews.get(arg1 % size));
        }

        public void finishUpdate(View arg0) {
        }

        public Object instantiateItem(View arg0, int arg1) {
            // addView at index 0 puts the page beneath existing children; any exception, such as
            // the view still having a parent, is swallowed, and the view is returned anyway.
            try {
                ((ViewPagerFixed) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed tag flow changes anything: the album's temporary selection is cleared
        // and RESULT_GALLERY is passed back as this screen closes.
        if(requestCode == AlbumActivity.REQUEST_TOTAG){
            if(resultCode == AlbumActivity.RESULT_COMPLETE ){
                Bimp.tempSelectBitmap.clear();
                setResult(AlbumActivity.RESULT_GALLERY);
                finish();
            }else{
                int result = AlbumActivity.RESULT_GIVEUP;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.showOrHideTag:
                // While tags show, tapping the button hides them on the PhotoView; otherwise the
                // view is zoomed back to scale 1. Neither branch updates the button or overlay
                // here; disposeTagState, reached through setShowTag, redraws them.
                if(photoViewList.get(curIndex).isShowTag()){
                    photoViewList.get(curIndex).setShowTag(false);
                }else{
                    photoViewList.get(curIndex).getmAttacher().zoomTo(1f,0,0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setShowTag(int index,boolean isShowTag) {
        curIndex = index;
        disposeTagState(isShowTag);
    }

    @Override
    protected void releaseVariable() {
        // Drops pending requests from the shared GetBitMap queue, then empties this screen's lists
        // and maps.
        GetBitMap.instance().getmQueue().clear();
        if(checkUploadImageItems!=null&&checkUploadImageItems.size()>0){
            checkUploadImageItems.clear();
        }
        if(photoTagViews!=null&&photoTagViews.size()>0){
            photoTagViews.clear();
        }
        if(photoViewMap!=null&&photoViewMap.size()>0){
            photoViewMap.clear();
        }
        if(photoViewList!=null){
            photoViewList.clear();
        }
        if(bitmapLoadSuccess!=null){
            bitmapLoadSuccess.clear();
        }
    }
    /**
     * The field is cleared first, so a new dialog is built on every long press.
     */
    private void showDeleteAccountDialog() {
        dialogFactory =null;
        if (null == dialogFactory) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_bottom, this
                            .getString(R.string.save_image),
                    this.getString(R.string.button_cancel),"#00AFF0");

            dialogFactory.setConfirmTextColor(Color.parseColor("#666666"));
            dialogFactory
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves the bitmap of the page in curIndex at the moment of
                            // confirming, as stored by mHandler's target.
                            saveImageTohotoAlbum(photoViewList.get(curIndex).getBitmap());
                            dialog.dismiss();
                        }
                    });
            dialogFactory
                    .setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        dialogFactory.show();
    }

    private void saveImageTohotoAlbum(Bitmap bitmap){
        // The file name is the current time in milliseconds plus a fixed suffix, so saves made in
        // different milliseconds get different names.
        ModUtils.saveBmp2Gallery(PhotoReviewActivity.this, bitmap,
                System.currentTimeMillis() + "xiangce", true);
    }

    /**
     * Applies the show or hide state to the page in curIndex. The button is visible only if that
     * page's path matches an item with at least one label, and it is styled and labelled for the
     * given state. Showing reattaches cached views from photoViewMap or builds them once with
     * addItem and caches them; hiding removes the cached views.
     */
    private void disposeTagState(boolean isShowTag){
        if (showOrHideTag != null) {
            if ((getTagListItem(dataList.get(curIndex)) != null) && (getTagListItem(dataList.get(curIndex)).labels != null)
                    && (getTagListItem(dataList.get(curIndex)).labels.size() > 0)) {
                showOrHideTag.setVisibility(View.VISIBLE);
            }else {
                showOrHideTag.setVisibility(View.GONE);
            }
            if (isShowTag) {
                showOrHideTag.setTextColor(Color.parseColor("#D2D2D2"));
                showOrHideTag.setBackgroundResource(R.drawable.taghide_bg);
                showOrHideTag.setText(getString(R.string.food_class_info6));
                showOrHideTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_hide_icon, 0, 0, 0);
                if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
                    if (photoViewMap.get(dataList.get(curIndex)) != null) {
                        photoTagViews = photoViewMap.get(dataList.get(curIndex));
                        addTag((RelativeLayout) listViews.get(curIndex));
                    } else {
                        // On the first show for this path, one tag view is made per label,
                        // positioned against the image's current display rectangle.
                        CheckUploadImageItem checkUploadImageItem = getTagListItem(dataList.get(curIndex));
                        if (checkUploadImageItem != null) {
                            photoTagViews = new ArrayList<PhotoTagView>();
                            for (LableItem lableItem : checkUploadImageItem.labels) {
                                addItem(lableItem, (RelativeLayout) listViews.get(curIndex), checkUploadImageItem.imageWidth, checkUploadImageItem.imageHeight);
                            }
                            // Keyed by item.image, which equals the current path because
                            // getTagListItem matched on it; an existing entry is not replaced.
                            if (photoViewMap.get(checkUploadImageItem.image) == null) {
                                photoViewMap.put(checkUploadImageItem.image, photoTagViews);
                            }
                        }
                    }
                }
            } else {
                showOrHideTag.setTextColor(Color.parseColor("#F5F5F5"));
                showOrHideTag.setBackgroundResource(R.drawable.tagshow_bg);
                showOrHideTag.setText(getString(R.string.food_class_info7));
                showOrHideTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_show_icon, 0, 0, 0);
                // Only pages that were shown with tags before have views to remove; a page never
                // shown has no map entry, so nothing happens.
                if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
                    if (photoViewMap.get(dataList.get(curIndex)) != null) {
                        photoTagViews = photoViewMap.get(dataList.get(curIndex));
                        if (photoTagViews != null && photoTagViews.size() > 0) {
                            removeTag((RelativeLayout) listViews.get(curIndex));
                        }
                    }
                }
            }
        }
    }
    /**
     * Places one tag view over the image: the on-screen image size is taken from the PhotoView's
     * display rectangle, the label's position in imageWidth by imageHeight units is scaled to that
     * size, and the rectangle's left and top offsets are added.
     */
    private void addItem(LableItem tagItem, RelativeLayout relativeLayout,int imageWidth ,int imageHeight) {
            photoViewList.get(curIndex).setBitmapWidth(photoViewList.get(curIndex).getDisplayRect().right - photoViewList.get(curIndex).getDisplayRect().left);
            photoViewList.get(curIndex).setBitmapHeight(photoViewList.get(curIndex).getDisplayRect().bottom - photoViewList.get(curIndex).getDisplayRect().top);
            ElneriaLog.i("devtag",photoViewList.get(curIndex).getBitmapWidth()+"bitmapWidth");
            ElneriaLog.i("devtag",photoViewList.get(curIndex).getBitmapHeight()+"bitmapHeight");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (tagItem.direction == 1) {
                view = new PhotoTagView(this, PictureTagView.Direction.Right, tagItem.labelName, tagItem);
                // UNSPECIFIED specs let the tag measure at its natural size, which is needed to
                // offset it from the anchor before layout.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (view != null) {
                    view.measure(w, h);
                }
                int height = view.getMeasuredHeight();
                int width = view.getMeasuredWidth();
                ElneriaLog.i("md5",width+"wwww");
                ElneriaLog.i("md5",height+"hhhh");
                // Direction 1 puts the tag left of the anchor, with its right edge radiusWidth
                // past the point. Example: an image 1000 wide shown 500 wide, positionX 400, tag
                // width 120, radiusWidth 10 and rect left 0 give 200 - 120 + 10 = 90.
                layoutParams.leftMargin = getCurrentLableItemX(imageWidth, tagItem.positionX) - width + tagItem.radiusWidth+ (int) photoViewList.get(curIndex).getDisplayRect().left;
                // The tag is centred vertically on the anchor, with half its measured height above
                // the point and half below.
                layoutParams.topMargin = getCurrentLableItemY(imageHeight, tagItem.positionY) - height / 2+(int) photoViewList.get(curIndex).getDisplayRect().top;
            } else {
                view = new PhotoTagView(this, PictureTagView.Direction.Left, tagItem.labelName, tagItem);
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                int height = view.getMeasuredHeight();
                int width = view.getMeasuredWidth();
                // Any other direction starts the tag radiusWidth before the point; with the
                // numbers above, 200 - 10 = 190.
                layoutParams.leftMargin = getCurrentLableItemX(imageWidth, tagItem.positionX) - tagItem.radiusWidth+(int) photoViewList.get(curIndex).getDisplayRect().left;
                layoutParams.topMargin = getCurrentLableItemY(imageHeight, tagItem.positionY) - height / 2+(int) photoViewList.get(curIndex).getDisplayRect().top;
            }
            relativeLayout.addView(view, layoutParams);
            photoTagViews.add(view);
            // Only labels with a positive id carry the item as their view tag, and they open
            // TagListActivity only when type is 0.
            if (tagItem.labelId > 0) {
                view.setTag(tagItem);
                if (type == 0) {
                    view.setOnClickListener(new TagClickListener());
                }
            }
    }

    /**
     * Scales an x coordinate from source-image units to on-screen pixels as displayed width /
     * imageWidth * positionx, truncated. The division is in float, so an imageWidth of 0 does not
     * throw; the cast turns infinity into an int extreme and NaN into 0.
     */
    private int getCurrentLableItemX(float bitamp, float positionx) {
        int currentPositionX = (int) (((photoViewList.get(curIndex).getBitmapWidth()) / bitamp) * positionx);
        ElneriaLog.i("devtag",currentPositionX+"currentPositionX");
        return currentPositionX;
    }

    /**
     * The same scaling for y, using the displayed height; an image 800 high shown 400 high maps
     * 300 to 150.
     */
    private int getCurrentLableItemY(float bitamp, float positiony) {
        int currentPositionY = (int) (((photoViewList.get(curIndex).getBitmapHeight()) / bitamp) * positiony);
        ElneriaLog.i("devtag",currentPositionY+"currentPositionY");
        return currentPositionY;
    }

    /**
     * Detaches the views from the page but leaves them in photoViewMap for reuse.
     */
    private void removeTag(RelativeLayout relativeLayout) {
        for (PhotoTagView tagView : photoTagViews) {
            relativeLayout.removeView(tagView);
        }
    }

    /**
     * Each view is detached from any earlier parent first, because adding a view that already has
     * one throws. addView without params keeps the margins set in addItem, so the positions from
     * the first layout are reused.
     */
    private void addTag(RelativeLayout relativeLayout) {
        for (PhotoTagView tagView : photoTagViews) {
            if (tagView.getParent() != null) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            relativeLayout.addView(tagView);
        }
    }

    /**
     * A linear search by path that returns the first match, or null when there is no tag data or
     * no item for that path.
     */
    private CheckUploadImageItem getTagListItem(String image) {
        if (checkUploadImageItems == null) {
            return null;
        }
        CheckUploadImageItem checkUploadImageItem = null;
        for (CheckUploadImageItem item : checkUploadImageItems) {
            if (image.equals(item.image)) {
                checkUploadImageItem = item;
                break;
            }
        }
        return checkUploadImageItem;
    }



}
