/*
 * Shows the phone's contacts in a sectioned, searchable list that marks each one as addable,
 * invitable or already added. onCreate builds the views and starts myThread, which reads the
 * contacts, keeps them in contractBin and uploads their phone numbers. The shared httpHandler then
 * fills the list from contractBin through invitData and asks for the book data of type 1. Typing
 * in the search box runs MyFilter over COUNTRIES, and its results replace the list's adapters. The
 * loading dialog shown in onCreate is dismissed after the upload succeeds or when a request fails.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.contactslistview.BadgeView;
import com.elneria.contactslistview.CharacterParser;
import com.elneria.contactslistview.Cn2Spell;
import com.elneria.contactslistview.CollatorComparator;
import com.elneria.contactslistview.ContactsListAdapter;
import com.elneria.contactslistview.ContactsListView;
import com.elneria.contactslistview.EdittextChangeWatcher;
import com.elneria.contactslistview.Sequence;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.FamilyContactsEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.ElneriaParser;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailListAct extends Activity {

	ContactsListView mListView;
	StandardArrayAdapter arrayAdapter;
	ContactsListAdapter sectionAdapter;
	EditText mSearchContext;
	/**
	 * Sorted, numbered contact entries that back both the list and the search; this stays null
	 * until invitData gets a non-empty list.
	 */
	private ArrayList<Sequence> COUNTRIES;
	List<FamilyContactsEntity> Softpacks = new ArrayList<FamilyContactsEntity>();
	static String[] names = { "小红", "啊long", "妹妹", "甲方", "煞笔", "王二", "弄你", "娿阿斯蒂芬",
			"固定", "吃了", "aaa", "xian", "anim", "xuezhir", "洗红", "何惧", "谢娜", "韩红",
			"沙宝亮", "古巨基", "阿妹", "曾一鸣", "成龙", "王力宏", "王菲", "那英", "李德华", "郑源",
			"白天不亮", "高进", "哈林", "阮今天", "龚琳娜", "苏醒", "陶喆", "沙宝亮", "宋冬野", "宋伟",
			"袁成杰", "戚薇", "齐大友", "齐天大圣", "品冠", "吴克群", "动力火车", "伍佰", "夏先生" };
	/**
	 * Both requests share this handler, and onSuccess branches on the method name in the response,
	 * so the upload reply sends the download request through this same handler.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			String method = re.getMethod();
			// UI calls are posted to a Handler on the main looper, so they run on the main thread
			// whichever thread delivers the failure.
			Handler handler = new Handler(MailListAct.this.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					ElneriaLoading.dismissDialog(MailListAct.this);
					ElneriaToast.showToast(MailListAct.this, "访问网络失败");
				}
			});
		}

		@Override
		public void onFailure(Throwable error, final String content) {
			Handler handler = new Handler(MailListAct.this.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					ElneriaLoading.dismissDialog(MailListAct.this);
					// The failure text itself becomes the toast message.
					ElneriaToast.showToast(MailListAct.this, content);
				}
			});
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals("upload_address_book")) {
				// Contacts read by myThread are shown only once the upload succeeds; an empty
				// contractBin leaves the list without an adapter.
				invitData(contractBin);
				// Clears the app-wide upload flag and stores the first-upload marker through
				// SharedPreferenceUtils before asking for the book data.
				ElneriaApplication.isUploadPhoneNu =false;
				SharedPreferenceUtils.saveIsFirstUpLoadPhoneNb(MailListAct.this);
				RequestEntity request = new RequestEntity("download_book",
						"5.2");
				request.addParam("user_id", app.getCurrentUser().getUser_id());
				request.addParam("type", 1);
				// server_time comes from OperationDB_Friend.selectMaxTime for type 1 and the
				// current user.
				request.addParam(
						"server_time",
						OperationDB_Friend.selectMaxTime(MailListAct.this, 1,
								app.getCurrentUser().getUser_id()));
				HttpUtils.getJson(MailListAct.this, request, httpHandler);
				ElneriaLoading.dismissDialog(MailListAct.this);
			}

			else if (method.equals("download_book")) {
				JSONArray jarray;
				try {
					// Both book_data and server_time must be present; a missing key throws
					// JSONException, which dismisses the dialog and shows the network-failure
					// toast.
					jarray = re.getResp().getJSONArray("book_data");
					long server_time = re.getResp().getLong("server_time");
					ElneriaParser.parserDownLoadPhoneNub(jarray,
							MailListAct.this, server_time, app.getCurrentUser()
									.getUser_id(),1);
				} catch (JSONException e) {
					ElneriaLoading.dismissDialog(MailListAct.this);
					ElneriaToast.showToast(MailListAct.this,"访问网络失败");
					e.printStackTrace();
				}
			}
		}
	};
	ElneriaApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_mail_list__act);
		// invitTitel must run before myThread starts, because it sets app, which the thread reads
		// for the current user.
		invitTitel();
		ElneriaLoading.showLoadingDialog(MailListAct.this);
		new myThread().start();
	}

	public void invitTitel() {
		TextView titel = (TextView) findViewById(R.id.titleMiddleText);
		// The title text is passed in by the caller as the Intent extra "titelNmae".
		titel.setText(getIntent().getStringExtra("titelNmae"));
		titel.setTextColor(Color.parseColor("#53575a"));
		ImageView imBack = (ImageView) findViewById(R.id.titleLeftText);
		imBack.setImageResource(R.drawable.cancel_black);
		mListView = (ContactsListView) this.findViewById(R.id.section_list_view);
		mListView.setFastScrollEnabled(false);
		mListView.setSpinnedShadowEnabled(true);// Show shadow at the top of
												// every partition
		mListView.setDividerHeight(0);

		mSearchContext = (EditText) findViewById(R.id.search_center);
		mSearchContext.addTextChangedListener(new EdittextChangeWatcher(
				mSearchContext, getEditTextBadgeView(mSearchContext),
				new EdittextChangeWatcher.AfterTextChangedListener() {
					@Override
					public void afterTextChanged(Editable sequence) {
						// A new adapter is built only to get a MyFilter; that filter reads the
						// search box itself, and its publishResults puts new adapters on the list.
						StandardArrayAdapter arr = new StandardArrayAdapter(COUNTRIES);
						arr.getFilter().filter(sequence.toString());
					}
				}));
		app = (ElneriaApplication) getApplication();
		
	}

	private List<FamilyContactsEntity> contractBin;
	public void invitData(List<FamilyContactsEntity> Softpacks2) {
		// An empty list changes nothing, so COUNTRIES and the list keep their earlier state.
		if(Softpacks2.size()>0){
		// Sorts the passed list itself with CollatorComparator, then numbers entries from 1: three
		// contacts get the indices 1, 2 and 3 in sorted order.
		Collections.sort(Softpacks2, new CollatorComparator());
		COUNTRIES = new ArrayList<Sequence>();
		for (int i = 0; i < Softpacks2.size(); i++) {
			COUNTRIES.add(new Sequence(i + 1, Softpacks2.get(i).getNickName(),
					Softpacks2.get(i)));
		}
		arrayAdapter = new StandardArrayAdapter(COUNTRIES);
		// ContactsListAdapter wraps arrayAdapter with the inflater to build the sectioned rows.
		sectionAdapter = new ContactsListAdapter(getLayoutInflater(),
				arrayAdapter);
		mListView.setAdapter(sectionAdapter);
		sectionAdapter.notifyDataSetChanged();
	
	}
	}

	protected BadgeView getEditTextBadgeView(View view, int img) {
		BadgeView b = new BadgeView(this, view);
		b.setBackgroundResource(img);
		b.setBadgePosition(7);
		return b;

	}

	protected BadgeView getEditTextBadgeView(View view) {

		// The default badge uses the edit_del_selector drawable.
		return getEditTextBadgeView(view, R.drawable.edit_del_selector);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}

	/**
	 * Android runs performFiltering on a worker thread and publishResults on the UI thread.
	 */
	@SuppressLint("DefaultLocale")
	public class MyFilter extends Filter {
		// 过滤条件取自搜索框的当前内容，过滤结果返回给FilterResults。

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The constraint argument is not read; the query comes from mSearchContext, so the
			// result follows the box's current text.
			CharSequence sequence = mSearchContext.getText().toString();
			CharacterParser characterParser = CharacterParser.getInstance();
			// 创建一个FilterResults对象
			FilterResults result = new FilterResults();

			// 联系人列表尚未加载时没有可过滤的数据
			if (COUNTRIES == null) {
				return result;
			}

			// 如果搜索到的关键字不为空
			if (sequence != null && sequence.toString().length() > 0) {

				// 创建一个集合来保存过滤出来的数据
				ArrayList<Sequence> filt = new ArrayList<Sequence>();

				
				// 保存数据源
				ArrayList<Sequence> Items = new ArrayList<Sequence>();
				// Only the reference is copied, so Items is the same list object as COUNTRIES.
				synchronized (this) {
					// 对数据源赋值
					Items = COUNTRIES;
				}
				// An item matches when its toString contains the query, or when
				// CharacterParser.getSelling of it starts with Cn2Spell.converterToFirstSpell of
				// the query; matches keep their sorted order.
				for (int i = 0; i < Items.size(); i++) {
					// 从数据源中一项一项的取出来
					Sequence item = Items.get(i);
					// 如果该项的名字中含有我们传入的关键字，或拼音以关键字的首字母开头，把他添加到新创建的列表中
					if (item.toString().indexOf(sequence.toString()) != -1 ||
							characterParser.getSelling(item.toString()).startsWith(
									Cn2Spell.converterToFirstSpell(sequence.toString()))) {
						filt.add(item);
					}
				}

				// 过滤以后的数据个数
				result.count = filt.size();
				// 把结果保存到values里面
				result.values = filt;
			} else {
				// An empty query returns the whole COUNTRIES list, which restores the unfiltered
				// view.
				synchronized (this) {
					// 将原数据保存进values里面去
					result.count = COUNTRIES.size();
					result.values = COUNTRIES;
				}
			}

			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// 刷新数据源，显示

			// 获得符合条件的数据项
			@SuppressWarnings("unchecked")
			ArrayList<Sequence> filtered = (ArrayList<Sequence>) results.values;
			// values is null only when COUNTRIES was null, and then the list is left as it is.
			if (filtered == null) {
				return;
			}

			// Each result replaces both adapter fields, so arrayAdapter holds the filtered list
			// afterwards.
			arrayAdapter = new StandardArrayAdapter(filtered);
			
			sectionAdapter = new ContactsListAdapter(getLayoutInflater(),
					arrayAdapter);
			
				mListView.setAdapter(sectionAdapter);
		}
	}

	/** Start defining the adapter making use of the section adapter. **/
	private class StandardArrayAdapter extends BaseAdapter implements Filterable {

		/**
		 * Held by reference, so the adapter shows exactly the list it was given.
		 */
		private final ArrayList<Sequence> items;


		public StandardArrayAdapter(ArrayList<Sequence> args) {
			items = args;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the id 0.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Filter getFilter() {
			// 调用Filterable接口的getFilter方法得到Filter对象，然后调用其filter方法来过滤字符串。

			Filter listfilter = new MyFilter();
			// 扩展了Filter类的对象
			return listfilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated only when no recycled view is offered; a recycled row gets its
			// holder back from the tag.
			if(convertView==null){
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater)
				MailListAct.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adp_mail_list_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.row_title);
				holder.tv_add =(TextView)convertView.findViewById(R.id.tv_add);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Sequence item = items.get(position);
			FamilyContactsEntity contactsModel = item.getBin();
			holder.tv_name.setText(item.getBin().getNickName());
 			// A user id that is neither null, empty nor the text "null" gives the add label and
 			// icon; otherwise the invite label is used, with its span covering characters 0 to 2,
 			// both of its characters.
 			if(contactsModel.getUserID()!=null&&!contactsModel.getUserID().equals("")&&!contactsModel.getUserID().equals("null")){
				holder.tv_add.setTextColor(0xffb8fa00);
				holder.tv_add.setText("添加");
				holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_add, 0, 0, 0);
		}else{
						SpannableStringBuilder builder = new SpannableStringBuilder("邀请");
					ForegroundColorSpan greenSpan = new ForegroundColorSpan(0xff939fc9);
					builder.setSpan(greenSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.tv_add.setText(builder);
							holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_yaoqing, 0, 0, 0);
		}
		// Checked last, so an already-added contact overrides either label above with the
		// three-character already-added text, spanned 0 to 3, and the firend_weixin_true icon.
		if(contactsModel.getIsAlreadMyRole()){
			SpannableStringBuilder builder = new SpannableStringBuilder("已添加");
			ForegroundColorSpan rewSpan2 = new ForegroundColorSpan(0x40ffffff);
			builder.setSpan(rewSpan2, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_add.setText(builder);
			holder.tv_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_weixin_true, 0, 0, 0);
			
		}
			return convertView;
		}

	}

	/**
	 * getView fills only tv_name and tv_add and keeps the holder as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_name,tv_add;
		ImageView iv_add;
		RelativeLayout relativeLayout;
	}

	/**
	 * Reads the contacts off the main thread; the map from ModUtils.getPhoneContacts holds the
	 * phone numbers under "list" and the contact entities under "listBin".
	 */
	private class myThread extends Thread {
		@Override
		public void run() {
			super.run();
			Map<String,Object> mapAll = ModUtils.getPhoneContacts(MailListAct.this,app.getCurrentUser().getUser_id());
			List<String> lists =(List<String>) mapAll.get("list");
			// Kept in a field, because onSuccess shows it after the upload.
			contractBin =(List<FamilyContactsEntity>)mapAll.get("listBin");
			RequestEntity request = new RequestEntity(
					"upload_address_book", "5.2");
			JSONArray ja = new JSONArray();
			// Numbers are copied in list order into the JSON array sent as phone_array.
			for (int i = 0; i < lists.size(); i++) {
				String phone = lists.get(i);
				ja.put(phone);
			}
			request.addParam("user_id", app.getCurrentUser().getUser_id());
			request.addParam("phone_array", ja);
			// The reply goes to httpHandler, which continues the flow from there.
			HttpUtils.getJson(MailListAct.this, request, httpHandler);
		}
	}

}
