/*
 * Runs the check-in posting screen: the user picks one of five types (breakfast, lunch, dinner,
 * extra meal, sport), writes text and builds an image grid that always ends in an add tile. Photos
 * from the camera or the picker are placed in the shared Bimp.tempSelectBitmap list and tagged in
 * PictureTagActivity. On return they become CheckUploadImageItem entries, and MyRunnable appends
 * their paths to originImages and dragImages. On publish, local images are uploaded one by one;
 * each success writes its remote URL back, and the last one sends the SettingsController request.
 * Controller results arrive as MyHandler messages, and a success closes the screen.
 */
package com.elneria.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureNotifyUtils;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.adapter.PostArticleImgAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.camera.AlbumActivity;
import com.elneria.camera.Bimp;
import com.elneria.camera.ImageItem;
import com.elneria.camera.PictureTagActivity;
import com.elneria.camera.PictureTagView;
import com.elneria.camera.TagItem;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.internet.core.HttpUtils;
import com.elneria.internet.core.ElneriaAliYunUploadCallBack;
import com.elneria.model.checkin.CheckUploadImageItem;
import com.elneria.model.checkin.LableItem;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.GridSpacingItemDecoration;
import com.elneria.widget.common.MyCallBack;
import com.elneria.widget.common.OnRecyclerItemClickListener;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

/**
 * 然之英打卡模块
 */

public class RanZhiYingCheckInActivity extends ElneriaActivity implements View.OnClickListener,
	PopwindowUtils.selectListener, Observer {
	/**
	 * NONE is compared with resultCode in onActivityResult; as 0 it equals the platform's
	 * cancelled result, so cancelled results are dropped at once.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍摄
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int GOPHOTO_LIST = 4;// 图片列表
	public static final int GOPHOTO_LIST_RESULT = 5;// 图片列表结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Built once at class load from external storage. onActivityResult reads the camera output
	 * from this path, while the capture intent writes to DiscoveryWebView.cacheOperationPath, so
	 * both must name the same file for a photo to be found.
	 */
	public static final String cacheOperationPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheOperation" +
			".png";
	private TextView jiaImg;
	private TextView zaoImg;
	private TextView wuImg;
	private TextView wanImg;
	private TextView sportImg;
	private PostArticleImgAdapter postArticleImgAdapter;
	private RecyclerView recyclerView;
	private ItemTouchHelper itemTouchHelper;
	private TextView titleText;
	private TextView backImageView;
	private TextView titleRightText;
	/**
	 * True while the button for the current checkType is drawn selected; the text watcher and the
	 * image result paths require it before enabling publish.
	 */
	private boolean isChecked;//是否选择了
	private BaseController controller;
	/**
	 * -1 means no type; 0 to 4 map to breakfast, lunch, dinner, extra meal and sport, the order
	 * used by onClick, checkIn and selectPeriod.
	 */
	private int checkType = -1;//选择的类型；
	private RelativeLayout mTitleLayout;
	private EditText editText;
	private InputMethodManager imm;
	private String tagID = "tag";
	/**
	 * Reassigned to PictureTagActivity.listPath on tag results and emptied by handler message 1
	 * after the grid refreshes.
	 */
	private ArrayList<String> selectPath;//图片路径数组
	/**
	 * Collects one JSON object per successful upload; emptied on a failed request and on release.
	 */
	private ArrayList<JSONObject> aliyunPahtList = new ArrayList<>();//阿里url列表
	/**
	 * Scratch map reused for every upload; its entries are copied into a new JSONObject each time.
	 */
	private HashMap<String, Object> urlMap = new HashMap<>();
	/**
	 * One entry per tagged image, in grid order. Upload callbacks index it by the position string,
	 * and it is the image payload sent with the check-in.
	 */
	private ArrayList<CheckUploadImageItem> checkUploadImageItems = new ArrayList<>();
	/**
	 * Counts finished uploads. The request goes out when it equals the adapter size minus the add
	 * tile.
	 */
	private int uploadImgCount;//阿里图片上传url差值的参数
	/**
	 * Image paths in grid order, plus the add tile URI as the last element. Publish uploads from
	 * this list.
	 */
	private ArrayList<String> originImages;
	/**
	 * List given to the adapter. Inserts and deletes are applied to it at the same index as
	 * originImages.
	 */
	private ArrayList<String> dragImages;
	private TextView week_plan_info;//一周计划
	private TextView checkCoachInfo;
	private ImageView checkCloseImg;
	private RelativeLayout checkCoachInfoLay;
	/**
	 * Set when any image carries at least one tag; reported with diet statistics on release.
	 */
	private boolean isLabel;//是否有标签
	private String typeInfo;
	private AliYunUploadFiles aliYun;

	private String weekPlanStr;
	private int entry;
	private int sourceType;//1为普通的全局打卡，0为文章来源的打卡,2运动完成打卡
	private int campId;//文章ID
	private int targetCampId;//作用于使用哪篇文章发表动态
	private String sportPath;//运动的图片Path
	private String campUrl;//跳转片段
	private PopwindowUtils popWindow;
	private String checkStr;//checkType对应的字段
	private int isFrom = 0;//0:精运营打卡，1:膳食打卡
	private boolean checked;//判断是否为补卡
	private int selectedIndex;//补卡对应的饮食周期
	private int type = 0;//0是单选，1是选择
	private ElneriaApplication app;
	/**
	 * Remaining picker slots, computed just before the picker opens.
	 */
	private int maxNum;//图片最大张数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData fills sourceType, isFrom and checked before the views use them.
		// setTitle finds titleRightText before initViews and initRcv set its enabled state.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranzhiying_checkin_activity);
		app = (ElneriaApplication) getApplication();
		app.setSchemaJumpViewId(null);
		popWindow = new PopwindowUtils(this);
		popWindow.setOnSelectHeitListener(this);
		// aliYunCallBack is an instance field initialised at construction, so it is already set
		// when passed here.
		aliYun = new AliYunUploadFiles(this, "picoocheadportrait", aliYunCallBack, null);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Empties the static image list in case another screen left items in it; initRcv and the
		// result handlers add to it.
		if (Bimp.tempSelectBitmap != null)
			Bimp.tempSelectBitmap.clear();
		initData();
		initController();
		setTitle();
		initViews();
		initEvents();
		// Registers this Observer for picker notifications delivered to update(); releaseVariable
		// unregisters it.
		PictureNotifyUtils.getDefault().register(this);
	}


	@Override
	protected void initData() {
		// Reads the launch extras. Missing ones keep their defaults (0, false or null), and any
		// exception is printed and ignored.
		try {
			if (getIntent() != null) {
				sourceType = getIntent().getIntExtra("sourceType", 0);
				campId = getIntent().getIntExtra("campId", 0);
				targetCampId = getIntent().getIntExtra("targetCampId", 0);
				sportPath = getIntent().getStringExtra("path");
				campUrl = getIntent().getStringExtra("campUrl");
				isFrom = getIntent().getIntExtra("isFrom", 0);
				checked = getIntent().getBooleanExtra("checked", false);
				selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
				weekPlanStr = getIntent().getStringExtra("weekPlanStr");
				entry = getIntent().getIntExtra("entry", 0);
				
				// Start-of-check-in statistics, keyed by the entry source.
				SuperPropertiesUtils.staticsStartToPunchCard(sourceType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		editText = (EditText) findViewById(R.id.edit_text);
		editText.addTextChangedListener(verifyWatcher);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		zaoImg = (TextView) findViewById(R.id.check_in_zao);
		wuImg = (TextView) findViewById(R.id.check_in_wu);
		wanImg = (TextView) findViewById(R.id.check_in_wan);
		jiaImg = (TextView) findViewById(R.id.check_in_jia);
		sportImg = (TextView) findViewById(R.id.check_in_sport);
		// Must run after the type buttons are found, since the sport branch restyles sportImg, and
		// before selectPeriod, which reads the adapter size.
		initRcv();
		// Sport-completion entry (2) keeps whatever initRcv decided; every other source starts
		// disabled until a type and some content exist.
		if (sourceType != 2) titleRightText.setEnabled(false);

		// Diet check-in hides the sport type and wires the coach tip views; otherwise
		// checkCoachInfo stays null, which setTypInfo checks before use.
		if (isFrom == 1) {
			sportImg.setVisibility(View.GONE);
			checkCoachInfo = (TextView) findViewById(R.id.check_coach_info);
			checkCloseImg = (ImageView) findViewById(R.id.check_coach_close);
			checkCloseImg.setOnClickListener(this);
			checkCoachInfoLay = (RelativeLayout) findViewById(R.id.check_coach_info_lay);
		}
		// Make-up check-in preselects the period passed in selectedIndex; selectPeriod also
		// recomputes the publish button.
		if (checked) {
			selectPeriod(selectedIndex);
		}
		// The week plan line is shown only when a non-empty plan string was passed.
		week_plan_info = (TextView) findViewById(R.id.week_plan_info);
		if (!TextUtils.isEmpty(weekPlanStr)) {
			week_plan_info.setVisibility(View.VISIBLE);
		}
	}

	private void initRcv() {
		selectPath = new ArrayList<>();
		originImages = new ArrayList<>();
		// Sport-completion entry with a photo: the sport type is preselected, and the grid is
		// seeded with that photo before the add tile.
		if (sourceType == 2 && !TextUtils.isEmpty(sportPath)) {
			originImages.add(sportPath);
			checkType = 4;
			if (checkType == 4) {
				isChecked = true;
				sportImg.setBackgroundResource(R.drawable.check_in_sport_selected_bg);
				sportImg.setTextColor(Color.parseColor("#ffffff"));
			} else {
				isChecked = false;
				sportImg.setBackgroundResource(R.drawable.check_in_sport_default_bg);
				sportImg.setTextColor(Color.parseColor("#FF873C"));
			}
			zaoImg.setBackgroundResource(R.drawable.check_in_zao_default_bg);
			wuImg.setBackgroundResource(R.drawable.check_in_wu_default_bg);
			wanImg.setBackgroundResource(R.drawable.check_in_wan_default_bg);
			jiaImg.setBackgroundResource(R.drawable.check_in_jia_default_bg);
			zaoImg.setTextColor(Color.parseColor("#96C85F"));
			wuImg.setTextColor(Color.parseColor("#46C3A5"));
			wanImg.setTextColor(Color.parseColor("#55BEE1"));
			jiaImg.setTextColor(Color.parseColor("#69A5F0"));
			// Here originImages already holds the sport photo and checkType is 4, so the button
			// ends up enabled; for example [photo] has size 1, which fails the size <= 0 test.
			if (checkType == -1 || (TextUtils.isEmpty(editText.getText().toString().trim()) && originImages.size() <= 0)) {
				titleRightText.setEnabled(false);
			} else {
				titleRightText.setEnabled(true);
			}



			// Wraps the sport photo as an ImageItem in the shared list so intCheckImageItemList
			// below makes it upload item 0, the same index it has in originImages.
			if (!TextUtils.isEmpty(sportPath)) {
				ImageItem item = new ImageItem();
				item.imagePath = sportPath;
				item.transformPath = sportPath;
				item.thumbnailPath = "";
				item.setImageWidth(BitmapFactory.decodeFile(sportPath).getWidth());
				item.setImageHeight(BitmapFactory.decodeFile(sportPath).getHeight());
				Bimp.tempSelectBitmap.add(item);
			}
		}

		String uriAdd =
				"android.resource://" + AppUtil.getPackageInfo(RanZhiYingCheckInActivity.this).packageName + "/drawable/2131231266";
		dragImages = new ArrayList<>();
		// The add tile is kept last; long-press dragging and the upload count both depend on that.
		originImages.add(uriAdd);//添加＋图片
		dragImages.addAll(originImages);
		// Posted rather than run inline, so the adapter created below exists when the resulting
		// message 1 calls notifyDataSetChanged.
		myHandler.post(new MyRunnable(this, dragImages, originImages, dragImages, myHandler, false));
		recyclerView = (RecyclerView) findViewById(R.id.rcv_img);
		postArticleImgAdapter = new PostArticleImgAdapter(this, dragImages);
		postArticleImgAdapter.setIsFrom(1);
		// Three-column vertical staggered grid with 10dp spacing between cells.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ModUtils.dip2px(this, 10), false));

		recyclerView.setAdapter(postArticleImgAdapter);
		MyCallBack callBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages, checkUploadImageItems);
		itemTouchHelper = new ItemTouchHelper(callBack);
		itemTouchHelper.attachToRecyclerView(recyclerView);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				// The adapter position indexes originImages. The add tile opens the photo source
				// popup; a real image reloads every current item with its tags into the shared
				// list and opens PictureTagActivity in edit mode at that position.
				String uri = originImages.get(vh.getAdapterPosition());
				if (uri.contains("android.resource://")) {
					selectPicture();
				} else {
					createEditBimpImageItem();
					//图片标记编辑
					Intent intent = new Intent(RanZhiYingCheckInActivity.this, PictureTagActivity.class);
					intent.putExtra("state", 1);//1为编辑从而，相应的加入list
					intent.putExtra("position", vh.getAdapterPosition());
					startActivityForResult(intent, AlbumActivity.REQUEST_TOTAG_EDIT);
				}

			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				//最后一项是添加按钮，不允许拖拽
				if (vh.getLayoutPosition() != dragImages.size() - 1) {
					itemTouchHelper.startDrag(vh);
				}
			}
		});
		callBack.setDragListener(new MyCallBack.DragListener() {
			@Override
			public void deleteState(boolean delete) {


			}

			@Override
			public void dragState(boolean start) {
			}
		});
		// The sport photo seeded above is turned into an upload item, and then the shared list is
		// cleared.
		if (Bimp.tempSelectBitmap.size() > 0) {
			intCheckImageItemList(0);
			clearBimpCache();
		}

	}

	/**
	 * Gives other classes the list that publish sends; the setter replaces the reference this
	 * activity uses.
	 */
	public ArrayList<CheckUploadImageItem> getCheckUploadImageItems() {
		return checkUploadImageItems;
	}

	public void setCheckUploadImageItems(ArrayList<CheckUploadImageItem> checkUploadImageItems) {
		this.checkUploadImageItems = checkUploadImageItems;
	}

	/**
	 * 拍摄或选择图片
	 */
	private void selectPicture() {
		String lableDesc1 = getResources().getString(R.string.write_selcete);
		String lableDesc2 = getResources().getString(R.string.write_take);
		String lableDesc3 = "";
		String cancel = getResources().getString(R.string.button_cancel);
		PopwindowUtils createDynamicPopWindow = new PopwindowUtils(RanZhiYingCheckInActivity.this);
		createDynamicPopWindow.initNewBottomPopwindow(lableDesc1, lableDesc2, lableDesc3, cancel,
				new PopwindowUtils.HandlerListenerExpandThrid() {
					@Override
					public void oneClick() {
						selectFromPhone();
					}

					@Override
					public void twoClick() {
						takePoto();
					}

					@Override
					public void threeClick() {

					}

					@Override
					public void cancel() {

					}
				});
	}

	@Override
	protected void setTitle() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleRightText = (TextView) findViewById(R.id.title_right);
		titleText = (TextView) findViewById(R.id.middle_text);
		titleText.setVisibility(View.GONE);
		ModUtils.setTypeface(this, titleText, "regular.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setOnClickListener(this);
		if (isFrom == 1) {
			titleRightText.setText(R.string.food_check_in_title);
			backImageView.setBackgroundResource(R.drawable.icon_close_black);
		} else {
			titleRightText.setText(R.string.check_in_title);
			backImageView.setBackgroundResource(R.drawable.icon_close_black);
		}
	}

	@Override
	protected void initEvents() {
		zaoImg.setOnClickListener(this);
		wuImg.setOnClickListener(this);
		wanImg.setOnClickListener(this);
		jiaImg.setOnClickListener(this);
		sportImg.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		// The controller posts its results to myHandler; the casts to SettingsController elsewhere
		// rely on this concrete type.
		controller = new SettingsController(this, myHandler);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The keyboard is hidden on every tap before the button is handled.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		switch (id) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right://发布
				//判断网络情况
				if (!HttpUtils.isNetworkConnected(this)) {
					ElneriaToast.showToast(this, this.getString(R.string.toast_no_network));
					return;
				}
				// The reported image count is the adapter size minus the add tile.
				SuperPropertiesUtils.staticsCommitPunchCard(!android.text.TextUtils.isEmpty(editText.getText().toString().trim())
						, postArticleImgAdapter.getmDatas().size()-1, checkType);
				//提交数据
				if (sourceType == 0) {
					StatisticsManager.statistics(app, 270000, 270011, 1, "");
				} else if (sourceType == 1) {
					StatisticsManager.statistics(app, 270000, 270010, 1, "");
				} else {
					StatisticsManager.statistics(app, 270000, 270012, 1, "");
				}
				// Loading is hidden by any handler message or by an upload callback error.
				showLoading();
				// Size above 1 means at least one real image. Only entries that are neither the
				// add tile nor an http URL are uploaded, with their index as the position string.
				// Example: [a, b, +] uploads a as "0" and b as "1", and the request is sent after
				// two successes.
				if (originImages.size() > 1) {//大于1张有差异图
					uploadImgCount = 0;
					for (int i = 0; i < originImages.size(); i++) {
						if (!originImages.get(i).contains("android.resource://") && !originImages.get(i).contains("http")) {
							aliYun.asyncUploadRanZhiYingToAliYun(originImages.get(i), "" + i);//阿里上传
						}
					}
				} else {
					if (isFrom == 0) {
						((SettingsController) controller).checkIn(app.getUserId_2(), app.getRole_id(), checkType, editText.getText()
								.toString().trim(), campId, checkUploadImageItems);//普通请求
					} else {
						((SettingsController) controller).sportFoodCheckIn(app.getUserId_2(), checkType, editText.getText().toString()
								.trim(), campId, checkUploadImageItems);//新版膳食打卡
					}

				}
				break;
			case R.id.check_coach_close:
				// Stores the dismissal per user under a key built from "check_in_warn" and the
				// user id, so setTypInfo keeps the tip hidden later.
				SharedPreferenceUtils.putValue(RanZhiYingCheckInActivity.this, "check_in_warn", "check_in_warn" + app.getUser_id(),
						true);
				if (checkCoachInfoLay != null) {
					checkCoachInfoLay.setVisibility(View.GONE);
				}
				break;
			case R.id.check_in_zao://早餐
				// Each type button toggles: tapping the selected type clears checkType to -1 and
				// checkStr to null. Example: checkType 0, tap breakfast gives -1; then tap lunch
				// gives 1 and "午餐".
				StatisticsManager.statistics(app, 270000, 270005, 1, "");
				if (checkType == 0)
					checkType = -1;
				else
					checkType = 0;
				checkStr = checkType == 0 ? "早餐" : null;
				checkIn(id);
				break;
			case R.id.check_in_wu://午餐
				StatisticsManager.statistics(app, 270000, 270006, 1, "");
				if (checkType == 1)
					checkType = -1;
				else
					checkType = 1;
				checkStr = checkType == 1 ? "午餐" : null;
				checkIn(id);
				break;
			case R.id.check_in_wan://晚餐
				StatisticsManager.statistics(app, 270000, 270007, 1, "");
				if (checkType == 2)
					checkType = -1;
				else
					checkType = 2;
				checkStr = checkType == 2 ? "晚餐" : null;
				checkIn(id);
				break;
			case R.id.check_in_jia://加餐
				StatisticsManager.statistics(app, 270000, 270008, 1, "");
				if (checkType == 3)
					checkType = -1;
				else
					checkType = 3;
				checkStr = checkType == 3 ? "加餐" : null;
				checkIn(id);
				break;
			case R.id.check_in_sport://类型运动
				StatisticsManager.statistics(app, 270000, 270009, 1, "");
				if (checkType == 4)
					checkType = -1;
				else
					checkType = 4;
				checkStr = checkType == 4 ? "运动" : null;
				checkIn(id);
				break;
		}

	}

	/**
	 * Shows the coach tip text unless the stored per-user flag says the user closed it. It runs
	 * only on the diet layout, where checkCoachInfo was found.
	 */
	private void setTypInfo(String typInfo) {
		if (checkCoachInfo != null) {
			Object o = SharedPreferenceUtils.getValue(RanZhiYingCheckInActivity.this, "check_in_warn", "check_in_warn" + app
					.getUser_id(), Boolean.class);
			//是否手动关闭热点
			if ((Boolean) o == false) {//没有点击关闭
				checkCoachInfoLay.setVisibility(View.VISIBLE);
				checkCoachInfo.setText(typInfo);
			} else {
				checkCoachInfoLay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Draws the tapped button selected or default according to checkType, resets the other four to
	 * their default colours and sets isChecked to match.
	 */
	private void checkIn(int id) {
		switch (id) {
			case R.id.check_in_zao:
				if (checkType == 0) {
					zaoImg.setBackgroundResource(R.drawable.check_in_zao_selected_bg);
					zaoImg.setTextColor(Color.parseColor("#ffffff"));
					isChecked = true;
				} else {
					zaoImg.setBackgroundResource(R.drawable.check_in_zao_default_bg);
					zaoImg.setTextColor(Color.parseColor("#96C85F"));
					isChecked = false;
				}
				wuImg.setBackgroundResource(R.drawable.check_in_wu_default_bg);
				wanImg.setBackgroundResource(R.drawable.check_in_wan_default_bg);
				jiaImg.setBackgroundResource(R.drawable.check_in_jia_default_bg);
				sportImg.setBackgroundResource(R.drawable.check_in_sport_default_bg);
				wuImg.setTextColor(Color.parseColor("#46C3A5"));
				wanImg.setTextColor(Color.parseColor("#55BEE1"));
				jiaImg.setTextColor(Color.parseColor("#69A5F0"));
				sportImg.setTextColor(Color.parseColor("#FF873C"));
				break;
			case R.id.check_in_wu:
				if (checkType == 1) {
					isChecked = true;
					wuImg.setBackgroundResource(R.drawable.check_in_wu_selected_bg);
					wuImg.setTextColor(Color.parseColor("#ffffff"));
				} else {
					isChecked = false;
					wuImg.setBackgroundResource(R.drawable.check_in_wu_default_bg);
					wuImg.setTextColor(Color.parseColor("#46C3A5"));
				}
				zaoImg.setBackgroundResource(R.drawable.check_in_zao_default_bg);
				wanImg.setBackgroundResource(R.drawable.check_in_wan_default_bg);
				jiaImg.setBackgroundResource(R.drawable.check_in_jia_default_bg);
				sportImg.setBackgroundResource(R.drawable.check_in_sport_default_bg);
				zaoImg.setTextColor(Color.parseColor("#96C85F"));
				wanImg.setTextColor(Color.parseColor("#55BEE1"));
				jiaImg.setTextColor(Color.parseColor("#69A5F0"));
				sportImg.setTextColor(Color.parseColor("#FF873C"));
				break;
			case R.id.check_in_wan:
				if (checkType == 2) {
					isChecked = true;
					wanImg.setBackgroundResource(R.drawable.check_in_wan_selected_bg);
					wanImg.setTextColor(Color.parseColor("#ffffff"));
				} else {
					isChecked = false;
					wanImg.setBackgroundResource(R.drawable.check_in_wan_default_bg);
					wanImg.setTextColor(Color.parseColor("#55BEE1"));
				}
				zaoImg.setBackgroundResource(R.drawable.check_in_zao_default_bg);
				wuImg.setBackgroundResource(R.drawable.check_in_wu_default_bg);
				jiaImg.setBackgroundResource(R.drawable.check_in_jia_default_bg);
				sportImg.setBackgroundResource(R.drawable.check_in_sport_default_bg);
				wuImg.setTextColor(Color.parseColor("#46C3A5"));
				zaoImg.setTextColor(Color.parseColor("#96C85F"));
				jiaImg.setTextColor(Color.parseColor("#69A5F0"));
				sportImg.setTextColor(Color.parseColor("#FF873C"));
				break;
			case R.id.check_in_jia:
				if (checkType == 3) {
					isChecked = true;
					jiaImg.setBackgroundResource(R.drawable.check_in_jia_selected_bg);
					jiaImg.setTextColor(Color.parseColor("#ffffff"));
				} else {
					isChecked = false;
					jiaImg.setBackgroundResource(R.drawable.check_in_jia_default_bg);
					jiaImg.setTextColor(Color.parseColor("#69A5F0"));
				}
				zaoImg.setBackgroundResource(R.drawable.check_in_zao_default_bg);
				wuImg.setBackgroundResource(R.drawable.check_in_wu_default_bg);
				wanImg.setBackgroundResource(R.drawable.check_in_wan_default_bg);
				sportImg.setBackgroundResource(R.drawable.check_in_sport_default_bg);
				wanImg.setTextColor(Color.parseColor("#55BEE1"));
				wuImg.setTextColor(Color.parseColor("#46C3A5"));
				zaoImg.setTextColor(Color.parseColor("#96C85F"));
				sportImg.setTextColor(Color.parseColor("#FF873C"));
				break;
			case R.id.check_in_sport:
				if (checkType == 4) {
					isChecked = true;
					sportImg.setBackgroundResource(R.drawable.check_in_sport_selected_bg);
					sportImg.setTextColor(Color.parseColor("#ffffff"));
				} else {
					isChecked = false;
					sportImg.setBackgroundResource(R.drawable.check_in_sport_default_bg);
					sportImg.setTextColor(Color.parseColor("#FF873C"));
				}
				zaoImg.setBackgroundResource(R.drawable.check_in_zao_default_bg);
				wuImg.setBackgroundResource(R.drawable.check_in_wu_default_bg);
				wanImg.setBackgroundResource(R.drawable.check_in_wan_default_bg);
				jiaImg.setBackgroundResource(R.drawable.check_in_jia_default_bg);
				zaoImg.setTextColor(Color.parseColor("#96C85F"));
				wuImg.setTextColor(Color.parseColor("#46C3A5"));
				wanImg.setTextColor(Color.parseColor("#55BEE1"));
				jiaImg.setTextColor(Color.parseColor("#69A5F0"));
				break;
			default:
				break;
		}

		// Publish needs a type, plus trimmed text or more than just the add tile. Example: dinner
		// selected, empty text and adapter [+] gives disabled; adapter [a, +] gives enabled.
		if (checkType == -1 || (TextUtils.isEmpty(editText.getText().toString().trim()) && postArticleImgAdapter.getmDatas().size() <= 1
		)) {
			titleRightText.setEnabled(false);
		} else {
			titleRightText.setEnabled(true);
		}


	}


	@Override
	public void takePoto() {

		// From API 23, where permissions are granted at run time, camera permission (request 3) is
		// asked first, then storage (request 7). onRequestPermissionsResult resumes the flow after
		// each grant.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
					.WRITE_EXTERNAL_STORAGE};
			if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
				PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
			} else {
				if (!PermissionUtil.checkPermissions(RanZhiYingCheckInActivity.this, mPermissionList)) {
					ActivityCompat.requestPermissions(RanZhiYingCheckInActivity.this, mPermissionList, 7);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置视频质量（0为低像质，1为高像质）
					Uri image = ElneriaFileUtils.getUriForFile(this, new File(DiscoveryWebView.cacheOperationPath));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, image);//将捕获的图片储存到目录,需要授予read写SDcard权限
					startActivityForResult(intent, PHOTOHRAPH);
				}
			}
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置视频质量（0为低像质，1为高像质）
			Uri image = ElneriaFileUtils.getUriForFile(this, new File(DiscoveryWebView.cacheOperationPath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, image);//将捕获的图片储存到目录,需要授予read写SDcard权限
			startActivityForResult(intent, PHOTOHRAPH);
		}

	}


	@Override
	public void selectFromPhone() {
		// Storage permissions use request code 4; the grant path in onRequestPermissionsResult
		// opens the picker.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
					.READ_EXTERNAL_STORAGE};
			if (!PermissionUtil.checkPermissions(RanZhiYingCheckInActivity.this, mPermissionList)) {
				PermissionUtil.requestPermissions(this, mPermissionList, 4);
			} else {
				pictureSelector();
			}
		} else {
			pictureSelector();
		}
	}

	private void pictureSelector() {
		if (postArticleImgAdapter != null) {
			// The adapter count includes the add tile, so at most nine images fit. Example: three
			// images plus the tile give size 4, so maxNum is 6. With no adapter, the previous
			// maxNum is kept.
			maxNum = 10 - postArticleImgAdapter.getmDatas().size();
		}
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.theme(R.style.picture_qq_style)
				.maxSelectNum(maxNum)// 最大图片选择数量
				.minSelectNum(1)// 最小选择数量
				.imageSpanCount(3)// 每行显示个数
				.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
				.previewImage(true)// 是否可预览图片
				.previewVideo(false)// 是否可预览视频
				.enablePreviewAudio(false) // 是否可播放音频
				.isCamera(false)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
				.compress(false)// 是否压缩
				.synOrAsy(true)//同步true或异步false 压缩 默认同步
				.glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
				.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.addTag(true) //是否选择完成后编辑
				.forResult(188);//结果回调onActivityResult code
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("StatisticsManager", requestCode + ":" + resultCode + ":" + data);
		// The blocks below are separate ifs, so one result can match more than one, for example a
		// tag result whose resultCode equals GOPHOTO_LIST_RESULT.
		if (resultCode == NONE)
			return;

		// Camera: if no image can be read at the capture path, nothing happens. Otherwise the
		// photo and its rotation go into the emptied shared list, and PictureTagActivity opens for
		// tagging.
		if (requestCode == PHOTOHRAPH) {
			clearBimpCache();
			if (ImageUtils.getImage(this, cacheOperationPath) == null)
				return;
			int i = ImageUtils.readPictureDegree(cacheOperationPath);
			ImageItem takePhoto = new ImageItem();
			takePhoto.context = this;
			takePhoto.imageId = "";
			takePhoto.thumbnailPath = "";
			takePhoto.imagePath = cacheOperationPath;
			takePhoto.rotation = i;
			Bimp.tempSelectBitmap.add(takePhoto);
			startActivityForResult(new Intent(this, PictureTagActivity.class), AlbumActivity.REQUEST_TOTAG);

		}
		// Gallery: files that no longer exist are skipped. The returned intent is retargeted to
		// PictureTagActivity, so its extras are forwarded.
		if (requestCode == 188) {
			clearBimpCache();
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			for (LocalMedia media : selectList) {
				ImageItem imageItem = new ImageItem();
				String imagePath = media.getPath();
				imageItem.imagePath = imagePath;
				File file = new File(imagePath);
				if (!file.exists())
					continue;
				imageItem.thumbnailPath = "";
				int i = ImageUtils.readPictureDegree(imagePath);
				imageItem.rotation = i;
				Bimp.tempSelectBitmap.add(imageItem);
			}
			data.setClass(this, PictureTagActivity.class);
			startActivityForResult(data, AlbumActivity.REQUEST_TOTAG);

		}

		// Appends the tagged paths in front of the add tile and enables publish when a type is
		// selected.
		if (resultCode == GOPHOTO_LIST_RESULT) {
			selectPath = PictureTagActivity.listPath;
			myHandler.post(new MyRunnable(this, selectPath, originImages, dragImages, myHandler, true));//将截取的图片放入adapte
			if (isChecked) {
				titleRightText.setEnabled(true);
			}
		}
		// Upload items must be built before clearBimpCache empties the shared list they are read
		// from. Giving up discards the pending images.
		if (requestCode == AlbumActivity.REQUEST_TOTAG) {
			if (resultCode == AlbumActivity.RESULT_GIVEUP) {
				clearBimpCache();
			} else if (resultCode == AlbumActivity.RESULT_COMPLETE) {
				intCheckImageItemList(0);
				selectPath = PictureTagActivity.listPath;
				myHandler.post(new MyRunnable(this, selectPath, originImages, dragImages, myHandler, true));//将截取的图片放入adapte
				if (isChecked) {
					titleRightText.setEnabled(true);
				}
				clearBimpCache();
			}
		}

		// Editing loaded every item into the shared list, so state 1 rebuilds the whole upload
		// list from it.
		if (requestCode == AlbumActivity.REQUEST_TOTAG_EDIT) {
			if (resultCode == AlbumActivity.RESULT_GIVEUP) {
				clearBimpCache();
			} else if (resultCode == AlbumActivity.RESULT_COMPLETE) {//完成状态
				intCheckImageItemList(1);
				clearBimpCache();
			}
		}
	}

	//清除动态图片标记内存数据
	private void clearBimpCache() {
		// Tag lists are emptied first, then the shared list; a null or empty list is left alone.
		if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() <= 0)
			return;
		for (ImageItem item : Bimp.tempSelectBitmap) {
			item.getTagList().clear();
		}
		Bimp.tempSelectBitmap.clear();//清除内存
	}

	/**
	 * CheckUploadImageItem 初始化list数据
	 */
	private void intCheckImageItemList(int state) {
		// State 1 clears the list first for a full rebuild; any other state appends. Tag direction
		// Left maps to 0 and anything else to 1, which createEditBimpImageItem maps back.
		isLabel = false;
		if (state == 1) {//如果为编辑
			if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
				for (CheckUploadImageItem item : checkUploadImageItems) {
					item.labels.clear();
				}
				checkUploadImageItems.clear();
			}
		}
		for (ImageItem item : Bimp.tempSelectBitmap) {
			CheckUploadImageItem uploadImageItem = new CheckUploadImageItem();
			// The upload item takes transformPath, not imagePath.
			uploadImageItem.image = item.transformPath;
			uploadImageItem.imageWidth = item.getImageWidth();
			uploadImageItem.imageHeight = item.getImageHeight();
			ArrayList<LableItem> items = new ArrayList<>();
			for (TagItem ti : item.getTagList()) {
				LableItem lableItem = new LableItem();
				lableItem.positionX = ti.getX();
				lableItem.positionY = ti.getY();
				if (ti.getDirection() == PictureTagView.Direction.Left)
					lableItem.direction = 0;
				else
					lableItem.direction = 1;
				lableItem.labelName = ti.getText();
				lableItem.radiusWidth = ti.getRadiusWidth();
				items.add(lableItem);
				isLabel = true;
			}
			uploadImageItem.labels = items;
			checkUploadImageItems.add(uploadImageItem);
		}
	}

	/**
	 * CheckUploadImageItem 获得当前正在编辑的图片数据存入tempSelectBitmap
	 */
	private void createEditBimpImageItem() {
		// Reverses intCheckImageItemList for the tag editor. Items whose image is not an existing
		// local file are skipped, including one already replaced by an upload URL.
		for (CheckUploadImageItem item : checkUploadImageItems) {
			ImageItem checkItem = new ImageItem();
			checkItem.imagePath = item.image;
			checkItem.transformPath = item.image;
			if (!new File(item.image).exists())
				continue;
			checkItem.thumbnailPath = "";
			if (new File(item.image).exists()) {
				int i = ImageUtils.readPictureDegree(item.image);
				checkItem.rotation = i;
			}
			for (LableItem lableItem : item.labels) {
				TagItem tagItem = new TagItem();
				tagItem.setX(lableItem.positionX);
				tagItem.setY(lableItem.positionY);
				tagItem.setRadiusWidth(lableItem.radiusWidth);
				tagItem.setText(lableItem.labelName);
				if (lableItem.direction == 0)
					tagItem.setDirection(PictureTagView.Direction.Left);
				else
					tagItem.setDirection(PictureTagView.Direction.Right);
				checkItem.getTagList().add(tagItem);

			}
			Bimp.tempSelectBitmap.add(checkItem);
		}
	}

	private void clearUploadCheckImageCache() {
		// Empties each item's labels and then the list; called on release.
		if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
			for (CheckUploadImageItem item : checkUploadImageItems) {
				item.labels.clear();
			}
			checkUploadImageItems.clear();
		}
	}

	/**
	 * 处理权限申请结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty arrays mean the request was interrupted, so nothing is done. Codes: 3 camera, 4
		// storage for the gallery, 7 storage for the camera.
		if (permissions.length <= 0)
			return;
		if (grantResults.length <= 0)
			return;
		switch (requestCode) {
			case 3:
				// Camera granted: continues with the storage check and the capture, as takePoto
				// does.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
							.WRITE_EXTERNAL_STORAGE};
					if (!PermissionUtil.checkPermissions(RanZhiYingCheckInActivity.this, mPermissionList)) {
						ActivityCompat.requestPermissions(RanZhiYingCheckInActivity.this, mPermissionList, 7);
					} else {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置视频质量（0为低像质，1为高像质）
						Uri image = ElneriaFileUtils.getUriForFile(this, new File(DiscoveryWebView.cacheOperationPath));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, image);//将捕获的图片储存到目录,需要授予read写SDcard权限
						startActivityForResult(intent, PHOTOHRAPH);
					}
				} else {
					// After a denial, a false rationale result means the system will not ask
					// again, so the app's permission dialog is shown instead.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
						DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission
								.CAMERA, 3, false);
					}
				}
				break;
			case 4:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pictureSelector();
				} else {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission
								.READ_EXTERNAL_STORAGE, 4, false);
					}
				}
				break;
			case 7:
				// The capture starts only when both storage permissions are granted; fewer than
				// two results do nothing.
				if (grantResults.length >= 2) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置视频质量（0为低像质，1为高像质）
						Uri image = ElneriaFileUtils.getUriForFile(this, new File(DiscoveryWebView.cacheOperationPath));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, image);//将捕获的图片储存到目录,需要授予read写SDcard权限
						startActivityForResult(intent, PHOTOHRAPH);
					} else {
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							DialogFactory.showPermissionsDialog(this, getString(R.string.permission_storage), permissions, 7, false);
						}
					}
				}
				break;
		}
	}


	/**
	 * Handler created when the activity is constructed, so it uses that thread's looper, the main
	 * thread for an activity.
	 */
	private MyHandler myHandler = new MyHandler(RanZhiYingCheckInActivity.this);

	/**
	 * Static, holding the activity weakly, so queued messages do not keep the activity alive.
	 * Every message first hides the loading view.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<Activity> reference;

		public MyHandler(Activity activity) {
			reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RanZhiYingCheckInActivity activity = (RanZhiYingCheckInActivity) reference.get();
			activity.dissMissLoading();
			switch (msg.what) {
				case 1://图片列表更新完成，刷新adapter
					// selectPath may be the same list as PictureTagActivity.listPath, since it was
					// assigned by reference, so this also empties that list.
					if (activity.selectPath != null) {
						activity.selectPath.clear();
					}
					activity.postArticleImgAdapter.notifyDataSetChanged();
					break;
				case SettingsController.SPORT_FOOD_CHECK_IN_SUCCESS:
					// Diet success also posts a punch-card event; both branches post the diet
					// event with entry, return result 2 and close.
					try {
						if (activity.isFrom == 1) {
							DynamicDataChange.getInstance().notifyDataChange(new NotifyEvent.PunchCardSuccess());
						}
						DynamicDataChange.getInstance().notifyDataChange(new NotifyEvent.DietCheckSuccess(activity.entry));
						org.json.JSONObject jso = (org.json.JSONObject) msg.obj;
						activity.setResult(2);
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SettingsController.CHECK_IN_SUCCESS:
					// Source 0 with a camp URL opens the web view on that URL, built with the
					// current time in seconds. Other sources return the checkId from the response;
					// all return CHECKIN_SUCCESS.
					try {
						org.json.JSONObject jso = (org.json.JSONObject) msg.obj;
						Intent intent = new Intent();
						if (activity.sourceType == 0) {
							if (!android.text.TextUtils.isEmpty(activity.campUrl)) {
								intent = new Intent(activity, DiscoveryWebView.class);
								WebViewUtils.setToolBurnDynamic(activity.campId);
								intent.putExtra("url", WebViewUtils.createUrl(activity.app, activity.campUrl, System.currentTimeMillis() / 1000));
								activity.startActivity(intent);
							}
						} else {
							intent.putExtra("checkId", jso.getInt("checkId"));
						}
						activity.setResult(DiscoveryWebView.CHECKIN_SUCCESS, intent);
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SettingsController.REQUEST_FAILED:
					// Resets the upload count and the collected URLs so the next publish starts
					// over, then shows the server message.
					activity.uploadImgCount = 0;
					if (activity.urlMap != null && activity.urlMap.size() > 0) {
						activity.urlMap.clear();
					}
					if (activity.aliyunPahtList != null && activity.aliyunPahtList.size() > 0) {
						activity.aliyunPahtList.clear();
					}
					ElneriaToast.showBlackToast(activity, msg.obj.toString());
					break;
				case SettingsController.REQUEST_ERROR:
					ElneriaToast.showBlackToast(activity, msg.obj.toString());
					break;
				case SettingsController.REQUEST_FOOD_CLASS_TIME:
					// A non-null "desc" in the response becomes the coach tip text.
					try {
						org.json.JSONObject jsonObject = (org.json.JSONObject) msg.obj;
						if(jsonObject.has("desc") && !jsonObject.isNull("desc")){
							activity.typeInfo = jsonObject.getString("desc");
							activity.setTypInfo(activity.typeInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}

		}
	}

	/**
	 * Runs on the main thread through the handler. With add false it rewrites each non-resource entry in place, so the
	 * lists keep their length. With add true it inserts each non-resource path from images in
	 * front of the add tile. Example: originImages [a, +] and images [b, c] give [a, b, +] and
	 * then [a, b, c, +]. It always ends by posting message 1.
	 */
	static class MyRunnable implements Runnable {
		Context context;
		ArrayList<String> images;
		ArrayList<String> originImages;
		ArrayList<String> dragImages;
		Handler handler;
		boolean add;

		public MyRunnable(Context context, ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages,
						  Handler handler, boolean add) {
			this.context = context;
			this.images = images;
			this.originImages = originImages;
			this.dragImages = dragImages;
			this.handler = handler;
			this.add = add;
		}

		@Override
		public void run() {
			// index starts at the add tile's slot in originImages and is also used for dragImages,
			// so both lists must be the same length here.
			int index = originImages.size() - 1;
			for (int i = 0; i < images.size(); i++) {
				if (!images.get(i).contains("android.resource://")) {
					String path = images.get(i);
					if (!add) {
						images.set(i, path);
					} else {
						dragImages.add(index,path);
						originImages.add(index ,path);
						index++;
					}
					ElneriaLog.e("checkin_debug",path+"");

				}
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void releaseVariable() {
        // Diet statistics: whether any text exists (untrimmed), the image count, the type label
        // and whether tags were used.
        if(isFrom ==1){
            SuperPropertiesUtils.dietCommitPunch(!TextUtils.isEmpty(editText.getText().toString()),checkUploadImageItems.size(),checkStr,isLabel);
        }
		clearBimpCache();
		clearUploadCheckImageCache();
		if (selectPath != null) {
			selectPath.clear();
			selectPath = null;
		}
		if (aliyunPahtList != null) {
			aliyunPahtList.clear();
			aliyunPahtList = null;
		}
		if (null != urlMap) {
			urlMap.clear();
			urlMap = null;
		}
		// Drops queued MyRunnable posts and controller messages so none reach a released activity.
		myHandler.removeCallbacksAndMessages(null);
		PictureNotifyUtils.getDefault().unregister(this);
		// Deletes the tag image cache under the app cache directory.
		ElneriaFileUtils.deleteAllFile(getCacheDir() + "/elneria/tag/");
	}

	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * TextWatcher输入监听
	 */
	private TextWatcher verifyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Same rule as checkIn: a type is required, then trimmed text or an adapter size above
			// 1. Example: type set, text "  " and [+] gives disabled.
			if (isChecked) {
				if (editable.length() > 0 && !TextUtils.isEmpty(editable.toString().trim())) { //如果【编辑框】里面有文字
					titleRightText.setEnabled(true);//【下一步】可以点击并且不透明度100%
				} else {
					if (postArticleImgAdapter.getmDatas().size() > 1) {
						titleRightText.setEnabled(true);
					} else
						titleRightText.setEnabled(false);//没有文字也没有图片
				}
			} else {
				titleRightText.setEnabled(false);//【下一步】不可点击并且不透明度50%
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Check-in info is requested only when the current role is the main role.
		if (this.app.getCurrentRole().getRole_id() == this.app.getMainRoleId()) {
			((SettingsController) controller).getCheckInInfo(app.getUserId_2(), this.app.getMainRoleId());
		}
		if(isFrom == 1 && mTitleLayout != null)
			mTitleLayout.setBackgroundColor(Color.parseColor("#DCF1FE"));
	}

	/**
	 * 阿里多图上传回调
	 */
	private ElneriaAliYunUploadCallBack aliYunCallBack = new ElneriaAliYunUploadCallBack() {
		@Override
		public void onSuccess(PutObjectRequest request, PutObjectResult result, String positon, String fileUrl) {
			try {
				ElneriaLog.i("checkin_debug", positon + "");
				checkUploadImageItems.get(Integer.parseInt(positon)).image = fileUrl;
				uploadImgCount++;
				// putAll copies the map's current entries into the new object, so reusing urlMap
				// does not change earlier entries.
				urlMap.put("url", fileUrl);
				urlMap.put("labels", new ArrayList<LableItem>());
				JSONObject object = new JSONObject();
				object.putAll(urlMap);
				aliyunPahtList.add(object);
				// Example: adapter [a, b, +] has size 3, so the request is sent on the second
				// success with the items now holding remote URLs.
				if (uploadImgCount == postArticleImgAdapter.getmDatas().size() - 1) {
					if (isFrom == 0) {
						((SettingsController) controller).checkIn(app.getUserId_2(), app.getRole_id(), checkType, editText.getText()
								.toString().trim(), campId, checkUploadImageItems);//普通请求
					} else {
						((SettingsController) controller).sportFoodCheckIn(app.getUserId_2(), checkType, editText.getText().toString()
								.trim(), campId, checkUploadImageItems);//新版膳食打卡
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				ElneriaToast.showToast(RanZhiYingCheckInActivity.this, RanZhiYingCheckInActivity.this.getString(R.string.request_failed));
				dissMissLoading();
			}
		}

		@Override
		public void onFailured(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException,
							   String positon) {
			// Only reports the failure; the count is reset when publish is tapped again.
			ElneriaToast.showToast(RanZhiYingCheckInActivity.this, RanZhiYingCheckInActivity.this.getString(R.string.request_failed));
			dissMissLoading();
		}
	};

	@Override
	public void selectHeight(String heigh) {
	}

	@Override
	public void selectDate(String date) {
	}

	/**
	 * Removes the matching upload item by path, then the same position from both image lists. The
	 * range notify rebinds later cells with their new positions.
	 */
	public void disposeDeleteShow(String clickContent, int position) {
		deleteUploadImageItemByPath(clickContent);
		originImages.remove(position);
		dragImages.remove(position);
		postArticleImgAdapter.notifyItemRemoved(position);
		postArticleImgAdapter.notifyItemRangeChanged(position, postArticleImgAdapter.getItemCount() - position);
		// This only touches the publish button once no real image is left. The text check here is
		// trimmed.
		if (isChecked && postArticleImgAdapter.getmDatas().size() <= 1) {
			if (TextUtils.isEmpty(editText.getText().toString().trim()))
				titleRightText.setEnabled(false);
			else
				titleRightText.setEnabled(true);
		}
	}

	/**
	 * CheckInGridAdapter removed a picture from its own list: the publish button follows what is left.
	 */
	public void disposeDeleteImgShow() {
		if (isChecked && postArticleImgAdapter.getmDatas().size() <= 1) {
			titleRightText.setEnabled(!TextUtils.isEmpty(editText.getText().toString().trim()));
		}
	}

	private void deleteUploadImageItemByPath(String pathStr) {
		// Returns on the first match, so the list is never changed while the loop goes on. An item
		// whose image was already replaced by a URL does not match.
		if (checkUploadImageItems != null && checkUploadImageItems.size() > 0) {
			for (CheckUploadImageItem item : checkUploadImageItems) {
				if (pathStr.equals(item.image)) {
					checkUploadImageItems.remove(item);
					return;
				}
			}
		}
	}

	/**
	 * 选择补卡对应的饮食周期
	 */
	private void selectPeriod(int type1) {
		// Sets the type directly rather than toggling, then checkIn restyles the buttons; values
		// outside 0 to 4 change nothing.
		switch (type1) {
			case 0:
				checkStr = "早餐";
				checkType = 0;//早餐
				checkIn(zaoImg.getId());
				break;
			case 1:
				checkStr = "午餐";
				checkType = 1;//午餐
				checkIn(wuImg.getId());
				break;
			case 2:
				checkStr = "晚餐";
				checkType = 2;//晚餐
				checkIn(wanImg.getId());
				break;
			case 3:
				checkStr = "加餐";
				checkType = 3;//加餐
				checkIn(jiaImg.getId());
				break;
			case 4:
				checkStr = "运动";
				checkType = 4;//运动
				checkIn(sportImg.getId());
				break;
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// Picker notification: a List is taken as LocalMedia picks, which are handled like the
		// gallery result but open the tag screen with a new intent; other arguments are ignored.
		if (arg instanceof List) {
			clearBimpCache();
			List<LocalMedia> selectList = (List<LocalMedia>) arg;
			for (LocalMedia media : selectList) {
				ImageItem imageItem = new ImageItem();
				String imagePath = media.getPath();
				imageItem.imagePath = imagePath;
				if (!new File(imagePath).exists())
					continue;
				imageItem.thumbnailPath = "";
				int i = ImageUtils.readPictureDegree(imagePath);
				imageItem.rotation = i;
				Bimp.tempSelectBitmap.add(imageItem);

			}
			startActivityForResult(new Intent(this, PictureTagActivity.class), AlbumActivity.REQUEST_TOTAG);
		}
	}
}
