/*
 * Same compound item as BodyTypeNewItem, but it inflates bodyble_item_new_old. It reads its label
 * through the BodyTypeNewItem styleable, so both classes share one set of XML attributes. Image
 * and text can be replaced after construction. setYouHere highlights this item within a group of
 * the same class and resets the rest.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;

public class BodyTypeNewOldItem extends RelativeLayout {

	private ImageView iv_bodyitem, iv_bodyitem_here;
	private TextView tv_bodyitem_type;
	View view;
	/**
	 * Skips inflation, which leaves the child views null, so the setters need an instance created
	 * through the attribute constructors.
	 */
	public BodyTypeNewOldItem(Context context) {
		super(context);
	}

	public BodyTypeNewOldItem(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * 自定义的控件，由布局中的文字和图片控件组成，
	 * 属性在attrs.xml里面定义，并在初始化时读取xml里面的值
	 */
	public BodyTypeNewOldItem(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 加载布局
		view = LayoutInflater.from(context).inflate(
				R.layout.bodyble_item_new_old, this);
		// Attributes come from the BodyTypeNewItem styleable rather than one of this class's own.
		// Index 0 is that styleable's first attribute, and recycle must follow the last read.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BodyTypeNewItem, defStyleAttr, 0);
		String bodyItemType = a.getString(0);
		tv_bodyitem_type = (TextView) view.findViewById(R.id.tv_bodyitem_type);
		tv_bodyitem_type.setText(bodyItemType);
		iv_bodyitem = (ImageView) view.findViewById(R.id.iv_bodyitem);
		iv_bodyitem_here = (ImageView) view.findViewById(R.id.iv_bodyitem_here);
		a.recycle();
	}

	public void setImgAndText( int imgId, String text) {
		iv_bodyitem.setImageResource(imgId);
		tv_bodyitem_type.setText(text);
	}
	public void setText( String text) {
		tv_bodyitem_type.setText(text);
	}
	/**
	 * Type 1 gives the _ta selected background and other values give the standard one, while an
	 * unselected item always gets the default.
	 */
	public void setHereImg(boolean isHere,int type) {
		if(isHere){
			if(type==1){
				view.setBackgroundResource(R.drawable.body_type_select_bg_ta);
			}else{
				view.setBackgroundResource(R.drawable.body_type_select_bg);
			}

		}else{
			view.setBackgroundResource(R.drawable.body_type_default_bg);
		}

	}
	/**
	 * 在itemViews中把当前控件标记为"你在这里"，其余恢复默认背景
	 */
	public void setYouHere(BodyTypeNewOldItem[] itemViews, int type) {
		BodyTypeNewOldItem itemView;
		// Resets every item in the array and selects only the one equal to this item, so calling
		// this on the newly chosen item moves the highlight.
		for (int i = 0; i < itemViews.length; i++) {
			itemView = itemViews[i];
			if(equals(itemView)){
				itemView.setHereImg(true,type);
			}else{
				itemView.setHereImg(false,type);
			}
		}
	}
}
