/*
 * Drives a training video's on-screen controls: a progress bar, play, pause, next and previous
 * buttons, a pause overlay, a rest countdown and a question panel with a wheel picker. The player
 * calls the AbstractControlView overrides to switch these overlays and push text, and user taps go
 * back out through the ControlViewListener set by addControlViewListener. That listener must be
 * set before any tap or clickClose, because those paths call it without a null check.
 * showQuestionRelax stores the question and wheel adapter that endQuestionRelax later reads, so
 * the two must be called in that order.
 */
package com.elneria.burncamp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.model.QuestionEntity;
import com.elneria.player.ui.ElneriaSeekBar;
import com.elneria.player.ui.StrView;
import com.elneria.video.player.control.ControlHider;
import com.elneria.video.player.ui.AbstractControlView;
import com.elneria.video.player.ui.ControlViewListener;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;

public class TestControlView extends AbstractControlView implements View.OnClickListener{
	private ElneriaSeekBar sbprogress;
	private final View v_pause_mask,iv_video_close,rl_controlview;
	private ImageButton ibnext,ibpause,ibplay,ibprev;
	private final View rl_control;
	private TextView tvtime,tvprename,tvnextname,tvcurrentname;
	private final TextView tv_current_name_play;
	private StrView tvcount;
	private RelativeLayout rlpausemask,rlrelax;

	private TextView tvrelaxnextname;
	private TextView tvrelaxcountdown;
	private final TextView tv_c_percent; // 完成百分比提示
	private final View iv_pause_close,tv_c_tips;
	
	private final ViewGroup rl_question;
	private final TextView tv_question_name,
						   tv_question_countdown,
	                       tv_question_nextname;
	private final CotrlWheelView wv_num;
	
	/**
	 * Shows or releases the rl_control bar; every tap that changes playback calls show() on it so
	 * the controls stay on screen.
	 */
	private final ControlHider controlHider;
	ControlViewListener viewListener;
	
	private Context context;
	
	private TextView tvplaynum,tvtouchgo;
	private TextView tvctips;
	
	/**
	 * Both strings are read once in the constructor; CONTROL_NEXT prefixes the next group name in
	 * the rest panel, and str_greater is stripped from a wheel item before it is parsed as a
	 * number.
	 */
	private final String CONTROL_NEXT,str_greater;
	
	public TestControlView(Context context) {
		super(context);
		this.context=context;
		str_greater=context.getString(R.string.v_b_10);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout directly to this view, so each lookup
		// below searches the inflated tree.
		View rl_v=inflater.inflate(R.layout.picoocplayer_control_view, this);
		sbprogress = (ElneriaSeekBar) rl_v.findViewById(R.id.sb_progress);
		v_pause_mask=rl_v.findViewById(R.id.v_pause_mask);
		iv_video_close=rl_v.findViewById(R.id.iv_video_close);
		rl_controlview=rl_v.findViewById(R.id.rl_controlview);
		ibnext			= (ImageButton) rl_v.findViewById(R.id.ib_next);
		ibpause			= (ImageButton) rl_v.findViewById(R.id.ib_pause);
		ibplay 			= (ImageButton) rl_v.findViewById(R.id.ib_play);
		ibprev 			= (ImageButton) rl_v.findViewById(R.id.ib_prev);
		rl_control 		= rl_v.findViewById(R.id.rl_control);
		tvtime	= (TextView) rl_v.findViewById(R.id.tv_time);
		tvcount = (StrView) rl_v.findViewById(R.id.tv_count);
		tvprename		= (TextView) rl_v.findViewById(R.id.tv_prename);
		tvnextname		= (TextView) rl_v.findViewById(R.id.tv_nextname);
		rlpausemask		= (RelativeLayout) rl_v.findViewById(R.id.rl_pause_mask);
		tvcurrentname	= (TextView) rl_v.findViewById(R.id.tv_current_name);
		tv_current_name_play	= (TextView) rl_v.findViewById(R.id.tv_current_name_play);
		tvplaynum	= (TextView) rl_v.findViewById(R.id.tv_playnum);
		iv_pause_close=rl_v.findViewById(R.id.iv_pause_close);
		tv_c_tips=rl_v.findViewById(R.id.tv_c_tips);
		tv_c_percent=(TextView) rl_v.findViewById(R.id.tv_c_percent);
		rlrelax=(RelativeLayout) rl_v.findViewById(R.id.rl_relax);
		tvrelaxnextname=(TextView) rl_v.findViewById(R.id.tv_relax_nextname);
		tvrelaxcountdown=(TextView)rl_v.findViewById(R.id.tv_relax_countdown);
		rl_question=(ViewGroup) rl_v.findViewById(R.id.rl_question);
		tv_question_name=(TextView) rl_v.findViewById(R.id.tv_question_name);
		tv_question_countdown=(TextView) rl_v.findViewById(R.id.tv_question_countdown);
		tv_question_nextname=(TextView) rl_v.findViewById(R.id.tv_question_nextname);
		wv_num=(CotrlWheelView) rl_v.findViewById(R.id.wv_num);

		// Registering this on the root means a tap on empty space reaches onClick with v == this;
		// the pause mask and rest panel also become clickable, so their taps do not fall through
		// to the root.
		setOnClickListener(this);
		ibnext.setOnClickListener(this);
		ibpause.setOnClickListener(this);
		ibplay .setOnClickListener(this);
		ibprev .setOnClickListener(this);
		rlpausemask.setOnClickListener(this);
		rlrelax.setOnClickListener(this);
		iv_video_close.setOnClickListener(this);
		iv_pause_close.setOnClickListener(this);
		controlHider = new ControlHider(rl_control);
		CONTROL_NEXT=context.getString(R.string.control_next);
		// Both flags start true, so the first showCanNext(false) or showCanPre(false) swaps in the
		// gray icon.
		canNext=true;
		canPre=true;
		
		if(WeekPlanActivity.platformCode==2){
			rlpausemask.setBackgroundColor(Color.parseColor("#508CF0"));
		}
	}

	/**
	 * Created by showQuestionRelax and read by endQuestionRelax to turn the wheel's selected index
	 * back into text.
	 */
	private adpSexAdapterHeight adpsex;
	
	@Override
	public void addControlViewListener(ControlViewListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public void reset() {
		rlpausemask.setVisibility(View.GONE);
		rlrelax.setVisibility(View.GONE);
		rl_question.setVisibility(View.GONE);
		v_pause_mask.setVisibility(View.GONE);
		rl_controlview.setVisibility(View.VISIBLE);
		controlHider.show();
		resetProgress();
	}
	
	@Override
	public void resetProgress() {
		sbprogress.setProgress(0);
		// Without a listener the max is left unchanged and only the position is zeroed; with one,
		// the bar gets a max of 1000 plus the group and total times from the listener.
		if(viewListener != null)
			sbprogress.setMax(1000, viewListener.getGroupTime(), viewListener.getTotalTime());
	}
	
	@Override
	public void hideBlackMask() {
		if (v_pause_mask == null) {
			return;
		}
		
		// The check skips a redundant setVisibility call when the mask is already gone.
		if(v_pause_mask.getVisibility()!=View.GONE)
			v_pause_mask.setVisibility(View.GONE);
	}
	
	@Override
	public void resume(int playtime) {
		// Mirrors showPauseMask: every view shown there is hidden here, and the playing name and
		// countdown number come back.
		tvcurrentname.setVisibility(View.INVISIBLE);
		iv_pause_close.setVisibility(View.INVISIBLE);
		ibplay.setVisibility(View.INVISIBLE);
		tv_c_percent.setVisibility(View.INVISIBLE);
		tv_c_tips.setVisibility(View.INVISIBLE);
		
		tv_current_name_play.setVisibility(View.VISIBLE);
		tvplaynum.setVisibility(View.VISIBLE);
		
		tvplaynum.setText(Integer.toString(playtime));
	}
	@Override
	public void setPlayDownNum(int time) {
		tvplaynum.setText(Integer.toString(time));
	}
	@Override
	public void hidePauseMask() {
		rlpausemask.setVisibility(View.GONE);
		rl_controlview.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPauseMask(String groupName,String time,String percent) {
		tvcurrentname.setVisibility(View.VISIBLE);
		iv_pause_close.setVisibility(View.VISIBLE);
		ibplay.setVisibility(View.VISIBLE);
		tv_c_percent.setVisibility(View.VISIBLE);
		tv_c_tips.setVisibility(View.VISIBLE);
		
		tv_current_name_play.setVisibility(View.INVISIBLE);
		tvplaynum.setVisibility(View.INVISIBLE);
		rl_controlview.setVisibility(View.INVISIBLE);
		// An empty or null name leaves the previous text in both name views.
		if (!TextUtils.isEmpty(groupName)) {
			// 这里替换原始GROUP NAME
			tvcurrentname.setText(groupName);
			tv_current_name_play.setText(groupName);
		}
		// 替换百分比
		tv_c_percent.setText(percent);
		rlpausemask.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPreAndNextGroupName(String prename, String nextname) {
		tvprename.setText(prename);
		tvnextname.setText(nextname);
	}

	@Override
	public void setLineProgress(int progress) {
		sbprogress.setProgress(progress);
	}


	@Override
	public void setActionProperty(int units, int type, String time,
			String str_units, String actionName) {
		tvcount.setText(time + " " + actionName);
	}
	
	@Override
	public void setTrainingTime(String str_time) {
		tvtime.setText(str_time);
	}
	
	/**
	 * Cached button states, so the image resource is set only when the state changes; for example,
	 * three showCanNext(false) calls in a row set the gray icon once.
	 */
	private boolean canNext,canPre;

	@Override
	public void showCanNext(boolean canNext) {
		if(canNext){
			if(!this.canNext){
				ibnext.setImageResource(R.drawable.p_next);
				this.canNext=true;
			}
		}else{
			if(this.canNext){
				ibnext.setImageResource(R.drawable.v_next_gray);
				this.canNext=false;
			}
		}
	}

	@Override
	public void showCanPre(boolean canPre) {
		if(canPre){
			if(!this.canPre){
				ibprev.setImageResource(R.drawable.p_pre);
				this.canPre=true;
			}
		}else{
			if(this.canPre){
				ibprev.setImageResource(R.drawable.v_pre_gray);
				this.canPre=false;
			}
		}
	}
	
	/**
	 * Held so endQuestionRelax can write the chosen value into its times field.
	 */
	private QuestionEntity question;
	@Override
	public void showQuestionRelax(String groupName, QuestionEntity question,int time) {
		// question must not be null, since its description and answer data are read right away.
		this.question=question;
		rl_question.setVisibility(View.VISIBLE);
		tv_question_name.setText(question.description);
		tv_question_countdown.setText(String.valueOf(time));
		tv_question_nextname.setText(groupName);
		
		wv_num.setRightText("");
		wv_num.setViewBgID(0);
		wv_num.setLineFill();
		wv_num.setBackgroundColor(Color.WHITE);
		wv_num.setRightTextColor(Color.parseColor("#00C3B5"));
		wv_num.setRightTextMaging(BaseModUtils.dip2px(getContext(), 40F));
		wv_num.setLine_color(Color.parseColor("#CBCBCF"));
		wv_num.setBgColor("#FFFFFF");
		wv_num.setItemScale(true);
		
		// If answer entities exist, the wheel lists answerList as strings; otherwise it uses a
		// numeric adapter built from question.min and question.max.
		if(question.answerEntities.size()>0){
			String [] s=new String[question.answerList.size()];
			question.answerList.toArray(s);
			adpsex=new adpSexAdapterHeight(this.getContext(), s);
		}else{
			adpsex=new adpSexAdapterHeight(this.getContext(), 1, question.min, question.max, question.max);
		}

		adpsex.setItemHeight(BaseModUtils.dip2px(context, 35f));
		wv_num.setViewAdapter(adpsex);
		// defaultIndex is an index into the adapter's items, not an answer value.
		wv_num.setCurrentItem(question.defaultIndex);
		// The same 146dp margin is applied on the left and right, symmetric around the selected
		// item.
		int realDpi=BaseModUtils.dip2px(context, 146f);
		wv_num.setCurrentMargin(realDpi, 0, realDpi, 0);
	}
	
	@Override
	public void setCountDown()
	{
		
	}
	
	@Override
	public void setTimesOfGroup(int times)
	{
		
	}
	
	@Override
	public void playNextGroupAction() 
	{
		
	}
	
	@Override
	public void showRelax(String nextName,String actionName,int time) {
		// The rest overlay appears only after both texts are set, so it never shows stale values.
		tvrelaxnextname.setText(CONTROL_NEXT+nextName);
		tvrelaxcountdown.setText(Integer.toString(time));
		rlrelax.setVisibility(View.VISIBLE);
	}

	@Override
	public void showRelaxCountdown(int countdown) {
		tvrelaxcountdown.setText(Integer.toString(countdown));
	}


	@Override
	public void endRelax() {
		rlrelax.setVisibility(View.GONE);
	}

	@Override
	public void endQuestionRelax() {
		rl_question.setVisibility(View.GONE);
		try{
			// Strips str_greater and parses the rest; for example an item "12" stores 12. If the
			// text does not parse, the catch stores the wheel index instead, so a non-numeric item
			// at index 3 stores 3. Needs showQuestionRelax to have run first, or adpsex and
			// question are null.
			Integer times=Integer.parseInt(adpsex.getItemText(wv_num.getCurrentItem()).toString().replace(str_greater, ""));
			question.times=times;
		}catch (Exception ex) {
			question.times=wv_num.getCurrentItem();
			ex.printStackTrace();
		}
	}

	@Override
	public void releaseData() {
		// Like reset, this hides the overlays and shows the control area, but it releases the
		// hider instead of showing it and leaves progress and the black mask untouched.
		rlpausemask.setVisibility(View.GONE);
		rlrelax.setVisibility(View.GONE);
		rl_question.setVisibility(View.GONE);
		rl_controlview.setVisibility(View.VISIBLE);
		controlHider.release();
	}
	
	@Override
	public void hideSwitchScreenButton(boolean isHide) {

	}
	
	@Override
	public void showPopUpMask() {
		// Shows the pause layer with only its close button, hiding the play button, name, percent
		// and tips that showPauseMask would display.
		rlpausemask.setVisibility(View.VISIBLE);
		iv_pause_close.setVisibility(View.VISIBLE);
		tvcurrentname.setVisibility(View.INVISIBLE);
		ibplay.setVisibility(View.INVISIBLE);
		tv_c_percent.setVisibility(View.INVISIBLE);
		tv_c_tips.setVisibility(View.INVISIBLE);
		
		tv_current_name_play.setVisibility(View.INVISIBLE);
		tvplaynum.setVisibility(View.INVISIBLE);
	}

	@Override
	public void hidePopUpMask() {
		rlpausemask.setVisibility(View.GONE);
	}
	
	@Override
	public void showBlackMask() {
		if (v_pause_mask == null) {
			return;
		}
		
		// The check skips a redundant setVisibility call when the mask is already visible.
		if(v_pause_mask.getVisibility()!=View.VISIBLE)
			v_pause_mask.setVisibility(View.VISIBLE);
	}

	@Override
	public void showQuestionRelaxTime(int time) {
		tv_question_countdown.setText(String.valueOf(time));
	}

	@Override
	public void clickClose() {
		// Closing is ignored while the question or rest panel is on screen, so those flows are
		// never cut off by the close dialog.
		if(rl_question.getVisibility()==View.VISIBLE)
			return;
		
		if(rlrelax.getVisibility()==View.VISIBLE)
			return;
		String title,thoughtText,contentText;
		// 正在播放时，先暂停训练
		if(viewListener.getPlayState() == 1){
			viewListener.onClickPause();
			controlHider.show();
		}
		// Video type 1 gets the interrupt wording; any other type gets the week-over wording. Both
		// share the same thought text.
		if(viewListener.getVideoType()==1){
			title = context.getString(R.string.v_p_interrupt);
			thoughtText = context.getString(R.string.v_w_think);
			contentText = context.getString(R.string.v_p_content);
		}else{
			title = context.getString(R.string.v_weekover_close);
			thoughtText = context.getString(R.string.v_w_think);
			contentText = context.getString(R.string.v_weekover_content);
		}
		final BaseDialogFactory dialogFactory = new BaseDialogFactory(viewListener.getActivity());
		dialogFactory.createDialogTemplateOne(
				contentText, 
				title, 
				thoughtText, 
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Confirming calls interrupt on the listener before dismissing; the second
						// button only dismisses and leaves playback paused.
						viewListener.interrupt();
						dialogFactory.dismiss();
					}
				}, 
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogFactory.dismiss();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view identity. The pause mask is clickable but matches no branch, so its
		// taps do nothing here. Play resumes without calling the hider, while pause, next and
		// previous show the controls after notifying the listener.
		if (v == ibplay ) {
			viewListener.onClickResume();
		}else if (v == ibpause ) {
			viewListener.onClickPause();
			controlHider.show();
		}else if (v == ibnext) {
			viewListener.onClickNext();
			controlHider.show();
		}else if (v == ibprev  ) {
			viewListener.onClickPrevious();
			controlHider.show();
		}else if (v == rlrelax  ) {
			viewListener.onClickEndRelax();
		}else if (v ==this) {
			controlHider.show();
		}else if(v == iv_video_close || v == iv_pause_close){
			clickClose();
		}
	}

}
