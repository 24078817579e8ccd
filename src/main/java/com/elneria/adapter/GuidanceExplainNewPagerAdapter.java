/*
 * Builds ViewPager pages from a list of GuidanceExplain entries. Each page is inflated fresh,
 * given a background color, an image, a title and up to three content texts, and then added to the
 * container. Which image view is shown depends on whether contentTwo is empty and on whether the
 * title matches a string resource; an extra text appears only for two other title resources. The
 * constructor reads the soft-key size and the phone model once and uses them to shorten the scroll
 * area on two models. getItemPosition makes the pager rebuild every page on notifyDataSetChanged,
 * and releaseMemory evicts entries' images from Fresco's caches.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.model.device.GuidanceExplain;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.ScreenUtils;

import java.util.List;

public class GuidanceExplainNewPagerAdapter extends PagerAdapter {

    private List<GuidanceExplain> data;
    private LayoutInflater inflater;
    private Context context;
    private int width;
    private int navigationBar;
    private String systemModel;

    public GuidanceExplainNewPagerAdapter(Context context, List<GuidanceExplain> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.width = ScreenUtils.getScreenSize(context.getApplicationContext())[0];
        // The context must be a GuidanceExplainNewAct or this cast throws. The result is later
        // subtracted from a height in pixels; 0 means no adjustment.
        navigationBar = ScreenUtils.hasSoftKeys(((GuidanceExplainNewAct)context).getWindowManager());
        // Compared with two exact model strings in instantiateItem.
        systemModel = PhoneUitl.phoneType();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the root's XML layout params are not applied;
        // container.addView below attaches the view.
        View view = inflater.inflate(R.layout.item_guidance_explain_new, null);
        GuidanceExplain guidanceExplain = data.get(position);
        SimpleDraweeView guidanceImage;
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.explain_scrollview);
        // On these models the soft navigation bar overlaps the scroll area
        if (navigationBar > 0) {
            if (systemModel.equals("BLN-AL40") || systemModel.equals("MHA-AL00")) {
                // The scroll view's parent must be a LinearLayout. For example, a height of 1200
                // and a bar of 96 leaves 1104.
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                linearLayoutParams.height = linearLayoutParams.height - navigationBar;
                scrollView.requestLayout();
            }
        }
        // contentTwo not empty selects item_image_one. When it is empty, the title decides:
        // item_image_three for the body circumference string, item_image_two otherwise. In that
        // case title must be non-null, since equals is called on it.
        if (TextUtils.isEmpty(guidanceExplain.contentTwo)) {
            if (!guidanceExplain.title.equals(context.getString(R.string.body_circumference))) {
                guidanceImage = (SimpleDraweeView) view.findViewById(R.id.item_image_two);
            } else {
                guidanceImage = (SimpleDraweeView) view.findViewById(R.id.item_image_three);
            }
        } else {
            guidanceImage = (SimpleDraweeView) view.findViewById(R.id.item_image_one);
        }
        TextView itemTitle = (TextView) view.findViewById(R.id.item_explain_title);
        TextView itemContent = (TextView) view.findViewById(R.id.item_content);
        TextView itemContent_Two = (TextView) view.findViewById(R.id.item_content_two);
        TextView itemContent_three = (TextView) view.findViewById(R.id.item_content_three);
        TextView itemContent_four = (TextView) view.findViewById(R.id.item_content_four);
        ModUtils.setTypeface(context, itemTitle, "regular.otf");
        ModUtils.setTypeface(context, itemContent, "regular.otf");
        // backgroundColor must be non-null and, once trimmed, a color string that Color.parseColor
        // accepts, or the page cannot be built.
        relativeLayout.setBackgroundColor(Color.parseColor(guidanceExplain.backgroundColor.trim()));

        guidanceImage.setImageURI(Uri.parse(guidanceExplain.image.trim()));

        // Only the chosen image view is made visible; the other two keep whatever visibility the
        // layout gives them.
        guidanceImage.setVisibility(View.VISIBLE);
        // With an empty title, itemContent_four is not touched and keeps the layout's visibility
        // and text.
        if (TextUtils.isEmpty(guidanceExplain.title)) {
            itemTitle.setVisibility(View.GONE);
        } else {
            itemTitle.setText(guidanceExplain.title);
            // The resting heart rate page shows itemContent_four with its layout text; the body
            // vitality index page also sets that view's text from a resource.
            if(guidanceExplain.title.equals(context.getString(R.string.resting_heart_rate))){
                itemContent_four.setVisibility(View.VISIBLE);
            }else if(guidanceExplain.title.equals(context.getString(R.string.body_vitality_index))){
                itemContent_four.setVisibility(View.VISIBLE);
                itemContent_four.setText(R.string.heart_yunDong_info);
            }else{
                itemContent_four.setVisibility(View.GONE);
            }
        }
        itemContent.setText(guidanceExplain.content);
        // contentTwo and contentThree each control their own view: visible, with font and text,
        // when non-empty, and gone otherwise.
        if (!TextUtils.isEmpty(guidanceExplain.contentTwo)) {
            itemContent_Two.setVisibility(View.VISIBLE);
            ModUtils.setTypeface(context, itemContent_Two, "regular.otf");
            itemContent_Two.setText(guidanceExplain.contentTwo);
        } else {
            itemContent_Two.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(guidanceExplain.contentThree)) {
            itemContent_three.setVisibility(View.VISIBLE);
            ModUtils.setTypeface(context, itemContent_three, "regular.otf");
            itemContent_three.setText(guidanceExplain.contentThree);
        } else {
            itemContent_three.setVisibility(View.GONE);
        }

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

    /**
     * The URI is trimmed exactly as in instantiateItem, so eviction targets the same keys that
     * were loaded. A null list does nothing.
     */
    public void releaseMemory(List<GuidanceExplain> needReleaser) {
        if(needReleaser != null) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            for(GuidanceExplain entity : needReleaser) {
                imagePipeline.evictFromMemoryCache(Uri.parse(entity.image.trim()));
                imagePipeline.evictFromDiskCache(Uri.parse(entity.image.trim()));
            }
        }
    }

    /**
     * Treats every page as stale so notifyDataSetChanged destroys and recreates them all.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
