/*
 * Displays a score report passed in through the launching Intent: the numeric score, a row of five
 * grade letters derived from the report's level, a card tinted by grade, and three explanatory
 * texts. onCreate reads the report and binds views in initView, and only then fills them in
 * initData, so that order must hold. The class also carries two helper routines, textThread and
 * text3. They push work through PicThreadPoolExecutor and only log the results. The fields count
 * and count2 are shared by text3 and its callback.
 */
package com.elneria.activity.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.weight.ScoreReport;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ScorePeriodUtils;

public class LookScoreActivity extends ElneriaActivity implements View.OnClickListener {

	private ImageView icon_back;
	private TextView score_title, score;
	private TextView text_infor1, text_infor2, text_infor3,text_infor4;
	private TextView score_lay_first, score_lay_second,
			score_lay_three, score_lay_four, score_lay_five;
	private LinearLayout Grade;
	private CardView cardView;

	@Override
	protected void initViews() {

	}

	@Override
	protected void initController() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void setTitle() {

	}
	/**
	 * Report taken from the Intent extra "scoreReport". It is null when the extra is absent, and
	 * then initData leaves every text as the layout defines it.
	 */
	private ScoreReport scoreReport;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.win_look_score);
		scoreReport = getIntent().getParcelableExtra("scoreReport");
		// initView must run before initData, because initData writes into the views it looks up.
		// The empty base hooks are called afterwards.
		initView();
		initData();
		// 控制层
		initController();
		// 设置titleBar
		setTitle();
		initViews();
		initEvents();

	}

	@Override
	protected void initData() {
		// The fourth info line is shown only when AppUtil.isOld reports true for this context.
		// Otherwise it is removed from the layout with GONE.
		if (AppUtil.isOld(this)){
			text_infor4.setVisibility(View.VISIBLE);
		}else {
			text_infor4.setVisibility(View.GONE);
		}

		if (scoreReport!=null){
			// Appending an empty string turns the score into text whatever its numeric type, so 87
			// becomes "87".
			score.setText(scoreReport.getScore()+"");
			// The level is read only when it is non-empty, because charAt(0) would throw on an
			// empty string. Only its first character is passed on.
			if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(scoreReport.getScoreLevel())){
				// Indexes 0 to 4 are read below, so getScoreArray must return at least five
				// characters. The third one also picks the card color.
				char[] array= ScorePeriodUtils.getScoreArray(scoreReport.getScoreLevel().charAt(0));
				score_lay_first.setText(array[0]+"");
				score_lay_second.setText(array[1]+"");
				setViewColor(cardView,array[2]+"");
				score_lay_three.setText(array[2]+"");
				score_lay_four.setText(array[3]+"");
				score_lay_five.setText(array[4]+"");
			}
			text_infor1.setText(scoreReport.getScoreReport());
			text_infor2.setText(scoreReport.getScoreExplainOne());
			text_infor3.setText(scoreReport.getScoreExplainTwo());
		}
	}

	/**
	 * Maps a grade letter from "A" to "E" to a fixed card background color. Any other string
	 * matches no case and leaves the current color untouched. For example, a third character of
	 * 'C' arrives as "C" and selects the third color.
	 */
	private void setViewColor(CardView cardView, String level) {
		switch (level){
			case "A":
				cardView.setCardBackgroundColor(Color.parseColor("#3EC153"));
				break;
			case "B":
				cardView.setCardBackgroundColor(Color.parseColor("#69D270"));
				break;
			case "C":
				cardView.setCardBackgroundColor(Color.parseColor("#FFA33F"));
				break;
			case "D":
				cardView.setCardBackgroundColor(Color.parseColor("#FF6B3D"));
				break;
			case "E":
				cardView.setCardBackgroundColor(Color.parseColor("#E84F32"));
				break;
		}
	}

	/**
	 * count tallies callbacks that reach duUi in text3, and count2 tallies calls to text3. Both
	 * are only logged, so comparing them shows how many requests have answered.
	 */
	int count = 0, count2;

	/**
	 * Queues four priority-2 tasks that sleep 3, 5, 10 and 15 seconds and return "1", "2", "3" and
	 * "4". Each doUi logs its result under the same tag. Whether the tasks overlap depends on the
	 * pool's size.
	 */
	public void textThread() {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable<String>(2) {

					@Override
					protected String doSth() {
						try {
							Thread.sleep(3000); // 模拟耗时操作
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return "1";
					}

					@Override
					protected void doUi(String result) {
						Log.i("devlog5687", "结果o=" + result);
					}
				});

		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable<String>(2) {

					@Override
					protected String doSth() {
						// -2 is returned instead of 2 when the sleep is interrupted, because the
						// assignment after the sleep is then skipped.
						int i = -2;
						try {
							Thread.sleep(5000); // 模拟耗时操作
							i = 2;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return "" + i;
					}

					@Override
					protected void doUi(String result) {
						Log.i("devlog5687", "结果o=" + result);
					}
				});
		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable<String>(2) {

					@Override
					protected String doSth() {
						try {
							Thread.sleep(1000 * 10); // 模拟耗时操作
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return "3";
					}

					@Override
					protected void doUi(String result) {
						Log.i("devlog5687", "结果o=" + result);
					}
				});
		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable<String>(2) {

					@Override
					protected String doSth() {
						try {
							Thread.sleep(1000 * 15); // 模拟耗时操作
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return "4";
					}

					@Override
					protected void doUi(String result) {
						Log.i("devlog5687", "结果o=" + result);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The exit animation is applied after super.finish on every call, so any close uses it, not
	 * only the back icon.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	private void initView() {

		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setOnClickListener(this);

		score_title = (TextView) findViewById(R.id.score_title);
		score = (TextView) findViewById(R.id.score);
		score_lay_first = (TextView) findViewById(R.id.score_lay_first);
		score_lay_second = (TextView) findViewById(R.id.score_lay_second);
		score_lay_three = (TextView) findViewById(R.id.score_lay_three);
		score_lay_four = (TextView) findViewById(R.id.score_lay_four);
		score_lay_five = (TextView) findViewById(R.id.score_lay_five);
		Grade = (LinearLayout) findViewById(R.id.Grade);
		text_infor1 = (TextView) findViewById(R.id.text_infor1);
		text_infor2 = (TextView) findViewById(R.id.text_infor2);
		text_infor3 = (TextView) findViewById(R.id.text_infor3);
		text_infor4 = (TextView) findViewById(R.id.text_infor4);
		cardView = (CardView) findViewById(R.id.cardView);
		// Only the five grade letters get the "bold.otf" typeface.
		TextUtils.setTypeface(this,score_lay_first,"bold.otf");
		TextUtils.setTypeface(this,score_lay_second,"bold.otf");
		TextUtils.setTypeface(this,score_lay_three,"bold.otf");
		TextUtils.setTypeface(this,score_lay_four,"bold.otf");
		TextUtils.setTypeface(this,score_lay_five,"bold.otf");

	}

	/**
	 * Sends one POST to "match/uploadLocateMatchInfo" with the current user id, the main role id
	 * and fixed measurement values, then logs the response or error. It bumps count2 before
	 * sending and count on each duUi callback.
	 */
	public void text3() {
		count2 = count2 + 1;
		Log.i("devhttp222", "Count=" + count2);
		RequestEntity requestEntity = new RequestEntity(
				"match/uploadLocateMatchInfo", null);
		requestEntity.addParam("userId",
				AppUtil.getApp(this).getUser_id());
		requestEntity.addParam("roleId",
				AppUtil.getApp(this).getMainRole().getRole_id());
		requestEntity.addParam("mac", "02:00:00:00:00:00");
		// 测量体重数据
		requestEntity.addParam("weight", "30");
		requestEntity.addParam("electricResistance", "201");
		// 测量时间（秒）
		requestEntity.addParam("matchTime",
				System.currentTimeMillis() / 1000);
		requestEntity.addParam("type", 106);
		requestEntity.addParam("localMatchInfo", "ceshi");
		requestEntity.setHttpType("post");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this,
				requestEntity, true, new HttpCallable() {

					@Override
					public Object backResponse(ResponseEntity responseEntity) {
						Log.i("devhttp", responseEntity.toString());

						// Nothing is derived from the response; it is only logged, and null is
						// returned.
						return null;
					}

					@Override
					public void onError(ElneriaError error) {
						// getException() is dereferenced directly, so this log line expects the
						// error to carry an exception.
						Log.i("devhttp",
								"error=" + error.getException().getMessage());
					}

					@Override
					public void duUi(Object result) {

						count = count + 1;
						Log.i("devhttp222", "resultCount=" + count);

					}
				});

	}
}
