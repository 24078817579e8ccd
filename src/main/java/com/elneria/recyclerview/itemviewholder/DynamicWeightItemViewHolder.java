/*
 * Fills one timeline weight card from a TimeLineEntity: the date, the weight and fat values, up to
 * four landmark icons, a theme-dependent left icon and ornament, and an error panel chosen by the
 * record's abnormal flag. The constructor looks up the fixed views and attaches the delete and
 * card listeners. refrashView does all per-bind work in order: it reads the weight entity, then
 * the content JSON's phase-angle flag, then the current theme, and finally switches on
 * abnormalFlag. The error-panel views are looked up lazily by initErrorView or initErrorViewNew
 * and cached in fields shared by both methods.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.fragment.DynamicFragment;
import com.elneria.model.dynamic.DynWeightEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one weight record card in the dynamic timeline. Holders are recycled, so every view state
 * one branch changes (error panel, background, fat unit, fat colour, landmark strip, ornament) is
 * set again on each bind rather than assumed to be at its default.
 */
public class DynamicWeightItemViewHolder extends RecyclerView.ViewHolder{

	
	private ElneriaApplication app;
	private Context mContext;
	private View itemView;
	public RelativeLayout relative;
	public TextView time;	
	private TextView weightText;
	private TextView fatText;
	public ImageView itemDelete;
	private TextView error_infor;
	private TextView error_title;
	private RelativeLayout error_layout;
	private TextView item_yes;
	private TextView item_no;
	/**
	 * Captured from the layout when item_yes is first looked up, before either error method
	 * changes it. initErrorView restores these so a card once styled by initErrorViewNew shows the
	 * plain yes button again.
	 */
	private CharSequence yesDefaultText;
	private Drawable yesDefaultBackground;
	private ColorStateList yesDefaultColors;
	private TextView fatCompany;
	private TextView weightCompany;
	/**
	 * Copied from DynamicFragment's static fields when the holder is built, so later changes to
	 * those statics do not reach an existing holder.
	 */
	private int redcolor = DynamicFragment.redcolor;
	private int blackcolor = DynamicFragment.blackcolor;
	private View.OnClickListener listenerRight;
	private LayoutInflater inflater;
	/**
	 * Hierarchy of bottom_imageLeft. Its placeholder image serves as the card's left background,
	 * swapped per abnormal flag and cleared to null for normal records.
	 */
	private GenericDraweeHierarchy hierarchy;
	private SimpleDraweeView bottom_imageLeft;//全身背景
	private LinearLayout landmark_liner;//地标图标
	private SimpleDraweeView imageLeft;
	/**
	 * The 10 here is replaced in the constructor by 10dp converted to pixels.
	 */
	private int marginRight=10;
	private SimpleDraweeView weightRecordImg;

	private SimpleDraweeView ornament;

	/**
	 * listenerRight is only stored here; it is attached to the error-panel buttons when
	 * initErrorView or initErrorViewNew first runs.
	 */
	public DynamicWeightItemViewHolder(Context context, View view, View.OnClickListener deleteListener, View.OnClickListener relativeListener, View.OnClickListener listenerRight){
		super(view);
		this.mContext = context; 
		this.itemView = view;
		this.listenerRight = listenerRight;
		app = AppUtil.getApp(mContext);
		marginRight=ModUtils.dip2px(context,10);
		itemDelete = (ImageView)view.findViewById(R.id.tv_delete);
		relative = (RelativeLayout)view.findViewById(R.id.relative);
		time = (TextView)view.findViewById(R.id.time);
		weightText = (TextView)view.findViewById(R.id.weightText);
		fatText = (TextView)view.findViewById(R.id.fatText);
		error_layout = (RelativeLayout)view.findViewById(R.id.error_layout);
		ModUtils.setTypeface(context, time, "medium.otf");
		ModUtils.setTypeface(context, (TextView)view.findViewById(R.id.weight), "regular.otf");
		fatCompany = (TextView)view.findViewById(R.id.fatCompany);
		weightCompany = (TextView)view.findViewById(R.id.weightCompany);
		weightRecordImg = (SimpleDraweeView)view.findViewById(R.id.weight_record_img);
		bottom_imageLeft = (SimpleDraweeView)view.findViewById(R.id.bottom_imageLeft);
		landmark_liner=(LinearLayout) view.findViewById(R.id.landmark_liner);
		hierarchy = bottom_imageLeft.getHierarchy();
		ornament = (SimpleDraweeView)view.findViewById(R.id.new_year_img);
		imageLeft = (SimpleDraweeView) view.findViewById(R.id.imageLeft);
		itemDelete.setOnClickListener(deleteListener);
		relative.setOnClickListener(relativeListener);
		ModUtils.setHomeCardSelectorShadow(mContext,relative);
		if(context!=null) {
			ModUtils.setTypeface(context, weightText, "medium.otf");
			ModUtils.setTypeface(context, fatText, "medium.otf");
			ModUtils.setTypeface(context, fatCompany, "bold.otf");
			ModUtils.setTypeface(context, weightCompany, "bold.otf");
			ModUtils.setTypeface(context, time, "medium.otf");
		}
	}
	
	/**
	 * The HolderEntity is set as the tag on every clickable view, so the shared listeners can tell
	 * which record was tapped.
	 */
	public void refrashView(TimeLineEntity entity,HolderEntity holder){
		relative.setTag(holder);
		itemDelete.setTag(holder);
		time.setText(entity.getDateTime());
		DynWeightEntity weightEntity = entity.weightEntity;
		// A labelMarker of 2 shows the record image, and the landmark strip is then anchored to
		// its left.
		if (weightEntity != null && weightEntity.labelMarker == 2) {
			weightRecordImg.setVisibility(View.VISIBLE);
		} else {
			weightRecordImg.setVisibility(View.GONE);
		}
		int abnormalFlag = 0 ;
		if(weightEntity != null){
			abnormalFlag = weightEntity.abnormalFlag;
			// Icons are shown only when ms_icons is non-null and abnormalFlag is not 1, 9 or 10.
			// Old children are removed first because a recycled holder still carries the previous
			// card's icons.
			if(weightEntity.ms_icons != null && abnormalFlag != 1 && abnormalFlag != 9 && abnormalFlag != 10) {//更新地标
				if (landmark_liner.getChildCount() > 0) {
					landmark_liner.removeAllViews();
				}
				if(inflater == null){
					inflater = LayoutInflater.from(mContext);
				}
				//最多显示四个图标，num为最后一个显示图标的下标
				int num = weightEntity.ms_icons.length > 4 ? 3 : weightEntity.ms_icons.length - 1;
				for (int i = 0; i < weightEntity.ms_icons.length; i++) {
					if(i>3)
						break;
					View view=inflater.inflate(R.layout.include_simple_draweeview,null,false);
					TextView line=(TextView) view.findViewById(R.id.line);
					SimpleDraweeView landmark_imageView = (SimpleDraweeView) view.findViewById(R.id.img);
					landmark_imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
					landmark_imageView.setImageURI(weightEntity.ms_icons[i]);
					if (weightEntity.labelMarker == 2 && i == num) {//根据labelMarker判断是否存在在体重横线
						line.setVisibility(View.VISIBLE);
					}else{
						line.setVisibility(View.GONE);
					}
					landmark_liner.addView(view);
				}
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)landmark_liner.getLayoutParams();
				// The layout params persist across binds, so both branches set ALIGN_PARENT_RIGHT
				// explicitly. Passing 0 removes that rule, which lets LEFT_OF take effect.
				if(weightEntity.labelMarker != 2) {
					params.setMargins(0,0,marginRight,0);//因为图标在右边，所以左右移动
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				}else{
					params.addRule(RelativeLayout.LEFT_OF, R.id.weight_record_img);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
					params.setMargins(0,0,0,0);
				}
				landmark_liner.setLayoutParams(params);

			}else{
				if (landmark_liner.getChildCount() > 0) {
					landmark_liner.removeAllViews();
				}
			}
			// The weight string is parsed with Float.parseFloat, which throws
			// NumberFormatException if it is not numeric. It is then converted and labelled in the
			// unit chosen for the current user id and role.
			weightText.setText(""+ NumUtils.changeWeightUnitFloatString(mContext,Float.parseFloat(weightEntity.weight), app.getUserId_2(), app.getRole_id()));
            weightCompany.setText(NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id()));
			// Manually entered records show a dash in place of a body-fat value.
			if(weightEntity.byHand){
				fatText.setText(" --");
			}else{
				fatText.setText(weightEntity.bodyFat);
			}
		}else{
			if (landmark_liner.getChildCount() > 0) {
				landmark_liner.removeAllViews();
			}
			weightText.setText(" --");
			fatText.setText(" --");
		}
		// The error branches blank the unit and recolour the fat text, so both are restored here
		// before the switch decides again.
		if(!"%".equals(fatCompany.getText())){
			fatCompany.setText("%");
		}
		if(fatText.getCurrentTextColor() != blackcolor){
			fatText.setTextColor(blackcolor);
		}
		int phaseAngleFlag = 0 ;

		// A missing key, or content that is not a JSON object, leaves phaseAngleFlag at 0. The
		// JSONException is caught and only printed.
		try {
			JSONObject json = new JSONObject(entity.getContent());
			if(json.has("phaseAngleAbnormalFlag")){
				phaseAngleFlag = json.getInt("phaseAngleAbnormalFlag");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//获取当前主题信息
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		File bgFile = null;
		// Theme assets are used only when a theme newer than the default is fully downloaded.
		// Paths resolve inside the theme zip, and bgFile is used later for the ornament. A
		// positive phaseAngleFlag picks the multifrequency icon in both the themed and the bundled
		// case.
		if (themeModel != null && themeModel.getVersion() > ThemeModel.DEFAULT_THEME_ID && themeModel.isCompleted()) {
			String zipPath = themeModel.getZipPath();
			String homePageFeedItemDecorateIcon = themeModel.getHomePage().getFeedArea().getItemRecordModule().getHomePageFeedItemDecorateIcon();
			bgFile = new File(ModUtils.getZipFilePath(zipPath, homePageFeedItemDecorateIcon));
			if(phaseAngleFlag>0){
				File rfile=new File(ModUtils.getZipFilePath(zipPath,themeModel.getHomePage().getFeedArea().getItemRecordModule().getHomePageFeedItemMultifrequencyIcon()));
				imageLeft.setImageURI(ElneriaFileUtils.getUriForFile(mContext,rfile));
			}else{
				File rfile=new File(ModUtils.getZipFilePath(zipPath,themeModel.getHomePage().getFeedArea().getItemRecordModule().getHomePageFeedItemIcon()));
				imageLeft.setImageURI(ElneriaFileUtils.getUriForFile(mContext,rfile));
			}
		}else{
			if(phaseAngleFlag>0){
				imageLeft.setImageURI(Uri.parse("res:///"+R.drawable.timeline_probably_normal));
			}else{
				imageLeft.setImageURI(Uri.parse("res:///"+R.drawable.record_icon));
			}
		}

		// Flags 0, 6, 7 and 8 are treated as normal. Flags 1 and 2 keep the yes button visible.
		// Flags 3, 9 and 10 hide it and turn the fat text red. Flags 11 and 12 use the blue-styled
		// variant. Any other value changes nothing here, so the panel, placeholder and ornament
		// keep the previous bind's state.
		switch (abnormalFlag) {
		case 0:
		case 6:
		case 7:
		case 8:
			if(error_layout.getVisibility() == View.VISIBLE){
				error_layout.setVisibility(View.GONE);
			}
			hierarchy.setPlaceholderImage(null);
			// The ornament is shown only if the theme's decorate icon file actually exists on
			// disk; otherwise it is hidden.
			if (bgFile != null && bgFile.exists()) {
				ornament.setImageURI(ElneriaFileUtils.getUriForFile(mContext, bgFile));
				ornament.setVisibility(View.VISIBLE);
			} else {
				ornament.setVisibility(View.GONE);
			}
			fatText.setTextColor(blackcolor);
			break;
		case 1:
			initErrorView(true,holder,weightEntity.errorTitle,weightEntity.errorInfor,weightEntity.mainButton, weightEntity);
			hierarchy.setPlaceholderImage(R.drawable.dyn_item_left_bg_error);
			ornament.setVisibility(View.GONE);
			break;
		case 2:
			initErrorView(true,holder,weightEntity.errorTitle,weightEntity.errorInfor,weightEntity.mainButton, weightEntity);
			hierarchy.setPlaceholderImage(R.drawable.dyn_item_left_bg_error);
			ornament.setVisibility(View.GONE);
			break;
		case 3:
		case 10:
		
				initErrorView(false,holder,weightEntity.errorTitle,weightEntity.errorInfor,weightEntity.mainButton, weightEntity);
				hierarchy.setPlaceholderImage(R.drawable.dyn_item_left_bg_no_fat);
				ornament.setVisibility(View.GONE);
			
			break;
		case 9:
			
				initErrorView(false,holder,weightEntity.errorTitle,weightEntity.errorInfor,weightEntity.mainButton, weightEntity);
				hierarchy.setPlaceholderImage(R.drawable.dyn_item_left_bg_no_fat);
				ornament.setVisibility(View.GONE);
			
			break;
		case 11:
				initErrorViewNew(true, holder, weightEntity.errorTitle, weightEntity.errorInfor, weightEntity.leftButton, weightEntity.mainButton, R.drawable.four_version__bt_blue_bg, R.drawable.four_version_solid_bg_blue_selector);
				hierarchy.setPlaceholderImage(R.drawable.dyn_item_left_bg_no_fat);
				ornament.setVisibility(View.GONE);

			break;
		case 12:

				initErrorViewNew(false, holder, weightEntity.errorTitle, weightEntity.errorInfor, weightEntity.leftButton, weightEntity.mainButton, R.drawable.four_version__bt_blue_bg, R.drawable.four_version_solid_bg_red_selector);
				hierarchy.setPlaceholderImage(R.drawable.dyn_item_left_bg_no_fat);
				ornament.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}


	//写入错误信息
	private void initErrorView(boolean isUnNormal,HolderEntity holder,String title_str,String infor_str,String no_str, DynWeightEntity weightEntity){
		if(this.error_layout.getVisibility() == View.GONE){
			this.error_layout.setVisibility(View.VISIBLE);
		}
		// If any of the four cached views is null, all four are looked up again and the yes-button
		// defaults are re-captured.
		if(this.error_title == null || this.error_infor == null || this.item_yes == null || this.item_no == null){
			this.error_title = (TextView)itemView.findViewById(R.id.error_title);
			ModUtils.setTypeface(mContext, this.error_title, "bold.otf");
			this.error_infor = (TextView)itemView.findViewById(R.id.error_infor);
			ModUtils.setTypeface(mContext, this.error_infor, "regular.otf");
			this.item_yes = (TextView)itemView.findViewById(R.id.item_yes);
			yesDefaultText = this.item_yes.getText();
			yesDefaultBackground = this.item_yes.getBackground();
			yesDefaultColors = this.item_yes.getTextColors();
			ModUtils.setTypeface(mContext, this.item_yes, "medium.otf");
			this.item_no = (TextView)itemView.findViewById(R.id.item_no);
			ModUtils.setTypeface(mContext, this.item_no, "medium.otf");
		}
		this.item_yes .setOnClickListener(listenerRight);
		this.item_no.setOnClickListener(listenerRight);
		this.item_yes.setTag(holder);
		this.item_no.setTag(holder);
		this.item_no.setText(no_str);
		this.item_yes.setText(yesDefaultText);
		this.item_yes.setBackground(yesDefaultBackground);
		this.item_yes.setTextColor(yesDefaultColors);
		this.error_title.setText(title_str);
		this.error_infor.setText(infor_str);
		// INVISIBLE rather than GONE keeps the yes button's space, so item_no does not shift
		// between cards.
		this.item_yes.setVisibility(isUnNormal?View.VISIBLE:View.INVISIBLE);
		// A normal-style error (isUnNormal true) leaves the dash black; otherwise it is red.
		if(!isUnNormal){
			fatText.setTextColor(redcolor);
		}else{
			fatText.setTextColor(blackcolor);
		}
		fatCompany.setText("");
		fatText.setText(" --");
	}
	//写入错误信息
	private void initErrorViewNew(boolean isUnNormal,HolderEntity holder,String title_str,String infor_str, String yes_str, String no_str,int yesBackground, int noBackgroud){
		if(this.error_layout.getVisibility() == View.GONE){
			this.error_layout.setVisibility(View.VISIBLE);
		}
		if(this.error_title == null || this.error_infor == null || this.item_yes == null || this.item_no == null){
			this.error_title = (TextView)itemView.findViewById(R.id.error_title);
			ModUtils.setTypeface(mContext, this.error_title, "bold.otf");
			this.error_infor = (TextView)itemView.findViewById(R.id.error_infor);
			ModUtils.setTypeface(mContext, this.error_infor, "regular.otf");
			this.item_yes = (TextView)itemView.findViewById(R.id.item_yes);
			yesDefaultText = this.item_yes.getText();
			yesDefaultBackground = this.item_yes.getBackground();
			yesDefaultColors = this.item_yes.getTextColors();
			ModUtils.setTypeface(mContext, this.item_yes, "medium.otf");
			this.item_no = (TextView)itemView.findViewById(R.id.item_no);
			ModUtils.setTypeface(mContext, this.item_no, "medium.otf");
		}
		this.item_yes .setOnClickListener(listenerRight);
		this.item_no.setOnClickListener(listenerRight);
		this.item_yes.setTag(holder);
		this.item_yes.setText(yes_str);
		this.item_yes.setBackgroundResource(yesBackground);
		this.item_yes.setTextColor(mContext.getResources().getColor(R.color.four_version_bt_text_blue_color));
		this.item_no.setTag(holder);
		this.item_no.setText(no_str);
		this.item_no.setBackgroundResource(noBackgroud);
		this.error_title.setText(title_str);
		this.error_infor.setText(infor_str);
		this.item_yes.setVisibility(isUnNormal?View.VISIBLE:View.INVISIBLE);

		fatText.setTextColor(redcolor);
		fatCompany.setText("");
		fatText.setText(" --");
	}

}
