package com.elneria.activity.dynamic;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.dataModel.ILable;
import com.elneria.increase.IncreaseRequestUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.model.dynamic.NoiseMarkEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener, ILable, IncreaseViewModel {

	private TextView noise_prompt;
	private TextView noise_prompt2;


	private int handled;//1未标记,2已标记,0未达到触发门槛
	private boolean isShowNoise_prompt;
	private boolean isShowNoise_prompt2;


	private ElneriaApplication app;

	private ArrayList labels;


	private AdEntryEntity adEntryEntity;



	private IncreaseRequestUtils increaseRequestUtils;

	/**
	 * Kept until the mark response sets it.
	 */
	private int noise = 4;


	//请求噪音的mark数据
	private void requestNoiseData(final long measuretime) {

		CommonRequest.downloadMark(this, measuretime, app.getRoleId(), new BackResultInterface<NoiseMarkEntity, String>() {

			@Override
			public void result(NoiseMarkEntity entity) {

				// handled and noise are stored even when no prompt is shown.
				handled = entity.getHandled();
				noise = entity.getNoise();
				// The first prompt shows only for noise 1 to 4 when handled is not 2; noise 1 and
				// 2 have their own text, while 3 and 4 share noise_report_text1.
				if (entity.getNoise() > 0 && entity.getHandled() != 2 && entity.getNoise() <= 4) {
					noise_prompt.setVisibility(View.VISIBLE);
					isShowNoise_prompt = true;
					if (entity.getNoise() == 1) {
						noise_prompt.setText(R.string.noise_report_text_1);
					} else if (entity.getNoise() == 2) {
						noise_prompt.setText(R.string.noise_report_text_2);
					} else {
						noise_prompt.setText(R.string.noise_report_text1);
					}
				} else {
					noise_prompt.setVisibility(View.GONE);
					isShowNoise_prompt = false;
				}
				if (entity.getLabels() != null && entity.getLabels().size() > 0) {
					List<Integer> label = entity.getLabels();
					// This cast requires getLabels to return an ArrayList, or it throws
					// ClassCastException.
					labels = (ArrayList)label;
					StringBuilder s = new StringBuilder();
					boolean show_label_text = true;
					int length = labels.size();
					// The separator follows every label except the one at the last index, e.g.
					// labels [1,3] give "desc1、desc3".
					for (int i = 0; i < label.size(); i++) {
						int num = label.get(i);
						switch (num) {
							case 1:
								s.append(getString(R.string.noise4_details_image_desc1) + (i == length - 1 ? "" : "、"));
								break;
							case 2:
								s.append(getString(R.string.noise4_details_image_desc2) + (i == length - 1 ? "" : "、"));
								break;
							case 3:
								s.append(getString(R.string.noise4_details_image_desc3) + (i == length - 1 ? "" : "、"));
								break;
							case 4:
								s.append(getString(R.string.noise4_details_image_desc4) + (i == length - 1 ? "" : "、"));
								break;
							case 5:
								s.append(getString(R.string.noise4_details_image_desc5) + (i == length - 1 ? "" : "、"));
								break;
							case 6:
								s.append(getString(R.string.noise4_details_image_desc6) + (i == length - 1 ? "" : "、"));
								break;
							// Label 7 anywhere in the list hides the second prompt, even if other
							// labels produced text; values outside 1 to 7 add nothing.
							case 7://不弹提示语
								show_label_text = false;
								break;
						}

					}
					// The second prompt replaces the first: noise_prompt is hidden, but
					// isShowNoise_prompt is not reset here.
					if (show_label_text) {
						noise_prompt.setVisibility(View.GONE);
						noise_prompt2.setVisibility(View.VISIBLE);
						noise_prompt2.setText(getString(R.string.noise_report_text2, s.toString()));
						isShowNoise_prompt2 = true;
					} else {
						noise_prompt2.setVisibility(View.GONE);
						isShowNoise_prompt2 = false;
					}
				} else {
					noise_prompt2.setVisibility(View.GONE);
					isShowNoise_prompt2 = false;
				}
			}
		});

	}



	@Override
	public void weightDetailEntry(LinearLayout layout, AdEntryEntity adEntryEntity) {
		this.adEntryEntity = adEntryEntity;
		addFoodAndSportEntry(layout, adEntryEntity);
		increaseRequestUtils.requestAdDetails(this, adEntryEntity.getScene(), adEntryEntity.getModel(), adEntryEntity.getIndex(), adEntryEntity.getDistinctId());
	}

	@Override
	public void adDetail(JSONObject remark, int scene, int model, int index, long distinct_id) {
		// The remark is cached only when app is set, keyed by user, scene, model, index and
		// distinct id.
		if (app != null) {
			SharedPreferenceUtils.putValue(this, "increase", "increasedetails" + app.getUser_id() + scene + model + index + distinct_id, remark.toString());
		}
		// Only model 1 downloads files; other models are just cached.
		switch (model) {

			case 1:
				increaseRequestUtils.downloadNeedFiles(this,remark.toString());
				break;
		}
	}


	@Override
	protected void initData() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}


	@Override
	public void onDownloadSuccess(String flag) {
	}


	@Override
	public void onDownloadError(String flag) {
	}

	@Override
	public void onSizeChanged(int n) {
	}



}
