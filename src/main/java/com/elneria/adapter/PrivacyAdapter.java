/*
 * Lists followed users with a switch per row that toggles a privacy status on the server. Binding
 * maps each entity's measured-data display value to the switch, with 0 meaning on, and records
 * that state in mCheckStates by position. The shared checked listener compares a new state against
 * that record and only on a mismatch calls changePrivacy. changePrivacy posts the request; on
 * success it updates the record, the entity and the row text, and on failure it flips the switch
 * back. Tapping a row opens that user's profile for a result.
 */
package com.elneria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.community.PrivacyEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.List;

public class PrivacyAdapter extends RecyclerView.Adapter{
	private List<PrivacyEntity.ModelBean.RecordListBean> mList;
	private LayoutInflater mInflater;
	private Activity mContext;
	public static class ViewHolder extends  RecyclerView.ViewHolder{
		public TextView attention_user_synopsis_txt;
		public CheckBox switcher;
		public View rootView;
		public SimpleDraweeView attention_user_photo_img;
		public TextView attention_user_name_txt;
		public ConstraintLayout constraintLayout;
		/**
		 * Both listeners are shared by all rows; they reach the row's entity through the tags that
		 * onBindViewHolder sets on the switch and the layout.
		 */
		public ViewHolder(View itemView,CompoundButton.OnCheckedChangeListener listener,View.OnClickListener onClickListener) {
			super(itemView);
			this.rootView=itemView;
			attention_user_photo_img=itemView.findViewById(R.id.attention_user_photo_img);
			attention_user_name_txt=itemView.findViewById(R.id.attention_user_name_txt);
			attention_user_synopsis_txt=itemView.findViewById(R.id.attention_user_synopsis_txt);
			switcher=itemView.findViewById(R.id.switcher);
			constraintLayout = itemView.findViewById(R.id.constraintLayout);
			switcher.setOnCheckedChangeListener(listener);
			constraintLayout.setOnClickListener(onClickListener);
		}
		public void setTag(){
		}
	}
	public SparseBooleanArray mCheckStates=new SparseBooleanArray();
	public PrivacyAdapter(Activity mContext, List<PrivacyEntity.ModelBean.RecordListBean> list) {
		this.mContext=mContext;
		mList=list;
		mInflater=LayoutInflater.from(mContext);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.item_privacy, parent, false);
		return new ViewHolder(itemView,onCheckedChangeListener,onClickListener);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		PrivacyEntity.ModelBean.RecordListBean mEntity = mList.get(position);
		// The entity keeps its own position so the listeners, which only receive the view, can
		// find its entry in mCheckStates.
		mEntity.setPosition(position);
		String headUrl = mEntity.getHeadUrl();
		ModUtils.setHeadImage(headUrl,viewHolder.attention_user_photo_img,mEntity.getSex(),true);
		viewHolder.attention_user_name_txt.setText(mEntity.getUserName());
		viewHolder.switcher.setTag(mEntity);
		viewHolder.constraintLayout.setTag(mEntity);
		boolean isCheck;
		if (mEntity.getMeasuredDataDisplay() == 0) {
			isCheck = true;
			viewHolder.attention_user_synopsis_txt.setText(mContext.getString(R.string.privacy_info14));
		}else {
			isCheck = false;
			viewHolder.attention_user_synopsis_txt.setText(mContext.getString(R.string.privacy_info15));
		}
		mCheckStates.put(mEntity.getPosition(),isCheck);//关键是靠这个布尔值进行保存选择状态的
		// The record is written before setChecked, so the listener sees an equal value during a
		// bind and sends no request.
		viewHolder.switcher.setChecked(isCheck);
	}
	public List<PrivacyEntity.ModelBean.RecordListBean> getData(){
		return mList;
	}
	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}
	public void addData(List<PrivacyEntity.ModelBean.RecordListBean> list) {
		// Appends and redraws every row; mList must not be null here, unlike in getItemCount,
		// which treats null as empty.
		mList.addAll(list);
		notifyDataSetChanged();
	}
	public void setData(List<PrivacyEntity.ModelBean.RecordListBean> list) {
		mList = list;
		notifyDataSetChanged();
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.constraintLayout:
					PrivacyEntity.ModelBean.RecordListBean mEntity = (PrivacyEntity.ModelBean.RecordListBean) v.getTag();
					SuperPropertiesUtils.staticsGotoProfile("隐私列表", 0, "");
					Intent intent = new Intent();
					intent.setClass(mContext, ProfileTabActivity.class);
					// The id is cast to long so the extra is stored as a long, and the profile is
					// started with request code 3, whose result returns to the hosting activity.
					intent.putExtra("userId",(long)mEntity.getUserId());
					mContext.startActivityForResult(intent,3);
					break;
				default:
					break;
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			PrivacyEntity.ModelBean.RecordListBean mEntity= (PrivacyEntity.ModelBean.RecordListBean) buttonView.getTag();
			//判断初始状态，判断点击状态
			if(mCheckStates.get(mEntity.getPosition())!=isChecked){
				// A mismatch means the user flipped the switch; a programmatic setChecked to the
				// recorded value, as in a bind or the error rollback, does not reach this call.
				changePrivacy(mEntity,buttonView,isChecked);
			}
		}
	};
	/**
	 * The switch is sent as status 0 when on and 1 when off, the same encoding stored into the
	 * entity on success. synchronized covers only building and submitting the request, not the
	 * later callbacks.
	 */
	private synchronized void changePrivacy(final PrivacyEntity.ModelBean.RecordListBean recordListBean, final CompoundButton buttonView, final boolean isChecked) {
		RequestEntity requestEntity = new RequestEntity("follow/updateFollowPrivacyStatus",null);
		requestEntity.addParam("followUserId",recordListBean.getUserId());
		requestEntity.addParam("status",isChecked ? 0 : 1);
		requestEntity.setHttpType("getCommunity");
		// backResponse returns null, so nothing from the response body is used; duUi applies
		// isChecked on its own.
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,requestEntity,true, new HttpCallable() {
			@Override
			public Object backResponse(ResponseEntity responseEntity) {
				return null;
			}
			@Override
			public void duUi(Object result) {
				SuperPropertiesUtils.staticsPrivacySwitch(isChecked);
				mCheckStates.put(recordListBean.getPosition(),isChecked);
				recordListBean.setMeasuredDataDisplay(isChecked ? 0 : 1);
				// The synopsis text view is looked up under the switch's parent view.
				View view = (View) buttonView.getParent();
				TextView onLinesTextView = view.findViewById(R.id.attention_user_synopsis_txt);
				refreshText(onLinesTextView,recordListBean.getMeasuredDataDisplay());
			}
			@Override
			public void onError(ElneriaError elneriaError) {
				// Flipping back fires the checked listener with !isChecked, which equals the
				// unchanged record, so no second request is sent; the text is then redrawn from
				// the unchanged entity value.
				buttonView.setChecked(!isChecked);
				ElneriaToast.showBlackToast(mContext, elneriaError.getException().getMessage());
				View view = (View) buttonView.getParent();
				TextView onLinesTextView = view.findViewById(R.id.attention_user_synopsis_txt);
				refreshText(onLinesTextView,recordListBean.getMeasuredDataDisplay());
			}
		});
	}
	private void refreshText(TextView onLinesTextView, int recordListBeans) {
		// 0 shows privacy_info14 and any other value shows privacy_info15, the same mapping used
		// in onBindViewHolder.
		if (recordListBeans == 0) {
			onLinesTextView.setText(mContext.getString(R.string.privacy_info14));
		}else {
			onLinesTextView.setText(mContext.getString(R.string.privacy_info15));
		}
	}
}
