/*
 * Hosts a Flutter screen inside a native layout. onCreate builds a dedicated FlutterEngine, sets
 * the route the subclass names through getTargetPage, starts the default Dart entrypoint, attaches
 * a FlutterView and adds it to the layout's container, then prepares a native loading dialog.
 * showLoading and dissMissLoading drive that dialog around Flutter work. The back key pops the
 * Flutter route, while onBackPressed only logs. onDestroy dismisses the dialog, detaches the view
 * and destroys the engine, in that order.
 */
package com.elneria.activity.dynamic;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.utils.ModUtils;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public abstract class ElneriaFlutterActivityBase extends FlutterFragmentActivity implements LifecycleOwner {
    /**
     * Created in onCreate and bound to flutterEngine; onKeyDown treats a non-null value as the
     * sign that the engine exists.
     */
    protected FlutterView flutterView;
    /**
     * One engine per activity instance, built from the application context and destroyed in
     * onDestroy.
     */
    protected FlutterEngine flutterEngine;
    /**
     * Built once by createLoading at the end of onCreate; showLoading expects it to be set
     * already.
     */
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_text_flutter);
        LinearLayout flutterContainerLayout = findViewById(R.id.daily_container_layout);
        flutterContainerLayout.setVisibility(View.VISIBLE);
        
        // 创建FlutterEngine时传递应用上下文
        flutterEngine = new FlutterEngine(getApplicationContext());
        //这里是加载指定的路由
        flutterEngine.getNavigationChannel().setInitialRoute(getTargetPage());
        //指定渲染引擎入口
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        

        // The initial route above is set before executeDartEntrypoint because Flutter reads it
        // when Dart starts. getTargetPage therefore runs inside this onCreate, so a subclass must
        // be able to answer it before its own code after super.onCreate.
        flutterView = new FlutterView(this);
        // The view is only attached here; the add to the container is posted to the decor view, so
        // it joins the layout on a later pass of the main queue, after onCreate returns.
        flutterView.attachToFlutterEngine(flutterEngine);

        //将FlutterView添加到容器中
        final LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        
        // 使用post延迟添加FlutterView
        getWindow().getDecorView().post(() -> flutterContainerLayout.addView(flutterView, childParams));
        
        //这里是创建Dialog 我这里是使用Android的方式来显示Load的
        createLoading();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden; onDestroy relies on this.
     */
    public void dissMissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes any open dialog first, then posts the show through flutterView's queue, so onCreate
     * must have built both flutterView and loadingDialog.
     */
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        flutterView.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }


    /**
     * Starts the frame animation held as the ImageView background. The dialog cannot be cancelled
     * by the user, so code must dismiss it, and its content size comes from ModUtils.dip2px of 250
     * by 80.
     */
    protected void createLoading() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.loading, null);
        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) dialogView.findViewById(R.id.loadingImageView);
        AnimationDrawable frameAnimation = (AnimationDrawable) spaceshipImage.getBackground();
        frameAnimation.start();
        loadingDialog = new Dialog(this, R.style.ElneriaLoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ModUtils.dip2px(this, 250), ModUtils.dip2px(this, 80)));
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this hook on its own never finishes the activity.
        ElneriaLog.i("flutterBack", "1111");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ElneriaLog.i("flutterBack", "22222");
        // For back, the Flutter navigator pops its current route; the super call on the last line
        // still runs for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flutterView != null) {
                flutterEngine.getNavigationChannel().popRoute();
            } else {
                super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Order matters: the dialog goes while the window still exists, and the view is detached
        // before the engine it renders is destroyed.
        dissMissLoading();
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }

    /**
     * 需要指定好渲染的路由页面
     *
     * @return 路由页面
     */
    public abstract String getTargetPage();


    /**
     * 初始化本地的调用Flutter的方法
     */
    public abstract void initMethodController();
}
