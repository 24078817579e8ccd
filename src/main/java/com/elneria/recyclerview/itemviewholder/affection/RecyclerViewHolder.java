/*
 * Abstract base for affection-list rows that binds the parts they share: the CustomPicText header,
 * the follow button, the optional recommendation title, the praise checkbox, and the comment and
 * praise counts. Subclasses call refrashView first and then bind their own views. Author data and
 * counts come from the entity's concrete type. The praise state is written into the
 * caller-supplied mCheckStates array by adapter position, then read back to check the box and
 * color the count. Tags on the item view and checkbox carry the HolderEntity to the listeners
 * attached in the constructor.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.LongSentenceEntity;
import com.elneria.model.community.ProfileDynamicEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.textview.CustomPicText;

public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder{

	private Context mContext;

	protected ElneriaApplication app;
	private TextView criticism_text;
	private TextView point_count;

	private CheckBox check_box_point;

	/**
	 * Praise state per adapter position, shared with the code that created this holder;
	 * refrashView writes the current row's entry on every bind.
	 */
	private SparseBooleanArray mCheckStates;

	private View v;

	protected CustomPicText customPicText;

	private LinearLayout item_title_layout;
	private TextView item_title;

	public RecyclerViewHolder(SparseBooleanArray mCheckStates, Context mContext, View v, CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
							  View.OnClickListener onDynTextClickListener,
							  View.OnClickListener onHeadClickListener) {
		super(v);
		this.mContext = mContext;
		this.mCheckStates = mCheckStates;
		app = AppUtil.getApp(mContext);
		this.v = v;

		check_box_point = (CheckBox) v.findViewById(R.id.check_box_point);
        check_box_point.setOnCheckedChangeListener(onCheckedChangeListener);
		criticism_text = (TextView) v.findViewById(R.id.criticism_text);
		point_count = (TextView) v.findViewById(R.id.point_count);
        customPicText = (CustomPicText) v.findViewById(R.id.itemTop);

		item_title_layout = (LinearLayout) v.findViewById(R.id.item_title_layout);
		item_title = (TextView) v.findViewById(R.id.item_title);

		// The header's head and text click listeners are set once here; setHeadHolder in
		// refrashView supplies the row for each bind.
		customPicText.setHeadOnClick(onHeadClickListener);
		customPicText.setDynTextOnClick(onDynTextClickListener);
	}

	public void refrashView(AffectionBaseEntity entity, HolderEntity holderEntity){

		// Tags are set before setChecked below, so if that call fires the check-change listener,
		// the checkbox tag already names this row.
		v.setTag(holderEntity);
		check_box_point.setTag(holderEntity);

		customPicText.setHeadHolder(holderEntity);

		// The title bar appears only on a recommended entity whose getPosition() is 1; every other
		// row hides it.
		if(entity.isRecommend()){
			if(entity.getPosition()==1){
				item_title_layout.setVisibility(View.VISIBLE);
				item_title.setText(entity.getRecommentString() != null ? entity.getRecommentString() : "");
			}else{
				item_title_layout.setVisibility(View.GONE);
			}
		}else{
			item_title_layout.setVisibility(View.GONE);
		}


        customPicText.setIconImageShow(entity.getUserType()==1);

		//0 "未关注";1 "已关注"  2 "互相关注"

        if(entity.isRecommend()){

            customPicText.getAffectBt().setVisibility(View.VISIBLE);
            switch (entity.getRelationship()) {
                case 0:
                    customPicText.getAffectBt().setText("关注");
                    customPicText.getAffectBt().setBackgroundResource(R.drawable.button_attention_bg_shape);
                    break;
                case 1:
                    customPicText.getAffectBt().setText("已关注");
                    customPicText.getAffectBt().setBackgroundResource(R.drawable.button_followed_bg_shape);
                    break;
                case 2:
                    customPicText.getAffectBt().setText("互相关注");
                    customPicText.getAffectBt().setBackgroundResource(R.drawable.button_followed_bg_shape);
                    break;
            }

        }else{
            customPicText.getAffectBt().setVisibility(View.GONE);
        }

		// Declared final and left unassigned so the compiler checks that every branch below sets
		// all three.
		final int point;
		final int comment;
		final boolean isPraise;

		int type = holderEntity.getType();

		//动态类型 1普通，2文章
		switch (type) {
			case 1:
				customPicText.getDynExpand().setType(1);
				break;
			case 2:
				customPicText.getDynExpand().setType(2);
				break;
            default:
                customPicText.getDynExpand().setType(1);
                break;
		}


		if(entity instanceof LongSentenceEntity){
			LongSentenceEntity dynamicEntity =  (LongSentenceEntity) entity;

			point = dynamicEntity.getPraise();
			comment =dynamicEntity.getComment();
			isPraise =dynamicEntity.isIsPraise();
			customPicText.setImageUrl(app, dynamicEntity.getHeadUrl(), dynamicEntity.getSex());
			customPicText.setNickNameText(dynamicEntity.getShowNmae());
			customPicText.setDateString(dynamicEntity.getDateString());
			customPicText.getDynExpand().setTypeID(dynamicEntity.getId());

		}else if(entity instanceof ProfileDynamicEntity){
			ProfileDynamicEntity profileDynamicEntity =  (ProfileDynamicEntity) entity;
			point = profileDynamicEntity.getPraise();
			comment =profileDynamicEntity.getComment();
			isPraise =profileDynamicEntity.isIsPraise();
			customPicText.setImageUrl(app, profileDynamicEntity.getHeadUrl(), profileDynamicEntity.getSex());
			customPicText.setNickNameText(profileDynamicEntity.getAuthorName());
			customPicText.setDateString(profileDynamicEntity.getDateString());
			customPicText.getDynExpand().setTypeID(profileDynamicEntity.getItemId());

		}else if(entity instanceof StudentDynamicBean.RecordListBean){
			StudentDynamicBean.RecordListBean.CheckInBean studentBean =  ((StudentDynamicBean.RecordListBean) entity).getCheckIn();
			if(studentBean !=null){
				point = studentBean.getPraise();
				comment = studentBean.getComment();
				isPraise = studentBean.isIsPraise();
				customPicText.setImageUrl(app, studentBean.getHeadPortraitUrl(), studentBean.getSex());
				customPicText.setNickNameText(studentBean.getName());
				customPicText.setDateString(studentBean.getDateString());
			}else{
				point = 0;
				comment = 0;
				isPraise = false;
			}

		}else{
			point = 0;
			comment = 0;
			isPraise = false;

		}


		// Written and then read back right away, so the checkbox and the count color always follow
		// this entity's isPraise.
		mCheckStates.put(holderEntity.getPosition(), isPraise);

        // Counts under 1000, including negatives, are shown as-is. For example, 1500 passes 1.5f
        // to ModUtils.caclutSaveOnePoint and fills prfile_article_read_count3, and 25000 passes
        // 2.5f and fills prfile_article_read_count4.
        if (comment < 1000) {
            criticism_text.setText(""+comment);
        }else if(comment >= 1000 && comment < 10000){
            criticism_text.setText(String.format(mContext.getString(R.string.prfile_article_read_count3), "" + ModUtils.caclutSaveOnePoint(comment / 1000f)));
        } else {
            criticism_text.setText(String.format(mContext.getString(R.string.prfile_article_read_count4), "" + ModUtils.caclutSaveOnePoint(comment / 10000f)));
        }

		// The flag is set on the holder entity before setChecked, so it is already in place when
		// CompoundButton calls the listener for a changed state.
		holderEntity.setCodeSetting(true);
        check_box_point.setChecked(mCheckStates.get(holderEntity.getPosition()));
        if(mCheckStates.get(holderEntity.getPosition())){
            point_count.setTextColor(Color.parseColor("#FFB654"));
        }else{
            point_count.setTextColor(Color.parseColor("#6D747E"));
        }


        // Same thresholds as the comment count above: 999 stays 999, 4200 becomes 4.2f with
        // prfile_article_read_count3, and 12000 becomes 1.2f with prfile_article_read_count4.
        if (point < 1000) {
	        	point_count.setText(point+"");
		}else if(point >= 1000 && point < 10000){
			point_count.setText(String.format(mContext.getString(R.string.prfile_article_read_count3), "" + ModUtils.caclutSaveOnePoint(point / 1000f)));
		} else {
			point_count.setText(String.format(mContext.getString(R.string.prfile_article_read_count4), "" + ModUtils.caclutSaveOnePoint(point / 10000f)));
		}

	}

}
