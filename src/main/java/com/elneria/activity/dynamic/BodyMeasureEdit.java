/*
 * Edits six body circumference measurements of the current role and sends them to the server. The
 * measurement entity arrives as a serializable intent extra. Each of six included layouts pairs a
 * horizontal number ruler with a number row, a cancel control and a body image whose drawables
 * depend on sex. Ruler callbacks write values into the shared entity, while selectMap decides
 * which slots accept them, and disposeAddButtonBg enables the confirm button only when some value
 * is nonzero and no scroll is running. Confirm hands the entity to BodyMeasureController, whose
 * reply through mHandler either shows an error toast or stores the entity locally and finishes
 * with result code 2.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.BodyMeasureController;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;

import java.util.HashMap;
import java.util.Map;

/**
 * Finishes with result code 2 and the edited entity in its intent after a successful save, or with
 * result code 3 and no intent when the left title control is tapped.
 */
public class BodyMeasureEdit extends ElneriaActivity implements View.OnClickListener {

	/**
	 * Root of each included measurement block; every block reuses the same child ids, so children
	 * are looked up inside these roots rather than in the whole window.
	 */
	private RelativeLayout yaoLayout;
	private RelativeLayout tunLayout;
	private RelativeLayout xiongLayout;
	private RelativeLayout tuiLayout;
	private RelativeLayout legLayout;
	private RelativeLayout armLayout;

	/**
	 * Rows showing the chosen number and unit; hidden while a slot has no value and made visible
	 * again by the matching changeXxxView.
	 */
	private RelativeLayout numLayYao;
	private RelativeLayout numLayTun;
	private RelativeLayout numLayXiong;
	private RelativeLayout numLayTui;
	private RelativeLayout numLayLeg;
	private RelativeLayout numLayArm;

	/**
	 * Body images that switch between default and selected drawables, with the _nan variants used
	 * when sex is 1.
	 */
	private ImageView yaoImg;
	private ImageView tunImg;
	private ImageView xiongImg;
	private ImageView tuiImg;
	private ImageView legImg;
	private ImageView armImg;

	private ImageView measureHelp;
	private TextView yaoText;
	private TextView tunText;
	private TextView xiongText;
	private TextView tuiText;
	private TextView legText;
	private TextView armText;

	/**
	 * Show the current ruler value built by string concatenation of a float, so a middle value of
	 * 80 appears as 80.0.
	 */
	private TextView selectNumYao;
	private TextView selectNumTun;
	private TextView selectNumXiong;
	private TextView selectNumTui;
	private TextView selectNumLeg;
	private TextView selectNumarm;

	/**
	 * Each cancel control is shown only while its slot holds a value, and onScrollEnd reads its
	 * visibility to decide whether the block still needs switching to the selected state.
	 */
	private TextView yaoCancel;
	private TextView tunCancel;
	private TextView xiongCancel;
	private TextView tuiCancel;
	private TextView legCancel;
	private TextView armCancel;

	private TextView confirmTextView;

	/**
	 * Each ruler spans 0.6 to 2.3 times a sex-dependent middle value set in the matching
	 * initXxxViews.
	 */
	private HorizontalNumberSelectView yaoSelectView;
	private HorizontalNumberSelectView tunSelectView;
	private HorizontalNumberSelectView xiongSelectView;
	private HorizontalNumberSelectView tuiSelectView;
	private HorizontalNumberSelectView legSelectView;
	private HorizontalNumberSelectView armSelectView;

	/**
	 * Built in initEvents; they must exist before initViews hands them to the cancel controls,
	 * otherwise null listeners would be attached.
	 */
	private View.OnClickListener onClickListenerYao;
	private View.OnClickListener onClickListenerTun;
	private View.OnClickListener onClickListenerXiong;
	private View.OnClickListener onClickListenerTui;
	private View.OnClickListener onClickListenerLeg;
	private View.OnClickListener onClickListenerArm;

	/**
	 * Also built in initEvents before initViews registers them on the rulers.
	 */
	private HorizontalNumberSelectView.OnSelectListenner onSelectListennerYao;
	private HorizontalNumberSelectView.OnSelectListenner onSelectListennerTun;
	private HorizontalNumberSelectView.OnSelectListenner onSelectListennerXiong;
	private HorizontalNumberSelectView.OnSelectListenner onSelectListennerTui;
	private HorizontalNumberSelectView.OnSelectListenner onSelectListennerLeg;
	private HorizontalNumberSelectView.OnSelectListenner onSelectListennerArm;

	/**
	 * Created in initController and cast back to BodyMeasureController wherever an update or
	 * cleanup is needed.
	 */
	private BaseController controller;
	/**
	 * Mutated in place by every ruler and cancel handler, sent to the server on confirm and
	 * returned in the result intent; a value of 0 marks a slot as unset.
	 */
	private BodyMeasureEntity currentBodyMeasure;
	/**
	 * Read once in onCreate; 1 selects the _nan drawables and the larger middle values, and any
	 * other value selects the other set.
	 */
	private int sex;
	// key: measurement slot (0 waist, 1 hip, 2 chest, 3 arm, 4 thigh, 5 calf); value: whether it is being edited
	private Map<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();
	/**
	 * True while a ruler is mid-scroll. It starts true, so the confirm button stays disabled after
	 * the screen opens until some ruler reports onScrollEnd.
	 */
	private boolean isScroll = true;
	private ElneriaApplication app;
	private TextView title_content;
	private TextView titleImageLeft;


	/**
	 * Receives controller replies, dispatched by msg.what.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On failure the text to show is carried in msg.obj.
			case BodyMeasureController.UPDATE_BODYMEASURE_FAIL:
				ElneriaToast.showToast(BodyMeasureEdit.this, msg.obj.toString());
				break;
			case BodyMeasureController.UPDATE_BODYMEASURE_SUCCESS:
				// The entity is put back into the activity's own intent, which setResult then
				// returns, so the caller gets the edited values besides the local database update.
				BodyMeasureEdit.this.getIntent().putExtra("BodyMeasureEntity",
						currentBodyMeasure);
				OperationDB_BodyMeasure.updateBodyMeasure(BodyMeasureEdit.this,
						currentBodyMeasure);
				setResult(2, getIntent());
				BodyMeasureEdit.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bodymeasure_edit);
		// sex must be known before initViews, because every init method picks drawables and ruler
		// ranges from it.
		app = AppUtil.getApp(this);
		sex = app.getCurrentRole().getSex();
		// With no extra, currentBodyMeasure stays null and initViews would fail on its first
		// getter, so the starting intent must carry a BodyMeasureEntity.
		if (getIntent() != null) {
			currentBodyMeasure = (BodyMeasureEntity) getIntent()
					.getSerializableExtra("BodyMeasureEntity");
		}
		setTitle();
		// initEvents runs before initViews because initViews passes the listener fields to the
		// cancel controls and rulers; reversing the two would attach null listeners.
		initEvents();
		initViews();
		// The controller is only used after a tap or in releaseVariable, so creating it last is
		// enough.
		initController();
	}

	/**
	 * Tells the controller to clear its messages when the screen releases its variables.
	 */
	@Override
	protected void releaseVariable() {
		((BodyMeasureController) controller).clearMessage();
	}

	protected void releaseImg() {
		super.releaseImg();
	}

	/**
	 * Looks up the help and confirm controls, then fills all six blocks; every selectMap slot is
	 * seeded here, before disposeAddButtonBg and before any ruler callback unboxes a slot flag.
	 */
	@Override
	protected void initViews() {
		measureHelp = (ImageView) findViewById(R.id.bodumeasure_help);
		measureHelp.setOnClickListener(this);
		confirmTextView = (TextView) findViewById(R.id.bodymeasure_edit);
		confirmTextView.setOnClickListener(this);

		yaoLayout = (RelativeLayout) findViewById(R.id.bodymeasure_waist);
		tunLayout = (RelativeLayout) findViewById(R.id.bodymeasure_rump);
		xiongLayout = (RelativeLayout) findViewById(R.id.bodymeasure_chest);
		tuiLayout = (RelativeLayout) findViewById(R.id.bodymeasure_thigh);
		legLayout = (RelativeLayout) findViewById(R.id.bodymeasure_leg);
		armLayout = (RelativeLayout) findViewById(R.id.bodymeasure_arm);

		initYaoViews(yaoLayout);
		initTunViews(tunLayout);
		initXiongViews(xiongLayout);
		initArmViews(armLayout);
		initTuiViews(tuiLayout);
		initLegViews(legLayout);

		// Sets the initial confirm state; because isScroll is still true at this point, the button
		// ends up disabled.
		disposeAddButtonBg();
	}

	/**
	 * Prepares the waist block by seeding slot 0 from the stored value, choosing the body image,
	 * setting fonts and configuring the ruler range and start position.
	 */
	private void initYaoViews(RelativeLayout layout) {
		if (currentBodyMeasure.getWaist_measure() > 0) {
			// Only a missing flag is seeded, so a slot already present in selectMap keeps its
			// state if the block is set up again.
			if (selectMap.get(0) == null) {
				selectMap.put(0, true);
			}
		} else {
			if (selectMap.get(0) == null) {
				selectMap.put(0, false);
			}
		}
		numLayYao = (RelativeLayout) layout.findViewById(R.id.num_lay);
		yaoImg = (ImageView) layout.findViewById(R.id.bodymeasure_img);
		if (sex == 1) {
			yaoImg.setBackgroundResource(R.drawable.yao_default_nan);
		} else {
			yaoImg.setBackgroundResource(R.drawable.yao_default);
		}
		yaoText = (TextView) layout.findViewById(R.id.bodymeasure_text);
		yaoText.setText(getString(R.string.waist_round_str));
		selectNumYao = (TextView) layout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumYao, "bold.otf");
		TextView selectTitle = (TextView) layout.findViewById(R.id.unit);
        ModUtils.setTypeface(this, selectTitle, "bold.otf");
		yaoSelectView = (HorizontalNumberSelectView) layout.findViewById(R.id.bodymeasure_select_view);
		// Touching the ruler activates slot 0 so the scroll callbacks that follow store the value;
		// returning false lets the ruler still handle the touch itself.
		yaoSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectMap.put(0, true);
				return false;
			}
		});
		yaoCancel = (TextView) layout.findViewById(R.id.bodymeasure_add_cancel);
		yaoCancel.setOnClickListener(onClickListenerYao);

		// A stored value keeps the number row and cancel control as laid out; otherwise both stay
		// hidden until the user scrolls with the slot active.
		if (currentBodyMeasure.getWaist_measure() > 0) {

		} else {
			numLayYao.setVisibility(View.INVISIBLE);
			yaoCancel.setVisibility(View.GONE);
		}

		// Worked range: with sex 1 the middle is 80, giving a ruler from 48 to 184; otherwise 70
		// gives 42 to 161.
		float middle = sex == 1 ? 80 : 70;
		selectNumYao.setText("" + middle);
		yaoSelectView.setTag("gradient");
		yaoSelectView.setMinAndMax(middle * 0.6f, middle * 2.3f);
		// A stored value positions the ruler and turns on its select line; without one the ruler
		// rests on the middle and the select line stays off.
		if (currentBodyMeasure.getWaist_measure() > 0) {
			selectNumYao.setText("" + currentBodyMeasure.getWaist_measure());
			yaoSelectView.setCurrentValue(currentBodyMeasure
					.getWaist_measure());
			yaoSelectView.setShowSelectLine(true);
		} else {
			selectNumYao.setText("" + middle);
			yaoSelectView.setCurrentValue(middle);
		}
		yaoSelectView.setSelectListenner(onSelectListennerYao);
	}

	/**
	 * Same steps as the waist block, for slot 1 and the hip getters and images.
	 */
	private void initTunViews(RelativeLayout layout) {
		if (currentBodyMeasure.getRump_measure() > 0) {
			if (selectMap.get(1) == null) {
				selectMap.put(1, true);
			}
		} else {
			if (selectMap.get(1) == null) {
				selectMap.put(1, false);
			}
		}
		numLayTun = (RelativeLayout) layout.findViewById(R.id.num_lay);
		tunImg = (ImageView) layout.findViewById(R.id.bodymeasure_img);
		if (sex == 1) {
			tunImg.setBackgroundResource(R.drawable.tun_default_nan);
		} else {
			tunImg.setBackgroundResource(R.drawable.tun_default);
		}
		tunText = (TextView) layout.findViewById(R.id.bodymeasure_text);
		tunText.setText(getString(R.string.hip_round_str));
		selectNumTun = (TextView) layout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumTun, "bold.otf");
		TextView selectTitle = (TextView) layout.findViewById(R.id.unit);
        ModUtils.setTypeface(this, selectTitle, "bold.otf");
		tunSelectView = (HorizontalNumberSelectView) layout.findViewById(R.id.bodymeasure_select_view);
		tunSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectMap.put(1, true);
				return false;
			}
		});
		tunCancel = (TextView) layout.findViewById(R.id.bodymeasure_add_cancel);
		tunCancel.setOnClickListener(onClickListenerTun);

		if (currentBodyMeasure.getRump_measure() > 0) {

		} else {
			numLayTun.setVisibility(View.INVISIBLE);
			tunCancel.setVisibility(View.GONE);
		}

		// With sex 1 the middle of 100 gives 60 to 230; otherwise 90 gives 54 to 207.
		float middle = sex == 1 ? 100 : 90;
		tunSelectView.setTag("gradient");
		tunSelectView.setMinAndMax(middle * 0.6f, middle * 2.3f);
		if (currentBodyMeasure.getRump_measure() > 0) {
			selectNumTun.setText("" + currentBodyMeasure.getRump_measure());
			tunSelectView.setCurrentValue(currentBodyMeasure.getRump_measure());
			tunSelectView.setShowSelectLine(true);
		} else {
			selectNumTun.setText("" + middle);
			tunSelectView.setCurrentValue(middle);
		}
		tunSelectView.setSelectListenner(onSelectListennerTun);
	}

	/**
	 * Same steps for the chest block in slot 2.
	 */
	private void initXiongViews(RelativeLayout layout) {
		if (currentBodyMeasure.getChest_measure() > 0) {
			if (selectMap.get(2) == null) {
				selectMap.put(2, true);
			}
		} else {
			if (selectMap.get(2) == null) {
				selectMap.put(2, false);
			}
		}
		numLayXiong = (RelativeLayout) layout.findViewById(R.id.num_lay);
		xiongImg = (ImageView) layout.findViewById(R.id.bodymeasure_img);
		if (sex == 1) {
			xiongImg.setBackgroundResource(R.drawable.xiong_default_nan);
		} else {
			xiongImg.setBackgroundResource(R.drawable.xiong_default);
		}
		xiongText = (TextView) layout.findViewById(R.id.bodymeasure_text);
		xiongText.setText(getString(R.string.chest_round_str));
		selectNumXiong = (TextView) layout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumXiong, "bold.otf");
		TextView selectTitle = (TextView) layout.findViewById(R.id.unit);
        ModUtils.setTypeface(this, selectTitle, "bold.otf");
		xiongSelectView = (HorizontalNumberSelectView) layout.findViewById(R.id.bodymeasure_select_view);
		xiongSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectMap.put(2, true);
				return false;
			}
		});
		xiongCancel = (TextView) layout.findViewById(R.id.bodymeasure_add_cancel);
		xiongCancel.setOnClickListener(onClickListenerXiong);

		if (currentBodyMeasure.getChest_measure() > 0) {

		} else {
			numLayXiong.setVisibility(View.INVISIBLE);
			xiongCancel.setVisibility(View.GONE);
		}

		// 95 gives a range of 57 to 218.5 and 85 gives 51 to 195.5.
		float middle = sex == 1 ? 95 : 85;
		xiongSelectView.setTag("gradient");
		xiongSelectView.setMinAndMax(middle * 0.6f, middle * 2.3f);
		if (currentBodyMeasure.getChest_measure() > 0) {
			selectNumXiong.setText("" + currentBodyMeasure.getChest_measure());
			xiongSelectView.setCurrentValue(currentBodyMeasure
					.getChest_measure());
			xiongSelectView.setShowSelectLine(true);
		} else {
			selectNumXiong.setText("" + middle);
			xiongSelectView.setCurrentValue(middle);
		}
		xiongSelectView.setSelectListenner(onSelectListennerXiong);
	}

	/**
	 * Same steps for slot 3, read through the arm getters.
	 */
	private void initArmViews(RelativeLayout layout) {
		if (currentBodyMeasure.getArm_measure() > 0) {
			if (selectMap.get(3) == null) {
				selectMap.put(3, true);
			}
		} else {
			if (selectMap.get(3) == null) {
				selectMap.put(3, false);
			}
		}
		numLayArm = (RelativeLayout) layout.findViewById(R.id.num_lay);
		armImg = (ImageView) layout.findViewById(R.id.bodymeasure_img);
		if (sex == 1) {
			armImg.setBackgroundResource(R.drawable.arm_default_nan);
		} else {
			armImg.setBackgroundResource(R.drawable.arm_default);
		}
		armText = (TextView) layout.findViewById(R.id.bodymeasure_text);
		armText.setText(getString(R.string.arm_round_str));
		selectNumarm = (TextView) layout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumarm, "bold.otf");
		TextView selectTitle = (TextView) layout.findViewById(R.id.unit);
        ModUtils.setTypeface(this, selectTitle, "bold.otf");
		armSelectView = (HorizontalNumberSelectView) layout.findViewById(R.id.bodymeasure_select_view);
		armSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectMap.put(3, true);
				return false;
			}
		});
		armCancel = (TextView) layout.findViewById(R.id.bodymeasure_add_cancel);
		armCancel.setOnClickListener(onClickListenerArm);

		if (currentBodyMeasure.getArm_measure() > 0) {

		} else {
			numLayArm.setVisibility(View.INVISIBLE);
			armCancel.setVisibility(View.GONE);
		}

		// 28 gives a range of 16.8 to 64.4 and 26 gives 15.6 to 59.8.
		float middle = sex == 1 ? 28 : 26;
		armSelectView.setTag("gradient");
		armSelectView.setMinAndMax(middle * 0.6f, middle * 2.3f);
		if (currentBodyMeasure.getArm_measure() > 0) {
			selectNumarm.setText("" + currentBodyMeasure.getArm_measure());
			armSelectView.setCurrentValue(currentBodyMeasure.getArm_measure());
			armSelectView.setShowSelectLine(true);
		} else {
			selectNumarm.setText("" + middle);
			armSelectView.setCurrentValue(middle);
		}
		armSelectView.setSelectListenner(onSelectListennerArm);
	}

	/**
	 * Same steps for slot 4, read through the thigh getters.
	 */
	private void initTuiViews(RelativeLayout layout) {
		if (currentBodyMeasure.getThigh_measure() > 0) {
			if (selectMap.get(4) == null) {
				selectMap.put(4, true);
			}
		} else {
			if (selectMap.get(4) == null) {
				selectMap.put(4, false);
			}
		}
		numLayTui = (RelativeLayout) layout.findViewById(R.id.num_lay);
		tuiImg = (ImageView) layout.findViewById(R.id.bodymeasure_img);
		if (sex == 1) {
			tuiImg.setBackgroundResource(R.drawable.tui_default_nan);
		} else {
			tuiImg.setBackgroundResource(R.drawable.tui_default);
		}
		tuiText = (TextView) layout.findViewById(R.id.bodymeasure_text);
		tuiText.setText(getString(R.string.leg_round_str));
		selectNumTui = (TextView) layout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumTui, "bold.otf");
		TextView selectTitle = (TextView) layout.findViewById(R.id.unit);
        ModUtils.setTypeface(this, selectTitle, "bold.otf");
		tuiSelectView = (HorizontalNumberSelectView) layout.findViewById(R.id.bodymeasure_select_view);
		tuiSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectMap.put(4, true);
				return false;
			}
		});
		tuiCancel = (TextView) layout.findViewById(R.id.bodymeasure_add_cancel);
		tuiCancel.setOnClickListener(onClickListenerTui);

		if (currentBodyMeasure.getThigh_measure() > 0) {

		} else {
			numLayTui.setVisibility(View.INVISIBLE);
			tuiCancel.setVisibility(View.GONE);
		}

		// 58 gives a range of 34.8 to 133.4 and 53 gives 31.8 to 121.9.
		float middle = sex == 1 ? 58 : 53;
		tuiSelectView.setTag("gradient");
		tuiSelectView.setMinAndMax(middle * 0.6f, middle * 2.3f);
		if (currentBodyMeasure.getThigh_measure() > 0) {
			selectNumTui.setText("" + currentBodyMeasure.getThigh_measure());
			tuiSelectView.setCurrentValue(currentBodyMeasure.getThigh_measure());
			tuiSelectView.setShowSelectLine(true);
		} else {
			selectNumTui.setText("" + middle);
			tuiSelectView.setCurrentValue(middle);
		}
		tuiSelectView.setSelectListenner(onSelectListennerTui);
	}

	/**
	 * Same steps for slot 5, read through the leg getters.
	 */
	private void initLegViews(RelativeLayout layout) {
		if (currentBodyMeasure.getLeg_measure() > 0) {
			if (selectMap.get(5) == null) {
				selectMap.put(5, true);
			}
		} else {
			if (selectMap.get(5) == null) {
				selectMap.put(5, false);
			}
		}
		numLayLeg = (RelativeLayout) layout.findViewById(R.id.num_lay);
		legImg = (ImageView) layout.findViewById(R.id.bodymeasure_img);
		if (sex == 1) {
			legImg.setBackgroundResource(R.drawable.leg_default_nan);
		} else {
			legImg.setBackgroundResource(R.drawable.leg_default);
		}
		legText = (TextView) layout.findViewById(R.id.bodymeasure_text);
		legText.setText(getString(R.string.small_round_str));
		selectNumLeg = (TextView) layout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumLeg, "bold.otf");
		TextView selectTitle = (TextView) layout.findViewById(R.id.unit);
        ModUtils.setTypeface(this, selectTitle, "bold.otf");
		legSelectView = (HorizontalNumberSelectView) layout.findViewById(R.id.bodymeasure_select_view);
		legSelectView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectMap.put(5, true);
				return false;
			}
		});
		legCancel = (TextView) layout.findViewById(R.id.bodymeasure_add_cancel);
		legCancel.setOnClickListener(onClickListenerLeg);

		if (currentBodyMeasure.getLeg_measure() > 0) {

		} else {
			numLayLeg.setVisibility(View.INVISIBLE);
			legCancel.setVisibility(View.GONE);
		}

		// 38 gives a range of 22.8 to 87.4 and 30 gives 18 to 69.
		float middle = sex == 1 ? 38 : 30;
		legSelectView.setTag("gradient");
		legSelectView.setMinAndMax(middle * 0.6f, middle * 2.3f);
		if (currentBodyMeasure.getLeg_measure() > 0) {
			selectNumLeg.setText("" + currentBodyMeasure.getLeg_measure());
			legSelectView.setCurrentValue(currentBodyMeasure.getLeg_measure());
			legSelectView.setShowSelectLine(true);
		} else {
			selectNumLeg.setText("" + middle);
			legSelectView.setCurrentValue(middle);
		}
		legSelectView.setSelectListenner(onSelectListennerLeg);
	}


	/**
	 * Nothing to load here; the entity is taken from the intent in onCreate.
	 */
	@Override
	protected void initData() {
	}

	/**
	 * Styles the title and turns the left title control into a text cancel button.
	 */
	@Override
	protected void setTitle() {
		//设置标题
		title_content = (TextView)findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        //设置左标题
        titleImageLeft=(TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackground(null);
        titleImageLeft.setText(getString(R.string.quit_cancel));
        ModUtils.setTypeface(this, titleImageLeft, "medium.otf");
        titleImageLeft.setTextColor(Color.parseColor("#474747"));
        titleImageLeft.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// The one-second double-tap guard keeps a second quick tap from recording the
        		// statistic again or finishing a second time.
        		if (!ModUtils.isFastDoubleClick(1000L)){
        			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
        					30900, 30901, 1, "");
        				// Result code 3 is sent without an intent, so none of the edited values
        				// reach the caller.
        				setResult(3);
        				BodyMeasureEdit.this.finish();
        			
        		}
        	}
        });
	}

	/**
	 * Builds the six ruler listeners and six cancel handlers. In every ruler listener onScroll
	 * marks a scroll as running and, for an active slot, updates the views and entity live;
	 * onScrollEnd clears the flag, stores the final value and re-evaluates the confirm button.
	 */
	@Override
	protected void initEvents() {
		onSelectListennerYao = new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float currentValue) {
				// Cleared first so disposeAddButtonBg below can enable confirm.
				isScroll = false;
				// Unboxing relies on initYaoViews having seeded slot 0; an inactive slot leaves
				// the entity untouched whatever value the ruler reports.
				if (selectMap.get(0)) {
					currentBodyMeasure.setWaist_measure(currentValue);
					// If the cancel control is not shown, the block is switched to the selected
					// state here; otherwise onScroll has already done so.
					if (!yaoCancel.isShown()) {
						changeYaoView(currentValue);
					}
				}
				// Runs even for an inactive slot, because isScroll has just changed and confirm
				// may become enabled.
				disposeAddButtonBg();
			}

			@Override
			public void onScroll(float currentValue) {
				// Marking a scroll keeps confirm disabled until the ruler settles.
				isScroll = true;
				if (selectMap.get(0)) {
					changeYaoView(currentValue);
					currentBodyMeasure.setWaist_measure(currentValue);
					disposeAddButtonBg();
				}
			}
		};
		// Hip callbacks for slot 1, following the waist pattern.
		onSelectListennerTun = new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float currentValue) {
				isScroll = false;
				if (selectMap.get(1)) {
					currentBodyMeasure.setRump_measure(currentValue);
					if (!tunCancel.isShown()) {
						changeTunView(currentValue);
					}
				}
				disposeAddButtonBg();
			}

			@Override
			public void onScroll(float currentValue) {
				isScroll = true;
				if (selectMap.get(1)) {
					changeTunView(currentValue);
					currentBodyMeasure.setRump_measure(currentValue);
					disposeAddButtonBg();
				}
			}
		};
		// Chest callbacks for slot 2, following the same pattern.
		onSelectListennerXiong = new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float currentValue) {
				isScroll = false;
				if (selectMap.get(2)) {
					currentBodyMeasure.setChest_measure(currentValue);
					if (!xiongCancel.isShown()) {
						changeXiongView(currentValue);
					}
				}
				disposeAddButtonBg();
			}

			@Override
			public void onScroll(float currentValue) {
				isScroll = true;
				if (selectMap.get(2)) {
					changeXiongView(currentValue);
					currentBodyMeasure.setChest_measure(currentValue);
					disposeAddButtonBg();
				}
			}
		};
		// Callbacks for slot 3, writing through setArm_measure.
		onSelectListennerArm = new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float currentValue) {
				isScroll = false;
				if (selectMap.get(3)) {
					currentBodyMeasure.setArm_measure(currentValue);
					if (!armCancel.isShown()) {
						changeArmView(currentValue);
					}
				}
				disposeAddButtonBg();
			}

			@Override
			public void onScroll(float currentValue) {
				isScroll = true;
				if (selectMap.get(3)) {
					changeArmView(currentValue);
					currentBodyMeasure.setArm_measure(currentValue);
					disposeAddButtonBg();
				}
			}
		};
		// Callbacks for slot 4, writing through setThigh_measure.
		onSelectListennerTui = new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float currentValue) {
				isScroll = false;
				if (selectMap.get(4)) {
					currentBodyMeasure.setThigh_measure(currentValue);
					if (!tuiCancel.isShown()) {
						changeTuiView(currentValue);
					}
				}
				disposeAddButtonBg();
			}

			@Override
			public void onScroll(float currentValue) {
				isScroll = true;
				if (selectMap.get(4)) {
					changeTuiView(currentValue);
					currentBodyMeasure.setThigh_measure(currentValue);
					disposeAddButtonBg();
				}
			}
		};
		// Callbacks for slot 5, writing through setLeg_measure.
		onSelectListennerLeg = new HorizontalNumberSelectView.OnSelectListenner() {
			@Override
			public void onScrollEnd(float currentValue) {
				isScroll = false;
				if (selectMap.get(5)) {
					currentBodyMeasure.setLeg_measure(currentValue);
					if (!legCancel.isShown()) {
						changeLegView(currentValue);
					}
				}
				disposeAddButtonBg();
			}

			@Override
			public void onScroll(float currentValue) {
				isScroll = true;
				if (selectMap.get(5)) {
					changeLegView(currentValue);
					currentBodyMeasure.setLeg_measure(currentValue);
					disposeAddButtonBg();
				}
			}
		};
		// Clears the waist value: records a statistics event, hides the number row and this cancel
		// control, deactivates slot 0, parks the ruler on the middle value, stores 0 and restores
		// the default image.
		onClickListenerYao = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900, 30903, 1, "");

				numLayYao.setVisibility(View.INVISIBLE);
				v.setVisibility(View.INVISIBLE);
				// With the slot inactive, ruler callbacks leave the entity alone until the ruler
				// is touched again.
				selectMap.put(0, false);
				yaoSelectView.setCurrentValue(sex == 1 ? 80 : 70);
				// 0 is the unset marker that initYaoViews and disposeAddButtonBg test for.
				currentBodyMeasure.setWaist_measure(0);
				if (yaoSelectView.isShowSelectLine()) {
					yaoSelectView.setShowSelectLine(false);
					yaoSelectView.invalidate();
				}
				if (sex == 1) {
					yaoImg.setBackgroundResource(R.drawable.yao_default_nan);
				} else {
					yaoImg.setBackgroundResource(R.drawable.yao_default);
				}
				// If every slot is now 0, confirm becomes disabled.
				disposeAddButtonBg();
			}
		};
		// Clears the hip value in slot 1 with the same steps as the waist handler.
		onClickListenerTun = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900, 30904, 1, "");
				numLayTun.setVisibility(View.INVISIBLE);
				currentBodyMeasure.setRump_measure(0);
				v.setVisibility(View.INVISIBLE);
				selectMap.put(1, false);
				// The reset value must stay equal to the middle used in initTunViews so a fresh
				// scroll starts where a new screen would.
				tunSelectView.setCurrentValue(sex == 1 ? 100 : 90);
				if (tunSelectView.isShowSelectLine()) {
					tunSelectView.setShowSelectLine(false);
					tunSelectView.invalidate();
				}
				if (sex == 1) {
					tunImg.setBackgroundResource(R.drawable.tun_default_nan);
				} else {
					tunImg.setBackgroundResource(R.drawable.tun_default);
				}
				disposeAddButtonBg();
			}
		};
		// Clears the chest value in slot 2 with the same steps.
		onClickListenerXiong = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900,
						30905,
						1, "");
				numLayXiong.setVisibility(View.INVISIBLE);
				currentBodyMeasure.setChest_measure(0);
				v.setVisibility(View.INVISIBLE);
				selectMap.put(2, false);
				// Must match the middle used in initXiongViews.
				xiongSelectView.setCurrentValue(sex == 1 ? 95 : 85);
				if (xiongSelectView.isShowSelectLine()) {
					xiongSelectView.setShowSelectLine(false);
					xiongSelectView.invalidate();
				}
				if (sex == 1) {
					xiongImg.setBackgroundResource(R.drawable.xiong_default_nan);
				} else {
					xiongImg.setBackgroundResource(R.drawable.xiong_default);
				}
				disposeAddButtonBg();
			}
		};
		// Clears slot 3, the value read by getArm_measure.
		onClickListenerArm = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900,
						30908,
						1, "");
				numLayArm.setVisibility(View.INVISIBLE);
				currentBodyMeasure.setArm_measure(0);
				v.setVisibility(View.INVISIBLE);
				selectMap.put(3, false);
				// Must match the middle used in initArmViews.
				armSelectView.setCurrentValue(sex == 1 ? 28 : 26);
				if (armSelectView.isShowSelectLine()) {
					armSelectView.setShowSelectLine(false);
					armSelectView.invalidate();
				}
				if (sex == 1) {
					armImg.setBackgroundResource(R.drawable.arm_default_nan);
				} else {
					armImg.setBackgroundResource(R.drawable.arm_default);
				}
				disposeAddButtonBg();
			}
		};
		// Clears slot 4, the value read by getThigh_measure.
		onClickListenerTui = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900,
						30906,
						1, "");
				numLayTui.setVisibility(View.INVISIBLE);
				currentBodyMeasure.setThigh_measure(0);
				v.setVisibility(View.INVISIBLE);
				selectMap.put(4, false);
				// Must match the middle used in initTuiViews.
				tuiSelectView.setCurrentValue(sex == 1 ? 58 : 53);
				if (tuiSelectView.isShowSelectLine()) {
					tuiSelectView.setShowSelectLine(false);
					tuiSelectView.invalidate();
				}
				if (sex == 1) {
					tuiImg.setBackgroundResource(R.drawable.tui_default_nan);
				} else {
					tuiImg.setBackgroundResource(R.drawable.tui_default);
				}
				disposeAddButtonBg();
			}
		};
		// Clears slot 5, the value read by getLeg_measure.
		onClickListenerLeg = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900,
						30909,
						1, "");
				numLayLeg.setVisibility(View.INVISIBLE);
				currentBodyMeasure.setLeg_measure(0);
				v.setVisibility(View.INVISIBLE);
				selectMap.put(5, false);
				// Must match the middle used in initLegViews.
				legSelectView.setCurrentValue(sex == 1 ? 38 : 30);
				if (legSelectView.isShowSelectLine()) {
					legSelectView.setShowSelectLine(false);
					legSelectView.invalidate();
				}
				if (sex == 1) {
					legImg.setBackgroundResource(R.drawable.leg_default_nan);
				} else {
					legImg.setBackgroundResource(R.drawable.leg_default);
				}
				disposeAddButtonBg();
			}
		};
	}

	/**
	 * Switches the waist block to its selected state: shows the number row and cancel control,
	 * prints the value, turns on the select line and shows the selected image; invalidate is
	 * called only when the line flag actually changes.
	 */
	private void changeYaoView(float currentValue) {
		numLayYao.setVisibility(View.VISIBLE);
		yaoCancel.setVisibility(View.VISIBLE);
		selectNumYao.setText("" + currentValue);
		if (!yaoSelectView.isShowSelectLine()) {
			yaoSelectView.setShowSelectLine(true);
			yaoSelectView.invalidate();
		}
		if (sex == 1) {
			yaoImg.setBackgroundResource(R.drawable.yao_selected_nan);
		} else {
			yaoImg.setBackgroundResource(R.drawable.yao_selected);
		}
	}

	/**
	 * Selected state for the hip block, same steps as changeYaoView.
	 */
	private void changeTunView(float currentValue) {
		numLayTun.setVisibility(View.VISIBLE);
		tunCancel.setVisibility(View.VISIBLE);
		selectNumTun.setText("" + currentValue);
		if (!tunSelectView.isShowSelectLine()) {
			tunSelectView.setShowSelectLine(true);
			tunSelectView.invalidate();
		}
		if (sex == 1) {
			tunImg.setBackgroundResource(R.drawable.tun_selected_nan);
		} else {
			tunImg.setBackgroundResource(R.drawable.tun_selected);
		}
	}

	/**
	 * Selected state for the chest block.
	 */
	private void changeXiongView(float currentValue) {
		numLayXiong.setVisibility(View.VISIBLE);
		xiongCancel.setVisibility(View.VISIBLE);
		selectNumXiong.setText("" + currentValue);
		if (!xiongSelectView.isShowSelectLine()) {
			xiongSelectView.setShowSelectLine(true);
			xiongSelectView.invalidate();
		}
		if (sex == 1) {
			xiongImg.setBackgroundResource(R.drawable.xiong_selected_nan);
		} else {
			xiongImg.setBackgroundResource(R.drawable.xiong_selected);
		}
	}

	/**
	 * Selected state for the block of slot 3.
	 */
	private void changeArmView(float currentValue) {
		numLayArm.setVisibility(View.VISIBLE);
		armCancel.setVisibility(View.VISIBLE);
		selectNumarm.setText("" + currentValue);
		if (!armSelectView.isShowSelectLine()) {
			armSelectView.setShowSelectLine(true);
			armSelectView.invalidate();
		}
		if (sex == 1) {
			armImg.setBackgroundResource(R.drawable.arm_selected_nan);
		} else {
			armImg.setBackgroundResource(R.drawable.arm_selected);
		}
	}

	/**
	 * Selected state for the block of slot 4.
	 */
	private void changeTuiView(float currentValue) {
		numLayTui.setVisibility(View.VISIBLE);
		tuiCancel.setVisibility(View.VISIBLE);
		selectNumTui.setText("" + currentValue);
		if (!tuiSelectView.isShowSelectLine()) {
			tuiSelectView.setShowSelectLine(true);
			tuiSelectView.invalidate();
		}
		if (sex == 1) {
			tuiImg.setBackgroundResource(R.drawable.tui_selected_nan);
		} else {
			tuiImg.setBackgroundResource(R.drawable.tui_selected);
		}
	}

	/**
	 * Selected state for the block of slot 5.
	 */
	private void changeLegView(float currentValue) {

		numLayLeg.setVisibility(View.VISIBLE);
		legCancel.setVisibility(View.VISIBLE);
		selectNumLeg.setText("" + currentValue);
		if (!legSelectView.isShowSelectLine()) {
			legSelectView.setShowSelectLine(true);
			legSelectView.invalidate();
		}
		if (sex == 1) {
			legImg.setBackgroundResource(R.drawable.leg_selected_nan);
		} else {
			legImg.setBackgroundResource(R.drawable.leg_selected);
		}
	}

	/**
	 * Because && binds tighter than ||, the button is disabled when all six values are exactly 0
	 * or when a scroll is running. Example: waist 72 with isScroll false enables it, while the
	 * same value mid-scroll disables it.
	 */
	private void disposeAddButtonBg() {
		if (currentBodyMeasure.getWaist_measure() == 0
				&& currentBodyMeasure.getRump_measure() == 0
				&& currentBodyMeasure.getChest_measure() == 0
				&& currentBodyMeasure.getThigh_measure() == 0
				&& currentBodyMeasure.getArm_measure() == 0
				&& currentBodyMeasure.getLeg_measure() == 0 || isScroll) {
			confirmTextView
					.setBackgroundResource(R.drawable.body_measure_gray);
			confirmTextView.setEnabled(false);
		} else {
			confirmTextView
					.setBackgroundResource(R.drawable.button_shape_body_measure);
			confirmTextView.setEnabled(true);
		}
	}

	/**
	 * Controller replies come back to this screen through mHandler.
	 */
	@Override
	protected void initController() {
		controller = new BodyMeasureController(BodyMeasureEdit.this, mHandler,
				getElneriaLoading());
	}

	/**
	 * Handles the help icon and the confirm button.
	 */
	@Override
	public void onClick(View v) {
		// The network check comes first, so even the help screen is refused offline with a toast.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(BodyMeasureEdit.this,
					getString(R.string.toast_no_network));
			return;
		}

		// Repeated quick taps are dropped after the network check, before any action.
		if(ModUtils.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
			case R.id.bodumeasure_help:
				Intent intent = new Intent();
				intent.setClass(BodyMeasureEdit.this,
						BodyMeasureHelpActivity.class);
				intent.putExtra("sex", sex);
				startActivity(intent);
				break;
			case R.id.bodymeasure_edit:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30900,
						30907,
						1, "");
				// The loading indicator is shown before the request; the reply arrives in
				// mHandler, which finishes the screen on success.
				showLoading();
				((BodyMeasureController) controller).updateBodyMeasure(
						BodyMeasureEdit.this, currentBodyMeasure);
				break;
			default:
				break;
		}
	}
}
