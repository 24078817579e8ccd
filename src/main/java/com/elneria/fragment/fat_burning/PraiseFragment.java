/*
 * Shows a list through a FatBurningMsgHelp with type code 2, and delays building it until the
 * fragment is both laid out and marked visible to the user. The view lookup happens in
 * onViewCreated. The first load is taken by onViewCreated if the hint is already true, or else by
 * setUserVisibleHint once the view is shown. The isFisrt flag keeps that to a single helper per
 * fragment instance. The helper gets fromKey and dietStatus from the arguments, plus the campId of
 * the MessageAct host.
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

public class PraiseFragment extends ElneriaFragment {

    private ElneriaApplication app;
    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private String currenKey;
    /**
     * Cleared after the first loadData; it survives view recreation because the fragment instance
     * is kept.
     */
    private boolean  isFisrt =true;
    private FatBurningMsgHelp fatBurningMsgHelp;
    private int dietStatus;

    /**
     * Returns null while the fragment has never become visible with its view ready.
     */
    public FatBurningMsgHelp getFatBurningMsgHelp(){
        return this.fatBurningMsgHelp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inflated only once; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_praise, container, false);
        }
        // The reused view may still sit in its old container, and adding a view that already has a
        // parent throws, so it is removed from that parent first.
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
        // Bundle defaults apply when a key is missing: null for fromKey, 0 for dietStatus.
        currenKey = bundle.getString("fromKey");
        dietStatus = bundle.getInt("dietStatus");
        initRecyclerView(rootView);
        // Loads here when the hint was true before any view existed, since the earlier
        // setUserVisibleHint call could not load. rootView was just set by onCreateView, so that
        // check always passes.
        if(getUserVisibleHint()&&rootView!=null && isFisrt) {
            loadData();
            isFisrt =false;
        }
    }

    /**
     * Only looks up the views and sets the font; the list gets no helper until loadData.
     */
    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_info_text);
        ModUtils.setTypeface(getFinalActivity(), emptyText, "regular.otf");
    }


    private void loadData(){
        // Type code 2 separates this list from its siblings. It depends on the views that
        // initRecyclerView has already found.
        fatBurningMsgHelp=new FatBurningMsgHelp(this,recyclerView,swipeLayout, emptyLayout, emptyText, 2, ((MessageAct)getFinalActivity()).getCampId(),currenKey);
        fatBurningMsgHelp.setDietStatus(dietStatus);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser&&isVisible()&&rootView!=null && isFisrt) {
            // Calling super first makes getUserVisibleHint true during the helper build.
            super.setUserVisibleHint(isVisibleToUser);
            loadData();
            isFisrt =false;
        }else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

}
