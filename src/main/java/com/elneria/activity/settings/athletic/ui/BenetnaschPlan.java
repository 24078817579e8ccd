/*
 * Shows a lab plan page: a header with a title, description and image above a list of items loaded
 * from the server. onCreate reads functionId from the intent, builds the list and its adapter,
 * then requests the data. The result fills the header, appends one extra item of type 0 and hands
 * the items to the adapter. Tapping an item opens ElneriaLabInfoBenetnaschActivity with the item's
 * type and functionId, using request code 100. Clicks through onClick are only passed to the
 * analytics aspect.
 */
package com.elneria.activity.settings.athletic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.ElneriaLabInfoBenetnaschActivity;
import com.elneria.activity.settings.athletic.adapter.BalanceAdapter;
import com.elneria.activity.settings.athletic.bean.BalanceMode;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BenetnaschPlan extends ElneriaActivity implements View.OnClickListener{

    public TextView my_athletic_ability_title, dsc;
    public ImageView image;
    private ImageView back_img, menu_img;
    private RelativeLayout no_network_layout;
    private ImageView no_network_img;
    private TextView no_network_info;
    private TextView no_network_btn;
    private TextView menu_txt;

    public XRecyclerView athletic_ability_recycler_view;
    private BalanceAdapter balanceAdapter;
    /**
     * Empty list given to the adapter in initViews. Loaded data reaches the adapter through
     * setData, not through this list.
     */
    private  List<BalanceMode.ItemsBean> list = new ArrayList<>();

    private int functionId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benetnasch);
        title = getIntent().getStringExtra("title");
        // Defaults to 0 when the caller passes no functionId. The value is forwarded unchanged to
        // the detail page.
        functionId = getIntent().getIntExtra("functionId", 0);

        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        my_athletic_ability_title = (TextView) findViewById(R.id.my_athletic_ability_title);
        image = (ImageView) findViewById(R.id.image);
        dsc = (TextView) findViewById(R.id.dsc);
        athletic_ability_recycler_view = (XRecyclerView) findViewById(R.id.athletic_ability_recycler_view);
        athletic_ability_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        balanceAdapter = new BalanceAdapter(this, list);
        athletic_ability_recycler_view.setAdapter(balanceAdapter);
        // Each tapped item sends its type as indexType, so the appended type-0 item opens the
        // detail page with index type 0.
        balanceAdapter.setOnItemClickListener(itemsBeans -> {
            Intent intent = new Intent(BenetnaschPlan.this, ElneriaLabInfoBenetnaschActivity.class);
            intent.putExtra("indexType", itemsBeans.getType());
            intent.putExtra("functionId", functionId);
            startActivityForResult(intent, 100);
        });
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        // The loading indicator is dismissed in both result and error, so it is closed on every
        // request outcome.
        showLoading();
        CommonRequest.getLaboratoryAlkaid(this, new BackResultInterface<BalanceMode, String>() {
            @Override
            public void result(BalanceMode balanceMode) {
                dissMissLoading();
                my_athletic_ability_title.setText(balanceMode.getTitle());
                dsc.setText(balanceMode.getContent());
                Glide.with(BenetnaschPlan.this).load(balanceMode.getImageUrl()).into(image);
                // On each successful load, an extra item of type 0 is appended after the server
                // items in the response's own list before the adapter receives it.
                BalanceMode.ItemsBean itemsBean = new BalanceMode.ItemsBean();
                itemsBean.setType(0);
                balanceMode.getItems().add(itemsBean);
                balanceAdapter.setData(balanceMode.getItems());
            }

            @Override
            public void error(String error) {
                dissMissLoading();
                // The error text from the request is shown as is in a toast. The header and list
                // keep whatever they showed before.
                ElneriaToast.showBlackToast(BenetnaschPlan.this, error);
            }
        });
    }


    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        preClinitJoinPoints();
    }

    private static void preClinitJoinPoints() {
        Factory factory = new Factory("BenetnaschPlan.java", BenetnaschPlan.class);
        // Static description of onClick, built once when the class loads and reused for every
        // click.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.athletic.ui.BenetnaschPlan", "android.view.View", "v", "", "void"), 114);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point goes to the analytics aspect in the finally block, so each click is
            // reported even if handling throws. The body itself only reads the view id.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                view.getId();
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // rethrow passes any throwable on unchanged without declaring checked exceptions.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown as it is. The return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
