/*
 * Shows a list through a FatBurningMsgHelp with type code 1, built lazily. onViewCreated only
 * finds the views; the helper is created the first time the view exists while the user-visible
 * hint is true. Either onViewCreated or setUserVisibleHint can run that first load, whichever sees
 * both conditions, and isFisrt blocks any second build. The fromKey and dietStatus arguments and
 * the MessageAct host's campId feed the helper.
 */
package com.elneria.fragment.fat_burning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.common.MessageAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.fatBurning.FatBurningMsgHelp;

public class CommentFragment extends ElneriaFragment {
    private ElneriaApplication app;
    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private String currenKey;
    /**
     * True until loadData first runs; since the instance and rootView are kept, a later view
     * recreation does not rebuild the helper.
     */
    private boolean  isFisrt =true;
    private FatBurningMsgHelp fatBurningMsgHelp;
    private int dietStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(getContext());
    }

    /**
     * Null until the first lazy load, for example when the fragment is created but never shown.
     */
    public FatBurningMsgHelp getFatBurningMsgHelp(){
        return this.fatBurningMsgHelp;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates once and reuses the cached view, so views found earlier stay the same objects.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        }
        // Detaches the reused view from any old parent, because adding a view that already has a
        // parent throws.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "Friend--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Absent keys fall back to null for fromKey and 0 for dietStatus.
        currenKey = bundle.getString("fromKey");
        dietStatus = bundle.getInt("dietStatus");
        initRecyclerView(rootView);
        // Handles a hint that was already true before the view existed, when setUserVisibleHint
        // could not load. rootView is always non-null here, because onCreateView has just set it.
        if(getUserVisibleHint()&&rootView!=null && isFisrt) {
            loadData();
            isFisrt =false;
        }
    }

    /**
     * Only finds the views and sets the font; no helper is attached until loadData runs.
     */
    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_info_text);
        ModUtils.setTypeface(getFinalActivity(), emptyText, "regular.otf");
    }


    private void loadData(){
        // Needs the views already found by initRecyclerView, so it is called only once
        // onViewCreated has begun; each call builds a fresh helper with type code 1.
        fatBurningMsgHelp=new FatBurningMsgHelp(this,recyclerView,swipeLayout, emptyLayout, emptyText, 1, ((MessageAct)getFinalActivity()).getCampId(),currenKey);
        fatBurningMsgHelp.setDietStatus(dietStatus);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser&&isVisible()&&rootView!=null && isFisrt) {
            // super runs before loadData, so getUserVisibleHint already returns true while the
            // helper is being built.
            super.setUserVisibleHint(isVisibleToUser);
            loadData();
            isFisrt =false;
        }else {
            // Every other case still records the hint in the superclass, including a false one.
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

}
