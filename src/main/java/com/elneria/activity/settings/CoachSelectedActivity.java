/*
 * Shows a list of video coaches, lets the user pick one and sends that choice to the server.
 * onCreate builds the views, hooks up the back button, the retry button and row taps, then fetches
 * the list if the device is online. Parsed beans are appended to coachBeanList, the one list the
 * activity and its adapter share. refreshUI flags the bean whose id matches the server's current
 * coach id and notifies the header/footer wrapper. A row tap posts that coach's id, and a "200"
 * result code reruns refreshUI with it so the check mark moves. Each click handler passes a join
 * point to ViewOnClickListenerAspectj after its body runs, even when the body throws.
 */
package com.elneria.activity.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.ModUtils;
import com.elneria.widget.community.recyclerview.HeaderAndFooterWrapper;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

/**
 * Handles clicks only for the title back view and the retry button; row taps reach the activity
 * through the adapter's own listener interface instead.
 */
public class CoachSelectedActivity extends ElneriaActivity implements View.OnClickListener{

    private TextView backImageView;
    private RecyclerView mRecyclerView;
    private CoachSelectorAdapter mCoachSelectorAdapter;
    /**
     * The adapter gets this same instance in initViews, so the appends in loadCoachList and the
     * flags set in refreshUI reach the adapter without any copying.
     */
    private List<CoachList.VideoCoachListBean> coachBeanList = new ArrayList<>();
    /**
     * Holds the adapter plus one header row and one footer row, and is the adapter actually set on
     * the RecyclerView, so change notices go to it.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private TextView no_network_btn;
    private RelativeLayout no_network_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_selected);
        // The order matters: initEvents reads backImageView, which setTitle assigns, and
        // no_network_btn and mCoachSelectorAdapter, which initViews creates.
        initViews();
        setTitle();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        no_network_layout = ((RelativeLayout) findViewById(R.id.no_network_layout));
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        
        mRecyclerView = (RecyclerView) findViewById(R.id.coach_selected_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CoachSelectedActivity.this));
        // The list is still empty here, so getItemCount returns 0 until loadCoachList fills it.
        mCoachSelectorAdapter = new CoachSelectorAdapter(CoachSelectedActivity.this,coachBeanList);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(mCoachSelectorAdapter);
        headerAndFooterWrapper.addHeaderView(getHeaderView());
        headerAndFooterWrapper.addFootView(getFooterView());
        mRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    private TextView getHeaderView(){
        TextView textView = new TextView(CoachSelectedActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 25dp on the left and 13dp at the bottom, converted to pixels through
        // ModUtils.dip2px.
        layoutParams.setMargins(ModUtils.dip2px(this,25),0,0,ModUtils.dip2px(this,13));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.measure_report_theme));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        textView.setText(R.string.coach_selector);
        textView.setIncludeFontPadding(false);
        ModUtils.setTypeface(this,textView,"bold.otf");
        return textView;
    }

    private TextView getFooterView(){
        TextView textView = new TextView(CoachSelectedActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The footer text has a 25dp left margin and a 7dp top margin, so it sits just below the
        // last coach row.
        layoutParams.setMargins(ModUtils.dip2px(this,25),ModUtils.dip2px(this,7),0,0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#6D747E"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        textView.setText(R.string.coach_select_description);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    @Override
    protected void setTitle() {
        // title_left is a TextView that shows the back icon as its background drawable.
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    }


    @Override
    protected void initEvents() {
        backImageView.setOnClickListener(this);
        no_network_btn.setOnClickListener(this);
        // The position argument is ignored; only the coach id matters to updateCoach.
        mCoachSelectorAdapter.setOnItemClickListener(new CoachSelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int coachId, int position) {
                updateCoach(coachId);
            }
        });
    }

    @Override
    protected void initData() {
        // With no connection, no request is sent and the no-network layout is shown; the retry
        // button hides it and calls initData again.
        if(HttpUtils.isNetworkConnected(this)){
            showLoading();
            loadCoachList();
        }else{
            showNetworkError();
        }
    }

    private void showNetworkError(){
        // Hides any spinner left over from an earlier attempt before revealing the error layout.
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    private void loadCoachList(){
        showLoading();
        RequestEntity request = new RequestEntity("campScheme/getVideoCoachList");
        request.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(CoachSelectedActivity.this, request, true, new HttpCallable<CoachList>() {
            @Override
            public CoachList backResponse(ResponseEntity responseEntity) throws JSONException {
                if (responseEntity.getResp() != null) {//普通获取Object对象json数据
                    return JSON.parseObject(responseEntity.getResp().toString(), CoachList.class);
                }
                return null;
            }

            @Override
            public void onError(ElneriaError error) {
                dissMissLoading();
                ToastUtils.showLongToast(CoachSelectedActivity.this,error.toString());
            }

            @Override
            public void duUi(CoachList coachList) {
                dissMissLoading();
                if(coachList != null){
                    // addAll appends and does not replace, so rows from each successful load stack
                    // onto what coachBeanList already holds.
                    coachBeanList.addAll(coachList.videoCoachList);
                    // videoCoachId is the coach currently set on the server. With the sample
                    // payload in CoachList (ids 90 and 97, videoCoachId 90), row 90 is flagged and
                    // row 97 is cleared.
                    refreshUI(coachList.videoCoachId);
                }
            }
        });
    }

    /**
     * Nothing changes locally until the server answers. coachId is effectively final, which lets
     * the anonymous callable capture it.
     */
    private void updateCoach(int coachId){
        RequestEntity request = new RequestEntity("campScheme/setRoleVideoCoach");
        /**
         *  教练id
         */
        request.addParam("videoCoachId", coachId);
        request.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(CoachSelectedActivity.this, request, true, new HttpCallable<Integer>() {
            @Override
            public Integer backResponse(ResponseEntity responseEntity) throws JSONException {
                // Any result code other than "200" yields null, so duUi keeps the old mark.
                if (responseEntity.getResultCode().equals("200")) {
                    // Returns the requested id rather than anything read from the response, so
                    // duUi marks exactly the coach the user tapped.
                    return coachId;
                }
                return null;
            }

            @Override
            public void duUi(Integer integer) {
                if (integer != null) {
                    refreshUI(integer);
                }
            }

            @Override
            public void onError(ElneriaError error) {
                ToastUtils.showLongToast(CoachSelectedActivity.this,error.toString());
            }
        });
    }


    /**
     * Each bean whose id equals coachId is flagged and every other bean is cleared; if nothing
     * matches, no row shows a mark. Example: refreshUI(97) over [90, 97] gives false, true.
     */
    private void refreshUI(int coachId){
        for (CoachList.VideoCoachListBean coachBean : coachBeanList){
            if(coachBean.getId() == coachId){
                coachBean.isSelected = true;
            }else{
                coachBean.isSelected = false;
            }
        }
        // The wrapper, not mCoachSelectorAdapter, is the RecyclerView's adapter, so the rebind is
        // requested through it.
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Describes onClick as a join point. The static block below builds it once when the class
     * loads, and each click reuses it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CoachSelectedActivity.java", CoachSelectedActivity.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.CoachSelectedActivity", "android.view.View", "v", "", "void"), 214);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the switch so the finally block can pass it to
            // onViewClickAOP whether the branch finishes normally or throws.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()){
                    case R.id.title_left:
                        finish();
                        break;
                    case R.id.no_network_btn:
                        // Hides the error layout before retrying; initData shows it again if the
                        // connection is still missing.
                        no_network_layout.setVisibility(View.GONE);
                        initData();
                        break;
                    default:
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, including one from onViewClickAOP, leaves unchanged through rethrow.
            // The throw keyword only marks this branch as ending for Java's flow analysis, because
            // rethrow never returns.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void initController() {

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at run time; any Throwable, checked or not, is
        // thrown as it is, and no RuntimeException is ever returned.
        throw (T) thrown;
    }

    /**
     * Response bean for the coach list. loadCoachList reads videoCoachList and videoCoachId
     * directly as fields, which the enclosing class can do because the class is nested in it.
     */
    static class CoachList {

        /**
         * videoCoachList : [{"id":90,"videoCount":13,"sex":1},{"id":97,"videoCount":14,"sex":0}]
         * videoCoachId : 90
         */

        private int videoCoachId;
        private List<VideoCoachListBean> videoCoachList;

        public int getVideoCoachId() {
            return videoCoachId;
        }

        public void setVideoCoachId(int videoCoachId) {
            this.videoCoachId = videoCoachId;
        }

        public List<VideoCoachListBean> getVideoCoachList() {
            return videoCoachList;
        }

        public void setVideoCoachList(List<VideoCoachListBean> videoCoachList) {
            this.videoCoachList = videoCoachList;
        }

        /**
         * One coach row. isSelected is not in the sample payload: refreshUI sets it after parsing,
         * and onBindViewHolder reads it to show or hide the check image.
         */
        public static class VideoCoachListBean {
            /**
             * id : 90
             * videoCount : 13
             * sex : 1
             */

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            private boolean isSelected;
            private String name;
            private int videoCount;
            private int sex;
            private String headImage;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getVideoCount() {
                return videoCount;
            }

            public void setVideoCount(int videoCount) {
                this.videoCount = videoCount;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }
        }
    }

    /**
     * Binds beans from mList, the list shared with the activity, into item_coach_selector rows;
     * positions are indexes into that list.
     */
    static class CoachSelectorAdapter extends RecyclerView.Adapter{
        public Context mContext;
        private List<CoachList.VideoCoachListBean> mList ;
        private LayoutInflater mInflater;

        private OnItemClickListener mOnItemClickListener;

        /**
         * Join point for the anonymous row click listener, which the signature names
         * CoachSelectorAdapter$1; the static block builds it once when the class loads.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart itemClickStaticPart = null;
        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CoachSelectedActivity.java", CoachSelectorAdapter.class);
            itemClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.CoachSelectedActivity$CoachSelectorAdapter$1", "android.view.View", "v", "", "void"), 273);
        }

        public interface OnItemClickListener{
            void onItemClickListener(int coachId, int position);
        }

        /**
         * Must be set before any row is tapped, because the row click calls mOnItemClickListener
         * directly.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            mOnItemClickListener = onItemClickListener;
        }

        public CoachSelectorAdapter(Context context,List<CoachList.VideoCoachListBean> list){
            this.mContext = context;
            this.mList = list;
            // The inflater is taken once from the activity context and reused for every row.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing the parent with attachToRoot false resolves the row's layout params but
            // leaves attaching to the RecyclerView.
            View childView = mInflater.inflate(R.layout.item_coach_selector, viewGroup,false);
            return new CoachViewHolder(mContext,childView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CoachViewHolder coachHolder = (CoachViewHolder) viewHolder;
            CoachList.VideoCoachListBean coachBean = mList.get(position);
            ModUtils.setHeadImage(coachBean.getHeadImage(),coachHolder.coach_photo_img,coachBean.getSex(),true);
            coachHolder.coach_name_txt.setText(coachBean.getName());
            // The video count fills the format argument of coach_recording_video; for example, 13
            // for the first sample coach.
            coachHolder.coach_synopsis_txt.setText(mContext.getString(R.string.coach_recording_video, coachBean.getVideoCount()));
            // Both branches set visibility because holders are recycled; without the else, a
            // reused row could keep another coach's check mark.
            if(coachBean.isSelected()){
                coachHolder.coach_selected_img.setVisibility(View.VISIBLE);
            }else{
                coachHolder.coach_selected_img.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, capturing this bind's coachBean and
            // position, so a recycled holder reports the coach it currently shows.
            coachHolder.coach_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(itemClickStaticPart, this, this, v);
                        try {
                            mOnItemClickListener.onItemClickListener(coachBean.getId(),position);
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mList == null ? 0:mList.size();
        }

        /**
         * The holder is an inner, non-static class so that initView can read the adapter's
         * mContext; the context passed to the constructor is not stored.
         */
        class CoachViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            SimpleDraweeView coach_photo_img;
            TextView coach_name_txt;
            TextView coach_synopsis_txt;
            ImageView coach_selected_img;
            ConstraintLayout coach_relative;

            public CoachViewHolder(Context context,View itemView) {
                super(itemView);
                this.rootView = itemView;
                coach_photo_img = (SimpleDraweeView) rootView.findViewById(R.id.coach_photo_img);
                coach_name_txt = (TextView) rootView.findViewById(R.id.coach_name_txt);
                coach_synopsis_txt = (TextView) rootView.findViewById(R.id.coach_synopsis_txt);
                coach_selected_img = (ImageView) rootView.findViewById(R.id.coach_selected_img);
                coach_relative = (ConstraintLayout) rootView.findViewById(R.id.coach_relative);
                initView();
            }

            private void initView() {
                // Styles the clickable row container once, when the holder is created, rather than
                // on every bind.
                ModUtils.setHomeCardSelectorShadow(mContext,coach_relative);
            }
        }
    }
}
