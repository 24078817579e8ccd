/*
 * Adds a shared, blocking loading dialog to a Flutter-hosting activity. The two-argument onCreate
 * builds the dialog through createLoading, and subclasses then toggle it with showLoading and
 * dissMissLoading, which both act on the same loadingDialog field.
 */
package com.elneria.activity.base;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.elneria.R;
import com.elneria.utils.ModUtils;

import io.flutter.embedding.android.FlutterActivity;

public class BaseFlutterActivity extends FlutterActivity {
    public Dialog loadingDialog;

    public Dialog getElneriaLoading() {
        return loadingDialog;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dissMissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    public void showLoading(){
        // A dialog already on screen is dismissed first and then shown again.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        createLoading();
    }

    protected void createLoading(){
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.loading, null);
        final LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.dialog_view);
        ImageView loadingImageView = (ImageView) view
                .findViewById(R.id.loadingImageView);
        // The image's background must be an AnimationDrawable from the loading layout or this cast
        // fails; the animation is started here, before the dialog is ever shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
                .getBackground();
        animationDrawable.start();

        loadingDialog = new Dialog(getContext(), R.style.ElneriaLoadingDialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content area is fixed at 250 by 80 dp, converted to pixels for the current screen
        // density.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ModUtils.dip2px(getContext(), 250), ModUtils.dip2px(
                getContext(), 80)));// 设置布局
    }
}
