/*
 * Feeds an ExpandableListView with one day's training plan. Each group is a WeekGroup, and each
 * child is a WeekAction from that group's list. A group of type 0 renders as a titled section with
 * its time, an expand arrow and connecting line pieces. Any other type renders as a tappable
 * question row that opens a dialog built by BurnDialogFactory. The adapter keeps the day's group
 * list and changes it itself: it removes a trailing type 1 group when that dialog is dismissed,
 * then calls notifyDataSetChanged. PlanPagerAdapter.addLebel appends such a group to the list it
 * gets from the same day's getListEntity() and notifies this adapter.
 */
package com.elneria.burncamp.sportplan;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.burncamp.BurnDialogFactory;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.PlayListEntity;
import com.elneria.model.WeekListEntity;

import java.util.ArrayList;

public class PlanListAdapter extends BaseExpandableListAdapter{
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Keeps the list object read from dayEntity.getListEntity().list, not a copy, so removing from
	 * it here also changes that object.
	 */
	private final ArrayList<WeekListEntity.WeekGroup> groupList;
	public PlanListAdapter(Context context, PlayListEntity.DayEntity dayEntity){
		this.context=context;
		inflater = LayoutInflater.from(context);
		groupList=dayEntity.getListEntity().list;
	}
	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).list.size();
	}

	@Override
	public WeekListEntity.WeekGroup getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public WeekListEntity.WeekGroup.WeekAction getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).list.get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds() returning false; child ids repeat
	 * across groups.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final WeekListEntity.WeekGroup groupEntity=getGroup(groupPosition);
		// Type 0 is an ordinary training block; every other type goes to the question-row branch.
		if(groupEntity.type==0){//训练普通模块
			groupViewHolder holder = null;
			// Question rows never get a tag, so a recycled question view fails this check and a
			// fresh item_group is inflated instead of casting the wrong holder.
			if(convertView!=null && convertView.getTag()!=null){
				holder = (groupViewHolder) convertView.getTag();
			}else{
				convertView= inflater.inflate( R.layout.item_group, null);
				holder = new groupViewHolder();
				holder.tvgroupname = (TextView) convertView.findViewById(R.id.tv_group_name);
				holder.linecover = convertView.findViewById(R.id.line_cover);
				holder.line_cover_bottom = convertView.findViewById(R.id.line_cover_bottom);
				holder.bottom_line= convertView.findViewById(R.id.bottom_line);
				holder.tvgrouptime = (TextView) convertView.findViewById(R.id.tv_group_time);
				holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
				// Typefaces are applied once, when the holder is built, and carry over to every
				// rebind of a recycled view.
				TextUtils.setTypeface(context, holder.tvgroupname,"regular.otf");
				TextUtils.setTypeface(context, holder.tvgrouptime,"regular.otf");
				convertView.setTag(holder);
			}
			holder.tvgroupname.setText(groupEntity.name);
			// The number is joined to the localized minute suffix, e.g. time 15 gives "15"
			// followed by that string.
			holder.tvgrouptime.setText(groupEntity.time+context.getString(R.string.w_minute));
			// An expanded group shows the up arrow and hides its own bottom line, because the last
			// child row below draws one.
			if (isExpanded) {
				holder.iv_arrow.setImageResource(R.drawable.arrow_up);
				holder.bottom_line.setVisibility(View.GONE);
			} else {
				holder.iv_arrow.setImageResource(R.drawable.arrow_down);
				holder.bottom_line.setVisibility(View.VISIBLE);
			}
			//拼接UI显示，同时是第一个和最后一个不相连
			if (groupPosition==0) {
				holder.linecover.setAlpha(1);
			}else {
				holder.linecover.setAlpha(0);
			}
			// The bottom cover shows on the last collapsed group, or on the next-to-last collapsed
			// group when a type 1 question row comes after it; e.g. with groups [A, B, Q] and Q of
			// type 1, B sits at index 1 = size-2 and gets the cover.
			if (groupPosition==groupList.size()-1 && !isExpanded) {
				holder.line_cover_bottom.setAlpha(1);
			}else if (groupPosition==groupList.size()-2 && groupList.get(groupList.size()-1).type==1 && !isExpanded) {
				holder.line_cover_bottom.setAlpha(1);
			}else {
				holder.line_cover_bottom.setAlpha(0);
			}
			return convertView;
		}else {//插入优优问题
			// The question row is inflated fresh on every call and is never taken from
			// convertView.
			final View item=inflater.inflate(R.layout.item_group_recond,parent,false);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// groupEntity is final and captured here, so the dialog shows the question of
					// the group bound when this row was built.
					if (groupEntity!=null&&groupEntity.questionEntity!=null) {
						BurnDialogFactory factory=new BurnDialogFactory(context);
						factory.createLabelQuestionDialog(groupEntity.questionEntity);
						factory.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								//dialog 消失的时候移除弹出优优答题数据
								if (groupList != null&&groupList.size()>0) {
									int index= groupList.size()-1;
									if (groupList.get(index).type==1) {
										groupList.remove(index);
										notifyDataSetChanged();
									}
								}
							}
						});
					}
				}
			});
			return item;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		childViewHolder holder = null;
		if(convertView==null) {
			holder = new childViewHolder();
			convertView = inflater.inflate(R.layout.item_action, null);
			holder.rlaction = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.child_bottom_line=convertView.findViewById(R.id.child_bottom_line);
			holder.tvactiontime = (TextView) convertView.findViewById(R.id.tv_action_time);
			holder.tvactionname = (TextView) convertView.findViewById(R.id.tv_action_name);
			holder.tv_action_unit = (TextView) convertView.findViewById(R.id.tv_action_unit);
			holder.ivimg = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
			TextUtils.setTypeface(context, holder.tvactionname, "regular.otf");
			TextUtils.setTypeface(context, holder.tvactiontime, "medium.otf");
			TextUtils.setTypeface(context, holder.tv_action_unit, "medium.otf");
			convertView.setTag(holder);
		} else {
			holder = (childViewHolder) convertView.getTag();
		}
		WeekListEntity.WeekGroup.WeekAction action = getChild(groupPosition, childPosition);
		// Only the last child of a group shows the bottom line, closing off the group.
		if(childPosition== groupList.get(groupPosition).list.size()-1){//设置组的最后一个显示下划线
			holder.child_bottom_line.setVisibility(View.VISIBLE);
		}else{
			holder.child_bottom_line.setVisibility(View.GONE);
		}
		holder.tvactionname.setText(action.actionName);
		// More than one set shows as sets×reps, e.g. groups 3 and pergroup 12 give "3×12"; one set
		// or fewer shows just "12".
		String num=action.groups>1?(action.groups+"×"+action.pergroup):action.pergroup+"";
		holder.tvactiontime.setText(num);
		// unit 1 labels the number as seconds; any other unit value labels it as a count.
		String hint=action.unit==1?context.getString(R.string.w_sec):context.getString(R.string.w_count);
		holder.tv_action_unit.setText(hint);

		holder.ivimg.setImageURI(action.imgUrl);
		return convertView;
	}
	/**
	 * Holds one action row's views so a recycled row is rebound without new findViewById calls.
	 */
	class childViewHolder{
		SimpleDraweeView ivimg;
		TextView tvactionname;
		public TextView	tv_action_unit;
		TextView tvactiontime;
		View child_bottom_line;
		RelativeLayout rlaction;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Holds the views of a type 0 group row; question rows do not use it.
	 */
	class groupViewHolder{
		TextView tvgroupname;
		TextView tvgrouptime;
		public View	line_cover_bottom;
		View bottom_line;
		View linecover;
		ImageView iv_arrow;
	}
}
