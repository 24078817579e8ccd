/*
 * Binds one visitor measurement row. The constructor looks up the card views, applies fonts, and
 * wires the card and the delete icon to the two listeners passed in. refreshView then fills those
 * views from a VisitorMeasureModel. It also tags the card and the delete icon with the row's
 * HolderEntity, so the shared listeners can tell which row was tapped.
 */
package com.elneria.activity.visitor;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

public class VisitorItemViewHolder  extends RecyclerView.ViewHolder {
	private View itemView;
	public RelativeLayout relative;
	private TextView weightText,weightCompany;
	public ImageView itemDelete;
	private Context mContext;
	private ElneriaApplication app;

	private SimpleDraweeView imageLeft;

	private TextView age,height,fatText,fatCompany;

	private View.OnClickListener listenerRight;

	/**
	 * listenerLeft handles taps on the card and listenerRight handles taps on the delete icon.
	 */
	public VisitorItemViewHolder(Context mContext, View v, View.OnClickListener listenerLeft,View.OnClickListener listenerRight) {
		super(v);
		this.mContext = mContext;
		itemView=v;

		this.app=AppUtil.getApp(this.mContext);

		itemDelete = (ImageView) v.findViewById(R.id.tv_delete);
		relative = (RelativeLayout) v.findViewById(R.id.relative);
		weightText=(TextView)v.findViewById(R.id.weightText);
		fatText=(TextView)v.findViewById(R.id.fatText);

		TextView weight = (TextView) v.findViewById(R.id.weight);
		ModUtils.setTypeface(mContext,weight,"regular.otf");

		fatCompany=(TextView)v.findViewById(R.id.fatCompany);
		weightCompany=(TextView)v.findViewById(R.id.weightCompany);
		age=(TextView)v.findViewById(R.id.age);
		height=(TextView)v.findViewById(R.id.height);
		// Fonts for the number and unit labels are applied only when a non-null context was
		// passed.
		if(this.mContext!=null){
			//阿拉伯数字字体
			ModUtils.setTypeface(this.mContext, weightText, "medium.otf");
			ModUtils.setTypeface(this.mContext, fatText, "medium.otf");
			//汉字字体
			ModUtils.setTypeface(this.mContext, fatCompany, "bold.otf");
			ModUtils.setTypeface(this.mContext, weightCompany, "bold.otf");
			ModUtils.setTypeface(this.mContext, age, "bold.otf");
			ModUtils.setTypeface(this.mContext, height, "bold.otf");
		}

		imageLeft = (SimpleDraweeView) v.findViewById(R.id.imageLeft);
		relative.setOnClickListener(listenerLeft);
		itemDelete.setOnClickListener(listenerRight);

		//添加点击效果
		ModUtils.setHomeCardSelectorShadow(mContext, relative);

	}

	public void refreshView(VisitorMeasureModel vmm, HolderEntity senceSet) {

		// Both clickable views carry the same HolderEntity tag, which the listeners read to
		// identify the row.
		relative.setTag(senceSet);
		itemDelete.setTag(senceSet);

		// Sex code 1 selects one avatar resource, and any other code selects the other.
		if(vmm.getSex() == 1){
			String uri8 = "res:///2131232857";
			imageLeft.setImageURI(Uri.parse(uri8));
		}else{
			String uri8 = "res:///2131232861";
			imageLeft.setImageURI(Uri.parse(uri8));
		}

		// Weight and its unit label are both resolved by NumUtils from the app's current user id
		// and role id, so the number always matches the unit shown.
		weightText.setText(""+NumUtils.changeWeightUnitFloatString(mContext, vmm.getWeight(), app.getUserId_2(), app.getRole_id()));
		weightCompany.setText(NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id()));//kg
		fatText.setText(String.valueOf(vmm.getBodyFat()));
		// Sets the percent unit only when the label does not already show it.
		if(!"%".equals(fatCompany.getText())){
			fatCompany.setText("%");
		}
		// The model's birthday is in yyyy-MM-dd form, e.g. 1990-05-12, which becomes 19900512
		// before DateUtils.getAge computes the age from it.
		String birthday = DateUtils.changeOldTimeStringToNewTimeString(vmm.getBirthday(),"yyyy-MM-dd","yyyyMMdd");
		String age1=DateUtils.getAge(birthday,"yyyyMMdd")+"";
		age.setText(String.format(mContext.getString(R.string.add_visitor_info17), age1));//岁
		// Height is multiplied by 100 and truncated, so 1.725 shows as 172cm inside the
		// add_visitor_info18 format.
		height.setText(String.format(mContext.getString(R.string.add_visitor_info18), ((int) (vmm.getHeight()*100))+"cm"));//cm
	}
}
