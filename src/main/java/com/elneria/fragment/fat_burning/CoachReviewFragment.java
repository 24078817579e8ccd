/*
 * Inflates its layout once, finds a RecyclerView, a SwipeRefreshLayout and the empty-state views,
 * and hands them to a FatBurningMsgHelp built with type code 0. The fromKey and dietStatus
 * arguments are read in onViewCreated, and the camp id comes from the host, so the fragment needs
 * an arguments bundle and a MessageAct host. Unlike the sibling fragments, it builds the helper
 * eagerly on every onViewCreated, whatever the visibility hint.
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

/**
 * 他点评消息
 */

public class CoachReviewFragment extends ElneriaFragment {

    private ElneriaApplication app;
    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private String currenKey;
    private FatBurningMsgHelp fatBurningMsgHelp;
    private int dietStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the application object once, when the fragment is created.
        app = AppUtil.getApp(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so later onCreateView calls return the same
        // View object instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coach_review, container, false);
        }
        // A reused rootView can still be attached to its former container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Null until onViewCreated has run initRecyclerView; each later view creation replaces it with
     * a new helper.
     */
    public FatBurningMsgHelp getFatBurningMsgHelp(){
       return this.fatBurningMsgHelp;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "Friend--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing fromKey gives null and a missing dietStatus gives 0, the Bundle defaults.
        currenKey = bundle.getString("fromKey");
        dietStatus = bundle.getInt("dietStatus");
        // Uses the cached rootView, which is the same object as the view parameter because
        // onCreateView returns it.
        initRecyclerView(rootView);
        ElneriaLog.i("Dietary", "currenKey=" + currenKey);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_info_text);
        ModUtils.setTypeface(getFinalActivity(), emptyText, "regular.otf");
        // Type code 0 and the campId are passed together with currenKey; the cast throws
        // ClassCastException unless the host activity is a MessageAct.
        fatBurningMsgHelp=new FatBurningMsgHelp(this,recyclerView,swipeLayout, emptyLayout, emptyText, 0,
                ((MessageAct)getFinalActivity()).getCampId(), currenKey);
        // dietStatus is set after construction, so the constructor itself does not receive it.
        fatBurningMsgHelp.setDietStatus(dietStatus);
    }

}
