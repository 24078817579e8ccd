package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elneria.R;

/**
 * 无网络连接界面
 * 
 * @ClassName:NetworkAct
 */

public class NetWorkAct extends ElneriaActivity {

	Button left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_network);
		left = (Button) findViewById(R.id.btn_find_pwd);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}

	private void releaseResource() {
	}
	
	/**
	 * Every close that goes through finish(), including the button, uses the down and exit
	 * animation.
	 */
	public void finish(){
		super.finish();
		this.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	
}
