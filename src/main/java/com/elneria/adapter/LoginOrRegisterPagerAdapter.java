package com.elneria.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro pages of the sign-in screen: page i shows images[i] over the title text1[i] and, where
 * there is one, the line text2[i].
 */
public class LoginOrRegisterPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] images;
    private int[] text1;
    private int[] text2;
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    public LoginOrRegisterPagerAdapter(Context context, int[] images, int[] text1, int[] text2) {
        this.context = context;
        this.images = images;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(images[position]);
        imageViews.add(imageView);
        page.addView(imageView);
        TextView title = new TextView(context);
        title.setText(text1[position]);
        page.addView(title);
        if (position < text2.length) {
            TextView text = new TextView(context);
            text.setText(text2[position]);
            page.addView(text);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Lets go of the page images when the screen closes.
     */
    public void destroy() {
        for (ImageView imageView : imageViews) {
            imageView.setImageDrawable(null);
        }
        imageViews.clear();
    }
}
