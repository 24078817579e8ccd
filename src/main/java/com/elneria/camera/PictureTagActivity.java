/*
 * Lets the user place text tags on each picture held in Bimp.tempSelectBitmap, with one ViewPager
 * page and one thumbnail tab per picture, then finishes with RESULT_COMPLETE. With state 1 it
 * finishes directly; otherwise it first compresses every bitmap to a PNG in the app cache. Most
 * views are looked up in a Runnable posted one second after onCreate, so the bottom layout's top
 * can be read to size each page; viewPager, editText, tagTabLayout and tagTextInfo stay null until
 * it runs. imgPostiion, set by the picture tab listener, picks which picture and which
 * PictureTagLayout the add and delete buttons act on, and the tag strip is rebuilt from that
 * picture's tag list after each change. Saving runs on a pool thread and reports back through the
 * handler field.
 */
package com.elneria.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.CloseEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.widget.common.PictureTagViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureTagActivity extends ElneriaActivity implements View.OnClickListener{

    /**
     * Static, so it outlives any one activity instance; onCreate clears it so each opening of the
     * screen starts empty.
     */
    public static Map<Integer, String> pathList = new HashMap<>();

    /**
     * Static list of written PNG paths in tempSelectBitmap order, one per picture that saved
     * without error; cleared in onCreate and again at the start of every save run, so a repeated
     * tap does not append a second set.
     */
    public static ArrayList<String> listPath = new ArrayList<String>();
    private Context mContext;
    /**
     * Taken from the "state" extra, default 0. When 1, the tag strip is filled at start, each
     * PictureTagLayout gets disposeChangePicture, and the right title button finishes without
     * saving.
     */
    private int state;
    private Intent intent;
    /**
     * Pending tag supplied through setTagItem; the add button only adds when it is non-null, and
     * it is set to null when the per-picture limit refuses a tag.
     */
    private TagItem tagItem;
    private LayoutInflater layoutInflater;
    private TabPagerAdapter adapter;
    private TabLayout pictureTabLayout;
    private TabLayout tagTabLayout;
    private PictureTagViewPager viewPager;
    /**
     * One inflated page per picture, in tempSelectBitmap order, created lazily by
     * initViewPagerViews and handed to TabPagerAdapter.
     */
    private ArrayList<View> contentViews ;

    /**
     * Parallel to contentViews: index i holds the PictureTagLayout drawn over picture i, so
     * imgPostiion indexes this list and tempSelectBitmap alike.
     */
    private ArrayList<PictureTagLayout> pictureTagviews ;
    /**
     * Index of the picture whose tab is selected; starts at 0 and is changed only by the picture
     * tab listener.
     */
    private int imgPostiion;
    private RelativeLayout mBottomLayout;
    /**
     * Height given to each picture: the bottom layout's top minus 20dp, read inside the delayed
     * Runnable so that a layout pass has set getTop.
     */
    private int bottomHeight;
    /**
     * Measured in setTitle with unspecified specs, so it is the title bar's natural height before
     * any layout pass.
     */
    private int titleHeight;
    public boolean isMove;
    private RelativeLayout mTitleLayout;
    private RelativeLayout bottomLay;
    private TextView tagTextInfo;
    private InputMethodManager imm;
    //布局中得到的焦点
    private EditText editText;
    private int position;
    private TextView textLimit;
    /**
     * After each edit it keeps focus on the box and shows the current length, formatted into the
     * text_limit string, in textLimit.
     */
    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

        @Override
        public void afterTextChanged(Editable arg0) {
            editText.requestFocus();
            textLimit.setText(String.format(getString(R.string.text_limit),arg0.length()+""));
        }
    };
    private TextView addTagButton;

    public void setTagItem(TagItem tagItem){
        this.tagItem = tagItem;
    }

    public TagItem getTagItem(){
        return tagItem;
    }

   /**
    * Returns false so the key still reaches the EditText's normal handling; the listener only
    * pulls focus back first.
    */
   private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            editText.requestFocus();
            return false;
        }
    };

    private TextView titleImageLeft;
    private TextView titleImageRight;


    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                editText.requestFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_tag_activity);
        layoutInflater = LayoutInflater.from(this);
        mContext = this;
        imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        intent = getIntent();
        if(intent != null){
            // Missing extras give 0: not state 1, and the first picture shown.
            state = getIntent().getIntExtra("state",0);
            position = getIntent().getIntExtra("position",0);
        }
        // The static lists keep entries from a previous instance, so they are emptied before any
        // page or save step can add to them.
        if(pathList != null){
            pathList.clear();
        }
        if(listPath != null){
            listPath.clear();
        }
        // setTitle works at once, while initViews only posts the delayed build, so initData and
        // initEvents run before any field set inside that Runnable exists.
        setTitle();
        initViews();
        initData();
        initEvents();
    }


    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        //延迟1秒后再读取底部布局位置并初始化视图
        new Handler().postDelayed(new Runnable(){
            public void run() {
                //底层布局
                mBottomLayout =(RelativeLayout) findViewById(R.id.bottom_layout);
                //标签text
                tagTextInfo =(TextView) findViewById(R.id.tagtext);
                addTagButton = findViewById(R.id.btn_add_tag);
                addTagButton.setOnClickListener(PictureTagActivity.this);
                // Example: with the bottom layout's top at 1500px and 20dp converting to 60px,
                // every picture is fitted into a 1440px high area.
                bottomHeight = mBottomLayout.getTop() - ModUtils.dip2px(PictureTagActivity.this,20);
                //初始化头部tab
                initTopTabLayout();

            }
        }, 1000);

    }

    /**
     * 初始化头部轮播图tab
     */
    private void initTopTabLayout(){
        //初始化picture的tab
        pictureTabLayout = (TabLayout) findViewById(R.id.picture_tab_layout);
        viewPager = (PictureTagViewPager)findViewById(R.id.viewpager);
        // Every page is built before the adapter, because TabPagerAdapter reads the list size once
        // in its constructor and never again.
        if(Bimp.tempSelectBitmap != null){
            for(int x = 0;x < Bimp.tempSelectBitmap.size();x++){
                initViewPagerViews(x);
            }
        }
        adapter = new TabPagerAdapter(this,contentViews);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(true);
        // setupWithViewPager creates plain tabs from the adapter; they are removed and replaced by
        // thumbnail tabs with the same indices. The selection listener is added only afterwards,
        // so building these tabs does not run it.
        pictureTabLayout.setupWithViewPager(viewPager);
        pictureTabLayout.removeAllTabs();
        initPictrueTabLayout();
       pictureTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Set before initTagTabLayout so the strip, and the add and delete buttons, all
                // act on the newly chosen picture.
                imgPostiion = tab.getPosition();
                tab.getCustomView().findViewById(R.id.border_view).setVisibility(View.VISIBLE);
                StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 61900, 61903, 1, "");
                viewPager.setCurrentItem(tab.getPosition());
                initTagTabLayout(Bimp.tempSelectBitmap.get(imgPostiion).getTagList());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.border_view).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int i, float v, int i1) {

           }

           @Override
           public void onPageSelected(int i) {
               // Each page change hands the new index to the pager's resetHeight.
               viewPager.resetHeight(i);
           }
           @Override
           public void onPageScrollStateChanged(int i) { }
        });

        bottomLay = (RelativeLayout) findViewById(R.id.bottom_lay);
        bottomLay.setOnClickListener(this);
        // 178 out of 255 makes the panel background about 70% opaque.
        bottomLay.getBackground().setAlpha(178);
        //文字限制
        textLimit = (TextView) findViewById(R.id.text_limit);
        //编辑框
        editText = (EditText) findViewById(R.id.add_tag_edit);
        editText.setOnFocusChangeListener(onFocusChangeListener);
        editText.addTextChangedListener(verifyWatcher);
        editText.setOnKeyListener(onKeyListener);

        // The box cannot take focus until disposeBottomLayout(true) opens the tag editor;
        // disposeBottomLayout(false) locks it again.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        // Constructed only for its effect on bottomLay; no reference to the instance is kept.
        new WebViewKeyBoardUtilTwo(this,bottomLay);
        initBottomTabLayout();
        // imgPostiion is still 0 here, so the strip first shows picture 0's tags; selecting
        // another tab then runs the listener, which rebuilds it for that picture.
        if(state == 1 && Bimp.tempSelectBitmap.size() > 0){
            initTagTabLayout(Bimp.tempSelectBitmap.get(imgPostiion).getTagList());
            if(position != 0 && pictureTabLayout != null){
                pictureTabLayout.getTabAt(position).select();
            }
        }
        // Runs for every state, so the pager height matches the page chosen by the "position"
        // extra.
        viewPager.resetHeight(position);
    }


    /**
     * Builds page `position`: it inflates the container, registers it with the pager, fits the
     * picture into screen width by bottomHeight, and adds a SimpleDraweeView with the bitmap as
     * its placeholder inside the tag layout.
     */
    private void initViewPagerViews(final int position){
        if(contentViews == null){
            contentViews  = new ArrayList<>();
        }
        if(pictureTagviews == null){
            pictureTagviews = new ArrayList<>();
        }
        View view = layoutInflater.inflate(R.layout.picture_tag_container_layout, viewPager, false);
        viewPager.setViewForPosition(view,position);
        final PictureTagLayout tagLayout = (PictureTagLayout)view.findViewById(R.id.taglay);
        ElneriaLog.i("jdoe",mBottomLayout.getTop() + "bottomTop");
        final SimpleDraweeView tagLaybg = new SimpleDraweeView(this);
        final GenericDraweeHierarchy hierarchy = tagLaybg.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Collection pictures are fetched by Glide, so their sizing and background happen later in
        // the callback. Local pictures already hold a bitmap and are sized at once.
        if(Bimp.tempSelectBitmap.get(position).isCollection){
            Glide.with(this).load(Bimp.tempSelectBitmap.get(position).imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The loaded bitmap is stored back on the item so the save step can compress
                    // it; if the bitmap is still null when saving runs, gallaryPathRename counts
                    // it as failed.
                    Bimp.tempSelectBitmap.get(position).setBitmap(resource);
                    int bWidth = Bimp.tempSelectBitmap.get(position).getBitmap().getWidth();
                    int bHeight = Bimp.tempSelectBitmap.get(position).getBitmap().getHeight();
                    ElneriaLog.i("jdoe",bWidth + "bWidth");
                    ElneriaLog.i("jdoe",bHeight + "bHeight");
                    int screenWidth = ScreenUtils.getScreenSize(PictureTagActivity.this)[0];
                    ElneriaLog.i("jdoe",screenWidth + "ScreenWidth");
                    int contentHeight = bottomHeight;
                    ElneriaLog.i("jdoe",contentHeight + "ContentHeight");
                    int[] layoutWidthHeight = caculateWidthHeight(screenWidth,contentHeight,bWidth,bHeight,tagLayout);
                    Bimp.tempSelectBitmap.get(position).setImageWidth(layoutWidthHeight[0]);
                    Bimp.tempSelectBitmap.get(position).setImageHeight(layoutWidthHeight[1]);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidthHeight[0],layoutWidthHeight[1]);
                    // Index 2 is the horizontal offset and index 3 the vertical one; together they
                    // centre the fitted picture inside the display area.
                    layoutParams.leftMargin = layoutWidthHeight[2];
                    layoutParams.topMargin = layoutWidthHeight[3];
                    tagLayout.setLayoutParams(layoutParams);
                    tagLaybg.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidthHeight[0],layoutWidthHeight[1]));
                    hierarchy.setPlaceholderImage(new BitmapDrawable(Bimp.tempSelectBitmap.get(position).getBitmap()), ScalingUtils.ScaleType.FIT_XY);
                    tagLayout.addView(tagLaybg);
                    tagLayout.setPosition(position);
                    if(state == 1){
                        tagLayout.disposeChangePicture();
                    }
                }
            });
        }else{
            // Same sizing as the Glide callback, done synchronously from the bitmap already held
            // by the item.
            int bWidth = Bimp.tempSelectBitmap.get(position).getBitmap().getWidth();
            int bHeight = Bimp.tempSelectBitmap.get(position).getBitmap().getHeight();
            ElneriaLog.i("jdoe",bWidth + "bWidth");
            ElneriaLog.i("jdoe",bHeight + "bHeight");
            int screenWidth = ScreenUtils.getScreenSize(this)[0];
            ElneriaLog.i("jdoe",screenWidth + "ScreenWidth");
            int contentHeight = bottomHeight;
            ElneriaLog.i("jdoe",contentHeight + "ContentHeight");
            int[] layoutWidthHeight = caculateWidthHeight(screenWidth,contentHeight,bWidth,bHeight,tagLayout);
            Bimp.tempSelectBitmap.get(position).setImageWidth(layoutWidthHeight[0]);
            Bimp.tempSelectBitmap.get(position).setImageHeight(layoutWidthHeight[1]);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidthHeight[0],layoutWidthHeight[1]);
            layoutParams.leftMargin = layoutWidthHeight[2];
            layoutParams.topMargin = layoutWidthHeight[3];
            tagLayout.setLayoutParams(layoutParams);
            tagLaybg.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidthHeight[0],layoutWidthHeight[1]));
            hierarchy.setPlaceholderImage(new BitmapDrawable(Bimp.tempSelectBitmap.get(position).getBitmap()), ScalingUtils.ScaleType.FIT_XY);
            tagLayout.addView(tagLaybg);
            tagLayout.setPosition(position);
            if(state == 1){
                tagLayout.disposeChangePicture();
            }
        }

        // Appended outside the branch, so list index stays equal to picture index even when the
        // Glide callback has not yet run.
        contentViews.add(view);
        pictureTagviews.add(tagLayout);
    }
    /**
     * Adds one tab per picture and gives tab i the thumbnail of picture i, matching page indices.
     */
    private void initPictrueTabLayout(){
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            pictureTabLayout.addTab(pictureTabLayout.newTab());
            pictureTabLayout.getTabAt(i).setCustomView(makePictureTabView(i));
        }

    }

    /**
     * Only tab 0 starts with its border shown, since the first tab is selected by default before
     * the listener that toggles borders is attached.
     */
    private View makePictureTabView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_picture_item, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageview);
        View borderView = (View) view.findViewById(R.id.border_view);
        if(position == 0){
            borderView.setVisibility(View.VISIBLE);
        }
        if(Bimp.tempSelectBitmap.get(position).isCollection){
            imageView.setImageURI(Uri.parse(Bimp.tempSelectBitmap.get(position).getImagePath()));
        }else {
            imageView.setImageURI(Uri.parse("file:///"+Bimp.tempSelectBitmap.get(position).getImagePath()));
        }

        return view;
    }

    /**
     * All three callbacks are empty; tag tabs are rebuilt wholesale by initTagTabLayout rather
     * than reacting to selection.
     */
    private void initBottomTabLayout(){
        //初始化tag的tab
        tagTabLayout = (TabLayout) findViewById(R.id.tag_tab_layout);
        tagTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Clears the strip and adds one tab per tag before setting any custom views, so getTabAt(x)
     * exists for every x; for example, 3 tags give tabs 0 to 2. An empty list hides the strip and
     * shows the tagtext hint instead.
     */
    private void initTagTabLayout(ArrayList<TagItem> tagList){
        tagTabLayout.removeAllTabs();
        if(tagList.size() > 0){
            tagTabLayout.setVisibility(View.VISIBLE);
            tagTextInfo.setVisibility(View.GONE);
            for (int i = 0; i < tagList.size(); i++) {
                tagTabLayout.addTab(tagTabLayout.newTab());
            }

            for(int x = 0;x < tagList.size();x++){
                tagTabLayout.getTabAt(x).setCustomView(makeTagTabView(x,tagList.get(x)));
            }
        }else{
            tagTextInfo.setVisibility(View.VISIBLE);
            tagTabLayout.setVisibility(View.GONE);
        }

    }

    private View makeTagTabView(final int position, TagItem tagItem1){
        View view = LayoutInflater.from(this).inflate(R.layout.tab_tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tag_tv);
        ImageView deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        deleteImg.setOnClickListener(this);
        // The TagItem rides on the delete icon as its view tag, so onClick can remove that exact
        // item from both the layout and the tag list.
        deleteImg.setTag(tagItem1);
        if(!TextUtils.isEmpty(tagItem1.getText())){
            textView.setText(tagItem1.getText());
        }

        return view;
    }


    @Override
    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // UNSPECIFIED with size 0 lets the title take its preferred height, since this runs before
        // the window has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        if (mTitleLayout != null) {
            mTitleLayout.measure(w, h);
        }
        titleHeight = mTitleLayout.getMeasuredHeight();
        ElneriaLog.i("jdoe",titleHeight + "topHeight");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageRight = (TextView) findViewById(R.id.title_right);
        ModUtils.setTypeface(this, titleImageRight, "regular.otf");
        titleImageRight.setOnClickListener(this);
        titleImageLeft.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    /**
     * The lists are cleared only when the adapter was built, which happens only if the delayed
     * Runnable ran.
     */
    @Override
    protected void onDestroy() {
        dissMissLoading();
        if(adapter != null && pictureTagviews != null){
            pictureTagviews.clear();
        }
        if(adapter != null && contentViews != null){
            contentViews.clear();
        }
        super.onDestroy();
    }

    /**
     * Without a network connection every key, back included, is swallowed and a toast is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this,
                    getString(R.string.toast_no_network));
            return false;
        }
        // Back reports a statistics event, returns RESULT_GIVEUP and finishes, exactly as the left
        // title button does.
        if (keyCode == KeyEvent.KEYCODE_BACK  ) {
            StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 61900, 61905, 1, "");
            setResult(AlbumActivity.RESULT_GIVEUP);
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The fast double-click guard and the network check apply to every button before the
        // switch.
        if (ModUtils.isFastDoubleClick()) {
            return;
        }
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this,
                    getString(R.string.toast_no_network));
            return;
        }
        switch (i) {
            case R.id.title_left:
                StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 61900, 61905, 1, "");
                setResult(AlbumActivity.RESULT_GIVEUP);
                finish();
                break;
            case R.id.title_right:
                StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 61900, 61904, 1, "");
                // In state 1 nothing is written: a CloseEntity is posted on RxBus and the screen
                // finishes with RESULT_COMPLETE straight away.
                if(state == 1){
                    RxBus.getDefault().post(new CloseEntity());
                    setResult(AlbumActivity.RESULT_COMPLETE);
                    finish();
                }else{
                    showLoading();
                    // Saving runs on the pool thread. The Handler field was created with the
                    // activity, so its message is handled on that thread, where the loading view
                    // is closed; only message 9, sent when every image was saved, finishes the
                    // screen with RESULT_COMPLETE, and message 10 says that saving failed.
                    PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
                        @Override
                        public Object doSth() {
                            // Both are reset at the start of every run, so a retry after message
                            // 10 starts with no failure and no paths.
                            saveFailed = false;
                            listPath.clear();
                            gallaryPathRename();
                            handler.sendEmptyMessage(saveFailed ? 10 : 9);
                            return null;
                        }
                    });
                }
                break;
            case R.id.bottom_lay:
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;
            case R.id.btn_add_tag:
                // Trimming is used only to reject blank input; the stored text below is the
                // untrimmed box content, so "  a " is kept as "  a ".
                String textString = editText.getText().toString().trim();
                if(!android.text.TextUtils.isEmpty(textString)){
                    // More than 49 tags already means 50 are present, so the fifty-first tag is
                    // refused with a toast and the pending tagItem is dropped.
                    if(Bimp.tempSelectBitmap.get(imgPostiion).getTagList().size() > 49){
                        ElneriaToast.showBlackToast(this,getString(R.string.add_visitor_info26));
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        tagItem = null;
                    }else if(tagItem != null){
                        // The tag takes the current layout's radius width, is drawn on that layout
                        // and is added to the picture's list before the strip is rebuilt.
                        tagItem.setText(editText.getText().toString());
                        tagItem.setRadiusWidth(pictureTagviews.get(imgPostiion).getRadiusWidth());
                        pictureTagviews.get(imgPostiion).addItem(tagItem);
                        Bimp.tempSelectBitmap.get(imgPostiion).getTagList().add(tagItem);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        initTagTabLayout(Bimp.tempSelectBitmap.get(imgPostiion).getTagList());
                    }

                }
                break;
            // Removes the tag's view from the current picture's layout and the item from its list,
            // then rebuilds the strip, which hides itself once the list is empty.
            case R.id.delete_img:
                if(v.getTag() instanceof TagItem){
                    pictureTagviews.get(imgPostiion).removeView(((TagItem)v.getTag()).getPictureTagView());
                    Bimp.tempSelectBitmap.get(imgPostiion).getTagList().remove((TagItem)v.getTag());
                    initTagTabLayout(Bimp.tempSelectBitmap.get(imgPostiion).getTagList());
                }
                break;
        }

    }

    public EditText getEditText(){
        return editText;
    }
    public void setEditText(EditText editText){
        this.editText = editText;
    }

    /**
     * true opens the tag editor and false closes it. Closing removes the current layout's point
     * and empties the box, which runs verifyWatcher and resets the counter.
     */
    public void disposeBottomLayout(boolean flag){
        if(flag){
            tagTextInfo.setVisibility(View.GONE);
            bottomLay.setVisibility(View.VISIBLE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // Focus is requested after 500ms, once the panel shown just above is visible.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                }
            },500);
        }else{
            bottomLay.setVisibility(View.GONE);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            pictureTagviews.get(imgPostiion).removePoint();
            editText.setText("");
        }
    }

    /**
     * Compresses the chosen pictures into the app's own cache folder and records their paths.
     */
    private void gallaryPathRename() {
        // A null bitmap marks the run as failed but does not stop the loop, so the other pictures
        // are still written and listPath ends up with fewer entries than pictures.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (Bimp.tempSelectBitmap.get(i).getBitmap() == null) {
                saveFailed = true;
            } else {
                viewSaveToImage(Bimp.tempSelectBitmap.get(i).getBitmap(),i);
            }
        }
    }

    /**
     * Shrinks the bitmap with WeChatBitmapToByteArray, writes it as a PNG named by the current
     * time in milliseconds, and records the path in listPath and on the item's transformPath.
     */
    private void viewSaveToImage(Bitmap bitmap,int position) {
        ElneriaLog.e("jdoe",bitmap.getByteCount() + "");
        Bitmap bitmap2 = WeChatBitmapToByteArray(bitmap);
        ElneriaLog.e("jdoe", bitmap2.getByteCount() +"");
        try {
            // The app's own folder: the shared storage's root is not the app's to write (scoped
            // storage, target SDK 34) and may be absent.
            File tagDir = new File(getCacheDir(), "elneria/tag");
            //以当前时间生成文件名
            String filename = System.currentTimeMillis() + ".PNG";
            // isDirectory is checked first, so mkdirs is only tried when the folder is absent; if
            // both fail, the throw sends control to the catch below.
            if (tagDir.isDirectory() || tagDir.mkdirs()) {
                //生成路径
                String picPath= tagDir.getPath();
                //创建目录
                creatSDDir(picPath);
                File tagImg = createTagImageFile(picPath,filename);
                FileOutputStream fos = new FileOutputStream(tagImg);
                bitmap2.compress(Bitmap.CompressFormat.PNG, 90, fos);
                ElneriaLog.e("jdoe",bitmap2.getByteCount() +"");
                fos.close();
                // Paths are recorded only after the write and close succeed, so a picture that
                // threw leaves no entry.
                listPath.add(picPath+File.separator+filename);
                Bimp.tempSelectBitmap.get(position).transformPath = picPath+File.separator+filename;
            } else {
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            // Any exception marks the run as failed; control returns to gallaryPathRename, which
            // goes on with the next picture.
            saveFailed = true;
            ElneriaLog.i("md5",e.getMessage());
            e.printStackTrace();
        }
    }

    public Bitmap WeChatBitmapToByteArray(Bitmap origin) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        origin.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The full-quality JPEG size sets the first scale. Example: 2,048,000 bytes gives
        // sqrt(512000 / 2048000) = 0.5, halving both sides; 128,000 bytes gives 2, doubling them.
        byte[] bitmapByte = baos.toByteArray();
        //创建缩放比率
        float ratio = (float) Math.sqrt(500 * 1024 / (float) bitmapByte.length);
        Matrix matrix = new Matrix();
        //设置缩放比率
        matrix.setScale(ratio, ratio);
        Bitmap result = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        baos.reset();
        result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Each pass scales the current result by 0.9 on each side and recompresses, stopping once
        // the JPEG is at most 512000 bytes; the returned object is the scaled Bitmap, not the
        // bytes.
        while (baos.toByteArray().length > 500 * 1024) {
            //循环判断大小是否超过512000字节，超过继续缩小
            matrix.setScale(0.9f, 0.9f);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            baos.reset();
            result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        return result;
    }

    //在SD卡上创建文件夹
    public boolean creatSDDir(String pathName) {
        // Returns true when the folder already existed and false when it was just created,
        // whatever mkdirs reports.
        boolean success = true;
        File dir = new File(pathName + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
            success = false;
        }
        return success;
    }

    //在SD卡的指定目录上创建文件
    public File createTagImageFile(String sdPath, String fileName) {
        // If the file is absent an empty one is created; an IOException is only printed, and the
        // File is returned anyway for the caller's stream to open.
        File file = new File(sdPath+File.separator + fileName);
        File dir = new File(sdPath);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Written on the pool thread by the save steps and read at the end of the same run to choose
     * message 9 or 10.
     */
    private volatile boolean saveFailed;

    /**
     * Every message closes the loading view; message 9 also posts CloseEntity before finishing,
     * and any other code does nothing more.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dissMissLoading();
            if(msg.what == 9){
                RxBus.getDefault().post(new CloseEntity());
                setResult(AlbumActivity.RESULT_COMPLETE);
                finish();
            }else if(msg.what == 10){
                ElneriaToast.showBlackToast(PictureTagActivity.this, getString(R.string.aboutp_error));
            }

        }
    };

    /**
     * Serves the prebuilt pages in list order. getItemPosition returns POSITION_NONE, so a data
     * change makes the pager rebuild every page.
     */
    public class TabPagerAdapter extends PagerAdapter {

        private ArrayList<View> contentViews;
        private Context context;
        private int size ;

        public TabPagerAdapter(Context context,ArrayList<View> contentViews) {
            this.context = context;
            this.contentViews = contentViews;
            // Fixed at construction; pages added to the list afterwards are never counted, and a
            // null list gives 0 pages.
            size = contentViews == null?0:contentViews.size();

        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inserted at child index 0; any exception from addView is ignored, and
            // the same view is returned either way so isViewFromObject still matches it.
            try{((PictureTagViewPager) container).addView(contentViews.get(position
                    % size), 0);}catch (Exception e){}
            return contentViews.get(position % size);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((PictureTagViewPager) container).removeView(contentViews.get(position
                    % size));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 按显示区域计算图片的显示尺寸和偏移
     * @param displayAreaWidth 显示区域宽
     * @param displayAreaHeight 显示区域高
     * @param realWidth 图片宽
     * @param realHeight 图片高
     * @param container
     * @return [0]realWidth;[1]realHeight;[2]startX;[3]StartY
     */
    private int[] caculateWidthHeight(float displayAreaWidth,float displayAreaHeight,float realWidth,float realHeight,PictureTagLayout container){
        // Fits the picture inside the area while keeping its aspect ratio and records the fitted
        // size on the container. Example: an area of 1080 by 1440 has ratio 0.75.
        float realWH = realWidth/realHeight;
        ElneriaLog.i("jdoe",realWH + "图片宽高比");
        float displayAreaWH = displayAreaWidth/displayAreaHeight;
        ElneriaLog.i("jdoe",displayAreaWH + "显示区域宽高比");
        int[] resultValue = new int[4];
        // A narrower picture fills the height: 1000 by 2000 (ratio 0.5) becomes 720 by 1440 with
        // left offset (1080-720)/2 = 180. Otherwise it fills the width: 3000 by 4000 becomes 1080
        // by 1440 with both offsets 0.
        if(realWH < displayAreaWH){
             resultValue[0] = (int) (displayAreaHeight * realWH);
             resultValue[1] = (int)displayAreaHeight;
             resultValue[2] = (int)(displayAreaWidth - resultValue[0])/2;
             resultValue[3] = 0;
        }else{
            resultValue[0] = (int)displayAreaWidth;
            resultValue[1] = (int)(displayAreaWidth * (realHeight / realWidth));
            resultValue[2] = 0;
            resultValue[3] = (int)(displayAreaHeight - resultValue[1])/2;
        }
        // The tag layout gets the fitted size, which presumably lets it place tags against the
        // displayed picture rather than the bitmap's pixels.
        container.setRealWidth(resultValue[0]);
        container.setRealHeight(resultValue[1]);
        return resultValue;
    }



}
