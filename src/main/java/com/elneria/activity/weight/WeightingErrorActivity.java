/*
 * Shows an explanation screen for an abnormal weighing record. Its main button deletes that
 * record, or, in visitor mode, starts a new weighing instead. onCreate reads the record ids and
 * flags from the launching intent, builds the title bar, then binds the views. Deleting a synced
 * record posts a DeleteBodyIndexEntity through the shared DynamicDataChange, and `watcher` closes
 * or unblocks the screen when an Integer result of -1 or -2 comes back. Deleting an unsynced
 * record happens locally and the screen closes at once. Scroll callbacks fade the title text in
 * and recolour the title bar after the content passes the title height.
 */
package com.elneria.activity.weight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.fatmodelnew.MeasureGuideVideo;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dynamic.WeightDetailsScrollView;

import java.util.Observable;

public class WeightingErrorActivity extends ElneriaActivity implements
		View.OnClickListener,WeightDetailsScrollView.OnScrollListener{
	
	private RelativeLayout mTitleLayout;
	private ElneriaApplication app;
	private TextView middleTextView,how_correct_measure_tv;
	private TextView titleImageLeft;
	/**
	 * Record identifiers from the launching intent, each -1 when its extra is absent; serverId may
	 * later be filled from the local database using bid.
	 */
	private long serverId,bid,timLine_id;
	/**
	 * abnormalFlat defaults to 3 when the extra is missing; initViews only reacts to the value 9.
	 */
	private int type,position,abnormalFlat;
	private WeightDetailsScrollView scrollView;
	/**
	 * Stays 0 until the runnable posted in setTitle measures the laid-out title bar; onScroll
	 * divides by it.
	 */
	private float titleHeight = 0;
	private boolean isVisitor;
	private RoleEntity visitorRole;
	private TextView delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this);
		//状态栏字体颜色变黑
		StatusBarUtils.statusBarLightMode(this);
		setContentView(R.layout.win_weighting_error);
		app=(ElneriaApplication) getApplicationContext();
		// Registered before any click can post a delete request, and removed again in
		// releaseVariable.
		DynamicDataChange.getInstance().addObserver(watcher);
		if(getIntent()!=null){
			serverId=getIntent().getLongExtra("server_id",-1);
			bid=getIntent().getLongExtra("bid",-1);
			type=getIntent().getIntExtra("type",-1);
			position=getIntent().getIntExtra("position",-1);
			timLine_id=getIntent().getLongExtra("timLine_id",-1);
			isVisitor=getIntent().getBooleanExtra("visotor",false);
			visitorRole = (RoleEntity) getIntent().getSerializableExtra("visitorRole");
			abnormalFlat = getIntent().getIntExtra("abnormalFlat",3);
		}
		// setTitle runs before initViews so middleTextView, mTitleLayout and titleImageLeft are
		// assigned before initViews attaches the scroll listener that uses them.
		setTitle();
		initViews();
		initController();
	}

	@Override
	protected void initViews() {
		how_correct_measure_tv=(TextView)findViewById(R.id.how_correct_measure_tv);
		how_correct_measure_tv.setOnClickListener(this);
		scrollView=(WeightDetailsScrollView)findViewById(R.id.scrollview);
		scrollView.setOnScrollListener(this);
		delete=(TextView)findViewById(R.id.error_delete);
		// In visitor mode the delete button is relabelled, and onClick sends its tap to a new
		// weighing instead of a deletion.
		if (isVisitor){
			delete.setText(getString(R.string.add_visitor_info11));
		}
		delete.setOnClickListener(this);
		TextView weight_error_title_tv=(TextView)findViewById(R.id.weight_error_title_tv);
		weight_error_title_tv.setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.info_title1)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.info_title2)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.info_title3)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.info_title4)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.info1)).setTypeface(TextUtils.getTypeFaceBlod(this,2));
		((TextView)findViewById(R.id.info2)).setTypeface(TextUtils.getTypeFaceBlod(this,2));
		((TextView)findViewById(R.id.info3)).setTypeface(TextUtils.getTypeFaceBlod(this,2));
		((TextView)findViewById(R.id.info4)).setTypeface(TextUtils.getTypeFaceBlod(this,2));
		TextView text=(TextView)findViewById(R.id.text1);
		((TextView)findViewById(R.id.text1)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.text2)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.text3)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.text4)).setTypeface(TextUtils.getTypeFaceBlod(this,0));
		((TextView)findViewById(R.id.text5)).setTypeface(TextUtils.getTypeFaceBlod(this,2));
		setButtonBg(delete);

		LinearLayout error_laout2 = findViewById(R.id.error_laout2);
		LinearLayout error_laout = findViewById(R.id.error_laout);
		//abnormalFlat 为 9 时显示第二种异常说明
		if (abnormalFlat == 9) {
			error_laout.setVisibility(View.GONE);
			error_laout2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void setButtonBg(View view) {
		if(view==null)
			return;
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		// Falls back to the static blue selector when there is no theme, its version is not
		// positive, or it is not completed.
		if (currentTheme==null||currentTheme.getVersion() <= 0 || !currentTheme.isCompleted()) {
			view.setBackgroundResource(R.drawable.button_background_blue_selector_new);
			return;
		}
		int dimensionPixelOffset = this.getResources().getDimensionPixelOffset(R.dimen.button_radius_new);

		String mainPageTitleBackground = currentTheme.getMainPageTitleBackground();
		int mainNormalColor = Color.parseColor(mainPageTitleBackground);

		// Builds the pressed colour by putting alpha 0x80 in front of the theme hex. For example,
		// "#1E90FF" becomes "#801E90FF", the same colour at about half opacity.
		int mainPressedColor = Color.parseColor("#80"+mainPageTitleBackground.substring(1, mainPageTitleBackground.length()));

		int mainDisableColor = this.getResources().getColor(R.color.button_background_disable);

		GradientDrawable shape_widget_normal = DrawableUtils.createGradientDrawableForColorInt(dimensionPixelOffset, mainNormalColor, mainNormalColor, 0);
		GradientDrawable shape_widget_pressed = DrawableUtils.createGradientDrawableForColorInt(dimensionPixelOffset, mainPressedColor, mainPressedColor, 0);
		GradientDrawable shape_widget_disable = DrawableUtils.createGradientDrawableForColorInt(dimensionPixelOffset, mainDisableColor, mainDisableColor, 0);

		// Combines the three shapes into one background for the normal, pressed and disabled
		// states, all using the same corner radius.
		StateListDrawable mMainDrawableWidget = DrawableUtils.createStateListDrawable(shape_widget_normal, shape_widget_pressed, shape_widget_disable);
		view.setBackgroundDrawable(mMainDrawableWidget);
	}

	@Override
	protected void setTitle(){
		middleTextView = (TextView) findViewById(R.id.middle_text);
		// The title text starts fully transparent; onScroll raises its alpha as the page scrolls.
		middleTextView.setAlpha(0);
		middleTextView.setText(getString(R.string.weight_error_title));
		middleTextView.setTextColor(Color.parseColor("#474747"));
		middleTextView.setVisibility(View.VISIBLE);
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout_new);
		// The height is read in a posted runnable because it is only known after layout; until
		// then titleHeight stays 0.
		mTitleLayout.post(new Runnable() {
			@Override
			public void run() {
				titleHeight=mTitleLayout.getHeight();
			}
		});

		ModUtils.setTypeface(this, middleTextView,"regular.otf");
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
		titleImageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores repeated taps within 1000 ms so a double tap does not finish twice.
				if(!ModUtils.isFastDoubleClick(1000L)){
					finish();
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		// The network check comes before the switch, so both buttons, including the measuring
		// guide video, show a toast and do nothing while offline.
		if(!HttpUtils.isNetworkConnected(WeightingErrorActivity.this)){
			ElneriaToast.showToast(WeightingErrorActivity.this,
					getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId())
		{
			case R.id.how_correct_measure_tv:
				Intent it = new Intent();
				it.setClass(WeightingErrorActivity.this, MeasureGuideVideo.class);
				startActivity(it);
				break;
			case R.id.error_delete:
				if (!ModUtils.isFastDoubleClick(1000L))
				{
					if (isVisitor){
						Intent intent = new Intent(
								WeightingErrorActivity.this,
								WeightingActivity.class);
						intent.putExtra("visotor", true);
						intent.putExtra("visitorRole", visitorRole);
						startActivity(intent);
						overridePendingTransition(-1, -1);
						finish();
					}else {
						// If the intent carried no server id, looks it up from the local body
						// index row by bid; a positive id marks the record as known to the server.
						if (serverId <= 0) {
							serverId = OperationDB_BodyIndex.getBodyIndexServerID(this, bid);
						}
						if (serverId > 0) {
							// The loading indicator stays up and the screen stays open until
							// `watcher` receives -1 or -2. The posted entity carries the dynamic
							// type, list position, timeline id and local id.
							this.showLoading();
							DeleteBodyIndexEntity dyne = new DeleteBodyIndexEntity();
							dyne.setDynType(type);
							dyne.setPosition(position);
							dyne.setTimLine_id(timLine_id);
							dyne.setLocal_id((int) bid);
							DynamicDataChange.getInstance().notifyDataChange(dyne);
						} else {
							// Without a server id, the row is removed from the local body index
							// and timeline tables. A DeleteEntity with the list position is then
							// posted so observers can drop the item, and the screen closes with no
							// loading step.
							OperationDB_BodyIndex.deleteBodyIndeBy_ID(this, bid);
							OperationDB.deleteTimeLineIndexDataByLocalId(this, timLine_id);
							DeleteEntity dyne = new DeleteEntity();
							dyne.setPosition(position);
							DynamicDataChange.getInstance().notifyDataChange(dyne);
							finish();
						}
					}
				}
				break;
		}
	}



	/**
	 * Reacts only to Integer payloads. -1 hides loading and closes the screen, -2 only hides
	 * loading so the user stays here, and any other value is ignored.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher(){

		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if(data instanceof Integer){
				int index=((Integer)data).intValue();
				switch(index){
					case -1:
						dissMissLoading();
						finish();
						break;
					case -2:
						dissMissLoading();
						break;
				}
			}
		}
	};

	@Override
	protected void releaseVariable() {
		// Unregisters from the shared DynamicDataChange instance so it no longer calls back into
		// this finished activity.
		DynamicDataChange.getInstance().deleteObserver(watcher);
	}
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(int scrollY) {
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();

		// Past the title height the title fades in with alpha (scrollY - titleHeight) /
		// titleHeight. For example, height 100 and scrollY 150 give 0.5. The bar takes the theme
		// colour, or #DCF1FE without a usable theme, and the back icon turns white.
		if(scrollY>=titleHeight){
			middleTextView.setAlpha((scrollY-titleHeight)/titleHeight);
			ElneriaLog.i("elneria5555","alpha="+(float)(scrollY-titleHeight)/titleHeight);
			if (currentTheme==null||currentTheme.getVersion() <= 0 || !currentTheme.isCompleted()) {
				mTitleLayout.setBackgroundColor(Color.parseColor("#DCF1FE"));
			}else {
				String mainPageTitleBackground = currentTheme.getMainPageTitleBackground();
				mTitleLayout.setBackgroundColor(Color.parseColor(mainPageTitleBackground));
			}

			titleImageLeft.setBackgroundResource(R.drawable.icon_back_white_normal);
		}else {
			// Before the threshold the bar is white with the black back icon, and the same formula
			// gives a negative value, for example -0.6 for scrollY 40 and height 100.
			middleTextView.setAlpha((scrollY-titleHeight)/titleHeight);
			mTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
		}
	}


}
