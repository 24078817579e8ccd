package com.elneria.adapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The bottom tabs of the main screen: the i-th button of the RadioGroup shows fragments.get(i) in
 * the container and hides the one shown before. Fragments are added on first selection and then
 * kept, so each tab keeps its state.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    /** The tab that changeToDiscoverFragment selects (the plaza). */
    private static final int DISCOVER_TAB = 3;

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // The first tab is shown at once.
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .add(fragmentContentId, fragments.get(0)).commit();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                return;
            }
        }
    }

    private void showTab(int index) {
        Fragment fragment = fragments.get(index);
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        if (index != currentTab) {
            ft.hide(fragments.get(currentTab));
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(fragmentContentId, fragment);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Checks the plaza tab; the checked-change callback then shows its fragment.
     */
    public void changeToDiscoverFragment() {
        ((RadioButton) rgs.getChildAt(DISCOVER_TAB)).setChecked(true);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * Told after a tab was switched: the group, the checked button's id and the tab's index.
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
