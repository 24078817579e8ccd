package com.elneria.widget.viewpager;

import androidx.fragment.app.Fragment;

/**
 * One tab of the home page: its name, its page, its place (0 the home timeline) and the server's
 * tab type.
 */
public class SessionEntity {
    public String name;
    public Fragment fragment;
    public int position;
    public int type;
}
