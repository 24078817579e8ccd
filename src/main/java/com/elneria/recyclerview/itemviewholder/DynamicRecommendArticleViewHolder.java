/*
 * Binds a recommended-article card that has a header image, a title, content, an icon, an action
 * line, and a collapsible panel of three choice buttons. The constructor builds a top-rounded
 * image hierarchy, wires the listeners and starts with the panel collapsed. dismissOrShow animates
 * the panel height and keeps isExpand and the arrow icon in step. Clicks on the handler bar toggle
 * the panel. Clicks on a choice button also toggle it, then forward to the btnOnClick listener.
 */
package com.elneria.recyclerview.itemviewholder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicRecommendArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RelativeLayout relative;
    private SimpleDraweeView imgContent;
    private ImageView itemDelete;
    private Context context;
    //推荐文章动作按钮底部布局
    private RelativeLayout handlerLayout;
    private ImageView handlerBtn;
    private TextView availableBtn;
    private TextView unAvailableBtn;
    private TextView disinclineBtn;
    private LinearLayout actionLayout;
    private TextView titleTv;
    private TextView content;
    private TextView actionTv;
    private SimpleDraweeView contentLeftImg;
    /**
     * Holds the btnOnClick constructor argument, not the listenerRight parameter; that parameter
     * is attached to the card instead.
     */
    private View.OnClickListener listenerRight;
    /**
     * Starts true only so that the constructor's call to dismissOrShow(false, ...) differs from it
     * and actually collapses the panel.
     */
    private boolean isExpand = true;
    private int viewHeight;


    public DynamicRecommendArticleViewHolder (Context context, View view, View.OnClickListener listenerLeft, View.OnClickListener listenerRight , View.OnClickListener btnOnClick) {
        super(view);
        this.context = context;
        this.listenerRight = btnOnClick;
        itemDelete = (ImageView) view.findViewById (R.id.tv_delete);
        itemDelete.setOnClickListener (listenerLeft);
        relative = (RelativeLayout) view.findViewById (R.id.relative);
        relative.setOnClickListener (listenerRight);
        imgContent = (SimpleDraweeView) view.findViewById(R.id.img_content);
        float corners = ModUtils.dip2px(context, 5.0f);
        // Rounds only the two top corners by 5dp, so the image sits flush on the card body below
        // it.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setRoundingParams(RoundingParams.fromCornersRadii(corners, corners, 0F, 0F)).

                setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
        imgContent.setHierarchy(hierarchy);
        handlerLayout = view.findViewById(R.id.handler_layout);
        handlerBtn = view.findViewById(R.id.handler_btn);
        availableBtn = view.findViewById(R.id.available);
        unAvailableBtn = view.findViewById(R.id.unavailable);
        disinclineBtn = view.findViewById(R.id.disincline);
        actionLayout = view.findViewById(R.id.action_layout);
        // Full expanded height in pixels; the animation runs between 0 and this value.
        viewHeight = context.getResources().getDimensionPixelSize(R.dimen.recommend_handler_layout_height);
        // With isExpand true this passes false, so the panel collapses over 20ms after a 10ms
        // delay, and every new holder starts closed.
        dismissOrShow(!isExpand, 20);
        titleTv = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        contentLeftImg = view.findViewById(R.id.content_left_img);
        actionTv = view.findViewById(R.id.action);
        ModUtils.setTypeface(context,titleTv,"medium.otf");
        ModUtils.setTypeface(context,content,"medium.otf");
        titleTv.getPaint().setFakeBoldText(true);
        handlerLayout.setOnClickListener(this);
        availableBtn.setOnClickListener(this);
        unAvailableBtn.setOnClickListener(this);
        disinclineBtn.setOnClickListener(this);
    }

    /**
     * Tags the card, the delete icon and the three choice buttons, so whichever listener fires can
     * read the HolderEntity from its view. The panel's open or closed state is not reset here.
     */
    public void refrashView(TimeLineEntity timeLineEntity, HolderEntity holderEntity) {
        relative.setTag (holderEntity);
        itemDelete.setTag (holderEntity);
        availableBtn.setTag (holderEntity);
        unAvailableBtn.setTag (holderEntity);
        disinclineBtn.setTag(holderEntity);
        imgContent.setImageURI(Uri.parse(timeLineEntity.getUrl()));
        titleTv.setText(timeLineEntity.getTitle());
        content.setText(timeLineEntity.getContent());
        contentLeftImg.setImageURI(Uri.parse(timeLineEntity.getIconUrl()));
        // The action text is inserted into a string resource that takes one format argument.
        actionTv.setText(context.getString(R.string.recommend_article_tips_action_content, timeLineEntity.getActionText()));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.handler_layout:
                dismissOrShow(!isExpand, 200);
                break;
            case R.id.available:
            case R.id.unavailable:
            case R.id.disincline:
                // The three choice buttons behave like the handler bar, then hand the click to
                // btnOnClick with the tagged button as its view.
                dismissOrShow(!isExpand, 200);
                listenerRight.onClick(v);
                break;
            default:
                break;
        }

    }

    /**
     * bool is the wanted state; if it already matches, nothing animates or changes. Otherwise the
     * height animates toward the new state after a delay of half the duration, for example 100ms
     * for a 200ms run.
     */
    public synchronized void dismissOrShow(boolean bool, int duration) {
        if(isExpand == bool) {
            return;
        }
        isExpand = bool;
        ValueAnimator valueAnimator;
        if(isExpand) {
            valueAnimator = ValueAnimator.ofFloat(0f, viewHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(viewHeight, 0f);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(duration / 2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofFloat yields Float values; the cast to int truncates, so intermediate heights
                // drop their fraction.
                float height = (Float) valueAnimator.getAnimatedValue();
                setViewHeight(actionLayout, (int) height);
            }
        });
        valueAnimator.start();
        // The arrow updates at once, before the delayed animation even starts.
        handlerBtn.setImageResource(isExpand ? R.drawable.login_thirt_up : R.drawable.login_thirt_down);
    }

    /**
     * Changes the existing layout params in place. requestLayout is what makes the new height take
     * effect, since editing the params alone does not trigger a layout pass.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }

}
