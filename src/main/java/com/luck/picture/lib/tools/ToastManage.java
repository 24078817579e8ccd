/*
 * Shows a short, screen-centred toast built from a custom layout, with width and text alignment
 * chosen by message length. The public s method is the only entry point; a null context makes it
 * return without showing anything, while the message must not be null because its length is read.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.R;

public final class ToastManage {

    public static void s(Context context, String msg) {
        show(context, msg);
    }

    private static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.picture_toast_balck, null);
        TextView text = (TextView) layout.findViewById(R.id.msg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text view's own layout params are edited and set back, so only its gravity changes.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) text.getLayoutParams();
        // More than nine characters selects the wider multi-line minimum width and left-aligned
        // text; e.g. a ten-character message takes this branch, a nine-character one the centred
        // branch.
        if(msg.length() > 9){
            lp.width = context.getResources().getDimensionPixelOffset(R.dimen.picture_toast_multiplier_line_min_width);
            param.gravity = Gravity.LEFT;
        }else{
            lp.width = context.getResources().getDimensionPixelOffset(R.dimen.picture_toast_min_width);
            param.gravity = Gravity.CENTER;
        }
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);
        text.setLayoutParams(param);
        text.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        // getView returns the layout just set; alpha 179 of 255 leaves the background about 70%
        // opaque.
        toast.getView().getBackground().setAlpha(179);
        toast.show();
    }
}
