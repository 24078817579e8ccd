/*
 * Shows the user's notification groups in a pull-to-refresh list, merging locally stored groups
 * with the latest ones from the server. Loading is driven by messages: MsgNotifyController posts
 * its results to MyHandler, which calls back into the fragment, and getNotifyList queues a delayed
 * message that starts the server request. Locally stored groups arrive first via handlerLocalData,
 * which fills the list and then triggers the server fetch. refreshList merges the server groups
 * over the local ones by type, sorts them newest first and hands them to the adapter. Tapping a
 * group opens its details and marks it read locally, in the database and on the server.
 */
package com.elneria.activity.messages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.device.ConfigDeviceObservable;
import com.elneria.adapter.NotifyListAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.BaseController;
import com.elneria.controller.MsgNotifyController;
import com.elneria.db.OperationDB_Msg_Notity;
import com.elneria.model.msgnotify.AppNotify;
import com.elneria.model.msgnotify.NotifyDetail;
import com.elneria.model.msgnotify.RefreshMsgNotifyRed;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyFragment extends ElneriaFragment implements NotifyListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ScreenAutoTracker {
    private View rootView;
    private RecyclerView recyclerView;
    private NotifyListAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ElneriaApplication app;
    private MyHandler handler;
    private BaseController controller;
    /**
     * Backing list for the adapter after a merge; jointData clears and rebuilds it from
     * localSparse, so its order is only meaningful after the sort in refreshList.
     */
    private List<AppNotify> notifyList;
    /**
     * Keyed by AppNotify.type, so it holds at most one group per type, and a later entry of the
     * same type replaces the earlier one.
     */
    private SparseArray<AppNotify> localSparse;//本地消息提醒的数据
    private SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i(NotifyFragment.class.getSimpleName(), "NotifyFragment OnCreate");
        app = AppUtil.getApp(getContext());
        handler = new MyHandler(this);
        controller = new MsgNotifyController(getContext(), handler);
        notifyList = new ArrayList<>();
        localSparse = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ElneriaLog.i(NotifyFragment.class.getSimpleName(), "NotifyFragment onCreateView");
        // The inflated view is kept across view recreations, so the list and its state survive
        // when the fragment's view is destroyed and rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notify, container, false);
        }
        // A view can have only one parent, so a reused rootView must be detached from its old
        // container before it is returned, or adding it again would throw.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if(viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i(NotifyFragment.class.getSimpleName(), "NotifyFragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        swipeLayout.setDistanceToTriggerSync(100);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        emptyText = (TextView) view.findViewById(R.id.empty_info_text);
        ModUtils.setTypeface(view.getContext(), emptyText, "regular.otf");
        initRecyclerViewConfig(view);
        // The adapter starts with no data and is filled later through updateDataSource, from
        // either the local or the server path.
        adapter = new NotifyListAdapter(view.getContext(), null);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        initEvents();
        initData();
    }

    @Override
    public void onRefresh() {
        getNotifyList();
    }

    @Override
    public void onItemClick(int position, String title, List<NotifyDetail> list, String imgurl) {
            Intent intent = new Intent(getContext(), NotifyDetailsAct.class);
            intent.putExtra("title", title);
            intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
            intent.putExtra("imagUrl", imgurl);
            startActivity(intent);
        handlerNotifyItemRead(position);
        StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(), 160000, 160004, 1,"");
    }

    private void initData() {
        if (controller != null) {
            getNotifyList();
        }
    }

    private void handlerNotifyItemRead(int position) {
        //清除该条目的未读数
        AppNotify notify = adapter.getDataByPosition(position);
        notify.count = 0;
        adapter.notifyItemChanged(position);
        //设置本地数据的状态
        OperationDB_Msg_Notity.updateNotifyStatus(getContext(), notify.list, notify.count);
        //提交给服务器
        if (controller != null) {
            ((MsgNotifyController) controller).updateNotifyStatus(app.getUser_id(), notify.type);
        }
        // Broadcasts a RefreshMsgNotifyRed event so any ConfigDeviceObservable observers can
        // update after the read change.
        ConfigDeviceObservable.getInstance().notifyDataChange(new RefreshMsgNotifyRed(1, false));
    }

    private void initRecyclerViewConfig(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearDividerItemDecoration decoration = new LinearDividerItemDecoration(getContext(), 0);
        decoration.setColor(getResources().getColor(R.color.setting_item_line_color));
        decoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        // Because rootView and its RecyclerView are reused, this method can run again on the same
        // list; the check stops a second divider from being stacked on top of the first.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setHasFixedSize(true);
    }


    private void initEvents() {
        swipeLayout.setOnRefreshListener(this);
    }

    /**
     * 显示刷新状态并延迟请求通知列表
     */
    public void getNotifyList() {
        if (controller != null) {
            // Posting to the layout's queue makes the spinner start after the layout has been
            // attached and laid out.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
            // Message 100 reaches MyHandler 500 ms later and calls request(); each call queues its
            // own message, so several calls in a row send several requests.
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessageDelayed(msg, 500);
        }
    }


    private void request() {
        ((MsgNotifyController) controller).getNotifyList(app.getUser_id(), 0);
    }

    @SuppressWarnings("unchecked")
    private void handlerLocalData(Bundle data) {
        // The controller puts the stored groups into the bundle under "data" as a serializable
        // List<AppNotify>.
        List<AppNotify> tempList = (List<AppNotify>) data.getSerializable("data");
        notifyList.addAll(tempList);
        // The stored groups are appended and indexed by type so that a later server result can be
        // merged over them in jointData.
        if (notifyList.size() > 0) {
            packageData(notifyList);
            adapter.updateDataSource(tempList);
        }
        // The stored data is only a first view; the server list is always fetched afterwards.
        getNotifyList();
    }

    private void packageData(List<AppNotify> tempList) {
        for (AppNotify notify : tempList) {
            localSparse.put(notify.type, notify);
        }
    }


    /**
     * Handles both the success and failure messages; with no server groups, the current list stays
     * as it is and the empty view appears only when nothing local was shown.
     */
    private void refreshList(Bundle data) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setRefreshing(false);
        SparseArray<AppNotify> notifySparseArray = data.getSparseParcelableArray("data");
        if (notifySparseArray == null || notifySparseArray.size() == 0) {//如果为空数据
            if (notifyList.size() == 0) {//如果本地也没有数据让显示没有数据
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.notity_empty2));
                recyclerView.setVisibility(View.GONE);
            }
        } else {//如果不为空数据
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            int size = notifySparseArray.size();
            // When nothing is shown yet, the server result is taken as is; otherwise it is merged
            // over the existing groups by type.
            boolean deleteOld = notifyList.size() == 0;
            jointData(deleteOld, notifySparseArray);
            // The list is rebuilt from a SparseArray in type-key order, so it must be sorted by
            // time before it is shown.
            Collections.sort(notifyList, Analysis_DESC_WEIGHT);
            adapter.updateDataSource(notifyList);
        }
        ((MsgNotifyController) controller).clearData();
    }

    /**
     * Example: localSparse {1:A, 3:B} and server {3:C, 5:D} give {1:A, 3:C, 5:D}; the server group
     * wins for type 3, local-only type 1 stays, and notifyList becomes [A, C, D] before sorting.
     */
    private void jointData(boolean deleteOld, SparseArray<AppNotify> notifySparseArray) {//是否需要删除以前的数据
        int size = notifySparseArray.size();
        for (int index = 0; index < size; index++) {
            int type = notifySparseArray.keyAt(index);
            AppNotify server = notifySparseArray.get(type);
            AppNotify local = localSparse.get(type);
            if (!deleteOld) {//不删除以前的数据
                if (local != null)//两者都有数据
                {
                    localSparse.put(type, server);
                } else { //本地没有该类型的数据
                    localSparse.put(type, server);
                }
            } else { //直接将本地的修改为服务器的
                localSparse.put(type, server);
            }
        }
        notifyList.clear();
        int localSize = localSparse.size();
        for (int index = 0; index < localSize; index++) {
            int type = localSparse.keyAt(index);
            AppNotify notify = localSparse.get(type);
            notifyList.add(notify);
        }
    }

    @Override
    public void onDestroyView() {
        ElneriaLog.i(NotifyFragment.class.getSimpleName(), "NotifyFragment onDestroyView");
        super.onDestroyView();
        ((MsgNotifyController) controller).setIsSend(false);
        ((MsgNotifyController) controller).clearMessage();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("$title", "Me_通知");
        return object;
    }

    public void notifyAllReader(){
        showLoading();
        ((MsgNotifyController) controller).updateMsgStatus(getFinalActivity(), MessageFragment.class.getName(), 0, 0, 1, new BackResultInterface<String, String>() {
            @Override
            public void result(String var) {
                dissMissLoading();
                onRefresh();
                ((MsgNotificationAct)getFinalActivity()).requestRedDot();
            }

            @Override
            public void error(String var) {
                dissMissLoading();
            }
        });

    }

    static class MyHandler extends Handler {
        WeakReference<NotifyFragment> reference;

        MyHandler(NotifyFragment fragment) {
            // A weak reference stops delayed or late controller messages from keeping a closed
            // fragment in memory.
            reference = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is gone or detached from its context are
            // dropped.
            if (reference != null && reference.get() != null && reference.get().getContext() != null) {
                switch (msg.what) {
                    case 100:
                        reference.get().request();
                        break;
                    case MsgNotifyController.CODE_NOTIFY_LIST:
                        reference.get().refreshList(msg.getData());
                        break;
                    case MsgNotifyController.CODE_REQUEST_FAILED:
                        reference.get().refreshList(msg.getData());
                        break;
                    case MsgNotifyController.CODE_LOCAL_NOTITY_LIST:
                        reference.get().handlerLocalData(msg.getData());
                        break;
                }
            }
        }
    }

    private final Comparator<AppNotify> Analysis_DESC_WEIGHT = new Comparator<AppNotify>() {
        @Override
        public int compare(AppNotify lhs, AppNotify rhs) {//从大到小排序
            // Example: times 10 and 20 give compare(10, 20) = 1, so the entry with time 20 comes
            // first.
            try {
                // A larger time sorts first; equal times compare as equal.
                return lhs.time < rhs.time ? 1 : (lhs.time == rhs.time ? 0 : -1);/*自定义的排序方式*/
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }; //按时间从大到小排序


    /**
     * A null screen URL means the tracking SDK gets only the title from getTrackProperties.
     */
    @Override
    public String getScreenUrl() {
        return null;
    }
}
