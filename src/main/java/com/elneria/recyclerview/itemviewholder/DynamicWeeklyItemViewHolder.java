/*
 * Binds a weekly-report style card that holds two alternative layouts in one item view: a standard
 * layout in relative and a labelled layout in relative2. Each bind makes exactly one of them
 * visible. Type 69 entries with a tips label get the labelled layout, colored by the property. All
 * others get the standard layout, whose placeholder image depends on whether the type is 70 and on
 * whether the property contains 好 or 坏. Both layouts take the second listener, and the delete icon
 * takes the first.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicWeeklyItemViewHolder extends RecyclerView.ViewHolder {
	// 头部类别
	private TextView item_name;
	// 内容
	private TextView item_text;
	private TextView item_name_state;

	private ImageView itemDelete;

	private Context mContext;
	private RelativeLayout relative;
	private SimpleDraweeView imageLeft;
	private GenericDraweeHierarchy hierarchy;


	/**
	 * Views of the labelled layout; they are filled only in the type 69 branch.
	 */
	private RelativeLayout relative2;
	private TextView item_name_state2;
	private ImageView imageIcon;
	private TextView item_text2;
	private SimpleDraweeView imageLeft2;



	public DynamicWeeklyItemViewHolder(Context mContext, View itemView, View.OnClickListener listener, View.OnClickListener listener2) {
		super(itemView);
		this.mContext = mContext;

		item_name = (TextView) itemView.findViewById(R.id.item_name);
		itemDelete = (ImageView) itemView.findViewById(R.id.tv_delete);
		item_name_state = (TextView) itemView.findViewById(R.id.item_name_state);
		relative = itemView.findViewById(R.id.relative);
		imageLeft = (SimpleDraweeView) itemView.findViewById(R.id.imageLeft);
		item_text = (TextView) itemView.findViewById(R.id.item_text);
		
		// This hierarchy belongs to imageLeft. imageLeft2 keeps its own hierarchy, and each branch
		// sets the placeholder on the view it shows.
		hierarchy = imageLeft.getHierarchy();
		
		itemDelete.setOnClickListener(listener);
		relative.setOnClickListener(listener2);


		relative2 = itemView.findViewById(R.id.relative2);
		item_name_state2 = (TextView) itemView.findViewById(R.id.item_name_state2);
		item_text2 = (TextView) itemView.findViewById(R.id.item_text2);
		imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
		imageLeft2 = (SimpleDraweeView) itemView.findViewById(R.id.imageLeft2);
		
		
		relative2.setOnClickListener(listener2);
		
		ModUtils.setTypeface(mContext, item_name, "medium.otf");
		ModUtils.setTypeface(mContext, item_name_state, "medium.otf");
	}

	public void refrashView(TimeLineEntity timeLine, HolderEntity holder) {
		// Writes the whole entity's toString to the debug log on every bind.
		ElneriaLog.d("---------->", timeLine.toString());
		//如果是周报并且有标签，则进入周报标签的样式
		if(timeLine.getType() == 69  && !timeLine.getTipsLabel().equals("")){
			// Visibility is set both ways in each branch because a reused holder may last have
			// shown the other layout.
			relative.setVisibility(View.GONE);
			relative2.setVisibility(View.VISIBLE);
			
			item_text2.setText(timeLine.getContent());
			item_name_state2.setText(timeLine.getTipsLabel());
			relative2.setTag(holder);
			itemDelete.setTag(holder);
			
			// The labelled layout always gets this same placeholder, whatever the property says.
			imageLeft2.getHierarchy().setPlaceholderImage(R.drawable.home_item_trend_bg_good);
			
			// A property containing 好 gets the #60D473 accent for shadow, bell icon and label
			// color. Anything else, including a null property, gets #FF8093.
			if(timeLine.getProperty() != null && timeLine.getProperty().contains("好")){
				ModUtils.setHomeCardSelectorShadow(mContext, "#60D473", relative2);
				imageIcon.setImageResource(R.drawable.icon_home_bell_good);
				item_name_state2.setTextColor(Color.parseColor("#60D473"));
			}else{
				ModUtils.setHomeCardSelectorShadow(mContext, "#FF8093", relative2);
				imageIcon.setImageResource(R.drawable.icon_home_bell_bad);
				item_name_state2.setTextColor(Color.parseColor("#FF8093"));
			}
			relative2.setTag(holder);
		}else{
			// Here the shadow uses the overload without a color argument.
			ModUtils.setHomeCardSelectorShadow(mContext, relative);
			relative.setVisibility(View.VISIBLE);
			relative2.setVisibility(View.GONE);
			item_name.setText(timeLine.getTitle());
			item_text.setText(timeLine.getContent());
			item_name_state.setText(timeLine.getActionText());
			// Type 70 picks from the holiday set and any other type from the plain set. Within
			// each set 好 is tested before 坏, so a property with both gets the good image. For
			// example, type 70 with property 好运 gives data_server_holiday_good, and type 71 with a
			// null property gives data_server_default.
			if(timeLine.getType() == 70) {
				if(timeLine.getProperty() != null){
					if(timeLine.getProperty().contains("好")){
						hierarchy.setPlaceholderImage(R.drawable.data_server_holiday_good);
					}else if(timeLine.getProperty().contains("坏")){
						hierarchy.setPlaceholderImage(R.drawable.data_server_holiday_bad);
					}else{
						hierarchy.setPlaceholderImage(R.drawable.data_server_holiday_default);
					}
				}else{
					hierarchy.setPlaceholderImage(R.drawable.data_server_holiday_default);
				}
			}else{
				if(timeLine.getProperty() != null){
					if(timeLine.getProperty().contains("好")){
						hierarchy.setPlaceholderImage(R.drawable.data_server_good);
					}else if(timeLine.getProperty().contains("坏")){
						hierarchy.setPlaceholderImage(R.drawable.data_server_bad);
					}else{
						hierarchy.setPlaceholderImage(R.drawable.data_server_default);
					}
				}else{
					hierarchy.setPlaceholderImage(R.drawable.data_server_default);
				}
			}
			// The hierarchy is reinstalled on imageLeft here; the label branch uses imageLeft2's own.
			imageLeft.setHierarchy(hierarchy);
			relative.setTag(holder);
		}
		
		// The delete icon gets the HolderEntity whichever branch ran.
		itemDelete.setTag(holder);
	}
}
