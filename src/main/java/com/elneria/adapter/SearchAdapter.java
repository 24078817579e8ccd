/*
 * Shows user search results in a RecyclerView, and each row can open that user's profile or send a
 * follow request. onBindViewHolder fills a row from the record at its position and wires two click
 * paths. The row itself starts ProfileTabActivity. The relationship button calls following, which
 * sends the request through CommunityApi; on success the returned relationship goes to
 * refreshTextView or straight onto the record. The list given to the constructor is shared by
 * reference: addData appends to it, getData returns it, and the records carry relationship changes
 * made after a request. Each button's tag holds its bound position, so the asynchronous callback
 * can check which record the button currently shows.
 */
package com.elneria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.community.api.CommunityApi;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.community.SearchModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 搜索结果列表适配器
 */
public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * Created once from the activity and reused by every onCreateViewHolder call.
     */
    private LayoutInflater mInflater;
    /**
     * Kept as an Activity rather than a plain Context because row clicks call
     * startActivityForResult on it.
     */
    private Activity mContext;
    /**
     * Shared with the caller. getItemCount treats null as empty, but binding and addData read it
     * directly.
     */
    private List<SearchModel.ModelBean.RecordListBean> mList;
    /**
     * Looked up once; following reads the current user id from it for each follow request.
     */
    private ElneriaApplication app;
    public SearchAdapter(Activity context, List<SearchModel.ModelBean.RecordListBean> data) {
        this.mContext = context;
        this.mList = data;
        mInflater = LayoutInflater.from(context);
        app = AppUtil.getApp(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout params resolve against it.
        View view = mInflater.inflate(R.layout.item_search, parent, false);
        AttentionPersonViewHolder viewHolder = new AttentionPersonViewHolder(mContext,view);

        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        AttentionPersonViewHolder viewHolder = (AttentionPersonViewHolder) holder;
        // Final so the click listeners created below can capture this record.
        final SearchModel.ModelBean.RecordListBean followerEntity = mList.get(position);

        ModUtils.setHeadImage(followerEntity.getHeadUrl(), viewHolder.attention_user_photo_img, followerEntity.getSex(), true);
        if (TextUtils.isEmpty(followerEntity.getName())) {
            viewHolder.attention_user_name_txt.setText(followerEntity.getName());
        } else {
            viewHolder.attention_user_name_txt.setText(followerEntity.getName());
        }
        // An empty synopsis shows the empty_dynamic string instead, so the line is never blank.
        viewHolder.attention_user_synopsis_txt.setText(followerEntity.getSynopsis().equals("")?mContext.getString(R.string.empty_dynamic):followerEntity.getSynopsis());
        // Only userType 1 shows the talent badge. Hiding it in every other case also clears a
        // badge left on a recycled row.
        if(followerEntity.getUserType() == 1){
            viewHolder.attention_talent_img.setVisibility(View.VISIBLE);
        }else{
            viewHolder.attention_talent_img.setVisibility(View.GONE);
        }
/**根据不同的关系显示不同的按钮文案*/
        viewHolder.attention_user_btn.setTag(position);
        //0-陌生人，1-已关注，2-互相关注，3-自己，4-未关注
        switch (followerEntity.getRelationship()) {
            // Codes 0 and 4 both show the filled attention button. following only sends a request
            // when the button text equals the attention string, so only rows bound in these two
            // states can follow.
            case 0:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                viewHolder.attention_user_btn.setText(R.string.attention);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        following(v, followerEntity.getId(), followerEntity);
                    }
                });
                viewHolder.attention_user_btn.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                // Resource 0 removes the filled shape, which a recycled button may still carry
                // from a case 0 or 4 bind.
                viewHolder.attention_user_btn.setBackgroundResource(0);
                viewHolder.attention_user_btn.setText(R.string.followed);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        following(v, followerEntity.getId(), followerEntity);
                    }
                });
                viewHolder.attention_user_btn.setTextColor(Color.parseColor("#A3A3A3"));
                break;
            case 2:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(0);
                viewHolder.attention_user_btn.setText(R.string.mutual_concern);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        following(v, followerEntity.getId(), followerEntity);
                    }
                });
                viewHolder.attention_user_btn.setTextColor(Color.parseColor("#A3A3A3"));
                break;
            case 3:
                // Case 3 only hides the button and leaves its text, colour and listener from any
                // earlier bind. Codes outside 0–4 change nothing, so the recycled button keeps its
                // previous state.
                viewHolder.attention_user_btn.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.attention_user_btn.setVisibility(View.VISIBLE);
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                viewHolder.attention_user_btn.setText(R.string.attention);
                viewHolder.attention_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        following(v, followerEntity.getId(), followerEntity);
                    }
                });
                viewHolder.attention_user_btn.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
/**点击条目进入个人主页*/
        holder.itemView.setTag(position);
        // The position is read back from the tag set above. It is passed under the key "postion"
        // together with userId as a long, so the screen started with request code 1 can identify
        // the row in its result.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperPropertiesUtils.staticsGotoProfile("搜索列表",0,"");
                Intent inte = new Intent(mContext, ProfileTabActivity.class);
                inte.putExtra("userId",(long) followerEntity.getId());
                inte.putExtra("postion",((Integer) v.getTag()).intValue());
                mContext.startActivityForResult(inte,1);
            }
        });
        // Sex 0 selects search_list_nv; any other value selects search_list_nan.
        if(followerEntity.getSex() == 0){
            viewHolder.attention_measure_data_img.setImageResource(R.drawable.search_list_nv);
        }else{
            viewHolder.attention_measure_data_img.setImageResource(R.drawable.search_list_nan);
        }
    }
    /**
     * 关注按钮处理
     *
     * @param v
     */
    private void following(View v, long id, SearchModel.ModelBean.RecordListBean followerEntity) {
        // The clicked view is the attention button. It is kept final so the asynchronous callback
        // can restyle it.
        final TextView textView = (TextView) v;
        if (textView == null) {
            return;
        }
        // Buttons showing the followed or mutual concern text do nothing when clicked; the
        // comparison is against the currently displayed string.
        if (textView.getText().equals(mContext.getString(R.string.attention))) {
            CommunityApi.addAttention(mContext, app.getUserId_2(), id, new ElneriaCallBack() {
                @Override
                public void onErrorMessage(Call call, Exception error, ResponseEntity response, int requestCode) {
                    // The toast prefers the server message and falls back to the exception's
                    // message when the response or its message is null.
                    ElneriaToast.showBlackToast(mContext, (response == null || response.getMessage() == null) ? error.getMessage() : response.getMessage());
                }
                @Override
                public void onResponseSuccess(ResponseEntity response, int requestCode) {
                    // A response without a relationship field changes neither the record nor the
                    // button.
                    if (response.getResp().has("relationship")) {
                        // Defaults to 1, so if reading the value throws JSONException, the record
                        // and button are treated as followed.
                        int relationship = 1;
                        try {
                            relationship = response.getResp().getInt("relationship");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The button is touched only while it is still bound to this entity's row.
                        Object tag = textView.getTag();
                        // Buttons are reused across rows, so both the tag and an identity check on
                        // the record are needed. Example: the user taps row 3, then scrolls until
                        // that button is rebound to row 12. The tag 12 maps to a different record,
                        // so only row 3's record is updated, and row 3 shows it when it is next
                        // bound.
                        if (tag instanceof Integer && (Integer) tag < mList.size() && mList.get((Integer) tag) == followerEntity) {
                            refreshTextView(followerEntity, relationship, textView);
                        } else {
                            // Only the record is updated, and the button is left to whatever
                            // record it now shows.
                            followerEntity.setRelationship(relationship);
                        }

                    }
                }
            });
        }
    }
    /**
     * 根据服务器返回刷新页面信息
     * @param followerEntity
     * @param relationship
     * @param textView
     */
    private void refreshTextView(SearchModel.ModelBean.RecordListBean followerEntity, int relationship, TextView textView) {
        // Stored on the record first, so a later rebind of this row shows the same state as the
        // button.
        followerEntity.setRelationship(relationship);
        // Only codes 0, 1 and 2 restyle the button. Codes 3 and 4 are stored on the record, but
        // the button keeps its look until the row is rebound.
        switch (relationship) {
            case 0:
                textView.setText(mContext.getString(R.string.attention));
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setBackgroundResource(R.drawable.button_attention_bg_shape);
                break;
            case 1:
                textView.setText(mContext.getString(R.string.followed));
                textView.setTextColor(Color.parseColor("#A3A3A3"));
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 2:
                textView.setText(mContext.getString(R.string.mutual_concern));
                textView.setTextColor(Color.parseColor("#A3A3A3"));
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
        }
    }
    /**
     * Returns the live list itself, so changes made through it appear only after a notify call on
     * the adapter.
     */
    public List<SearchModel.ModelBean.RecordListBean> getData() {
        return mList;
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }
    /**
     * Child views are looked up and typefaces set once per holder, so binding only fills in data.
     */
    public static class AttentionPersonViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView attention_user_photo_img;
        TextView attention_user_name_txt;
        ImageView attention_measure_data_img;
        TextView attention_user_synopsis_txt;
        ImageView attention_talent_img;
        Button attention_user_btn;
        View rootView;

        public AttentionPersonViewHolder(Context mContext, View v) {
            super(v);
            rootView = v;
            attention_user_photo_img = (SimpleDraweeView) v.findViewById(R.id.attention_user_photo_img);
            attention_user_name_txt = (TextView) v.findViewById(R.id.attention_user_name_txt);
            attention_measure_data_img = (ImageView) v.findViewById(R.id.attention_measure_data_img);
            attention_user_synopsis_txt = (TextView) v.findViewById(R.id.attention_user_synopsis_txt);
            attention_talent_img = (ImageView) v.findViewById(R.id.attention_talent_img);
            attention_user_btn = (Button) v.findViewById(R.id.attention_user_btn);

            // Weight argument 1 is used for the name and button, and 2 for the synopsis.
            attention_user_name_txt.setTypeface(TextUtils.getTypeFaceBlod(mContext, 1));
            attention_user_synopsis_txt.setTypeface(TextUtils.getTypeFaceBlod(mContext, 2));
            attention_user_btn.setTypeface(TextUtils.getTypeFaceBlod(mContext, 1));

        }
    }
    /**
     * Listener contract where each callback receives a profile id and the row position.
     */
    public interface OnItemClickListener {
        void onItemClickListener(long profileId, int position);
        void onAddClickBtn(long profileId, int position);
        void onDelClickBtn(long profileId, int position);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * The list must be non-null, since addAll is called on it directly. Every row is rebound, not
     * only the new ones.
     */
    public void addData(List<SearchModel.ModelBean.RecordListBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
