/*
 * Lists the phone contacts stored locally under a bold invite header, and returns the tapped
 * contact to the screen that opened this one. onCreate wires the back button and builds an empty
 * adapter inside a RecyclerViewHelp. It then loads the contacts in the background through
 * FriendLocalDataSource, and the callbacks either fill the adapter or show the empty-state text.
 * One click listener serves both the back button and the adapter's row buttons, and each click is
 * reported to the click-tracking aspect.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.activity.friend.data.source.local.FriendLocalDataSource;
import com.elneria.recyclerview.adapter.MailListAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.RecyHelpAttribute;
import com.elneria.widget.recyclerView.RecyclerViewHelp;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通讯录
 * @see ElneriaActivity
 *
 */
public class MailList extends ElneriaActivity{

	private RecyclerViewHelp      recyclerViewHelp;
	private MailListAdapter       mailListAdapter;
	private RecyclerView          recyclerView;
	private FriendLocalDataSource localDataSource;
	private TextView emptyText;
	/**
	 * Styles and fills the header title once the header view exists; the footer hook does nothing.
	 */
	private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

		@Override
		public void createHeaderView(View headerView) {
			TextView title = (TextView) headerView.findViewById(R.id.title);
			ModUtils.setTypeface(MailList.this, title, "bold.otf");
			title.setText(getString(R.string.invite_phone_contact));
		}
		@Override
		public void createFooterView(View FooterView) {
		}
	};
	/**
	 * Shared by the back button, wired in setTitle, and by MailListAdapter, which receives it in
	 * initViews.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		// join point handed to the click tracking aspect
		private JoinPoint.StaticPart onClickJoinPoint;

		{
			// The static part describing onClick is built once per listener and reused for every
			// click's join point.
			Factory factory = new Factory("MailList.java", getClass());
			onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.MailList$3", "android.view.View", "v", "", "void"), 116);
		}

		@Override
		public void onClick(View v) {
			try {
				JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
				try {
					switch (v.getId()) {
					case R.id.title_left:
						finish();
						break;
					case R.id.attention_user_btn:
						// Only a view tagged with a ContactEntity produces a result; an untagged
						// button is ignored and the screen stays open.
						if (v.getTag() != null) {
							ContactEntity contact = (ContactEntity) v.getTag();
							Intent intent = new Intent();
							// Concatenating with "" turns mNum into a String extra whatever its
							// declared type, so the caller reads "phone" as a string.
							intent.putExtra("phone", contact.mNum + "");
							intent.putExtra("name", contact.mName);
							// Result code 1 carries the phone and name extras back to the caller
							// before the screen closes.
							MailList.this.setResult(1, intent);
							finish();
						}
						break;
					}
				} finally {
					// Runs in finally, so the click is tracked even when a branch throws.
					ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
				}
			} catch (Throwable undeclared) {
				// rethrow casts to an unchecked type parameter, so any Throwable, checked or not,
				// leaves onClick as it is without a throws clause.
				throw rethrow(undeclared);
			}
		}

		private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	};

	/**
	 * initViews must run before initData because it creates localDataSource and the adapter that
	 * the background task and its callbacks use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_mail_list);
		setTitle();
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		showLoading();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		emptyText = (TextView) findViewById(R.id.emptyText);
		localDataSource = new FriendLocalDataSource(this);
		// The adapter starts with an empty list and is filled through updateData once the contacts
		// arrive.
		mailListAdapter = new MailListAdapter(this,  new ArrayList<ContactEntity>(), onClickListener);
		RecyHelpAttribute attribtect = new RecyHelpAttribute.Builder()
				.setNeedHeader(true)
				.setRecyclerView(recyclerView)
				.setHeadType(5)
				.setAdapter(mailListAdapter)
				.setCreateHeaderFooterView(createHeaderFooterView)
				.create();
		recyclerViewHelp = new RecyclerViewHelp(this, attribtect);
	}

	@Override
	protected void setTitle(){
		TextView backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
		backImageView.setOnClickListener(onClickListener);
	}
	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		// run reads every contact from local storage, and duUi receives the resulting
		// ContactArrayList. Both duUi and error first dismiss the loading indicator that initViews
		// showed.
		PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(this, true, new ElneriaCallable<ContactArrayList>() {

			@Override
			public ContactArrayList run() {
				return localDataSource.getAllContactsNew();
			}

			@Override
			public void duUi(ContactArrayList list) {
				dissMissLoading();
				// A null result, a null inner list or a size of 0 shows emptyText and leaves the
				// adapter untouched.
				if (list != null && list.list != null && list.size() >0 ) {
					mailListAdapter.updateData(list.list);
				}else {
					emptyText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void error(Exception e) {
				dissMissLoading();
				emptyText.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initController() {
	}

}
