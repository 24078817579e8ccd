/*
 * Pages a list of GuidanceExplain entries in a ViewPager, inflating one view per position with a
 * full-width image, a title and HTML-formatted content. The image goes through a Fresco controller
 * with a placeholder and rounded corners. The screen width is read once in the constructor, so
 * later size changes do not reach this adapter. releaseMemory evicts the given entries' images
 * from memory and disk caches, and getItemPosition forces every page to be rebuilt on
 * notifyDataSetChanged.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.model.device.GuidanceExplain;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.widget.textview.JustifyTextView;

import java.util.List;

public class GuidanceExplainPagerAdapter extends PagerAdapter {

    private List<GuidanceExplain> data;
    private LayoutInflater inflater;
    private Context context;
    private int width;

    public GuidanceExplainPagerAdapter(Context context, List<GuidanceExplain> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // The first element of the screen size is the width in pixels, used to stretch every image
        // across the page.
        this.width = ScreenUtils.getScreenSize(context.getApplicationContext())[0];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_guidance_explain, null);
        SimpleDraweeView guidanceImage = (SimpleDraweeView) view.findViewById(R.id.item_image);
        TextView itemTitle = (TextView) view.findViewById(R.id.item_explain_title);
        JustifyTextView itemContent = (JustifyTextView) view.findViewById(R.id.item_content);
        ModUtils.setTypeface(context, itemTitle, "regular.otf");
        ModUtils.setTypeface(context, itemContent, "regular.otf");
        GuidanceExplain guidanceExplain = data.get(position);
        // The image's parent must be a RelativeLayout for this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)guidanceImage.getLayoutParams();
        layoutParams.width = width;
        guidanceImage.setLayoutParams(layoutParams);
        // The hierarchy is changed in place (placeholder, then rounding) and set back on the view
        // before the controller.
        GenericDraweeHierarchy hierarchy = guidanceImage.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.default_image);
        // Passing the view's current controller lets Fresco reuse it instead of building
        // everything anew for each load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(guidanceExplain.image))
                .setOldController(guidanceImage.getController()).build();
        RoundingParams roundingParams = new RoundingParams();
        // A corner radius of 5 dp, converted to pixels.
        roundingParams.setCornersRadius(ModUtils.dip2px(context, 5));
        hierarchy.setRoundingParams(roundingParams);
        guidanceImage.setHierarchy(hierarchy);
        guidanceImage.setController(controller);
        itemTitle.setText(guidanceExplain.title);
        // content is parsed as HTML, so its tags appear as styled text instead of literal markup.
        itemContent.setText(Html.fromHtml(guidanceExplain.content));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void releaseMemory(List<GuidanceExplain> needReleaser) {
        if(needReleaser != null) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            for(GuidanceExplain entity : needReleaser) {
                // The URIs are not trimmed here, matching how instantiateItem parsed them, so the
                // cache keys are the same.
                imagePipeline.evictFromMemoryCache(Uri.parse(entity.image));
                imagePipeline.evictFromDiskCache(Uri.parse(entity.image));
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
