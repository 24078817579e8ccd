/*
 * Loads a course report for the letterId in the intent. It fills a card screen with the user's
 * avatar and name, a check-in count, and a score with up to three tags. It also shows body-fat and
 * weight changes, each with a direction icon. onCreate binds every view in initView before
 * initController sends the request, because the response callback writes straight into those
 * views. refreshView runs only when the response, its resp and the parsed ReportEntity are all
 * non-null; on error only the loading indicator is hidden.
 */
package com.elneria.activity.checkin;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.checkin.ReportEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import okhttp3.Call;

public class CourseReportAct extends ElneriaActivity
{
    private TextView        title_left;
    
    private TextView        title_middle;
    
    private TextView        title_right;
    
    private View            title_bottom_line;
    
    private RelativeLayout  title_layout;
    
    private ElneriaApplication app;
    private SimpleDraweeView my_header_image;
    
    /**
     * punch_title, score_title, name_bootom_text, fat_change and weight_change only get a typeface
     * and keep their layout text; the others are filled in refreshView.
     */
    private TextView user_name,name_bootom_text,punch_count,punch_count_unit,punch_text_desc,card_title1,punch_title,card_title2,
                     score_title,score_count,score_text_desc,score_text_desc1,score_text_desc2,score_text_desc3,
                     fat_change,fat_change_value,weight_change,weight_change_value,fat_change_value_unit,weight_change_value_unit;
    /**
     * Direction icons for the two changes, chosen by fatStatus and weightStatus.
     */
    private ImageView fat_change_image,weight_change_image;
    
    /**
     * Report identifier sent as the letterId request parameter; 0 when the intent carries none.
     */
    private int letterId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_course_report);   
        app = AppUtil.getApp(this);
        if(getIntent() != null)
        {
            letterId = getIntent().getIntExtra("letterId",0);
        }
        // initView must come first: the request callback and setTitle in onResume use the views it
        // binds.
        initView();
        initController();
    }

    @Override
    protected void initData()
    {
        
    }
    
    @Override
    protected void setTitle()
    {
        // White title bar, report title in dark text, and a back button that closes the screen.
        title_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        title_middle.setText(R.string.course_titel);
        title_middle.setTextColor(Color.parseColor("#474747"));
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        title_left.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    
    @Override
    protected void initEvents()
    {
        
    }

    
    @Override
	protected void onResume() {
		super.onResume();
		// Called here rather than from onCreate, so it runs after initView and again on every
		// return to the screen.
		setTitle();
	}
    @Override
    protected void initViews()
    {
        
    }

    @Override
    protected void initController()
    {
        // The loading indicator shown here is hidden in both the error and the success callback.
        showLoading();
        RequestEntity entity = new RequestEntity("check/healthClassReport", "5.1");
        entity.addParam("letterId", letterId);
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id)
            {
                // On failure the views keep their layout content.
                dissMissLoading();
            }
            
            @Override
            public void onResponseSuccess(ResponseEntity response, int id)
            {
                dissMissLoading();
                if(response != null && response.getResp() != null)
                {
                    // resp is turned into a string with toString and parsed by fastjson into
                    // ReportEntity; a null result leaves the screen as laid out.
                    ReportEntity entity =  JSON.parseObject(response.getResp().toString(), new TypeReference<ReportEntity>() {});
                    if(entity != null)
                    {
                        refreshView(entity);
                    }
                }
            }
        });
    }

    
    /**
     * Description: 初始化View
     */
    private void initView()
    {
        title_left = (TextView)findViewById(R.id.title_left);
        title_middle = (TextView)findViewById(R.id.title_middle);
        // Each text view gets its face here, once, so refreshView only sets text, visibility and
        // size.
        title_middle.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));

        title_right = (TextView)findViewById(R.id.title_right);
        title_bottom_line = findViewById(R.id.title_bottom_line);
        title_layout = (RelativeLayout)findViewById(R.id.title_layout);
        
        my_header_image = (SimpleDraweeView)findViewById(R.id.my_header_image);
        user_name = (TextView)findViewById(R.id.user_name);
        user_name.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        name_bootom_text = (TextView)findViewById(R.id.name_bootom_text);
        name_bootom_text.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        card_title1 = (TextView)findViewById(R.id.card_title1);
        card_title1.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.NORMAL));
        punch_title = (TextView)findViewById(R.id.punch_title);
        punch_title.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        punch_count = (TextView)findViewById(R.id.punch_count);
        punch_count.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.NORMAL));
        punch_count_unit = (TextView)findViewById(R.id.punch_count_unit);
        punch_count_unit.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        punch_text_desc = (TextView)findViewById(R.id.punch_text_desc);
        punch_text_desc.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        card_title2 = (TextView)findViewById(R.id.card_title2);
        card_title2.setTypeface(TextUtils.getTypeFaceBlod(this, Typeface.NORMAL));
        score_title = (TextView)findViewById(R.id.score_title);
        score_title.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        score_count = (TextView)findViewById(R.id.score_count);
        score_count.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.NORMAL));
        score_text_desc1 = (TextView)findViewById(R.id.score_text_desc1);
        score_text_desc1.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        score_text_desc2 = (TextView)findViewById(R.id.score_text_desc2);
        score_text_desc2.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        score_text_desc3 = (TextView)findViewById(R.id.score_text_desc3);
        score_text_desc3.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        fat_change = (TextView)findViewById(R.id.fat_change);
        fat_change.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        // The change images get no typeface; their picture and visibility come from the status
        // switches in refreshView.
        fat_change_image = (ImageView)findViewById(R.id.fat_change_image);

        fat_change_value = (TextView)findViewById(R.id.fat_change_value);
        fat_change_value.setTypeface(TextUtils.getTypeFaceBlod(this, Typeface.NORMAL));
        fat_change_value_unit = (TextView)findViewById(R.id.fat_change_value_unit);
        fat_change_value_unit.setTypeface(TextUtils.getTypeFaceBlod(this, Typeface.NORMAL));

        weight_change = (TextView)findViewById(R.id.weight_change);
        weight_change.setTypeface(TextUtils.getTypeFaceBlod(this,Typeface.BOLD));
        weight_change_image = (ImageView)findViewById(R.id.weight_change_image);

        weight_change_value = (TextView)findViewById(R.id.weight_change_value);
        weight_change_value.setTypeface(TextUtils.getTypeFaceBlod(this, Typeface.NORMAL));
        weight_change_value_unit = (TextView)findViewById(R.id.weight_change_value_unit);
        weight_change_value_unit.setTypeface(TextUtils.getTypeFaceBlod(this, Typeface.NORMAL));

        score_text_desc = (TextView)findViewById(R.id.score_text_desc);
        score_text_desc.setTypeface(TextUtils.getTypeFaceBlod(this, Typeface.BOLD));
    }
    
    
    private void refreshView(ReportEntity entity)
    {
        ModUtils.setHeadImage(entity.getHeadPortraitUrl(), my_header_image,entity.getSex(),true);
        user_name.setText(entity.getName());

        card_title1.setText(entity.getCheckSubject());
        // Counts and scores are shown through string concatenation, so a count of 12 shows as
        // "12".
        punch_count.setText(entity.getCheckTime()+"");
        punch_text_desc.setText(entity.getCheckDesc());
        card_title2.setText(entity.getScoreSubject());
        score_count.setText(entity.getScore()+"");


        // labelEmptyDesc wins over label: when it holds text other than empty or the literal
        // "null", the three tag views are hidden and that text is shown alone.
        String label = entity.getLabel();
        if(entity.getLabelEmptyDesc() != null && !entity.getLabelEmptyDesc().equals("") && !entity.getLabelEmptyDesc().equals("null"))
        {
            score_text_desc1.setVisibility(View.GONE);
            score_text_desc2.setVisibility(View.GONE);
            score_text_desc3.setVisibility(View.GONE);
            score_text_desc.setText(entity.getLabelEmptyDesc());
            score_text_desc.setVisibility(View.VISIBLE);
        }
        else if(label != null && !label.equals("") && !label.equals("null"))
        {
            String[] lables = label.split(";");
            score_text_desc.setVisibility(View.GONE);
            if (lables.length == 3) {
                score_text_desc1.setVisibility(View.VISIBLE);
                score_text_desc2.setVisibility(View.VISIBLE);
                score_text_desc3.setVisibility(View.VISIBLE);
                score_text_desc1.setText(lables[0]);
                score_text_desc2.setText(lables[1]);
                score_text_desc3.setText(lables[2]);
            } else if (lables.length == 2) {
                score_text_desc1.setVisibility(View.VISIBLE);
                score_text_desc2.setVisibility(View.VISIBLE);
                score_text_desc3.setVisibility(View.GONE);
                score_text_desc1.setText(lables[0]);
                score_text_desc2.setText(lables[1]);
            } else if (lables.length == 1) {
                score_text_desc1.setVisibility(View.VISIBLE);
                score_text_desc2.setVisibility(View.GONE);
                score_text_desc3.setVisibility(View.GONE);
                score_text_desc1.setText(lables[0]);
            } else {
                score_text_desc1.setVisibility(View.GONE);
                score_text_desc2.setVisibility(View.GONE);
                score_text_desc3.setVisibility(View.GONE);
            }
        }

        // The number is written before the switch so statuses 2 and 3 can replace it with their
        // own text.
        fat_change_value.setText(entity.getFatChange()+"");
        // Status 0 shows the up icon, 1 the down icon, 2 the no-change icon with a no-change label
        // and no unit, and 3 hides icon and unit and shows "--"; any other value keeps the number
        // and the layout's icon.
        switch (entity.getFatStatus())
        {
            case 0:
                fat_change_image.setImageResource(R.drawable.course_up_image);
                break;
            case 1:
                fat_change_image.setImageResource(R.drawable.course_down_image);
                break;
            case 2:
                fat_change_image.setImageResource(R.drawable.course_no_change_image);
                fat_change_value.setText(R.string.course_no_change);
                fat_change_value_unit.setVisibility(View.INVISIBLE);
                // Only the no-change label is resized to 15sp; numbers keep the layout size.
                fat_change_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                break;
            case 3:
                fat_change_image.setVisibility(View.INVISIBLE);
                fat_change_value_unit.setVisibility(View.INVISIBLE);
                fat_change_value.setText("--");
                break;
        }
        weight_change_value.setText(entity.getWeightChange()+"");
        // Weight uses the same status codes and view changes as fat above.
        switch (entity.getWeightStatus())
        {
            case 0:
                weight_change_image.setImageResource(R.drawable.course_up_image);
                break;
            case 1:
                weight_change_image.setImageResource(R.drawable.course_down_image);
                break;
            case 2:
                weight_change_image.setImageResource(R.drawable.course_no_change_image);
                weight_change_value.setText(R.string.course_no_change);
                weight_change_value_unit.setVisibility(View.INVISIBLE);
                weight_change_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                break;
            case 3:
                weight_change_image.setVisibility(View.INVISIBLE);
                weight_change_value_unit.setVisibility(View.INVISIBLE);
                weight_change_value.setText("--");
                break;
        }
    }

}
