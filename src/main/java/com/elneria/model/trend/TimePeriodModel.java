/*
 * Opens the period-picker dialog for an Activity by handing the period list, selected position,
 * type and click listener to DialogFactory with the bottom_dialog style. It also holds two private
 * helpers that change the Activity window's alpha and its dim-behind flag, and re-apply the window
 * attributes afterwards.
 */
package com.elneria.model.trend;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elneria.R;
import com.elneria.widget.dialog.DialogFactory;

import java.util.List;

public class TimePeriodModel {


    private PopupWindow mPopupWindow;

    private Activity mContext;

    public TimePeriodModel(Activity context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Each call builds a fresh DialogFactory and keeps no reference to it or to the dialog it
     * creates.
     */
    public void showPopUp(List<DaysCount> list, int position, int type, final ItemClickListener listener) {
        new DialogFactory(mContext, R.style.bottom_dialog).createPeriodDialog(list, position,
                type, listener);
    }

    /**
     * Callback that receives the index of the period the user picked.
     */
    public interface ItemClickListener {

        public void onItemClick(int position);
    }

    /**
     * 背景不变暗
     */
    private void backgroundUnDim() {
        // Only resets alpha to 1.0; it leaves FLAG_DIM_BEHIND as it was, unlike backgroundDim2(1).
        WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
        wl.alpha = 1.0f;
        mContext.getWindow().setAttributes(wl);
    }

    /**
     * 背景变暗
     *
     * @param transparency
     */
    private void backgroundDim2(float transparency) {
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it, e.g. 0.5f sets
        // alpha 0.5 and turns dimming on; setAttributes at the end is what makes the edited copy
        // take effect.
        WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
        wl.alpha = transparency;
        if (transparency == 1) {
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        mContext.getWindow().setAttributes(wl);
    }

}
