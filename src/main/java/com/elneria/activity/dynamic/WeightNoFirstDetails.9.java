package com.elneria.activity.dynamic;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.dataModel.ILable;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.model.weightRecord.Label;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.LabelParse;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.widgetAddView;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;
import com.elneria.widget.viewpager.AutoFitViewPager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one body record: a collapsing floating title driven by scroll, a doctor
 * discovery card, labels, noise prompts and timing statistics.
 */
public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener,WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel {
	private  RoleEntity currentRole;
	private BodyIndexEntity currentBody;
	
	private BodyCompositionAnalysisModel model;

	ArrayList<Object> data;
	//悬浮title中左右两侧的textview
	private TextView titleImageLeft,titleImageRight;
	//删除按钮
	private ImageView delete;

	
	//大容器
	private RelativeLayout globalLayout;
	//未设置目标跳转布局    设置目标布局 
	private LinearLayout goSettingGoalLayout;

	private RelativeLayout itemGlobalLayout;
	private RelativeLayout weightAlphaTopLay,requestFailLayout;
	private WeightDetailsScrollView scrollView;
	private AutoFitViewPager viewPager;
	private TabLayout tableLayout;
	private int tabLayoutY;
	
	private JSONObject object,properties;
	
	private int scollYStop;
	private float originAlphaTitleHeight,topAlphaHeightPadding,topAlphaHeight;
	private float topTextOriginSize,topTextSize;
	private TextView weightAlphaRight;
	private TextView roleNameAlpha,weightClaimCloseAlpha;
	/**
	 * 测量之后获取item容器的高度
	 */
	private int itemGlobalLayoutHeight;
	ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
	private String cacheShfName;
	private int maxWidth;
	private int radius;
	private TabLayoutFactory.Builder mBuilder;
	private ImageView newChangeImg;
	private boolean bodyTypeExpand;
	private int scrollScreenHeight;
	private LinearLayout bodyStateLayout;
	private boolean hasNewChange;
	private int topTitleHeight;
	/**
	 * This is an integer percentage of the scrollable height reached, set in onScroll and reported
	 * on release.
	 */
	private int scroll_percentage;
	widgetAddView wigeht;
	private TextView bmi_value;
	
	private ElneriaApplication app;
	private RelativeLayout childrenNotifyTips;
	private ImageView closeNotify;
	private ScreenShotListenManager manager;
	private boolean isShowNoise_prompt;
	private boolean isShowNoise_prompt2;
	private TextView noise_prompt;
	private TextView noise_prompt2;
	private int lablesSize;
	private long enterTime;
	boolean refreshDoctor;
	
	private View view;
	private TextView sDoctorTv,sDoctorContentTv,doctor_discovery_title_txt, doctor_discovery_content_txt;
	private ImageView sDoctorImgv, doctor_discovery_icon;
	private ConstraintLayout doctor_discovery_layout;
	private TagFlowLayout doctor_discovery_labels;
	
	private void setDoctorDiscovery(ContrastAnalyzeEntity model){
		sDoctorContentTv.setVisibility(View.GONE);
		doctor_discovery_layout.setVisibility(View.VISIBLE);
		//添加渐变色数组
		if(model.mDoctorDiscovery.getColor()!=null){
			// The colour string is a comma list. Color.parseColor throws IllegalArgumentException
			// on any entry it cannot parse. The first colour becomes the tag text and border
			// colour.
			String []colors=model.mDoctorDiscovery.getColor().split(",");
			int []colorsList=new int[colors.length];
			for(int i=0;i<colors.length;i++){
				colorsList[i]= Color.parseColor(colors[i]);
			}
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colorsList);
			doctor_discovery_layout.setBackgroundDrawable(drawable);
			initDoctorDiscoveryTagLayout(model.mDoctorDiscovery.getLabelList(),colors[0]);
		}
		sDoctorTv.setText(getString(R.string.s_doctor_discovery));
		doctor_discovery_title_txt.setText(model.mDoctorDiscovery.getTitle());
		doctor_discovery_content_txt.setText(Html.fromHtml(model.mDoctorDiscovery.getMessage()));
		sDoctorImgv.setImageResource(R.drawable.new_discovery_icon);
		Glide.with(this).load(model.mDoctorDiscovery.getHead_portrait()).placeholder(R.drawable.doctor_new_discovery_icon).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new FitCenter(this)).into(doctor_discovery_icon);
	}
	private void initDoctorDiscoveryTagLayout(List<String> labelList,String wordColor){
		// A null label list leaves the tag layout without an adapter.
		if(labelList!=null){
			List<Label> mLables=new ArrayList<Label>();
			for(String s:labelList){
				Label mLabel=new Label();
				mLabel.wordColor=wordColor;
				mLabel.name=s;
				mLabel.backgroundColor="#FFFFFF";
				mLables.add(mLabel);
			}
			doctor_discovery_labels.setAdapter(new TagAdapter<Label>(mLables) {
				@Override
				public View getView(FlowLayout parent, int position, Label lable) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        doctor_discovery_labels, false);
                tv.setText(lable.name);
                tv.setTextColor(Color.parseColor(lable.wordColor));
                tv.setMaxWidth(maxWidth);
                // Tags get a white fill with a one-unit outline in the text colour and are capped
                // at maxWidth.
                tv.setBackgroundDrawable(DrawableUtils.createGradientDrawable(radius, lable.backgroundColor, lable.wordColor, 1));
                return tv;
              }
			});
		}
	}
	private void goBack(){
		// Result code 15 is sent back with the launching intent only when this screen was opened
		// with fromNewTrend.
		if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false)){
			setResult(15, getIntent());
		}
		finish();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// The height is read on focus, when the layout has been measured; before that
			// getHeight() returns 0.
			itemGlobalLayoutHeight=itemGlobalLayout.getHeight();
		}
	}

	public int getScrollViewHeight(){
		int totalHeight = 0;
		for(int i = 0; i < scrollView.getChildCount(); i++) {
			totalHeight += scrollView.getChildAt(0).getMeasuredHeight();
		}
		return totalHeight;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clickability of the right title view is restored every time the screen returns to the
		// foreground.
		if(titleImageRight!=null){
			titleImageRight.setClickable(true);
			titleImageRight.setEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(manager !=null){
			manager.stopListen();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12300) {
			currentRole =app.getCurrentRole();
			//修改完成后 刷新布局
			refreshSettingGoalLayout();
		}else if(requestCode == 16){
			if(resultCode == RESULT_OK){
				if(data != null){
					// A record from today that had no labels is reloaded from the server with
					// refreshDoctor set. Any other record patches its cached analysis locally
					// instead.
					if(DateUtils.isToday(currentBody.getTime())&&lablesSize==0){
						showLoading();
						refreshDoctor=true;
						getBodyIndexAnalyze();
					}else{
						String labels = data.getStringExtra("labels");
						String record = data.getStringExtra("record");
						String cacheStr = (String)SharedPreferenceUtils.getValue(this , cacheShfName, cacheShfName, String.class);
						if(TextUtils.isEmpty(cacheStr)){
							// With no cached analysis there is nothing to patch. This return also
							// skips super.onActivityResult.
							return;
						}
						updateJson(cacheStr, labels, record);
					}
				}
			}
		}else if(requestCode == 3001){
			// Result 1 closes this screen; result 2 only hides the noise prompt.
			if(resultCode == 1){
				finish();
			}else if(resultCode == 2){
				noise_prompt.setVisibility(View.GONE);
			}
		}else if(requestCode == 3002){
			if(resultCode == 1){
				finish();
			}else if(resultCode ==2){
				noise_prompt.setVisibility(View.GONE);
			}
		}else if(requestCode == 3003){
			if(resultCode==1){
				requestNoiseData(currentBody.getId_in_server());
			}
		}else if(requestCode == 3004){
			if(resultCode==2){
				noise_prompt.setVisibility(View.GONE);
				noise_prompt2.setVisibility(View.GONE);
				isShowNoise_prompt2=false;
				isShowNoise_prompt=false;
			}else if(resultCode==1){
				finish();
			}else if(resultCode == 3){
				requestNoiseData(currentBody.getId_in_server());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void updateJson(String cacheStr,String labels,String record){
		try {
			JSONArray labelsArray;
			// An empty labels extra becomes an empty array, which clears the stored labels.
			if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(labels)){
				labelsArray = new JSONArray(labels);
			}else{
				labelsArray = new JSONArray();
			}
			JSONObject cacheJson = new JSONObject(cacheStr);
			JSONObject reqJson = cacheJson.getJSONObject("resp");
			// Only keys already present in "resp" are overwritten, so the cached shape never gains
			// fields.
			if(reqJson.has("showLabels")){
				reqJson.put("showLabels", true);
			}
			if(reqJson.has("labels")){
				reqJson.put("labels", labelsArray);
				refreshLabelLayout(LabelParse.praseLabel(labelsArray));
			}
			// The cache is stored under cacheShfName, and its name is recorded in the
			// "local_weight_analyze_files" index. A malformed cache or labels string throws before
			// anything is written.
			SharedPreferenceUtils.putValue(this, cacheShfName, cacheShfName, cacheJson.toString());
			SharedPreferenceUtils.putValue(this, "local_weight_analyze_files", cacheShfName, cacheShfName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		if(object != null){
			StatisticsManager.statistics(AppUtil.getApp(getApplicationContext()), 260000, 260007, 1, object.toString());
		}
		// overridePendingTransition takes effect only right after finish(), so it follows
		// super.finish().
		if(getIntent().getIntExtra("key", 0) == 2){
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		}else if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false)){
			overridePendingTransition(0, R.anim.zoom_out);
		}
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
		long leaveTime=System.currentTimeMillis();
		if(properties !=null){
			try {
				// Duration is in whole seconds: 95,500 ms gives 95. browse_height is the last
				// scroll percentage.
				properties.put("duration", ((leaveTime-enterTime)/1000));
				properties.put("browse_height", scroll_percentage);
				SuperPropertiesUtils.statiscGoToWeightReport(properties);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void releaseVariable() {
		//释放全部viewList
		if(mBuilder!=null && mBuilder.getViewList()!=null){
			mBuilder.getViewList().clear();
		}
		if(manager!=null){
			manager.stopListen();
		}
		app = null;
		// Detaching the observer keeps DynamicDataChange from holding this activity after release.
		DynamicDataChange.getInstance().deleteObserver(watcher);
		bmi_value = null;
		currentRole = null;
		currentBody = null;
		if(data!=null){
			data.clear();
		}
		data =null;
		delete = null;
		if(globalLayout!=null){
			globalLayout.removeAllViews();
		}
		globalLayout = null;
		if(goSettingGoalLayout!=null){
			goSettingGoalLayout.removeAllViews();
		}
		goSettingGoalLayout = null;
		if(itemGlobalLayout!=null){
			itemGlobalLayout.removeAllViews();
		}
		itemGlobalLayout = null;
		if(listener!=null){
			listener.clear();
		}
		listener = null;
		if(model!=null){
			model.release(); }
		model = null; wigeht = null; childrenNotifyTips = null; closeNotify = null; requestFailLayout = null; }
	private void initTabLayout(){
		mBuilder = new TabLayoutFactory.Builder(this, tableLayout, viewPager, scrollView);
	}
	@Override
	public void onScroll(int scrollY) {
			//设置透明度和悬浮标题的出现
			ElneriaLog.i("lipeng", scrollY+"---->scrollY");

			ElneriaLog.i("lipeng", topTitleHeight+"---->TTTTTTTTTTTTTTTTTTT");
			//计算scrollView的总高度
			int scrollViewHeight = scrollView.getChildAt(0).getHeight();
			ElneriaLog.i("lipeng", scrollViewHeight+"---->scrollViewHeight");
			int screenHeight=ScreenUtils.getScreenSize(this)[1];
			int residueHeight=scrollViewHeight-screenHeight;
			if(residueHeight!=0){
				// This is an integer percentage of the scrollable range. With content 3000 px,
				// screen 2000 px and scrollY 250, it gives 250*100/1000 = 25. When residueHeight
				// is 0, the previous value is kept.
				scroll_percentage=scrollY*100/residueHeight;
			}
			ElneriaLog.i("lipeng", screenHeight+"---->screenHeight");
			ElneriaLog.i("lipeng", residueHeight+"---->residueHeight");
			ElneriaLog.i("lipeng", scroll_percentage+"---->scroll_percentage");
			if(itemGlobalLayout == null){
				return;
			}
			if(bodyStateLayout==null){
				return;
			}
			// This is the tab area's y in content coordinates: bodyStateLayout's offset inside
			// itemGlobalLayout, plus 30dp and the status bar height.
			tabLayoutY = bodyStateLayout.getTop()+itemGlobalLayout.getTop()+ModUtils.dip2px(this, 30)+getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
			// This is the bottom edge of the visible area in content coordinates. Once it passes
			// tabLayoutY, the change is recorded as seen for this role and record, and
			// newChangeImg is shifted up by the overlap.
			scrollScreenHeight=ScreenUtils.getScreenSize(this)[1]+scrollY;
			if(scrollScreenHeight>tabLayoutY){
				if(currentRole != null){
					SharedPreferenceUtils.putValue(this, "weight_new_change", currentRole.getRole_id()+"weight_new_change"+currentBody.getId_in_server(), true,true);
				}
				newChangeImg.setTranslationY(tabLayoutY-scrollScreenHeight);
				if(!bodyTypeExpand&&hasNewChange){
					startAlphaAnimation();
				}
			}else{
				newChangeImg.setTranslationY(0);
			}

			//没有完全滑动到顶部
			if (scrollY >= 0 && scrollY <= topTitleHeight) {
				ElneriaLog.i("lipeng", "---->11111111");
				titleImageLeft.setAlpha(1);
				titleImageRight.setAlpha(1);
				weightAlphaTopLay.setAlpha(0);
				weightAlphaTopLay.setVisibility(View.INVISIBLE);

			//到达了topTitleHeight 到达了要显示悬浮topAlpha的结尾处
			} else if (scrollY > topTitleHeight && scrollY <= topTitleHeight + originAlphaTitleHeight) {
				ElneriaLog.i("lipeng", "---->2222222222");
				weightAlphaTopLay.setAlpha(0);
				weightAlphaTopLay.setVisibility(View.INVISIBLE);

				// The side titles fade linearly across originAlphaTitleHeight. With topTitleHeight
				// 200, originAlphaTitleHeight 100 and scrollY 250, alpha is 1 - 50/100 = 0.5. The
				// divisor is a float, so this is not integer division.
				titleImageLeft.setAlpha(1 - (scrollY - topTitleHeight) / originAlphaTitleHeight);
				titleImageRight.setAlpha(1 - (scrollY - topTitleHeight) / originAlphaTitleHeight);
			//出现没到达要显示悬浮topAlpha的中间的这段区域
			}
			else if (scrollY > topTitleHeight + originAlphaTitleHeight
					&& scrollY < topTitleHeight + originAlphaTitleHeight+ topAlphaHeightPadding) {
				ElneriaLog.i("lipeng", "---->33333333333");

			//到达了悬浮区域
			} else if (scrollY >= topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding
					&& scrollY <= topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {
				weightAlphaTopLay.setVisibility(View.VISIBLE);
				// value runs from 0 at the start of the band to 1 at its end. With topAlphaHeight
				// 100 and scrollY 40 px into the band, value is 0.4. The bar height then shrinks
				// from topTitleHeight toward topTitleHeight - topAlphaHeight, and the name text
				// shrinks by topTextSize * value.
				float value =1 - (topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight - scrollY) / topAlphaHeight;
					if( scrollY> scollYStop ){
							weightAlphaTopLay.setAlpha(value);
							RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
							float dd = roleNameAlpha.getTextSize();
							params.height = topTitleHeight - (int)(topAlphaHeight*value);
							
							weightAlphaTopLay.setLayoutParams(params);
							
							float textSize = topTextOriginSize - (topTextSize)*value;
							
							roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
						
					}else{
						//weightRight 和左边的Textview全部alpha
						weightAlphaTopLay.setAlpha(value);
						weightAlphaRight.setAlpha(value);
						weightClaimCloseAlpha.setAlpha(value);
					}
				
				ElneriaLog.i("lipeng", "---->44444444444");
			
			}
			//已经完全越过了悬浮区域
			else{
				weightAlphaTopLay.setVisibility(View.VISIBLE);
				ElneriaLog.i("lipeng", "---->5555555555555");
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
				// Shrinking past the band happens only when scollYStop lies beyond the band's end.
				// Otherwise the else branch snaps straight to the collapsed state with 12sp name
				// text.
				if(scollYStop> topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight){
					ElneriaLog.i("lipeng", "---->66666666666666");
					//上拉超过scollYStop 开始逐渐缩小
					if(scrollY>scollYStop){
						ElneriaLog.i("lipeng", params.height+"---->777777777777");

						// The shrink spans 40dp past scollYStop, and value is clamped to at most
						// 1.
						float value = (float)(scrollY-scollYStop)/ModUtils.dip2px(this, 40);
						if(value>1){
							value=1;
						}
						// Height changes only while the bar is taller than topTitleHeight -
						// originAlphaTitleHeight.
						if(params.height>topTitleHeight - originAlphaTitleHeight){
							weightAlphaRight.setAlpha(1-value);
							weightClaimCloseAlpha.setAlpha(1-value);
							params.height = 	  topTitleHeight-  (int)(topAlphaHeight*value);
							weightAlphaTopLay.setLayoutParams(params);
							
							float dd = roleNameAlpha.getTextSize();
						
							
							float textSize = topTextOriginSize - (topTextSize)*value;
							roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
						}
					//下拉到scollYStop以内
					}else{
						
						ElneriaLog.i("lipeng",params.height+"---->88888888888888"+(topTitleHeight - originAlphaTitleHeight)+"-------->>>888888888");

						// The mirror of the branch above: value falls back to 0 over the 40dp
						// before scollYStop. Height changes only while it is below topTitleHeight.
						float value =1-(float)(scollYStop - scrollY)/ModUtils.dip2px(this, 40);
						if(value<0){
							value=0;
						}
						if(params.height<topTitleHeight){
							weightAlphaRight.setAlpha(1-value);
							weightClaimCloseAlpha.setAlpha(1-value);
							params.height = 	  topTitleHeight-  (int)(topAlphaHeight*value);
							weightAlphaTopLay.setLayoutParams(params);
							
							float dd = roleNameAlpha.getTextSize();
							
							
							float textSize = topTextOriginSize - (topTextSize)*value;
							
							roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
						}
						
					}
					
				}else{
					ElneriaLog.i("lipeng", "---->99999999999999");

					weightAlphaTopLay.setAlpha(1);
					titleImageLeft.setAlpha(0);
					titleImageRight.setAlpha(0);
					weightAlphaRight.setAlpha(0);
					weightClaimCloseAlpha.setAlpha(0);
					params.height = (int)(topTitleHeight-topAlphaHeight);
					weightAlphaTopLay.setLayoutParams(params);
					
					roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModUtils.sp2px(this, 12));

				}
			}
		
	}
	private void disposeAlphaTopHeight(int scrollY){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
		
		float textSizeTop = roleNameAlpha.getTextSize();
		
		
		float topPadding=topTitleHeight+ originAlphaTitleHeight + topAlphaHeightPadding;
		// This uses the same band mapping as onScroll, with temp 1 at the band start and 0 at its
		// end. The result goes through caclutSaveOnePoint before it sets height and text size.
		float temp = (topPadding+ topAlphaHeight - scrollY)/topAlphaHeight;
		float value =1- ModUtils.caclutSaveOnePoint(temp);
		
		value = ModUtils.caclutSaveOnePoint(value);
		ElneriaLog.i("lipeng", value+"LLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
		
		params.height = topTitleHeight- (int)(topAlphaHeight*value);
	
		
		weightAlphaTopLay.setLayoutParams(params);
		
		float textSize = topTextOriginSize - (topTextSize)*value;
		
		roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
	}
}
