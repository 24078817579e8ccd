package com.elneria.activity.messages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.NotifyDetailListAdapter;
import com.elneria.model.msgnotify.NotifyDetail;
import com.elneria.utils.WebViewUtils;

/**
 * The notifications of one type (extras "title" and "list", from NotifyFragment); a notification
 * with a link opens it in the web page screen.
 */
public class NotifyDetailsAct extends ElneriaActivity implements NotifyDetailListAdapter.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_notify_details);
		setTitle();
		initViews();
	}

	@Override
	protected void setTitle() {
		((TextView) findViewById(R.id.title_middle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initViews() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		NotifyDetailListAdapter adapter = new NotifyDetailListAdapter(this, getIntent().<NotifyDetail>getParcelableArrayListExtra("list"));
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(String title, String link) {
		if (!TextUtils.isEmpty(link)) {
			WebViewUtils.jumpToNormalWebView(this, link);
		}
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}
}
