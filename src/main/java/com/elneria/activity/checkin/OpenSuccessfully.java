/*
 * Confirmation screen shown after check-in is opened; it displays the date range from the
 * "selectDate" extra to seven days later, plus a bottom hint with a highlighted part. finish,
 * which the complete button calls, starts MainTabActivity with CLEAR_TOP and stores false under
 * the user's guide key before closing. onDestroy clears foodHabitsTime on the application object.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 开通成功页面
 */

public class OpenSuccessfully extends ElneriaActivity{

	private TextView open_text1, open_text3, complete;
	private ElneriaApplication app;
	@Override
	protected void initViews() {
    	
	}

	@Override
	protected void initEvents() {
    	
	}

	@Override
	protected void initData() {
    	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_open_successfully);

		// Fetched before initView and kept so finish can build the user's key and onDestroy can
		// clear the shared field.
		app = AppUtil.getApp(this);
		initView();
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenSuccessfully.this.finish();
			}
		});
		// String.format inserts the font-wrapped phrase into the resource text first, so
		// Html.fromHtml parses the whole string, color tag included.
		open_text3.setText(Html.fromHtml(String.format(getString(R.string.checkin_open_success_bootom_text2), "<font color=\"#D78058\">" + getString(R.string.checkin_open_success_bootom_text3) + "</font>")));
	}
	
    @Override
    protected void initController() {
    }
    @Override
    protected void setTitle() {

    }
    
	@Override
	public void finish() {
		Intent intent = new Intent(OpenSuccessfully.this, MainTabActivity.class);
		// CLEAR_TOP reuses an existing MainTabActivity and finishes any activities above it,
		// instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        // The key ends in the user id, so the guide flag is stored separately for each user.
        SharedPreferenceUtils.putValue(this, "setting_class_guide_text", "is_show"+app.getUser_id(), false);
		super.finish();
	}
	
	private void initView(){
		open_text1 = (TextView) findViewById(R.id.open_text1);
		open_text3 = (TextView) findViewById(R.id.open_text3);
		complete = (TextView) findViewById(R.id.complete);
		String startTime = getIntent().getStringExtra("selectDate");
		// The end date is formatted as "yyyy.M.d" but parsed below with "yyyy.MM.dd";
		// SimpleDateFormat reads numbers without regard to field width, so one-digit months and
		// days still parse.
		String endTime = DateUtils.addDaysToAFormatTime(startTime, "yyyy.M.d", 7);
        SimpleDateFormat resultSdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            long startTimes = resultSdf.parse(startTime).getTime();
            long endTimes = resultSdf.parse(endTime).getTime();
            // The range text is the start and end dates in "MM月dd日" joined by a resource string,
            // placed in a font color tag and inserted into the start-time message.
            Spanned sp = Html.fromHtml(String.format(getString(R.string.food_habits_start_time),  "<font color=\"#CB8460\">" + DateUtils.timeStamp2Date(startTimes, "MM月dd日").concat(getString(R.string.food_habits_confirm_info1)).concat(DateUtils.timeStamp2Date(endTimes, "MM月dd日")) + "</font>"));
            open_text1.setText(sp);
		} catch (ParseException e) {
			// If parsing fails, open_text1 keeps whatever text the layout gave it.
			e.printStackTrace();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing foodHabitsTime keeps the value from lingering on the application object after
        // this screen closes.
        if(app!=null){
            if(app.foodHabitsTime!=null){
                app.foodHabitsTime=null;
            }
        }
    }
}
