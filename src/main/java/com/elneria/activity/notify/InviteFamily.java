/*
 * Shows the user's family roles in a list that does not scroll, and opens the invite-by-phone
 * screen for a tapped member. The roles come from a role-database query keyed on the user id and
 * the main role id. The tapped index is kept in a field, so that when the invite screen returns
 * result code 3 the matching row is dropped. Leaving through the title button or the back key
 * sends change code 8192 to the shared change observer before the screen finishes.
 */
package com.elneria.activity.notify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.InvitePhone;
import com.elneria.adapter.notify.InviteFamilyAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;

public class InviteFamily extends ElneriaActivity implements View.OnClickListener, InviteFamilyAdapter.OnItemClickListener{
	private TextView title_content,leftImage,title_describe;
	private ElneriaApplication app;
	private XRecyclerView recyclerView;
	private ArrayList<RoleEntity> list;
	private InviteFamilyAdapter adapter;
	private int position;
	@Override
	protected void onCreate(Bundle arg0) {
		// initData must run before initViews, because initRecyclerView hands the loaded list to
		// the adapter. setTitle must run before initEvents, which attaches the listener to the
		// title button that setTitle finds.
		super.onCreate(arg0);
		setContentView(R.layout.activity_invite_family);
		app = AppUtil.getApp(this);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}
	
	@Override
	protected void initViews() {
		title_describe = (TextView)findViewById(R.id.title_describe);
		ModUtils.setTypeface(this, title_describe, "regular.otf");
		recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
		initRecyclerView();
	}
	private void initRecyclerView() {
		// Vertical scrolling is switched off in the layout manager, so the list itself never
		// scrolls.
		recyclerView.setLayoutManager(new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		// The adapter starts with no data and is filled from the loaded list at the end of this
		// method.
		adapter = new InviteFamilyAdapter(this, null, R.layout.invite_family_item_layout);
		recyclerView.setAdapter(adapter);
    	addRecyclerViewLine();
    	adapter.setOnItemClickListener(this);
    	adapter.addDataSource(list);
	}
	private void addRecyclerViewLine(){
    	// Draws a light grey line between rows, 0.5 dp high and converted to pixels for the screen
    	// density.
    	DividerLineAffection divider = new DividerLineAffection(0);
    	divider.setHeight(ModUtils.dip2px(this, 0.5f));
    	divider.setColor(Color.parseColor("#E6E6E6"));
    	recyclerView.addItemDecoration(divider);
    }
	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		leftImage = (TextView) findViewById(R.id.title_left);
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void initData() {
		// Both ids come from the application object, which onCreate sets before calling this
		// method.
		list = OperationDB_Role.selectAllRoleExceptBabyAndRemout(this,
				app.getUser_id(),app.getMainRoleId());
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			// The change code is sent before finishing, just as on the back-key path below.
			DynamicDataChange.getInstance().notifyDataChange(8192);
			this.finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DynamicDataChange.getInstance().notifyDataChange(8192);
			finish();
			// For the back key the superclass handler is skipped after finishing; every other key
			// goes through the default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onFamilyItemClick(InviteFamilyAdapter adapter,final ArrayList<RoleEntity>
			member, int position) {
		// Passes the tapped member's name, avatar url, sex, role id and index to the invite
		// screen. The index is also saved in the field, so the result handler knows which row to
		// drop.
		Intent intent = new Intent(this,InvitePhone.class);
		intent.putExtra("name", member.get(position).getName());
		intent.putExtra("url", member.get(position).getHead_portrait_url());
		intent.putExtra("sex", member.get(position).getSex());
		intent.putExtra("roleId", member.get(position).getRole_id());
		intent.putExtra("position", position);
		this.position = position;
		// Request code 3 is the one that onActivityResult matches.
		startActivityForResult(intent, 3);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result code 3 from the invite screen removes the invited member from the list
		if(requestCode == 3&&resultCode == 3&&position<list.size()){
			adapter.notifyItemRemoved(position);
			list.remove(position);
		}
	}
}
