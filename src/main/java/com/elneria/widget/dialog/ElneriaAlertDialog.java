/*
 * Shows app-styled dialogs on top of AlertDialog. Each createDialog overload and the body-measure
 * guide first check the owning activity, then show the dialog, then replace its window content
 * with a custom layout and wire buttons or pages by view id. The button variants take a message,
 * one or two labels and optional click listeners. The guide fills a ViewPager with six
 * gender-specific images and keeps a title and a row of dot indicators in step with the current
 * page, sharing the dots array with its page listener.
 */
package com.elneria.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.adapter.BodyMeasureHelpAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElneriaAlertDialog extends AlertDialog {
    /**
     * Owning activity, taken by casting the constructor's context, so that context must be an
     * Activity.
     */
    private final Activity act;
    /**
     * One indicator view per guide page, rebuilt by each createBodyMeasureGuideDialog call and
     * read by its page listener.
     */
    private View[] dots;
    private ElneriaApplication app;
    public ElneriaAlertDialog(Context context) {
        super(context);
        act = (Activity) context;
        app = AppUtil.getApp(act);
        // Title removal is requested here, before any show(), because window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns false when there is no activity or it is finishing; every builder then returns
     * without showing anything.
     */
    private boolean safeStatue() {
        if (act == null || act.isFinishing()) {
            return false;
        }
        return true;
    }

    public void createDialog(String content, String btn1Name, View.OnClickListener listener) {
        if (!safeStatue()) {
            return;
        }

        setCancelable(true);
        // show() runs before setContentView so the dialog already exists when its window content
        // is swapped for the custom layout, and the findViewById calls below depend on that
        // layout.
        show();
        getWindow().setContentView(R.layout.dialog_one_button);
        getWindow().setBackgroundDrawableResource(R.drawable.alpha);

        TextView text = (TextView) getWindow().findViewById(R.id.content);
        text.setText(content);

        Button button = (Button) getWindow().findViewById(R.id.button);
        button.setText(btn1Name);

        // With no listener the button only dismisses the dialog; a supplied listener replaces
        // that, so the dialog stays open unless the listener closes it.
        if (listener == null) {
            button.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            button.setOnClickListener(listener);
        }

    }

    public void createDialog(String content, String btn1Name, View.OnClickListener listener1, String btn2Name, View.OnClickListener listener2) {
        if (!safeStatue()) {
            return;
        }

        setCancelable(true);
        show();
        getWindow().setContentView(R.layout.dialog_two_button);
        getWindow().setBackgroundDrawableResource(R.drawable.alpha);

        TextView text = (TextView) getWindow().findViewById(R.id.content);
        text.setText(content);

        Button button1 = (Button) getWindow().findViewById(R.id.leftbutton);
        button1.setText(btn1Name);

        if (listener1 == null) {
            button1.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // Unlike the one-button form, a supplied listener is wrapped: the dialog is dismissed
            // first, then the caller's listener runs with the clicked view.
            button1.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    listener1.onClick(v);
                }
            });
        }


        Button button2 = (Button) getWindow().findViewById(R.id.rightbutton);
        button2.setText(btn2Name);

        if (listener2 == null) {
            button2.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            button2.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    listener2.onClick(v);
                }
            });
        }
    }


    /**
     * Colours every number-with-unit in text and sets the result on content, returning that view,
     * or returns null without touching it when text is null. Weights are matched when the text
     * contains "kg" anywhere and cm lengths otherwise; the decimal alternative comes first so
     * "70.5kg" matches whole rather than just "5kg".
     */
    private TextView replaceNumColor(TextView content, String text, int color){
    	if(text == null){
    		return null;
    	}
    	Matcher m = null;
    	if(text.indexOf("kg") != -1){
    		Pattern p = Pattern.compile("\\d+\\.\\d+kg|\\d+kg");
    		m = p.matcher(text);
    	}else{
    		Pattern p = Pattern.compile("\\d+\\.\\d+cm|\\d+cm");
    		m = p.matcher(text);
    	}
		SpannableStringBuilder style=new SpannableStringBuilder(text);
		int i = 0;
		while(m.find()){
			int j = 0;
			j = m.group(0).length();
			// Searching from the end of the previous match keeps repeated values apart: in "Waist
			// 70cm, hip 70cm" the first "70cm" is found at 6, the next search starts at 10 and
			// lands at 16.
			i = text.indexOf(m.group(0),i);
			style.setSpan(new ForegroundColorSpan(color),i ,i+j,Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //设置文本颜色
			i = i+j;
		}
		content.setText(style);
		return content;
    }

    /**
     * Same two-button dialog as the String overload, but the message is a Spanned, so any styling
     * spans on it stay on the content view.
     */
    public void createDialog(Spanned content, String btn1Name, View.OnClickListener listener1, String btn2Name, View.OnClickListener listener2) {
        if (!safeStatue()) {
            return;
        }

        setCancelable(true);
        show();
        getWindow().setContentView(R.layout.dialog_two_button);
        getWindow().setBackgroundDrawableResource(R.drawable.alpha);

        TextView text = (TextView) getWindow().findViewById(R.id.content);
        text.setText(content);

        Button button1 = (Button) getWindow().findViewById(R.id.leftbutton);
        button1.setText(btn1Name);

        if (listener1 == null) {
            button1.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            button1.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    listener1.onClick(v);
                }
            });
        }


        Button button2 = (Button) getWindow().findViewById(R.id.rightbutton);
        button2.setText(btn2Name);

        if (listener2 == null) {
            button2.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
        	button2.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    listener2.onClick(v);
                }
            });
        }
    }

    /**
     * Shows a six-page body-measurement help pager sized to the screen. A gender of 1 selects one
     * image set and any other value selects the other; the close icon gets clickListener directly,
     * so closing depends on that listener.
     */
    public void createBodyMeasureGuideDialog(final Context context, int gender, View.OnClickListener clickListener) {
        if (!safeStatue()) {
            return;
        }
        setCancelable(true);
        show();
        
        Window window = getWindow();
        window.setContentView(R.layout.dialog_bodymeasure_help);
        window.setBackgroundDrawableResource(R.drawable.alpha);
        
        final TextView bodyHelpTitle = (TextView)window.findViewById(R.id.body_help_title);
        ImageView close = (ImageView)window.findViewById(R.id.body_help_close);
        close.setOnClickListener(clickListener);
        final  LinearLayout linearLayout = (LinearLayout)window.findViewById(R.id.bodymeasure_dot_ll);
        ViewPager viewPager = (ViewPager)window.findViewById(R.id.bodymeasure_viewpager);
        int[] e = null;
        
        if(gender == 1){
        	e = new int[] {R.drawable.tiwei_help_yao_nan,R.drawable.tiwei_help_tun_nan,R.drawable.tiwei_help_xiong_nan,
        			R.drawable.tiwei_help_arm_nan,R.drawable.tiwei_help_tui_nan,R.drawable.tiwei_help_leg_nan};
        }else{
        	e = new int[] {R.drawable.tiwei_help_yao_nv,R.drawable.tiwei_help_tun_nv,R.drawable.tiwei_help_xiong_nv,
        			R.drawable.tiwei_help_arm_nv,R.drawable.tiwei_help_tui_nv,R.drawable.tiwei_help_leg_nv};
        }
        
        viewPager.setAdapter(new BodyMeasureHelpAdapter(context,e));
        
        
        //灰色点占用的长度
        int dotLength = ModUtils.dip2px(context, 4);
        // Side margin is half of the 5dp pixel value, using integer division: if dip2px returns
        // 10, each side gets 5px and neighbouring dots sit 10px apart.
        int m = ModUtils.dip2px(context, 5) / 2;
        dots = new View[e.length];
        for (int i = 0; i < dots.length; i++) {
			View v = new View(context);
			v.setBackgroundResource(R.drawable.selector_dot);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dotLength, dotLength);
			p.setMargins(m, 0, m, 0);
			v.setLayoutParams(p);
			v.setEnabled(false);
			dots[i] = v;
			linearLayout.addView(v);
		}
        // The pager opens on page 0, so its dot starts enabled; this needs a non-empty image
        // array, which both six-entry arrays provide.
        dots[0].setEnabled(true);
        
        // Window is 14/15 of the screen width and 11/15 of its height; a 1080 x 1920 screen gives
        // 1008 x 1408.
        window.setLayout(ScreenUtils.getScreenSize(act)[0]*14/15, ScreenUtils.getScreenSize(act)[1]*11/15);
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				ElneriaLog.i("test", "切换了viewpager" + position);
				// Each position picks the title string that matches its image's place in the
				// array; position 5 and any higher value fall through to the last string.
				if(position == 0){
					bodyHelpTitle.setText(context.getString(R.string.body_help_yao_desc));
				}else if(position == 1){
					bodyHelpTitle.setText(context.getString(R.string.body_help_tun_desc));
				} else if(position == 2){
					bodyHelpTitle.setText(context.getString(R.string.body_help_xiong_desc));
				} else if(position == 3){
					bodyHelpTitle.setText(context.getString(R.string.body_help_arm_desc));
				} else if(position == 4){
					bodyHelpTitle.setText(context.getString(R.string.body_help_tui_desc));
				} else {
					bodyHelpTitle.setText(context.getString(R.string.body_help_leg_desc));
				}
				
		    	// Only the dot whose index equals position stays enabled.
		    	int length = dots.length;
		    	for (int i = 0; i < length; i++) {
		    		if (position == i) {
		    			dots[i].setEnabled(true);
		    		} else {
		    			dots[i].setEnabled(false);
		    		}
		    	}
		    }
			
			@Override
			public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    }
}
