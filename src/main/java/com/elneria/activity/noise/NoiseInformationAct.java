/*
 * Shows an information screen for the noise category passed in the launching intent and lets the
 * user confirm or save a recorded body index entry. onCreate reads the intent extras, loads the
 * record by its local id, builds a DynamicController whose messages go to MHandler, then initView
 * lays out the screen for the category. When opened from a report, the confirm button broadcasts a
 * DeleteBodyIndexEntity through the shared DynamicDataChange observable. The registered watcher
 * then reacts to the Integer result: -2 hides the loading view, and -1 also closes the screen.
 * Outside a report, category 4 deletes through the controller directly and closes at once.
 */
package com.elneria.activity.noise;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class NoiseInformationAct extends ElneriaActivity implements OnClickListener{

	private RelativeLayout title_layout_new;
	private TextView noise_desc1_1, noise_desc9, noise_desc10, noise_desc1, noise_desc2, noise_desc3, noise_desc4, noise_desc5, noise_desc6, noise_desc7, noise_desc8;
	private TextView confirm_button;
	private int noise;
	private ImageView correctImage;
	private TextView bt_save;
	private LinearLayout correct_layout;
	private boolean isFromReport;
	private boolean isFromTrend;
	private BodyIndexEntity currentBodyindex;
	/**
	 * Local id of the body index record; stays -1 when the launching intent has no "body_index_id"
	 * extra.
	 */
	private long bid = -1;
	/**
	 * Timeline id from the intent, or -1 when absent; used only by the non-trend delete broadcast
	 * and the controller delete.
	 */
	private long timeline_id = -1;
	private int position;
	private DynamicController dynamicController;
	/**
	 * Only the value 1 makes the report save button also request a server-side noise update.
	 */
	private int handled;

	@Override
	protected void initController() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initViews() {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_noise_information);
		noise = getIntent().getIntExtra("noise_key", 0);
		isFromReport = getIntent().getBooleanExtra("is_from_report", false);
		bid = getIntent().getLongExtra("body_index_id", -1);
		timeline_id = getIntent().getLongExtra("time_line_id", -1);
		position = getIntent().getIntExtra("position", -1);
		// Loaded before initView so the click handlers can read it; every handler checks for null
		// before using it.
		currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(NoiseInformationAct.this, bid);
		handled = getIntent().getIntExtra("handled", 0);
		isFromTrend = getIntent().getBooleanExtra("fromNewTrend", false);
		// The handler holds the activity weakly, so controller messages cannot keep a finished
		// screen in memory.
		dynamicController = new DynamicController(NoiseInformationAct.this, new MHandler(this), getElneriaLoading());
		initView();
		setTitle();
	}
	/**
	 * 初始化标题栏
	 */
	@Override
	protected void setTitle() {
		TextView tv_back = (TextView) findViewById(R.id.title_left);
		tv_back.setOnClickListener(this);
		tv_back.setBackgroundResource(R.drawable.icon_back_black_new);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// 关闭当前界面
			finish();
			break;
		}
	}
	private void initView() {
		title_layout_new = (RelativeLayout) findViewById(R.id.title_layout_new);
		noise_desc1_1 = (TextView) findViewById(R.id.noise_desc1_1);
		noise_desc9 = (TextView) findViewById(R.id.noise_desc9);
		noise_desc10 = (TextView) findViewById(R.id.noise_desc10);
		noise_desc1 = (TextView) findViewById(R.id.noise_desc1);
		noise_desc2 = (TextView) findViewById(R.id.noise_desc2);
		noise_desc3 = (TextView) findViewById(R.id.noise_desc3);
		noise_desc4 = (TextView) findViewById(R.id.noise_desc4);
		noise_desc5 = (TextView) findViewById(R.id.noise_desc5);
		noise_desc6 = (TextView) findViewById(R.id.noise_desc6);
		noise_desc7 = (TextView) findViewById(R.id.noise_desc7);
		noise_desc8 = (TextView) findViewById(R.id.noise_desc8);
		bt_save = (TextView) findViewById(R.id.bt_save);
		confirm_button = (TextView) findViewById(R.id.confirm_button);
		correct_layout = (LinearLayout) findViewById(R.id.correct_layout);
		correctImage = (ImageView)findViewById(R.id.correctImage);
		ModUtils.setTypeface(this, noise_desc1_1, "bold.otf");
		ModUtils.setTypeface(this, noise_desc9, "medium.otf");
		ModUtils.setTypeface(this, noise_desc10, "regular.otf");
		
		ModUtils.setTypeface(this, noise_desc1, "regular.otf");
		ModUtils.setTypeface(this, noise_desc2, "medium.otf");
		ModUtils.setTypeface(this, noise_desc3, "medium.otf");
		ModUtils.setTypeface(this, noise_desc4, "medium.otf");
		ModUtils.setTypeface(this, noise_desc5, "regular.otf");
		ModUtils.setTypeface(this, noise_desc6, "regular.otf");
		ModUtils.setTypeface(this, noise_desc7, "regular.otf");
		ModUtils.setTypeface(this, noise_desc8, "medium.otf");
		// Only cases 1 and 4 change the inflated layout; any other value leaves it as the layout
		// file defines it.
		switch (noise) {
		case 1:
			initNoise1View();
			break;
		case 2:
			initNoise2View();
			break;
		case 3:
			initNoise3View();
			break;
		case 4:
			initNoise4View();
			break;
		}
	}
	private void initNoise1View() {
		// The watcher is registered only on this path, because only here does confirm broadcast a
		// deletion whose -1/-2 reply must close the screen or hide the loading view.
		if (isFromReport){
			DynamicDataChange.getInstance().addObserver(watcher);
			confirm_button.setVisibility(View.VISIBLE);
			noise_desc8.setVisibility(View.GONE);
			correctImage.setVisibility(View.GONE);
			bt_save.setVisibility(View.VISIBLE);
			bt_save.setTextColor(Color.parseColor("#008DF0"));
			bt_save.setText(R.string.noise_details_desc15);
			confirm_button.setText(R.string.noise1_information_1);
			// String.format puts the second string, wrapped in a font tag, into the format string,
			// and Html.fromHtml turns that tag into a coloured span.
			noise_desc1.setText(Html.fromHtml(String.format(getString(R.string.noise_1_information_text1), "<font color=\"#D78058\">" + getString(R.string.noise_1_information_text1_1) + "</font>")));
			confirm_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delet_bodyindex_data();
					if(currentBodyindex!=null)
						SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise,currentBodyindex.getNoise(), 2, currentBodyindex.getId_in_server(),new int[]{0}, 3, 2);
				}
			});
			bt_save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					backUploadMark(2, noise, null);
					// The server update needs both a loaded record and handled == 1; the mark
					// upload runs either way.
					if(handled==1&&currentBodyindex!=null){
						updateNoise();
					}
					backUploadMark(2, noise, null);
					if(currentBodyindex!=null)
						SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise,currentBodyindex.getNoise(), 1, currentBodyindex.getId_in_server(),new int[]{0}, 2, 2);
					// Result 2 marks a save, while every deletion path finishes with result 1.
					NoiseInformationAct.this.setResult(2);
					NoiseInformationAct.this.finish();
				}
			});
		} else{
			noise_desc1_1.setVisibility(View.GONE);
			noise_desc9.setVisibility(View.GONE);
			correct_layout.setVisibility(View.GONE);
			noise_desc1.setText(Html.fromHtml(String.format(getString(R.string.noise_1_information_text1), "<font color=\"#D78058\">" + getString(R.string.noise_1_information_text1_1) + "</font>")));
			bt_save.setVisibility(View.GONE);
			confirm_button.setVisibility(View.GONE);
		}
	}
	/**
	 * Sends the record's server id, local id and role id, plus a fixed 0, to the server request
	 * helper.
	 */
	private void updateNoise(){
		CommonRequest.updateNoiseByServerId(getApplicationContext(), currentBodyindex.getId_in_server(),currentBodyindex.getId(),
				currentBodyindex.getRole_id(), 0);
	}
	/**
	 * Re-reads the record from the database so the current server id is used; nothing is uploaded
	 * when the record is missing or its server id is not positive.
	 */
	private void backUploadMark(int type,int noise,int[] tagIds){
		currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(NoiseInformationAct.this, bid);
		if(currentBodyindex!=null){
			if(currentBodyindex.getId_in_server()>0)
				CommonRequest.uploadMark(getApplicationContext(), currentBodyindex.getId_in_server(), type, noise,tagIds);
		}
	}
	private void initNoise2View() {
		
	}

	private void initNoise3View() {

                               
	}

	/**
	 * These layout changes apply whether or not the screen was opened from a report; only the
	 * confirm handler differs.
	 */
	private void initNoise4View() {
                 
		noise_desc1_1.setVisibility(View.GONE);
		noise_desc9.setVisibility(View.GONE);
		correct_layout.setVisibility(View.GONE);
		noise_desc1.setText(Html.fromHtml(String.format(getString(R.string.noise4_information_1), "<font color=\"#D78058\">" + getString(R.string.noise4_information_1_1) + "</font>")));
		noise_desc8.setVisibility(View.GONE);
		correctImage.setVisibility(View.GONE);
		bt_save.setVisibility(View.GONE);
		confirm_button.setText(R.string.noise4_information_2);
		confirm_button.setTextColor(Color.parseColor("#ffffff"));
		if (isFromReport){
			DynamicDataChange.getInstance().addObserver(watcher);
			confirm_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delet_bodyindex_data();
					if(currentBodyindex!=null)
						SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise,currentBodyindex.getNoise(), 2, currentBodyindex.getId_in_server(),new int[]{0}, 3, 2);
				}
			});
		} else{
			confirm_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion goes through the controller only for a record with a positive
					// server id, yet the screen still sets result 1 and finishes without waiting
					// for a reply.
					currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(NoiseInformationAct.this, bid);
					if(currentBodyindex!=null){
						if(currentBodyindex.getId_in_server()>0)
							dynamicController.deleteBodyIndex(currentBodyindex.getRole_id(), bid, 0, 0, currentBodyindex.getId_in_server(), timeline_id,false);
					}
					NoiseInformationAct.this.setResult(1);
					if(currentBodyindex!=null)
						SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise,currentBodyindex.getNoise(), 2, currentBodyindex.getId_in_server(),new int[]{0}, 3, 1);
					NoiseInformationAct.this.finish();
				}
			});
		}
	}
	private void delet_bodyindex_data() {
                 
		// The loading view shown here is dismissed only when the watcher receives -2 or -1.
		showLoading();
		// Reads the "fromNewTrend" extra again rather than the isFromTrend field; both hold the
		// same value.
		if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend", false)){
			DeleteBodyIndexEntity bfc = new DeleteBodyIndexEntity();
			bfc.setDynType(0);
			bfc.setLocal_id((int) bid);
			// On the trend path the timeline id is looked up by role id, local id and type 0; with
			// no record or no match, it is left unset on the entity.
			TimeLineEntity tle = currentBodyindex==null ? null : OperationDB.queryTimeLineDataByIDAndType(this, currentBodyindex.getRole_id(), bid, 0);
			if(tle!=null){
				bfc.setTimLine_id(tle.getId());
			}
			DynamicDataChange.getInstance().notifyDataChange(bfc);
		}else{
			DeleteBodyIndexEntity bfc = new DeleteBodyIndexEntity();
			bfc.setDynType(0);
			// Outside the trend path, the list position and timeline id come straight from the
			// intent, and both are -1 when those extras are absent.
			bfc.setPosition(position);
			bfc.setLocal_id((int) bid);
			bfc.setTimLine_id(timeline_id);
			DynamicDataChange.getInstance().notifyDataChange(bfc);
		}
	}

	DynamicDataWatcher watcher = new DynamicDataWatcher(){
		@Override
		public void update(Observable observable, Object data) {
		    super.update(observable, data);
		    // Payloads that are not Integers, and Integers other than -2 and -1, cause no action
		    // here beyond the base class update.
		    if(data instanceof Integer){
			int temp = (Integer) data;
			switch (temp) {
			case -2:
			    dissMissLoading();
			    break;
			case -1:
			    dissMissLoading();
			    goBack();
			    break;

			}
		    }

		}
	};
	private void goBack() {
		// Result 1 tells the caller the entry was deleted.
		setResult(1);
		NoiseInformationAct.this.finish();
	}
	@Override
	protected void onDestroy() {
	    	super.onDestroy();
	    	// Unregistering stops the process-wide observable from holding and notifying this
	    	// finished activity; deleting an observer that was never added does nothing in
	    	// java.util.Observable.
	    	DynamicDataChange.getInstance().deleteObserver(watcher);
	}
	/**
	 * Static, so queued messages refer to the activity only through the weak reference and not
	 * through an implicit outer-class link.
	 */
	public static class MHandler extends Handler {       
        private final WeakReference<NoiseInformationAct> mActivty; 
  
	     public MHandler(NoiseInformationAct activity) {          
	         mActivty = new WeakReference<NoiseInformationAct>(activity);      
	     }    
	     @Override   
	     public void handleMessage(Message msg) {     
	    	 super.handleMessage(msg);
	    	 switch (msg.what) {
	    	 	// Message code 22 finishes the activity if it still exists; every other code is
	    	 	// ignored.
	    	 	case 22:
  		             if(mActivty.get()==null){
  		             }else{
  		            	mActivty.get().finish();
  		             }
				 break;
			 default:
				 break;
			}
	    	 
	    	 
    	 }
	 }
}
