/*
 * Base support-library Fragment whose onDestroyView runs the releaseImg and releaseVariable hooks,
 * both empty here, before the view is torn down.
 */
package com.elneria.v2.fragment;

import android.support.v4.app.Fragment;

public class ElneriaFragment extends Fragment {

	

	public ElneriaFragment() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onDestroyView() {
		releaseImg();
		releaseVariable();
		super.onDestroyView();
	}


	protected void releaseVariable() {
		
	}
	
	protected void releaseImg() {
		
	}

}
