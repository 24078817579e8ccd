/*
 * Builds two full-width, non-cancelable advice dialogs from JSON: a food card with an image, texts
 * and a join button, and a sport card that loops a sequence of step videos on a TextureView above
 * a grid of step names. Both dialogs report the seconds since their content was set when closed or
 * joined, and the join button also opens the configured link. For the sport card, the URL list and
 * per-step repeat counts are filled before the surface exists. Once the texture is available,
 * video 0 is prepared and played on the UI thread while the others are prepared on a background
 * thread and chained after it. Each video plays its step's repeat count before the next begins,
 * and after the last video the sequence is rebuilt from video 0; destroying the texture releases
 * the players and clears the shared collections.
 */
package com.elneria.increase;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.increase.adapter.SportIncreaseAdapter;
import com.elneria.increase.model.AdFoodDetailsEntity;
import com.elneria.increase.model.AdSportDetailsEntity;
import com.elneria.increase.widget.TexttureVideoLayout;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.recyclerView.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetDialog extends BaseDialogFactory {
    /**
     * Number of times the current video has played in its present round; compared with the step's
     * repeat count on each completion and reset to 1 whenever a new video becomes current.
     */
    private int rePlayCount=1;
    /**
     * Kept as fields so refreshSportInfo can rewrite the step heading and remark each time the
     * step changes.
     */
    private TextView sport_order,sport_number;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingView;
    /**
     * Step whose name and remark are on screen; advances with each finished video and wraps to 0
     * after the last step.
     */
    private int index;
    private SurfaceHolder surfaceHolder;
    private TextureView textureView;
    /**
     * Video URLs in step order, one per step, so position i belongs to step i.
     */
    private ArrayList<String> VideoListQueue;
    /**
     * firstPlayer plays video 0; nextMediaPlayer is the player the background loop is building;
     * cachePlayer is the tail of the setNextMediaPlayer chain; currentPlayer is the player of the
     * video now playing after the first, and repeats restart it.
     */
    private MediaPlayer firstPlayer,nextMediaPlayer,cachePlayer,currentPlayer;
    /**
     * The Surface every player renders into; replaced on each pass through the sequence and
     * released when the texture is destroyed.
     */
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Index of the video now playing; it picks the repeat count in group and the next player in
     * playersCache.
     */
    private int currentVideoIndex;
    private View maskingOutView;
    private AdSportDetailsEntity adSportDetailsEntity;
    /**
     * Prepared players for videos 1 and up, keyed by their index as a string and filled on the UI
     * thread.
     */
    private HashMap<String, MediaPlayer> playersCache;
    /**
     * Repeat count per step keyed by index as a string, e.g. {"0"=2, "1"=1}; an empty map means
     * the texture was destroyed and playback is over.
     */
    private HashMap<String,Integer> group;
    /**
     * Milliseconds when the dialog content was set; clicks report the whole seconds since then,
     * e.g. 12,700 ms elapsed gives 12 after integer division.
     */
    private long enterTime;

    public WidgetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WidgetDialog(Context context) {
        this(context, -1);
    }

    /**
     * Parses the JSON into a food entity, fills the inflated layout, wires the close and join
     * buttons and sizes the window. inLayoutId must contain every view looked up here, and text
     * fields that are empty in the JSON keep whatever the layout defines.
     */
    public void createFoodAdviseDialog(final String entryText,String jsonObject, int inLayoutId) {
        final AdFoodDetailsEntity adFoodDetailsEntity=JSON.parseObject(jsonObject, new TypeReference<AdFoodDetailsEntity>(){});
        View view = inflater.inflate(inLayoutId, null);
        SimpleDraweeView sdv_img = (SimpleDraweeView) view.findViewById(R.id.food_bg);
        ViewGroup.LayoutParams imgParams = sdv_img.getLayoutParams();
        // Square image as wide as the screen minus dip2px(30), matching the window's margin on
        // both sides; if the screen is 1080px and dip2px(30) yields 90, the image is 990 by 990.
        imgParams.width = ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,30);
        imgParams.height = ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,30);
        sdv_img.setLayoutParams(imgParams);
        if(!TextUtils.isEmpty(adFoodDetailsEntity.getDetail().getIcon())){
            sdv_img.setImageURI(Uri.parse(adFoodDetailsEntity.getDetail().getIcon()));
        }
        ImageView food_close = (ImageView) view.findViewById(R.id.food_close);
        food_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the model, entry text, card and seconds shown before closing; dismiss
                // comes after so the report still reads the entity and enterTime.
                SuperPropertiesUtils.showFoodOrSportDialog(adFoodDetailsEntity.getModel(),entryText,adFoodDetailsEntity.getDetail().getCardId(),adFoodDetailsEntity.getDetail().getDocument(),(int)((System.currentTimeMillis()-enterTime)/1000));
                dismiss();
            }
        });

        TextView food_title = (TextView) view.findViewById(R.id.food_title);
        if(!TextUtils.isEmpty(adFoodDetailsEntity.getDetail().getHead())){
            food_title.setText(adFoodDetailsEntity.getDetail().getHead());
        }
        ModUtils.setTypeface(mContext,food_title,"bold.otf");

        TextView food_info = (TextView) view.findViewById(R.id.food_info);
        if(!TextUtils.isEmpty(adFoodDetailsEntity.getDetail().getDocument())){
            food_info.setText(adFoodDetailsEntity.getDetail().getDocument());
        }
        ModUtils.setTypeface(mContext,food_info,"regular.otf");

        TextView food_info_tag = (TextView) view.findViewById(R.id.food_info_tag);
        if(!TextUtils.isEmpty(adFoodDetailsEntity.getDetail().getSource())){
            food_info_tag.setText(adFoodDetailsEntity.getDetail().getSource());
        }
        ModUtils.setTypeface(mContext,food_info_tag,"regular.otf");

        TextView increase_bottom_info = (TextView) view.findViewById(R.id.increase_bottom_info);
        if(!TextUtils.isEmpty(adFoodDetailsEntity.getDetail().getDetail())){
            increase_bottom_info.setText(adFoodDetailsEntity.getDetail().getDetail());
        }
        ModUtils.setTypeface(mContext,increase_bottom_info,"regular.otf");

        TextView increase_bottom_join = (TextView) view.findViewById(R.id.increase_bottom_join);
        if(!TextUtils.isEmpty(adFoodDetailsEntity.getDetail().getButton())) {
            // The arrow image's resource id is written into the img tag's src as a decimal, so the
            // ImageGetter below can turn it back into an int.
            String buttonHtml = adFoodDetailsEntity.getDetail().getButton()+" <img src='%1$s'>";
            increase_bottom_join.setText(Html.fromHtml(
                    String.format(buttonHtml, R.drawable.arrow_right_white),
                    new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.valueOf(source);
                            Drawable d = mContext.getResources().getDrawable(id);
                            // Html only draws an inline drawable that has bounds, so the arrow is
                            // given its own minimum size.
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            return d;
                        }
                    }, null));
        }
        ModUtils.setTypeface(mContext,increase_bottom_join,"bold.otf");
        increase_bottom_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joining opens the link, records the join and also records the dialog as shown
                // with its duration, then closes.
                WebViewUtils.jumpWebView(mContext, adFoodDetailsEntity.getDetail().getLink());
                SuperPropertiesUtils.joinPlan(adFoodDetailsEntity.getModel(),adFoodDetailsEntity.getDetail().getCardId(),adFoodDetailsEntity.getDetail().getDocument());
                SuperPropertiesUtils.showFoodOrSportDialog(adFoodDetailsEntity.getModel(),entryText,adFoodDetailsEntity.getDetail().getCardId(),adFoodDetailsEntity.getDetail().getDocument(),(int)((System.currentTimeMillis()-enterTime)/1000));
                dismiss();
            }
        });

        mDialog.setContentView(view);
        // Touches outside and the back key are both ignored, so the dialog can only be left
        // through its two buttons; enterTime is set last so the duration starts once the dialog is
        // built.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        setDialogWindow();
        enterTime=System.currentTimeMillis();
    }

    /**
     * Parses the sport JSON, builds the video area and step grid, and wires the texture so
     * playback starts once its surface exists. The queue, repeat map and player cache are
     * recreated here, so each call starts from empty playback state.
     */
    public void createSportAdviseDialog(final String entryText,String jsonObject, int inLayoutId) {
        View view = inflater.inflate(inLayoutId, null);
        adSportDetailsEntity=JSON.parseObject(jsonObject, new TypeReference<AdSportDetailsEntity>(){});
        VideoListQueue=new ArrayList<>();
        group=new HashMap<>();
        playersCache=new HashMap<>();
        TexttureVideoLayout video_layout = (TexttureVideoLayout) view.findViewById(R.id.video_layout);
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
        videoLayoutParams.width = ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,30);
        // Video area keeps a 0.6 height-to-width ratio: a 990px wide area becomes 594px tall, with
        // the cast dropping any fraction.
        videoLayoutParams.height = (int) ((ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,30))*0.6);
        video_layout.setLayoutParams(videoLayoutParams);
        video_layout.setCornerRadius(ModUtils.dip2px(mContext,15));
        video_layout.setRoundMode(3);
        textureView = (TextureView)view.findViewById(R.id.video);
        RelativeLayout.LayoutParams textureViewParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        textureViewParams.width = ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,30);
        textureViewParams.height = (int) ((ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,30))*0.6);
        textureView.setLayoutParams(textureViewParams);
        // Fills the URL queue and repeat map now, because the surface callback reads them as soon
        // as the texture becomes available.
        getVideoUrls();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                ElneriaLog.i("videoTag","onAvailable");
                // Playback can only begin here, since the players need a Surface built from this
                // SurfaceTexture.
                disposeVideoPlay();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                ElneriaLog.i("videoTag","onDestroy");
                // Clearing group here is what makes any player the background loop finishes later
                // release itself instead of playing, and it also silences firstPlayer's completion
                // listener.
                releaseVideoResource();
                if(playersCache!=null){
                    playersCache.clear();
                }
                if(VideoListQueue!=null){
                    VideoListQueue.clear();
                }
                if(group!=null){
                    group.clear();
                }
                if(WidgetDialog.this.surface!=null){
                    WidgetDialog.this.surface.release();
                    WidgetDialog.this.surface=null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself once this
                // callback returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        ImageView food_close = (ImageView) view.findViewById(R.id.sport_close);
        food_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuperPropertiesUtils.showFoodOrSportDialog(adSportDetailsEntity.getModel(),entryText,adSportDetailsEntity.getDetail().getSection().getCardId(),adSportDetailsEntity.getDetail().getSection().getName(),(int)((System.currentTimeMillis()-enterTime)/1000));
                dismiss();
            }
        });

        sport_order = (TextView) view.findViewById(R.id.sport_order);
        ModUtils.setTypeface(mContext,sport_order,"bold.otf");

        sport_number = (TextView) view.findViewById(R.id.sport_number);
        ModUtils.setTypeface(mContext,sport_number,"medium.otf");

        TextView sport_title = (TextView) view.findViewById(R.id.sport_title);
        if(!TextUtils.isEmpty(adSportDetailsEntity.getDetail().getSection().getName())){
            sport_title.setText(adSportDetailsEntity.getDetail().getSection().getName());
        }
        ModUtils.setTypeface(mContext,sport_title,"bold.otf");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initSportRecyclerView(mContext,recyclerView);
        // The adapter starts with no data; the step names are added right after it is attached.
        SportIncreaseAdapter sportIncreaseAdapter = new SportIncreaseAdapter(mContext, null, R.layout.sport_increase_item_layout);
        recyclerView.setAdapter(sportIncreaseAdapter);
        sportIncreaseAdapter.addDataSource(getActionStringArray(adSportDetailsEntity.getDetail().getSection().getSteps()));

        TextView sport_info_tag = (TextView) view.findViewById(R.id.sport_info_tag);
        if(!TextUtils.isEmpty(adSportDetailsEntity.getDetail().getConfiguration().getSource())){
            sport_info_tag.setText(adSportDetailsEntity.getDetail().getConfiguration().getSource());
        }
        ModUtils.setTypeface(mContext,sport_info_tag,"regular.otf");

        TextView increase_bottom_info = (TextView) view.findViewById(R.id.increase_bottom_info);
        if(!TextUtils.isEmpty(adSportDetailsEntity.getDetail().getConfiguration().getDetail())){
            increase_bottom_info.setText(adSportDetailsEntity.getDetail().getConfiguration().getDetail());
        }
        ModUtils.setTypeface(mContext,increase_bottom_info,"regular.otf");

        TextView increase_bottom_join = (TextView) view.findViewById(R.id.increase_bottom_join);
        // Same arrow-image button text as the food dialog, built from the configuration block
        // instead of the detail block.
        if(!TextUtils.isEmpty(adSportDetailsEntity.getDetail().getConfiguration().getButton())) {
            String buttonHtml = adSportDetailsEntity.getDetail().getConfiguration().getButton()+" <img src='%1$s'>";
            increase_bottom_join.setText(Html.fromHtml(
                    String.format(buttonHtml, R.drawable.arrow_right_white),
                    new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.valueOf(source);
                            Drawable d = mContext.getResources().getDrawable(id);
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            return d;
                        }
                    }, null));
        }
        // The mask and loading animation cover the video area until startPlayFirstVideo hides
        // them.
        maskingOutView = view.findViewById(R.id.masking_out_view);
        loadingView = view.findViewById(R.id.loading);
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();//获取ImageView背景
        loadingAnimation.start();//播放动画
        ModUtils.setTypeface(mContext,increase_bottom_join,"bold.otf");
        increase_bottom_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same join sequence as the food dialog, using the section's card id and name for
                // both reports.
                WebViewUtils.jumpWebView(mContext, adSportDetailsEntity.getDetail().getConfiguration().getLink());
                SuperPropertiesUtils.joinPlan(adSportDetailsEntity.getModel(),adSportDetailsEntity.getDetail().getSection().getCardId(),adSportDetailsEntity.getDetail().getSection().getName());
                SuperPropertiesUtils.showFoodOrSportDialog(adSportDetailsEntity.getModel(),entryText,adSportDetailsEntity.getDetail().getSection().getCardId(),adSportDetailsEntity.getDetail().getSection().getName(),(int)((System.currentTimeMillis()-enterTime)/1000));
                dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        setSportDialogWindow();
        enterTime=System.currentTimeMillis();
    }

    /**
     * Starts a pass through the sequence: video 0 is prepared and started synchronously on the UI
     * thread, the step text is refreshed, and preparing the other videos is handed to the pool.
     * Runs when the texture becomes available and again after the last video finishes. mContext
     * must be an Activity, or the cast throws ClassCastException.
     */
    private void disposeVideoPlay(){
        initFirstPlayer();
        startPlayFirstVideo();
        refreshSportInfo();
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew((Activity) mContext, true, new ElneriaCallable<Object>() {
            @Override
            public Object run() {
                initNexttPlayer();
                return null;
            }
            @Override
            public void error(Exception e) {

            }
            @Override
            public void duUi(Object t) {

            }
        });
    }

    /**
     * Two-column grid of step names with spacing from dip2px(10f) between cells.
     */
    private void initSportRecyclerView(Context context, RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration(ModUtils.dip2px(mContext,10f)));
        // With nested scrolling off, the grid does not scroll on its own inside its scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Window width is the screen width minus dip2px(15) on each side, the same total inset the
     * content views subtract.
     */
    private void setDialogWindow() {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,15) * 2);
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Same width and animation as setDialogWindow, used by the sport dialog.
     */
    private void setSportDialogWindow() {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext,15) * 2);
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Step names in JSON order for the grid; an empty step list gives an empty grid.
     */
    private ArrayList<String> getActionStringArray(List<AdSportDetailsEntity.DetailBean.SectionBean.StepsBean> stepsBeans) {
        ArrayList<String> list = new ArrayList<>();
        for (AdSportDetailsEntity.DetailBean.SectionBean.StepsBean stepsBean : stepsBeans) {
            list.add(stepsBean.getName());
        }
        return list;
    }

    /**
     * Shows the step at index: its 1-based number and name through the increase_info format string
     * (index 0 fills in 1 and the first name), and its remark below. index must be below the step
     * count, which onVideoPlayCompleted keeps by wrapping.
     */
    private void refreshSportInfo(){
        if(sport_order!=null){
          sport_order.setText( String.format(mContext.getString(R.string.increase_info), (index+1), adSportDetailsEntity.getDetail().getSection().getSteps().get(index).getName()));
        }
        if(sport_number!=null) {
            sport_number.setText(adSportDetailsEntity.getDetail().getSection().getSteps().get(index).getRemark());
        }
    }
    /**
     * Creates the player for video 0 on a new Surface over the texture's current SurfaceTexture.
     * If the texture has no SurfaceTexture yet, it returns before creating anything.
     */
    private void initFirstPlayer(){
        rePlayCount=1;
        surfaceTexture = textureView.getSurfaceTexture();
        if (surfaceTexture == null) {
            return;
        }
        // The previous pass's Surface is released before a new one is made, so one Surface wraps
        // the texture at a time.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        firstPlayer = new MediaPlayer();
        firstPlayer.setSurface(surface);
        firstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // An empty group means resources were already cleared, so the completion is
                // ignored.
                if(group.size()>0){
                    // With a repeat count of 3, the first two completions raise rePlayCount to 2
                    // and 3 and restart; the third matches and moves on.
                    if(rePlayCount==group.get(String.valueOf(currentVideoIndex))){
                        onVideoPlayCompleted(mediaPlayer);
                    }else{
                        rePlayCount++;
                        firstPlayer.start();
                    }
                }
            }
        });
        firstPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ElneriaLog.i("videoTag","onError11111111111");
                // Returning false makes MediaPlayer call the completion listener next, so a failed
                // video counts as one finished play.
                return false;
            }
        });
        // Seeds the chain so the first background-prepared player can be linked after the first video.
        cachePlayer = firstPlayer;
    }
    /**
     * Hides the overlay, then prepares the video at currentVideoIndex, which is 0 on every pass.
     * prepare blocks the UI thread until the source is ready. With an empty queue the overlay is
     * hidden but nothing plays; an IOException is only printed.
     */
    private void startPlayFirstVideo() {
        try {
            maskingOutView.setVisibility(View.GONE);
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            if(VideoListQueue.size()>0){
                firstPlayer.setDataSource(VideoListQueue.get(currentVideoIndex));
                firstPlayer.prepare();
                firstPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    // Prepares the remaining videos and hands each one to the UI thread, which chains it after
    // the previous player or starts it when its turn has already come
    private void initNexttPlayer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 1 because firstPlayer handles video 0; each video is prepared in turn,
                // blocking this thread rather than the UI.
                for (int i = 1; i < VideoListQueue.size(); i++) {
                    nextMediaPlayer = new MediaPlayer();
                    nextMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Runs for chained players, which have no repeat logic of their own
                            // beyond this counter.
                            if(rePlayCount==group.get(String.valueOf(currentVideoIndex))){
                                onVideoPlayCompleted(mediaPlayer);
                            }else{
                                rePlayCount++;
                                // Restarts through currentPlayer, which onVideoPlayCompleted or
                                // the UI runnable below set to this player when its video became
                                // current.
                                currentPlayer.start();
                            }
                        }
                    });
                    nextMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            ElneriaLog.i("videoTag","onError22222222222");
                            return false;
                        }
                    });
                    try {
                        nextMediaPlayer.setDataSource(VideoListQueue.get(i));
                        nextMediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A video that cannot be prepared ends the chain here.
                        nextMediaPlayer.release();
                        nextMediaPlayer = null;
                        break;
                    }
                    // Copies for the posted runnable, since the loop overwrites the
                    // nextMediaPlayer field on its next pass before the runnable may run.
                    final MediaPlayer preparedPlayer = nextMediaPlayer;
                    final int preparedIndex = i;
                    // Chaining and caching run on the UI thread, where the players are played
                    // and released.
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Texture already destroyed: the newly prepared player is released
                            // instead of cached.
                            if (group.isEmpty()) {
                                preparedPlayer.release();
                                return;
                            }
                            // onVideoPlayCompleted leaves currentPlayer null when the next index
                            // had no cached player yet, so this branch starts it as soon as it
                            // arrives.
                            if (preparedIndex == currentVideoIndex && currentPlayer == null) {
                                // The previous video has already finished, so this one starts now.
                                currentPlayer = preparedPlayer;
                                currentPlayer.setSurface(surface);
                                currentPlayer.start();
                            } else if (Integer.valueOf(1).equals(group.get(String.valueOf(preparedIndex - 1)))) {
                                // Chains the players when the previous one plays only once. When the
                                // previous player completes, MediaPlayer starts this one on its own.
                                cachePlayer.setNextMediaPlayer(preparedPlayer);
                            }
                            // cachePlayer always points at the last prepared player, so the next
                            // one links onto it.
                            cachePlayer = preparedPlayer;
                            // Cached under its index so onVideoPlayCompleted can find it; when the
                            // previous step repeats, no link is made and this entry is the only
                            // way the player gets started.
                            playersCache.put(String.valueOf(preparedIndex), preparedPlayer);
                        }
                    });
                }

            }
        }).start();

    }
    /**
     * Moves on after a video has played its full count: resets the counter, advances and wraps
     * index, updates the text, and stops and releases the finished player. After the last video
     * the sequence is rebuilt from video 0 with new players; otherwise the next cached player gets
     * the surface. Example with 3 steps: finishing video 2 moves index 3→0 and currentVideoIndex
     * 2→0, then calls disposeVideoPlay.
     */
    private void onVideoPlayCompleted(MediaPlayer mediaPlayer) {
        rePlayCount=1;
        index++;
        if(index== adSportDetailsEntity.getDetail().getSection().getSteps().size()){
            index=0;
        }
        refreshSportInfo();
        mediaPlayer.stop();
        mediaPlayer.release();
        ElneriaLog.e("videoTag", "currentVideoIndex==" + currentVideoIndex);
        if (currentVideoIndex == adSportDetailsEntity.getDetail().getSection().getSteps().size()-1) {
            currentVideoIndex = 0;
            // The players in the cache have each finished and been released above, so clearing
            // only drops stale entries before the new pass fills it again.
            playersCache.clear();
            disposeVideoPlay();
        } else {
            currentVideoIndex++;
            currentPlayer = playersCache.get(String.valueOf(currentVideoIndex));
            if (currentPlayer != null) {
                currentPlayer.setSurface(surface);
                // A player linked with setNextMediaPlayer is already playing by now, so it is only
                // started when it was not chained.
                if (!currentPlayer.isPlaying()) {
                    currentPlayer.start();
                }
            } else {
                // The background loop has not delivered this player yet; currentPlayer stays null,
                // so its UI runnable will start it on arrival.
                ElneriaLog.i("videoTag", "视频播放完毕..");
            }
        }
    }
    /**
     * Fills the URL queue and repeat map from the steps in order, so index i in both refers to
     * step i; each step's perGroup becomes that video's repeat count.
     */
    private void getVideoUrls() {
        for (int i = 0;i<adSportDetailsEntity.getDetail().getSection().getSteps().size();i++) {
            AdSportDetailsEntity.DetailBean.SectionBean.StepsBean  videoBean= adSportDetailsEntity.getDetail().getSection().getSteps().get(i);
            if(VideoListQueue!=null){
                VideoListQueue.add(videoBean.getVideo().getVideoUrl());
            }
            if(group!=null){
                group.put(String.valueOf(i),videoBean.getPerGroup());
            }
        }
    }
    /**
     * Releases the players the dialog holds and resets the playback collections. Clearing group
     * makes pending UI runnables release their players and makes firstPlayer's completion listener
     * do nothing.
     */
    private void releaseVideoResource(){
        if(firstPlayer!=null){
            firstPlayer.release();
        }
        if(nextMediaPlayer!=null){
            nextMediaPlayer.release();
        }
        if(currentPlayer!=null){
            currentPlayer.release();
        }
        currentPlayer=null;
        if(playersCache!=null){
            for(Map.Entry<String, MediaPlayer> entry : playersCache.entrySet()){
                if(entry.getValue()!=null){
                    entry.getValue().release();
                }
            }
            playersCache.clear();
        }
        if(VideoListQueue!=null){
            VideoListQueue.clear();
        }
        if(group!=null){
            group.clear();
        }
    }
}
