/*
 * Builds and shows popup windows anchored to views: a full-screen weight/body-measurement picker,
 * a time-slot radio list, a record detail bubble and a copy-to-clipboard bubble. Every show method
 * stores its popup in the single mPopupWindow field, and the shared click listener and the inner
 * click handlers dismiss whatever that field holds. The picker and the time-slot list are reused
 * while mPopKind still matches; the other two are rebuilt on each call. Although the class extends
 * PopupWindow, all display goes through the inner popup.
 */
package com.elneria.v2.utils;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.fragment.TrendFragment.TrendCache;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.TrendFragmentModel;

@SuppressLint("NewApi")
public class PopUtil extends PopupWindow{
    /**
     * Receives the two choices of the picker shown by showPop; each callback fires only when a
     * listener was passed to the constructor.
     */
    public interface SelectListener{
        public void onWeightClick(View v);
        public void onBodyRoundClick(View v);
    }


    private SelectListener listener;
    private Context context;

    public PopUtil( Context context, SelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Without a listener the picker's buttons only dismiss the popup.
     */
    public PopUtil(Context context){
        super();
        this.context = context;
    }

    /**
     * The popup most recently built by any of the show methods.
     */
    private PopupWindow mPopupWindow;
    // Which show method built mPopupWindow: 1 showPop, 2 showPopTimeSlot, 0 any other.
    private int mPopKind;



    public void showPop(View parent){



        // Built while the field is null or holds a popup left by another show method. Later calls
        // reshow the popup built here.
        if (mPopupWindow == null || mPopKind != 1) {
            mPopKind = 1;
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pop_bodyrount_weight, null);

            view.setOnClickListener(br_weightListener);
            // -1 is MATCH_PARENT, so the popup covers the whole parent window; a tap on the root
            // view reaches br_weightListener's default branch and just dismisses it.
            mPopupWindow = new PopupWindow(view, -1, -1);
            view.findViewById(R.id.cancel).setOnClickListener(br_weightListener);

            view.findViewById(R.id.pop_weight_btn).setOnClickListener(br_weightListener);
            view.findViewById(R.id.pop_bodyrount_btn).setOnClickListener(br_weightListener);
            // A background drawable is set so that, together with the focusable and
            // outside-touchable flags below, touches outside the popup can dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.mystyle);

        }
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }

    /**
     * Shared by the picker and the detail bubble. The two picker buttons forward to the listener,
     * and every click, including the cancel button and the root view, then dismisses whatever
     * popup mPopupWindow currently holds.
     */
    public View.OnClickListener br_weightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_weight_btn:
                    if(listener!=null)
                        listener.onWeightClick(v);
                    break;
                case R.id.pop_bodyrount_btn:
                    if(listener!=null)
                        listener.onBodyRoundClick(v);
                    break;

                default:
                    break;
            }
            mPopupWindow.dismiss();
        }
    };

    /**
     * Builds the time-slot list once and reshows it as a drop-down below the anchor while mPopKind
     * stays 2, so the checked button and the visibilities reflect the model and cache as they were
     * at first build.
     */
    public void showPopTimeSlot(View parent, OnCheckedChangeListener listener, TrendFragmentModel mModel, TrendCache mCache){

        if (mPopupWindow == null || mPopKind != 2) {
            mPopKind = 2;
            View view = LayoutInflater.from(context).inflate(
                    R.layout.trend_fragment_timeslot_land, null);

            // The loop below expects the group to have at least as many RadioButton children as
            // the visibility array has entries, in the same order.
            RadioGroup rgp = (RadioGroup) view.findViewById(R.id.timeslot_group_land);

            // Index of the slot that contains the current time; that button is checked only if it
            // stays visible, otherwise this code checks none.
            int checked = mModel.getTimeSlotByTimeStamp(System.currentTimeMillis());
            boolean visibles[] = mModel.getWeightAndFatVisible(mCache.chartDataType, mCache.getDataFlagByChartDataType());

            for(int i=0;i<visibles.length;i++){
                RadioButton rb = (RadioButton)rgp.getChildAt(i);
                rb.setVisibility(visibles[i]?View.VISIBLE:View.GONE);
                if(rb.getVisibility()!=View.GONE&&checked==i)
                    rb.setChecked(true);
            }
            // Attached after the initial check, so building the list does not fire the caller's
            // listener.
            rgp.setOnCheckedChangeListener(listener);

            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.mystyle); 

        }




        mPopupWindow.showAsDropDown(parent);

    }

    /**
     * @param parent
     * @param listener
     * @param args //name value fatname fatvalue   第0个字段是显示时间
     */
    public void showForwardPop(View parent,final View.OnClickListener listener,String args[]){
        // args needs at least five entries: time, name, value, fat name and fat value. The popup
        // is rebuilt on every call and replaces whatever mPopupWindow held.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_forward, null);
        // A tap anywhere on the bubble goes to br_weightListener's default branch and dismisses
        // it.
        view.setOnClickListener(br_weightListener);
        mPopupWindow = new PopupWindow(view, -2, -2);
        mPopKind = 0;


        TextView time = (TextView) view.findViewById(R.id.weight_time);
        time.setText(args[0]);


        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(args[1]);
        TextView value = (TextView) view.findViewById(R.id.value);
        value.setText(args[2]);

        // The fat row is made visible only when both fat fields are non-empty and the value text
        // is not exactly "-1.0".
        if(!"".equals(args[3])&&!"".equals(args[4])&&!args[4].equals("-1.0")){//脂肪

            TextView fatname = (TextView) view.findViewById(R.id.fatname);
            fatname.setText(args[3]);
            TextView fatvalue = (TextView) view.findViewById(R.id.fatvalue);
            fatvalue.setText(args[4]);
            ((View)fatname.getParent()).setVisibility(View.VISIBLE);

        }

        // Dismisses before calling the caller's listener, so the listener runs with the popup
        // already closing.
        view.findViewById(R.id.look).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                listener.onClick(v);
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);


        int top = ((View)parent.getParent()).getTop();

        Rect rect = new Rect();
        parent.getGlobalVisibleRect(rect);

        ElneriaLog.d("rect",rect.toString());

        // Shifts the bubble left by half the anchor's visible width and up by one and a half times
        // its height from the drop-down position. A 40x20 visible rect gives offsets (-20, -30),
        // so the bubble starts above the anchor's top edge instead of below it.
        mPopupWindow.showAsDropDown(parent,-rect.width()/2, (int)(-rect.height()*1.5f));
    }




    /**
     * Shows a bubble centred above the anchor, with a button that copies the anchor's text; the
     * anchor must be a TextView because the click handler casts it.
     */
    public void showCopyPop(final View anchor){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_copy, null);
        mPopupWindow = new PopupWindow(view, -2, -2);
        mPopKind = 0;
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);


        // Measuring with 0 for both specs (UNSPECIFIED) gives the content's natural size before
        // showing, which the centring below needs.
        view.measure(0, 0);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();


        view.findViewById(R.id.copy_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(((TextView) anchor).getText());
                mPopupWindow.dismiss();
            }
        });

        // These are the anchor's screen coordinates, and with NO_GRAVITY they are used directly as
        // the popup position. For an anchor at x=100 that is 200 wide, with a popup 80 wide, x =
        // 100 + 100 - 40 = 160, which centres it. y puts the popup's bottom on the anchor's top.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        //居中
        int xoffset = location[0] + anchor.getWidth()/2 - popupWidth/2;
        int yoffset = location[1] - popupHeight;

        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoffset, yoffset);

    }

}
