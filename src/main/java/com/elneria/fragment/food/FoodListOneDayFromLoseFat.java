/*
 * Food list for a fat-loss camp, a variant of FoodListOneDay that supplies its own drawables, text
 * colour and item layouts, and loads recipes through controller.getRecipeListLoseFat. onRefresh
 * first reads a cached ClassFoodModel from a file. After a one-second delay it either redraws from
 * that cache or requests the list. onRefreshByQuestion always goes to the controller, but only
 * while isRefreshQuestion is still false.
 */
package com.elneria.fragment.food;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.R;
import com.elneria.model.checkin.ClassFoodModel;
import com.elneria.utils.ModUtils;

public class FoodListOneDayFromLoseFat extends FoodListOneDay {
    /**
     * Suffix of the cache file name; onRefresh joins the current user id, campId and date in front
     * of it, so each user, camp and date has its own cache entry.
     */
    public static final String FOOD_LIST_PATH = "food_list_new.text";
    @Override
    public Drawable getDinerBg(){
        return getResources().getDrawable(R.drawable.food_list_dinner_bg_new);
    }

    @Override
    public Drawable getFoodTopTvBg() {
        return getResources().getDrawable(R.drawable.food_top_tv_bg_new);
    }

    @Override
    protected int getTextColor() {
        return Color.parseColor("#508CF0");
    }

    @Override
    public void onRefresh() {
            // With no swipe layout, neither the cache read nor the request happens.
            if(swipeLayout!=null){
                // Posted so the spinner is switched on from the view's queue.
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(true);
                    }
                });
                //首先获取缓存数据
                classFoodModel = (ClassFoodModel) ModUtils.getBufferObjectStoredInFile(getActivity(),app.getCurrentUser().getUser_id()+campId+date+FOOD_LIST_PATH);
                // The choice between cache and network waits 1000 ms, so the spinner is visible
                // before the list changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (classFoodModel != null) { //有缓存时直接刷新界面
                            refreshView(true);
                        } else {
                            // Only when nothing is cached does the network request run.
                            controller.getRecipeListLoseFat(app.getUserId_2(), campId, days);
                        }
                    }
                }, 1000);
            }

    }

    @Override
    protected void setTopBg(RelativeLayout topLayout) {
        topLayout.setBackgroundResource(R.drawable.food_list_top_gradient_bg_new);
    }

    @Override
    public void onRefreshByQuestion() {
        // Once set, this flag makes later calls return at once; this class only ever sets it to
        // true.
        if(FoodListOneDayFromLoseFat.this.isRefreshQuestion==true){

            return;
        }
        if(swipeLayout!=null){
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.getRecipeListLoseFat(app.getUserId_2(), campId, days);
                    // The flag is set inside the delayed task after the request is sent, so a call
                    // made during the one-second wait still passes the guard above.
                    FoodListOneDayFromLoseFat.this.isRefreshQuestion = true;
                }
            }, 1000);
        }

    }

    @Override
    protected int getBottomLabelStatus() {
        // Hides the bottom label in this variant.
        return View.GONE;
    }

    @Override
    protected boolean getFlag() {
        return true;

    }

    @Override
    protected int getFoodListItemLayout() {
        return R.layout.foodlist_item_layout_new;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.food_item_layout_new;
    }
}
