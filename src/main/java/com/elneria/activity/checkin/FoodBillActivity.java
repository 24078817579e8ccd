/*
 * Shows a recipe bill passed in through the launching intent. initData reads a serialized
 * ClassFoodModel and a date string, setTitle formats the date into the title, and initViews fills
 * a vertical RecyclerView from the model's recipe bill through ClassFoodListAdapter. initData has
 * to run before setTitle and initViews because both read date and model.
 */
package com.elneria.activity.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.classfood.ClassFoodListAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.ClassFoodModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.SpaceItemHorizontalDecoration;

public class FoodBillActivity extends ElneriaActivity implements
        View.OnClickListener {
    private RecyclerView bottomRecyclerView;
    private ElneriaApplication app;
    private String date;
    private ClassFoodModel model;
    private TextView descrbe;
    private TextView foodUnitDescibe;
    private ClassFoodListAdapter classFoodListAdapter;
    private TextView leftImage;
    private TextView title_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbill_layout);
        app = AppUtil.getApp(this);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bill_recyclerView);
        foodUnitDescibe = (TextView) findViewById(R.id.bill_unit_descibe);
        // Applies the layout manager, spacing and animator before the adapter is attached.
        initRecyclerViewLinearConfig(bottomRecyclerView);
        classFoodListAdapter = new ClassFoodListAdapter(this,
                R.layout.foodlist_item_layout, 3);
        bottomRecyclerView.setAdapter(classFoodListAdapter);
        // Data is added once from the intent's model; nothing reloads it later.
        classFoodListAdapter.addFoodBillDataSource(model.getRecipeBill());
        ModUtils.setTypeface(this, foodUnitDescibe, "regular.otf");
        descrbe = (TextView) findViewById(R.id.describe);
        ModUtils.setTypeface(this, descrbe, "regular.otf");
    }

    private void initRecyclerViewLinearConfig(RecyclerView recyclerView) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // LinearLayoutManager defaults to vertical, and 15 dp is converted to pixels for the
        // spacing between items.
        recyclerView.addItemDecoration(new SpaceItemHorizontalDecoration(ModUtils.dip2px(this, 15)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content,
                "bold.otf");
        // When the date is null or empty, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(date))
            title_content.setText(String.format(getString(R.string.food_bill_info), date));
        leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);
        // foodUnitDescibe gets this listener, but onClick acts only on title_left.
        foodUnitDescibe.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        // Both extras are read here, and initViews dereferences model.
        if (getIntent() != null) {
            model = (ClassFoodModel) getIntent().getSerializableExtra("model");
            date = getIntent().getStringExtra("date");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

}
