/*
 * Hosts a Flutter view. Before the Flutter activity is created, it styles the status bar, starts
 * Flutter initialization and stores the subclass's target page under the "route" extra. After
 * creation it registers the generated plugins and builds the loading dialog. toPage launches
 * another screen of this kind with clear-top and record-type extras.
 */
package com.elneria.flutter.daily.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.R;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.utils.ModUtils;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterMain;

/**
 * Base for Flutter pages. It supplies its own Lifecycle and the same loading dialog as
 * ElneriaActivity.
 */
public abstract class BaseFlutterActivity extends FlutterFragmentActivity implements LifecycleOwner{
    public final String ROUTE_ACTION = "android.intent.action.RUN";
    protected Lifecycle mLifecycle;
    protected Dialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.statusBarLightMode(this);
        FlutterMain.startInitialization(this);
        // Written into the launching intent before super.onCreate, so the route is already in
        // place when the Flutter activity is created.
        getIntent().putExtra("route", getTargetPage());
        // Held in a protected field and returned by getLifecycle in place of the inherited
        // lifecycle.
        mLifecycle = new LifecycleRegistry(this);
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);
        createLoading();

    }

    protected abstract String getTargetPage();
    protected abstract void initMethodController();

    /**
     * Starts cls from the given context with the caller's recordType and a jumpType of 0.
     * CLEAR_TOP closes any screens above an existing instance of cls in the task.
     */
    public <P extends BaseFlutterActivity> void toPage(Context context,Class<P> cls,int recordType){
        Intent intent = new Intent(context,cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(ROUTE_ACTION);
        intent.putExtra("recordType",recordType);
        intent.putExtra("jumpType",0);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void showLoading(){
        loadingDialog.show();
    }
    public void dissMissLoading(){
        if(null!=loadingDialog&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Built the same way as ElneriaActivity.crateLoading, but the 250 by 80 dp size is converted
     * through ModUtils.
     */
    protected void createLoading() {
        View loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
        LinearLayout layout = (LinearLayout) loading.findViewById(R.id.dialog_view);
        ImageView loadingImageView = (ImageView) loading.findViewById(R.id.loadingImageView);
        AnimationDrawable anim = (AnimationDrawable) loadingImageView.getBackground();
        anim.start();
        loadingDialog = new Dialog(this, R.style.ElneriaLoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ModUtils.dip2px(this, 250), ModUtils.dip2px(this, 80)));
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog first so no window stays attached to a destroyed activity.
        dissMissLoading();
        super.onDestroy();
    }

}
