package com.elneria.camera;

import android.content.Context;

import com.elneria.widget.common.ZhuZhuangTuView;

/**
 * The score bar chart of the old share screen, built in code with the scores, its lines and texts
 * shown; it fills the room its container gives it (the screen passes the screen's size).
 */
public class zhuzhuangtuView extends ZhuZhuangTuView {

	public zhuzhuangtuView(Context context, int screenWidth, float screenHeight, int[] scores) {
		super(context);
		setData(scores);
		setShowText(true);
		setShowBottom(true);
		setShowBottomLine(true);
		setShowJgLine(true);
	}
}
