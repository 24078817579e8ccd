/*
 * Shows the weekly step screen: onCreateView inflates win_week_step, keeps the root in v and sets
 * the title bar text to the step_week string. The constructor makes the instance retained, so it
 * survives configuration changes, and onCreateView then runs again on the same object, replacing
 * v.
 */
package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneria.R;

@SuppressLint("ValidFragment")
public class SportFragment extends Fragment {

	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.win_week_step, container, false);
		setTitle();

		return v;
	}

	/**
	 * Must run after v is assigned; calling it earlier would throw NullPointerException.
	 */
	private void setTitle() {
		TextView titleMiddle = (TextView) v.findViewById(R.id.titleMiddleText);
		String title = getString(R.string.step_week);
		titleMiddle.setText(title);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public SportFragment() {
		super();
		this.setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void releaseResource() {
	}
}
