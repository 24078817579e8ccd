/*
 * Shows an image file named by the intent's path extra and lets the user share it to several
 * social targets, save it to the gallery, or open it in a mosaic editor, logging each step to
 * statistics. onCreate decodes the full bitmap used for sharing, and after the first layout it
 * decodes a smaller copy for display. initShareContent reads the share category extra and sets the
 * caption, a content index and a statistics parent type, which later share calls reuse. Taps go
 * through shareClick: most targets call startFenXiang directly, while the WeChat and QQ paths may
 * first upload the file and finish the share in the upload callback, keeping the returned URL in
 * httpFileUrl. A mosaic result replaces the path and bitmap and clears that URL, so the edited
 * image is uploaded again.
 */
package com.elneria.activity.share;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.mosaic.MosaicActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.internet.core.ElneriaAliYunUploadCallBack;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.umeng.socialize.UMShareAPI;

public class ShareToImageAct extends ElneriaActivity implements View.OnClickListener {
	/**
	 * Category codes the caller passes under the SHARECATEGORY extra; initShareContent maps each
	 * one to a caption, a content index and a statistics parent type.
	 */
	public final static int CATEGORY_DETAIL_WEIGHT = 0; // 体重详情分享
	public final static int CATEGORY_DETAIL_BODYMEASURE = 1; // 体测详情分享
	public final static int CATEGORY_DETAIL_PODEMETER = 2; // 计步详情分享
	public final static int CATEGORY_TREND_PODEMETER = 3; // 计步趋势分享
	public final static int CATEGORY_TREND_WEIGHT = 4; // 体重趋势分享
	public final static int CATEGORY_TREND_MUSCLE = 5; // 肌肉率趋势分享
	public final static int CATEGORY_TREND_BODYMEASURE = 6; // 体测趋势分享
	public final static int CATEGORY_ANALYZE = 7; // 体征分析分享
	public final static int CATEGORY_TREND_FAT = 8; // 脂肪趋势分享
	public final static int CATEGORY_DISCOVER_FITHOT = 9; // 发现页分享
	public final static int CATEGORY_BABY = 10; // 宝宝发现页
	public final static int CATEGORY_DETAIL_BABY = 11; // 宝宝详情分享

	public final static int CATEGORY_LOCAL_MATCH_DETAIL_BABY = 12; // 宝宝详情分享（本地测量）

	public final static int CATEGORY_BODY_TYPE = 13;
	public final static int CATEGORY_DYNAMIC = 14;
	public final static int CATEGORY_PERIOD_TREND = 15;
	public final static int CATEGORY_STATE_TREND = 16;
	public final static int CATEGORY_STATE_WEEKLY = 17;

	/**
	 * Intent extra keys read by initShareContent: the category code and whether the shown data is
	 * from today.
	 */
	public static String SHARECATEGORY = "shareCategory";
	public static String ISTODAY = "isToday";

	private ElneriaApplication app;
	private RoleEntity currentRole;  //当前所选角色  
	private RoleEntity mainRole;    //家庭主角
	/**
	 * Read from the intent and passed unchanged into every setParams and share-statistics call.
	 */
	private boolean isScreenShot;
	/**
	 * Full-resolution bitmap that every share and save call receives; the on-screen image is a
	 * separate downsampled decode, and only this one is recycled in onDestroy.
	 */
	private Bitmap bitm;
	private ImageView image;
	/**
	 * File path of the image to share; a successful mosaic result replaces it with the edited
	 * file's path.
	 */
	private String path;
	private ThirdPartLogin thirdPart;
	/**
	 * Intent extra; a value of 1 makes setTitle show a close icon, and any other value shows the
	 * close text instead.
	 */
	private int type;

	/**
	 * Becomes true only after a successful mosaic result and is then sent along with every share's
	 * parameters and statistics.
	 */
	private boolean is_smear_or_not ;//是否打马赛克
	/**
	 * Per-category value set in initShareContent and passed to setParams and the share-statistics
	 * calls; it stays 0 for unmatched categories.
	 */
	private int shareContentIndex;
	/**
	 * Local selectors for startFenXiang. The WeChat and Moments keys are also sent to setParams as
	 * the channel number, but Sina sends 3 and QQ sends 4 as literals.
	 */
	private final int sinaKey = 0;
	private final int weiXinKey = 1;
	private final int weiXinCrileKey = 2;
	private final int qqZoneKey = 3;
	private final int savePhotoKey = 4;
	private String mShareContent;//分享的文字内容
	/**
	 * The category code read from the intent; shareClick checks it again to choose between sharing
	 * directly and uploading first.
	 */
	private int mShareCategory;
	private int shareParentType;// 统计分享类型

	private RelativeLayout share_img_rl;
	/**
	 * Matched in onActivityResult; results for any other request code go to the Umeng share API.
	 */
	private static final int REQUEST_CODE_MOSAIC = 1;
	private RelativeLayout mosaicNotifyLayout;

	/**
	 * Built only when the mosaic hint is going to be shown; they stay null if initMosaicNotify
	 * returns early.
	 */
	private ScaleAnimation mosaicNotifyShowAm;
	private ScaleAnimation mosaicNotifyCloseAm;
	/**
	 * Title and description for the link-style WeChat and QQ shares that use the uploaded file
	 * URL, not the category caption.
	 */
	private String titel = "有品•ELNERIA 智能健康优品";
	private String content = "超好用超智能的健康产品—PICOOC智能秤&健康app，快来看看吧";

	/**
	 * Label attached to share-button statistics; it is empty until a mosaic result sets it to
	 * "mosaic".
	 */
	private String shareValue = "";
	/**
	 * Set on any button tap that gets past the read-permission check, including mosaic; finish
	 * logs event 7 when it is true and 8 when it is false.
	 */
	private boolean isShare = false;
	private AliYunUploadFiles aliYun;
	/**
	 * Empty until an upload succeeds. A value starting with "http" lets later WeChat and QQ taps
	 * reuse the uploaded file without uploading again.
	 */
	private String httpFileUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_share_image);
		app = (ElneriaApplication)getApplication();
		currentRole = app.getCurrentRole();
		mainRole = app.getMainRole();
		thirdPart = new ThirdPartLogin(this);
		// Instance field initializers run before onCreate, so the upload callback field declared
		// further down is already set when it is passed here; upload results come back through
		// that field, tagged with the request id given to asyncUploadShareToAliYun.
		aliYun = new AliYunUploadFiles(ShareToImageAct.this, "picoocheadportrait", elneriaCallBack, null);

		image = (ImageView) findViewById(R.id.image);
		path = getIntent().getStringExtra("path");
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
			isScreenShot = getIntent().getBooleanExtra("isScreenShot", false);
		}
		share_img_rl = (RelativeLayout) findViewById(R.id.share_img_rl);
		// share_img_rl has no height before its first layout, and createScaleBitmap divides by
		// that height, so the display decode waits for the first global layout. The listener
		// removes itself so the image is decoded only once and not on every later layout pass.
		share_img_rl.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						share_img_rl.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						image.setImageBitmap(createScaleBitmap());
					}
				});
		// A second, unscaled decode of the same file; this is the bitmap the share and save calls
		// use.
		bitm = BitmapFactory.decodeFile(path);

		// Order matters here: setTitle reads type, which was set above. initShareContent needs
		// thirdPart and, for the discover category, share_img_rl. initMosaicNotify reads
		// currentRole.
		setTitle();
		initShareContent();
		initMosaicNotify();

		findViewById(R.id.mosaic_divide_line).setVisibility(View.VISIBLE);
		findViewById(R.id.share_mosaic).setVisibility(View.VISIBLE);
		// Logs that the share page was opened.
		StatisticsManager.statistics(mApp, 31600, 31601, 0x0d, "");
	}

	/**
	 * Shows the mosaic hint once per role. The shared-preference flag is keyed by the current
	 * role's id, and the method returns early with no animations built once the flag equals 1.
	 */
	private void initMosaicNotify() {
		mosaicNotifyLayout = (RelativeLayout) findViewById(R.id.mosaic_notify_layout);
		if ((int) SharedPreferenceUtils.getValue(this,
				"img_share_mosaic_notify",
				String.valueOf(currentRole.getRole_id()), Integer.class) == 1) {
			return;
		}
		final ImageView closeBt = (ImageView) mosaicNotifyLayout
				.findViewById(R.id.close);
		closeBt.setOnClickListener(this);
		// Grows from zero to full size around a pivot at 90% of the width and 92% of the height,
		// near the lower right corner; the overshoot interpolator makes it bounce slightly past
		// full size.
		mosaicNotifyShowAm = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF,
				0.92f);
		mosaicNotifyShowAm.setDuration(300);
		mosaicNotifyShowAm.setInterpolator(new OvershootInterpolator());
		mosaicNotifyCloseAm = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF,
				0.92f);
		mosaicNotifyCloseAm.setDuration(300);
		mosaicNotifyCloseAm.setInterpolator(new AnticipateInterpolator());
		// Fill-after keeps the layout collapsed once the animation ends. The end listener then
		// hides the layout and disables the close button so the invisible hint cannot be tapped
		// again.
		mosaicNotifyCloseAm.setFillAfter(true);
		mosaicNotifyCloseAm.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mosaicNotifyLayout.setVisibility(View.GONE);
				closeBt.setClickable(false);
			}
		});
		// After 400 ms the flag for this role is stored as 1 before the hint appears, so the early
		// return above skips the hint on any later visit with the same role.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				StatisticsManager.statistics(mApp, 31600, 31605, 0x01, "");
				SharedPreferenceUtils.putValue(ShareToImageAct.this,
						"img_share_mosaic_notify",
						String.valueOf(currentRole.getRole_id()), 1);
				mosaicNotifyLayout.setVisibility(View.VISIBLE);
				mosaicNotifyLayout.startAnimation(mosaicNotifyShowAm);
			}
		}, 400);
	}

	/**
	 * Decodes the image scaled to fit the container's height. The first pass reads only the
	 * bounds, and the second pass decodes with a sample size equal to the height ratio rounded to
	 * the nearest whole number. Example: a 2400-pixel-high image in a 1000-pixel layout gives a
	 * ratio of 2.4, and (int)(2.4 + 0.5) = 2. Any ratio of 1 or less uses a sample size of 1.
	 * BitmapFactory treats the sample size as a power of two.
	 */
	private Bitmap createScaleBitmap() {
		int layoutHeight = share_img_rl.getHeight();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		float zoomRatio = (float) opts.outHeight / (float) layoutHeight;
		if (zoomRatio > 1) {
			opts.inSampleSize = (int) (zoomRatio + 0.5f);
		} else {
			opts.inSampleSize = 1;
		}
		ElneriaLog.i("share", "缩放比例" + zoomRatio);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private void initShareContent() {
		Intent intent = getIntent();
		// The caption starts empty so that a category matching no case still ends up with just the
		// appended link.
		mShareContent = "";
		mShareCategory = intent.getIntExtra(SHARECATEGORY, 0);
		boolean istoday = intent.getBooleanExtra(ISTODAY, false);
		ElneriaLog.i("share", "种类：" + mShareCategory + "  istoday" + istoday);
		// Each case sets the content index and the statistics parent type. Most fixed captions
		// also depend on whether the current role has the same id as the main role, and some also
		// depend on the isToday extra.
		switch (mShareCategory) {
		case CATEGORY_DETAIL_WEIGHT:
			shareContentIndex = 8;
			shareParentType = 30500;
			if (istoday) {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u5065\u5eb7\u751f\u6d3b\u7b2c\u4e00\u6b65\uff0c\u4ece\u81ea\u66dd\u4f53\u91cd\u5f00\u59cb\uff0c\u662f\u670b\u53cb\u7684\u90fd\u522b\u62e6\u6211\uff01#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				}
				else
				{
					mShareContent = "\u6211\u628a\u5b83\u5206\u4eab\u51fa\u6765\uff0c\u662f\u4e3a\u4e86\u8ba9\u4f60\u6b63\u662f\u771f\u76f8\uff0c\u4eba\u5bb6\u8bf4\u53ea\u6709\u771f\u7231\u624d\u4f1a\u8fd9\u6837\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}

			} else {
				if (currentRole.getRole_id() == mainRole.getRole_id())
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u6211\u51b3\u5b9a\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				else {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u8981\u7ecf\u5e38\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			}
			break;
		case CATEGORY_DETAIL_BODYMEASURE:
			shareContentIndex = 10;
			shareParentType = 31100;
			if (istoday) {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u6652\u4f53\u91cd\u6709\u4ec0\u4e48\u4e86\u4e0d\u8d77\uff0c\u6562\u62a5\u4e09\u56f4\u624d\u662f\u771f\u82f1\u96c4\uff0c\u8eab\u6750\u597d\u4e0d\u597d\uff0c\u4e00\u770b\u5c31\u77e5\u9053#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";

				}else
				{
					mShareContent = "\u6652\u4f53\u91cd\u6709\u4ec0\u4e48\u4e86\u4e0d\u8d77\uff0c\u6562\u62a5\u4e09\u56f4\u624d\u662f\u771f\u82f1\u96c4\uff0c\u8eab\u6750\u597d\u4e0d\u597d\uff0c\u4e00\u770b\u5c31\u77e5\u9053\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}


			} else {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u8ba9\u4f53\u56f4\u7ecf\u5e38\u51fa\u6765\u6652\u6652\u592a\u9633\uff0c\u4e07\u4e00\u84b8\u53d1\u4e4b\u540e\u53d8\u7626\u4e86\u5462~#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u8ba9\u4f53\u56f4\u7ecf\u5e38\u51fa\u6765\u6652\u6652\u592a\u9633\uff0c\u4e07\u4e00\u84b8\u53d1\u4e4b\u540e\u53d8\u7626\u4e86\u5462~\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			}
			break;
		case CATEGORY_DETAIL_PODEMETER:
			shareContentIndex = 9;
			shareParentType = 30700;
			if (istoday) {
				mShareContent = "\u770b\u5230\u8fd9\u4e9b\u6570\u5b57\uff0c\u90fd\u89c9\u5f97\u81ea\u5df1\u8981\u53d8\u7626\u4e86\u5462~#\u575a\u6301\uff0c\u7ec8\u5c06\u6536\u83b7\u66f4\u597d\u7684\u81ea\u5df1#@\u6709\u54c1ELNERIA";
			} else {
				mShareContent = "\u770b\u5230\u66fe\u7ecf\u7684\u81ea\u5df1\uff0c\u53c8\u4e00\u6b21\u52a8\u529b\u6ee1\u6ee1\u5566\uff01#\u575a\u6301\uff0c\u7ec8\u5c06\u6536\u83b7\u66f4\u597d\u7684\u81ea\u5df1#@\u6709\u54c1ELNERIA";
			}
			break;
		case CATEGORY_TREND_PODEMETER:
			shareContentIndex = 14;
			shareParentType = 40104;
			mShareContent = "\u6ca1\u6709\u8fbe\u6807\u7684\u65e5\u5b50\uff0c\u6bcf\u4e00\u5929\u90fd\u662f\u7070\u6697\u7684\u2026\uff08\u8bf4\u767d\u4e86\u5c31\u662f\u61d2\uff09#\u575a\u6301\uff0c\u7ec8\u5c06\u6536\u83b7\u66f4\u597d\u7684\u81ea\u5df1#@\u6709\u54c1ELNERIA";
			break;
		case CATEGORY_TREND_WEIGHT:
			shareContentIndex = 11;
			shareParentType = 40101;
			if (currentRole.getRole_id() == mainRole.getRole_id()) {
				mShareContent = "\u4e0d\u7ba1\u9ed1\u591c\u767d\u663c\uff0c\u65e0\u8bba\u53d8\u80d6\u53d8\u7626\uff0c\u6211\u90fd\u662f\u6211\uff0c\u989c\u8272\u4e0d\u4e00\u6837\u7684\u70df\u706b#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			} else {
				mShareContent = "\u4e0d\u7ba1\u9ed1\u591c\u767d\u663c\uff0c\u65e0\u8bba\u53d8\u80d6\u53d8\u7626\uff0c\u4f60\u5c31\u662f\u4f60\uff0c\u989c\u8272\u4e0d\u4e00\u6837\u7684\u70df\u706b\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
			}
			break;
		case CATEGORY_TREND_MUSCLE:
			shareContentIndex = 13;
			shareParentType = 40103;
			if (currentRole.getRole_id() == mainRole.getRole_id()) {
				mShareContent = "\u8981\u4e0d\u662f\u60f3\u663e\u6446\u4e00\u4e0b\u8eab\u6750\u597d\uff0c\u8c01\u4f1a\u6ca1\u4e8b\u513f\u5206\u4eab\u8fd9\u4e2a\uff1f\uff01#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			} else {
				mShareContent = "\u8981\u4e0d\u662f\u60f3\u663e\u6446\u4e00\u4e0b\u8eab\u6750\u597d\uff0c\u8c01\u4f1a\u6ca1\u4e8b\u513f\u5206\u4eab\u8fd9\u4e2a\uff1f\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
			}
			break;
		case CATEGORY_TREND_BODYMEASURE:
			shareContentIndex = 15;
			shareParentType = 40105;
			if(currentRole.getRole_id()==mainRole.getRole_id()){
				mShareContent = "\u4e0d\u7ba1\u9ed1\u591c\u767d\u663c\uff0c\u65e0\u8bba\u53d8\u80d6\u53d8\u7626\uff0c\u6211\u90fd\u662f\u6211\uff0c\u989c\u8272\u4e0d\u4e00\u6837\u7684\u70df\u706b#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			}
			else
			{
				mShareContent = "\u4e0d\u7ba1\u9ed1\u591c\u767d\u663c\uff0c\u65e0\u8bba\u53d8\u80d6\u53d8\u7626\uff0c\u4f60\u5c31\u662f\u4f60\uff0c\u989c\u8272\u4e0d\u4e00\u6837\u7684\u70df\u706b\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
			}

			break;
		case CATEGORY_ANALYZE:
			shareContentIndex = 16;
			shareParentType = 40200;
			if (currentRole.getRole_id() == mainRole.getRole_id()) {
				mShareContent = "\u6709\u4e86\u6709\u54c1ELNERIA\u667a\u80fd\u79e4,\u5988\u5988\u518d\u4e5f\u4e0d\u7528\u62c5\u5fc3\u6211\u7684\u8eab\u4f53`#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			}else
			{
				mShareContent = "\u8fd9\u4e48\u8d34\u5fc3\u7684tips\uff0cApp\u541b\u4f60\u7edd\u58c1\u662f\u7231\u4e0a\u4f60\u4e86\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";

			}

			break;
		case CATEGORY_TREND_FAT:
			shareContentIndex = 12;
			shareParentType = 40102;
			if (currentRole.getRole_id() == mainRole.getRole_id())
			{
				mShareContent = "\u4e0d\u7ba1\u9ed1\u591c\u767d\u663c\uff0c\u65e0\u8bba\u53d8\u80d6\u53d8\u7626\uff0c\u6211\u90fd\u662f\u6211\uff0c\u989c\u8272\u4e0d\u4e00\u6837\u7684\u70df\u706b#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			}
			else
				mShareContent = "\u4e0d\u7ba1\u9ed1\u591c\u767d\u663c\uff0c\u65e0\u8bba\u53d8\u80d6\u53d8\u7626\uff0c\u4f60\u5c31\u662f\u4f60\uff0c\u989c\u8272\u4e0d\u4e00\u6837\u7684\u70df\u706b\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
			break;
		case CATEGORY_DISCOVER_FITHOT:
			shareContentIndex = 22;
			shareParentType = 60300;
			mShareContent = getIntent().getStringExtra("content");
			// Needs the backgroundColor extra. A white input ("#ffffff") gives a light grey
			// (#eeeff3) background for the container and the bottom bar, and any other input gives
			// white.
			int backgroundColor = Color.parseColor(getIntent().getStringExtra("backgroundColor").equals("#ffffff") ? "#eeeff3" : "#ffffff");
			share_img_rl.setBackgroundColor(backgroundColor);

			findViewById(R.id.share_bottom_ll).setBackgroundColor(backgroundColor);
			findViewById(R.id.divide_line).setVisibility(View.VISIBLE);
			break;
			/**
			 * 宝宝发现页百分比的分享
			 */
		case CATEGORY_BABY:
			shareContentIndex = 24;
			shareParentType = 40101;
			// The caption comes from the intent's content extra and is not one of the fixed
			// strings.
			mShareContent = getIntent().getStringExtra("content");
			break;
			/**
			 * 宝宝发现页详情分享
			 */
		case CATEGORY_DETAIL_BABY:
			shareContentIndex = 20;
			shareParentType = 40101;
			mShareContent = getIntent().getStringExtra("content");
			break;
			/**
			 * 宝宝发现页（本地测量）详情分享
			 */
		case CATEGORY_LOCAL_MATCH_DETAIL_BABY:
			shareContentIndex = 17;
			shareParentType = 30500;
			if (istoday) {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u5065\u5eb7\u751f\u6d3b\u7b2c\u4e00\u6b65\uff0c\u4ece\u81ea\u66dd\u4f53\u91cd\u5f00\u59cb\uff0c\u662f\u670b\u53cb\u7684\u90fd\u522b\u62e6\u6211\uff01#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u6211\u628a\u5b83\u5206\u4eab\u51fa\u6765\uff0c\u662f\u4e3a\u4e86\u8ba9\u4f60\u6b63\u662f\u771f\u76f8\uff0c\u4eba\u5bb6\u8bf4\u53ea\u6709\u771f\u7231\u624d\u4f1a\u8fd9\u6837\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			} else {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u6211\u51b3\u5b9a\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u8981\u7ecf\u5e38\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			}
			break;
		case CATEGORY_BODY_TYPE:
			shareContentIndex = 19;
			shareParentType = 30500;
			if (istoday) {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u5065\u5eb7\u751f\u6d3b\u7b2c\u4e00\u6b65\uff0c\u4ece\u81ea\u66dd\u4f53\u91cd\u5f00\u59cb\uff0c\u662f\u670b\u53cb\u7684\u90fd\u522b\u62e6\u6211\uff01#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u6211\u628a\u5b83\u5206\u4eab\u51fa\u6765\uff0c\u662f\u4e3a\u4e86\u8ba9\u4f60\u6b63\u662f\u771f\u76f8\uff0c\u4eba\u5bb6\u8bf4\u53ea\u6709\u771f\u7231\u624d\u4f1a\u8fd9\u6837\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			} else {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u6211\u51b3\u5b9a\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u8981\u7ecf\u5e38\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			}
			break;
		case CATEGORY_DYNAMIC:
			shareContentIndex = 25;
			shareParentType = 30500;
			if (istoday) {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u5065\u5eb7\u751f\u6d3b\u7b2c\u4e00\u6b65\uff0c\u4ece\u81ea\u66dd\u4f53\u91cd\u5f00\u59cb\uff0c\u662f\u670b\u53cb\u7684\u90fd\u522b\u62e6\u6211\uff01#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u6211\u628a\u5b83\u5206\u4eab\u51fa\u6765\uff0c\u662f\u4e3a\u4e86\u8ba9\u4f60\u6b63\u662f\u771f\u76f8\uff0c\u4eba\u5bb6\u8bf4\u53ea\u6709\u771f\u7231\u624d\u4f1a\u8fd9\u6837\uff01\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			} else {
				if (currentRole.getRole_id() == mainRole.getRole_id()) {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u6211\u51b3\u5b9a\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				} else {
					mShareContent = "\u4e3a\u4e86\u4e0d\u8ba9\u8111\u5b50\u91cc\u8fdb\u7684\u6c34\u4f53\u73b0\u5728\u4f53\u91cd\u4e0a\uff0c\u8981\u7ecf\u5e38\u628a\u4f53\u91cd\u62ff\u51fa\u6765\u6652\u6652\u592a\u9633~\u4e0d\u8981\u592a\u611f\u52a8~#\u8bf7\u53eb\u6211\u96f7\u950b#@\u6709\u54c1ELNERIA";
				}
			}
			break;
		case CATEGORY_PERIOD_TREND:
			shareContentIndex = 26;
			shareParentType = 30500;
			mShareContent = "\u6709\u4e86\u6709\u54c1ELNERIA\u667a\u80fd\u79e4\uff0c\u5988\u5988\u518d\u4e5f\u4e0d\u62c5\u5fc3\u6211\u7684\u8eab\u4f53#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			break;
		case CATEGORY_STATE_TREND:
			shareContentIndex = 27;
			shareParentType = 30500;
			mShareContent = "\u6709\u4e86\u6709\u54c1ELNERIA\u667a\u80fd\u79e4\uff0c\u5988\u5988\u518d\u4e5f\u4e0d\u62c5\u5fc3\u6211\u7684\u8eab\u4f53#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
			break;
			case CATEGORY_STATE_WEEKLY:
				shareContentIndex = 29;
				mShareContent = "\u6709\u4e86\u6709\u54c1ELNERIA\u667a\u80fd\u79e4\uff0c\u5988\u5988\u518d\u4e5f\u4e0d\u62c5\u5fc3\u6211\u7684\u8eab\u4f53#\u6211\u548c\u6709\u54c1\u7684\u65e5\u5e38#@\u6709\u54c1ELNERIA";
				break;
		// Unknown codes leave the content index and parent type at their current values, which are
		// 0 on a fresh activity, and the caption empty.
		default:
			break;
		}
		// The link is appended to every caption, whichever branch ran, including the default.
		mShareContent +=  "http://share.example/app";
		// The chosen parent type is also handed to the share helper.
		thirdPart.setShareParentType(shareParentType);
	}

	public void shareClick(View v) {
		// Without read permission this only requests it, using request code 1, and returns; the
		// user has to tap the button again after granting it.
		if (!PermissionUtil
				.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			PermissionUtil.requestPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE, 1);
			return;
		}
		isShare = true;
		switch (v.getId()) {
		case R.id.share_sina:
			// Each share target ignores rapid repeated taps; the mosaic button has no such guard.
			if (ModUtils.isFastDoubleClick()) {
				return;
			}

			startFenXiang(sinaKey);
			//微博
			StatisticsManager.statistics(mApp, shareParentType, 1, 1, shareValue);
			break;
		case R.id.share_weixin:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}

			// A cached upload URL sends a link-style WeChat share at once. The discover category
			// shares the bitmap directly. Any other category uploads the file first with request
			// id "1", which the callback turns into a WeChat share.
			if (!"".equals(httpFileUrl) && httpFileUrl.startsWith("http")) {
				thirdPart.weinxinNew(ShareToImageAct.this, bitm, titel, content, httpFileUrl);
			} else {
				if (CATEGORY_DISCOVER_FITHOT == mShareCategory) {
					startFenXiang(weiXinKey);
				} else {
					showLoading();
					aliYun.asyncUploadShareToAliYun(path, "1");
				}
			}

			// Logged when the button is tapped, even if the share itself only happens later in the
			// upload callback.
			StatisticsManager.statistics(mApp, shareParentType, 2, 1, shareValue);
			//微信
			break;
		case R.id.share_weifriend:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}

			startFenXiang(weiXinCrileKey);
			StatisticsManager.statistics(mApp, shareParentType, 6, 1, shareValue);
			//微信朋友圈
			break;
		case R.id.share_save:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}

			startFenXiang(savePhotoKey);
			StatisticsManager.statistics(mApp, shareParentType, 4, 1, shareValue);
			//保存相册
			break;
		case R.id.share_mosaic:
			// If the hint is showing, it is collapsed first, and a different statistic is logged
			// (31607 instead of 31602). The editor gets the current path and returns the edited
			// file's path through onActivityResult.
			if (mosaicNotifyLayout.getVisibility() == View.VISIBLE) {
				mosaicNotifyLayout.startAnimation(mosaicNotifyCloseAm);
				StatisticsManager.statistics(mApp, 31600, 31607, 0x01, "");
			} else {
				StatisticsManager.statistics(mApp, 31600, 31602, 0x01, "");
			}
			Intent intentMosaic = new Intent(ShareToImageAct.this, MosaicActivity.class);
			intentMosaic.putExtra("path", path);
			startActivityForResult(intentMosaic, REQUEST_CODE_MOSAIC);
			break;
		case R.id.share_qq:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}

			// Weight-detail and discover shares go straight to QQ with the bitmap. Other
			// categories reuse the cached URL or upload first with request id "3", which the
			// callback turns into a QQ share.
			if (CATEGORY_DETAIL_WEIGHT == mShareCategory || CATEGORY_DISCOVER_FITHOT == mShareCategory) {
				startFenXiang(qqZoneKey);
			} else {
				if (!"".equals(httpFileUrl) && httpFileUrl.startsWith("http")) {
					thirdPart.shareQQ(ShareToImageAct.this, bitm, titel, content, httpFileUrl);
				} else {
					showLoading();
					aliYun.asyncUploadShareToAliYun(path, "3");
				}
			}
			StatisticsManager.statistics(mApp, shareParentType, 3, 1, shareValue);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native memory of the share bitmap; the bitmap shown in the ImageView is not
		// recycled here.
		if (bitm!=null) {
			bitm.recycle();
			bitm=null;
		}
	}

	// 开始分享
	public void startFenXiang(int which) {
		// Each case sets the helper's parameters, logs the start of the share and then calls the
		// helper. The channel numbers are 3 for Sina, 1 for WeChat, 2 for Moments, 4 for QQ and 5
		// for saving.
		switch (which) {
		case sinaKey:
			thirdPart.setParams(isScreenShot, is_smear_or_not,
					shareContentIndex, 3);

			SuperPropertiesUtils.staticsStartShare(3, shareContentIndex,
							isScreenShot, is_smear_or_not);
			thirdPart.shareSina(ShareToImageAct.this, bitm, mShareContent);
			break;
		case weiXinKey:
			thirdPart.setParams(isScreenShot, is_smear_or_not,
					shareContentIndex, weiXinKey);
			SuperPropertiesUtils.staticsStartShare(weiXinKey,
					shareContentIndex, isScreenShot, is_smear_or_not);
			thirdPart.weinxinNew2(ShareToImageAct.this, bitm, mShareContent);
			break;
		case weiXinCrileKey:
			thirdPart.setParams(isScreenShot, is_smear_or_not,
					shareContentIndex, weiXinCrileKey);
			SuperPropertiesUtils.staticsStartShare(weiXinCrileKey,
					shareContentIndex, isScreenShot, is_smear_or_not);
			thirdPart.weinxinCircle(ShareToImageAct.this, bitm, mShareContent);

			break;
		case qqZoneKey:
			SuperPropertiesUtils.staticsStartShare(4,
					shareContentIndex, isScreenShot, is_smear_or_not);
			thirdPart.setParams(isScreenShot, is_smear_or_not,
					shareContentIndex, 4);
			// For QQ this call passes the app link as its text argument and not mShareContent.
			thirdPart.shareQQ(ShareToImageAct.this, bitm, "http://share.example/app");

			break;
		case savePhotoKey:
			try {
				// Without write permission this only requests it and saves nothing; the save runs
				// on the next tap after permission is granted.
				if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
				} else {
					// On success the save logs both the start and the result of the share, plus a
					// statistic with value "1"; any exception logs the same statistic with "0".
					ModUtils.savePoto(ShareToImageAct.this, bitm);
					
					SuperPropertiesUtils.staticsStartShare(5, shareContentIndex, isScreenShot, is_smear_or_not);


					SuperPropertiesUtils.staticsResultOfShare(true, 5, shareContentIndex, isScreenShot, is_smear_or_not);

					StatisticsManager.statistics(mApp, shareParentType, 4, 1, "1");
				}

			} catch (Exception e) {
				StatisticsManager.statistics(mApp, shareParentType, 4, 1, "0");
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("result", "onActivityResult");
		// A mosaic result is handled here and never passed to the share SDK. On success the new
		// path replaces the old one, and clearing httpFileUrl makes the next WeChat or QQ share
		// upload the edited file, not the earlier one.
		if (requestCode == REQUEST_CODE_MOSAIC) {
			if (resultCode == RESULT_OK) {
				path = data.getStringExtra("path");
				httpFileUrl = "";
				bitm = BitmapFactory.decodeFile(path);
				// Both bitmaps are decoded again from the new path, so the share bitmap and the
				// preview both show the edited image.
				image.setImageBitmap(createScaleBitmap());
				shareValue = "mosaic";
				is_smear_or_not = true;
			}
			return ;
		}
		// Other request codes go to the Umeng share API so its share flows can receive their
		// results.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Records whether the user tapped any share button before leaving: event 7 if so, event 8
		// if not.
		if (isShare) {
			StatisticsManager.statistics(mApp, shareParentType, 7, 1, "");
		} else {
			StatisticsManager.statistics(mApp, shareParentType, 8, 1, "");
		}
		// Replaces the default exit animation with a slide-down transition.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	protected void setTitle() {
		// Sets the bottom bar color first; for the discover category, initShareContent later
		// overrides it with the computed background.
		this.findViewById(R.id.share_bottom_ll).setBackgroundColor(getResources().getColor(R.color.title_background_color_old));
		TextView title_middle = (TextView) findViewById(R.id.title_middle);
		title_middle.setText(R.string.share);
		ModUtils.setTypeface(this, title_middle, "regular.otf");
		TextView title_left = (TextView) findViewById(R.id.title_left);
		if (type == 1) {
			title_left.setBackgroundResource(R.drawable.icon_close_white);
		} else {
			title_left.setBackground(null);
			title_left.setText(getString(R.string.button_close));
		}
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses a 1000 ms window so a double tap on close calls finish only once.
				if (!ModUtils.isFastDoubleClick(1000L))
					finish();
			}
		});
	}

	// 上传图片后按 reqestId 继续微信(1)或QQ(3)分享
	private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {

		// Saves the returned URL for reuse, hides the loading view, then finishes the share that
		// started the upload: request id 1 shares to WeChat and 3 to QQ. Only these two ids are
		// passed to the upload call in this class, and a non-numeric id would make parseInt throw.
		@Override
		public void onSuccess(PutObjectRequest request, PutObjectResult result, String reqestId, String backUrl) {
			httpFileUrl = backUrl;
			dissMissLoading();
			switch (Integer.parseInt(reqestId)) {
				case 1:
					//微信
					if (thirdPart != null) {
						thirdPart.setParams(isScreenShot,
								is_smear_or_not, shareContentIndex, weiXinKey);
						SuperPropertiesUtils.staticsStartShare(weiXinKey, shareContentIndex, isScreenShot, is_smear_or_not);
						thirdPart.weinxinNew(ShareToImageAct.this, bitm, titel, content, backUrl);
					}

					break;
				case 3:
					//qq
					if (thirdPart != null) {
						SuperPropertiesUtils.staticsStartShare(4, shareContentIndex, isScreenShot, is_smear_or_not);
						thirdPart.setParams(isScreenShot, is_smear_or_not, shareContentIndex, 4);
						thirdPart.shareQQ(ShareToImageAct.this, bitm, titel, content, backUrl);
					}

					break;
			}
			Log.i("elneriaCallBack", "reqestid=" + reqestId + "----backUrl=" + backUrl);
		}

		// Logs the client error message if there is one, otherwise the service error message, then
		// shows a failure toast. httpFileUrl is left unchanged, so the next tap uploads again.
		@Override
		public void onFailured(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String reqestId) {
			ElneriaLog.i("elneriaError", (clientException != null) ? clientException.getMessage() : "-----" + ((serviceException != null) ? serviceException.getMessage() : ""));
			ElneriaToast.showBlackToast(ShareToImageAct.this, getString(R.string.share_field));
			dissMissLoading();
		}
	};

	/**
	 * The base class's setup hooks are left empty; all setup happens in onCreate.
	 */
	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onClick(View v) {
		// Handles the hint's close button, which initMosaicNotify registers with this listener,
		// and ignores rapid repeated taps.
		if (ModUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.close:
				mosaicNotifyLayout.startAnimation(mosaicNotifyCloseAm);
				break;
			case R.id.title_left:
				finish();
				break;
		}
	}
}
