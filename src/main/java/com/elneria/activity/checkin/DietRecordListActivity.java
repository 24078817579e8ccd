/*
 * Lists the current user's diet records and opens a course screen when one is tapped. Each
 * onResume shows a loading indicator and sends a "diet/list" request. backResponse turns every
 * JSON object in the response array into a DietRecordEntity. duUi then hides the loading indicator
 * and hands the result to refreshView. The activity and the adapter share one list instance:
 * refreshView changes it in place and notifies the adapter, so the adapter never needs a new list.
 */
package com.elneria.activity.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.dietary_lesson.bean.DietStatusBean;
import com.elneria.dietary_lesson.ui.DietCourseActivity;
import com.elneria.model.diet.DietRecordEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class DietRecordListActivity  extends BackBaseActivity implements View.OnClickListener {
	private ElneriaApplication app;
	private RecyclerView        recyclerView;
	private DietRecordAdapter   adapter;
	private LinearLayout        no_record_layout;
	/**
	 * The adapter is given this exact instance in initViews, so the list is cleared and refilled
	 * in place and never reassigned.
	 */
	private ArrayList<DietRecordEntity>  dietList=new ArrayList<DietRecordEntity>();
	private TextView title_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_diet_record_list);
		app = AppUtil.getApp(this);
		initData();
		initViews();
		setTitle();
		initEvents();
		initController();
	}
	
	@Override
		protected void initData() {
			
		}
		
	@Override
		protected void initEvents() {
			
		}
		
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void initController() {
		
	}
	
	@Override
	protected void initViews() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		no_record_layout = (LinearLayout) findViewById(R.id.no_record_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// canScrollVertically returns false, so the RecyclerView itself never scrolls vertically
		// and shows its rows as laid out.
		recyclerView.setLayoutManager(new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new DietRecordAdapter(this, dietList);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new DietRecordAdapter.DeviceItemClickListener() {
			@Override
			public void onclick(DietRecordEntity entity) {
				// Only the record's id and status are passed on, along with a "source" extra of 2,
				// so the course screen gets nothing else from this row.
				DietStatusBean dietStatusBean=new DietStatusBean();
				dietStatusBean.setDietId(entity.getDietId());
				dietStatusBean.setDietStatus(entity.getDietStatus());
				Intent  i=new Intent();
				i.putExtra("dietStatusBean", dietStatusBean);
				i.putExtra("source", 2);
				i.setClass(DietRecordListActivity.this, DietCourseActivity.class);
				startActivity(i);
			}

		});
	}
	
	/**
	 * 获取饮食记录列表
	 */
	private void getDietRecordList() {
		// Each call builds a new request from the application's current user id and main role id,
		// so the request always reflects whoever is logged in now.
		RequestEntity requestEntity = new RequestEntity("diet/list", null);
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("roleId", app.getMainRoleId());
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity,
				true, new HttpCallable<ArrayList<DietRecordEntity>>() {
			@Override
			public ArrayList<DietRecordEntity> backResponse(ResponseEntity responseEntity)
					throws JSONException {
				ArrayList<DietRecordEntity> diet_imageList=new ArrayList<DietRecordEntity>();
				// A response array of n objects becomes n entities in the same order. An empty
				// array gives an empty list, which refreshView turns into the empty-state layout.
				for (int i = 0; i < responseEntity.getResps().length(); i++) {
					DietRecordEntity bean=JSON.parseObject(responseEntity.getResps().getJSONObject(
							i).toString(), new TypeReference<DietRecordEntity>() {
					});
					diet_imageList.add(bean);
				}
				return diet_imageList;
			}

			@Override
			public void onError(ElneriaError e) {
				ElneriaLog.i("lipeng", "lipeng");
			}

			@Override
			public void duUi(ArrayList<DietRecordEntity> diet_imageList) {
				dissMissLoading();
				// A null result skips refreshView, so the list and its visibility keep whatever
				// state they had.
				if (diet_imageList!=null) {
					refreshView(diet_imageList);
				}
			}
		});
	
	}
	
	private void refreshView(ArrayList<DietRecordEntity> DiedList) {
		// The old size is read before clear so that the removal range covers every old row. For
		// example, 3 old and 5 new records give removed(0, 3) followed by inserted(0, 5).
		if(DiedList != null && DiedList.size() > 0){
			recyclerView.setVisibility(View.VISIBLE);	
			no_record_layout.setVisibility(View.GONE);
			int size=dietList.size();
			adapter.notifyItemRangeRemoved(0, size);
			dietList.clear();
			dietList.addAll(DiedList);
			adapter.notifyItemRangeInserted(0, dietList.size());
		}else{
			// In the empty case only the visibility changes, and the old entries stay in dietList
			// behind the hidden list.
			recyclerView.setVisibility(View.GONE);	
			no_record_layout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume, coming back from the course screen fetches the list
		// again.
		showLoading();
		getDietRecordList();
		
	}
	
	/**
	 * The adapter reads the activity's list by reference, so it always reflects refreshView's
	 * in-place changes.
	 */
	static class DietRecordAdapter  extends RecyclerView.Adapter<ViewHolder>{
		
		private LayoutInflater inflater;
		private Context mContext;
		private ArrayList<DietRecordEntity> data;
		interface DeviceItemClickListener {
			void onclick(DietRecordEntity entity);
		}
		
		private DeviceItemClickListener mDeviceItemClickListener;

		public void setOnItemClickListener(DeviceItemClickListener mDeviceItemClickListener) {
			this.mDeviceItemClickListener = mDeviceItemClickListener;
		}

		public DietRecordAdapter(Context context, ArrayList<DietRecordEntity> data){
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.data = data;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(inflater.inflate(R.layout.diet_list_item, parent,
					false));
		}
		
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final  DietRecordEntity  bean=data.get(position);
			ModUtils.setTypeface(mContext, holder.dietText, "regular.otf");
			// Status 0 shows a fixed string. Any other status formats the begin and end times,
			// scaled by 1000L in long arithmetic so an int timestamp cannot overflow.
			if (bean.getDietStatus()==0) {
				holder.dietText.setText(mContext.getString(R.string.diet_info3));
			}else {
				holder.dietText.setText(DateUtils.getDietBeginAndEndTime(bean.getBeginTime()*1000L, bean.getEndTime()*1000L));
			}
			// Each bind sets a new listener that captures this position's bean, so a recycled row
			// always reports the entity it currently shows.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Until setOnItemClickListener is called, taps on rows are ignored.
						if (mDeviceItemClickListener != null) {
							mDeviceItemClickListener.onclick(bean);
						}
					}
				});
		}
		
		@Override
		public int getItemCount() {
			// A null list reports zero rows instead of throwing.
			if (data!=null) {
				return data.size();
			}
			
			return 0;
		}
		
	}

	static class ViewHolder extends RecyclerView.ViewHolder{
		public TextView dietText;
		
		public ViewHolder(View itemView) {
			super(itemView);
			dietText = (TextView) itemView.findViewById(R.id.diet_text);
		}
	}
}
