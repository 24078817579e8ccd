/*
 * Shows a noise prompt screen and lets the user confirm it or move on to one of two related
 * screens. onCreate reads the noise value, the flags and the record ids from the launching intent,
 * then loads the matching body index record. Confirming uploads a mark for that record, logs
 * statistics and closes with result 2. The top and bottom layouts open NoiseInformationAct and
 * Noise3Prompt2Act for results, and onActivityResult turns their results into this screen's own
 * result before it closes.
 */
package com.elneria.activity.noise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

public class Noise4Prompt2Act  extends ElneriaActivity implements View.OnClickListener {
	private RelativeLayout title_layout_new;
	private TextView confirm_button;
	private int noise;
	private boolean isFromReport;
	private TextView noise_desc2;
	private TextView noise4_desc1;
	private TextView noise4_desc2;

	private TextView noise4_desc3;
	private TextView noise4_desc4;
	private TextView noise4_desc5;
	private TextView noise4_desc6;
	private TextView noise4_desc7;
	private TextView noise4_desc8;
	private TextView noise4_desc9;
	private TextView noise4_desc10;
	private RelativeLayout noise4_bootom_layout;
	private RelativeLayout noise4_top_layout;

	/**
	 * Both ids default to -1 when the launching intent lacks them; bid is the key used to load
	 * currentBodyindex.
	 */
	private long bid=-1;
	private long timeline_id=-1;
	private int position;
	private int handled;
	/**
	 * Loaded once in onCreate and null when no record matches bid; saveData checks it before
	 * uploading.
	 */
	private   BodyIndexEntity currentBodyindex;
	private  boolean  isFromTrend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mInflater.inflate(R.layout.win_noise4_prompt2, null));	
		noise=getIntent().getIntExtra("noise_key", 0);
		isFromReport=getIntent().getBooleanExtra("is_from_report", false);
		bid=getIntent().getLongExtra("body_index_id", -1);
		timeline_id=getIntent().getLongExtra("time_line_id", -1);

		position= getIntent().getIntExtra("position", -1);

		handled=getIntent().getIntExtra("handled", 0);
		isFromTrend=getIntent().getBooleanExtra("fromNewTrend", false);
		currentBodyindex=OperationDB_BodyIndex.getBodyIndexByID(this, bid);
		// initView must run after setContentView, because each findViewById call resolves against
		// the inflated win_noise4_prompt2 layout.
		initView();
		setTitle();
		initViews();
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initViews() {
		confirm_button=(TextView) findViewById(R.id.confirm_button);
		confirm_button.setOnClickListener(this);	
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void setTitle() {
		TextView title_left=(TextView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:

				finish();
				break;
			case R.id.confirm_button:
				saveData();
				break;
			// Forwards this screen's record ids, position and handled flag with request code 1, so
			// onActivityResult can tell this return apart from the bottom layout's.
			case R.id.noise4_top_layout:
				Intent intent = new Intent(this, NoiseInformationAct.class);
				intent.putExtra("noise_key", this.noise);
				intent.putExtra("is_from_report", true);
				intent.putExtra("noise_key", 4);
				intent.putExtra("fromNewTrend", isFromTrend);
				intent.putExtra("time_line_id", timeline_id);
				intent.putExtra("body_index_id",bid);
				intent.putExtra("handled", this.handled);
				intent.putExtra("position", this.position);
				


				startActivityForResult(intent,1);
				break;
			case R.id.noise4_bootom_layout:
				Intent intent2 = new Intent(this, Noise3Prompt2Act.class);
				intent2.putExtra("noise_key", 4);
				intent2.putExtra("is_from_report", true);
				intent2.putExtra("fromNewTrend", isFromTrend);
				intent2.putExtra("time_line_id", timeline_id);
				intent2.putExtra("body_index_id",bid);
				intent2.putExtra("handled", this.handled);
				intent2.putExtra("position", this.position);
				// Passes on the labels list this screen was started with, so Noise3Prompt2Act gets
				// the same labels.
				if (getIntent()!=null){
					intent2.putExtra("labels",getIntent().getIntegerArrayListExtra("labels"));
				}
				startActivityForResult(intent2,2);
				break;
			default:
				break;
		}	
	}

	/**
	 * Uploads the mark and statistics only when a record was found; it uses that record's server
	 * id, sends this.noise as the chosen value and also logs the record's stored noise.
	 */
	private void saveData() {	
	
		// --------------设置用户标签------------
		if (currentBodyindex != null) {
			CommonRequest.uploadMark(this.getApplicationContext(), currentBodyindex.getId_in_server(), 2,
					this.noise, null);
			SuperPropertiesUtils.statiscNoiseMeasuringRecording(this.noise, currentBodyindex.getNoise(), 1,currentBodyindex.getId_in_server(), new int[] { 0 }, 2, 2);
		}
		// Result 2 is set whether or not the upload ran, so the caller learns that the user
		// confirmed.
		setResult(2);
		finish();
	}

	private void initView() {
		title_layout_new = (RelativeLayout) findViewById(R.id.title_layout_new);
		noise_desc2=(TextView) findViewById(R.id.noise_desc2);
		noise4_desc1=(TextView) findViewById(R.id.noise4_desc1);		
		noise4_desc2=(TextView) findViewById(R.id.noise4_desc2);
		noise4_top_layout=(RelativeLayout) findViewById(R.id.noise4_top_layout);
		noise4_desc3=(TextView) findViewById(R.id.noise4_desc3);
		noise4_desc4=(TextView) findViewById(R.id.noise4_desc4);
		noise4_desc5=(TextView) findViewById(R.id.noise4_desc5);		
		noise4_desc6=(TextView) findViewById(R.id.noise4_desc6);
		noise4_desc7=(TextView) findViewById(R.id.noise4_desc7);
		noise4_desc8=(TextView) findViewById(R.id.noise4_desc8);		
		noise4_desc9=(TextView) findViewById(R.id.noise4_desc9);
		noise4_desc10=(TextView) findViewById(R.id.noise4_desc10);
		
		noise4_bootom_layout=(RelativeLayout) findViewById(R.id.noise4_bootom_layout);
		

		noise4_top_layout.setOnClickListener(this);
		noise4_bootom_layout.setOnClickListener(this);
		
		// noise4_desc1 and noise4_desc3 get the medium font and the other descriptions get the
		// regular one.
		ModUtils.setTypeface(this, noise4_desc1, "medium.otf");
		ModUtils.setTypeface(this, noise4_desc2, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc3, "medium.otf");
		ModUtils.setTypeface(this, noise4_desc4, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc5, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc6, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc7, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc8, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc9, "regular.otf");
		ModUtils.setTypeface(this, noise4_desc10, "regular.otf");
	}

	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);  
			// For request 1 the result becomes 1 as soon as the screen returns, but this screen
			// closes only on result 1 or 2. For example, a return with result 0 leaves it open
			// with result 1 pending.
			if (requestCode == 1 ) {
				setResult(1);
				if (resultCode ==1||resultCode==2) {
					setResult(1);
					finish();
					
				} 
				
			}
			// For request 2 only result 1 from Noise3Prompt2Act closes this screen, and the caller
			// then receives 3. Any other result leaves this screen open and its result unchanged.
			if (requestCode == 2) {
				if (resultCode ==1) {
					setResult(3);
					finish();
				} 
				
			}

	 }


}
