/*
 * Prebuilds one ViewPager page per image in the constructor, pairing images[i] with the string
 * resource titles[i], so titles must hold at least as many entries as images. The pages are cached
 * in viewList, and each View serves as both page and key. instantiateItem adds the cached view to
 * the container, isViewFromObject compares by identity, and destroyItem only detaches it, so the
 * same page can be added again later.
 */
package com.elneria.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

/**
 * ViewPager适配器，每页显示一张图片和一段文字
 */
public class AttentionWechatAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private ArrayList<View> viewList;
    private int[] images;
  public AttentionWechatAdapter(Context context,int[] images,int[] titles) {
      this.images = images;
      mInflater = LayoutInflater.from(context);
      viewList = new ArrayList<>(images.length);
      for (int i = 0; i < images.length; i++) {
          // Inflated with no parent because the page is attached to the ViewPager later, in
          // instantiateItem.
          View view =  mInflater.inflate(R.layout.pagerview_attention_wechat_item_layout,null);
          TextView textView = (TextView)view.findViewById(R.id.item_tv);
          ModUtils.setTypeface(context,textView,"medium.otf");
          textView.setText(context.getString(titles[i]));
          SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.item_image);
          simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
          // Builds a Fresco resource URI from the drawable id; FIT_CENTER scales the whole image
          // to fit inside the view.
          Uri uri = Uri.parse("res:///" + images[i]);
          simpleDraweeView.setImageURI(uri);
          viewList.add(view);
      }
  }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }
 public void destroy(){
   destory_viewPager();
 }
 public void destory_viewPager(){
 }
}
