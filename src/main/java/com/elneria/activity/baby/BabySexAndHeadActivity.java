/*
 * Runs a two-step setup screen for a child role: the user first taps one of two sex icons, then an
 * animation slides the sex panel out and a head panel in, carrying a circular portrait that can be
 * replaced by a camera shot or a gallery image. The role arrives as the serializable cacheRole
 * extra; tapping next writes the chosen sex into it and forwards it to BabyUnitActivity, along
 * with the portrait path and several pass-through extras. canBack records which panel is showing,
 * and so decides the direction of startAnimation, what back and the title button do, and how the
 * animation callbacks reset the icons. On Android M and later, photo capture first goes through
 * runtime permission requests. The cropped result is read from a fixed cache file whose Fresco
 * cache entries are evicted before display.
 */
package com.elneria.activity.baby;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import java.io.File;

public class BabySexAndHeadActivity extends BackBaseActivity implements View.OnClickListener, Animation.AnimationListener {
	
	private ElneriaApplication app;
	private SimpleDraweeView moveHead;
	private TextView next,addHeadText,moveSelectedSex;
	private RoleEntity cacheRole;
	/**
	 * Read from the selectSex extra; when true, initViews highlights the icon that matches
	 * cacheRole's current sex.
	 */
	private boolean selectSex;
	private ImageView nan, nv;
	/**
	 * Vertical distance from moveHeadLayout to the tapped sex icon, recomputed on each pick; the
	 * head animations move between this offset and 0.
	 */
	private float selectedSexY, sexY;
	private RelativeLayout babyHeadLayout,moveHeadLayout;
	private LinearLayout sexLayout;
	/**
	 * Empty until a crop result arrives, after which it holds cacheHeadPath; while it is empty, a
	 * sex pick shows the default boy or girl portrait, and next forwards whatever it holds.
	 */
	private String headPath="";
	private TextView nickname,middleTextView,titleImageRight,titleImageLeft;
	/**
	 * -1 until an icon is tapped, then 1 for nan and 0 for nv; it is copied into cacheRole only
	 * when next is tapped.
	 */
	private int sex=-1;
	/**
	 * Passed as the duration of every animation built in startAnimation, so the slides and fades
	 * finish together.
	 */
	private static final int DURATION = 700;
	
	
	/**
	 * Compared with resultCode in onActivityResult; 0 is the value of Activity.RESULT_CANCELED, so
	 * cancelled pickers and cameras are ignored.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * True while the head panel is showing; it picks the animation direction and makes back or the
	 * title button return to the sex panel instead of finishing.
	 */
	private boolean canBack=false;
	
	/**
	 * Fixed location from which the PHOTORESOULT branch reads the portrait; it is evaluated once
	 * when the class loads, so every result reuses the same file.
	 */
	public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_sexandhead_activity);
		app=(ElneriaApplication) this.getApplication();		
		// The extras must be read before initViews, which dereferences cacheRole for the nickname
		// and the preselected sex.
		if(getIntent()!=null){
			cacheRole=(RoleEntity) getIntent().getSerializableExtra("cacheRole");
			selectSex=(boolean) getIntent().getBooleanExtra("selectSex",false);
		}
		setTitle();
		initViews();
		initData();
		initEvents();
		initController();
	}

	@Override
	protected void setTitle() {
		super.setTitle();
		findViewById(R.id.title_left_img).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		nickname=(TextView) findViewById(R.id.nickname);
		nickname.setText(cacheRole.getName());
		nv = (ImageView) findViewById(R.id.nv);
		nv.setOnClickListener(this);
		nan = (ImageView) findViewById(R.id.nan);
		nan.setOnClickListener(this);
		sexLayout=(LinearLayout) findViewById(R.id.sex_layout);
		ModUtils.setTypeface(this, (TextView)findViewById(R.id.sex_title_txt), "bold.otf");
		ModUtils.setTypeface(this, (TextView)findViewById(R.id.baby_head_title), "bold.otf");
		babyHeadLayout=(RelativeLayout) findViewById(R.id.baby_head_layout);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		addHeadText=(TextView) findViewById(R.id.add_head_text);
		moveHeadLayout=(RelativeLayout) findViewById(R.id.move_head_layout);
		moveHead = (SimpleDraweeView) findViewById(R.id.move_head);
		moveSelectedSex=(TextView) findViewById(R.id.move_selected_sex);
		moveHead.setOnClickListener(this);
		initSimpleDraweeCircle(moveHead,true);
		// Preselection only changes the background of the matching icon; sex itself stays -1 until
		// an icon is actually tapped.
		if(selectSex){
			StatisticsManager.statistics((ElneriaApplication) this.getApplication(), 230000, 230021, 1, "");
			if(cacheRole.getSex()==1){
				nan.setBackgroundResource(R.drawable.icon_sex_nan);
			}else{
				nv.setBackgroundResource(R.drawable.icon_sex_nv);
			}
		}else{
			StatisticsManager.statistics((ElneriaApplication) this.getApplication(), 230000, 230022, 1, "");
		}
		
	}

	/**
	 * Replaces the view's rounding settings with a fresh RoundingParams, so any earlier rounding
	 * setup is discarded; it is applied again after each crop result.
	 */
	private void initSimpleDraweeCircle(SimpleDraweeView simpleDraweeView,boolean isCircle){
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(isCircle);
		simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
	}
	
	@Override
	protected void initEvents() {
		
	}
	
	@Override
	public void onClick(View v) {
		// While offline, every tap except the title back button is refused with a toast, including
		// sex picks and the photo chooser.
		if (v.getId() != R.id.title_left_img && !HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
			case R.id.title_left_img:
				// On the head panel the title button returns to the sex panel; canBack must be
				// cleared before startAnimation, because that method reads it to choose the
				// reverse direction.
				if(canBack){
					canBack = false;
					StatisticsManager.statistics((ElneriaApplication) this.getApplication(), 230000, 230023, 1, "");
					startAnimation();
				}else{
					StatisticsManager.statistics((ElneriaApplication) this.getApplication(), 230000, 230020, 1, "");
					finish();
				}
				break;
			case R.id.next:
				if (ModUtils.isFastDoubleClick(1000)) {
					return;
				}
				StatisticsManager.statistics((ElneriaApplication) this.getApplication(), 230000, 230026, 1, "");
				cacheRole.setSex(sex);
				Intent intent=new Intent();
				intent.setClass(this, BabyUnitActivity.class);
				intent.putExtra("cacheRole", cacheRole);
				intent.putExtra("headPath", headPath);
				// The timeline, local id, isfroms3 and dynType extras are copied through
				// unchanged, defaulting to 0 or false when this screen did not receive them.
				intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id",0l));
				intent.putExtra("local_id", getIntent().getLongExtra("local_id",0l));
				intent.putExtra("isfroms3", getIntent().getBooleanExtra("isfroms3",false));
				intent.putExtra("dynType", getIntent().getIntExtra("dynType",0));	
					
				startActivity(intent);
				
				break;
			case R.id.nan:
				// If nan is already the chosen sex, the moving badge gets the icon_sex_nan
				// drawable, otherwise the icon_sex_choose_nan one; the forward fade in
				// startAnimation then hides it.
				if(sex==1){
					moveSelectedSex.setBackgroundResource(R.drawable.icon_sex_nan);
				}else{
					moveSelectedSex.setBackgroundResource(R.drawable.icon_sex_choose_nan);
				}
				canBack = true;
				sex=1;
				// The default portrait is filled in only while no photo has been cropped, so
				// switching sex keeps a chosen photo.
				if(TextUtils.isEmpty(headPath))
				moveHead.setImageURI(Uri.parse("res:///" + R.drawable.icon_portrait_boy));
				// Worked example: with nan at y 400 and moveHeadLayout at y 100 this gives 300 px,
				// so the head layout starts 300 px down, over the tapped icon, and animates back
				// to its own place.
				selectedSexY=nan.getY()-moveHeadLayout.getY();
				startAnimation();
				break;
			case R.id.nv:
				// Mirrors the nan case, with sex 0, the nv drawables and the girl portrait.
				if(sex==0){
					moveSelectedSex.setBackgroundResource(R.drawable.icon_sex_nv);
				}else{
					moveSelectedSex.setBackgroundResource(R.drawable.icon_sex_choose_nv);
				}
				canBack = true;
				sex=0;
				if(TextUtils.isEmpty(headPath))
				moveHead.setImageURI(Uri.parse("res:///" + R.drawable.icon_portrait_girl));
				selectedSexY=nv.getY()-moveHeadLayout.getY();
				startAnimation();
				break;
			case R.id.move_head:
				if (ModUtils.isFastDoubleClick(1000)) {
					return;
				}
				selectPicture();
				break;
		}
	}
	
	private void selectPicture() {
		String title = getResources().getString(R.string.write_selcete);
		String btn_take = getResources().getString(R.string.write_take);
		String button_cancel = getResources().getString(R.string.button_cancel);
		// twoClick starts the camera and oneClick the gallery; threeClick and cancel do nothing.
		new PopwindowUtils(this).initNewBottomPopwindow(title, btn_take,
				"", button_cancel, new PopwindowUtils.HandlerListenerExpandThrid() {

					@Override
					public void threeClick() {

					}

					@Override
					public void twoClick() {
						takePoto();
					}

					@Override
					public void oneClick() {
						selectFromPhone();
					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * 性别选择与头像界面之间的切换动画
	 */
	private void startAnimation() {
		// Forward direction: the sex panel and head panel are shifted by one window width so one
		// leaves as the other enters, while the head layout travels from selectedSexY to 0.
		if(canBack){
			TranslateAnimation sexLayoutAnimation=AnimationUtils.createTranslateAnimation(0, 0-ModUtils.getWindowWidth(this), 0, 0, DURATION);
			TranslateAnimation headLayoutAnimation=AnimationUtils.createTranslateAnimation(ModUtils.getWindowWidth(this), 0, 0, 0, DURATION);
			TranslateAnimation moveHeadAnimation=AnimationUtils.createTranslateAnimation(0, 0,selectedSexY,0, DURATION);
			// Only moveHeadAnimation has the listener, so onAnimationStart and onAnimationEnd fire
			// once per transition and drive every icon state change.
			moveHeadAnimation.setAnimationListener(this);
			AlphaAnimation selectAinimation=AnimationUtils.createAlphaAnimation(1, 0, DURATION);
			selectAinimation.setFillAfter(false);
			AlphaAnimation headAnimation=AnimationUtils.createAlphaAnimation(0, 1, DURATION);
			AlphaAnimation sexAinimation=AnimationUtils.createAlphaAnimation(0, 1, DURATION);
			sexLayout.startAnimation(sexLayoutAnimation);
			babyHeadLayout.startAnimation(headLayoutAnimation);
			// The head panel is made visible here and hidden again in onAnimationEnd after the
			// reverse slide.
			babyHeadLayout.setVisibility(View.VISIBLE);
			moveSelectedSex.startAnimation(selectAinimation);
			moveHead.startAnimation(headAnimation);
			moveHeadLayout.startAnimation(moveHeadAnimation);
			
		}else{
			// Reverse direction undoes each forward motion: the sex panel returns, the head panel
			// leaves by one window width, the head layout goes back to selectedSexY, the badge
			// fades in and the portrait fades out.
			TranslateAnimation sexLayoutAnimation=AnimationUtils.createTranslateAnimation(0-ModUtils.getWindowWidth(this), 0, 0, 0, DURATION);
			sexLayoutAnimation.setFillAfter(false);
			TranslateAnimation babyHeadLayoutAnimation=AnimationUtils.createTranslateAnimation(0, ModUtils.getWindowWidth(this), 0, 0, DURATION);
			TranslateAnimation moveHeadAnimation=AnimationUtils.createTranslateAnimation(0, 0,0,selectedSexY, DURATION);
			moveHeadAnimation.setFillAfter(false);
			moveHeadAnimation.setAnimationListener(this);
			AlphaAnimation selectAinimation=AnimationUtils.createAlphaAnimation(0, 1, DURATION);
			AlphaAnimation headAnimation=AnimationUtils.createAlphaAnimation(1, 0, DURATION);
			AlphaAnimation sexAinimation=AnimationUtils.createAlphaAnimation(1, 0, DURATION);
			sexLayout.startAnimation(sexLayoutAnimation);
			babyHeadLayout.startAnimation(babyHeadLayoutAnimation);
			moveSelectedSex.startAnimation(selectAinimation);
			moveHead.startAnimation(headAnimation);
			moveHeadLayout.startAnimation(moveHeadAnimation);
		}
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		moveHeadLayout.setVisibility(View.VISIBLE);
		nan.setClickable(false);
		nv.setClickable(false);
		if(canBack){
			// sex is 0 or 1 here because each icon tap sets it before startAnimation; the tapped
			// icon is hidden because moveHeadLayout now stands in for it.
			if(sex==1){
				nan.setVisibility(View.INVISIBLE);
				nv.setVisibility(View.VISIBLE);
			}else{
				nan.setVisibility(View.VISIBLE);
				nv.setVisibility(View.INVISIBLE);
			}
		}else{
			// On the reverse move clicks come back at once, the other icon gets its unselected
			// choose drawable and the badge shows the chosen sex.
			nan.setClickable(true);
			nv.setClickable(true);
			if(sex==1){
				nv.setBackgroundResource(R.drawable.icon_sex_choose_nv);
				nv.setVisibility(View.VISIBLE);
				moveSelectedSex.setBackgroundResource(R.drawable.icon_sex_nan);
			}else{
				nan.setBackgroundResource(R.drawable.icon_sex_choose_nan);
				nan.setVisibility(View.VISIBLE);
				moveSelectedSex.setBackgroundResource(R.drawable.icon_sex_nv);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if(canBack){
			moveSelectedSex.setVisibility(View.INVISIBLE);
		}else{
			nan.setClickable(true);
			nv.setClickable(true);
			babyHeadLayout.setVisibility(View.INVISIBLE);
			moveHeadLayout.setVisibility(View.INVISIBLE);
			if(sex==1){
				nan.setVisibility(View.VISIBLE);
				nan.setBackgroundResource(R.drawable.icon_sex_nan);
			}else{
				nv.setVisibility(View.VISIBLE);
				nv.setBackgroundResource(R.drawable.icon_sex_nv);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the title button, without the statistics events.
		if(canBack){
			canBack = false;
			startAnimation();
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * 拍照
	 */
	public void takePoto() {
		// From Android M the camera permission is requested first with code 3, then the two
		// storage permissions with code 7; onRequestPermissionsResult continues the same chain,
		// and the capture starts only once all are held.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permission = new String[]{
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
				PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
			} else {
				if (!PermissionUtil.checkPermissions(this, permission)) {
					ActivityCompat.requestPermissions(this, permission, 7);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes into temp.jpg at the storage root, which the PHOTOHRAPH
					// result later hands to the crop step.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, PHOTOHRAPH);
				}
			}
		} else {
			// Below M, permissions are granted at install time, so the capture starts directly.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, PHOTOHRAPH);
		}
	}
	
	/**
	 * 从相册选取照片
	 */
	public void selectFromPhone() {
		// Gallery picking needs only the storage pair, requested with code 4.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
			};
			if (!PermissionUtil.checkPermissions(BabySexAndHeadActivity.this, permissions)) {
				PermissionUtil.requestPermissions(BabySexAndHeadActivity.this, permissions, 4);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOZOOM);
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, PHOTOZOOM);
		}
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results stop here; every other result code falls through.
		if (resultCode == NONE)
			return;
		// The camera branch comes before the null check on data because it reads temp.jpg rather
		// than the returned intent.
		if(requestCode == PHOTOHRAPH){//设置文件保存路径这里放在跟目录下
			ModUtils.startPhotoZoom(this, ElneriaFileUtils.getUriForFile(this,new File(Environment.getExternalStorageDirectory()+"/temp.jpg")), 250);
			
			addHeadText.setText(R.string.baby_head_modify);
		}
		if (data == null)
			return;
		// A gallery pick supplies the chosen image as data.getData() and goes to the same
		// startPhotoZoom call.
		if(requestCode == PHOTOZOOM){
			ModUtils.startPhotoZoom(this, data.getData(), 250);
			
			addHeadText.setText(R.string.baby_head_modify);
		}
		// Every result is read from the same cacheHeadPath file, so the URI never changes; its
		// Fresco memory and disk entries are evicted first, or the previous portrait would be
		// shown from cache.
		if (requestCode == PHOTORESOULT) {
			// 画圆形
			initSimpleDraweeCircle(moveHead,true);
			Uri uri = Uri.parse("file:///"+cacheHeadPath);
			
			clearHeadCache(uri);
			moveHead.setImageURI(uri);
			// headPath is set only here, so next forwards a portrait path only after this result.
			headPath = cacheHeadPath;
			addHeadText.setText(R.string.baby_head_modify);
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty arrays, as when the request is interrupted, are ignored before any index is read.
		if (permissions.length <= 0) {
			return;
		}
		if (grantResults.length <= 0) {
			return;
		}
		switch (requestCode) {
			// Camera granted: continue to the storage check, the same as the second step of
			// takePoto.
			case 3:
				//拍照
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (!PermissionUtil.checkPermissions(this, permission)) {
						ActivityCompat.requestPermissions(this, permission, 7);
					} else {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this,new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					}
				} else {
					// The dialog appears only when shouldShowRequestPermissionRationale is false,
					// which covers the case where the system will no longer prompt.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
						DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
					}
				}
				break;
			// Only grantResults[0] is checked, which is the write permission in the order
			// selectFromPhone requests them.
			case 4:
				//打开相册
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, PHOTOZOOM);
				} else {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
					}
				}
				break;
			case 7:
				// Both storage results must be granted; a result with fewer than two entries does
				// nothing.
				if (grantResults.length >= 2) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					} else {
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
						}
					}
				}
				break;
		}
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void initController(){
	}

	/**
	 * Evicts both Fresco caches for the given URI, so the next setImageURI reloads the file from
	 * storage.
	 */
	private void clearHeadCache(Uri uri) {
		// 清除图片缓存 start
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.evictFromMemoryCache(uri);
		imagePipeline.evictFromDiskCache(uri);
		// 清除图片缓存 end
	}

}
