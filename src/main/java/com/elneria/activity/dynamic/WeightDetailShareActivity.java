/*
 * Builds shareable cards from one body measurement for an activity that extends
 * SecondShareActivity. initData copies intent extras into fields. setTabLayout then picks the tab
 * titles and icons from the baby, milestone, first-day and child flags. changeView inflates the
 * matching page for a tab position, using the same branching, so tab arrays and switch cases must
 * stay aligned index by index. The long-screenshot page can launch MosaicActivity, and
 * onActivityResult reloads the edited image into it. Every other result goes to UMShareAPI.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.mosaic.MosaicActivity;
import com.elneria.share.SecondShareActivity;
import com.elneria.adapter.ShareMileStoneAdapter;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyShareModel;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.ZhuZhuangTuView;
import com.elneria.widget.recyclerView.MileStoneSpaceZItemDecoration;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 身体数据详情分享
 */
public class WeightDetailShareActivity extends SecondShareActivity {

	/** 打码activity的requestCode*/
	private static final int REQUEST_CODE_MOSAIC = 0x01;


	/**
	 * Created in setTabLayout and used by changeView to inflate each page, so setTabLayout has to
	 * run before any page is built.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Measurement read from the "bodyindex" extra. The milestone, change and all-indicators pages
	 * read its timestamp from here, and the milestone page also reads its server id.
	 */
	private BodyIndexEntity bodyIndexEntity;

	/**
	 * Score text from the "bodyScore" extra. It replaces the layout's score text only when it is
	 * non-empty.
	 */
	private String bodyScore;

	//是否有里程碑
    private boolean hasMileStone;

	//里程碑显示张数
	private int milesStoneCount;

	//趋势变化
	private ContrastAnalyzeEntity contrastAnalyzeEntity;

	//长截图Image
	private ImageView longScreenImageView;

	//title高度
	private int titleHeight;

	/**
	 * Status bar height. It is subtracted together with titleHeight and tabHeight to size the
	 * long-screenshot area, and onActivityResult reuses all three.
	 */
	private int titleHeightTop;

	//tab高度
	private int tabHeight;

	//是否是宝宝的分享
	private boolean isBaby;

	//宝宝分享的时间
	private long babyLocalTime;

	//宝宝的体重指数
	private String babyWeight;
	//宝宝身高
	private String babyHeight;
	//宝宝头围
	private String babyHead;

	/**
	 * From the "isFirstDay" extra. When true, or when the role is a child, the trend-change tab is
	 * left out of both the tab arrays and changeView.
	 */
	private boolean isFirstDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Fills the parallel titles, pics and picsSelected arrays. Index i of each array is the tab
	 * that changeView case i builds. Tab counts are: baby 1; milestone with first day or child 3;
	 * milestone otherwise 4; no milestone with first day or child 2; otherwise 3. Example:
	 * hasMileStone true, not first day, adult gives long screenshot, milestone, change, all.
	 */
	@Override
	protected void setTabLayout() {
		// Must be set here because changeView runs later and has no inflater of its own.
		layoutInflater = LayoutInflater.from(this);

		//指定title和图片
		if(isBaby){
			titles = new String[]{getString(R.string.weight_share_bodystate)};
			pics = new int[]{R.drawable.share_bodystate_default};
			picsSelected = new int[]{R.drawable.share_bodystate_selected};
		}else if(hasMileStone){
			// roleEntity comes from the base class and is dereferenced without a guard here, so it
			// must already be loaded when the tabs are set up.
			if(isFirstDay || roleEntity.isChildren()){
				titles = new String[]{getString(R.string.weight_share_longscreen),getString(R.string.weight_share_milestone),getString(R.string.weight_share_all)};
				pics = new int[]{R.drawable.share_longscreen_default,R.drawable.share_mailstone_default,R.drawable.share_all_default};
				picsSelected = new int[]{R.drawable.share_longscreen_selected,R.drawable.share_mailstone_selected,R.drawable.share_all_selected};
			}else {
				titles = new String[]{getString(R.string.weight_share_longscreen),getString(R.string.weight_share_milestone),getString(R.string.weight_share_change),getString(R.string.weight_share_all)};
				pics = new int[]{R.drawable.share_longscreen_default,R.drawable.share_mailstone_default,R.drawable.share_change_default,R.drawable.share_all_default};
				picsSelected = new int[]{R.drawable.share_longscreen_selected,R.drawable.share_mailstone_selected,R.drawable.share_change_selected,R.drawable.share_all_selected};
			}
		}else {
			//去掉里程碑图的数据
			if(isFirstDay || roleEntity.isChildren() ){
				//去掉趋势变化图
				titles = new String[]{getString(R.string.weight_share_longscreen),getString(R.string.weight_share_all)};
				pics = new int[]{R.drawable.share_longscreen_default,R.drawable.share_all_default};
				picsSelected = new int[]{R.drawable.share_longscreen_selected,R.drawable.share_all_selected};
			}else{
                titles = new String[]{getString(R.string.weight_share_longscreen),getString(R.string.weight_share_change),getString(R.string.weight_share_all)};
                pics = new int[]{R.drawable.share_longscreen_default,R.drawable.share_change_default,R.drawable.share_all_default};
                picsSelected = new int[]{R.drawable.share_longscreen_selected,R.drawable.share_change_selected,R.drawable.share_all_selected};
            }

		}
	}

	/**
	 * Reads every extra this activity uses. setTabLayout and changeView branch on isBaby,
	 * hasMileStone and isFirstDay, so this has to have run before them. With no intent, all fields
	 * keep their defaults: false, 0 or null.
	 */
	@Override
	protected void initData() {
		if(getIntent() != null){
			hasMileStone = getIntent().getBooleanExtra("hasMileStone",false);
			milesStoneCount = getIntent().getIntExtra("mileStoneCount",0);
			// A missing extra yields null. initChangeView skips all comparison values in that
			// case.
			contrastAnalyzeEntity = (ContrastAnalyzeEntity) getIntent().getSerializableExtra("analyzeEntity");
			bodyIndexEntity = (BodyIndexEntity) getIntent().getSerializableExtra("bodyindex");
			bodyScore = getIntent().getStringExtra("bodyScore");
			// longPath is an inherited field holding the long screenshot file. The mosaic editor
			// can later replace it with the path of the edited copy.
			longPath =  getIntent().getStringExtra("path");
			isFirstDay  = getIntent().getBooleanExtra("isFirstDay",false);
			isBaby = getIntent().getBooleanExtra("isBaby",false);

			// Defaults to 0 when absent, which the baby page then formats as the epoch date.
			babyLocalTime  = getIntent().getLongExtra("localTime",0);
			babyWeight =getIntent().getStringExtra("weight");
			babyHeight =getIntent().getStringExtra("height");
			babyHead =getIntent().getStringExtra("head");
		}
	}


	/**
	 * Builds the page for a tab index using the same branch order as setTabLayout. Example: no
	 * milestone, not first day, adult gives position 0 long screenshot, 1 change, 2 all. Each page
	 * is inflated fresh against the container with attachToRoot false, so earlier pages are not
	 * reused. An index without a case leaves view null, and nothing is swapped.
	 */
	@Override
	protected void changeView(int position) {

		View view = null;

		if(isBaby){
			switch (position){
				case 0:
					view = layoutInflater.inflate(R.layout.share_baby_bodystate_layout,getContainer_layout(),false);
					initBabyBodyStateView(view);
					break;
				default:
					break;
			}
		}else if(hasMileStone){
			if(isFirstDay || roleEntity.isChildren()){
				switch (position){
					case 0:
						//长截图///
						view = layoutInflater.inflate(R.layout.share_longscreen_layout,getContainer_layout(),false);
						initLongScreenView(view);
						break;
					case 1:
						view = layoutInflater.inflate(R.layout.share_milestone_layout,getContainer_layout(),false);
						initMileStoneView(view);
						break;
					case 2:
						view = layoutInflater.inflate(R.layout.share_all_layout,getContainer_layout(),false);
						initAllView(view);
						break;
					default:
						break;
				}
			}else{
				switch (position){
					case 0:
						//长截图///
						view = layoutInflater.inflate(R.layout.share_longscreen_layout,getContainer_layout(),false);
						initLongScreenView(view);
						break;
					case 1:
						view = layoutInflater.inflate(R.layout.share_milestone_layout,getContainer_layout(),false);
						initMileStoneView(view);
						break;
					case 2:
						view = layoutInflater.inflate(R.layout.share_change_layout,getContainer_layout(),false);
						initChangeView(view);
						break;
					case 3:
						view = layoutInflater.inflate(R.layout.share_all_layout,getContainer_layout(),false);
						initAllView(view);
						break;
					default:
						break;
				}
			}
		}else{
			//去掉里程碑图的数据
			if(isFirstDay || roleEntity.isChildren() ){
				switch (position){
					case 0:
						//长截图///
						view = layoutInflater.inflate(R.layout.share_longscreen_layout,getContainer_layout(),false);
						initLongScreenView(view);
						break;
					case 1:
						view = layoutInflater.inflate(R.layout.share_all_layout,getContainer_layout(),false);
						initAllView(view);
						break;
					default:
						break;
				}
			}else{
                switch (position){
                    case 0:
                        //长截图///
                        view = layoutInflater.inflate(R.layout.share_longscreen_layout,getContainer_layout(),false);
                        initLongScreenView(view);
                        break;
                    case 1:
                        view = layoutInflater.inflate(R.layout.share_change_layout,getContainer_layout(),false);
                        initChangeView(view);
                        break;
                    case 2:
                        view = layoutInflater.inflate(R.layout.share_all_layout,getContainer_layout(),false);
                        initAllView(view);
                        break;
                    default:
                        break;
                }
            }

		}
		// Only a newly built page becomes the share target and the displayed view.
		if(view != null){
			setShareView(view);
			setCurrentView(view);
			// Every non-baby tab set puts the long screenshot at index 0, so position 0 alone
			// marks it. Baby mode has no long screenshot and leaves isLongScreen untouched.
			if(isBaby){
				//宝宝无长截图
			}else{
				if(position==0){
					isLongScreen = true;
				}else{
					isLongScreen = false;
				}
			}
		}

	}

	/**
	 * 初始化里程碑view
	 * @param view
	 */
	private void initMileStoneView(View view) {
		SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		TextView user_name_tv = (TextView) view.findViewById(R.id.user_name);
		TextView date_tv = (TextView) view.findViewById(R.id.date);

		user_name_tv.setTextColor(Color.parseColor("#ffffff"));
		date_tv.setTextColor(Color.parseColor("#ffffff"));

		// Uses the role's avatar URL when present. Otherwise it shows a bundled placeholder chosen
		// by whether getSex() is 1. Both branches call initImageView first so the picture is drawn
		// as a circle.
		if(roleEntity != null){
			if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
				initImageView(img, true);
				img.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
			}else {
        		initImageView(img, true);
        		if(roleEntity.getSex() == 1){
        			img.setImageURI(Uri.parse("res:///2131232159"));
        		}else{
        			img.setImageURI(Uri.parse("res:///2131232190"));
        		}
        	}
		}


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		// Formats the measurement's millisecond timestamp as year.month.day, using the device's
		// default time zone.
		date_tv.setText(sdf.format(new Date(bodyIndexEntity.getLocal_time())));
		// This call sits outside the roleEntity null check above, so this page relies on a
		// non-null role.
		user_name_tv.setText(roleEntity.getName());

		ModUtils.setTypeface(this, user_name_tv, "medium.otf");
		ModUtils.setTypeface(this, date_tv, "medium.otf");

		//初始化里程碑recyclerview
		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
		// The column count and spacing depend on milesStoneCount and are fixed before the adapter
		// is attached.
		initRecyclerViewGridConfig(recyclerView);
		// Starts with no data and is told the item count up front. The cached items are added just
		// below.
		ShareMileStoneAdapter mileStoneAdapter = new ShareMileStoneAdapter(this,null,R.layout.share_milestone_item_layout,milesStoneCount);
		recyclerView.setAdapter(mileStoneAdapter);
		// Returns null for a non-positive server id, a missing cache entry or a parse failure. The
		// adapter receives that null as it is.
		ArrayList<MilestoneEntity.MileItem> mileItems = initShareMileStone(bodyIndexEntity.getId_in_server());
		mileStoneAdapter.addDataSource(mileItems);

		//体重
		TextView trentWeightTextView = (TextView) view.findViewById(R.id.trend_weight_txt);
		trentWeightTextView.setTextColor(Color.parseColor("#ffffff"));
		ModUtils.setTypeface(this, trentWeightTextView, "bold.otf");
		//趋势变化文案
		if(milesStoneCount == 1){
			trentWeightTextView.setText(getString(R.string.weight_milestone_info1));
		}else if(milesStoneCount > 1){
			SpannableString str = new SpannableString(String.format(getString(R.string.weight_milestone_info),String.valueOf(milesStoneCount)));
			str.setSpan(new RelativeSizeSpan(0.5f),4,String.format(getString(R.string.weight_milestone_info),String.valueOf(milesStoneCount)).length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			trentWeightTextView.setText(str);
		}

		//背景
		SimpleDraweeView mileStoneBg = (SimpleDraweeView) view.findViewById(R.id.milestone_bg);
		// Background image loaded through Fresco from a bundled resource URI.
		mileStoneBg.setImageURI(Uri.parse("res:///2131232120"));
		//获取二维码
		getQRCode((ImageView)view.findViewById(R.id.elneria_rq_img));
		
	}

	/**
	 * 初始化GridLayoutManager
	 * @param recyclerView
	 */
	private void initRecyclerViewGridConfig(RecyclerView recyclerView) {
		// Picks columns from the milestone count: 1 gives 1 column, 2 or 4 give 2, anything else
		// gives 3. Above 6 items the row gap grows from 15dp to 20dp. Examples: 4 gives a 2×2
		// grid; 7 gives 3 columns in 3 rows with 20dp gaps; 0 falls to 3 columns.
		int horizontalMargin = ModUtils.dip2px(this,15);	//列间距
		int column;	//显示列数
		int verticalMargin = ModUtils.dip2px(this,15);	//行间距
		if(milesStoneCount == 1){
			column = 1;
		}else if(milesStoneCount == 2 || milesStoneCount == 4){
			column = 2;
		}else{
			column = 3;
			if(milesStoneCount > 6){
				verticalMargin = ModUtils.dip2px(this,20);
			}
		}
		GridLayoutManager layoutManager = new GridLayoutManager(this,column);
		recyclerView.setLayoutManager(layoutManager);
		// Each call adds another decoration. This stays single only because every milestone page
		// inflates a new RecyclerView.
		recyclerView.addItemDecoration(new MileStoneSpaceZItemDecoration(horizontalMargin, verticalMargin,milesStoneCount));
		// Takes the grid out of nested scrolling with its parent, so it does not scroll separately
		// inside the card.
		recyclerView.setNestedScrollingEnabled(false);

	}


	/**
	 * Loads cached milestone JSON from the "role_share" preferences under the key
	 * "share_milestone" plus the id. For example, id 42 reads "share_milestone42". On success it
	 * returns a new list holding the parsed items, and on any other path it returns null.
	 */
	private ArrayList<MilestoneEntity.MileItem> initShareMileStone(long id){
		ArrayList<MilestoneEntity.MileItem> milestoneList = new ArrayList<>();
        if(id <=0){
            return null;
        }
        try {
            String milestoneJson = (String) SharedPreferenceUtils.getValue(WeightDetailShareActivity.this, "role_share", "share_milestone"+id, String.class);
            // An absent or empty cache entry counts as no milestones, not as an error.
            if(android.text.TextUtils.isEmpty(milestoneJson)){
                return null;
            }
            MilestoneEntity milestoneEntity = new MilestoneEntity(milestoneJson);
			milestoneList.addAll(milestoneEntity.list);

		}catch (Exception e){
            e.printStackTrace();
            return  null;
        }
		return milestoneList;
	}


	/**
	 * 初始化趋势变化view
	 * @param view
	 */
	private void initChangeView(View view) {
		SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		TextView user_name_tv = (TextView) view.findViewById(R.id.user_name);
		TextView date_tv = (TextView) view.findViewById(R.id.date);

		user_name_tv.setTextColor(Color.parseColor("#ffffff"));
		date_tv.setTextColor(Color.parseColor("#ffffff"));

		if(roleEntity != null){
			if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
				initImageView(avatar, true);
				avatar.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
			}else {
        		initImageView(avatar, true);
        		if(roleEntity.getSex() == 1){
        			avatar.setImageURI(Uri.parse("res:///2131232159"));
        		}else{
        			avatar.setImageURI(Uri.parse("res:///2131232190"));
        		}
        	}
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		date_tv.setText(sdf.format(new Date(bodyIndexEntity.getLocal_time())));
		user_name_tv.setText(roleEntity.getName());


		// These rows hold the arrow, value and unit. A type of "0" hides a row and shows its
		// no-change text instead.
		LinearLayout weightChange = (LinearLayout) view.findViewById(R.id.weight_change_layout);
		LinearLayout fatChange = (LinearLayout) view.findViewById(R.id.fat_change_layout);

		//趋势变段文案
		TextView changeTxt = (TextView) view.findViewById(R.id.compare_info);
		//体重

		TextView weightTxt = (TextView) view.findViewById(R.id.weight);
		TextView weightNochange = (TextView) view.findViewById(R.id.weight_no_change);
		ImageView weightImg = (ImageView) view.findViewById(R.id.weight_change_image);
		TextView weightValue = (TextView) view.findViewById(R.id.weight_shuzhi);
		TextView weightUnit = (TextView) view.findViewById(R.id.weight_unit);
		//脂肪率
		TextView fatTxt = (TextView) view.findViewById(R.id.fat);
		TextView fatChange_tv = (TextView) view.findViewById(R.id.fat_no_change);
		ImageView fatImg = (ImageView) view.findViewById(R.id.fat_change_image);
		TextView fatValue = (TextView) view.findViewById(R.id.fat_shuzhi);
		TextView fatUnit = (TextView) view.findViewById(R.id.fat_unit);
		//体重
		TextView trentWeightTextView = (TextView) view.findViewById(R.id.trend_weight_txt);
		trentWeightTextView.setTextColor(Color.parseColor("#ffffff"));


		ModUtils.setTypeface(this, trentWeightTextView, "bold.otf");
		ModUtils.setTypeface(this, user_name_tv, "medium.otf");
		ModUtils.setTypeface(this, date_tv, "medium.otf");
		ModUtils.setTypeface(this, changeTxt, "regular.otf");
		ModUtils.setTypeface(this, weightNochange, "bold.otf");
		ModUtils.setTypeface(this, weightTxt, "regular.otf");
		ModUtils.setTypeface(this, weightValue, "bold.otf");
		ModUtils.setTypeface(this, weightUnit, "bold.otf");
		ModUtils.setTypeface(this, fatChange_tv, "bold.otf");
		ModUtils.setTypeface(this, fatTxt, "regular.otf");
		ModUtils.setTypeface(this, fatValue, "bold.otf");
		ModUtils.setTypeface(this, fatUnit, "bold.otf");

		// The heading is fixed. The comparison text and values below come only from
		// contrastAnalyzeEntity.
		trentWeightTextView.setText(getString(R.string.weight_share_info1));
		// Every comparison field is applied inside this check, so a missing entity leaves all
		// layout defaults in place.
		if(contrastAnalyzeEntity != null){
			changeTxt.setText(contrastAnalyzeEntity.changeInfo);

		//体重变化类型
		if(!TextUtils.isEmpty(contrastAnalyzeEntity.weightType)){
			// Type codes are: "0" no change, "1" up arrow, "2" down arrow. Any other value keeps
			// the layout's default image and row.
			if(contrastAnalyzeEntity.weightType.equals("0")){
				weightChange.setVisibility(View.GONE);
				weightNochange.setVisibility(View.VISIBLE);
			}else if(contrastAnalyzeEntity.weightType.equals("1")){
				weightImg.setImageResource(R.drawable.change_up);
			}else if(contrastAnalyzeEntity.weightType.equals("2")){
				weightImg.setImageResource(R.drawable.change_down);
			}
		}

		//体重数值
		if(!TextUtils.isEmpty(contrastAnalyzeEntity.weightValue)){
			// Value and unit replace the layout text only when non-empty. The same rule applies to
			// the fat fields below.
			weightValue.setText(contrastAnalyzeEntity.weightValue);
		}

		//体重单位
		if(!TextUtils.isEmpty(contrastAnalyzeEntity.weightUnit)){
			weightUnit.setText(contrastAnalyzeEntity.weightUnit);
		}

		//脂肪率变化类型
		if(!TextUtils.isEmpty(contrastAnalyzeEntity.fatType)){
			if(contrastAnalyzeEntity.fatType.equals("0")){
				fatChange.setVisibility(View.GONE);
				fatChange_tv.setVisibility(View.VISIBLE);
			}else if(contrastAnalyzeEntity.fatType.equals("1")){
				fatImg.setImageResource(R.drawable.change_up);
			}else if(contrastAnalyzeEntity.fatType.equals("2")){
				fatImg.setImageResource(R.drawable.change_down);
			}
		}

		//脂肪率数值
		if(!TextUtils.isEmpty(contrastAnalyzeEntity.fatValue)){
			fatValue.setText(contrastAnalyzeEntity.fatValue);

		}

		//脂肪率单位
		if(!TextUtils.isEmpty(contrastAnalyzeEntity.fatUnit)){
			fatUnit.setText(contrastAnalyzeEntity.fatUnit);
		}
		}

        //获取二维码
		getQRCode((ImageView)view.findViewById(R.id.elneria_rq_img));
	}

	/**
	 * 初始化身体细密view
	 * @param view
	 */
	private void initBodyStateView(View view) {
		// Shows the latest weight and body-fat values instead of a comparison.
		SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		TextView user_name_tv = (TextView) view.findViewById(R.id.user_name);
		TextView date_tv = (TextView) view.findViewById(R.id.date);

		user_name_tv.setTextColor(Color.parseColor("#ffffff"));
		date_tv.setTextColor(Color.parseColor("#ffffff"));

		if(roleEntity != null){
			if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
				initImageView(img, true);
				img.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
			}else {
        		initImageView(img, true);
        		if(roleEntity.getSex() == 1){
        			img.setImageURI(Uri.parse("res:///2131232159"));
        		}else{
        			img.setImageURI(Uri.parse("res:///2131232190"));
        		}
        	}
		}


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		date_tv.setText(sdf.format(new Date(bodyIndexEntity.getLocal_time())));
		user_name_tv.setText(roleEntity.getName());


		//体重单位
		TextView weightTxt = (TextView) view.findViewById(R.id.weight);
		TextView  weightValue = (TextView) view.findViewById(R.id.weight_shuzhi);
		TextView weightUnit = (TextView) view.findViewById(R.id.weight_unit);
		//脂肪率单位
		TextView fatTxt = (TextView) view.findViewById(R.id.fat);
		TextView  fatValue = (TextView) view.findViewById(R.id.fat_shuzhi);
		TextView fatUnit = (TextView) view.findViewById(R.id.fat_unit);

		//体重
		TextView trentWeightTextView = (TextView) view.findViewById(R.id.trend_weight_txt);
		trentWeightTextView.setText(getString(R.string.weight_share_info2));

		ModUtils.setTypeface(this, user_name_tv, "medium.otf");
		ModUtils.setTypeface(this, date_tv, "medium.otf");
		ModUtils.setTypeface(this, weightTxt, "regular.otf");
		ModUtils.setTypeface(this, weightValue, "bold.otf");
		ModUtils.setTypeface(this, weightUnit, "bold.otf");
		ModUtils.setTypeface(this, fatTxt, "regular.otf");
		ModUtils.setTypeface(this, fatValue, "bold.otf");
		ModUtils.setTypeface(this, fatUnit, "bold.otf");

		//体重
		weightValue.setText(""+ NumUtils.changeWeightUnitFloatString(this, bodyIndexEntity.getWeight(),app.getUserId_2(),app.getRole_id()));
		weightUnit.setText(NumUtils.getWeightUnit(this,app.getUserId_2(),app.getRole_id()));

		//脂肪率
		fatValue.setText(""+ NumUtils.roundValue(bodyIndexEntity.getBody_fat()));
		fatUnit.setText("%");

		//获取二维码
		getQRCode((ImageView)view.findViewById(R.id.elneria_rq_img));
	}

	/**
	 * 初始化全部指标view
	 * @param view
	 */
	private void initAllView(View view) {
		// Builds the all-indicators page: header, a bar chart of scored indicators, and the
		// overall body score.
		SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		TextView user_name_tv = (TextView) view.findViewById(R.id.user_name);
		TextView date_tv = (TextView) view.findViewById(R.id.date);

		user_name_tv.setTextColor(Color.parseColor("#ffffff"));
		date_tv.setTextColor(Color.parseColor("#ffffff"));

		if(roleEntity != null){
			if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
				initImageView(img, true);
				img.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
			}else {
        		initImageView(img, true);
        		if(roleEntity.getSex() == 1){
        			img.setImageURI(Uri.parse("res:///2131232159"));
        		}else{
        			img.setImageURI(Uri.parse("res:///2131232190"));
        		}
        	}
		}


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		date_tv.setText(sdf.format(new Date(bodyIndexEntity.getLocal_time())));
		user_name_tv.setText(roleEntity.getName());

		//体重
		TextView trentWeightTextView = (TextView) view.findViewById(R.id.trend_weight_txt);
		trentWeightTextView.setTextColor(Color.parseColor("#ffffff"));
		trentWeightTextView.setText(getString(R.string.weight_share_info2));

		ModUtils.setTypeface(this, trentWeightTextView, "bold.otf");
		ModUtils.setTypeface(this, user_name_tv, "medium.otf");
		ModUtils.setTypeface(this, date_tv, "medium.otf");

		//柱状图
		ZhuZhuangTuView zhuZhuangTuView = (ZhuZhuangTuView) view.findViewById(R.id.share_zz);
		// The chart gets data only when a measurement exists. The data is the score list from
		// BodyShareModel, and every line, bar and text colour is set to white.
		if(bodyIndexEntity != null){
			zhuZhuangTuView.setData(new BodyShareModel(roleEntity, bodyIndexEntity).GetScoreList());
			zhuZhuangTuView.setjgTextAnddbText(getString(R.string.share_jg), getString(R.string.share_db));
			int color = getResources().getColor(R.color.white);
			zhuZhuangTuView.setLineColor(color, color);
			zhuZhuangTuView.setColor(color, color);
			zhuZhuangTuView.setBottomTextColor(color);
			zhuZhuangTuView.setShowTbLine(true);
			zhuZhuangTuView.setShowJgLine(true);
			zhuZhuangTuView.setShowBottom(true);
			zhuZhuangTuView.setShowText(true);
			zhuZhuangTuView.setShowBottomLine(true);
			zhuZhuangTuView.setAlignParentBottom(false);
		}

		//身体得分
		TextView scoreTxt = (TextView) view.findViewById(R.id.score);
		TextView scoreUnit = (TextView) view.findViewById(R.id.unit);
		ModUtils.setTypeface(this, scoreTxt, "bold.otf");
		ModUtils.setTypeface(this, scoreUnit, "bold.otf");
		// An empty score leaves the layout's placeholder text visible.
		if(!TextUtils.isEmpty(bodyScore)){
			scoreTxt.setText(bodyScore);
		}

		new BodyCompositionAnalysisModel(this, roleEntity, bodyIndexEntity, 2);
		new BodyShareModel(roleEntity, bodyIndexEntity);

		//获取二维码
		getQRCode((ImageView)view.findViewById(R.id.elneria_rq_img));
	}

	/**
	 * 初始化长截图view
	 * @param view
	 */
	private void initLongScreenView(View view) {
		// Decodes the screenshot into the inherited longBitmap. The title and tab views are
		// measured with UNSPECIFIED specs to get their natural heights, even if they have not been
		// laid out yet.
		longBitmap = BitmapFactory.decodeFile(longPath);

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if(getTitle_layout_new() != null){
			getTitle_layout_new().measure(w, h);
		}
		titleHeight = getTitle_layout_new().getMeasuredHeight();
		titleHeightTop = ScreenUtils.getStatusBarHeight(this);
		if(getTablayout() != null){
			getTablayout().measure(w, h);
		}
		tabHeight = getTablayout().getMeasuredHeight();

		//设置长截图区域的高度
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) view.getLayoutParams();
		lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Fills the space left on screen. Example: screen height 1920 minus title 144, tab 168 and
		// status bar 72 gives 1536 pixels.
		lp1.height =  ScreenUtils.getScreenSize(this)[1] -titleHeight-tabHeight-titleHeightTop;
		view.requestLayout();

		longScreenImageView = (ImageView)view.findViewById(R.id.image);
		if(longPath != null){
            // The preview is a bitmap scaled by ImageUtils to the same computed height as the
            // area.
            longScreenImageView.setImageBitmap(ImageUtils.createScaleBitmap(ScreenUtils.getScreenSize(this)[1] -titleHeight-tabHeight-titleHeightTop,longPath));
		}
		ImageView magicImage = (ImageView) view.findViewById(R.id.magic_image);
		// Opens the mosaic editor on the current screenshot path. The edited path comes back
		// through onActivityResult under REQUEST_CODE_MOSAIC.
		magicImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WeightDetailShareActivity.this,MosaicActivity.class);
				intent.putExtra("path", longPath);
				startActivityForResult(intent,REQUEST_CODE_MOSAIC);

			}
		});

	}

	//宝宝身体状态
	private void initBabyBodyStateView(View view) {
		// Baby page: dated from the "localTime" extra rather than the measurement, and filled from
		// the weight, height and head strings passed in.
		SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		TextView user_name_tv = (TextView) view.findViewById(R.id.user_name);
		TextView date_tv = (TextView) view.findViewById(R.id.date);

		user_name_tv.setTextColor(Color.parseColor("#ffffff"));
		date_tv.setTextColor(Color.parseColor("#ffffff"));
		if(roleEntity != null){
		    if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
		        initImageView(img, true);
		        img.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
		    }else {
        		initImageView(img, true);
        		if(roleEntity.getSex() == 1){
        			img.setImageURI(Uri.parse("res:///2131232159"));
        		}else{
        			img.setImageURI(Uri.parse("res:///2131232190"));
        		}
        	}
        }


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		date_tv.setText(sdf.format(new Date(babyLocalTime)));
		user_name_tv.setText(roleEntity.getName());

		ModUtils.setTypeface(this, user_name_tv, "medium.otf");
		ModUtils.setTypeface(this, date_tv, "medium.otf");


		//体重单位
		TextView weightTxt = (TextView) view.findViewById(R.id.weight);
		TextView  weightValue = (TextView) view.findViewById(R.id.weight_shuzhi);
		TextView weightUnit = (TextView) view.findViewById(R.id.weight_unit);

		//身高
		TextView heightTxt = (TextView) view.findViewById(R.id.height);
		TextView heightValue = (TextView) view.findViewById(R.id.height_shuzhi);
		TextView heightUnit = (TextView) view.findViewById(R.id.height_unit);

		//头围
		TextView headTxt = (TextView) view.findViewById(R.id.head);
		TextView headValue = (TextView) view.findViewById(R.id.head_shuzhi);
		TextView headUnit = (TextView) view.findViewById(R.id.head_unit);

		ModUtils.setTypeface(this, weightTxt, "regular.otf");
		ModUtils.setTypeface(this, weightValue, "bold.otf");
		ModUtils.setTypeface(this, weightUnit, "bold.otf");
		ModUtils.setTypeface(this, heightTxt, "regular.otf");
		ModUtils.setTypeface(this, heightValue, "bold.otf");
		ModUtils.setTypeface(this, heightUnit, "bold.otf");
		ModUtils.setTypeface(this, headTxt, "regular.otf");
		ModUtils.setTypeface(this, headValue, "bold.otf");
		ModUtils.setTypeface(this, headUnit, "bold.otf");

		//宝宝的体重
		if(!TextUtils.isEmpty(babyWeight)){
			weightValue.setText(babyWeight);
		}else{
			weightUnit.setVisibility(View.GONE);
			weightValue.setText("--");
		}
		// Set on every path, using roleEntity's role id. When the weight is missing the label is
		// still filled but stays hidden.
		weightUnit.setText(NumUtils.getWeightUnit(this,app.getUserId_2(),roleEntity.getRole_id()));

		//宝宝的身高
		if(!TextUtils.isEmpty(babyHeight)){
			heightValue.setText(babyHeight);
		}else{
			heightUnit.setVisibility(View.GONE);
			heightValue.setText("--");
		}
		//宝宝的头围
		if(!TextUtils.isEmpty(babyHead)){
			headValue.setText(babyHead);
		}else{
			headUnit.setVisibility(View.GONE);
			headValue.setText("--");
		}

		//获取二维码
		getQRCode((ImageView)view.findViewById(R.id.elneria_rq_img));
	}


	/**
	 * For a successful mosaic edit, this takes the new path, decodes it again into longBitmap, and
	 * rescales the preview using the heights saved by initLongScreenView. Cancelled edits change
	 * nothing. Any other request code goes to the Umeng share SDK so its share callbacks finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("result", "onActivityResult");
		if (requestCode==REQUEST_CODE_MOSAIC) {
			if(resultCode==RESULT_OK){
				// A RESULT_OK from the editor is expected to carry an intent with a "path" extra.
				longPath =  data.getStringExtra("path");
				longBitmap = BitmapFactory.decodeFile(longPath);
				// The preview exists only if the long-screenshot page has been built.
				if(longScreenImageView != null){
					longScreenImageView.setImageBitmap(ImageUtils.createScaleBitmap(ScreenUtils.getScreenSize(this)[1] -titleHeight-tabHeight-titleHeightTop,longPath));
				}
				// Inherited flag recording that the shared screenshot was edited in the mosaic
				// editor.
				is_smear_or_not = true;
			}
		}else{
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Replaces the drawee's rounding settings. A true argument draws the image as a circle, and
	 * every call here passes true.
	 */
	private void initImageView(SimpleDraweeView img_head, boolean is_show_head) {
		RoundingParams orderRoundingParams = new RoundingParams();
		orderRoundingParams.setRoundAsCircle(is_show_head); //圆形图片
		img_head.getHierarchy().setRoundingParams(orderRoundingParams);
	}
}
