package com.elneria.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.WeightHengTiao;

/**
 * The views of one body-composition row of the weighing reports, looked up once.
 */
public class ViewHolder {
	public TextView tvTitle;
	public TextView shuzhi;
	public TextView textState;
	public TextView unit;
	public RelativeLayout bai_kuang;
	public RelativeLayout hengtiaoRelative;
	public WeightHengTiao hengTiao;
	public ImageView liftImage;
	public ImageView liftImageOne;
	public ImageView jingshiImage;
	public RelativeLayout linear;
	public LinearLayout expandable;
	public HorzhiLine horzhiLine;
	public View tagLine;
	public LinearLayout LinearLayout;
}
