/*
 * Explains why a location permission is needed, helps the user grant it, then closes itself once
 * the requirement is met. The description text is picked from the attendMode extra and carries one
 * tappable span that opens a guide page chosen at the same moment. isFrom, read from the intent,
 * decides whether the main button first checks that GPS is on or goes straight to the
 * coarse-location check. Clicks, the permission result and the return from location settings all
 * end in the same test: if coarse location is granted the screen finishes, otherwise the
 * permission is requested with code PERMISSION_LOCATION.
 */
package com.elneria.activity.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its own click listener for the three views wired in initView, and implements the
 * permission and activity result callbacks that carry on the flow the button starts.
 */
public class PermissionRemindActivity extends ElneriaActivity implements View.OnClickListener{

    /**
     * Read from the intent in initView; values 3, 6 and 7 select the Wi-Fi wording and guide link
     * in getStringId, and any other value selects the default wording.
     */
    private int attendMode = 0;
    private ImageView back_img;
    private TextView open_gps_title;
    private TextView open_blue_desc;
    private ImageView permission_icon;
    private Button open_gps_btn;
    /**
     * Set by initData, which defaults to PERMISSION_LOCATION (2) when the extra is missing. Only 1
     * (GPS_PROVIDER) and 2 change what the button does; any other value makes it do nothing.
     */
    private int isFrom;
    public static final int PERMISSION_LOCATION = 2;
    /**
     * Looked up from the system service right before each use, in onClick and onActivityResult.
     */
    private LocationManager lm;
    /**
     * Compared against isFrom, while GPS_PROVIDER_REQUEST is the request code for the settings
     * screen; both are 1 but serve unrelated purposes.
     */
    public static final int GPS_PROVIDER = 1;
    public static final int GPS_PROVIDER_REQUEST = 1;

    /**
     * Static description of onClick used to build the join point passed to the click-tracking
     * aspect; ajc$preClinit fills it from the static block, so it is set before any click is
     * handled.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PermissionRemindActivity.java", PermissionRemindActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.permission.PermissionRemindActivity", "android.view.View", "v", "", "void"), 141);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_remind_layout);
        // initView reads attendMode from the intent itself, so it does not depend on initData;
        // isFrom from initData is only consulted when the button is clicked.
        initView();
        setTitle();
        initController();
        initData();
        initView();
        initEvents();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        // If there is no intent, isFrom keeps its default of 0, which matches neither branch of
        // the button handler.
        if (this.getIntent() != null){
            isFrom = this.getIntent().getIntExtra("isFrom", PERMISSION_LOCATION);
        }
    }

    private void initView(){
        if (this.getIntent() != null) {
            attendMode = this.getIntent().getIntExtra("attendMode", 0);
        }
        back_img = (ImageView) findViewById(R.id.back_img);
        open_gps_title = (TextView) findViewById(R.id.open_gps_title);
        // The chosen resource is a format string whose placeholder is filled with
        // elneria_permission_replace. That text is searched for again to place the link span, so
        // the format must contain the placeholder.
        String describeText = String.format(getString(getStringId()), getString(R.string.elneria_permission_replace));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(describeText);

        // The span covers the first occurrence of the replacement text. Its start is that text's
        // indexOf in describeText and its end adds the text's length; for example, 6 characters at
        // offset 12 give [12, 18). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
        // of the link.
        spannableStringBuilder.setSpan(clickableSpanService, describeText.indexOf(getString(R.string.elneria_permission_replace)), describeText.
                indexOf(getString(R.string.elneria_permission_replace)) + getString(R.string.elneria_permission_replace).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        open_blue_desc = (TextView) findViewById(R.id.open_blue_desc);
        open_blue_desc.setText(spannableStringBuilder);
        open_blue_desc.setLinkTextColor(Color.parseColor("#00AFF0"));//超链接颜色
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the span
        // is drawn but never fires.
        open_blue_desc.setMovementMethod(LinkMovementMethod.getInstance());
        permission_icon = (ImageView) findViewById(R.id.permission_icon);
        open_gps_btn = (Button) findViewById(R.id.open_gps_btn);

        open_gps_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        findViewById(R.id.text2).setOnClickListener(this);
    }

    /**
     * Returns the description string and, as a side effect, sets the url field that the link span
     * opens. Example: attendMode 6 gives the Wi-Fi text and the Wi-Fi scanning guide, while
     * attendMode 0 falls to default and gives elneria_permission_text1 and the Bluetooth guide.
     */
    private int getStringId(){
        int stringId = R.string.elneria_permission_text1;
        switch (attendMode) {
            case 3:
            case 6:
            case 7:
                stringId = R.string.elneria_permission_wifi;
                url = "https://developer.android.google.cn/guide/topics/connectivity/wifi-scan";
                break;
            default:
                url = "https://developer.android.com/guide/topics/connectivity/bluetooth?hl=zh-cn";
                break;
        }
        return stringId;
    }

    /**
     * The initial value is overwritten by getStringId during initView. The span reads this field
     * only when tapped, so it opens whichever link getStringId set last.
     */
    String url = "https://developer.android.google.cn/guide/topics/connectivity/wifi-scan";
    ClickableSpan clickableSpanService = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // Hands url to whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    /**
     * The switch runs inside try/finally, so the tracking advice receives the join point even when
     * a branch throws; anything thrown is passed on unchanged through rethrow$. On the main button
     * with isFrom 1 and GPS off, location settings open and onActivityResult picks up the flow.
     * With GPS on, or with isFrom 2, the coarse-location check decides between requesting the
     * permission and finishing.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                switch (v.getId()){
                    case R.id.back_img:
                        finish();
                        break;
                    case R.id.open_gps_btn:
                        if (isFrom == GPS_PROVIDER){
                            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                if (!PermissionUtil.checkPermission(PermissionRemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    // The answer arrives in onRequestPermissionsResult under
                                    // request code PERMISSION_LOCATION.
                                    PermissionUtil.requestPermission(PermissionRemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_LOCATION);
                                }else{
                                    finish();
                                }
                            }else {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Comes back through onActivityResult with GPS_PROVIDER_REQUEST.
                                startActivityForResult(intent, GPS_PROVIDER_REQUEST);
                            }
                        }else if (isFrom == PERMISSION_LOCATION){
                            if (!PermissionUtil.checkPermission(PermissionRemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                PermissionUtil.requestPermission(PermissionRemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_LOCATION);
                            }else{
                                finish();
                            }
                        }
                        break;
                    case R.id.text2:
                        WebViewUtils.goToAuthorityStatement(PermissionRemindActivity.this);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Only the first grant result is checked, since a single permission is requested. When it is
     * denied and shouldShowRequestPermissionRationale returns false, the DialogFactory permission
     * dialog is shown. When it is denied but a rationale may still be shown, nothing happens and
     * the user can press the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_LOCATION){
            // An empty result array, which the platform delivers when the request is cancelled,
            // counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finish();
            }else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionRemindActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    DialogFactory.showPermissionDialog(PermissionRemindActivity.this, getString(R.string.permission_gps),
                            Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_LOCATION, false);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings with GPS now enabled requests the permission if it is
        // still missing, and finishes the screen otherwise; with GPS off the user stays here.
        if (requestCode == GPS_PROVIDER_REQUEST) {
            // Fetched again here because lm is otherwise assigned only inside onClick.
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (!PermissionUtil.checkPermission(PermissionRemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    PermissionUtil.requestPermission(PermissionRemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_LOCATION);
                }else{
                    finish();
                }
            }
        }
    }

    // Rethrows any throwable from the click advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is,
        // checked or not. The RuntimeException return type lets callers write throw rethrow$(t) as
        // a statement that ends the method.
        throw (T) thrown;
    }
}
