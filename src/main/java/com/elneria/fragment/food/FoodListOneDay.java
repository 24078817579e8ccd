/*
 * Shows one camp day's meal plan as breakfast, lunch and dinner sections plus a merged ingredient
 * bill, and lets the user cycle recipe sets, switch how a meal is sourced, follow card links and
 * open the diet questionnaire. Loading starts when the fragment first becomes visible: a
 * CheckInController is built around FoodListHandler. onRefresh then reads a ClassFoodModel cached
 * in a file keyed by user id, campId and date. One second later it either renders that model or
 * asks the controller for the recipe list, whose success message the handler parses before calling
 * refreshView. refreshView and the click handlers all read and write the shared classFoodModel,
 * whose per-meal current index and scheme type drive every layout method, and onDestroy writes it
 * back under the same key so the next visit restores the user's choices without a request.
 * Protected hooks for visibility, colours, item layouts and backgrounds let subclasses restyle the
 * page.
 */
package com.elneria.fragment.food;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.checkin.ClassQuestionIntent;
import com.elneria.activity.checkin.MeasurementUnitAct;
import com.elneria.activity.checkin.TagListActivity;
import com.elneria.adapter.classfood.ClassFoodAdapter;
import com.elneria.adapter.classfood.ClassFoodListAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.model.checkin.ClassFoodModel;
import com.elneria.model.checkin.ClassFoodModel.BreakListBean;
import com.elneria.model.checkin.ClassFoodModel.BreakListBean.LabelBreak;
import com.elneria.model.checkin.ClassFoodModel.BreakListBean.RecipeBeanX;
import com.elneria.model.checkin.ClassFoodModel.DinnerListBean;
import com.elneria.model.checkin.ClassFoodModel.DinnerListBean.LabelDinner;
import com.elneria.model.checkin.ClassFoodModel.DinnerListBean.RecipeBean;
import com.elneria.model.checkin.ClassFoodModel.LunchListBean;
import com.elneria.model.checkin.ClassFoodModel.LunchListBean.LabelLunch;
import com.elneria.model.checkin.ClassFoodModel.LunchListBean.RecipeBeanXX;
import com.elneria.model.checkin.ClassFoodModel.RecipeBillBean;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.model.checkin.FoodHabitsBean;
import com.elneria.model.checkin.FoodHabitsItemBean;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;
import com.elneria.widget.recyclerView.SpaceItemHorizontalDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one day of the plan; it is the click listener for the buttons registered in
 * initEvents and its own pull-to-refresh listener, and it gets first-visible and visibility-change
 * callbacks from FoodBaseFragment.
 */
public class FoodListOneDay extends FoodBaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Root view, inflated on the first onCreateView and handed back again on later calls;
     * initSwipeRefreshLayout also looks up the refresh layout through it.
     */
    private ViewGroup v;
    private TextView food_list_day;
    private TextView food_question_title;

    /**
     * Ingredient bill section: made visible by disposeFoodList when at least one meal is on a
     * cook-at-home scheme, otherwise hidden, and filled through classFoodListAdapter.
     */
    private LinearLayout foodbill_layout;
    private TextView bill_title;
    private TextView bill_unit_descibe;
    private RecyclerView billRecyclerView;

    /**
     * 早餐
     */
    private LinearLayout breakGlobalLayout;
    /**
     * The three meal sections use the same child ids, so every field in these groups is looked up
     * inside its own breakGlobalLayout, lunchGlobalLayout or dinnerGlobalLayout rather than from
     * the root.
     */
    private RelativeLayout breakBottomChangeLayout;
    private RecyclerView breakFoodRecyclerView;
    /**
     * Replaced by a new instance on every disposeBreakLayout call; the change branch of onClick
     * uses whichever instance is current, so breakfast must have been rendered once before that
     * branch runs.
     */
    private ClassFoodAdapter breakFoodAdapter;
    private TextView breakFoodTopTitle;
    private TextView breakFoodBottomTitle;
    private TextView breakFoodBottomChange;
    private TextView breakFoodTopHow;
    private TextView breakFoodTopInfo;
    /**
     * Holds the breakfast label chips; disposeBreakLabel replaces both its adapter and its tag
     * click listener each time breakfast is rendered or its recipe set changes.
     */
    private TagFlowLayout breakTagFlowLayout;
    private RelativeLayout breakLabelLayout;
    private RelativeLayout breakFoodAdviseLayout;
    private SimpleDraweeView breakFoodAdviseDrawable;
    private TextView breakFoodAdviseTitle;
    private TextView breakFoodAdviseContent;

    /**
     * 午餐
     */
    private LinearLayout lunchGlobalLayout;
    private RelativeLayout lunchBottomChangeLayout;
    private RecyclerView lunchFoodRecyclerView;
    private ClassFoodAdapter lunchFoodAdapter;
    private TextView lunchFoodTopTitle;
    private TextView lunchFoodBottomTitle;
    private TextView lunchFoodBottomChange;
    private TextView lunchFoodTopHow;
    private TextView lunchFoodTopInfo;
    private TagFlowLayout lunchTagFlowLayout;
    private RelativeLayout lunchLabelLayout;
    private RelativeLayout lunchFoodAdviseLayout;
    private SimpleDraweeView lunchFoodAdviseDrawable;
    private TextView lunchFoodAdviseTitle;
    private TextView lunchFoodAdviseContent;

    /**
     * 晚餐
     */
    private LinearLayout dinnerGlobalLayout;
    private RecyclerView dinnerFoodRecyclerView;
    private ClassFoodAdapter dinnerFoodAdapter;
    private RelativeLayout dinnerBottomChangeLayout;
    private TextView dinnerFoodTopTitle;
    private TextView dinnerFoodBottomTitle;
    private TextView dinnerFoodBottomChange;
    private TextView dinnerFoodTopHow;
    private TextView dinnerFoodTopInfo;
    private TagFlowLayout dinnerTagFlowLayout;
    private RelativeLayout dinnerLabelLayout;
    private RelativeLayout dinnerFoodAdviseLayout;
    private SimpleDraweeView dinnerFoodAdviseDrawable;
    private TextView dinnerFoodAdviseTitle;
    private TextView dinnerFoodAdviseContent;

    /**
     * Option lists for the scheme picker, one per meal, cleared and rebuilt by disposeSchemeData
     * from the chosenList of the meal's current recipe set; showDialog hands one of them to the
     * dialog by meal index.
     */
    private ArrayList<ClassProvinceModel> breakFoodScheme = new ArrayList<>();
    private ArrayList<ClassProvinceModel> lunchFoodScheme = new ArrayList<>();
    private ArrayList<ClassProvinceModel> dinnerFoodScheme = new ArrayList<>();

    /**
     * Created by the first showDialog call and reused by every later one, so the three meals share
     * a single dialog factory.
     */
    private DialogFactory dialogFactory;

    private ClassFoodListAdapter classFoodListAdapter;
    /**
     * Bill entries keyed by ingredient id, so an ingredient that appears in several cook-at-home
     * meals collapses into one RecipeBillBean whose quantity is the sum; rebuilt from scratch by
     * disposeFoodList and emptied in onDestroy.
     */
    private HashMap<Integer, RecipeBillBean> foodList;
    /**
     * The same bill entries as foodList but in display order; disposeFoodList passes it to the
     * model through setRecipeBill, and the adapter reads the bill back from the model.
     */
    private List<RecipeBillBean> recipeBillBeanList;

    /**
     * Bound in initSwipeRefreshLayout, so it stays null until the fragment is first visible;
     * onRefresh and onRefreshByQuestion do nothing while it is null.
     */
    protected com.elneria.widget.swipeRefreshLayout.SwipeRefreshLayout swipeLayout;
    /**
     * Built in initController with a FoodListHandler, so recipe responses come back as messages to
     * that handler rather than as return values.
     */
    protected CheckInController controller;
    protected ElneriaApplication app;
    /**
     * The plan on screen: per meal it carries the list of recipe sets, the index of the current
     * set and the chosen scheme type. It comes from the cache file or from the server response,
     * every dispose method and click branch reads and writes it, and onDestroy persists it.
     */
    protected ClassFoodModel classFoodModel;
    /**
     * Timestamp from the arguments, formatted with the pattern yyyy.MM.dd as the questionnaire's
     * selected date in both questionnaire launch paths.
     */
    protected long startTime;
    /**
     * Date string from the arguments; it is part of the cache file key and is passed along with
     * every SuperPropertiesUtils report.
     */
    protected String date;
    /**
     * Set after onRefreshByQuestion has issued its request, which makes later calls return at
     * once; onDestroy is the place that sets it back to false.
     */
    protected boolean isRefreshQuestion;
    /**
     * Compared with 3 at the end of refreshView and in the three scheme layout methods; at that
     * value every change button is made INVISIBLE.
     */
    private int dietStatus;//训练营状态

    /**
     * Static handler holding the fragment through a WeakReference, so a message still queued after
     * the fragment is gone does not keep it in memory; it reacts to REQUEST_CHECK_FOOD_SUCCESS
     * alone and ignores any other message.
     */
    static class FoodListHandler extends Handler {

        WeakReference<FoodListOneDay> mWeakReference;
        public FoodListHandler(FoodListOneDay fragment) {
            if(mWeakReference == null)
                mWeakReference = new WeakReference<FoodListOneDay>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mWeakReference == null)
                return;
            // A cleared reference means the fragment was collected after the request was sent, and
            // the message is dropped.
            FoodListOneDay fragment = mWeakReference.get();
            if (fragment == null)
                return;
            // 菜谱数据返回
            if(msg.what == CheckInController.REQUEST_CHECK_FOOD_SUCCESS) {
                // msg.obj must be the JSONObject the controller posts. The parsed model replaces
                // any cached one, and refreshView(false) then resets each meal's scheme type from
                // the server data instead of keeping cached choices.
                fragment.classFoodModel = fragment.controller.parseClassFoodModel((JSONObject) msg.obj);
                // Shown before refreshView runs, which hides it again when the model reports the
                // questionnaire as answered.
                mWeakReference.get().food_question_layout.setVisibility(View.VISIBLE);
                fragment.refreshView(false);
            }
        }
    }

    /**
     * 饮食天数标识
     */
    protected int days;
    /**
     * campId and days are sent to getRecipeList. days is also compared with currentDayPosition:
     * change buttons turn INVISIBLE when days - 1 < currentDayPosition, so days 3 with position 3
     * hides them (2 < 3), while position 2 keeps them (2 < 2 is false).
     */
    protected int campId;
    private int currentDayPosition;

    private RelativeLayout food_question_layout;

    /**
     * All six values come from the arguments Bundle, so the fragment has to be created with one; a
     * null getArguments() would throw here, and keys that were never put read back as 0 or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        days = getArguments().getInt("days");
        currentDayPosition = getArguments().getInt("currentDayPosition");
        date = getArguments().getString("date");
        campId = getArguments().getInt("campId");
        startTime = getArguments().getLong("startTime");
        dietStatus = getArguments().getInt("dietStatus");
    }

    /**
     * Inflates only on the first call and returns the same view afterwards. The removal from the
     * old parent is what lets the cached view be attached to a new container, since Android
     * refuses to add a view that still has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(v==null){
            v = (ViewGroup) inflater.inflate(R.layout.fragment_food_list,container,false);
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        // app is needed for the cache key in onRefresh and onDestroy and by the click handlers, so
        // it is fetched whenever the view is handed out.
        this.app = AppUtil.getApp(getActivity());
        return v;
    }

    /**
     * initView has to run before initEvents, which registers listeners on the fields initView
     * assigns; because the root view is reused, both run again on each new view creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvents();
    }

    /**
     * The controller must exist before initSwipeRefreshLayout, since that calls onRefresh, which
     * may ask the controller for the recipe list one second later.
     */
    @Override
    protected void onFragmentFirstVisible() {
        initController();
        initSwipeRefreshLayout();
    }

    /**
     * Visibility changes after the first one trigger no reload; loading is tied to
     * onFragmentFirstVisible.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * Binds the header, the bill section and the three meal sections, applies fonts and the
     * subclass hooks, and tags the top-how, bottom-change and advice views of each meal with 0, 1
     * or 2 so that onClick, which sees the same view id for all three meals, can tell which meal
     * was tapped.
     */
    private void initView(View view){
        food_question_layout = (RelativeLayout) view.findViewById(R.id.food_question_layout);
        food_list_day = (TextView)view.findViewById(R.id.food_list_day);
        ModUtils.setTypeface(getActivity(), food_list_day, "medium.otf");
        food_question_title = (TextView)view.findViewById(R.id.food_question_title);
        ModUtils.setTypeface(getActivity(), food_question_title, "bold.otf");

        foodbill_layout = (LinearLayout)view.findViewById(R.id.foodbill_layout);
        bill_title = (TextView)view.findViewById(R.id.bill_title);
        bill_unit_descibe = (TextView)view.findViewById(R.id.bill_unit_descibe);
        billRecyclerView = (RecyclerView)view.findViewById(R.id.bill_recyclerView);
        ModUtils.setTypeface(getActivity(), bill_title, "bold.otf");
        ModUtils.setTypeface(getActivity(), bill_unit_descibe, "regular.otf");
        initRecyclerViewLinearConfig(billRecyclerView);
        // Bill rows use the layout from getFoodListItemLayout, so a subclass can swap the row
        // design without touching this method.
        classFoodListAdapter = new ClassFoodListAdapter(getActivity(), getFoodListItemLayout(), 3);
        billRecyclerView.setAdapter(classFoodListAdapter);
        bill_title.setText(getString(R.string.food_bill_info6));
        bill_unit_descibe.setTextColor(getTextColor());
        // When a subclass returns true from getFlag, the compound drawables are cleared and a
        // full-width "＞" is appended to the current text, so the arrow becomes part of the text
        // instead of an icon.
        if (getFlag()) {
            bill_unit_descibe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            bill_unit_descibe.setText(bill_unit_descibe.getText() + "＞ ");
        }

        breakGlobalLayout = (LinearLayout)view.findViewById(R.id.break_layout);
        breakBottomChangeLayout = (RelativeLayout)breakGlobalLayout.findViewById(R.id.food_bottom_change_layout);
        breakFoodTopTitle = (TextView)breakGlobalLayout.findViewById(R.id.food_top_title);
        ModUtils.setTypeface(getActivity(), breakFoodTopTitle, "bold.otf");

        breakFoodTopHow = (TextView)breakGlobalLayout.findViewById(R.id.food_top_how);
        // Meal code 0 for breakfast; onClick casts this tag back to int to pick the option list in
        // showDialog.
        breakFoodTopHow.setTag(0);
        ModUtils.setTypeface(getActivity(), breakFoodTopHow , "medium.otf");
        breakFoodTopInfo = (TextView)breakGlobalLayout.findViewById(R.id.food_top_info);
        ModUtils.setTypeface(getActivity(), breakFoodTopInfo, "regular.otf");

        breakLabelLayout = (RelativeLayout)breakGlobalLayout.findViewById(R.id.food_list_label_layout);
        breakFoodBottomChange = (TextView)breakGlobalLayout.findViewById(R.id.food_bottom_change);
        breakFoodBottomChange.setTag(0);
        // The starting visibility comes from the subclass hook; the scheme layout methods and the
        // end of refreshView set it again once the plan is known.
        breakFoodBottomChange.setVisibility(getBottomLabelStatus());
        ModUtils.setTypeface(getActivity(), breakFoodBottomChange, "regular.otf");
        breakFoodBottomTitle = (TextView)breakGlobalLayout.findViewById(R.id.food_bottom_title);
        ModUtils.setTypeface(getActivity(), breakFoodBottomTitle, "medium.otf");

        breakTagFlowLayout = (TagFlowLayout)breakGlobalLayout.findViewById(R.id.label_layout);
        breakFoodAdviseLayout = (RelativeLayout)breakGlobalLayout.findViewById(R.id.food_advise_layout);
        breakFoodAdviseDrawable = (SimpleDraweeView)breakGlobalLayout.findViewById(R.id.food_advise_drawable);
        breakFoodAdviseTitle = (TextView)breakGlobalLayout.findViewById(R.id.food_advise_title);
        ModUtils.setTypeface(getActivity(), breakFoodAdviseTitle, "medium.otf");
        breakFoodAdviseContent = (TextView)breakGlobalLayout.findViewById(R.id.food_advise_content);
        ModUtils.setTypeface(getActivity(), breakFoodAdviseContent, "medium.otf");

        // setTopBg does nothing here; subclasses get one call per meal section with its top_bg
        // container.
        setTopBg((RelativeLayout) breakGlobalLayout.findViewById(R.id.top_bg));

        // Tag 0 lets the advice link branch in onClick find the breakfast link.
        breakFoodAdviseContent.setTag(0);

        breakFoodTopHow.setBackground(getFoodTopTvBg());
        breakFoodAdviseContent.setTextColor(getTextColor());
        breakFoodBottomTitle.setVisibility(getBottomLabelStatus());
        // The divider above the change row follows the same hook as the bottom title, so both
        // appear or vanish together.
        breakGlobalLayout.findViewById(R.id.food_bottom_divide_line).setVisibility(getBottomLabelStatus());
        breakFoodAdviseContent.setVisibility(getBottomLabelStatus());
        if (getFlag()) {
            breakFoodAdviseContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            breakFoodAdviseContent.setText(breakFoodAdviseContent.getText() + "＞ ");
        }

        /**
         * 午餐
         */
        lunchGlobalLayout = (LinearLayout)view.findViewById(R.id.lunch_layout);
        lunchBottomChangeLayout = (RelativeLayout)lunchGlobalLayout.findViewById(R.id.food_bottom_change_layout);
        lunchFoodTopTitle = (TextView)lunchGlobalLayout.findViewById(R.id.food_top_title);
        ModUtils.setTypeface(getActivity(), lunchFoodTopTitle, "bold.otf");
        lunchFoodTopHow = (TextView)lunchGlobalLayout.findViewById(R.id.food_top_how);
        // Lunch views get tag 1, matching the lunch branches in onClick and the lunch code in
        // showDialog.
        lunchFoodTopHow.setTag(1);
        ModUtils.setTypeface(getActivity(), lunchFoodTopHow, "medium.otf");
        lunchFoodTopInfo = (TextView)lunchGlobalLayout.findViewById(R.id.food_top_info);
        ModUtils.setTypeface(getActivity(), lunchFoodTopInfo, "regular.otf");

        lunchLabelLayout = (RelativeLayout)lunchGlobalLayout.findViewById(R.id.food_list_label_layout);
        lunchFoodBottomChange = (TextView)lunchGlobalLayout.findViewById(R.id.food_bottom_change);
        lunchFoodBottomChange.setTag(1);
        ModUtils.setTypeface(getActivity(), lunchFoodBottomChange, "regular.otf");
        lunchFoodBottomTitle = (TextView)lunchGlobalLayout.findViewById(R.id.food_bottom_title);
        ModUtils.setTypeface(getActivity(), lunchFoodBottomTitle, "medium.otf");

        lunchTagFlowLayout = (TagFlowLayout)lunchGlobalLayout.findViewById(R.id.label_layout);
        lunchFoodAdviseLayout = (RelativeLayout)lunchGlobalLayout.findViewById(R.id.food_advise_layout);
        lunchFoodAdviseDrawable = (SimpleDraweeView)lunchGlobalLayout.findViewById(R.id.food_advise_drawable);

        lunchFoodAdviseTitle = (TextView)lunchGlobalLayout.findViewById(R.id.food_advise_title);
        ModUtils.setTypeface(getActivity(), lunchFoodAdviseTitle , "medium.otf");
        lunchFoodAdviseContent = (TextView)lunchGlobalLayout.findViewById(R.id.food_advise_content);
        ModUtils.setTypeface(getActivity(), lunchFoodAdviseContent, "medium.otf");

        setTopBg((RelativeLayout) lunchGlobalLayout.findViewById(R.id.top_bg));

        lunchFoodAdviseContent.setTag(1);
        lunchFoodBottomChange.setVisibility(getBottomLabelStatus());
        lunchFoodAdviseContent.setTextColor(getTextColor());
        lunchFoodTopHow.setBackground(getFoodTopTvBg());
        lunchFoodBottomTitle.setVisibility(getBottomLabelStatus());
        lunchGlobalLayout.findViewById(R.id.food_bottom_divide_line).setVisibility(getBottomLabelStatus());
        if (getFlag()) {
            lunchFoodAdviseContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            lunchFoodAdviseContent.setText(lunchFoodAdviseContent.getText() + "＞ ");
        }
        /**
         * 晚餐
         */
        dinnerGlobalLayout = (LinearLayout)view.findViewById(R.id.dinner_layout);
        dinnerBottomChangeLayout = (RelativeLayout)dinnerGlobalLayout.findViewById(R.id.food_bottom_change_layout);
        dinnerFoodTopTitle = (TextView)dinnerGlobalLayout.findViewById(R.id.food_top_title);
        ModUtils.setTypeface(getActivity(), dinnerFoodTopTitle, "bold.otf");
        dinnerFoodTopHow = (TextView)dinnerGlobalLayout.findViewById(R.id.food_top_how);
        // Dinner views get tag 2, matching the dinner branches in onClick and the dinner code in
        // showDialog.
        dinnerFoodTopHow.setTag(2);
        ModUtils.setTypeface(getActivity(), dinnerFoodTopHow, "medium.otf");
        dinnerFoodTopInfo = (TextView)dinnerGlobalLayout.findViewById(R.id.food_top_info);
        ModUtils.setTypeface(getActivity(), dinnerFoodTopInfo, "regular.otf");

        dinnerLabelLayout = (RelativeLayout)dinnerGlobalLayout.findViewById(R.id.food_list_label_layout);
        dinnerFoodBottomChange = (TextView)dinnerGlobalLayout.findViewById(R.id.food_bottom_change);
        dinnerFoodBottomChange.setTag(2);
        dinnerFoodBottomChange.setVisibility(getBottomLabelStatus());
        ModUtils.setTypeface(getActivity(), dinnerFoodBottomChange, "regular.otf");
        dinnerFoodBottomTitle = (TextView)dinnerGlobalLayout.findViewById(R.id.food_bottom_title);
        ModUtils.setTypeface(getActivity(), dinnerFoodBottomTitle, "medium.otf");


        dinnerTagFlowLayout = (TagFlowLayout)dinnerGlobalLayout.findViewById(R.id.label_layout);
        dinnerFoodAdviseLayout = (RelativeLayout)dinnerGlobalLayout.findViewById(R.id.food_advise_layout);
        dinnerFoodAdviseDrawable = (SimpleDraweeView)dinnerGlobalLayout.findViewById(R.id.food_advise_drawable);
        dinnerFoodAdviseTitle = (TextView)dinnerGlobalLayout.findViewById(R.id.food_advise_title);
        ModUtils.setTypeface(getActivity(), dinnerFoodAdviseTitle , "medium.otf");
        dinnerFoodAdviseContent = (TextView)dinnerGlobalLayout.findViewById(R.id.food_advise_content);
        ModUtils.setTypeface(getActivity(), dinnerFoodAdviseContent, "medium.otf");

        setTopBg((RelativeLayout) dinnerGlobalLayout.findViewById(R.id.top_bg));

        dinnerFoodAdviseContent.setTag(2);

        // This background container is looked up from the root view rather than inside
        // dinnerGlobalLayout, and its drawable comes from the getDinerBg hook.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.diner_bg);
        linearLayout.setBackground(getDinerBg());
        dinnerFoodAdviseContent.setTextColor(getTextColor());
        dinnerFoodTopHow.setBackground(getFoodTopTvBg());
        dinnerFoodBottomTitle.setVisibility(getBottomLabelStatus());
        dinnerGlobalLayout.findViewById(R.id.food_bottom_divide_line).setVisibility(getBottomLabelStatus());
        if (getFlag()) {
            dinnerFoodAdviseContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            dinnerFoodAdviseContent.setText(dinnerFoodAdviseContent.getText() + "＞ ");
        }
    }

    /**
     * Visibility constant applied to the change buttons, bottom titles and divider lines;
     * subclasses override it to hide that row.
     */
    protected int getBottomLabelStatus() {
        return View.VISIBLE;
    }

    /**
     * Default false keeps the icon drawables on the link texts; see the getFlag branches in
     * initView.
     */
    protected boolean getFlag() {
        return false;
    }

    /**
     * Colour for the bill unit link and the three advice links, parsed from its hex string on each
     * call; subclasses return their own.
     */
    protected int getTextColor() {
        return Color.parseColor("#FF896D");
    }


    /**
     * Row layout given to each meal's ClassFoodAdapter in the dispose layout methods.
     */
    protected int getItemLayout() {
        return R.layout.food_item_layout;
    }

    /**
     * Row layout for the bill adapter created in initView.
     */
    protected int getFoodListItemLayout() {
        return R.layout.foodlist_item_layout;
    }

    /**
     * Hook called once per meal section with its top_bg container; empty in this class.
     */
    protected void setTopBg(RelativeLayout v) {

    }


    /**
     * Loaded fresh from resources on each call; called once, for the dinner background container.
     */
    public Drawable getDinerBg() {
        return getResources().getDrawable(R.drawable.food_list_dinner_bg);
    }

    /**
     * Resources.getDrawable returns a new Drawable each time, so the three top-how labels each get
     * their own instance.
     */
    public Drawable getFoodTopTvBg() {
        return getResources().getDrawable(R.drawable.food_top_tv_bg);
    }

    /**
     * Routes every tappable view of the three sections, the bill unit link and the question card
     * to onClick, which dispatches on view id and then on the tag set in initView.
     */
    private void initEvents(){
        dinnerFoodTopHow.setOnClickListener(this);
        dinnerFoodBottomChange.setOnClickListener(this);
        dinnerFoodBottomChange.setOnClickListener(this);
        dinnerFoodAdviseContent.setOnClickListener(this);

        breakFoodTopHow.setOnClickListener(this);
        breakFoodBottomChange.setOnClickListener(this);
        breakFoodBottomChange.setOnClickListener(this);
        breakFoodAdviseContent.setOnClickListener(this);

        lunchFoodTopHow.setOnClickListener(this);
        lunchFoodBottomChange.setOnClickListener(this);
        lunchFoodBottomChange.setOnClickListener(this);
        lunchFoodAdviseContent.setOnClickListener(this);
        bill_unit_descibe.setOnClickListener(this);
        food_question_layout.setOnClickListener(this);
    }

    /**
     * Binds the refresh layout and sets its colour and trigger distance before starting the first
     * load.
     */
    private void initSwipeRefreshLayout() {
        swipeLayout = (com.elneria.widget.swipeRefreshLayout.SwipeRefreshLayout)v.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R .color.title_background_color));
        //调整刷新距离
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // Starts the first load at once instead of waiting for a pull gesture.
        onRefresh();
    }

    protected void initController() {
        controller = new CheckInController(getActivity(), new FoodListHandler(this));
    }

    /**
     * Loads the day's plan: the cached model is read at once, and one second later either rendered
     * or, when nothing is cached, replaced by a server request.
     */
    @Override
    public void onRefresh() {
        // Does nothing before initSwipeRefreshLayout has run. The cache key is user id, campId,
        // date and "food_list.text" joined with no separators, e.g. user 12, camp 5 and date "D"
        // give "125Dfood_list.text"; onDestroy writes to the same key.
        if(swipeLayout != null){
            // Posting defers setRefreshing to the view's message queue, so the spinner is started
            // after the layout is attached rather than during this call.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
            //首先获取本地保存的饮食数据objet
            classFoodModel = (ClassFoodModel)ModUtils.getBufferObjectStoredInFile(getActivity(), app.getCurrentUser().getUser_id()+""+campId+""+date+""+"food_list.text");
            //延迟1秒后加载数据
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    //本地缓存数据不为空是，刷新view
                    if(classFoodModel!=null){
                        // true keeps the scheme types stored in the cached model, so the user's
                        // last choice from the picker survives.
                        refreshView(true);
                    }else{
                        // Nothing cached for this user, camp and date: the response reaches
                        // FoodListHandler, which fills classFoodModel and calls
                        // refreshView(false).
                        controller.getRecipeList(app.getUserId_2(), campId,days);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Renders classFoodModel: it re-shows the header buttons, stops the spinner, sets the question
     * card, then builds the scheme options, the meal layouts and the bill in that order; the bill
     * comes last because disposeGlobalLayout may reset the scheme types it reads. Nothing happens
     * while the model is null.
     */
    protected void refreshView(boolean isLoadLocaData){
        if(classFoodModel!=null){
            // The dispose steps below still use these views without checks, so refreshView relies
            // on initView having run.
            if (breakFoodTopHow != null) {
                breakFoodTopHow.setVisibility(View.VISIBLE);
            }
            if (breakFoodBottomChange != null) {
                breakFoodBottomChange.setVisibility(getBottomLabelStatus());
            }
            if (lunchFoodTopHow != null) {
                lunchFoodTopHow.setVisibility(View.VISIBLE);
            }
            if (lunchFoodBottomChange != null) {
                lunchFoodBottomChange.setVisibility(getBottomLabelStatus());
            }
            if (dinnerFoodTopHow != null) {
                dinnerFoodTopHow.setVisibility(View.VISIBLE);
            }
            if (dinnerFoodBottomChange != null) {
                dinnerFoodBottomChange.setVisibility(getBottomLabelStatus());
            }
            // Stops the spinner started by onRefresh or onRefreshByQuestion; both check
            // swipeLayout before any request is sent, so it is set when this runs.
            swipeLayout.setRefreshing(false);
            // The question card is shown while the model says the questionnaire has not been
            // answered and hidden once it has.
            if (!classFoodModel.isAnswer()) {
                food_question_layout.setVisibility(View.VISIBLE);
            } else {
                food_question_layout.setVisibility(View.GONE);
            }
            //数据解析
            disposeSchemeData();
            //数据显示
            disposeGlobalLayout(isLoadLocaData);
            //数据账单
            disposeFoodList();

            // Runs after the per-meal layouts so it has the last word: with dietStatus 3, or when
            // days - 1 < currentDayPosition, every change button becomes INVISIBLE, even where a
            // scheme layout had set it GONE.
            if (dietStatus == 3) {//训练营已结束，不能切换
                breakFoodBottomChange.setVisibility(View.INVISIBLE);
                lunchFoodBottomChange.setVisibility(View.INVISIBLE);
                dinnerFoodBottomChange.setVisibility(View.INVISIBLE);
            } else {
                if (days - 1 < currentDayPosition) {
                    breakFoodBottomChange.setVisibility(View.INVISIBLE);
                    lunchFoodBottomChange.setVisibility(View.INVISIBLE);
                    dinnerFoodBottomChange.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the three picker option lists from the chosenList of each meal's current recipe
     * set; a meal with no sets keeps an empty list, and a non-empty list requires its current
     * index to be within range.
     */
    private void disposeSchemeData() {
        breakFoodScheme.clear();
        lunchFoodScheme.clear();
        dinnerFoodScheme.clear();
        if (classFoodModel.getBreakList().size() > 0) {
            for (int i = 0; i < classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getChosenList().size(); i++) {
                // The leading 0, 1 or 2 matches the meal codes that showDialog's result handler
                // compares with getType(), and the entry's type and name come from the chosen
                // item.
                ClassProvinceModel classProvinceModel = new ClassProvinceModel(0, classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getChosenList().get(i).getType(), classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getChosenList().get(i).getName());
                breakFoodScheme.add(classProvinceModel);
            }
        }
        if (classFoodModel.getLunchList().size() > 0) {
            for (int i = 0; i < classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getChosenList().size(); i++) {
                ClassProvinceModel classProvinceModel = new ClassProvinceModel(1, classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getChosenList().get(i).getType(), classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getChosenList().get(i).getName());
                lunchFoodScheme.add(classProvinceModel);
            }
        }
        if (classFoodModel.getDinnerList().size() > 0) {
            for (int i = 0; i < classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getChosenList().size(); i++) {
                ClassProvinceModel classProvinceModel = new ClassProvinceModel(2, classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getChosenList().get(i).getType(), classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getChosenList().get(i).getName());
                dinnerFoodScheme.add(classProvinceModel);
            }
        }

    }

    /**
     * Sets up the three meal sections from their current recipe sets and then turns off the pull
     * gesture, so after the first render a pull no longer reloads; onRefreshByQuestion can still
     * request again.
     */
    private void disposeGlobalLayout(boolean isLoadLocaData) {
        // The layout methods call getString and getActivity, which need an attached fragment; a
        // response that arrives after detach renders nothing.
        if (isAdded()) {
            // Fresh server data resets the scheme types: each meal with sets takes the type of its
            // current set, e.g. a lunch set of type 4 makes lunch show the takeaway card and
            // leaves it out of the bill. Cached data keeps whatever the user last picked.
            if (!isLoadLocaData) {
                if (classFoodModel.getBreakList().size() > 0)
                    classFoodModel.setBreakSchemaType(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getType());
                if (classFoodModel.getLunchList().size() > 0)
                    classFoodModel.setLunchSchemaType(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getType());
                if (classFoodModel.getDinnerList().size() > 0)
                    classFoodModel.setDinnerSchemaType(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getType());
            }
            if (classFoodModel.getBreakList().size() > 0)
                disposeBreakLayout(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()));
            if (classFoodModel.getLunchList().size() > 0)
                disposelunchLayout(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()));
            if (classFoodModel.getDinnerList().size() > 0)
                disposeDinnerLayout(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()));
            swipeLayout.setEnabled(false);//设置false，禁止下拉效果
        }
    }


    /**
     * 处理早餐界面展示逻辑
     */
    private void disposeBreakLayout(final BreakListBean breakListBean) {
        // Advice text is replaced when the set has a non-empty one; an empty advice leaves the
        // text already on screen.
        if (!TextUtils.isEmpty(breakListBean.getAdvice())) {
            breakFoodTopInfo.setText(breakListBean.getAdvice());
        }
        breakFoodTopTitle.setText(getString(R.string.food_break));
        breakFoodBottomChange.setText(getString(R.string.food_info2));
        // The RecyclerView and a new adapter are set up on every render;
        // initRecyclerViewLinearConfig keeps the spacing decoration from piling up on repeated
        // calls.
        breakFoodRecyclerView = (RecyclerView) breakGlobalLayout.findViewById(R.id.top_recyclerView);
        initRecyclerViewLinearConfig(breakFoodRecyclerView);
        breakFoodAdapter = new ClassFoodAdapter(getActivity(), getItemLayout(), 0);
        breakFoodRecyclerView.setAdapter(breakFoodAdapter);
        breakFoodAdapter.addBreakDataSource(breakListBean.getRecipeList());
        disposeBreakLabel(breakListBean.getLabels());
        // Labels and the scheme layout come after the recipe list has its data, because the scheme
        // layout toggles that list's visibility.
        disposeBreakShemeLayout(breakListBean);
    }

    private void disposeBreakLabel(final List<LabelBreak> labels) {
        // Null or empty labels hide the whole label row; otherwise the row is shown with one
        // inflated chip per label.
        if (labels != null && labels.size() > 0) {
            breakLabelLayout.setVisibility(View.VISIBLE);
            breakTagFlowLayout.setAdapter(new TagAdapter<LabelBreak>(labels) {

                @Override
                public View getView(FlowLayout parent, int position, LabelBreak labelList) {
                    // Chips are inflated with attachToRoot false so that TagFlowLayout adds each
                    // one itself.
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.food_list_label_text,
                            breakTagFlowLayout, false);
                    tv.setText(labelList.getLabelName());
                    return tv;
                }
            });
            // A tap reports the label with the breakfast name, date and days through
            // SuperPropertiesUtils, then opens TagListActivity with the label id, name, its check
            // type and source 0.
            breakTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    SuperPropertiesUtils.recipeOtherHowDo(labels.get(position).getLabelName(), date, days, "早餐");
                    SuperPropertiesUtils.gotoTagList(labels.get(position).getLabelName(), 1);
                    Intent in1t = new Intent();
                    in1t.setClass(getActivity(),TagListActivity.class);
                    in1t.putExtra("labelId", labels.get(position).getLabelId());
                    in1t.putExtra("tagName", labels.get(position).getLabelName());
                    in1t.putExtra("source", 0);
                    in1t.putExtra("type", labels.get(position).getCheckType());
                    startActivity(in1t);
                    return false;
                }
            });
        } else {
            breakLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches breakfast between its two schemes: 0 shows the recipe list with its change row, 1
     * shows a single card. Any other scheme code leaves the views as they were.
     */
    private void disposeBreakShemeLayout(BreakListBean breakListBean) {
        if (classFoodModel.getBreakSchemaType() == 0) {
            breakFoodAdviseLayout.setVisibility(View.GONE);
            breakFoodRecyclerView.setVisibility(View.VISIBLE);
            breakBottomChangeLayout.setVisibility(View.VISIBLE);
            // Unlike the lunch and dinner self-cook branches, breakfast also re-shows its advice
            // link here, since initView gave it the hook's visibility.
            breakFoodAdviseContent.setVisibility(View.VISIBLE);

            // The same rule as the end of refreshView, repeated because the picker and the change
            // button call this method without going through refreshView.
            if (dietStatus == 3) {//训练营已结束，不能切换
                breakFoodBottomChange.setVisibility(View.INVISIBLE);
            } else {
                if (days - 1 < currentDayPosition) {
                    breakFoodBottomChange.setVisibility(View.INVISIBLE);
                } else {
                    breakFoodBottomChange.setVisibility(getBottomLabelStatus());
                }
            }
            breakFoodTopHow.setText(getString(R.string.food_scheme));
        } else if (classFoodModel.getBreakSchemaType() == 1) {
            // Scheme 1 swaps the recipe list for a card titled and illustrated from getCanteen();
            // each field changes when non-empty, so a set without them keeps the previous card's
            // content.
            breakFoodAdviseLayout.setVisibility(View.VISIBLE);
            breakFoodRecyclerView.setVisibility(View.GONE);
            breakBottomChangeLayout.setVisibility(View.GONE);
            breakFoodBottomChange.setVisibility(View.GONE);
            breakFoodTopHow.setText(getString(R.string.food_scheme1));
            if (breakListBean.getCanteen() != null) {
                if (!TextUtils.isEmpty(breakListBean.getCanteen().getTitle())) {
                    breakFoodAdviseTitle.setText(breakListBean.getCanteen().getTitle());
                }
                if (!TextUtils.isEmpty(breakListBean.getCanteen().getImage())) {
                    // The image address is parsed into a Uri so that the SimpleDraweeView can load
                    // it.
                    breakFoodAdviseDrawable.setImageURI(Uri.parse(breakListBean.getCanteen().getImage()));
                }
            }
        }
    }

    /**
     * 处理午餐界面逻辑
     */
    private void disposelunchLayout(final LunchListBean lunchListBean) {
        // Same rule as breakfast: an empty advice keeps the text already shown.
        if (!TextUtils.isEmpty(lunchListBean.getAdvice())) {
            lunchFoodTopInfo.setText(lunchListBean.getAdvice());
        }
        lunchFoodTopTitle.setText(getString(R.string.food_lunch));
        lunchFoodBottomChange.setText(getString(R.string.food_info2));
        lunchFoodRecyclerView = (RecyclerView) lunchGlobalLayout.findViewById(R.id.top_recyclerView);
        initRecyclerViewLinearConfig(lunchFoodRecyclerView);
        lunchFoodAdapter = new ClassFoodAdapter(getActivity(), getItemLayout(), 1);
        lunchFoodRecyclerView.setAdapter(lunchFoodAdapter);
        // Lunch recipes go through addLunchDataSource on the fresh adapter, as breakfast uses
        // addBreakDataSource.
        lunchFoodAdapter.addLunchDataSource(lunchListBean.getRecipeList());
        disposeLunchLabel(lunchListBean.getLabels());
        disposeLunchShemeLayout(lunchListBean);
    }

    /**
     * Lunch counterpart of disposeBreakLabel: the same empty-list rule and the same
     * TagListActivity extras, with "午餐" passed to SuperPropertiesUtils.
     */
    private void disposeLunchLabel(final List<LabelLunch> labels) {
        if (labels != null && labels.size() > 0) {
            lunchLabelLayout.setVisibility(View.VISIBLE);
            lunchTagFlowLayout.setAdapter(new TagAdapter<LabelLunch>(labels) {

                @Override
                public View getView(FlowLayout parent, int position, LabelLunch labelList) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.food_list_label_text,
                            breakTagFlowLayout, false);
                    tv.setText(labelList.getLabelName());
                    return tv;
                }
            });
            lunchTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    SuperPropertiesUtils.recipeOtherHowDo(labels.get(position).getLabelName(), date, days, "午餐");
                    SuperPropertiesUtils.gotoTagList(labels.get(position).getLabelName(), 1);
                    Intent in1t = new Intent();
                    in1t.setClass(getActivity(),TagListActivity.class);
                    in1t.putExtra("labelId", labels.get(position).getLabelId());
                    in1t.putExtra("tagName", labels.get(position).getLabelName());
                    in1t.putExtra("source", 0);
                    in1t.putExtra("type", labels.get(position).getCheckType());
                    startActivity(in1t);
                    return false;
                }
            });
        } else {
            lunchLabelLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Lunch uses scheme codes 2 to 5: 2 shows the recipe list and change row, 3, 4 and 5 show the
     * card filled from getCanteen(), getOrderFood() or getRestaurant(). Any other code leaves the
     * views untouched.
     */
    private void disposeLunchShemeLayout(LunchListBean lunchListBean) {
        //自己做
        if (classFoodModel.getLunchSchemaType() == 2) {
            lunchFoodAdviseLayout.setVisibility(View.GONE);
            lunchFoodRecyclerView.setVisibility(View.VISIBLE);
            lunchBottomChangeLayout.setVisibility(View.VISIBLE);

            // Same change-button rule as breakfast, applied to the lunch button.
            if (dietStatus == 3) {//训练营已结束，不能切换
                lunchFoodBottomChange.setVisibility(View.INVISIBLE);
            } else {
                if (days - 1 < currentDayPosition) {
                    lunchFoodBottomChange.setVisibility(View.INVISIBLE);
                } else {
                    lunchFoodBottomChange.setVisibility(getBottomLabelStatus());
                }
            }

            lunchFoodTopHow.setText(getString(R.string.food_scheme));
        } else if (classFoodModel.getLunchSchemaType() == 3) {
            // Canteen card for lunch; title and image are kept from before when the set leaves
            // them empty.
            lunchFoodAdviseLayout.setVisibility(View.VISIBLE);
            lunchFoodRecyclerView.setVisibility(View.GONE);
            lunchBottomChangeLayout.setVisibility(View.GONE);
            lunchFoodBottomChange.setVisibility(View.GONE);
            lunchFoodTopHow.setText(getString(R.string.food_scheme1));
            if (lunchListBean.getCanteen() != null) {
                if (!TextUtils.isEmpty(lunchListBean.getCanteen().getTitle())) {
                    lunchFoodAdviseTitle.setText(lunchListBean.getCanteen().getTitle());
                }
                if (!TextUtils.isEmpty(lunchListBean.getCanteen().getImage())) {
                    lunchFoodAdviseDrawable.setImageURI(Uri.parse(lunchListBean.getCanteen().getImage()));
                }
            }
        } else if (classFoodModel.getLunchSchemaType() == 4) {//外卖
            // Takeaway card for lunch, filled from getOrderFood() under the same non-empty rule.
            lunchFoodAdviseLayout.setVisibility(View.VISIBLE);
            lunchFoodRecyclerView.setVisibility(View.GONE);
            lunchBottomChangeLayout.setVisibility(View.GONE);
            lunchFoodBottomChange.setVisibility(View.GONE);
            // Each card scheme has its own top label, food_scheme1 to food_scheme3, and breakfast
            // and dinner use the same strings for the matching kinds.
            lunchFoodTopHow.setText(getString(R.string.food_scheme2));
            if (lunchListBean.getOrderFood() != null) {
                if (!TextUtils.isEmpty(lunchListBean.getOrderFood().getTitle())) {
                    lunchFoodAdviseTitle.setText(lunchListBean.getOrderFood().getTitle());
                }
                if (!TextUtils.isEmpty(lunchListBean.getOrderFood().getImage())) {
                    lunchFoodAdviseDrawable.setImageURI(Uri.parse(lunchListBean.getOrderFood().getImage()));
                }
            }
        } else if (classFoodModel.getLunchSchemaType() == 5) {//饭店
            // Restaurant card for lunch, filled from getRestaurant() under the same non-empty
            // rule.
            lunchFoodAdviseLayout.setVisibility(View.VISIBLE);
            lunchFoodRecyclerView.setVisibility(View.GONE);
            lunchBottomChangeLayout.setVisibility(View.GONE);
            lunchFoodBottomChange.setVisibility(View.GONE);
            lunchFoodTopHow.setText(getString(R.string.food_scheme3));
            if (lunchListBean.getRestaurant() != null) {
                if (!TextUtils.isEmpty(lunchListBean.getRestaurant().getTitle())) {
                    lunchFoodAdviseTitle.setText(lunchListBean.getRestaurant().getTitle());
                }
                if (!TextUtils.isEmpty(lunchListBean.getRestaurant().getImage())) {
                    lunchFoodAdviseDrawable.setImageURI(Uri.parse(lunchListBean.getRestaurant().getImage()));
                }
            }
        }
    }

    /**
     * 处理晚餐界面逻辑
     */
    private void disposeDinnerLayout(final DinnerListBean dinnerListBean) {
        // Dinner follows the breakfast and lunch render order: advice, list and adapter, labels,
        // then scheme layout.
        if (!TextUtils.isEmpty(dinnerListBean.getAdvice())) {
            dinnerFoodTopInfo.setText(dinnerListBean.getAdvice());
        }
        dinnerFoodTopTitle.setText(getString(R.string.food_dinner));
        dinnerFoodBottomChange.setText(getString(R.string.food_info2));
        dinnerFoodRecyclerView = (RecyclerView) dinnerGlobalLayout.findViewById(R.id.top_recyclerView);
        initRecyclerViewLinearConfig(dinnerFoodRecyclerView);
        dinnerFoodAdapter = new ClassFoodAdapter(getActivity(), getItemLayout(), 2);
        dinnerFoodRecyclerView.setAdapter(dinnerFoodAdapter);
        // Dinner recipes go through addDinnerDataSource on the fresh adapter.
        dinnerFoodAdapter.addDinnerDataSource(dinnerListBean.getRecipeList());
        disposeDinnerLabel(dinnerListBean.getLabels());
        disposeDinnerShemeLayout(dinnerListBean);
    }

    /**
     * Dinner counterpart of disposeBreakLabel, with "晚餐" passed to SuperPropertiesUtils.
     */
    private void disposeDinnerLabel(final List<LabelDinner> labels) {
        if (labels != null && labels.size() > 0) {
            dinnerLabelLayout.setVisibility(View.VISIBLE);
            dinnerTagFlowLayout.setAdapter(new TagAdapter<LabelDinner>(labels) {

                @Override
                public View getView(FlowLayout parent, int position, LabelDinner labelDinner) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.food_list_label_text,
                            breakTagFlowLayout, false);
                    tv.setText(labelDinner.getLabelName());
                    return tv;
                }
            });
            dinnerTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    SuperPropertiesUtils.recipeOtherHowDo(labels.get(position).getLabelName(), date, days, "晚餐");
                    SuperPropertiesUtils.gotoTagList(labels.get(position).getLabelName(), 1);
                    Intent in1t = new Intent();
                    in1t.setClass(getActivity(),TagListActivity.class);
                    in1t.putExtra("labelId", labels.get(position).getLabelId());
                    in1t.putExtra("tagName", labels.get(position).getLabelName());
                    in1t.putExtra("source", 0);
                    in1t.putExtra("type", labels.get(position).getCheckType());
                    startActivity(in1t);
                    return false;
                }
            });
        } else {
            dinnerLabelLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Dinner codes 6 to 9 line up with lunch's 2 to 5 one for one: 6 is the recipe list, 7 the
     * canteen card, 8 the takeaway card from getOrderFood(), 9 the restaurant card from
     * getRestaurant().
     */
    private void disposeDinnerShemeLayout(DinnerListBean dinnerListBean) {
        if (classFoodModel.getDinnerSchemaType() == 6) {
            dinnerFoodAdviseLayout.setVisibility(View.GONE);
            dinnerFoodRecyclerView.setVisibility(View.VISIBLE);
            dinnerBottomChangeLayout.setVisibility(View.VISIBLE);

            if (dietStatus == 3) {//训练营已结束，不能切换
                dinnerFoodBottomChange.setVisibility(View.INVISIBLE);
            } else {
                if (days - 1 < currentDayPosition) {
                    dinnerFoodBottomChange.setVisibility(View.INVISIBLE);
                } else {
                    dinnerFoodBottomChange.setVisibility(getBottomLabelStatus());
                }
            }

            dinnerFoodTopHow.setText(getString(R.string.food_scheme));
        } else if (classFoodModel.getDinnerSchemaType() == 7) {
            // Canteen card for dinner, filled from getCanteen() under the same non-empty rule as
            // the other meals.
            dinnerFoodAdviseLayout.setVisibility(View.VISIBLE);
            dinnerFoodRecyclerView.setVisibility(View.GONE);
            dinnerBottomChangeLayout.setVisibility(View.GONE);
            dinnerFoodBottomChange.setVisibility(View.GONE);
            dinnerFoodTopHow.setText(getString(R.string.food_scheme1));
            if (dinnerListBean.getCanteen() != null) {
                if (!TextUtils.isEmpty(dinnerListBean.getCanteen().getTitle())) {
                    dinnerFoodAdviseTitle.setText(dinnerListBean.getCanteen().getTitle());
                }
                if (!TextUtils.isEmpty(dinnerListBean.getCanteen().getImage())) {
                    dinnerFoodAdviseDrawable.setImageURI(Uri.parse(dinnerListBean.getCanteen().getImage()));
                }
            }
        } else if (classFoodModel.getDinnerSchemaType() == 8) {//外卖
            dinnerFoodAdviseLayout.setVisibility(View.VISIBLE);
            dinnerFoodRecyclerView.setVisibility(View.GONE);
            dinnerBottomChangeLayout.setVisibility(View.GONE);
            dinnerFoodBottomChange.setVisibility(View.GONE);
            dinnerFoodTopHow.setText(getString(R.string.food_scheme2));

            if (dinnerListBean.getOrderFood() != null) {
                if (!TextUtils.isEmpty(dinnerListBean.getOrderFood().getTitle())) {
                    dinnerFoodAdviseTitle.setText(dinnerListBean.getOrderFood().getTitle());
                }
                if (!TextUtils.isEmpty(dinnerListBean.getOrderFood().getImage())) {
                    dinnerFoodAdviseDrawable.setImageURI(Uri.parse(dinnerListBean.getOrderFood().getImage()));
                }
            }
        } else if (classFoodModel.getDinnerSchemaType() == 9) {//饭店
            dinnerFoodAdviseLayout.setVisibility(View.VISIBLE);
            dinnerFoodRecyclerView.setVisibility(View.GONE);
            dinnerBottomChangeLayout.setVisibility(View.GONE);
            dinnerFoodBottomChange.setVisibility(View.GONE);
            dinnerFoodTopHow.setText(getString(R.string.food_scheme3));
            if (dinnerListBean.getRestaurant() != null) {
                if (!TextUtils.isEmpty(dinnerListBean.getRestaurant().getTitle())) {
                    dinnerFoodAdviseTitle.setText(dinnerListBean.getRestaurant().getTitle());
                }
                if (!TextUtils.isEmpty(dinnerListBean.getRestaurant().getImage())) {
                    dinnerFoodAdviseDrawable.setImageURI(Uri.parse(dinnerListBean.getRestaurant().getImage()));
                }
            }
        }
    }

    /**
     * Gives a RecyclerView a vertical LinearLayoutManager, the spacing decoration and the default
     * animator; called again on each render for the same views.
     */
    private void initRecyclerViewLinearConfig(RecyclerView recyclerView){
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration is added once only, since each call would otherwise add another 15 dp gap
        // between rows; the size is converted to pixels by ModUtils.dip2px.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpaceItemHorizontalDecoration(ModUtils.dip2px(getActivity(), 15)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so that the enclosing scroll container moves the page instead of
        // each short list scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * One handler for all three sections: the view id tells which kind of button was tapped and
     * the integer tag set in initView tells which meal.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.food_top_how:
                // The tags were set as Integer in initView, so the cast unboxes them.
                int tag = (int) view.getTag();
                if (tag == 0) {
                    // The tag is passed on as the meal index that picks the picker's option list.
                    showDialog(0);
                } else if (tag == 1) {
                    showDialog(1);
                } else if (tag == 2) {
                    showDialog(2);
                }
                break;
            case R.id.food_bottom_change:
                int tag1 = (int) view.getTag();
                // Before any plan is loaded the change button does nothing.
                if (classFoodModel == null)
                    return;
                if (tag1 == 0) {
                    // Steps to the next recipe set and wraps to 0 at the end, e.g. with 3 sets
                    // index 2 becomes 3, which equals the size, so it is reset to 0. Both branches
                    // then redraw the list, labels, scheme layout and bill for the new set; the
                    // scheme type is not reset.
                    classFoodModel.setBreakCurrentIndex(classFoodModel.getBreakCurrentIndex() + 1);
                    if (classFoodModel.getBreakCurrentIndex() == classFoodModel.getBreakList().size()) {
                        classFoodModel.setBreakCurrentIndex(0);
                        breakFoodAdapter.addBreakDataSource(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getRecipeList());
                        disposeBreakLabel(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getLabels());
                        disposeBreakShemeLayout(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()));
                        disposeFoodList();
                    } else {
                        breakFoodAdapter.addBreakDataSource(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getRecipeList());
                        disposeBreakLabel(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getLabels());
                        disposeBreakShemeLayout(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()));
                        disposeFoodList();
                    }
                    // Reported after the index has moved, so the recipes sent are those of the set
                    // now on screen.
                    SuperPropertiesUtils.changeRecipe(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getRecipeArray(), "早餐", date, days);
                    // The advice is updated when the new set has one; otherwise the previous set's
                    // advice stays.
                    if (!TextUtils.isEmpty(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getAdvice())) {
                        breakFoodTopInfo.setText(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getAdvice());
                    }

                } else if (tag1 == 1) {
                    // Same wrap-around stepping for lunch, e.g. with 2 sets index 1 goes to 2,
                    // equals the size and becomes 0.
                    classFoodModel.setLunchCurrentIndex(classFoodModel.getLunchCurrentIndex() + 1);
                    if (classFoodModel.getLunchCurrentIndex() == classFoodModel.getLunchList().size()) {
                        classFoodModel.setLunchCurrentIndex(0);
                        lunchFoodAdapter.addLunchDataSource(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRecipeList());
                        disposeLunchLabel(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getLabels());
                        disposeLunchShemeLayout(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()));
                        disposeFoodList();
                    } else {
                        lunchFoodAdapter.addLunchDataSource(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRecipeList());
                        disposeLunchLabel(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getLabels());
                        disposeLunchShemeLayout(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()));
                        disposeFoodList();
                    }
                    SuperPropertiesUtils.changeRecipe(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRecipeArray(), "午餐", date, days);
                    if (!TextUtils.isEmpty(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getAdvice())) {
                        lunchFoodTopInfo.setText(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getAdvice());
                    }
                } else if (tag1 == 2) {
                    // Same wrap-around stepping for dinner.
                    classFoodModel.setDinnerCurrentIndex(classFoodModel.getDinnerCurrentIndex() + 1);
                    if (classFoodModel.getDinnerCurrentIndex() == classFoodModel.getDinnerList().size()) {
                        classFoodModel.setDinnerCurrentIndex(0);
                        dinnerFoodAdapter.addDinnerDataSource(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRecipeList());
                        disposeDinnerLabel(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getLabels());
                        disposeDinnerShemeLayout(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()));
                        disposeFoodList();
                    } else {
                        dinnerFoodAdapter.addDinnerDataSource(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRecipeList());
                        disposeDinnerLabel(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getLabels());
                        disposeDinnerShemeLayout(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()));
                        disposeFoodList();
                    }
                    SuperPropertiesUtils.changeRecipe(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRecipeArray(), "晚餐", date, days);
                    if (!TextUtils.isEmpty(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getAdvice())) {
                        dinnerFoodTopInfo.setText(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getAdvice());
                    }
                }
                break;
            case R.id.food_advise_content:
                // Stays empty unless the tapped meal's current scheme is a card scheme whose card
                // has a non-empty link; a self-cook scheme never yields one.
                String uri = "";
                int tag2 = (int) view.getTag();
                if (classFoodModel != null) {
                    if (tag2 == 0) {
                        // Breakfast has a single card scheme, 1, so only the canteen link is
                        // considered.
                        if (classFoodModel.getBreakSchemaType() == 1 && classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getCanteen() != null && !TextUtils.isEmpty(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getCanteen().getLink())) {
                            uri = classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getCanteen().getLink();
                        }
                    } else if (tag2 == 1) {
                        // Lunch picks its link source from the scheme type: 3 canteen, 4 takeaway,
                        // 5 restaurant.
                        if (classFoodModel.getLunchSchemaType() == 3) {
                            if (classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getCanteen() != null && !TextUtils.isEmpty(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getCanteen().getLink())) {
                                uri = classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getCanteen().getLink();
                            }
                        } else if (classFoodModel.getLunchSchemaType() == 4) {
                            if (classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getOrderFood() != null && !TextUtils.isEmpty(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getOrderFood().getLink())) {
                                uri = classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getOrderFood().getLink();
                            }
                        } else if (classFoodModel.getLunchSchemaType() == 5) {
                            if (classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRestaurant() != null && !TextUtils.isEmpty(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRestaurant().getLink())) {
                                uri = classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRestaurant().getLink();
                            }
                        }
                    } else if (tag2 == 2) {
                        // Dinner does the same with 7, 8 and 9.
                        if (classFoodModel.getDinnerSchemaType() == 7) {
                            if (classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getCanteen() != null && !TextUtils.isEmpty(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getCanteen().getLink())) {
                                uri = classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getCanteen().getLink();
                            }
                        } else if (classFoodModel.getDinnerSchemaType() == 8) {
                            if (classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getOrderFood() != null && !TextUtils.isEmpty(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getOrderFood().getLink())) {
                                uri = classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getOrderFood().getLink();
                            }
                        } else if (classFoodModel.getDinnerSchemaType() == 9) {
                            if (classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRestaurant() != null && !TextUtils.isEmpty(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRestaurant().getLink())) {
                                uri = classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRestaurant().getLink();
                            }
                        }
                    }
                    // With no link found the tap is ignored; otherwise the link opens through
                    // WebViewUtils.
                    if (!TextUtils.isEmpty(uri)) {
                        WebViewUtils.jumpWebView(getActivity(), uri);
                    }
                }
                break;
            case R.id.bill_unit_descibe:
                // Opens MeasurementUnitAct with no extras.
                Intent i = new Intent();
                i.setClass(getActivity(), MeasurementUnitAct.class);
                startActivity(i);
                break;
            case R.id.food_question_layout:
                // When the application already holds the questionnaire, it is launched straight
                // away; otherwise getDietQuestion fetches it first and onGetDietQuestion launches
                // it.
                if (app != null && app.foodHabitsTime != null) {
                    SuperPropertiesUtils.clickQuestion(false, 2);
                    // The cached object is shared through the application, so its camp id and
                    // selected date are overwritten with this fragment's values before each
                    // launch.
                    app.foodHabitsTime.setDietId(campId);
                    app.foodHabitsTime.setSelectDate(DateUtils.changeTimeStampToFormatTime(startTime, "yyyy.MM.dd"));
                    Intent intent = new Intent(getActivity(), ClassQuestionIntent.class);
                    intent.putExtra("isFrom", 2);
                    intent.putExtra("position", 0);
                    intent.putExtra("question", app.foodHabitsTime);
                    intent.putExtra("selectDate", app.foodHabitsTime.getSelectDate());
                    startActivity(intent);
                } else {
                    // Fetches the questionnaire, after which onGetDietQuestion launches the same
                    // activity with the same extras as the branch above.
                    getDietQuestion(app.getUserId_2(), app.getMainRoleId());
                }
                break;
        }
    }


    /**
     * Fetches the questionnaire with a GET to diet/dietQuestion for the given user and role;
     * parsing happens in backResponse, a failure shows a toast, and the parsed result goes to
     * onGetDietQuestion.
     */
    private void getDietQuestion(final long userId, final long mainRoleId) {
        // Without a network connection the tap produces no request and no message.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            return;
        }
        HttpCallable createHttpCallable = new HttpCallable<FoodHabitsTime>() {
            @Override
            public FoodHabitsTime backResponse(final ResponseEntity arp) throws JSONException {
                // parseQuestion never returns null; on bad JSON it returns a partly filled object.
                return parseQuestion(arp.getResp());
            }

            @Override
            public void onError(ElneriaError e) {
                // Shows the exception's own message to the user.
                ElneriaToast.showBlackToast(getActivity(), e.getException().getMessage());
            }

            @Override
            public void duUi(FoodHabitsTime result) {
                onGetDietQuestion(result);
            }
        };
        RequestEntity requestEntity = new RequestEntity("diet/dietQuestion", null);
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("roleId", mainRoleId);
        requestEntity.setHttpType("get");
        // The request goes through the shared PicThreadPoolExecutor with the callable above.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getActivity(), requestEntity, true, createHttpCallable);
    }

    /**
     * Stores the parsed questionnaire on the application so the next tap on the question card
     * skips the request, stamps it with this camp and start date, and launches ClassQuestionIntent
     * exactly as the cached branch in onClick does; the two launch blocks must stay in step.
     */
    public void onGetDietQuestion(FoodHabitsTime foodHabitsTime) {
        app.foodHabitsTime = foodHabitsTime;
        app.foodHabitsTime.setDietId(campId);
        app.foodHabitsTime.setSelectDate(DateUtils.changeTimeStampToFormatTime(startTime, "yyyy.MM.dd"));
        Intent intent = new Intent(getActivity(), ClassQuestionIntent.class);
        intent.putExtra("isFrom", 2);
        intent.putExtra("position", 0);
        intent.putExtra("question", app.foodHabitsTime);
        intent.putExtra("selectDate", app.foodHabitsTime.getSelectDate());
        startActivity(intent);
    }

    /**
     * Turns the questionnaire response into a FoodHabitsTime: one FoodHabitsBean per question with
     * its options grouped into rows, a parallel ClassQuestionModel list parsed with fastjson, the
     * earlier answers and the plan fields. dietServiceQuestion, dietServicePlan and each
     * question's items and questionOrder are required; everything else is read when present and
     * not null.
     */
    private FoodHabitsTime parseQuestion(JSONObject json) {
        FoodHabitsTime foodHabitsTime = new FoodHabitsTime();
        ArrayList<FoodHabitsBean> reData = new ArrayList<FoodHabitsBean>();
        ArrayList<String> answerList = new ArrayList<String>();
        ArrayList<ClassQuestionModel> questionModel = new ArrayList<ClassQuestionModel>();

        try {
            // A missing or non-array dietServiceQuestion throws at once, and the empty object is
            // returned from the catch.
            JSONArray array = (JSONArray) json.getJSONArray("dietServiceQuestion");
            if(json.has("womanQuestionId")){
                foodHabitsTime.setWomanQuestionId(json.getInt("womanQuestionId"));
            }
            for (int i = 0; i < array.length(); i++) {
                FoodHabitsBean one = new FoodHabitsBean();
                JSONObject val = (JSONObject) array.get(i);
                // Each raw question is also parsed as a whole into a ClassQuestionModel, so the
                // two lists stay index-aligned with the questions.
                questionModel.add(JSON.parseObject(val.toString(), new TypeReference<ClassQuestionModel>() {
                }));
                if (val.has("question") && !val.isNull("question")) {
                    one.setTitle(val.getString("question"));
                }
                if (val.has("questionOrder") && !val.isNull("questionOrder")) {
                    one.setType(val.getInt("questionOrder"));
                }
                // items is required; a question without it ends parsing through the catch.
                JSONArray arr = val.getJSONArray("items");

                ArrayList<FoodHabitsItemBean> first = new ArrayList<FoodHabitsItemBean>();
                ArrayList<ArrayList<FoodHabitsItemBean>> second = new ArrayList<ArrayList<FoodHabitsItemBean>>();
                // questionOrder is read here without a presence check, so a question lacking it
                // ends parsing, even though setType above skips it. Order 1 builds one row per
                // item that has subquestionItems, e.g. two items with 3 and 4 sub-options give
                // rows of 3 and 4; items without sub-options add no row.
                if (val.getInt("questionOrder") == 1) {
                    for (int j = 0; j < arr.length(); j++) {
                        JSONObject objArray = (JSONObject) arr.get(j);
                        if (objArray.has("subquestionItems") && !objArray.isNull("subquestionItems")) {
                            JSONArray arrayItem = objArray.getJSONArray("subquestionItems");
                            ArrayList<FoodHabitsItemBean> m = new ArrayList<FoodHabitsItemBean>();
                            for (int k = 0; k < arrayItem.length(); k++) {
                                FoodHabitsItemBean item = new FoodHabitsItemBean();
                                JSONObject objItem = (JSONObject) arrayItem.get(k);
                                item.setCheck(false);
                                if (objItem.has("item") && !objItem.isNull("item")) {
                                    item.setContent(objItem.getString("item"));
                                }
                                if (objItem.has("questionId") && !objItem.isNull("questionId")) {
                                    item.setGroup(objItem.getInt("questionId"));
                                }
                                // Each sub-option carries its parent item's text as grid title,
                                // the parent's questionId and id as question and answer ids, and
                                // its own id and questionId as subquestion id and group.
                                if (objArray.has("item") && !objArray.isNull("item")) {
                                    item.setGridTitle(objArray.getString("item"));
                                }
                                if (objArray.has("questionId") && !objArray.isNull("questionId")) {
                                    item.setQuestionId(objArray.getInt("questionId"));
                                }
                                if (objArray.has("id") && !objArray.isNull("id")) {
                                    item.setAnswerId(objArray.getInt("id"));
                                }
                                if (objItem.has("id") && !objItem.isNull("id")) {
                                    item.setSubquestionId(objItem.getInt("id"));
                                }
                                if (objItem.has("itemValue") && !objItem.isNull("itemValue")) {
                                    item.setItemValue(objItem.getInt("itemValue"));
                                }
                                m.add(item);
                            }
                            second.add(m);
                        }
                    }
                } else {
                    // Any other order puts every item into one flat row, e.g. 5 items give a
                    // single row of 5, with an empty grid title and the subquestion id read from
                    // the item itself.
                    for (int j = 0; j < arr.length(); j++) {
                        JSONObject objArray = (JSONObject) arr.get(j);
                        FoodHabitsItemBean item = new FoodHabitsItemBean();
                        item.setCheck(false);
                        if (objArray.has("item") && !objArray.isNull("item")) {
                            item.setContent(objArray.getString("item"));
                        }
                        if (objArray.has("questionId") && !objArray.isNull("questionId")) {
                            item.setGroup(objArray.getInt("questionId"));
                        }
                        item.setGridTitle("");
                        if (objArray.has("questionId") && !objArray.isNull("questionId")) {
                            item.setQuestionId(objArray.getInt("questionId"));
                        }
                        if (objArray.has("id") && !objArray.isNull("id")) {
                            item.setAnswerId(objArray.getInt("id"));
                        }
                        if (objArray.has("subquestionId") && !objArray.isNull("subquestionId")) {
                            item.setSubquestionId(objArray.getInt("subquestionId"));
                        }
                        if (objArray.has("itemValue") && !objArray.isNull("itemValue")) {
                            item.setItemValue(objArray.getInt("itemValue"));
                        }
                        first.add(item);
                    }
                    // The flat row is added once after the loop, so this kind of question has
                    // exactly one row.
                    second.add(first);
                }
                one.setData(second);
                reData.add(one);
            }
            foodHabitsTime.setQuestioinData(reData);
            foodHabitsTime.setQuestionModels(questionModel);
            // Earlier answers are optional. Each entry becomes a map of questionId, answerId and
            // subquestionId, and the comma-separated ids are also split into the flat answerList.
            if (json.has("answerList") && !json.isNull("answerList")) {
                ArrayList<com.alibaba.fastjson.JSONObject> answerListJsonObject = new ArrayList<com.alibaba.fastjson.JSONObject>();
                JSONArray answere = (JSONArray) json.getJSONArray("answerList");
                for (int i = 0; i < answere.length(); i++) {
                    JSONObject jsonObject = answere.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("questionId", jsonObject.getInt("questionId"));
                    map.put("answerId", jsonObject.getString("answerId"));
                    // e.g. answerId "3,7" adds "3" and "7" to answerList, while the map keeps the
                    // original string.
                    String[] ansArray = jsonObject.getString("answerId").split(",");
                    for (int k = 0; k < ansArray.length; k++) {
                        answerList.add(ansArray[k]);
                    }
                    // isNull is also true for an absent key, so a missing subquestionId is stored
                    // as 0 and adds nothing to answerList.
                    if (!jsonObject.isNull("subquestionId")) {
                        map.put("subquestionId", jsonObject.getString("subquestionId"));
                        String[] subArray = jsonObject.getString("subquestionId").split(",");
                        for (int k = 0; k < subArray.length; k++) {
                            answerList.add(subArray[k]);
                        }
                    } else {
                        map.put("subquestionId", 0);
                    }
                    com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                    jsonObject1.putAll(map);
                    answerListJsonObject.add(jsonObject1);
                }
                foodHabitsTime.setAnswerList(answerList);
                // ArrayList.toString wraps the maps' JSON texts in brackets separated by ", ",
                // which yields a JSON array string.
                foodHabitsTime.setAnswerStr(answerListJsonObject.toString());
            }
            // dietServicePlan is required; its fields are each read only when present and not
            // null.
            JSONObject dietServicePlan = json.getJSONObject("dietServicePlan");
            if (dietServicePlan.has("theme") && !dietServicePlan.isNull("theme")) {
                foodHabitsTime.setTheme(dietServicePlan.getString("theme"));
            }
            if (dietServicePlan.has("title") && !dietServicePlan.isNull("title")) {
                foodHabitsTime.setTitle(dietServicePlan.getString("title"));
            }
            if (dietServicePlan.has("describe") && !dietServicePlan.isNull("describe")) {
                foodHabitsTime.setDescribe(dietServicePlan.getString("describe"));
            }
            if (dietServicePlan.has("suggestTimestamp") && !dietServicePlan.isNull("suggestTimestamp")) {
                foodHabitsTime.setSuggestTimestamp(dietServicePlan.getLong("suggestTimestamp"));
            }
            if (dietServicePlan.has("beginTimestamp") && !dietServicePlan.isNull("beginTimestamp")) {
                foodHabitsTime.setBeginTimestamp(dietServicePlan.getLong("beginTimestamp"));
            }
            if (dietServicePlan.has("endTimestamp") && !dietServicePlan.isNull("endTimestamp")) {
                foodHabitsTime.setEndTimestamp(dietServicePlan.getLong("endTimestamp"));
            }
            if (dietServicePlan.has("count") && !dietServicePlan.isNull("count")) {
                foodHabitsTime.setCount(dietServicePlan.getInt("count"));
            }
            if (dietServicePlan.has("question") && !dietServicePlan.isNull("question")) {
                foodHabitsTime.setQuestion(dietServicePlan.getBoolean("question"));
            }
            // hint values are copied as strings in array order.
            if (dietServicePlan.has("hint") && !dietServicePlan.isNull("hint")) {
                ArrayList<String> data = new ArrayList<String>();
                JSONArray hint = dietServicePlan.getJSONArray("hint");
                for (int i = 0; i < hint.length(); i++) {
                    data.add(hint.getString(i));
                }
                foodHabitsTime.setHint(data);
            }
            return foodHabitsTime;
        } catch (JSONException e) {
            // Any missing required key or wrong type ends parsing here; the partly filled object
            // is still returned, so the caller receives questions or plan fields missing rather
            // than null.
            e.printStackTrace();
        }
        return foodHabitsTime;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Persists the plan under the same key onRefresh reads, so the next visit restores the current
     * recipe set and scheme choice of each meal without a request, then stops the spinner and
     * drops the bill collections.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 内存清理
        if(classFoodModel!=null){
            // Written with the current index and scheme types, which the picker and change buttons
            // have been updating in place.
            ModUtils.writeBufferObjectStoredInFiel(getActivity(),app.getCurrentUser().getUser_id()+""+campId+""+date+""+"food_list.text", classFoodModel);
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (foodList != null && foodList.size() > 0) {
            foodList.clear();
            foodList = null;
        }
        if (recipeBillBeanList != null && recipeBillBeanList.size() > 0) {
            recipeBillBeanList.clear();
            recipeBillBeanList = null;
        }
        // Lets a later onRefreshByQuestion on a new instance of this state request again.
        isRefreshQuestion = false;
    }

    /**
     * Opens the bottom picker with the tapped meal's scheme options. The choice is reported with
     * its old and new labels, stored as that meal's scheme type from getId(), and the meal's
     * scheme layout and the bill are redrawn. An index outside 0 to 2 passes a null list.
     */
    private void showDialog(final int index) {
        ArrayList<ClassProvinceModel> dataList = null;

        if (index == 0) {
            dataList = breakFoodScheme;
        } else if (index == 1) {
            dataList = lunchFoodScheme;
        } else if (index == 2) {
            dataList = dinnerFoodScheme;
        }
        if (dialogFactory == null) {
            // Built once with the bottom dialog style and reused for each later picker.
            dialogFactory = new DialogFactory(getActivity(), R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialogRollView(false, new DialogFactory.BackResult<ClassProvinceModel>() {
            @Override
            public void result(ClassProvinceModel model) {

                if (classFoodModel != null) {
                    if (model.getType() == 0) {
                        // Reported before the setter, so getBreakSchemaType() still gives the old
                        // scheme here.
                        SuperPropertiesUtils.changeRecipeMethod(getSchemaString(0, model.getId()), getSchemaString(0, classFoodModel.getBreakSchemaType()), "早餐", date, days);
                        classFoodModel.setBreakSchemaType(model.getId());
                        disposeBreakShemeLayout(classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()));
                    } else if (model.getType() == 1) {
                        SuperPropertiesUtils.changeRecipeMethod(getSchemaString(1, model.getId()), getSchemaString(1, classFoodModel.getLunchSchemaType()), "午餐", date, days);
                        classFoodModel.setLunchSchemaType(model.getId());
                        disposeLunchShemeLayout(classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()));
                    } else if (model.getType() == 2) {
                        SuperPropertiesUtils.changeRecipeMethod(getSchemaString(2, model.getId()), getSchemaString(2, classFoodModel.getDinnerSchemaType()), "晚餐", date, days);
                        classFoodModel.setDinnerSchemaType(model.getId());
                        disposeDinnerShemeLayout(classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()));
                    }
                    // The bill is rebuilt because a scheme change can add a meal to it or drop one
                    // from it.
                    disposeFoodList();
                }
            }
        }, dataList);
        // The negative button just dismisses the picker; the model stays as it was.
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * Maps a meal index and scheme code to the label reported through SuperPropertiesUtils; a pair
     * outside the meal's range gives "". E.g. (1, 4) gives "外卖", (2, 6) gives "自己做", and (0, 4)
     * gives "".
     */
    private String getSchemaString(int index, int schemaType) {
        String changeType = "";
        if (index == 0) {
            if (schemaType == 0) {
                changeType = "自己做";
            } else if (schemaType == 1) {
                changeType = "食堂/便利店";
            }
        } else if (index == 1) {
            if (schemaType == 2) {
                changeType = "自己做";
            } else if (schemaType == 3) {
                changeType = "食堂/便利店";
            } else if (schemaType == 4) {
                changeType = "外卖";
            } else if (schemaType == 5) {
                changeType = "应酬";
            }
        } else if (index == 2) {
            if (schemaType == 6) {
                changeType = "自己做";
            } else if (schemaType == 7) {
                changeType = "食堂/便利店";
            } else if (schemaType == 8) {
                changeType = "外卖";
            } else if (schemaType == 9) {
                changeType = "应酬";
            }
        }
        return changeType;
    }

    /**
     * Builds the ingredient bill from every meal currently on a cook-at-home scheme, merging
     * entries by ingredient id and summing quantities, then gives it to the model and the bill
     * adapter; with no such meal the section is hidden.
     */
    private void disposeFoodList() {
        if (foodList != null && foodList.size() > 0) {
            foodList.clear();
        }
        if (recipeBillBeanList != null && recipeBillBeanList.size() > 0) {
            recipeBillBeanList.clear();
        }
        // Self-cook codes are 0 for breakfast, 2 for lunch and 6 for dinner; at least one of them
        // turns the bill on, e.g. lunch 2 with breakfast 1 and dinner 7 bills lunch alone.
        if (classFoodModel.getBreakSchemaType() == 0 || classFoodModel.getLunchSchemaType() == 2 || classFoodModel.getDinnerSchemaType() == 6) {
            foodbill_layout.setVisibility(View.VISIBLE);
            // New collections on each rebuild, so quantities from an earlier bill are never added
            // again.
            foodList = new HashMap<Integer, RecipeBillBean>();
            recipeBillBeanList = new ArrayList<RecipeBillBean>();
            if (classFoodModel.getBreakSchemaType() == 0) {
                // The bill is built from getRecipe() entries, while the recipe list shows
                // getRecipeList(), so the two are separate data in the set.
                for (int i = 0; i < classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getRecipe().size(); i++) {
                    RecipeBeanX recipe = classFoodModel.getBreakList().get(classFoodModel.getBreakCurrentIndex()).getRecipe().get(i);
                    RecipeBillBean recipeBillBean;
                    // An id already seen adds its quantity to the existing entry, e.g. 1 unit at
                    // breakfast plus 2 at dinner gives one entry of 3.
                    if (foodList.get(recipe.getId()) != null) {
                        recipeBillBean = foodList.get(recipe.getId());
                        recipeBillBean.setRecipeNumber((recipeBillBean.getRecipeNumber() + recipe.getRecipeNumber()));
                        // A merged entry is moved to the end of the list and the loop goes on, so
                        // the ingredient is listed once, at its latest position.
                        if (recipeBillBeanList.contains(foodList.get(recipe.getId()))) {
                            recipeBillBeanList.remove(foodList.get(recipe.getId()));
                            recipeBillBeanList.add(recipeBillBean);
                            continue;
                        }
                    } else {
                        recipeBillBean = new RecipeBillBean();
                        recipeBillBean.setId(recipe.getId());
                        recipeBillBean.setRecipeName(recipe.getRecipeName());
                        recipeBillBean.setRecipeUnit(recipe.getRecipeUnit());
                        recipeBillBean.setRecipeNumber(recipe.getRecipeNumber());
                        foodList.put(recipe.getId(), recipeBillBean);
                    }
                    // A new entry joins the list right after being mapped, keeping the map and the
                    // list in step.
                    recipeBillBeanList.add(recipeBillBean);
                }
            }
            if (classFoodModel.getLunchSchemaType() == 2) {
                // Lunch ingredients merge into the same map, so an ingredient also used at
                // breakfast adds to that entry.
                for (int i = 0; i < classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRecipe().size(); i++) {
                    RecipeBeanXX recipe = classFoodModel.getLunchList().get(classFoodModel.getLunchCurrentIndex()).getRecipe().get(i);
                    RecipeBillBean recipeBillBean;
                    if (foodList.get(recipe.getId()) != null) {
                        recipeBillBean = foodList.get(recipe.getId());
                        recipeBillBean.setRecipeNumber((recipeBillBean.getRecipeNumber() + recipe.getRecipeNumber()));
                        if (recipeBillBeanList.contains(foodList.get(recipe.getId()))) {
                            recipeBillBeanList.remove(foodList.get(recipe.getId()));
                            recipeBillBeanList.add(recipeBillBean);
                            continue;
                        }

                    } else {
                        recipeBillBean = new RecipeBillBean();
                        recipeBillBean.setId(recipe.getId());
                        recipeBillBean.setRecipeName(recipe.getRecipeName());
                        recipeBillBean.setRecipeUnit(recipe.getRecipeUnit());
                        recipeBillBean.setRecipeNumber(recipe.getRecipeNumber());
                        foodList.put(recipe.getId(), recipeBillBean);
                    }
                    recipeBillBeanList.add(recipeBillBean);
                }
            }
            if (classFoodModel.getDinnerSchemaType() == 6) {
                // Dinner ingredients merge into the same map after breakfast and lunch.
                for (int i = 0; i < classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRecipe().size(); i++) {
                    RecipeBean recipe = classFoodModel.getDinnerList().get(classFoodModel.getDinnerCurrentIndex()).getRecipe().get(i);
                    RecipeBillBean recipeBillBean;
                    if (foodList.get(recipe.getId()) != null) {
                        recipeBillBean = foodList.get(recipe.getId());
                        recipeBillBean.setRecipeNumber((recipeBillBean.getRecipeNumber() + recipe.getRecipeNumber()));
                        if (recipeBillBeanList.contains(foodList.get(recipe.getId()))) {
                            recipeBillBeanList.remove(foodList.get(recipe.getId()));
                            recipeBillBeanList.add(recipeBillBean);
                            continue;
                        }

                    } else {
                        recipeBillBean = new RecipeBillBean();
                        recipeBillBean.setId(recipe.getId());
                        recipeBillBean.setRecipeName(recipe.getRecipeName());
                        recipeBillBean.setRecipeUnit(recipe.getRecipeUnit());
                        recipeBillBean.setRecipeNumber(recipe.getRecipeNumber());
                        foodList.put(recipe.getId(), recipeBillBean);
                    }
                    recipeBillBeanList.add(recipeBillBean);
                }
            }

        } else {
            // No meal is self-cooking, so the bill section is hidden.
            foodbill_layout.setVisibility(View.GONE);
        }
        // The model's bill is replaced only when the new one has entries; otherwise it keeps its
        // last bill, which is still handed to the adapter below.
        if (recipeBillBeanList != null && recipeBillBeanList.size() > 0)
            classFoodModel.setRecipeBill(recipeBillBeanList);
        classFoodListAdapter.addFoodBillDataSource(classFoodModel.getRecipeBill());
    }

    /**
     * Reloads the plan from the server once: the spinner starts and, after a second, the recipe
     * list is requested and FoodListHandler renders the response with scheme types reset from the
     * server. Further calls return early until onDestroy clears the flag, and nothing happens
     * before swipeLayout is bound.
     */
    public void onRefreshByQuestion() {
        if (isRefreshQuestion)
            return;
        if (swipeLayout != null) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
            //延迟1秒后重新请求菜谱
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The flag is set after the request is sent, inside the delayed task rather
                    // than when the call is made.
                    controller.getRecipeList(app.getUserId_2(), campId, days);
                    isRefreshQuestion = true;
                }
            }, 1000);
        }
    }
}
