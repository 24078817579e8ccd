/*
 * Binds one settings-group row in a RecyclerView: a group title, a four-column grid of function
 * items, and, for groups whose type is 2, an advertising area with one image ad and a ViewFlipper
 * of text ads. The caller either binds the grid through refresh(RespBean, int,
 * SettingFragmentItemOnClick) or hands over the ad list through refreshTabin, which filters for
 * text ads placed at position 2 with type 1. If there are any, refreshTabin first widens the
 * flipper with an 800 ms width animation and only calls refresh(List, RespBean) when that ends;
 * otherwise it calls it at once. When the flag field is set, refresh then widens the first text
 * ad's label the same way and finishes with a one-second scale-and-rotate shake of that ad's icon.
 */
package com.elneria.recyclerview.itemviewholder.setting;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.adapter.SettingItemAdapter;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.FrescoUtils;
import com.elneria.model.settings.MyAdvertiseModel;
import com.elneria.model.settings.SettingFragmentEntity;
import com.elneria.model.settings.SettingFragmentItemOnClick;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SettingFragmentViewHolder extends RecyclerView.ViewHolder{
    private TextView item_title;
    private View view_line;
    private SettingItemAdapter itemAdapter;
    private XRecyclerView recyclerView;

    private Context mContext;

    /**
     * Holder-owned copy of the ads, cleared and refilled on each refresh so the caller's list is
     * never modified here.
     */
    private List<MyAdvertiseModel> adList;
    private ViewFlipper vf_ad;
    private SimpleDraweeView sd_ad_img;
    private RelativeLayout adv_img_relative;
    /**
     * Last entry passed to either refresh method. The ad refresh only stores it when the group
     * type is 2.
     */
    private SettingFragmentEntity.RespBean settingFragmentEntity;
    private LinearLayout vf_linear;
    private TextView ad_text;
    /**
     * Set to true by refreshTabin and never cleared in this class. After the first refreshTabin
     * call, every ad refresh that has text ads also runs the label width animation.
     */
    private boolean flag;
    /**
     * Finds the row's child views once and sets them up. Both ad containers start hidden, so a row
     * shows no ads until an ad refresh decides otherwise.
     */
    public SettingFragmentViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;

        adList = new ArrayList<>();
        item_title = (TextView) itemView.findViewById(R.id.item_title);
        view_line = itemView.findViewById(R.id.view_line);
        ModUtils.setTypeface(mContext, item_title, "bold.otf");
        adv_img_relative = (RelativeLayout) itemView.findViewById(R.id.adv_img_relative);
        adv_img_relative.setVisibility(View.GONE);
        sd_ad_img = (SimpleDraweeView) itemView.findViewById(R.id.adv_img);
        vf_linear = (LinearLayout) itemView.findViewById(R.id.vf_linear);

        // The same 15 dp radius is used for all four corners of the image ad, and the image is
        // stretched to fill its bounds with FIT_XY.
        float mRad=ModUtils.dip2px(mContext, 15);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(mContext.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(mRad,mRad,mRad,mRad))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY) // or other ScaleType
                .build();

        sd_ad_img.setHierarchy(hierarchy);
        // Height follows width at a 5:1 ratio. For example, a banner 1000 px wide is drawn 200 px
        // tall.
        sd_ad_img.setAspectRatio(5f);
        vf_ad = (ViewFlipper) itemView.findViewById(R.id.vf_ad);
        vf_ad.setVisibility(View.GONE);
        vf_ad.removeAllViews();
        recyclerView = (XRecyclerView)itemView.findViewById(R.id.item_recyclerView);
        // Function items are laid out four per grid row. An eleventh item, for example, starts the
        // third row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

    }

    /**
     * Entry point for ad data. The log prints the ad count, or 0 for a null list. With a non-empty
     * list but a null flipper, nothing is shown or refreshed.
     */
    public void refreshTabin(final List<MyAdvertiseModel> adList, final SettingFragmentEntity.RespBean settingFragmentEntity) {
        ElneriaLog.i("------ad------", (adList != null ? adList.size() : 0)+"");
        flag=true;
        // Clears the stored copy first. refresh(List, RespBean) refills it, either right away or
        // once the flipper animation ends.
        this.adList.clear();
        if (adList != null && adList.size() > 0) {
            List<MyAdvertiseModel> text_list=new ArrayList<>();
            for(int i=0;i<adList.size();i++){
                // A text ad here means an entry at position 2 with type 1. Image ads are not
                // counted, so a list with only image ads takes the direct refresh path.
                if(adList.get(i).getAdPosition()==2&&adList.get(i).getAdType()==1){
                    text_list.add(adList.get(i));
                }
            }
            if(vf_ad!=null){
                if(text_list.size()>0){
                    vf_ad.setVisibility(View.VISIBLE);
                    vf_ad.removeAllViews();
                    // The flipper is made visible and emptied before it grows. Its children are
                    // filled only when the animation ends, so the text appears after the widening
                    // finishes.
                    openAnim(vf_ad,adList,settingFragmentEntity);
                }else{
                    vf_ad.setVisibility(View.GONE);
                    vf_ad.removeAllViews();
                    refresh(adList, settingFragmentEntity);
                }
            }
        }else{
            // With no ads, only the two ad containers are hidden. vf_linear, the title and the
            // grid keep whatever an earlier bind left in them.
            if(vf_ad!=null){
                vf_ad.removeAllViews();
                vf_ad.setVisibility(View.GONE);
            }
            if(adv_img_relative!=null){
                adv_img_relative.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the width animation on the given view and hands the ad list and group entry on, so the
     * ad refresh happens when the animation ends.
     */
    private void openAnim(View view, List<MyAdvertiseModel> adList, SettingFragmentEntity.RespBean respBean) {
        int[] screenSize = ScreenUtils.getScreenSize(mContext);
        // The target width is the screen width minus 50 dp. For example, on a 1080 px screen where
        // dip2px returns 150, the width goes from 20 to 930 px.
        ValueAnimator dropAnimator = createDropAnimator(view, screenSize[0]-ModUtils.dip2px(mContext,50), adList, respBean);
        dropAnimator.setDuration(800);
        dropAnimator.start();
    }

    /**
     * Same width animation without any data. Clears any running view animation first, and its end
     * hook shakes the first flipper child's icon.
     */
    private void openAnim(View view) {
        view.clearAnimation();
        int[] screenSize = ScreenUtils.getScreenSize(mContext);
        ValueAnimator dropAnimator = createDropAnimator(view, screenSize[0]-ModUtils.dip2px(mContext,50));
        dropAnimator.setDuration(800);
        dropAnimator.start();
    }

    /**
     * Builds an integer animator that rewrites the view's layout width on each frame. It requires
     * the view to already have LayoutParams, because getLayoutParams is dereferenced without a
     * check.
     */
    private ValueAnimator createDropAnimator(final View v, int end, final List<MyAdvertiseModel> adList, final SettingFragmentEntity.RespBean respBean) {
        // The width always starts from 20 px, whatever the view's current width is.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(20, end);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = value;
            v.setLayoutParams(layoutParams);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the ad refresh runs only if the flipper still exists. Because
                // onAnimationEnd also fires after a cancel, a cancelled animation still triggers
                // the refresh.
                if(vf_ad!=null){
                    vf_ad.clearAnimation();
                    refresh(adList, respBean);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    /**
     * Variant used on a text-ad label. Instead of refreshing, its end listener looks up the icon
     * in the flipper's first child.
     */
    private ValueAnimator createDropAnimator(final View v, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(20, end);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = value;
            v.setLayoutParams(layoutParams);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each step of the lookup is null-checked, so an empty flipper or a child without
                // an icon view simply skips the shake.
                if(vf_ad!=null&&vf_ad.getChildAt(0)!=null&&vf_ad.getChildAt(0).findViewById(R.id.iv_ad)!=null){
                    vf_ad.getChildAt(0).findViewById(R.id.iv_ad).clearAnimation();
                    // The icon shrinks to 90% and grows to 110% while rotating up to 10 degrees
                    // either way.
                    float sxs = 0.9f;
                    float sxb = 1.1f;
                    float sxr = 10f;
                    long sxo = 1000;//动画周期，毫秒
                    startShakeByPropertyAnim(vf_ad.getChildAt(0).findViewById(R.id.iv_ad), sxs, sxb, sxr, sxo);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    /**
     * Plays a single-run property animation that pulses the view's scale and wobbles its rotation
     * over the given duration. A null view is ignored.
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleBig, float shakeDegrees, long duration) {

        if (view == null)
            return;

        // The scale keyframes fall at quarters of the duration. With 1000 ms, scale is 1 at 0 ms,
        // 0.9 at 250 ms, 1.1 at 500 and 750 ms, and back to 1 at 1000 ms. X and Y use identical
        // frames, so the icon keeps its aspect.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleBig),
                Keyframe.ofFloat(.75f, scaleBig),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleBig),
                Keyframe.ofFloat(.75f, scaleBig),
                Keyframe.ofFloat(1f, 1f)
        );

        // Rotation flips sign every tenth of the duration, nine swings of the given angle,
        // starting and ending at 0 so the view rests upright.
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f)
        );


        // X scale, Y scale and rotation are combined into one animator so all three stay in step
        // on the same timeline.
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, pvhSX, pvhSY, pvhR);
        oa.setDuration(duration);
        oa.start();

    }

    /**
     * Binds the grid part of the row. It returns early without a context. Otherwise it empties the
     * flipper, sets the title and installs a fresh adapter, so the previous bind's items and click
     * listener are dropped.
     */
    public void refresh(SettingFragmentEntity.RespBean settingFragmentEntity, int items_size, SettingFragmentItemOnClick itemOnClick) {
        if(mContext==null){
            return;
        }
        vf_ad.removeAllViews();
        this.settingFragmentEntity=settingFragmentEntity;
        if(settingFragmentEntity.getPosition() == items_size-1){
            view_line.setVisibility(View.INVISIBLE);
        }else{
            view_line.setVisibility(View.INVISIBLE);
        }
        item_title.setText(settingFragmentEntity.getGroupTitle());
        itemAdapter = new SettingItemAdapter(mContext);
        itemAdapter.setData(settingFragmentEntity.getFunctionList());
        itemAdapter.setmOnItemClickListener(itemOnClick);
        // Gives the adapter the group's position so item clicks can be tied back to this group.
        itemAdapter.setParentPosition(settingFragmentEntity.getPosition());
        recyclerView.setAdapter(itemAdapter);
    }
    /**
     * Builds the ad area for a group entry. Only groups of type 2 show ads, and any other type
     * hides the flipper, the image container and vf_linear.
     */
    public void refresh(List<MyAdvertiseModel> adList, SettingFragmentEntity.RespBean settingFragmentEntity) {
        if(mContext==null){
            return;
        }
        // Emptying the flipper first keeps repeated refreshes from stacking duplicate text-ad
        // children.
        vf_ad.removeAllViews();
        if(settingFragmentEntity.getGroupType() == 2){
            this.settingFragmentEntity=settingFragmentEntity;
            vf_linear.setVisibility(View.VISIBLE);
            this.adList.clear();
            if (adList != null && adList.size() > 0) {
                this.adList.addAll(adList);
                List<MyAdvertiseModel> text_list=new ArrayList<>();
                List<MyAdvertiseModel> img_list=new ArrayList<>();
                // Splits ads placed at position 2 by type: 1 for text, 0 for image. Entries with
                // other positions or types are dropped.
                for(int i=0;i<this.adList.size();i++){
                    if(this.adList.get(i).getAdPosition()==2){
                        if(this.adList.get(i).getAdType()==1){
                            text_list.add(this.adList.get(i));
                        }
                        if(this.adList.get(i).getAdType()==0){
                            img_list.add(this.adList.get(i));
                        }
                    }
                }
                // Every image ad is applied in turn to the same view, so the last entry decides
                // the outcome. For example, with ads [valid, empty image], the container ends
                // hidden, while [empty image, valid] shows the second one.
                if(img_list.size()>0){
                    for(int i=0;i<img_list.size();i++){
                        if(img_list.get(i)!=null && !TextUtils.isEmpty(img_list.get(i).getImage())){
                            if(sd_ad_img!=null){
                                FrescoUtils.loadImageGif(img_list.get(i).getImage(), sd_ad_img);
                            }
                            if(vf_ad!=null){
                                // Hides the flipper while an image ad is being set. A later text
                                // ad makes it visible again.
                                vf_ad.setVisibility(View.GONE);
                            }
                            final String jump=img_list.get(i).getLink();
                            final String aid=String.valueOf(img_list.get(i).getId());
                            final String aname=img_list.get(i).getName();
                            final String acontent=img_list.get(i).getContent();
                            // The tracking URL includes the current time in seconds, so each
                            // refresh reports a different URL for the same ad.
                            final String url= WebViewUtils.createUrl(AppUtil.getApp(mContext), jump, System.currentTimeMillis() / 1000);
                            // A display event is sent for every valid image ad processed on every
                            // refresh, not just once per ad.
                            SuperPropertiesUtils.adDisplay(7, "健康服务-图片广告", aid, aname, acontent, url);
                            if(adv_img_relative!=null){
                                adv_img_relative.setVisibility(View.VISIBLE);
                            }
                            if(sd_ad_img!=null){
                                // Clicks only do something when the ad has a link. The cast needs
                                // the constructor's context to be an Activity, or the click throws
                                // ClassCastException.
                                sd_ad_img.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(jump)) {
                                            SuperPropertiesUtils.viewAd(7, "健康服务-图片广告", aid, aname, acontent, url);
                                            WebViewUtils.jumpToWebViewAct((Activity) mContext, jump);
                                        }
                                    }
                                });
                            }
                        }else{
                            if(adv_img_relative!=null){
                                adv_img_relative.setVisibility(View.GONE);
                            }
                            if(vf_ad!=null){
                                vf_ad.setVisibility(View.GONE);
                            }
                        }

                    }
                }else{
                    if(adv_img_relative!=null){
                        adv_img_relative.setVisibility(View.GONE);
                    }
                    if(vf_ad!=null){
                        vf_ad.setVisibility(View.GONE);
                    }
                }
                // Each non-null text ad becomes one flipper child, in list order. A null entry
                // hides the flipper, but a later non-null entry shows it again.
                if(text_list.size()>0){
                    for(int i=0;i<text_list.size();i++){
                        if(text_list.get(i)!=null){
                            if(vf_ad!=null){
                                vf_ad.setVisibility(View.VISIBLE);
                            }
                            // Inflated without a parent, so the view gets its layout params only
                            // when addView attaches it to the flipper.
                            View vf_text = View.inflate(mContext, R.layout.item_ad_text_layout, null);
                            ImageView iv_ad = (ImageView) vf_text.findViewById(R.id.iv_ad);
                            TextView add_text = (TextView) vf_text.findViewById(R.id.add_text);
                            // Without an icon URL the default notice drawable is used. With one,
                            // Glide shows that drawable as a placeholder until the image loads.
                            if(!TextUtils.isEmpty(text_list.get(i).getContentIcon())){
                                Glide.with(mContext).load(text_list.get(i).getContentIcon()).placeholder(R.drawable.message_notice).into(iv_ad);
                            }else{
                                iv_ad.setImageResource(R.drawable.message_notice);
                            }
                            if(!TextUtils.isEmpty(text_list.get(i).getContent())){
                                add_text.setText(text_list.get(i).getContent());
                            }else{
                                // An empty content string is set explicitly, so a label never
                                // keeps text left from an earlier inflate.
                                add_text.setText("");
                            }
                            vf_ad.addView(vf_text);
                            final String jump=text_list.get(i).getLink();
                            final String aid=String.valueOf(text_list.get(i).getId());
                            final String aname=text_list.get(i).getName();
                            final String acontent=text_list.get(i).getContent();
                            final String url= WebViewUtils.createUrl(AppUtil.getApp(mContext), jump, System.currentTimeMillis() / 1000);
                            // A display event with code 6 is sent for each text ad, and a click
                            // sends the matching view event with the same values before opening
                            // the link.
                            SuperPropertiesUtils.adDisplay(6, "健康服务-文字广告", aid, aname, acontent, url);
                            vf_text.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(jump)) {
                                        SuperPropertiesUtils.viewAd(6, "健康服务-文字广告", aid, aname, acontent, url);
                                        WebViewUtils.jumpToWebViewAct((Activity) mContext, jump);
                                    }
                                }
                            });
                        }else{
                            if(vf_ad!=null){
                                vf_ad.setVisibility(View.GONE);
                            }
                        }
                    }
                    if(flag){
                        if(vf_ad!=null){
                            // Animates the label of the first flipper child, which is the first
                            // text ad added above. Its end hook then shakes that child's icon.
                            openAnim(vf_ad.getChildAt(0).findViewById(R.id.add_text));
                        }

                    }
                }else{
                    if(vf_ad!=null){
                        vf_ad.setVisibility(View.GONE);
                    }
                }
            }else {
                // An empty or null ad list hides the whole ad block, including vf_linear, for this
                // group.
                vf_ad.removeAllViews();
                vf_ad.setVisibility(View.GONE);
                adv_img_relative.setVisibility(View.GONE);
                vf_linear.setVisibility(View.GONE);
            }
        }else{
            vf_ad.setVisibility(View.GONE);
            adv_img_relative.setVisibility(View.GONE);
            vf_linear.setVisibility(View.GONE);
        }
    }
}
