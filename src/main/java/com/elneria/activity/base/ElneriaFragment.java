/*
 * Base fragment that builds a non-cancelable loading dialog in onCreate and provides show and
 * dismiss helpers for it. It also offers a theme-aware button background and empty release hooks,
 * which run in onDestroyView before the dialog is dismissed. The Activity received in onAttach is
 * kept so that getFinalActivity can still return it while getActivity() is null.
 */
package com.elneria.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.elneria.R;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;

/**
 * 基类fragment
 */
public class ElneriaFragment extends Fragment {

	/**
	 * Set in onAttach and never cleared, so getFinalActivity keeps returning it even after the
	 * fragment detaches.
	 */
	private Activity activity;
	protected Dialog loadingDialog;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		crateLoading();
	}

	protected void crateLoading() {

		// In onCreate the fragment is already attached, so getFinalActivity and the getActivity()
		// call below return the same activity.
		View view = LayoutInflater.from(getFinalActivity()).inflate(R.layout.loading, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);

		ImageView imageView = (ImageView) view.findViewById(R.id.loadingImageView);
		AnimationDrawable background = (AnimationDrawable) imageView.getBackground();
		background.start();

		loadingDialog = new Dialog(getActivity(), R.style.ElneriaLoadingDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ModUtils.dip2px(getFinalActivity(), 250.0f), ModUtils.dip2px(
				getFinalActivity(), 80.0f)));
	}


	protected Dialog getElneriaLoading() {
		return loadingDialog;
	}

	protected void dissMissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * Checks isShowing, so a second call while the dialog is visible does nothing.
	 */
	protected void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	@Override
	public void onDestroyView() {
		// The dialog is only dismissed here, not recreated; a new view created later reuses the
		// dialog built in onCreate.
		releaseImg();
		releaseVariable();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * 页面还没有开始加载时getActivity()=null，
	 * 此时返回onAttach中保存的Activity
	 */
	public Activity getFinalActivity() {
		Activity mLastActivity = getActivity();
		if (mLastActivity == null) {
			mLastActivity = activity;
		}
		return mLastActivity;
	}

	protected void setButtonBg(View btn){
		if (btn == null) {
			return;
		}
		ThemeModel currentThemeModel = ThemeManager.getInstance().getCurrentTheme();
		// Unlike ElneriaActivity.setButtonBg, there is no user_id check, and the color comes from
		// getMainPageTitleBackground instead of getCommonColorValue.
		if(currentThemeModel == null || currentThemeModel.getVersion() <= 0
				|| !currentThemeModel.isCompleted()){

			btn.setBackgroundResource(R.drawable.button_background_blue_selector_new);
		}else{
			//正常圆角按钮背景图
			int bgRadius = getResources().getDimensionPixelOffset(R.dimen.button_radius_new);
			String colorStr = currentThemeModel.getMainPageTitleBackground();
			int normalColor = Color.parseColor(colorStr);
			// colorStr must be #RRGGBB; the leading '#' is replaced by an 0x80 alpha prefix, for
			// example "#1E88E5" becomes "#801E88E5".
			int pressColor = Color.parseColor("#80" + colorStr.substring(1, colorStr.length()));
			int disableColor = getResources().getColor(R.color.button_background_disable);
			btn.setBackgroundDrawable(DrawableUtils.createStateListDrawable(
					DrawableUtils.createGradientDrawableForColorInt(bgRadius, normalColor, normalColor, 0),
					DrawableUtils.createGradientDrawableForColorInt(bgRadius, pressColor, pressColor, 0),
					DrawableUtils.createGradientDrawableForColorInt(bgRadius, disableColor, disableColor, 0)));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public String getString(int id1, int id2) {
		// getContext() is null when the fragment is not attached; the ids are passed in reversed
		// order, as in the activity version.
		return ModUtils.getString(getContext(), id2, id1);
	}

	protected void releaseImg() {

	}

	protected void releaseVariable() {

	}

}
