package com.elneria.activity.common;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.dietary_lesson.bean.DietMsgCount;
import com.elneria.fragment.fat_burning.CoachReviewFragment;
import com.elneria.fragment.fat_burning.CommentFragment;
import com.elneria.fragment.fat_burning.PraiseFragment;
import com.elneria.fragment.fat_burning.SystemMessageFragment;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.AppUtil;
import com.elneria.widget.fatBurning.CommonRedPointEntity;
import com.elneria.widget.fatBurning.MessageController;
import com.google.android.material.tabs.TabLayout;

/**
 * The camp or diet-course message list: one tab per message type (0 coach review, 1 comment, 2 praise,
 * 3 system; the diet course, "fromKey" DietaryLessons, has no system tab), each tab titled with its
 * unread count. Extras: "campId", "fromKey", "dietStatus".
 */
public class MessageAct extends ElneriaActivity {
	private static final String[] TITLES = {"评价", "评论", "获赞", "系统消息"};
	private final int[] counts = new int[4];
	private TabLayout tabLayout;
	private int campId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_message_tab);
		campId = getIntent().getIntExtra("campId", 0);
		initViews();
	}

	@Override
	protected void initViews() {
		String fromKey = getIntent().getStringExtra("fromKey");
		final Bundle args = new Bundle();
		args.putString("fromKey", fromKey == null ? "" : fromKey);
		args.putInt("dietStatus", getIntent().getIntExtra("dietStatus", 0));
		final Fragment[] fragments = "DietaryLessons".equals(fromKey)
				? new Fragment[]{new CoachReviewFragment(), new CommentFragment(), new PraiseFragment()}
				: new Fragment[]{new CoachReviewFragment(), new CommentFragment(), new PraiseFragment(), new SystemMessageFragment()};
		for (Fragment fragment : fragments) {
			fragment.setArguments(args);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.message_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.message_tab);
		tabLayout.setupWithViewPager(pager);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public int getCampId() {
		return campId;
	}

	/** One message of this type was read. */
	public void reduceCount(int type) {
		showCount(type, counts[type] - 1);
	}

	/** Unread counts of the camp messages (campMessage/getMessageCount). */
	public void getMessageCount() {
		RequestEntity entity = new RequestEntity(HttpUtils.CAMPMESSAGEGETMESSAGECOUNT, null);
		entity.addParam("roleId", AppUtil.getApp(this).getRoleId());
		entity.addParam("campId", campId);
		entity.setHttpType("getFatBurningCamp");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<CommonRedPointEntity>() {
			@Override
			public CommonRedPointEntity backResponse(ResponseEntity response) {
				return JSON.parseObject(response.getResp().toString(), CommonRedPointEntity.class);
			}

			@Override
			public void duUi(CommonRedPointEntity count) {
				showCount(0, count.getCoachMsgCount());
				showCount(1, count.getCommentMsgCount());
				showCount(2, count.getPraiseMsgCount());
				showCount(3, count.getSysMsgCount());
			}

			@Override
			public void onError(ElneriaError error) {
			}
		});
	}

	/** Unread counts of the diet-course messages. */
	public void getDietMsgCount() {
		MessageController.getUnreadNums(this, new BackResultInterface<DietMsgCount, ElneriaError>() {
			@Override
			public void result(DietMsgCount count) {
				showCount(0, count.getEvaluateCount());
				showCount(1, count.getCommentCount());
				showCount(2, count.getPraiseCount());
			}
		});
	}

	/** The diet messages of this type were shown: marks them read. */
	public void dietMsgReaderByType(final int type) {
		MessageController.dietMsgUpdateReadStatus(this, type, new BackResultInterface<String, String>() {
			@Override
			public void result(String result) {
				showCount(type, 0);
			}
		});
	}

	private void showCount(int type, int count) {
		counts[type] = Math.max(count, 0);
		TabLayout.Tab tab = tabLayout.getTabAt(type);
		if (tab != null) {
			tab.setText(counts[type] > 0 ? TITLES[type] + " " + counts[type] : TITLES[type]);
		}
	}

	@Override
	protected void setTitle() {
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
