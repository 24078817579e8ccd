/*
 * Builds the share card for one balance-ability measurement and hands it to the parent share
 * screen. On each changeView call it inflates the card, binds and styles its views, and fills them
 * with the user's head image, nickname and the measurement passed in the intent. It then registers
 * the card through setShareView and setCurrentView and loads the QR code into the card's image.
 * The tab index passed to changeView is ignored, so every call produces the same card.
 */
package com.elneria.share;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;

import java.math.BigDecimal;

/**
 * 新版分享，平衡力分享界面
 *
 */
public class BalanceAbilityShareActivity extends SecondShareActivity {

    private SimpleDraweeView user_photo;//头像
    private TextView user_name;//名字
    private TextView date;//日期
    private TextView trend_weight_txt;//标题
    private ImageView elneria_rq_img;//二维码
    private TextView share_score_txt;//分数
    private TextView share_time_txt;//时间
    private ImageView balance_ability_share_img;//图标

    @Override
    protected void changeView(int i) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // attachToRoot is false, so the container only supplies layout params; the card is not
        // added to it here.
        View view = mInflater.inflate(R.layout.share_balance_ability_layout,getContainer_layout(),false);

        // Must run before getQRCode, because elneria_rq_img is only assigned here.
        initView(view);
        setShareView(view);
        setCurrentView(view);

        getQRCode(elneria_rq_img);
    }

    private void initView(View view) {
        user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        user_name = (TextView) view.findViewById(R.id.user_name);
        date = (TextView) view.findViewById(R.id.date);
        trend_weight_txt = (TextView) view.findViewById(R.id.trend_weight_txt);
        elneria_rq_img = (ImageView) view.findViewById(R.id.elneria_rq_img);
        share_score_txt = (TextView) view.findViewById(R.id.share_score_txt);
        share_time_txt = (TextView) view.findViewById(R.id.share_time_txt);
        balance_ability_share_img = (ImageView) view.findViewById(R.id.balance_ability_share_img);

        // Time, name and date use the medium font; the title gets the bold font after its text is
        // set.
        ModUtils.setTypeface(this, share_time_txt, "medium.otf");
        ModUtils.setTypeface(this,user_name,"medium.otf");
        ModUtils.setTypeface(this,date,"medium.otf");

        user_name.setTextColor(getResources().getColor(R.color.white));
        date.setTextColor(getResources().getColor(R.color.white));
        trend_weight_txt.setText(R.string.my_balance_ability);
        trend_weight_txt.setTextColor(getResources().getColor(R.color.white));
        // Only a sex value of 1 picks the male icon; any other value, including 0, falls through
        // to the female icon.
        if(AppUtil.getApp(this).getCurrentRole().getSex() == 1){
            //男
            balance_ability_share_img.setImageResource(R.drawable.balance_ability_share_man_icon);
        }else{
            balance_ability_share_img.setImageResource(R.drawable.balance_ability_share_women_icon);
        }
        ModUtils.setTypeface(this, trend_weight_txt, "bold.otf");
        // Runs last because it writes into views bound above.
        initHead();
    }

    private void initHead() {
        initImageView(user_photo);
        user_photo.setImageURI(getHeadUri());
        user_name.setText(getNickName());

        // Assumes the intent carries a serialized MeasureBean under "measure"; there is no null
        // check before it is read.
        SportAbilityModel.MeasureBean measureBean = (SportAbilityModel.MeasureBean) getIntent().getSerializableExtra("measure");
        // startTime is treated as seconds and scaled by 1000 to milliseconds before formatting,
        // for example 1700000000 becomes 1700000000000.
        date.setText(DateUtils.timeStamp2Date(measureBean.getStartTime()*1000L,"yyyy.MM.dd"));


        // Shifting the decimal point keeps the seconds value exact, so halves round up.
        // Example: 1050 gives 1.050, which shows 1.1.
        BigDecimal keepTime = BigDecimal.valueOf(measureBean.getKeepTime()).movePointLeft(3);
        // 四舍五入,保留1位小数
        float time = keepTime.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // The rounded value is joined with the minutes label, and the two integer resources are
        // passed to ModUtils.setNumberSize with that text.
        share_time_txt.setText(ModUtils.setNumberSize(this,time+getString(R.string.v_minutes), getResources().getInteger(R.integer.balance_time_1), getResources().getInteger(R.integer.balance_time_2)));

        // section is used as a 1-based index into colorArray, so section 1 picks colorArray[0];
        // the 15dp and 1dp sizes are converted to pixels first.
        share_score_txt.setBackground(DrawableUtils.createGradientDrawable(ModUtils.dip2px(this,15),SportAbilityManager.colorArray[measureBean.getSection()-1],"#ffffffff", ModUtils.dip2px(this,1)));
        share_score_txt.setText(measureBean.getScoreDescription());
    }

    /**
     * Left empty, so this screen adds no tab layout.
     */
    @Override
    protected void setTabLayout() {

    }
}
