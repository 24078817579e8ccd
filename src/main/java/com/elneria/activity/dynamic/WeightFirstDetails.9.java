package com.elneria.activity.dynamic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.increase.IncreaseRequestUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.model.dynamic.NoiseMarkEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeightFirstDetails extends ElneriaActivity implements View.OnClickListener,WeightDetailsScrollView.OnScrollListener,IncreaseViewModel {

	private View view;
	//屏幕分享弹出框
	private PopupWindow screenShotPopWin;
	private RelativeLayout screenShotLayout;
	private LinearLayout screenShotTopLayout;
	private String screenPath;

	/**
	 * Starts at 4 until a mark download replaces it.
	 */
	private int noise = 4;//控制噪声图标的显示

	private ElneriaApplication app;
	private TextView noise_prompt;
	private TextView noise_prompt2;
	private boolean isShowNoise_prompt = false;//控制噪声图标的显示
	private boolean isShowNoise_prompt2 = false;//控制噪声图标的显示
	private ArrayList labels;


	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {
	
	}

	private void requestNoiseData(long time){
		CommonRequest.downloadMark(this, time, app.getRoleId(),new BackResultInterface<NoiseMarkEntity,String>(){
			@Override
			public void result(NoiseMarkEntity entity){
				handled = entity.getHandled();
				noise = entity.getNoise();
				// The noise prompt shows only for noise 1 to 4 and only while handled is not 2;
				// any other value hides it.
				if (entity.getNoise() > 0 && entity.getHandled() != 2 && entity.getNoise() <= 4) {
					noise_prompt.setVisibility(View.VISIBLE);
					isShowNoise_prompt = true;

					// Noise 1 and 2 get their own text; 3 and 4 share one text.
					if(entity.getNoise() == 1){
						noise_prompt.setText(R.string.noise_report_text_1);
					}else if(entity.getNoise() == 2){
						noise_prompt.setText(R.string.noise_report_text_2);
					}else {
						noise_prompt.setText(R.string.noise_report_text1);
					}


				} else  {
					noise_prompt.setVisibility(View.GONE);
					isShowNoise_prompt = false;
				}
				if(entity.getLabels()!= null && entity.getLabels().size() > 0){
					List<Integer> labels_ = entity.getLabels();
					// Kept in a field so the labels outlive this callback.
					labels = (ArrayList) labels_;
					int num = labels.size();
					boolean need = true;
					StringBuilder str = new StringBuilder();
					// Each label's text is followed by "、" unless it sits at the last index, so
					// labels 1, 3 give "desc1、desc3".
					for(int i = 0;i<labels_.size();i++){
						int label = labels_.get(i);
						switch (label){
							case 1:
								str.append(getString(R.string.noise4_details_image_desc1)+(i==num-1?"":"、"));
								break;
							case 2:
								str.append(getString(R.string.noise4_details_image_desc2)+(i==num-1?"":"、"));
								break;
							case 3:
								str.append(getString(R.string.noise4_details_image_desc3)+(i==num-1?"":"、"));
								break;
							case 4:
								str.append(getString(R.string.noise4_details_image_desc4)+(i==num-1?"":"、"));
								break;
							case 5:
								str.append(getString(R.string.noise4_details_image_desc5)+(i==num-1?"":"、"));
								break;
							case 6:
								str.append(getString(R.string.noise4_details_image_desc6)+(i==num-1?"":"、"));
								break;
							// A label of 7 anywhere in the list suppresses the second prompt,
							// whatever the other labels are.
							case 7:
								need = false;
								break;
						}
					}

					if (need){
						// The label prompt replaces the noise prompt, so both never show together.
						noise_prompt.setVisibility(View.GONE);
						noise_prompt2.setVisibility(View.VISIBLE);
						noise_prompt2.setText(getString(R.string.noise_report_text2,str.toString()));
						isShowNoise_prompt2 = true;
					}else {
						noise_prompt2.setVisibility(View.GONE);
						isShowNoise_prompt2 = false;
					}


				}else {
					noise_prompt2.setVisibility(View.GONE);
					isShowNoise_prompt2 = false;
				}


			}
		});
	}

	private AdEntryEntity adEntryEntity;
	private IncreaseRequestUtils increaseRequestUtils;
	private int handled = 0;

	@Override
	public void weightDetailEntry(LinearLayout parent, AdEntryEntity entity){
		this.adEntryEntity = entity;
		addFoodAndSportEntry(parent, entity);
		// The reply arrives in adDetail with these same scene, model, index and distinctId values.
		increaseRequestUtils.requestAdDetails(this, entity.getScene(), entity.getModel(), entity.getIndex(), entity.getDistinctId());
	}

	@Override
	public void adDetail(final JSONObject jsonObject, int scene, int model, int index, long distinctId) {
		// The cache key joins user id, scene, model, index and distinctId with no separator.
		SharedPreferenceUtils.putValue(this, "increase", "increasedetails" + app.getUser_id() + String.valueOf(scene)+String.valueOf(model)+String.valueOf(index)+String.valueOf(distinctId), jsonObject.toString());
		// Only model 1 downloads the files named in the reply; the reply is cached for every
		// model.
		if (model == 1) {
			increaseRequestUtils.downloadNeedFiles(this, jsonObject.toString());
		}
	}


	@Override
	public void onDownloadSuccess(String jsonStr) {
	}

	@Override
	public void onDownloadError(String jsonStr) {
	}

	class ScreenShareClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			StatisticsManager.statistics(app, 31700, 31702, 4, "");
			// The popup is dismissed before the screenshot share starts.
			screenShotPopWin.dismiss();
			new elneriaShareThread(WeightFirstDetails.this, mhandler, getElneriaLoading()).screenShotShare(screenPath, screenShotTopLayout, screenShotLayout);
		}
	}
}
