/*
 * Shows milestone entries in a horizontal RecyclerView and opens the milestone share screen for a
 * body-index record. Each row's click handler reads the row position from the view tag and calls
 * getItemMilestone. That method maps the local record id to its server id and body-index entity
 * through OperationDB_BodyIndex, then hands off to getItemMilestoneByServerId. If share content
 * for that server id is cached in SharedPreferences, it opens MilestoneAcivity at once; otherwise
 * it fetches the content, caches the returned array and then opens the screen. The context must be
 * an Activity, because both open paths cast it to override the transition.
 */
package com.elneria.model.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.share.MilestoneAcivity;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.recyclerview.tools.DividerItemDecoration;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneModel {

    Context context;
    /**
     * Local body-index id used by startShare and by every row click. Only the first constructor
     * sets it, so with the dialog constructor it stays 0 and getItemMilestone does nothing.
     */
    private long localId;
    /**
     * Progress dialog shown while the server request runs and dismissed on success and on both
     * failure callbacks. It is null with the first constructor, and then no dialog appears.
     */
    private Dialog dialog;
    /**
     * Created in initfour before the adapter is set, because each MSHolder attaches it in its
     * constructor. Holders built before that would get a null listener.
     */
    private MSonclickListener mSonclickListener;
    /**
     * When it equals 1, row clicks are ignored entirely, including the statistics event.
     */
    private int type;
    /**
     * Must be assigned before initfour or setDivider is called, since both dereference it.
     */
    private RecyclerView recyclerView;
    private View mile_view;
    public MilestoneModel(Context _context,long localId) {
        this.context = _context;
        this.localId = localId;
    }
    public MilestoneModel(Context _context,Dialog _dialog) {
        this.context = _context;
        dialog = _dialog;
    }
    /**
     * Chooses the placeholder shown while the icon loads: emotion 0 gives mile_good, and any other
     * value gives mile_bad.
     */
    private void setPlaceholderImage(SimpleDraweeView _sDraweeView,int emotion){
        GenericDraweeHierarchy hierarchy1 = _sDraweeView.getHierarchy();
        if(emotion==0) {
            hierarchy1.setPlaceholderImage(R.drawable.mile_good);
        }
        else
        {
            hierarchy1.setPlaceholderImage(R.drawable.mile_bad);
        }
    }
    /**
     * Lays the list out with a horizontal LinearLayoutManager and an MSAdapter over the given
     * entries. The listener is created first so the holders the adapter builds get a non-null
     * click handler.
     */
    private void initfour(ArrayList<MileEntity> _ArrayList){
        mSonclickListener = new MSonclickListener();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,LinearLayoutManager.HORIZONTAL);
        itemDecoration.setMargin(ModUtils.dip2px(context,15));
        itemDecoration.setWidth(ModUtils.dip2px(context,0));

        MSAdapter mSAdapter = new MSAdapter(_ArrayList);
        recyclerView.setAdapter(mSAdapter);
    }
    /**
     * Adds a 2dp-wide divider with 15dp margins. RecyclerView keeps every added decoration, so
     * each call stacks another divider.
     */
    public void setDivider(){
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,LinearLayoutManager.HORIZONTAL);
        itemDecoration.setMargin(ModUtils.dip2px(context,15));
        itemDecoration.setWidth(ModUtils.dip2px(context,2));
        recyclerView.addItemDecoration(itemDecoration);
    }
    /**
     * Opens the share screen for position 0 of the record given in the constructor, under the
     * app's current role.
     */
    public void startShare(){
        ElneriaApplication application = AppUtil.getApp(context);
        getItemMilestone(localId,0,application.getCurrentRole().getRole_id(),103);
    }

    /**
     * Row click handler shared by all holders; the row position comes from the tag that
     * refreshView sets.
     */
    public class MSonclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A fast repeated tap returns here, so neither the open nor the statistics event
            // happens.
            if(type==1||ModUtils.isFastDoubleClick()){
                return;
            }

            Object tag = v.getTag();
            // A tag that is not an Integer skips the open but still records the statistics event
            // below.
            if(tag instanceof Integer){
                int _position = (Integer)tag;
                ElneriaApplication application = AppUtil.getApp(context);
                // A null application skips the open, since the current role is read from it.
                if(application!=null) {
                    getItemMilestone(localId, _position, application.getCurrentRole().getRole_id(), 103);
                }
            }

            StatisticsManager.statistics(AppUtil.getApp(context),30400,30416,1,"");
        }
    }

    public class MSAdapter extends RecyclerView.Adapter<MSHolder>
    {
        private final LayoutInflater layoutInflater;
        ArrayList<MileEntity> mArrayList;
        public MSAdapter(ArrayList<MileEntity> _ArrayList) {
            // 设置数据
            mArrayList = _ArrayList;
            this.layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public MSHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.listitem_milestone,parent,false);
            return new MSHolder(view);
        }
        @Override
        public void onBindViewHolder(MSHolder holder, int position) {
            holder.refreshView(mArrayList.get(position),position);
        }
        @Override
        public int getItemCount() {
            return mArrayList.size();
        }
    }
    /**
     * Holder for one row. The click listener is attached once here, while the position tag is
     * refreshed on every bind because holders are reused for different positions.
     */
    public class MSHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView ms_icon;
        private TextView ms_str;
        View itemView;

        public MSHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ms_icon = (SimpleDraweeView)itemView.findViewById(R.id.ms_icon);
            ms_str = (TextView)itemView.findViewById(R.id.ms_str);
            itemView.setOnClickListener(mSonclickListener);
        }
        /**
         * Tags the row with its position and sets the placeholder before the image URI, so the
         * placeholder shows while the image loads.
         */
        public void refreshView(MileEntity _entity,int _position){
            itemView.setTag(_position);
            Uri uri = Uri.parse(_entity.iconUrl);
            setPlaceholderImage(ms_icon,_entity.emotion);
            ms_icon.setImageURI(uri);
            ms_str.setText(_entity.iconStr);
        }
    }
    /**
     * One milestone row: icon URL, label text, and an emotion value that picks the placeholder.
     */
    public class MileEntity{
        public MileEntity(String _iconUrl, String _iconStr,int _emotion)
        {
            iconUrl = _iconUrl;
            iconStr = _iconStr;
            emotion = _emotion;
        }
        public String iconUrl;
        public String iconStr;
        public int emotion;
    }

    /**
     * Translates a local record id into its server id for the given role and also loads the local
     * body-index entity. Nothing happens when _localId is not positive or context is null.
     */
    public void getItemMilestone(long _localId,int _position,long _roleId,int _sourceType) {
        if (_localId > 0 && null != context) {
            long id = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(context, _localId, _roleId);
            getItemMilestoneByServerId(id, _position, true, _roleId, OperationDB_BodyIndex.getBodyIndexByID(context, _localId), _sourceType);
        }
    }
    /**
     * Opens the share screen for a server id, fetching and caching its content first when no cache
     * exists; it does nothing when id is not positive or context is null. The key is
     * "share_milestone" plus the id, so id 57 reads share_milestone57 from the role_share
     * preferences.
     */
    public void getItemMilestoneByServerId(final long id,int _position, final boolean isLocalId,final long _roleId,final BodyIndexEntity bodyIndexEntity,int _sourceType)
    {
        if(id > 0&&null!=context){
            String shareConte= (String)SharedPreferenceUtils.getValue(context,"role_share","share_milestone"+id,String.class);

            // A non-empty cached string skips the network request entirely.
            if(!TextUtils.isEmpty(shareConte)){
                Intent intent = new Intent(context,MilestoneAcivity.class);
                intent.putExtra(ShareAcivity.MILESTONE_SERVERID,id);
                intent.putExtra(ShareAcivity.BODYINDEX_ENTITY,bodyIndexEntity);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }
            else{
                // The request sends the body-index server id, role id and user id as strings.
                RequestEntity requestEntity = new RequestEntity(HttpUtils.GETLANDMARKVIEW, RequestEntity.appver);
                requestEntity.addParam("bodyIndexId", id + "");
                requestEntity.addParam("roleId", _roleId + "");
                requestEntity.addParam("userId", AppUtil.getUserId(context) + "");
                // The dialog is shown only on the network path, and each callback below dismisses
                // it.
                if (null != dialog) {
                    dialog.show();
                }
                HttpUtils.getJavaJson(context, requestEntity, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if(null!=dialog)
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray = response.getJSONArray("resp");
                            ElneriaLog.i("mile", "success:" + jsonArray.toString());
                            if(null!=context){
                                // An empty resp array returns without caching or opening, so the
                                // next call requests again.
                                if(jsonArray.length() == 0)
                                    return;
                                // Cached before opening, so later calls for this id take the
                                // cached path.
                                SharedPreferenceUtils.putValue(context,"role_share","share_milestone"+id,jsonArray.toString());
                                Intent intent = new Intent(context,MilestoneAcivity.class);
                                intent.putExtra(ShareAcivity.MILESTONE_SERVERID,id);
                                intent.putExtra(ShareAcivity.BODYINDEX_ENTITY,bodyIndexEntity);
                                context.startActivity(intent);
                                ((Activity)context).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                            }

                        } catch (JSONException _e) {
                            // A missing or non-array resp lands here; the dialog is already
                            // dismissed and no screen opens.
                            _e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable _throwable, JSONObject _JSONObject) {
                        if(null!=dialog)
                            dialog.dismiss();
                    }
                    @Override
                    public void onFailure(Throwable _throwable, String _string) {
                        if(null!=dialog)
                            dialog.dismiss();
                    }

                });
            }
        }
    }
}
