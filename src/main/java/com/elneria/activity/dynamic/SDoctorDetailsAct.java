/*
 * Shows one weight-analysis comment screen. It reads a ContrastAnalyzeEntity, role, timestamp and
 * title from the launching intent, and fills a scrolling layout of reason and advice texts under a
 * title bar with back and share buttons. onCreate runs initData first so that setTitle and
 * initViews can read the stored extras. Tapping share passes the content view and the share header
 * and footer views to elneriaShareThread along with mhandler. When the handler receives message 1
 * carrying an image path, it opens LongScreenShotActivity with the share extras.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.share.SecondShareActivity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.elneriaShareThread;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SDoctorDetailsAct extends ElneriaActivity implements View.OnClickListener {

    /**
     * Intent key for the Serializable ContrastAnalyzeEntity read in initData; a launcher must
     * supply it, because initViewData reads its doctorComment fields without a null check.
     */
    public static final String DOCTOR_ENTITY = "doctor_entity";

    /**
     * 身体状态title
     */
    private TextView sDoctorText;

    /**
     * 评论title
     */
    private TextView commentTips;

    /**
     * 猜您是因title
     */
    private TextView guessFoodTitle;

    /**
     * 猜您是因info
     */
    private TextView guessFoodInfo;

    /**
     * 猜您是因title
     */
    private TextView guessSportTitle;

    /**
     * 猜您是因info
     */
    private TextView guessSportInfo;

    private TextView adviseFoodTitle;

    private TextView adviseFoodInfo;

    private TextView adviseSportTitle;

    private TextView adviseSportInfo;

    private ScrollView contentLayout;
    private RelativeLayout mTitleLayout;
    private TextView middleTextView;
    private TextView titleImageLeft;
    private TextView titleImageRight;
    /**
     * Timestamp from the "time" extra, 0 when absent; it feeds both the share header text and the
     * ISTODAY flag sent to the share screen.
     */
    private long time;
    /**
     * True selects the first-weighing heading instead of the body-state heading in initViewData.
     */
    private boolean isFirst;
    private ContrastAnalyzeEntity doctorEntity;
    private String title;
    private ElneriaApplication app;
    private RoleEntity currentRole;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity; only what == 1 is acted on, and other messages go straight to the
     * base handler.
     */
    private final Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The share thread is expected to put the saved screenshot path in obj as a
                // String; any other type throws ClassCastException here.
                String  path = (String) msg.obj;
                Intent intent2 = new Intent(SDoctorDetailsAct.this, LongScreenShotActivity.class);
                intent2.putExtra("shareType", "weightDetailsActShare");
                intent2.putExtra("shareParentType", "dynamic");
                intent2.putExtra("path", path);
                intent2.putExtra("titel", getString(R.string.fenxiang_titel2));
                // Picks the self text when the app's current role id equals the main role's id,
                // e.g. 7 == 7, and otherwise picks the text for a family role.
                intent2.putExtra("content"  ,(app.getRole_id()==app.getMainRole().getRole_id()?getString(R.string.fenxiang_weight_content2):getString(R.string.fenxiang_weight_content2_role)));
                intent2.putExtra("color", 1);
                intent2.putExtra(SecondShareActivity.SHARECATEGORY, 0);
                intent2.putExtra(SecondShareActivity.ISTODAY, DateUtils.isToday(time));
                // The loading dialog is dismissed before the next screen starts, so it does not
                // stay over this activity.
                dissMissLoading();
                startActivity(intent2);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                titleImageLeft.setVisibility(View.VISIBLE);
                titleImageRight.setClickable(true);
                // Uses the same "key" rule as setTitle, so with key 1 or 2 the share button stays
                // hidden after sharing.
                if (getIntent().getIntExtra("key",0) !=2&&getIntent().getIntExtra("key",0) !=1)
                    titleImageRight.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_sdoctor_details);
        // Must run before setTitle and initViews, which read title, doctorEntity, currentRole and
        // time from the fields it sets.
        initData();
        setTitle();
        initViews();
        initEvents();
    }

    protected void initViews() {
        contentLayout = (ScrollView) findViewById(R.id.content_layout);
        sDoctorText = (TextView) findViewById(R.id.s_doctor_text);
        commentTips = (TextView) findViewById(R.id.comment_tips);
        guessFoodTitle = (TextView) findViewById(R.id.guess_food_title);
        guessFoodInfo = (TextView) findViewById(R.id.guess_food_info);
        guessSportTitle = (TextView) findViewById(R.id.guess_sport_title);
        guessSportInfo= (TextView) findViewById(R.id.guess_sport_info);

        adviseFoodTitle = (TextView) findViewById(R.id.advise_food_title);
        adviseFoodInfo = (TextView) findViewById(R.id.advise_food_info);
        adviseSportTitle= (TextView) findViewById(R.id.advise_sport_title);
        adviseSportInfo= (TextView) findViewById(R.id.advise_sport_info);

        // Runs before initViewData; it needs currentRole from the "role" extra to be non-null.
        initShare();

        initViewData();
    }

    private void initViewData() {
        if (isFirst){
            sDoctorText.setText(getString(R.string.weight_first_doctor_title));
        }else{
            sDoctorText.setText(getString(R.string.body_state));
        }
        guessFoodTitle.setText(doctorEntity.doctorComment.dietReasonTitle);
        guessFoodInfo.setText(doctorEntity.doctorComment.dietReasonContent);
        guessSportTitle.setText(doctorEntity.doctorComment.exerciseReasonTitle);
        guessSportInfo.setText(doctorEntity.doctorComment.exerciseReasonContent);
        adviseFoodTitle.setText(doctorEntity.doctorComment.dietAdviseTitle);
        adviseFoodInfo.setText(doctorEntity.doctorComment.dietAdviseContent);
        adviseSportTitle.setText(doctorEntity.doctorComment.exerciseAdviseTitle);
        adviseSportInfo.setText(doctorEntity.doctorComment.exerciseAdviseContent);
        // The comment is parsed as HTML, so its markup shows as styled text rather than raw tags.
        commentTips.setText(Html.fromHtml(doctorEntity.doctorComment.comment));
    }

    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mTitleLayout.setBackgroundResource(R.color.title_background_color);
        middleTextView = (TextView) findViewById(R.id.title_middle);
        middleTextView.setText(title);
        ModUtils.setTypeface(this, middleTextView, "medium.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);
        titleImageRight = (TextView) findViewById(R.id.title_right);
        titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
        // The share button starts hidden only when the "key" extra is 1 or 2, matching the handler.
        if (getIntent().getIntExtra("key",0) !=2&&getIntent().getIntExtra("key",0) !=1)
            titleImageRight.setVisibility(View.VISIBLE);
        else
            titleImageRight.setVisibility(View.GONE);
    }

    protected void initEvents() {
        titleImageLeft.setOnClickListener(this);
        titleImageRight.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    protected void initData() {
        app = (ElneriaApplication) getApplication();
        currentRole = (RoleEntity) getIntent().getSerializableExtra("role");
        time = getIntent().getLongExtra("time", 0);
        isFirst = getIntent().getBooleanExtra("isFirst",false);
        title = getIntent().getStringExtra("title");
        doctorEntity = (ContrastAnalyzeEntity) getIntent().getSerializableExtra(DOCTOR_ENTITY);
    }
    /**
     * Built once in the static initializer and reused for every click to describe the onClick
     * execution.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SDoctorDetailsAct.java", SDoctorDetailsAct.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.activity.dynamic.SDoctorDetailsAct",
                "android.view.View", "v", "", "void"), 153);
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is made for each click, holding this activity and the clicked view.
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Clicks for which ModUtils.isFastDoubleClick(1_000) returns true are dropped, so
                // a rapid second tap does not finish twice or start a second share.
                if (!ModUtils.isFastDoubleClick(1_000))  {
                    int ID = v.getId();
                    if (ID == R.id.title_left) {
                        finish();
                    } else if (ID == R.id.title_right) {
                        elneriaShareThread sh = new elneriaShareThread(this, mhandler, getElneriaLoading());
                        // Renders the scroll content with the share header and footer on the given
                        // background colour; the result comes back through mhandler, not as a
                        // return value.
                        sh.shareNotOnThread(contentLayout,share_top,share_bottom, Color.parseColor("#2f2f57"));
                    }
                }
            } finally {
                // Runs in finally, so the click is reported to the aspect even when finish or the
                // share call throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            }
        } catch (Throwable thrown) {
            // Any Throwable from the body or the aspect propagates unchanged; rethrow never
            // returns normally, so this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    private void initShare() {
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(mApp,share_headimg,currentRole.getHead_portrait_url(),currentRole.getSex());
        TextView share_name = (TextView) findViewById(R.id.share_name);
        TextView share_time = (TextView) findViewById(R.id.share_time);
        TextView share_celiang = (TextView) findViewById(R.id.share_celiang);
        share_celiang.setText(getString(R.string.share_bg_celiang));
        String name = currentRole.getName();
        // A positive remote user id, e.g. 5, shows the remark name instead of the role's own name;
        // 0 or less keeps getName().
        if (currentRole.getRemote_user_id() > 0){
            name = currentRole.getRemark_name();
        }
        share_name.setText(name);
        // Formats the stored timestamp as month, day and 24-hour time for the share header; a
        // missing extra formats timestamp 0.
        share_time.setText(DateUtils.changeTimeStampToFormatTime(time, "M月d日 HH:mm"));
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception rules.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is unchecked, so
        // checked exceptions pass through without being declared or wrapped.
        throw (T) thrown;
    }
}
