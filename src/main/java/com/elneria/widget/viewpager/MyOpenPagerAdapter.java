package com.elneria.widget.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the home page's tabs, the fragments of the tab list, named after the tabs. The tab
 * list can change (the server's tabs replace the old ones); each change rebuilds the pages.
 */
public class MyOpenPagerAdapter extends FragmentStatePagerAdapter {
    private final List<SessionEntity> sessions;

    public MyOpenPagerAdapter(FragmentManager fm, List<SessionEntity> sessions) {
        super(fm);
        this.sessions = sessions;
    }

    @Override
    public Fragment getItem(int position) {
        return sessions.get(position).fragment;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sessions.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
