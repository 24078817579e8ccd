/*
 * Feeds a FatBurningMsgHelp list with type code 3 and builds the helper lazily, on the first
 * moment the view exists and the user-visible hint is true. onViewCreated or setUserVisibleHint
 * runs that load, and isFisrt allows it only once. It extends FoodBaseFragment and uses
 * getActivity() for the host, which must be a MessageAct for the campId. Only fromKey is read from
 * the arguments, and the helper gets no diet status.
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
import com.elneria.activity.common.MessageAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.fatBurning.FatBurningMsgHelp;

/**
 * 系统通知消息
 */

public class SystemMessageFragment extends FoodBaseFragment {

    private ElneriaApplication app;
    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private String currenKey;
    /**
     * Set to false after the single lazy load; it stays false across view recreation because the
     * instance is kept.
     */
    private boolean  isFisrt =true;
    private FatBurningMsgHelp fatBurningMsgHelp;
    /**
     * Null until the first lazy load has happened.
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
        // Inflates on the first call only and reuses the cached view after that.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_system_message, container, false);
        }
        // Detaches the cached view from any old parent, since adding a view that already has a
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
        // A missing fromKey gives null.
        currenKey = bundle.getString("fromKey");
        initRecyclerView(rootView);
        // Takes the first load when the hint was already true before the view existed; rootView is
        // non-null here because onCreateView has just set it.
        if(getUserVisibleHint()&&rootView!=null && isFisrt) {
            loadData();
            isFisrt =false;
        }
    }

    /**
     * Only finds the views and sets the font; the helper is attached later by loadData.
     */
    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_info_text);
        // Uses getActivity(), so the typeface call needs the fragment attached to an activity at
        // this point.
        ModUtils.setTypeface(getActivity(), emptyText, "regular.otf");
    }


    private void loadData(){
        // Type code 3 and the MessageAct host's campId go to the helper, with no setDietStatus
        // call afterwards. The cast throws if the host is not a MessageAct.
        fatBurningMsgHelp=new FatBurningMsgHelp(this,recyclerView,swipeLayout, emptyLayout, emptyText, 3, ((MessageAct)getActivity()).getCampId(),currenKey);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser&&isVisible()&&rootView!=null && isFisrt) {
            // super is called before loadData, so getUserVisibleHint reports true while the helper
            // is built.
            super.setUserVisibleHint(isVisibleToUser);
            loadData();
            isFisrt =false;
        }else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

}
