/*
 * Composes and sends a short post made of text with #topic# markers and up to nine tagged images.
 * Each text edit runs through a watcher that finds topics, colours them and re-evaluates the send
 * button. Images come from the camera, the gallery picker or the picture notifier and pass through
 * the static Bimp.tempSelectBitmap list to PictureTagActivity for tagging. They come back as
 * CheckUploadImageItem entries, while originImages and dragImages hold their paths in grid order,
 * ending with an android.resource placeholder that opens the photo menu. Publishing or saving
 * first uploads every local image to OSS and swaps the returned paths in, then hands text, topics
 * and items to SettingsController, whose reply arrives on MyHandler.
 */
package com.elneria.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureNotifyUtils;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.community.TopicListAct;
import com.elneria.adapter.PostArticleImgAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.camera.AlbumActivity;
import com.elneria.camera.Bimp;
import com.elneria.camera.ImageItem;
import com.elneria.camera.PictureTagActivity;
import com.elneria.camera.PictureTagView;
import com.elneria.camera.TagItem;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.internet.core.HttpUtils;
import com.elneria.internet.core.ElneriaAliYunUploadCallBack;
import com.elneria.model.checkin.CheckUploadImageItem;
import com.elneria.model.checkin.LableItem;
import com.elneria.model.community.HotestTopicsEntity;
import com.elneria.model.discovery.TopicEntity;
import com.elneria.model.weightRecord.Label;
import com.elneria.observable.affection.AffectionDataChage;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.GridSpacingItemDecoration;
import com.elneria.widget.common.MyCallBack;
import com.elneria.widget.common.OnRecyclerItemClickListener;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发文章
 */
public class PostArticleActivity extends ElneriaActivity implements View.OnClickListener, PopwindowUtils.selectListener, Observer {

    // 请求/返回码
    public static final int NONE = 0;
    /**
     * Request code for the camera capture started from takePoto and onRequestPermissionsResult;
     * onActivityResult turns the captured file into a Bimp item and opens tagging.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int GOPHOTO_LIST_REQUEST = 2;// 发给相册
    public static final int GOPHOTO_LIST_RESULT = 3;// 发给相册
    public static final int GOGALLERY_RESULT = 4;// 发给相册
    public static final int POST_ARTICLE_RELOAD_REQUEST = 5;// 动态-->长文 打开发文精灵 轨迹页面刷新
    /**
     * Result code set after a successful publish or save, just before the screen finishes, so the
     * caller can reload its list.
     */
    public static final int POST_ARTICLE_RELOAD_RESULT = 6;// 长文-->动态 打开发文精灵之后 关闭刷新动态页面
    private TextView titleRightText;// 标题右边按钮
    private TextView backImageView;// 后退按钮
    private TagFlowLayout label_layout;//标签列表
    private PostArticleImgAdapter postArticleImgAdapter;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Directory for camera captures, evaluated once when the class loads; initData deletes its
     * contents each time this screen opens.
     */
    public static String FILE_DIR_NAME = Environment.getExternalStorageDirectory().getPath() + "/elneria/";
    private PopwindowUtils popWindow;// 拍照弹出窗口
    private ElneriaApplication app;// 应用
    private Context mContext;
    private String tagID = "";
    private BaseController controller;
    private List<LocalMedia> selectList = new ArrayList<>();
    private ArrayList<String> selectPath;
    private AliYunUploadFiles aliYun;
    /**
     * 1 when publishing from the title button, 0 when saving from the exit dialog; uploadArticle
     * uses it to choose the content format, and MyHandler uses it to choose the toast and
     * notification code after success.
     */
    private int status;
    private ArrayList<String> aliyunPahtList = new ArrayList<>();// 上传到阿里云的地址集合
    /**
     * Counts successful OSS uploads; the upload callback compares it with the number of local
     * images to decide when every upload has finished and the post can be sent.
     */
    private int uploadImgCount;// 已上传图片数量
    /**
     * Id passed in the articleId extra, -1 when the extra is absent; sent unchanged to
     * postArticle.
     */
    private int postArticleId = -1;
    private String content;
    /**
     * Image paths in display order, always ending with the placeholder resource path; local paths
     * are replaced in place by OSS paths as their uploads finish.
     */
    private ArrayList<String> originImages;
    /**
     * Path list that backs the grid adapter; inserts, deletes and drags change it together with
     * originImages so both keep the same order.
     */
    private ArrayList<String> dragImages;
    private String editContent;
    /**
     * Number of images that arrived as existing paths in the content extra, lowered when a remote
     * (http) image is deleted, so originImages.size() - 1 - updateCount is the number of uploads
     * to wait for.
     */
    private int updateCount;// 详情数据传过来的图片地址数量
    private EditText editText;
    /**
     * Last accepted trimmed text within the 1000-character limit; afterTextChanged puts it back
     * when an edit goes over the limit.
     */
    private String maxEditContent;//最多1000个字
    private String sharePath;
    private String source;
    /**
     * Topics found in the current text, each with its surrounding # marks.
     */
    private ArrayList<String> mTopicList = new ArrayList<>();
    /**
     * The same topics without # marks; joined with commas for statistics and for the post request.
     */
    private ArrayList<String> mTopicData = new ArrayList<>();
    private RelativeLayout articleMoveRelativeLayout;
    private TextView topic_text1;
    private TextView topic_text2;
    private TextView topic_text3;
    private TextView new_topic_text;
    private LinearLayout view_root;
    private String labelsStr;

    /**
     * Topic matches in text order with their start positions, rebuilt on every text change and
     * read by postArticleContent, so it always reflects the text as last edited.
     */
    private ArrayList<TopicEntity> topicList = new ArrayList<>();
    /**
     * Colour spans currently on the editor text, kept so the next text change can remove them
     * before highlighting again.
     */
    private ArrayList<ForegroundColorSpan> mColorSpans = new ArrayList<>();
    /**
     * Maximum width of each hot-topic label view; onCreate replaces this start value with the
     * screen width.
     */
    private int maxWidth = 1000;
    /**
     * Upper bound for the gallery picker, computed in pictureSelector from the current grid size.
     */
    private int maxNum;
    /**
     * Upload items in the same order as originImages without its placeholder; each carries the
     * image path, size, collection flag and tag labels sent with the post.
     */
    private ArrayList<CheckUploadImageItem> checkUploadImageItems = new ArrayList<>();
    private DialogFactory dialogFactory;
    private InputMethodManager imm;
    /**
     * Receives OSS upload results; uploadFileID is the decimal index of the image in originImages,
     * given when the upload was started from onClick or the save dialog.
     */
    private ElneriaAliYunUploadCallBack aliYunCallBack = new ElneriaAliYunUploadCallBack() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result, String uploadFileID, String resultPath) {
            try {
                // Stores the uploaded path at the same index in both the upload item list and
                // originImages, which relies on the two lists sharing their order; a non-numeric
                // id or an index out of range lands in the catch below.
                checkUploadImageItems.get(Integer.parseInt(uploadFileID)).image = resultPath;
                uploadImgCount++;// 上传成功自加1
                originImages.set(Integer.parseInt(uploadFileID), resultPath);
                // Posts once the last pending upload is in: size() - 1 leaves out the placeholder
                // and updateCount leaves out images that were already remote. With [http1, local1,
                // local2, placeholder] and updateCount 1 the target is 4 - 1 - 1 = 2, so the
                // article is sent after the second success.
                if (uploadImgCount == (originImages.size() - 1 - updateCount)) {
                    uploadArticle();
                }

            } catch (Exception e) {
                // Any failure while recording a result ends the attempt with a toast and hides the
                // loading indicator.
                e.printStackTrace();
                ElneriaToast.showToast(PostArticleActivity.this, getString(R.string.request_failed));
                dissMissLoading();
            }
        }

        @Override
        public void onFailured(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException, String uploadFileID) {
            // A failed upload shows a toast and hides loading; the article is not posted from this
            // path, and uploads already started for other images keep running.
            ElneriaToast.showToast(PostArticleActivity.this, getString(R.string.request_failed));
            dissMissLoading();
        }
    };
    /**
     * Shared by the image runnable and by SettingsController, so list refreshes and server replies
     * are all handled in MyHandler on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Output file of the current camera capture, read back in onActivityResult once the camera
     * returns.
     */
    public String takePhotoPath;

    // 弱引用Handler
    private static class MyHandler extends Handler {
        /**
         * Weak so queued messages do not keep a finished activity reachable; a message arriving
         * after the activity is gone is dropped by the null check.
         */
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PostArticleActivity activity = (PostArticleActivity) reference.get();
            if (activity != null) {
                // Every message ends the loading state, including the grid refresh posted by
                // MyRunnable.
                activity.dissMissLoading();
                switch (msg.what) {
                    case 1:
                        // After a tagging result selectPath is the same list object as
                        // PictureTagActivity.listPath, so clearing it also empties that list once
                        // its paths have been merged into the grid.
                        if (activity.selectPath != null) {
                            activity.selectPath.clear();
                        }
                        // Shows the drag hint once per user: the flag is stored under a key
                        // containing the user id, and the hint appears only when the grid holds at
                        // least two images plus the placeholder.
                        boolean isOpen = (boolean) SharedPreferenceUtils.getValue(activity, "post_article_move", "post_article_move" + activity.app.getUser_id(), Boolean.class);
                        if (activity.originImages.size() >= 3 && isOpen == false) {
                            activity.articleMoveRelativeLayout.setVisibility(View.VISIBLE);
                            SharedPreferenceUtils.putValue(activity, "post_article_move", "post_article_move" + activity.app.getUser_id(), true);
                        }
                        activity.postArticleImgAdapter.notifyDataSetChanged();
                        // Re-evaluates the send button because the number of images may have
                        // changed.
                        activity.disposePostArticleButton();
                        break;
                    case SettingsController.REQUEST_FAILED:
                        ElneriaToast.showBlackToast(activity, msg.obj.toString());
                        break;
                    case SettingsController.POST_ARTICLE_SUCCESS:
                        // Publishing shows a success toast and saving does not; the two modes also
                        // send different codes to DynamicDataChange.
                        if (activity.status == 1) {
                            ElneriaToast.showBlackToast(activity, activity.getString(R.string.post_success));
                            DynamicDataChange.getInstance().notifyDataChange(4097);
                        } else {
                            DynamicDataChange.getInstance().notifyDataChange(4099);
                        }
                        AffectionDataChage.getInstance().notifyDataChange(new Integer(0));
                        // Tells the caller to reload, then closes the editor with the downward
                        // animation from finish().
                        activity.setResult(POST_ARTICLE_RELOAD_RESULT);
                        activity.finish();
                        break;
                    case SettingsController.REQUEST_ERROR:
                        ElneriaToast.showBlackToast(activity, msg.obj.toString());
                        break;
                }
            }
        }
    }

    // 输入监听
    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Rebuilds topic data and highlights on every change: the regex scan refills topicList,
        // spans from the previous pass are removed, and each found topic gets a blue span.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("MainActivity", "onTextChanged");
            // On empty text the topic lists are emptied and nothing below runs.
            if (TextUtils.isEmpty(s)) {
                mTopicList.clear();
                mTopicData.clear();
                topicList.clear();
                return;
            }
            String message = s.toString();
            // Clears matches from the previous text so topicList, mTopicList and mTopicData
            // describe only the current text.
            mTopicList.clear();
            mTopicData.clear();
            topicList.clear();
            findTopic(s.toString());
            Editable editable = editText.getText();
            int len = 0;
            // Old spans go first; otherwise a highlight would stay on text that no longer forms a
            // topic after an edit.
            for (int i = 0; i < mColorSpans.size(); i++) {
                editable.removeSpan(mColorSpans.get(i));
            }
            mColorSpans.clear();

            for (TopicEntity entity : topicList) {
                String content = entity.getTopicCompleteStr();
                int increment = content.length();
                // Searches from the end of the previous highlight so repeated topics colour
                // successive occurrences. For "#a# x #a#" the first search from 0 finds 0 and sets
                // len to 3, and the second search from 3 finds 6.
                int start1 = message.indexOf(content, len);
                if (start1 != -1) {
                    ForegroundColorSpan networkKeywordColorSpan = new ForegroundColorSpan(
                            Color.parseColor("#00AFF0"));
                    int end = start1 + increment;
                    editable.setSpan(networkKeywordColorSpan, start1, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mColorSpans.add(networkKeywordColorSpan);
                    len = end;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Over 1000 characters the text is put back to the last accepted version and the
            // cursor moved to the end; setText fires the watcher again, now within the limit.
            // Whitespace-only text is neither checked nor stored.
            if (s.length() > 0) {
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(s.toString().trim())) {
                    if (s.length() > 1000) {
                        ElneriaToast.showBlackToast(PostArticleActivity.this, getString(R.string.post_article_info));
                        editText.setText(maxEditContent);
                        editText.setSelection(editText.length());
                    } else {
                        maxEditContent = editText.getText().toString().trim();
                    }
                }
            }

            // Runs on every change, including when the text becomes empty, so the button follows
            // the text.
            disposePostArticleButton();
        }
    };
    /**
     * Non-greedy match of text between two # marks with no # inside: "#a##b#" yields #a# and #b#,
     * and a single # matches nothing.
     */
    private static final String topicRegex = "#([^#]+?)#";
    /**
     * Hot-topic labels shown under the editor; the last one is the entry that opens the topic
     * list.
     */
    private List<Label> labels;

    /**
     * Reads the extras before initData, which needs content, labelsStr and sharePath. setTitle
     * runs before initViews because the watcher and initViews call disposePostArticleButton on the
     * title button, and initViews must follow initData because the grid adapter is built on
     * dragImages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_article_activity);
        app = (ElneriaApplication) getApplication();
        popWindow = new PopwindowUtils(this);
        label_layout = findViewById(R.id.label_layout);
        popWindow.setOnSelectHeitListener(this);
        aliYun = new AliYunUploadFiles(this, "picoocheadportrait", aliYunCallBack,null);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getIntent() != null) {
            postArticleId = getIntent().getIntExtra("articleId", -1);
            content = getIntent().getStringExtra("content");
            source = getIntent().getStringExtra("source");
            editContent = getIntent().getStringExtra("editContent");
            sharePath = getIntent().getStringExtra("sharePath");
            labelsStr = getIntent().getStringExtra("labels");
        }
        // Hot-topic labels are capped at the screen width.
        maxWidth = ScreenUtils.getScreenSize(this)[0];
        initData();
        initController();
        setTitle();
        initViews();
        initEvents();
        requestNewTopic();//请求话题
        label_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Every label but the last appends its #topic# text to the editor; the last opens
                // the topic list with request code 88, whose result is appended in
                // onActivityResult.
                if (position < label_layout.getAdapter().getCount() - 1) {
                    editText.setText(editText.getText().toString() + labels.get(position).name.toString());
                    editText.setSelection(editText.getText().length());
                } else {
                    Intent intent = new Intent(PostArticleActivity.this, TopicListAct.class);
                    PostArticleActivity.this.startActivityForResult(intent, 88);
                    overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                }
                return false;
            }
        });
        // Registers for picked-media notices delivered to update(); onDestroy unregisters.
        PictureNotifyUtils.getDefault().register(this);
    }


    // 初始化页面组件
    protected void initViews() {
        editText = (EditText) findViewById(R.id.et_content);
        // The watcher is attached before editContent is set, so prefilled text is also scanned for
        // topics, highlighted and checked for the button.
        editText.addTextChangedListener(verifyWatcher);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(editContent)) {
            editText.setText(editContent);
        }
        articleMoveRelativeLayout = (RelativeLayout) findViewById(R.id.post_article_notify_layout);
        articleMoveClose = (ImageView) findViewById(R.id.article_close);
        articleMoveClose.setOnClickListener(this);
        new_topic_text = (TextView) findViewById(R.id.new_topic_text);
        topic_text1 = (TextView) findViewById(R.id.topic_text1);
        topic_text2 = (TextView) findViewById(R.id.topic_text2);
        topic_text3 = (TextView) findViewById(R.id.topic_text3);
        view_root = (LinearLayout) findViewById(R.id.view_root);
        ModUtils.setTypeface(this, new_topic_text, "medium.otf");
        ModUtils.setTypeface(this, topic_text1, "medium.otf");
        ModUtils.setTypeface(this, topic_text2, "medium.otf");
        ModUtils.setTypeface(this, topic_text3, "medium.otf");
        topic_text1.setOnClickListener(this);
        topic_text2.setOnClickListener(this);
        topic_text3.setOnClickListener(this);
        // Sets the starting state for the case where no text was prefilled and the watcher never
        // fired.
        disposePostArticleButton();
        initRcv();
    }


    /**
     * Turns each hot topic into a grey type 1 label wrapped in # marks, then adds one blue type 2
     * label for a new topic, so the click handler can treat the last position as the topic-list
     * entry.
     */
    private void initTabFlowLayoutData(List<HotestTopicsEntity.RespBean> resp) {
        labels = new ArrayList<>();
        for (HotestTopicsEntity.RespBean entity : resp) {
            Label label = new Label();
            label.wordColor = "#474747";
            label.labelType = 1;
            label.name = "#" + entity.getTitle() + "#";
            labels.add(label);
        }
        Label label = new Label();
        label.wordColor = "#00AFF0";
        label.labelType = 2;
        label.name = getString(R.string.new_topic2);
        labels.add(label);
        initTabFlowLayout(labels);
    }

    /*标签布局*/
    private void initTabFlowLayout(List<Label> labels) {
        label_layout.setVisibility(View.VISIBLE);
        TagAdapter<Label> adapter = new TagAdapter<Label>(labels) {

            @Override
            public View getView(FlowLayout parent, int position, Label label) {
                // Inflated with the application context held in mContext; type 1 labels get the
                // plain background and any other type the selected one.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_text2, label_layout, false);
                tv.setText(label.name);
                tv.setTextColor(Color.parseColor(label.wordColor));
                tv.setMaxWidth(maxWidth);
                tv.setOnClickListener(PostArticleActivity.this);
                if (label.labelType == 1) {
                    tv.setBackgroundResource(R.drawable.bg_text_shape);
                } else {
                    tv.setBackgroundResource(R.drawable.bg_msg_big_select);
                }
                return tv;
            }
        };
        label_layout.setAdapter(adapter);
    }

    /**
     * Three-column staggered grid with 10 dp spacing over dragImages. MyCallBack is given both
     * path lists and the upload items, which its drag handling works on, and the ItemTouchHelper
     * built on it starts drags from the long-click handler below.
     */
    private void initRcv() {
        recyclerView = findViewById(R.id.rcv_img);
        postArticleImgAdapter = new PostArticleImgAdapter(PostArticleActivity.this, dragImages);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        int spacing = ModUtils.dip2px(this, 10);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        recyclerView.setAdapter(postArticleImgAdapter);
        MyCallBack callBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages, checkUploadImageItems);
        itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The placeholder opens the photo menu; any other image is reloaded into Bimp from
                // the upload items and opened in PictureTagActivity for tag editing at its adapter
                // position.
                if (originImages.get(viewHolder.getAdapterPosition()).contains("android.resource://")) {
                    popWindow.getPopupWindowDiscoveryPhoto();
                } else {
                    createEditBimpImageItem();
                    Intent intent = new Intent(PostArticleActivity.this, PictureTagActivity.class);
                    intent.putExtra("state", 1);
                    intent.putExtra("position", viewHolder.getAdapterPosition());
                    PostArticleActivity.this.startActivityForResult(intent, AlbumActivity.REQUEST_TOTAG_EDIT);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The last position is the placeholder and is never dragged; starting a drag also
                // hides the drag hint.
                if (vh.getLayoutPosition() != dragImages.size() - 1) {
                    articleMoveRelativeLayout.setVisibility(View.GONE);
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        callBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        });

    }

    // 查找 #话题#
    public void findTopic(String message) {
        // Compiled on every call, and results are appended, so callers clear the three lists first
        // as onTextChanged does. For "x #run# y" it records complete string #run#, topic run,
        // start position 2 and the HTML form with #run# inside a font tag.
        Pattern p = Pattern.compile(topicRegex);
        // 获取 matcher 对象
        Matcher m = p.matcher(message);
        while (m.find()) {
            TopicEntity entity = new TopicEntity();
            entity.setTopicCompleteStr(m.group());
            entity.setTopicStr(m.group().replaceAll("#", ""));
            entity.setStartPosition(m.start());
            entity.setTopicHtmlStr("<font class=\"topicHeightLight\">".concat(m.group().concat("</font>")));
            topicList.add(entity);
            mTopicList.add(m.group());
            mTopicData.add(m.group().replaceAll("#", ""));
        }
    }

    /**
     * Binds the send and back buttons; it runs before initViews because the text watcher and
     * initViews enable or disable titleRightText.
     */
    @Override
    protected void setTitle() {
        titleRightText = (TextView) findViewById(R.id.title_right);
        titleRightText.setText(R.string.post_article);
        titleRightText.setOnClickListener(this);
        ModUtils.setTypeface(this, titleRightText, "medium.otf");
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
        backImageView.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Builds the image lists before any view exists: images from the content extra come first,
     * then the shared image, then the placeholder, and dragImages copies that order. Existing
     * images also go into Bimp so they become upload items in mode 0.
     */
    @Override
    protected void initData() {
        // Removes earlier camera captures from the capture directory.
        ElneriaFileUtils.deleteAllFile(FILE_DIR_NAME);
        selectPath = new ArrayList<String>();
        originImages = new ArrayList<String>();
        mContext = getApplicationContext();

        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(content)) {
            try {
                // content is a JSON object whose content field prefills the editor and whose img
                // field lists image paths separated by commas.
                JSONObject data = new JSONObject(content);
                if (data.has("content")) {
                    editContent = data.getString("content");
                }
                if (data.has("img")) {
                    String[] imgues = data.getString("img").split(",");
                    // Splitting an empty string gives one empty element, which this check treats
                    // as no images.
                    if (imgues.length > 0 && !com.elneria.commonlibrary.util.TextUtils.isEmpty(imgues[0])) {
                        // labelsStr is read as a JSON array of per-image objects, each matched to
                        // a path through its image field.
                        JSONArray imageArray = new JSONArray(labelsStr);
                        // Counts these images as already present, which lowers the number of
                        // uploads the callback waits for.
                        updateCount = imgues.length;
                        for (int i = 0; i < imgues.length; i++) {
                            originImages.add(imgues[i]);
                            ImageItem item = new ImageItem();
                            item.imagePath = imgues[i];
                            item.transformPath = imgues[i];
                            item.thumbnailPath = "";
                            item.isCollection = true;
                            if (imageArray.length() > 0) {
                                if (getLabelObject(imgues[i], imageArray) != null) {
                                    JSONObject labelObject = getLabelObject(imgues[i], imageArray);
                                    if (labelObject != null) {
                                        if (labelObject.has("imageWidth") && !labelObject.isNull("imageWidth")) {
                                            item.setImageWidth(labelObject.getInt("imageWidth"));
                                        }
                                        if (labelObject.has("imageHeight") && !labelObject.isNull("imageHeight")) {
                                            item.setImageHeight(labelObject.getInt("imageHeight"));
                                        }
                                        if (labelObject.has("labels") && !labelObject.isNull("labels")) {
                                            JSONArray labels = labelObject.getJSONArray("labels");
                                            if (labels != null && labels.length() > 0) {
                                                ArrayList<TagItem> tagItems = new ArrayList<>();
                                                for (int j = 0; j < labels.length(); j++) {
                                                    JSONObject object = labels.getJSONObject(j);
                                                    TagItem tagItem = new TagItem();
                                                    tagItem.setText(object.getString("labelName"));
                                                    tagItem.setX(object.getInt("positionX"));
                                                    tagItem.setY(object.getInt("positionY"));
                                                    // Tags read from the extra all get a radius width of
                                                    // 14, whatever the saved value.
                                                    tagItem.setRadiusWidth(14);
                                                    if (object.getInt("direction") == 0) {// 标签方向 0：向左 1：向右
                                                        tagItem.setDirection(PictureTagView.Direction.Left);
                                                    } else {
                                                        tagItem.setDirection(PictureTagView.Direction.Right);
                                                    }
                                                    tagItems.add(tagItem);
                                                }
                                                item.setTagList(tagItems);
                                            }
                                        }
                                    }
                                }
                            }
                            Bimp.tempSelectBitmap.add(item);
                        }
                    }

                }
            } catch (JSONException e) {
                // Malformed JSON stops filling at the failing point; images added before it stay
                // in both lists.
                e.printStackTrace();
            }
        }
        // A shared image is added after any images from the extra; image caches are cleared first,
        // and its width and height come from decoding the file.
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(sharePath)) {
            ElneriaFileUtils.clearImageMemoryCache(this);
            ElneriaFileUtils.clearImageDiskCache(this);
            originImages.add(sharePath);
            ImageItem item = new ImageItem();
            item.imagePath = sharePath;
            item.transformPath = sharePath;
            item.thumbnailPath = "";
            item.setImageWidth(BitmapFactory.decodeFile(sharePath).getWidth());
            item.setImageHeight(BitmapFactory.decodeFile(sharePath).getHeight());
            Bimp.tempSelectBitmap.add(item);
        }
        String path = "android.resource://" + AppUtil.getPackageInfo(mContext).packageName + "/drawable/" + R.drawable.add_photos;
        dragImages = new ArrayList<String>();
        originImages.add(path);
        // dragImages starts as a copy of originImages, placeholder included.
        dragImages.addAll(originImages);
        // With add false MyRunnable leaves the lists as they are and only posts message 1, which
        // refreshes the grid and button on the main thread.
        new Thread(new MyRunnable(this, dragImages, originImages, dragImages, myHandler, false)).start();
        // Existing images become upload items (mode 0 appends), and Bimp is emptied for the next
        // tagging session.
        if (Bimp.tempSelectBitmap.size() > 0) {
            intCheckImageItemList(0);
            clearBimpCache();
        }
    }

    /**
     * Returns the first object in array whose image field equals path, or null when none does.
     * With an empty path nothing is compared, so the last object is returned; an object without an
     * image field ends the search in the catch and is itself returned.
     */
    private JSONObject getLabelObject(String path, JSONArray array) {
        JSONObject result = null;
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    result = array.getJSONObject(i);
                    if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(path)) {
                        if (path.equals(result.getString("image"))) {
                            break;
                        } else {
                            result = null;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Merges paths into the grid lists and then posts message 1. With add true each
     * non-placeholder path from images is inserted into dragImages and originImages just before
     * the placeholder, in selection order: originImages [a, P] with images [b, c] becomes [a, b,
     * c, P].
     */
    static class MyRunnable implements Runnable {
        Context context;
        ArrayList<String> images;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        Handler handler;
        boolean add;

        public MyRunnable(Context context, ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.context = context;
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            // The insert index starts at the placeholder's position and moves right after each
            // insert, which keeps the placeholder last.
            int num = originImages.size() - 1;
            for (int i = 0; i < images.size(); i++) {
                if (!images.get(i).contains("android.resource://")) {
                    String temp = images.get(i);
                    if (add == true) {
                        dragImages.add(num, temp);
                        originImages.add(num, temp);
                        num++;
                    } else {
                        images.set(i, temp);
                    }
                }
            }
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * SettingsController reports through myHandler with the codes handled in MyHandler.
     */
    protected void initController() {
        controller = new SettingsController(this, myHandler);
    }

    //关闭提示弹窗
    private ImageView articleMoveClose;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_close:
                articleMoveRelativeLayout.setVisibility(View.GONE);
                break;
            case R.id.title_right:
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                } else {
                    SuperPropertiesUtils.staticsGotoPublishShortArticle(source, StringUtils.spliteListArray(mTopicData, ","));
                    status = 1;
                    showLoading();
                    // Uploads only when there are more images than the ones already remote; each
                    // local path, neither the placeholder nor containing http, is uploaded with
                    // its index as the id, and the callback posts after the last one. Otherwise
                    // the article is sent at once. With [http1, local, P] and updateCount 1, 2 >
                    // 1, so index 1 is uploaded.
                    if (originImages.size() > 1) {
                        if (originImages.size() - 1 > updateCount) {
                            for (int i = 0; i < originImages.size(); i++) {
                                if (!originImages.get(i).contains("android.resource://") && !originImages.get(i).contains("http")) {
                                    aliYun.asyncUploadRanZhiYingToAliYun(originImages.get(i), i + "");
                                }
                            }
                        } else {
                            uploadArticle();
                        }
                    } else {
                        uploadArticle();
                    }
                }
                break;
            case R.id.title_left:
                // Non-blank text or at least one image (two entries counting the placeholder) asks
                // whether to save; an empty editor just closes. && binds tighter than ||, so a
                // null editText still falls through to the image check.
                if (editText != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(editText.getText().toString().trim())
                        || originImages.size() >= 2) {
                    handlerSaveArticleDialog();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a network every key returns here before the switch, so back neither opens the
        // save dialog nor closes the screen.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (editText != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(editText.getText().toString().trim()) || originImages.size() >= 2) {
                    handlerSaveArticleDialog();
                } else {
                    finish();
                }
                // Back never reaches super.onKeyDown; the dialog or finish() takes the place of
                // the default behaviour.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 调用照相
    @Override
    public void takePoto() {
        // On Android 6.0 and above the camera permission is asked first (request 3), then both
        // storage permissions (request 7); onRequestPermissionsResult continues the same chain.
        // The camera opens only once all of them are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            String[] permissionStyles = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            if (!PermissionUtil.checkPermission(PostArticleActivity.this, Manifest.permission.CAMERA)) {
                PermissionUtil.requestPermission(PostArticleActivity.this, Manifest.permission.CAMERA, 3);
            } else if (!PermissionUtil.checkPermissions(PostArticleActivity.this, permissionStyles)) {
                ActivityCompat.requestPermissions(PostArticleActivity.this, permissionStyles, 7);
            } else {
                // The capture file is named img plus the current milliseconds under the capture
                // directory and passed to the camera as a content Uri; onActivityResult reads it
                // back through takePhotoPath.
                takePhotoPath = FILE_DIR_NAME + String.format("img%d", System.currentTimeMillis()) + ".png";
                Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
                it.putExtra("android.intent.extra.videoQuality", 1);
                Uri uri = ElneriaFileUtils.getUriForFile(PostArticleActivity.this, new File(takePhotoPath));
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(it, PHOTOHRAPH);
            }
        } else {
            takePhotoPath = FILE_DIR_NAME + String.format("img%d", System.currentTimeMillis()) + ".png";
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
            it.putExtra("android.intent.extra.videoQuality", 1);
            Uri uri = ElneriaFileUtils.getUriForFile(PostArticleActivity.this, new File(takePhotoPath));
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(it, PHOTOHRAPH);
        }
    }

    //调用照片
    @Override
    public void selectFromPhone() {
        // Storage permissions use request 4, after which onRequestPermissionsResult opens the
        // picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionStyles = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
            if (!PermissionUtil.checkPermissions(PostArticleActivity.this, permissionStyles)) {
                PermissionUtil.requestPermissions(PostArticleActivity.this, permissionStyles, 4);
            } else {
                pictureSelector();
            }
        } else {
            pictureSelector();
        }
    }

    private void pictureSelector() {
        if (postArticleImgAdapter != null) {
            // Adapter data includes the placeholder, so 10 minus its size leaves room for nine
            // images: with three images (four entries) up to six more can be picked. When the
            // adapter is null maxNum keeps its previous value.
            maxNum = 10 - postArticleImgAdapter.getmDatas().size();
        }
        // Multiple-choice image picker without camera or video; its result comes back to
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_qq_style)
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .addTag(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty permission or result arrays are ignored, and the chain stops without further
        // prompts.
        if (permissions.length <= 0) {
            return;
        }
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 3:
                // Camera granted: continue with storage (request 7) or capture at once if storage
                // is already granted. Denied with no rationale to show: the permission dialog is
                // offered instead.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String[] permissionStyles = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    if (!PermissionUtil.checkPermissions(PostArticleActivity.this, permissionStyles)) {
                        ActivityCompat.requestPermissions(PostArticleActivity.this, permissionStyles, 7);
                    } else {
                        takePhotoPath = FILE_DIR_NAME + String.format("img%d", System.currentTimeMillis()) + ".png";
                        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
                        it.putExtra("android.intent.extra.videoQuality", 1);
                        Uri uri = ElneriaFileUtils.getUriForFile(PostArticleActivity.this, new File(takePhotoPath));
                        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(it, PHOTOHRAPH);
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PostArticleActivity.this, Manifest.permission.CAMERA)) {
                        DialogFactory.showPermissionDialog(PostArticleActivity.this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
                    }
                }
                break;
            case 4:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pictureSelector();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PostArticleActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DialogFactory.showPermissionDialog(PostArticleActivity.this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
                    }
                }
                break;
            case 7:
                // Request 7 opens the camera only when both storage permissions were granted; with
                // fewer than two results nothing happens.
                if (grantResults.length >= 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        takePhotoPath = FILE_DIR_NAME + String.format("img%d", System.currentTimeMillis()) + ".png";
                        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
                        it.putExtra("android.intent.extra.videoQuality", 1);
                        Uri uri = ElneriaFileUtils.getUriForFile(PostArticleActivity.this, new File(takePhotoPath));
                        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(it, PHOTOHRAPH);
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PostArticleActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            DialogFactory.showPermissionDialog(PostArticleActivity.this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the static Bimp list so no images carry over to the next screen that uses it,
        // drops queued handler messages so MyHandler does no more work for this activity, and
        // deletes tag images cached under the cache directory.
        super.onDestroy();
        clearBimpCache();
        clearUploadCheckImageCache();
        if (selectPath != null) {
            selectPath.clear();
            selectPath = null;
        }
        if (aliyunPahtList != null) {
            aliyunPahtList.clear();
            aliyunPahtList = null;
        }
        myHandler.removeCallbacksAndMessages(null);
        PictureNotifyUtils.getDefault().unregister(this);
        ElneriaFileUtils.deleteAllFile(getCacheDir() + "/elneria/tag/");
    }

    @Override
    public void finish() {
        // Every exit, including after posting, uses the downward slide animation.
        super.finish();
        overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ElneriaLog.i("StatisticsManager", requestCode + ":" + resultCode + ":" + data);
        // A cancelled result ends handling for every request code, including a tagging session
        // closed by cancelling.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == PHOTOHRAPH) {
            // Bimp is emptied before the new photo goes in, so tagging sees only this capture.
            clearBimpCache();
            // A missing or unreadable capture file ends handling without opening the tagger.
            if (ImageUtils.getImage(this, takePhotoPath) == null) {
                return;
            }
            int rotation = ImageUtils.readPictureDegree(takePhotoPath);
            ImageItem takePhoto = new ImageItem();
            takePhoto.context = PostArticleActivity.this;
            takePhoto.imageId = "";
            takePhoto.thumbnailPath = "";
            takePhoto.imagePath = takePhotoPath;
            takePhoto.rotation = rotation;
            Bimp.tempSelectBitmap.add(takePhoto);
            Intent intent2 = new Intent(PostArticleActivity.this, PictureTagActivity.class);
            PostArticleActivity.this.startActivityForResult(intent2,
                    AlbumActivity.REQUEST_TOTAG);
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            clearBimpCache();
            selectList = PictureSelector.obtainMultipleResult(data);
            // Each picked file is staged with its rotation; paths that no longer exist on disk are
            // skipped.
            for (LocalMedia media : selectList) {
                ImageItem tmpImg = new ImageItem();
                String path = media.getPath();
                tmpImg.imagePath = path;
                if (!new File(path).exists()) {
                    continue;
                }
                tmpImg.thumbnailPath = "";
                int rotation = ImageUtils.readPictureDegree(path);
                tmpImg.rotation = rotation;
                Bimp.tempSelectBitmap.add(tmpImg);
            }
            // Reuses the returned intent, retargeted to PictureTagActivity, so the picker's extras
            // travel with it.
            data.setClass(PostArticleActivity.this, PictureTagActivity.class);
            startActivityForResult(data, AlbumActivity.REQUEST_TOTAG);
        }
        if (requestCode == 88) {
            // Appends the topic chosen in the topic list; the watcher then highlights it.
            editText.setText(editText.getText().toString() + data.getStringExtra("result"));
            editText.setSelection(editText.getText().length());
        }
        //PictureTagActivity RESULT_COMPLETE
        if (requestCode == AlbumActivity.REQUEST_TOTAG) {

            // Giving up discards the images staged in Bimp.
            if (resultCode == AlbumActivity.RESULT_GIVEUP) {
                clearBimpCache();
            }

            // New images: their upload items are appended in mode 0, and their paths, read from
            // PictureTagActivity.listPath, are inserted before the placeholder on the UI thread.
            if (resultCode == AlbumActivity.RESULT_COMPLETE) {
                intCheckImageItemList(0);
                selectPath = PictureTagActivity.listPath;
                new MyRunnable(PostArticleActivity.this, selectPath, originImages, dragImages, myHandler, true).run();
                clearBimpCache();
            }
        }

        //PictureTagActivity Edit
        if (requestCode == AlbumActivity.REQUEST_TOTAG_EDIT) {
            if (resultCode == AlbumActivity.RESULT_GIVEUP) {
                clearBimpCache();
            }
            if (resultCode == AlbumActivity.RESULT_COMPLETE) {
                // Edit mode returns the whole image set, so mode 1 rebuilds every upload item from
                // Bimp.
                intCheckImageItemList(1);
                clearBimpCache();
            }
        }
    }

    /**
     * 初始化图片标签上传列表
     */
    private void intCheckImageItemList(int isAdd) {
        // Mode 1 replaces the list because Bimp then holds every image after editing; any other
        // value appends Bimp's images after the existing items, matching new paths inserted just
        // before the placeholder.
        if (isAdd == 1) {// 编辑列表
            if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
                for (CheckUploadImageItem imageItem : checkUploadImageItems) {
                    imageItem.labels.clear();
                }
                checkUploadImageItems.clear();
            }
        }

        // Each item records transformPath rather than imagePath, plus size, collection flag and
        // tag labels; Left maps to direction 0 and anything else to 1.
        for (ImageItem tmpImg : Bimp.tempSelectBitmap) {
            CheckUploadImageItem imageItem = new CheckUploadImageItem();
            imageItem.image = tmpImg.transformPath;
            imageItem.imageWidth = tmpImg.getImageWidth();
            imageItem.imageHeight = tmpImg.getImageHeight();
            imageItem.isCollection = tmpImg.isCollection;
            ArrayList<LableItem> labels = new ArrayList<>();
            for (TagItem item : tmpImg.getTagList()) {
                LableItem itemLable = new LableItem();
                itemLable.positionX = item.getX();
                itemLable.positionY = item.getY();
                if (item.getDirection() == PictureTagView.Direction.Left) {// 标签方向 0：向左 1：向右
                    itemLable.direction = 0;
                } else {
                    itemLable.direction = 1;
                }
                itemLable.labelName = item.getText();
                itemLable.radiusWidth = item.getRadiusWidth();
                labels.add(itemLable);
            }
            imageItem.labels = labels;
            checkUploadImageItems.add(imageItem);
        }

    }

    /**
     * tempSelectBitmap bimp创建布局list集合
     */
    private void createEditBimpImageItem() {
        // Reverse of intCheckImageItemList: fills Bimp with one item per upload item in the same
        // order, so PictureTagActivity can open at the clicked position. Rotation is read only for
        // paths that exist as local files, so remote images keep the default.
        for (CheckUploadImageItem checkUpload : checkUploadImageItems) {
            ImageItem tmpImg = new ImageItem();
            tmpImg.imagePath = checkUpload.image;
            tmpImg.transformPath = checkUpload.image;
            tmpImg.thumbnailPath = "";
            tmpImg.isCollection = checkUpload.isCollection;
            if (new File(checkUpload.image).exists()) {
                int rotation = ImageUtils.readPictureDegree(checkUpload.image);
                tmpImg.rotation = rotation;
            }
            for (LableItem label : checkUpload.labels) {
                TagItem item = new TagItem();
                item.setX(label.positionX);
                item.setY(label.positionY);
                item.setRadiusWidth(label.radiusWidth);
                item.setText(label.labelName);
                if (label.direction == 0) {// 标签方向 0：向左 1：向右
                    item.setDirection(PictureTagView.Direction.Left);
                } else {
                    item.setDirection(PictureTagView.Direction.Right);
                }
                tmpImg.getTagList().add(item);
            }
            Bimp.tempSelectBitmap.add(tmpImg);
        }
    }

    /**
     * 清空编辑bimp缓存
     */
    private void clearBimpCache() {
        // Tag lists are emptied as well as the list itself; Bimp is shared static state, so each
        // hand-off to PictureTagActivity starts from a cleared list.
        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
            for (ImageItem tmpImg : Bimp.tempSelectBitmap) {
                tmpImg.getTagList().clear();
            }
            Bimp.tempSelectBitmap.clear();
        }
    }

    private void clearUploadCheckImageCache() {
        // Clears each item's labels and then the list; called from onDestroy.
        if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
            for (CheckUploadImageItem imageItem : checkUploadImageItems) {
                imageItem.labels.clear();
            }
            checkUploadImageItems.clear();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Picked media from PictureNotifyUtils arrive here; only a List argument is handled,
        // staged like a picker result with missing files skipped, and sent for tagging.
        if (arg instanceof List) {
            clearBimpCache();
            for (LocalMedia media : (List<LocalMedia>) arg) {
                ImageItem tmpImg = new ImageItem();
                String path = media.getPath();
                tmpImg.imagePath = path;
                if (!new File(path).exists()) {
                    continue;
                }
                tmpImg.thumbnailPath = "";
                int rotation = ImageUtils.readPictureDegree(path);
                tmpImg.rotation = rotation;
                Bimp.tempSelectBitmap.add(tmpImg);
            }
            Intent intent2 = new Intent(this, PictureTagActivity.class);
            startActivityForResult(intent2,
                    AlbumActivity.REQUEST_TOTAG);
        }
    }


    @Override
    public void selectHeight(String height) {

    }

    @Override
    public void selectDate(String date) {

    }

    /**
     * 处理删除操作
     */
    public void disposeDeleteShow(String imagePath, int position) {
        // Removes the image at position from both path lists and its upload item by path, then
        // tells the adapter so later items shift down.
        deleteUploadImageItemByPath(imagePath);
        originImages.remove(position);
        dragImages.remove(position);
        postArticleImgAdapter.notifyItemRemoved(position);
        postArticleImgAdapter.notifyItemRangeChanged(position, postArticleImgAdapter.getItemCount() - position);
        // Only the placeholder left: the drag hint is hidden and the send button re-evaluated.
        if (originImages.size() < 2) {
            articleMoveRelativeLayout.setVisibility(View.GONE);
            disposePostArticleButton();
        }
        // Removing a remote image lowers updateCount so the upload threshold still counts only
        // local images: with [http1, local, P] and updateCount 1, deleting http1 leaves [local, P]
        // and updateCount 0, so one upload is still awaited.
        if(imagePath.contains("http")){//如果是网络图片，则图片数量自减
            updateCount--;
        }
    }

    private void deleteUploadImageItemByPath(String path) {
        if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
            for (CheckUploadImageItem imageItem : checkUploadImageItems) {
                // Breaks right after removing so the loop does not continue over the changed list,
                // which would throw ConcurrentModificationException; only the first item with that
                // path is removed.
                if (path.equals(imageItem.image)) {
                    checkUploadImageItems.remove(imageItem);
                    break;
                }
            }
        }
    }

    /**
     * 保存退出对话框
     */
    private void handlerSaveArticleDialog() {
        // The dialog is built once with its listeners and reused on later back presses.
        if (dialogFactory != null) {
        } else {
            String containt = getString(R.string.save_article_info);
            String leftString = getString(R.string.save_article_cancel);
            String rightString = getString(R.string.save_article_ok);
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(containt), "#00AFF0", rightString, leftString);
            // 保存
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!HttpUtils.isNetworkConnected(app)) {
                        ElneriaToast.showToast(app, getString(R.string.network_fail));
                    } else {
                        SuperPropertiesUtils.staticsCommitShortArticle(!TextUtils.isEmpty(editText.getText().toString()), uploadImgCount, false);
                        // Save mode runs the same upload-then-post path as publishing; status 0
                        // makes uploadArticle send the raw text and MyHandler skip the toast.
                        status = 0;
                        showLoading();
                        if (originImages.size() > 1) {
                            if ((originImages.size() - 1) > updateCount) {
                                for (int i = 0; i < originImages.size(); i++) {
                                    if (!originImages.get(i).contains("android.resource://") && !originImages.get(i).contains("http")) {
                                        aliYun.asyncUploadRanZhiYingToAliYun(originImages.get(i), i + "");
                                    }
                                }
                            } else {
                                uploadArticle();
                            }
                        } else {
                            uploadArticle();
                        }
                    }
                }
            });

            // 取消保存 直接退出发文精灵
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaving without saving records statistics with the discard flag set and
                    // closes the editor.
                    SuperPropertiesUtils.staticsCommitShortArticle(!TextUtils.isEmpty(editText.getText().toString()), uploadImgCount, true);
                    dialog.dismiss();
                    finish();
                }
            });
        }
        dialogFactory.show();
    }

    /**
     * 处理发文精灵按钮
     */
    private void disposePostArticleButton() {
        // Enabled by any non-blank text or at least one image; the placeholder is why two entries
        // are needed.
        if (editText != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(editText.getText().toString().trim()) ||
                originImages.size() >= 2) {//单张图片就可以发布
            titleRightText.setEnabled(true);
        } else {
            titleRightText.setEnabled(false);
        }
    }

    /**
     * 发布文章
     */
    private void uploadArticle() {
        String arictleTopics = StringUtils.spliteListArray(mTopicData, ",");
        // Publishing sends the text with topics turned into HTML by postArticleContent; saving
        // sends the trimmed raw text. Topics go as one comma-joined string, and the reply reaches
        // MyHandler.
        String arictleContent = status == 0 ? editText.getText().toString().trim() : postArticleContent(editText.getText().toString()).trim();
        SuperPropertiesUtils.staticsCommitShortArticle(!TextUtils.isEmpty(editText.getText().toString()), uploadImgCount, false);
        ((SettingsController) controller).postArticle(app.getUserId_2(), postArticleId, arictleContent,
                status, arictleTopics, checkUploadImageItems);
    }

    /**
     * 处理话题特殊字后后台发布结构
     */
    private String postArticleContent(String message) {
        // Copies message in order, replacing each topic with its HTML form; start positions come
        // from scanning the untrimmed editor text, so the caller passes it untrimmed and trims
        // afterwards. For "hi #a# yo": "hi " is copied, then the font-wrapped #a#, the cursor
        // moves to 6, and " yo" is appended.
        StringBuilder mContent = new StringBuilder();
        int cursorStart = 0;
        for (TopicEntity entity : topicList) {
            String topicContent = message.substring(cursorStart, entity.getStartPosition());
            if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(topicContent)) {
                mContent.append(topicContent);
                mContent.append(entity.getTopicHtmlStr());
            } else {
                mContent.append(entity.getTopicHtmlStr());
            }
            cursorStart = entity.getStartPosition() + entity.getTopicCompleteStr().length();
        }
        String finalMessage = message.substring(cursorStart);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(finalMessage)) {
            mContent.append(finalMessage);
        }
        return mContent.toString();
    }

    /**
     * 获取最新热门话题
     */
    private void requestNewTopic() {
        // Fetches latest and hot topics from the community endpoint and parses them with fastjson.
        // An error hides the topic area, a non-empty reply shows it with the labels, and an empty
        // reply leaves it as the layout set it.
        RequestEntity requestEntity = new RequestEntity("topic/listLatestAndHotestTopics", null);
        requestEntity.setHttpType("getCommunity");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(PostArticleActivity.this, requestEntity, true, new HttpCallable<HotestTopicsEntity>() {

            @Override
            public HotestTopicsEntity backResponse(ResponseEntity response) throws JSONException {
                HotestTopicsEntity hotestTopicsEntity = JSON.parseObject(response.getJsonObject().toString(), new TypeReference<HotestTopicsEntity>() {
                });
                Log.i("yangzhinanhttp", hotestTopicsEntity.toString());
                return hotestTopicsEntity;
            }

            @Override
            public void onError(ElneriaError exception) {
                Log.i("yangzhinanhttp", "error=" + exception.getException().getMessage());
                if (view_root != null) {
                    view_root.setVisibility(View.GONE);
                }
            }

            @Override
            public void duUi(HotestTopicsEntity response) {
                if (response != null) {
                    if (response.getResp() != null && response.getResp().size() > 0) {
                        view_root.setVisibility(View.VISIBLE);
                        initTabFlowLayoutData(response.getResp());
                    }
                }
            }
        });

    }

}
