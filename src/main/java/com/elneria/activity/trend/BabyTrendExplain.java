/*
 * Shows a static explanation page whose title and two body texts get the app's bold and regular
 * fonts, with a back button that closes the page.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class BabyTrendExplain extends ElneriaActivity implements View.OnClickListener{

	private TextView title_content,content1,content2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_baby_trend_explain);
		// initView runs before setTitle; each only looks up views from the layout set just above.
		initView();
		setTitle();
	}
	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initController() {

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so other ids fall through.
		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	protected void setTitle() {
		TextView left= (TextView) findViewById(R.id.title_left);
		left.setBackgroundResource(R.drawable.icon_back_black_new);
		left.setOnClickListener(this);
	}
	private void initView(){
		title_content = (TextView) findViewById(R.id.title_content);
		content1 = (TextView) findViewById(R.id.content1);
		content2 = (TextView) findViewById(R.id.content2);
		
		ModUtils.setTypeface(this, content1, "regular.otf");
		ModUtils.setTypeface(this, content2, "regular.otf");
		
		ModUtils.setTypeface(this, title_content, "bold.otf");
		
	}
}
