/*
 * Shows confirmation dialogs that let the user leave or carry on with part of a playback session
 * controlled by a Master. Each method reads three strings from resources and calls
 * master.showSkipWarmUp() before building the dialog. It then wires two buttons: the first runs
 * the skip call, the second calls master.resumeWarmup(), and both then dismiss the dialog.
 */
package com.elneria.video.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.elneria.video.R;
import com.elneria.video.player.ui.Master;

public class PopUpUtil {

    public static void showSkipWarmUp(final Activity mContext, final Master master) {
        Resources resources = mContext.getResources();
        String content = resources.getString(R.string.v_w_content);
        String skip = resources.getString(R.string.v_w_jump);
        String think = resources.getString(R.string.v_w_think);

        master.showSkipWarmUp();
        // Kept final so both listeners can reach it and dismiss this same dialog after their
        // master call returns.
        final VideoDialogFactory baseDialogFactory = new VideoDialogFactory(mContext, -1);
        baseDialogFactory.createDialogTemplateOne(content, skip, think, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                master.skipWarmUp();
                baseDialogFactory.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                master.resumeWarmup();
                baseDialogFactory.dismiss();
            }
        });

    }

    public static void showSkipAction(final Activity mContext, final Master master) {
        Resources resources = mContext.getResources();
        String content = resources.getString(R.string.v_a_content);
        String confirm = resources.getString(R.string.v_a_confirm);
        String cancel = resources.getString(R.string.v_a_cancel);

        // Reuses the warm-up calls for showing the dialog and for cancel; only the confirm button
        // differs, calling skipAction.
        master.showSkipWarmUp();
        final VideoDialogFactory baseDialogFactory = new VideoDialogFactory(mContext, -1);
        baseDialogFactory.createDialogTemplateOne(content, confirm, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                master.skipAction();
                baseDialogFactory.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                master.resumeWarmup();
                baseDialogFactory.dismiss();
            }
        });

    }
}
