package com.elneria.activity.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.adapter.MessageListAdapter;
import com.elneria.controller.MsgNotifyController;
import com.elneria.model.settings.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab of the message centre: the first page of the comments, praises and follows
 * (message/downloadMessageNew, msgType 1 to 3), in that order, one list. Pulling down reloads it.
 */
public class MessageFragment extends ElneriaFragment implements SwipeRefreshLayout.OnRefreshListener {
    private MsgNotifyController controller;
    private MessageListAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private View emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller = new MsgNotifyController(getActivity());
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout);
        swipeLayout.setOnRefreshListener(this);
        emptyLayout = view.findViewById(R.id.empty_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new MessageListAdapter(view.getContext(), null, controller);
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
        adapter.setData(new ArrayList<MessageEntity.BaseMsgsBean>(), true, 0);
        request(MessageListAdapter.COMMENTTYPE);
    }

    private void request(final int msgType) {
        controller.requestFirstPageData(msgType, MessageFragment.class.getName(), new MsgNotifyController.RequestDataListener<MessageEntity>() {
            @Override
            public void success(MessageEntity entity) {
                List<? extends MessageEntity.BaseMsgsBean> list = entity == null ? null
                        : msgType == MessageListAdapter.COMMENTTYPE ? entity.getCommentMsgs()
                        : msgType == MessageListAdapter.PRAISETYPE ? entity.getPraiseMsgs() : entity.getFollowMsgs();
                if (list != null) {
                    adapter.setData(list, false, 0);
                }
                next(msgType);
            }

            @Override
            public void pageFail(String massage) {
                next(msgType);
            }
        });
    }

    private void next(int msgType) {
        if (msgType < MessageListAdapter.FOLLOWTYPE) {
            request(msgType + 1);
        } else {
            swipeLayout.setRefreshing(false);
            emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
