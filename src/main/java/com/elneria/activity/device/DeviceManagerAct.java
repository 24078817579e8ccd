/*
 * Shows the signed-in user's devices in two lists on one screen: the device records and the BPG
 * entries, each with its own adapter. onResume calls getDeviceList. When online, it shows a
 * loading indicator and asks DeviceController, which was built with MyHandler. MyHandler then
 * routes reply codes to the network, local or reload path. When offline, the lists are read
 * straight from the local database. Both load paths go through initDeviceListView, which sets
 * which layouts are visible, and then through requestDeviceUpdateInfo. The two backing lists are
 * shared by reference with their adapters, and the DynamicDataChange watcher is registered in
 * onCreate and removed in releaseVariable.
 */
package com.elneria.activity.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_BPG;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.login.LoginServer;
import com.elneria.model.device.DeviceDetail;
import com.elneria.model.settings.BPGModel;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DeviceManagerAct extends BackBaseActivity implements View.OnClickListener{
	private TextView title_content,no_device_txt;
	private RelativeLayout add_device_layout,advertise_layout;
	private LinearLayout no_device_layout,blue_device_list_layout,bpg_list_layout;
	private RecyclerView listView,bpg_listView;
	private Button add_device_btn;

	/**
	 * Declared as BaseController but cast to DeviceController wherever it is used; it stays null
	 * until initController runs at the end of onCreate.
	 */
	private BaseController controller;
	private MyHandler handler;

	/**
	 * The same list object is handed to DeviceAdapter, so refreshDeviceList changes it in place;
	 * assigning a new list here would leave the adapter reading the old one.
	 */
	private List<Latin_mac_record_entity> mLatin_mac_record_entities = new ArrayList<Latin_mac_record_entity>();
	/**
	 * Shared with BpgAdapter in the same way, and only changed through refreshBpgList.
	 */
	private List<BPGModel> mBPGModels = new ArrayList<BPGModel>();

	private DeviceAdapter adapter;
	private BpgAdapter bpg_adapter;
	private ElneriaApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_devices_manager);
		// Registered before the views exist; it must stay paired with the deleteObserver call in
		// releaseVariable.
		DynamicDataChange.getInstance().addObserver(watcher);
		// initData must run before the rest, because it sets app and handler, which initNolatin
		// and initController read.
		initData();
		initViews();
		setTitle();
		initEvents();
		initController();
		initNolatin();
	}
	private void initNolatin(){
		//非Latin用户且无设备时不处理，否则删除关联的虚拟角色
		boolean noLatinUser = NoLatinTips.isNoLatinUser(this);
		List<Latin_mac_record_entity> deviceEntityList = OperationDB_Latin_record.selectLatin_mac_record(this, app.getCurrentUser().getUser_id());
		// The early return happens only for a non-Latin user whose local record list is empty
		// (size zero); every other case goes on to delete the virtual role.
		if (noLatinUser && deviceEntityList.size() <= 0) {
			return;
		}
		// Both callbacks are empty, so whatever the deletion does, this screen is not updated.
		NoLatinTips.deleteVirtualRole(this, getElneriaLoading(), new NoLatinTips.IDeleteVirtualRoleListener(){
			@Override
			public void deleteSuccess() {
			}
			@Override
			public void noVirtualRole() {
			}
		});

	}
	@Override
	protected void initViews() {
		title_content = findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");

		no_device_txt = findViewById(R.id.no_device_txt);

		blue_device_list_layout = findViewById(R.id.blue_device_list_layout);
		bpg_list_layout = findViewById(R.id.bpg_list_layout);

		no_device_layout = findViewById(R.id.no_device_layout);
		add_device_layout = findViewById(R.id.add_device_layout);
		advertise_layout = findViewById(R.id.rl_tobuy);
		listView = findViewById(R.id.listview);
		bpg_listView = findViewById(R.id.bpg_listview);
		add_device_btn = findViewById(R.id.tv_add_device);
		initRecyclerViewConfig();
		// The parent of the purchase banner is passed as the host view, not the banner itself.
		NoLatinTips.initNolatinTip(this, (View)advertise_layout.getParent(), 220006);//初始化虚拟数据条

	}

	private void initRecyclerViewConfig() {
		// Both layout managers refuse vertical scrolling, so neither list scrolls on its own.
		listView.setLayoutManager(new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		listView.setItemAnimator(new DefaultItemAnimator());
		adapter = new DeviceAdapter(DeviceManagerAct.this,mLatin_mac_record_entities);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new DeviceAdapter.DeviceItemClickListener() {
			@Override
			public void onclick(Latin_mac_record_entity model) {
				// The full entity is passed as the "model" extra next to its MAC and weight flag,
				// so the detail screen gets the same record the row showed.
				Intent intent = new Intent(DeviceManagerAct.this,DeviceDetailAct.class);
				intent.putExtra("mac",model.getLatin_mac());
				intent.putExtra("isShowWeight",model.getShow_weight());
				intent.putExtra("model", model);
				startActivity(intent);
			}
		});

		bpg_listView.setLayoutManager(new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		bpg_listView.setItemAnimator(new DefaultItemAnimator());
		bpg_adapter = new BpgAdapter(DeviceManagerAct.this,mBPGModels);
		bpg_listView.setAdapter(bpg_adapter);
		bpg_adapter.setOnItemClickListener(new BpgAdapter.DeviceItemClickListener() {
			@Override
			public void onclick(BPGModel model) {
				// A BPG entry opens its info screen with three string extras only; the model
				// itself is not passed.
				Intent intent = new Intent(DeviceManagerAct.this,BPGInfoActivity.class);
				intent.putExtra("name",model.getName());
				intent.putExtra("explanation",model.getExplanation());
				intent.putExtra("publicAccountUrl",model.getPublicAccountUrl());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initEvents() {
		add_device_btn.setOnClickListener(this);
		add_device_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		app = (ElneriaApplication)getApplication();
		handler = new MyHandler(this);
	}
	/**
	 * 实例化控制器
	 */
	@Override
	protected void initController(){
		// The handler passed here is the one whose messages MyHandler.handleMessage dispatches
		// back to this activity.
		controller = new DeviceController(this,handler,null);
	}
	@Override
	protected void onResume() {
		ElneriaLog.i(DeviceManagerAct.class.getSimpleName(),"onResume()");
		super.onResume();
		// The list is reloaded on every resume, so coming back from the detail or scan screens
		// shows current data.
		getDeviceList();
	}

	/**
	 * With no current user nothing is loaded and the lists keep their previous contents. When
	 * online, the loading indicator shown here is dismissed in MyHandler.handleMessage. When
	 * offline, local data is read synchronously and no loading is shown.
	 */
	private void getDeviceList(){
		if(app.getCurrentUser() == null)
			return;
		if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			if (controller != null) {
				showLoading();
				((DeviceController)controller).getDeviceList(app.getUser_id());
			}
		}else {
			loadLocalData();
		}
	}
	/**
	 * 加载本地数据
	 */
	private void loadLocalData(){
		List<Latin_mac_record_entity> list = OperationDB_Latin_record.selectLatin_mac_record(this, app.getCurrentUser().getUser_id());
		ArrayList<BPGModel> bpgList = OperationDB_BPG.selectBpgList(this, app.getCurrentUser().getUser_id());
		initDeviceListView((ArrayList<Latin_mac_record_entity>) list,bpgList);
		requestDeviceUpdateInfo(list);
	}
	/**
	 * 网络获取数据成功
	 * @param bundle
	 */
	private void getDeviceListSuccess(Bundle bundle){
		ArrayList<Latin_mac_record_entity> list = bundle.getParcelableArrayList("list");
		ArrayList<BPGModel> bpgList = bundle.getParcelableArrayList("bpgList");
		initDeviceListView(list,bpgList);
		requestDeviceUpdateInfo(list);
	}
	/**
	 * 循环缓存在Latin设备的版本号，并加入字符串中，走接口获得具体固件升级信息
	 * @param list
	 */
	private void requestDeviceUpdateInfo(List<Latin_mac_record_entity> list){
		if(list == null || list.isEmpty()){
			return;
		}
		StringBuilder macStr=new StringBuilder(),bTVersionStr=new StringBuilder(),wifiVersionStr=new StringBuilder();
		for(Latin_mac_record_entity device : list){
			// A device is sent only if OTA is enabled and it reports at least one version above
			// zero.
			if(device.getOta() == 1 && (device.getBluetoothVersion()>0 || device.getWifiVersion()>0)){
				macStr.append(device.getLatin_mac()).append(",");
				wifiVersionStr.append(device.getWifiVersion()).append(",");
				bTVersionStr.append(device.getBluetoothVersion()).append(",");
			}
		}
		// When nothing was appended the method stops here, which also keeps the deleteCharAt calls
		// below from running on empty builders.
		if(TextUtils.isEmpty(macStr)){
			return;
		}
		// Removes the trailing comma; all three builders got the same number of entries, so each
		// ends in a comma.
		macStr.deleteCharAt(macStr.length()-1);
		wifiVersionStr.deleteCharAt(wifiVersionStr.length()-1);
		bTVersionStr.deleteCharAt(bTVersionStr.length()-1);
		((DeviceController)controller).getUserDeviceUpdateInfo(app.getUser_id(), macStr.toString(), wifiVersionStr.toString(), bTVersionStr.toString());
	}
	/**
	 * Used for code 4121. It reloads only the device records from the database and leaves the BPG
	 * list and the layout visibility unchanged. The user id falls back to 0 when no user is signed
	 * in.
	 */
	private void handleList(){
		ElneriaApplication app = this.app;
		long user_id = 0;
		if(app != null && app.getCurrentUser()!=null)
			user_id = app.getCurrentUser().getUser_id();
		List<Latin_mac_record_entity> list = OperationDB_Latin_record.selectLatin_mac_record(this, user_id);

		refreshDeviceList((ArrayList<Latin_mac_record_entity>)list);
	}
	/**
	 * 初始化展示列表,以及是否展示广告
	 * @param list
	 */
	private void initDeviceListView(ArrayList<Latin_mac_record_entity> list,ArrayList<BPGModel> listBpg){
		if((list == null || list.isEmpty()) && (listBpg == null || listBpg.isEmpty())){//什么都没又
			add_device_btn.setVisibility(View.GONE);
			bpg_list_layout.setVisibility(View.GONE);
			blue_device_list_layout.setVisibility(View.GONE);
			no_device_layout.setVisibility(View.VISIBLE);
			advertise_layout.setVisibility(View.VISIBLE);
		}else if(list == null || list.isEmpty()){
			no_device_layout.setVisibility(View.GONE);
			blue_device_list_layout.setVisibility(View.GONE);
			advertise_layout.setVisibility(View.VISIBLE);
			add_device_btn.setVisibility(View.VISIBLE);
			bpg_list_layout.setVisibility(View.VISIBLE);
			refreshBpgList(listBpg);
		}else {
			add_device_btn.setVisibility(View.VISIBLE);
			no_device_layout.setVisibility(View.GONE);
			if(listBpg == null || listBpg.isEmpty()){
				advertise_layout.setVisibility(View.GONE);
				bpg_list_layout.setVisibility(View.GONE);
				blue_device_list_layout.setVisibility(View.VISIBLE);
				refreshDeviceList(list);
			}else {
				advertise_layout.setVisibility(View.GONE);
				blue_device_list_layout.setVisibility(View.VISIBLE);
				bpg_list_layout.setVisibility(View.VISIBLE);
				refreshDeviceList(list);
				refreshBpgList(listBpg);
			}
		}
	}
	/**
	 * The old count is read before clear() so that the removal notice covers the rows the adapter
	 * currently shows; the insertion notice then covers the new size, e.g. 3 removed and 5
	 * inserted.
	 */
	private void refreshDeviceList(ArrayList<Latin_mac_record_entity> list){
		int starIndex = 0;
		int itemCount = mLatin_mac_record_entities.size();
		adapter.notifyItemRangeRemoved(starIndex, itemCount);
		mLatin_mac_record_entities.clear();
		mLatin_mac_record_entities.addAll(list);
		adapter.notifyItemRangeInserted(starIndex, mLatin_mac_record_entities.size());
	}

	/**
	 * Same remove-then-insert sequence as refreshDeviceList, applied to the BPG adapter.
	 */
	private void refreshBpgList(ArrayList<BPGModel> list){
		int starIndex = 0;
		int itemCount = mBPGModels.size();
		bpg_adapter.notifyItemRangeRemoved(starIndex, itemCount);
		mBPGModels.clear();
		mBPGModels.addAll(list);
		bpg_adapter.notifyItemRangeInserted(starIndex, mBPGModels.size());
	}

	@Override
	public void onClick(View view) {
		// The two add entries differ: the button goes straight to the scanner with entrance 2,
		// while the layout first checks login state through checkState.
		switch (view.getId()) {
			case R.id.title_left:
				// Records a statistics event before finish().
				StatisticsManager.statistics(
						((ElneriaApplication) getApplicationContext()), 70500, 70501,
						1, "");
				finish();
				break;
			case R.id.tv_add_device:
				// Taps that ModUtils reports as a fast double click within 1000 are ignored, so
				// one tap opens at most one scanner.
				if (!ModUtils.isFastDoubleClick(1000))
					handle(2);
				break;
			case R.id.add_device_layout:
				if (!ModUtils.isFastDoubleClick(1000))
					checkState();
				break;
			default:
				break;
		}
	}
	/**
	 * 判断用户状态
	 */
	public void checkState() {
		ElneriaApplication app = this.app;
		if(app != null){
			LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser() ,
					app.getCurrentRole());
			switch (state) {
				case VISTOR2VISITOR:
				case VISITOR2USER:
					showBottomDialog();
					break;
				case USER2USER:
				case FREE2NOTROLE:
				case FREE2ROLE:
					handle(1);
					break;
				case USER2VISITOR:
					showBottomDialogUserInfo();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Each button dismisses the dialog first; the positive button then starts login or
	 * registration from this activity.
	 */
	public void showBottomDialog() {
		final DialogFactory factory = new DialogFactory(this,
				R.style.bottom_dialog);
		factory.createBottomDialog(
				R.layout.dialog_two_bt_new,
				new SpannableString(getString(R.string.bottom_text_visitor_5)),
				"#00AFF0",
				getString(R.string.bottom_text_regist_login),
				getString(R.string.body_measure_cancel));
		factory.setPositiveButton((dialog, which) -> {
			factory.dismiss();
			LoginServer.startLoginOrRegister(DeviceManagerAct.this);
		});
		factory.setNegativeButton((dialog, which) ->
				factory.dismiss());
		factory.show();
	}
	/**
	 * Same dialog layout as showBottomDialog, but the positive button opens the body-info flow
	 * instead of login.
	 */
	public void showBottomDialogUserInfo() {
		final DialogFactory factory = new DialogFactory(this,
				R.style.bottom_dialog);
		factory.createBottomDialog(
				R.layout.dialog_two_bt_new,
				new SpannableString(getString(R.string.bottom_text_complete_userinfo)),
				"#00AFF0",
				getString(R.string.continue_share),
				getString(R.string.body_measure_cancel));
		factory.setPositiveButton((dialog, which) -> {
			factory.dismiss();
			LoginServer.startBody(DeviceManagerAct.this);
		});
		factory.setNegativeButton((dialog, which) ->
				factory.dismiss());
		factory.show();
	}
	/**
	 * The entrance value tells ScanQrcodeAct which control opened it: 1 from checkState, 2 from
	 * the add button.
	 */
	private void handle(int entrance){
		Intent intent = new Intent(DeviceManagerAct.this,ScanQrcodeAct.class);
		intent.putExtra("from","Setting");
		intent.putExtra("entrance",entrance);
		startActivity(intent);
	}
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		handler.ref = null;
		app = null;
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	DynamicDataWatcher watcher =new DynamicDataWatcher() {
		@Override
		public void update(Observable observable, Object data) {
			// Only DeviceDetail and Integer payloads are handled; any other payload is ignored.
			if (data instanceof DeviceDetail) {
				//天猫设备绑定后的处理
				if (((DeviceDetail) data).getModelId() == 300) {
					new NotifyCreateUtils(DeviceManagerAct.this).disposeBindTmall();
				}
			}
			else if (data instanceof Integer) {
				// Only flag 82 does anything: it reloads the lists through getDeviceList, online
				// or offline.
				int flag = (Integer) data;
				switch (flag) {
					case 82:
						getDeviceList();
						break;
				}
			}
		}
	};
	/**
	 * Holds the activity through a weak reference, so a pending message does not keep it alive,
	 * and it checks the reference on every message.
	 */
	static class MyHandler extends Handler {
		WeakReference<DeviceManagerAct> ref;

		MyHandler(DeviceManagerAct act) {
			ref = new WeakReference<DeviceManagerAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			if (ref == null || ref.get() == null) {
				return;
			}
			// The loading indicator is dismissed for every message, including codes that match no
			// case below.
			ref.get().dissMissLoading();
			switch (msg.what) {
				// 4118 carries the network result in the bundle, 4119 falls back to local data,
				// and 4121 reloads only the device records.
				case 4118:
					ref.get().getDeviceListSuccess(msg.getData());
					break;
				case 4119:
					ref.get().loadLocalData();
					break;
				case 4121:
					ref.get().handleList();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		ElneriaLog.i(DeviceManagerAct.class.getSimpleName(),"onDestroy()");
		// Dismisses the loading indicator in case a request is still pending when the screen is
		// destroyed.
		dissMissLoading();
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		ElneriaLog.i(DeviceManagerAct.class.getSimpleName(),"onNewIntent()");
		super.onNewIntent(intent);
		// Each new intent delivered to this running activity is passed to NoLatinTips, which may
		// show the delete-virtual-role dialog.
		NoLatinTips.showDeleteVirtualRoleDialog(intent, this, true, null);
	}
	/**
	 * Uses the same item layout and ViewHolder as DeviceAdapter, but never sets deviceUpdate, so
	 * that view keeps whatever visibility the layout declares.
	 */
	static class BpgAdapter extends RecyclerView.Adapter<ViewHolder> {

		private List<BPGModel> data;
		private LayoutInflater inflater;
		private Context mContext;
		private DeviceItemClickListener mDeviceItemClickListener;
		/**
		 * The prefix text is read once in the constructor and put in front of each row's second
		 * line.
		 */
		private String mode;

		public void setOnItemClickListener(DeviceItemClickListener onItemClickListener) {
			this.mDeviceItemClickListener = onItemClickListener;
		}

		interface DeviceItemClickListener{
			void onclick(BPGModel model);
		}

		public BpgAdapter(Context context, List<BPGModel> list) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.data = list;
			mode = mContext.getString(R.string.device_mode_setting);

		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View sView = inflater.inflate(R.layout.device_list_item, viewGroup,
					false);
			return new ViewHolder(sView);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			final BPGModel entity = data.get(position);
			if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getImageUrl()))viewHolder.deviceImgv.setImageURI(Uri.parse(entity.getImageUrl()));
			ModUtils.setTypeface(mContext, viewHolder.deviceName, "medium.otf");
			ModUtils.setTypeface(mContext, viewHolder.deviceModel, "regular.otf");
			viewHolder.deviceName.setText(entity.getName());
			// The BPG row shows the prefix plus the entry's version.
			viewHolder.deviceModel.setText(mode + entity.getVersion());
			// A new listener is set on every bind, and it captures the entity at this position.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDeviceItemClickListener != null){
						mDeviceItemClickListener.onclick(entity);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows instead of failing.
			return data != null ? data.size() : 0;
		}
	}
	static class DeviceAdapter extends RecyclerView.Adapter<ViewHolder> {

		private List<Latin_mac_record_entity> data;
		private LayoutInflater inflater;
		private Context mContext;
		private DeviceItemClickListener mDeviceItemClickListener;
		private String mode;

		public void setOnItemClickListener(DeviceItemClickListener onItemClickListener) {
			this.mDeviceItemClickListener = onItemClickListener;
		}

		interface DeviceItemClickListener{
			void onclick(Latin_mac_record_entity model);
		}

		public DeviceAdapter(Context context, List<Latin_mac_record_entity> list) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.data = list;
			mode = mContext.getString(R.string.device_mode_setting);

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View sView = inflater.inflate(R.layout.device_list_item, viewGroup,
					false);
			return new ViewHolder(sView);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			final Latin_mac_record_entity entity = data.get(position);
			//加载模块的图片
			if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getFrontViewUrl()))viewHolder.deviceImgv.setImageURI(Uri.parse(entity.getFrontViewUrl()));
			ModUtils.setTypeface(mContext, viewHolder.deviceName, "medium.otf");
			ModUtils.setTypeface(mContext, viewHolder.deviceModel, "regular.otf");
			// The title prefers the Latin name and falls back to the plain name when it is empty;
			// the second line always uses the plain name.
			viewHolder.deviceName.setText(com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getLatin_name()) ? entity.getName() : entity.getLatin_name());
			viewHolder.deviceModel.setText(mode+entity.getName());
			// The update badge shows only when OTA is enabled and either the wifi or the Bluetooth
			// upgrade flag equals 1; otherwise it is set to GONE, so a recycled row does not keep
			// an old badge.
			if(entity.getOta() == 1 && (entity.getIfWifiUpgrade()==1 || entity.getIfBlueTootUpgrade()==1))
				viewHolder.deviceUpdate.setVisibility(View.VISIBLE);
			else
				viewHolder.deviceUpdate.setVisibility(View.GONE);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDeviceItemClickListener != null){
						mDeviceItemClickListener.onclick(entity);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows.
			return data != null ? data.size() : 0;
		}
	}

	/**
	 * Looks up the four child views once per inflated row so that binding does not repeat
	 * findViewById.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView deviceImgv;
		public TextView deviceName;
		public TextView deviceModel;
		public TextView deviceUpdate;

		public ViewHolder(View view) {
			super(view);

			deviceImgv = view.findViewById(R.id.device_image);
			deviceName = view.findViewById(R.id.name);
			deviceModel = view.findViewById(R.id.model);
			deviceUpdate = view.findViewById(R.id.update);
		}
	}
}
