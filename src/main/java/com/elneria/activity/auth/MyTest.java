/*
 * Activity that, when created, inflates its layout and puts one fragment into the realtabcontent
 * frame, passing it a page URL and a source flag as arguments; the fragment is kept in a list and
 * tracked as the current content.
 */
package com.elneria.activity.auth;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elneria.R;
import com.elneria.browserlibrary.ElneriaWebView;

import java.util.ArrayList;

public class MyTest extends AppCompatActivity {
    public ArrayList<Fragment> fragments = new ArrayList<>();
    ElneriaWebView discovery_webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_test);
        // Must run after setContentView, or findViewById would find no realtabcontent view and
        // return null.
        initFragment();
    }


    private Fragment content;
    private int fragmentContentId;
    private FrameLayout contentLayout;

    private void initFragment() {
        contentLayout = (FrameLayout) findViewById(R.id.realtabcontent);
        fragmentContentId = R.id.realtabcontent;
        MyFragment1 myFragment = new MyFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("urlIndex", "https://mapp-dev.app.example/explore/homepage-littlearticle?followUserId=1621463&reqType=1&currentPage=1&pageSize=10");
        bundle.putInt("pageSource", 1);
        // Arguments are set before the fragment is added so that the fragment can read them with
        // getArguments.
        myFragment.setArguments(bundle);

        fragments.add(myFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // content always points at the first and only list entry, the fragment added below.
        content = fragments.get(0);
        transaction.add(fragmentContentId, fragments.get(0));
        // Unlike commit, this does not throw if the activity state is already saved, but the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
