/*
 * Pages through a fixed list of prebuilt views. On creation each page gets its image and its
 * message from the arrays at the same index. The boolean overloads walk every page and switch the
 * text colour, or the backgrounds of the text and the huizhang image, and then ask the pager to
 * refresh. Every page view must contain pagerTwo_text and huizhang, and the images and messages
 * arrays must be at least as long as viewList.
 */
package com.elneria.v2.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;

import java.util.List;

public class SharePagerAdapter extends PagerAdapter {

	
	List<View> viewList;
	List<String> list;
	int[] images;//图片id
	String[] messages;//说明文字描述
	Context mContext;
	private ElneriaApplication app;
	/**
	 * Page i uses viewList[i], images2[i] and messages2[i].
	 */
	public SharePagerAdapter(List<View> viewList, int[] images2,String [] messages2,Context context) {
		super();
		this.viewList = viewList;
		this.images=images2;
		this.messages=messages2;
		this.mContext=context;
		app = (ElneriaApplication) context.getApplicationContext();
	}
	
	/**
	 * Holds the value last passed to setTextColor; the other methods do not read it.
	 */
	private boolean flag=true;
	@Override
	public int getCount() {
		return viewList.size();
	}
	 @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
         // The same view instance is removed, so instantiateItem can add it again when the page
         // comes back.
         container.removeView(viewList.get(position));
     }
	 /**
	  * This calls the boolean overload below, which recolours the text on every page.
	  */
	 public void setTextColor(boolean b){
		 flag=b;
		 notifyDataSetChanged(flag);
	 }
	 /**
	  * True makes every page's text black (#000000) and false makes it white (#ffffff). All pages
	  * change, including those not attached at the moment.
	  */
	 public void notifyDataSetChanged(boolean b) {
		 for(int i=0;i<viewList.size();i++){
			 View view=viewList.get(i);
			 TextView text2=(TextView)view.findViewById(R.id.pagerTwo_text);
			 if(b){
				 text2.setTextColor(Color.parseColor("#000000"));
			 }else{
				 text2.setTextColor(Color.parseColor("#ffffff"));
			 }
		 }
		 super.notifyDataSetChanged();
	 }
	 
	 /**
	  * True removes the backgrounds of both the text and the huizhang image; false gives both the
	  * background_xuanxian drawable.
	  */
	 @SuppressLint("NewApi")
		@TargetApi(16)
	public void notifyDataSetChanged2(boolean b) {
		 for(int i=0;i<viewList.size();i++){
			 View view=viewList.get(i);
			 TextView text2=(TextView)view.findViewById(R.id.pagerTwo_text);
			 ImageView huizhangImage2=(ImageView)view.findViewById(R.id.huizhang);
			 if(b){
				 text2.setBackgroundDrawable(null);
				 huizhangImage2.setBackgroundDrawable(null);
			 }else{
				 huizhangImage2.setBackgroundResource(R.drawable.background_xuanxian);
				 text2.setBackgroundResource(R.drawable.background_xuanxian);
			 }
		 }
		 super.notifyDataSetChanged();
	 }
	 @Override
     public Object instantiateItem(ViewGroup container, int position) {
         container.addView(viewList.get(position));
         View view=viewList.get(position);
         TextView text=(TextView)view.findViewById(R.id.pagerTwo_text);
         ImageView huizhangImage2=(ImageView)view.findViewById(R.id.huizhang);
         huizhangImage2.setImageResource(images[position]);
         text.setText(messages[position]);
         //将说明文字居中
         text.setGravity(Gravity.CENTER_HORIZONTAL);
         ElneriaLog.i("elneria","----text==="+messages[position]);
         return viewList.get(position);
     } 
	 /**
	  * Left and top margins come from the arguments, while bottom and right are fixed at -250;
	  * wight and height become the width and height of the params.
	  */
	 public RelativeLayout.LayoutParams getlayoutParamsText(int left,int top,int wight,int height){
		 RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(wight, height);
		 layoutParams.leftMargin=left;
         //margins 左边             
         layoutParams.topMargin=top;
         //margins 上边          
        layoutParams.bottomMargin=-250;
        //margins 下边
         layoutParams.rightMargin=-250;
        // margins  右边         
         return layoutParams;
	 }
	 
	 @Override
	 public boolean isViewFromObject(View view, Object object) {
		 return view == object;
	 }

}
