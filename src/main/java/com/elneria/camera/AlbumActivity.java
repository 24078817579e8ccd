/*
 * Shows the device's images in a grid so the user can pick up to a maximum number of them, keeping
 * the picks in the shared static list Bimp.tempSelectBitmap. onCreate reads "maxNum" and "isFrom"
 * from the launching intent and looks up the views, then initData submits a load task that fills
 * contentList through AlbumHelper and posts message 8. The handler flattens the buckets into
 * dataList, builds the grid adapter and only then attaches the listeners. Each toggle updates the
 * selection and the count and button state, while the confirm and preview buttons start
 * PictureTagActivity or GalleryActivity for a result that decides whether to finish or redraw the
 * grid.
 */
package com.elneria.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 *
 */
public class AlbumActivity extends ElneriaActivity implements View.OnClickListener {
    // 显示手机里的所有图片的列表控件
    private GridView gridView;
    // 当手机里没有图片时，提示用户没有图片的控件
    private TextView tv;
    // 提供给图片使用的Adapter
    private AlbumGridViewAdapter gridImageAdapter;
    // 完成按钮
    private TextView okButton;
    // 预览按钮
    private TextView preview;
    // 完成按钮
    private TextView title_right;
    // 返回按钮
    private ImageView title_left;
    /**
     * Shows how many images are selected; isShowOkBt hides it when the selection is empty.
     */
    private TextView selectNumTextView;

    // 取得相册内的图片对象
    public static List<ImageBucket> contentList;
    /**
     * Singleton obtained in initData; its lists and flag are reset by the load task before each
     * reload.
     */
    private AlbumHelper helper;
    /**
     * The launching intent is reused as the outgoing intent for GalleryActivity and
     * PictureTagActivity, so the caller's extras such as maxNum and isFrom go along with it.
     */
    private Intent intent;
    /**
     * Read from the "maxNum" extra, defaulting to 0; with 0 the check size >= MAX_NUM is always
     * true, so every tap ends unchecked.
     */
    public int MAX_NUM;
    /**
     * Request and result codes exchanged with GalleryActivity and PictureTagActivity in
     * onActivityResult.
     */
    public static int REQUEST_TOTAG = 10;
    public static int RESULT_GIVEUP = 11;
    public static int RESULT_COMPLETE = 12;
    public static int REQUEST_TOGALLERY = 13;
    public static int RESULT_GALLERY = 14;
    public static int REQUEST_TOTAG_EDIT = 15;
    public static Bitmap bitmap;
    private Context mContext;
    /**
     * First visible grid position, saved before opening the gallery and restored with setSelection
     * when the grid is rebuilt on return.
     */
    private int section;
    /**
     * Static flat list of every image from all buckets, rebuilt on each message 8; grid positions
     * index into it.
     */
    public static ArrayList<ImageItem> dataList;
    /**
     * With value 1, the selection is cleared on start and kept on back, and confirm returns result
     * 3 to the caller instead of opening the tag screen.
     */
    private int isFrom;//sdk-1,平台-2
    /**
     * 延迟加载图片，准备进行列表界面的刷新
     */
    private final Handler handler = new Handler() {
        // The Handler is created with the activity on the main thread, so this runs there and can
        // touch views that the load task must not.
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                dissMissLoading();

                // A fresh list per load, so a reload after the permission grant does not duplicate
                // items.
                dataList = new ArrayList<>();
                for (int i = 0; i < contentList.size(); i++) {
                    dataList.addAll(contentList.get(i).imageList);
                    // Sorting after each addAll leaves the whole list ordered once the last bucket
                    // is added.
                    sort(dataList);
                }

                // The adapter receives the current selection so it can show items that are already
                // picked as checked.
                gridImageAdapter = new AlbumGridViewAdapter(mContext, dataList, Bimp.tempSelectBitmap);
                gridView.setAdapter(gridImageAdapter);
                // Listeners are set on the adapter just created, so this must follow its
                // construction; the same pattern is repeated in onActivityResult.
                initEvents();
            }
        }
    };
    private ArrayList<String> uploadList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album_activity);
        this.mContext = this;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);

        intent = getIntent();
        if (intent != null) {
            MAX_NUM = intent.getIntExtra("maxNum", 0);
            isFrom = intent.getIntExtra("isFrom",0);
            // Other callers keep picks from an earlier visit to this screen, because the list is
            // static.
            if (isFrom == 1){
                Bimp.tempSelectBitmap.clear();
            }
        }
        disposeAsyncTask();
        // The views must be found before initData's load can post message 8, because handleMessage
        // uses gridView.
        setTitle();
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        preview = (TextView) findViewById(R.id.preview);
        preview.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);

        selectNumTextView = (TextView) findViewById(R.id.select_text);
        gridView = (GridView) findViewById(R.id.myGrid);
    }

    @Override
    protected void setTitle() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setOnClickListener(this);
    }


    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
                // At the cap a tap always ends unchecked. With MAX_NUM 9 and 9 picked, tapping a
                // picked item removes it, which brings the count back to 8, while tapping an
                // unpicked item shows the limit toast.
                if (Bimp.tempSelectBitmap.size() >= MAX_NUM) {
                    toggleButton.setChecked(false);
                    chooseBt.setBackgroundResource(R.drawable.btn_unselected);
                    if (!removeOneData(dataList.get(position))) {
                        ElneriaToast.showToast(AlbumActivity.this, String.format(getString(R.string.photo_select_info), MAX_NUM+""));
                    }
                    isShowOkBt();
                    return;
                }
                // isChecked is the toggle's new state; the item's flag and its membership in the
                // shared list are changed together so that the adapter and other screens agree.
                if (isChecked) {
                    // Records a statistics event; the numeric ids are passed as they are.
                    StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62006, 1, "");

                    toggleButton.setChecked(true);
                    chooseBt.setBackgroundResource(R.drawable.btn_selected);
                    dataList.get(position).setSelected(true);
                    Bimp.tempSelectBitmap.add(dataList.get(position));
                } else {
                    StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62007, 1, "");

                    toggleButton.setChecked(false);
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    dataList.get(position).setSelected(false);
                    chooseBt.setBackgroundResource(R.drawable.btn_unselected);
                }

                isShowOkBt();
            }
        });
        gridImageAdapter.setOnItemButtonClickListener(new AlbumGridViewAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(ToggleButton toggleButton, int position) {
                StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62008, 1, "");

                // Opens GalleryActivity in mode 1 at the tapped position. The answer comes back
                // under REQUEST_TOGALLERY.
                section = gridView.getFirstVisiblePosition();
                AlbumActivity.this.intent.putExtra("position", position);
                AlbumActivity.this.intent.putExtra("type", 1);
                AlbumActivity.this.intent.putExtra("maxNum", MAX_NUM);
                AlbumActivity.this.intent.putExtra("isFrom", isFrom);
                AlbumActivity.this.intent.setClass(AlbumActivity.this, GalleryActivity.class);
                startActivityForResult(AlbumActivity.this.intent, REQUEST_TOGALLERY);
            }
        });
    }

    /**
     * Returns true only if the item was already selected; it then unselects it and refreshes the
     * count text.
     */
    private boolean removeOneData(ImageItem data) {
        if (Bimp.tempSelectBitmap.contains(data)) {
            data.setSelected(false);
            Bimp.tempSelectBitmap.remove(data);
            selectNumTextView.setText("" + Bimp.tempSelectBitmap.size());
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        // The helper is given the application context, not the activity.
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        disposeDataAsyncTask();
    }

    private void disposeDataAsyncTask() {
        // Submits the load to PicThreadPoolExecutor with priority 2; results reach the UI only
        // through handler message 8.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                // contentList is static and may hold a previous load, so the helper's lists and
                // its build flag are reset before the buckets are fetched again.
                if (contentList != null) {
                    contentList.clear();
                    helper.hasBuildImagesBucketList = false;
                    if (helper.albumList != null) {
                        helper.albumList.clear();
                    }
                    if(helper.bucketList!=null){
                        helper.bucketList.clear();
                    }
                    if(helper.thumbnailList!=null){
                        helper.thumbnailList.clear();
                    }
                }
                // Without write permission only the request (code 1) is made; the load runs again
                // from onRequestPermissionsResult once it is granted.
                if (!PermissionUtil.checkPermission(AlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtil.requestPermission(AlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                } else {
                    contentList = helper.getImagesBucketList(false);

                    Message message = new Message();
                    // Message 8 is the only value handleMessage acts on.
                    handler.sendEmptyMessage(8);
                }
                return null;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The reload happens only for request 1 with the first permission granted; a denial leaves
        // the grid empty.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            disposeDataAsyncTask();
        }
    }

    /**
     * Keeps the count label and the enabled state of the preview and confirm buttons in step with
     * the selection size. It runs after every toggle and after returning from the gallery.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            selectNumTextView.setVisibility(View.VISIBLE);
            selectNumTextView.setText("" + Bimp.tempSelectBitmap.size());
            preview.setPressed(true);
            okButton.setPressed(true);
            preview.setClickable(true);
            okButton.setClickable(true);
        } else {
            selectNumTextView.setVisibility(View.GONE);
            preview.setPressed(false);
            preview.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:             //完成
                // Nothing happens with an empty selection, even though isShowOkBt already disables
                // the button.
                if (Bimp.tempSelectBitmap.size() > 0) {
                    // For isFrom 1 the picks stay in Bimp.tempSelectBitmap and the caller gets
                    // result 3.
                    if (isFrom==1){
                        setResult(3);
                        finish();
                    }else {
                        StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62014, 1, "");
                        intent.setClass(AlbumActivity.this, PictureTagActivity.class);
                        startActivityForResult(intent, REQUEST_TOTAG);
                    }
                }
                break;

            case R.id.preview:        //预览
                if (Bimp.tempSelectBitmap.size() > 0) {
                    section = gridView.getFirstVisiblePosition();
                    StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62009, 1, "");
                    // Mode 2 previews the selection from its first item rather than the whole
                    // album.
                    intent.putExtra("position", 0);
                    intent.putExtra("type", 2);
                    intent.putExtra("isFrom",isFrom);
                    intent.setClass(AlbumActivity.this, GalleryActivity.class);
                    startActivityForResult(intent, REQUEST_TOGALLERY);
                }
                break;

            case R.id.title_left:              //返回
                StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62003, 1, "");
                // Leaving with the title buttons always drops the selection, whatever isFrom is.
                Bimp.tempSelectBitmap.clear();
                finish();
                break;

            case R.id.title_right:
                Bimp.tempSelectBitmap.clear();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_GIVEUP the screen stays open with its selection intact; on RESULT_COMPLETE the
        // selection is cleared and result 5 is passed up.
        if (requestCode == REQUEST_TOTAG) {
            if (resultCode == RESULT_GIVEUP) {
            } else if (resultCode == RESULT_COMPLETE) {
                Bimp.tempSelectBitmap.clear();
                setResult(5);
                finish();
            }
        } else if (requestCode == REQUEST_TOGALLERY) {
            // For isFrom 1, result 4 from the gallery finishes with 3. Any other result rebuilds
            // the adapter, because the gallery may have changed the selection, and then restores
            // the scroll position.
            if (isFrom == 1){
                if (resultCode == 4){
                    setResult(3);
                    finish();
                }else {
                    gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
                    gridView.setAdapter(gridImageAdapter);
                    initEvents();
                    gridImageAdapter.notifyDataSetChanged();
                    gridView.setSelection(section);
                    isShowOkBt();
                }
            }else {
                // RESULT_GALLERY means the gallery finished the flow, so result 5 is passed up.
                // Otherwise the grid is rebuilt as in the branch above.
                if (resultCode == RESULT_GALLERY) {
                    setResult(5);
                    finish();
                } else {
                    gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
                    gridView.setAdapter(gridImageAdapter);
                    initEvents();
                    gridImageAdapter.notifyDataSetChanged();
                    gridView.setSelection(section);
                    isShowOkBt();
                }
            }

        }
    }

    /**
     * The back key keeps the selection for isFrom 1, so the caller can still read it, and returns
     * false after finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            StatisticsManager.statistics((ElneriaApplication) mContext.getApplicationContext(), 60100, 62003, 1, "");
            if (isFrom!=1){
                Bimp.tempSelectBitmap.clear();
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void disposeAsyncTask() {
        deleteTagPicture();
    }

    private void deleteTagPicture() {
        // The tag folder path is built only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + "/elneria/tag/";
        }
    }

    /**
     * Applies the same isFrom rule as back: the selection survives only for isFrom 1. The static
     * dataList is always emptied.
     */
    @Override
    protected void releaseVariable() {
        if(Bimp.tempSelectBitmap!=null){
            if (isFrom!=1){
                Bimp.tempSelectBitmap.clear();
            }
        }
        if(dataList!=null){
            dataList.clear();
        }
    }

    @Override
    protected void releaseImg() {

    }


    /**
     * Orders items by descending modify value, because o2 is compared with o1, so the item with
     * the larger value comes first.
     */
    private void sort(List<ImageItem> list) {
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                return o2.modify.compareTo(o1.modify);
            }
        });
    }
}
