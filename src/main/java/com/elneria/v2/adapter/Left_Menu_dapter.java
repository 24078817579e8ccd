/*
 * Lists the user's roles in a SwipeListView, marks the current role with a dot and lets a role be
 * deleted after confirmation. getView fills each row from a RoleEntity and wires the row's delete
 * view to an ElneriaAlertDialogNew. Confirming sends a delete request through AsyncMessageUtils
 * and animates the row away. If the deleted role was the application's current role, the
 * application is switched to its main role and a refresh broadcast is sent. The add and remove
 * methods change the list in place and then ask the view to redraw.
 */
package com.elneria.v2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.swipelistview.SwipeListView;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.ImageLoader;

import java.util.List;

public class Left_Menu_dapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	List<RoleEntity> list;
	private int childLayout = R.layout.roles_package_row;
	ElneriaApplication app;
	public ImageLoader imageLoader;
	private SwipeListView swipe;
	/**
	 * Role id read from the application only once, in the constructor; getView shows the dot on
	 * the row whose role id equals it.
	 */
	private long curentRoleid;

	public Left_Menu_dapter(SwipeListView swipe, Context context,
			List<RoleEntity> list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;
		this.swipe = swipe;
		// The application context must be an ElneriaApplication that already has a current role,
		// because the role id is read from it right away.
		app = (ElneriaApplication) context.getApplicationContext();
		curentRoleid = app.getCurrentRole().getRole_id();
		if (imageLoader == null)
			imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * index must lie between 0 and the list size inclusive, as List.add requires.
	 */
	public void addRole(RoleEntity role, int index) {
		list.add(index, role);
		notifyDataSetChanged();
	}

	public void addRole(RoleEntity role) {
		list.add(role);
		notifyDataSetChanged();
	}
	public void remoRole(int location) {
		list.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents of the same list object instead of swapping the reference, so any
	 * other holder of this list sees the new roles too.
	 */
	public void addAllRole(List<RoleEntity> roles) {
		list.clear();
		list.addAll(roles);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(childLayout, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);
			holder.topline = (View) convertView.findViewById(R.id.topline);
			holder.bootomline = (View) convertView
					.findViewById(R.id.bootomline);
			holder.imagpoint = (ImageView) convertView
					.findViewById(R.id.imagpoint);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The handler is replaced on every bind so that, on a recycled row, it acts on the role
		// now at this position.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ElneriaAlertDialogNew alert = new ElneriaAlertDialogNew(context);
				alert.createDialog(context.getString(R.string.aboutp_delete,list.get(position).getName()), context.getString(R.string.unbund_dialog_cacel), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}, context.getString(R.string.aboutp_true), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Roles with a positive remote_user_id are deleted through
						// deleteRoleByIdHasElneriaAccount, which also takes that id. All other
						// roles go through deleteRoleById.
						if(list.get(position).getRemote_user_id()>0){
							long user_id = AppUtil.getApp(context).getCurrentUser().getUser_id();
							long i_user_id = list.get(position).getRemote_user_id();
							long i_role_id = list.get(position).getRole_id();
							AsyncMessageUtils.deleteRoleByIdHasElneriaAccount(
									context, user_id, i_user_id, i_role_id,null);
						}else{
							long user_id = AppUtil.getApp(context).getCurrentUser().getUser_id();
							long role_id = list.get(position).getRole_id();
							AsyncMessageUtils.deleteRoleById(
									context, user_id, role_id,null);
						}
						ElneriaLog.i("qianmo", "删除角色---"+list.get(position).getRole_id());
						//删除后播放动画
						alert.dismiss();
						// The row is closed and swiped out of the SwipeListView, but the list
						// entry is not removed here, so deleteRoleGoMainRole can still read the
						// role at this position.
						swipe.closeAnimate(position);
						swipe.dismiss(position);
						deleteRoleGoMainRole(list.get(position).getRole_id());
					}
				});
				
			}
		});

		// Only the last row hides its bottom divider.
		if (position == list.size() - 1) {
			holder.bootomline.setVisibility(View.GONE);
		} else {
			holder.bootomline.setVisibility(View.VISIBLE);
		}
		RoleEntity entity = list.get(position);
		if ((entity.getRole_id())==curentRoleid) {
			holder.imagpoint.setVisibility(View.VISIBLE);
		}else{
			holder.imagpoint.setVisibility(View.GONE);
		}
		// Roles with remote_user_id above 0 show their remark name; all other roles show their own
		// name.
		if(entity.getRemote_user_id()>0){
			holder.tv_name.setText(entity.getRemark_name());
		}else{
			holder.tv_name.setText(entity.getName());
		}
		
		if (entity.getHead_portrait_url() != null
				&& !entity.getHead_portrait_url().equals("")
				&& !entity.getHead_portrait_url().equals("null")) {

			holder.head_image.setTag(entity.getHead_portrait_url());
			holder.head_image.setAdjustViewBounds(true);
			holder.head_image.setScaleType(ImageView.ScaleType.FIT_XY);
			// context is cast to Activity here, so the adapter needs an Activity context whenever
			// a row has an avatar URL.
			imageLoader.DisplayImage(entity.getHead_portrait_url(),
					(Activity) context, holder.head_image);
		} else {
			if (entity.getSex() == 1) {
				holder.head_image.setImageResource(R.drawable.head_nan);
			} else {
				holder.head_image.setImageResource(R.drawable.head);
			}
		}
		return convertView;
	}
	
	/**
	 * Compares against the application's current role at call time, not the curentRoleid read in
	 * the constructor. On a match it clears the application's data, makes the main role current
	 * and saves its id under role_id in the user-Info preferences. It then broadcasts the refresh
	 * action with the main role id and IS_NEED_TO_CLOSE_MENU set to false.
	 */
	private void deleteRoleGoMainRole(long role_id){
		long current_role_id = AppUtil.getApp(context).getCurrentRole().getRole_id();
		if(current_role_id == role_id){
			app.clearAllData();
			app.setCurrentRole(app.getMainRole());
			SharedPreferenceUtils.putValue(context, "user-Info", "role_id", app.getMainRole().getRole_id());
			Intent intent = new Intent("com.elneria.latin.refresh.content");
			intent.putExtra("IS_NEED_TO_CLOSE_MENU", false);
			intent.putExtra("CURRENT_ROLE_ID", app.getMainRole().getRole_id());
			context.sendBroadcast(intent);
		}
	}

	class ViewHolder {
		ImageView head_image;
		TextView tv_name;
		TextView tv_time;
		TextView tv_message;
		TextView tv_reply;
		TextView tv_kuohao_left;
		TextView tv_kuohao_right;
		TextView tv_email;
		View topline;
		View bootomline;
		ImageView imagpoint;
		TextView delete;
	}
}
