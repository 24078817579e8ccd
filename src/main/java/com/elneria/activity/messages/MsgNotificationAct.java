package com.elneria.activity.messages;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.device.ConfigDeviceObservable;
import com.elneria.controller.MsgNotifyController;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.msgnotify.RefreshMsgNotifyRed;
import com.elneria.model.msgnotify.RefreshMsgNotity;
import com.elneria.model.settings.LoadUnreadNumNewEntity;
import com.elneria.utils.AppUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * The message centre: tab 0 the messages (MessageFragment), tab 1 the notifications (NotifyFragment).
 * Extras: "type" the tab to open, "isShowMsgRed"/"isShowNotifyRed" a red dot on each tab. A push that
 * arrives while it is shown (RefreshMsgNotity) or a read notification (RefreshMsgNotifyRed) updates it.
 */
public class MsgNotificationAct extends ElneriaActivity implements Observer {
	private static final String[] TITLES = {"消息", "通知"};
	private TabLayout tabLayout;
	private final NotifyFragment notifyFragment = new NotifyFragment();
	private final MessageFragment messageFragment = new MessageFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_message_tab);
		initViews();
		initEvents();
		ConfigDeviceObservable.getInstance().addObserver(this);
	}

	@Override
	protected void initViews() {
		ViewPager pager = (ViewPager) findViewById(R.id.message_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? messageFragment : notifyFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.message_tab);
		tabLayout.setupWithViewPager(pager);
		showRed(0, getIntent().getBooleanExtra("isShowMsgRed", false));
		showRed(1, getIntent().getBooleanExtra("isShowNotifyRed", false));
		pager.setCurrentItem(getIntent().getIntExtra("type", 0) == 1 ? 1 : 0);
	}

	@Override
	protected void initEvents() {
		View readAll = findViewById(R.id.message_read_all);
		readAll.setVisibility(View.VISIBLE);
		readAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyFragment.notifyAllReader();
			}
		});
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showRed(int tab, boolean show) {
		tabLayout.getTabAt(tab).setText(show ? TITLES[tab] + " •" : TITLES[tab]);
	}

	/** Reloads the unread numbers and shows a red dot on each tab that has some. */
	public void requestRedDot() {
		AsyncMessageUtils.getMsgAndNotifyMsgNumber(this, AppUtil.getUserId(this), new MsgNotifyController.RequestDataListener<LoadUnreadNumNewEntity>() {
			@Override
			public void success(LoadUnreadNumNewEntity entity) {
				showRed(0, entity.getAllMessageNum() > 0);
				showRed(1, entity.getAllNoticeNum() > 0);
			}

			@Override
			public void pageFail(String massage) {
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof RefreshMsgNotity) {
			requestRedDot();
			if (((RefreshMsgNotity) data).type == 1) {
				notifyFragment.getNotifyList();
			} else {
				messageFragment.onRefresh();
			}
		} else if (data instanceof RefreshMsgNotifyRed) {
			showRed(((RefreshMsgNotifyRed) data).type, ((RefreshMsgNotifyRed) data).isShow);
		}
	}

	@Override
	protected void onDestroy() {
		ConfigDeviceObservable.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void setTitle() {
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}
}
