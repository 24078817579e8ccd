/*
 * Loads and shows the detail of one laboratory function, chosen by the "indexType" intent extra (0
 * when absent), reusing the parent info screen's views and its loading and error helpers. initData
 * checks connectivity first and then sends a single request. On success the callback fills the
 * state and content text and passes the entity to loadFunctionDetail. On error it shows a toast
 * and hides the loading indicator.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.elneria.activity.settings.view.IElneriaLabinfoView;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.FunctionDetailEntity;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;

public class ElneriaLabInfoBenetnaschActivity extends ElneriaLabInfoActivity implements View.OnClickListener,IElneriaLabinfoView {

	private  int indexType;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		indexType = getIntent().getIntExtra("indexType", 0);

		if (HttpUtils.isNetworkConnected(this)) {
			showLoading();
			CommonRequest.getLaboratoryAlkaidIndex(this, indexType, new BackResultInterface<FunctionDetailEntity,String>() {

				@Override
				public void result(FunctionDetailEntity obj) {
					text_state.setText(ModUtils.getIndexState(ElneriaLabInfoBenetnaschActivity.this,obj.getStatus()));
					text_content.setText(obj.getOnlineMessage());
					loadFunctionDetail(obj);
				}

				@Override
				public void error(String str) {
					ElneriaToast.showBlackToast(ElneriaLabInfoBenetnaschActivity.this,str);
					dissMissLoading();
				}
			});
		} else {
			// With no connection no request is sent, and the parent's network-error view is shown
			// instead.
			showNetworkError();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
