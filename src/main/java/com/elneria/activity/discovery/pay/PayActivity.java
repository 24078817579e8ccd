/*
 * Shows a payment screen for one order passed in the launching intent and drives it through a
 * PayPresenter, with this activity acting as the PayContract.View it reports to. onCreate
 * registers with NotifyUtils, builds the views, creates the presenter and starts it. onResume
 * refreshes the order's valid time and, when isClickPay is set, reloads order info. Most View
 * callbacks post their work with runOnUiThread. Success reported by the presenter, by the
 * order-info request or by a NotifyEvent.PayEvent all lead to paySuccess, which acts once per
 * instance and closes the screen 500 ms later.
 */
package com.elneria.activity.discovery.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.discovery.data.PayEntity;
import com.elneria.activity.discovery.data.PrepayEntity;
import com.elneria.activity.discovery.data.source.PayRepository;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.member.MemberPermissionServer;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

/**
 *@details 支付页面，处理支付逻辑
 */
public class PayActivity extends ElneriaActivity implements PayContract.View,View.OnClickListener,Observer {
    public static final String KEY_URL = "url";
    /**
     * Extra holding the serializable PrepayEntity; onCreate reads it twice, into mPrepayEntity and
     * into entity.
     */
    public static final String KEY_PREPAY = "key_prepay";
    private PayPresenter mPresenter;
    private TextView pay_pay;
    private TextView pay_money;
    private TextView payhint;
    private RadioButton pay_select_wx;
    private RadioButton pay_select_al;
    private RelativeLayout relativeLayout;
    /**
     * Both payment radio buttons in a fixed order; getPayType scans this list to turn the checked
     * one into a numeric type.
     */
    private ArrayList<RadioButton> buttons;
    private LinearLayout ll_pay;
    /**
     * When true, onResume reloads order info through loadOrder; onDestroy resets it to false.
     */
    public boolean isClickPay;
    /**
     * Order being paid; loadOrder overwrites its type field with the current radio selection
     * before each request.
     */
    private PrepayEntity mPrepayEntity;
    /**
     * Read from the same extra as mPrepayEntity; it is only used for the Payback notification sent
     * from onDestroy.
     */
    private PrepayEntity entity;
    private TextView no_network_btn;
    private RelativeLayout rl_pay_content;
    private RelativeLayout no_network_layout;
    private TextView textView;
    /**
     * Created on the first showTime call and reused for every later tick, so each call only swaps
     * its text.
     */
    private ShowRunnable runnable;
    /**
     * Guard so paySuccess acts only once, since success can arrive from the presenter, from
     * requestPayList and from a PayEvent.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Paired with the unregister in onDestroy; while registered, update receives PayEvent
        // results.
        NotifyUtils.getDefault().register(PayActivity.this);
        Intent intent = getIntent();
        mPrepayEntity = (PrepayEntity) intent.getSerializableExtra(KEY_PREPAY);
        setTitle();
        initViews();
        initEvents();
        mPresenter = new PayPresenter(new PayRepository(this, getElneriaLoading()),this,this);
        // mPrepayEntity is passed as read from the intent, so start gets null if the extra was
        // absent.
        mPresenter.start(mPrepayEntity);
        entity=(PrepayEntity)intent.getSerializableExtra(KEY_PREPAY);
        // Set once here with the launching intent and never changed afterwards, so the caller sees
        // RESULT_OK however the screen closes.
        setResult(Activity.RESULT_OK,getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the validity hint
        // is refreshed each time the screen comes back.
        mPresenter.getOrderValidTime(mPrepayEntity);
        if(isClickPay){
            loadOrder();
        }
        setThemeTitle();
    }

    /**
     * Syncs the entity's type with the radio selection and asks the presenter for order info; for
     * type 1 it also queries the server trade state through requestPayList. Called from onResume
     * and from the no-network retry button.
     */
    private void loadOrder(){
        mPrepayEntity.type=getPayType();
        mPresenter.getOrderInfo(mPrepayEntity);
        if(mPrepayEntity.type == 1) {
            requestPayList();
        }
    }

    /**
     * Sends the order id, pay type and the repository's current elneriaPaymentId to
     * elneria/getOrderInfo; only a trade_state of exactly SUCCESS calls paySuccess, while any
     * other answer or an error does nothing.
     */
    private void requestPayList(){
        ElneriaLog.i("paytrace","request PayList");
        RequestEntity mRequestEntity = new RequestEntity("elneria/getOrderInfo", null);
        mRequestEntity.addParam("orderId",mPrepayEntity.mOrderId);
        mRequestEntity.addParam("payType",mPrepayEntity.type);
        mRequestEntity.addParam("elneriaPaymentId",mPresenter.getmRepository().getElneriaPaymentId());
        mRequestEntity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(
                this, mRequestEntity, true, new HttpCallable<String>() {
                    @Override
                    public String backResponse(ResponseEntity re)
                            throws JSONException {
                        // Empty means not confirmed; duUi treats anything other than SUCCESS as no
                        // result.
                        String isSuccess = "";
                        ElneriaLog.i("paytrace","respone success");
                        // The has and isNull checks keep getString from throwing JSONException
                        // when trade_state is absent or JSON null.
                        if(re != null && re.getResp() != null&& re.getResp().has("trade_state") && !re.getResp().isNull("trade_state")) {
                            if (re.getResp().getString("trade_state").equals("SUCCESS")) {
                                isSuccess = re.getResp().getString("trade_state");
                                ElneriaLog.i("paytrace","tradeState success");
                            }
                        }
                        return isSuccess;
                    }

                    @Override
                    public void duUi(String message) {
                        if(!android.text.TextUtils.isEmpty(message)&&message.equals("SUCCESS")){
                            paySuccess();
                        }
                    }

                    @Override
                    public void onError(ElneriaError error) {

                    }
                });
    }

    /**
     * Same trade_state check as requestPayList but against campOrder/getOrderValidTime with only
     * the order id; unlike it, a non-SUCCESS answer shows the pay_error toast.
     */
    private void getOrderValidTime(){
        RequestEntity mRequestEntity = new RequestEntity("campOrder/getOrderValidTime", null);
        mRequestEntity.addParam("orderId",mPrepayEntity.mOrderId);
        mRequestEntity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(
                this, mRequestEntity, true, new HttpCallable<String>() {
                    @Override
                    public String backResponse(ResponseEntity re)
                            throws JSONException {
                        String isSuccess = "";
                        ElneriaLog.i("paytrace","respone success");
                        if(re != null && re.getResp() != null&& re.getResp().has("trade_state") && !re.getResp().isNull("trade_state")) {
                            if (re.getResp().getString("trade_state").equals("SUCCESS")) {
                                isSuccess = re.getResp().getString("trade_state");
                                ElneriaLog.i("paytrace","tradeState success");
                            }
                        }
                        return isSuccess;
                    }

                    @Override
                    public void duUi(String message) {
                        if(!android.text.TextUtils.isEmpty(message)&&message.equals("SUCCESS")){
                            paySuccess();
                        }else {
                            ElneriaToast.showBlackToast(PayActivity.this,getString(R.string.pay_error));
                        }
                    }

                    @Override
                    public void onError(ElneriaError error) {

                    }
                });
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initViews() {
        pay_select_wx = (RadioButton)findViewById(R.id.pay_select_wx);
        payhint = (TextView)findViewById(R.id.pay_hint);
        pay_pay = (TextView)findViewById(R.id.pay_pay);
        pay_money = (TextView)findViewById(R.id.pay_money);
        pay_select_al = (RadioButton)findViewById(R.id.pay_select_alipay);
        no_network_btn = (TextView)findViewById(R.id.no_network_btn);
        ll_pay = (LinearLayout)findViewById(R.id.ll_pay);
        rl_pay_content = (RelativeLayout) findViewById(R.id.rl_pay_content);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        // getPayType returns the first checked button in this list, so index 0 wins if both were
        // ever checked.
        buttons = new ArrayList();
        buttons.add(pay_select_wx);
        buttons.add(pay_select_al);
        ModUtils.setTypeface(this,pay_money,"medium.otf");
        ModUtils.setTypeface(this,pay_pay,"medium.otf");
        // Each of the four handlers sets both buttons explicitly, so after any tap exactly one of
        // them is checked.
        findViewById(R.id.alipay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_select_al.setChecked(true);
                pay_select_wx.setChecked(false);
            }
        });
        findViewById(R.id.weixin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_select_al.setChecked(false);
                pay_select_wx.setChecked(true);
            }
        });

        pay_select_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_select_al.setChecked(false);
                pay_select_wx.setChecked(true);
            }
        });

        pay_select_al.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_select_al.setChecked(true);
                pay_select_wx.setChecked(false);
            }
        });
    }

    @Override
    protected void initEvents() {
        // ll_pay starts with this activity as listener; payStateError replaces it with a
        // toast-only listener and getInfoSuccess restores this one.
        ll_pay.setOnClickListener(this);
        no_network_btn.setOnClickListener(this);

    }

    @Override
    protected void setTitle() {
        TextView titleview = (TextView) findViewById(R.id.title_middle);
        titleview.setText(R.string.pay_title);
        TextView titleleft = (TextView) findViewById(R.id.title_left);
        titleleft.setBackgroundResource(R.drawable.icon_back_black);
        titleleft.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showTime(String timeStr) {
        // A null pay_pay means the views are not built yet, and the tick is dropped.
        if(pay_pay!=null) {
            if(runnable == null){
                runnable = new ShowRunnable();
            }
            // The shared runnable's text is overwritten before posting, so if several ticks queue
            // before running, each run shows the newest value.
            runnable.setTime(timeStr);
            PayActivity.this.runOnUiThread(runnable);
        }
    }

    @Override
    public void showMoney(final String moneyStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A money value means the order loaded, so the no-network layout is hidden first.
                dismissNotnet();
                // For a moneyStr of 12.00 the label reads ￥12.00.
                pay_money.setText("￥"+moneyStr);
            }
        });

    }

    @Override
    public void payStateError(final String msg) {
        ElneriaLog.i("paytrace","payStateError"+msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Greys out the pay button and swaps its listener so a tap only shows msg;
                // paySuccess also uses this to block a second payment with the success text.
                ll_pay.setBackgroundColor(Color.GRAY);
                ll_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ElneriaToast.showBlackToast(PayActivity.this, msg);
                    }
                });
            }
        });

    }

    @Override
    public void getInfoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ElneriaLog.i("paytrace","getInfoSuccess");
                // Restores the active colour and the listener that payStateError replaced.
                ll_pay.setBackgroundColor(getResources().getColor(R.color.pay_btn_color));
                ll_pay.setOnClickListener(PayActivity.this);
            }
        });
    }

    @Override
    public void showOrderValidTime(String timeStr) {
        ElneriaLog.i("paytrace",timeStr+"timeStr");
        // An empty time leaves the previous hint text in place.
        if(payhint != null && !TextUtils.isEmpty(timeStr)) {
            // pay_hint is a format string; its placeholder gets the remaining time here, or the
            // timeout text in showOutTimeValidTime.
            payhint.setText(String.format(getString(R.string.pay_hint),timeStr));
        }
    }

    @Override
    public void showOutTimeValidTime() {
        if(payhint != null) {
            payhint.setText(String.format(getString(R.string.pay_hint),getString(R.string.order_info_outtime)));
        }
    }

    @Override
    public void onBackPressed() {
        // For order type 0 the dialog asks for confirmation, quoting the span from order begin
        // time to end time formatted by secondToTime; for other types, or with no presenter, the
        // screen closes at once.
        if(mPresenter != null && mPresenter.getOrderType() == 0) {
            final DialogFactory mFactory = new DialogFactory(this);
            mFactory.createDialogTemplateOne(String.format(getString(R.string.pay_leave), ModUtils.secondToTime(mPresenter.getOrderEndTime() - mPresenter.getOrderBeginTime())), null, getString(R.string.pay_confirmleave), getString(R.string.pay_continuepay), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFactory.dismiss();
                }
            });
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps too close together are ignored for every handled id, including back and retry.
        if (ModUtils.isFastDoubleClick())
            return;
        switch (v.getId()){
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.ll_pay:
                // Without a connection the toast is shown and the click stops before the presenter
                // or SuperPropertiesUtils is called.
                if(!HttpUtils.isNetworkConnected(PayActivity.this)){
                    ElneriaToast.showToast(this,getString(R.string.toast_no_network));
                    return;
                }

                if(mPrepayEntity != null) {
                    PayEntity mPayEntity = new PayEntity();
                    mPayEntity.mOrderId = mPrepayEntity.mOrderId;
                    // The pay type is read from the radio buttons at tap time and is -1 when
                    // neither is checked.
                    mPayEntity.mType = getPayType();
                    mPresenter.pay(mPayEntity);
                }
                if(!android.text.TextUtils.isEmpty(mPrepayEntity.mOrderId)){
                    // Records the order id through SuperPropertiesUtils after the pay request is
                    // issued.
                    SuperPropertiesUtils.paymentOrderOfCamp(mPrepayEntity.mOrderId);
                }
                break;
            case R.id.no_network_btn:
                // Retry from the no-network screen reloads order info with the current selection.
                loadOrder();
                break;
        }
    }

    @Override
    public void dismissNotnet() {
        rl_pay_content.setVisibility(View.VISIBLE);
        no_network_layout.setVisibility(View.GONE);
    }

    @Override
    public void showNotnet(String error) {
        // The failure toast appears only for a non-empty error; the no-network layout is shown
        // either way.
        if(!android.text.TextUtils.isEmpty(error)) {
            ElneriaToast.showBlackToast(PayActivity.this, getString(R.string.pay_failerror));
        }
        rl_pay_content.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 1 for pay_select_wx and 2 for pay_select_alipay, based on the first checked button,
     * or -1 when neither is checked. For example, after tapping alipay_layout, index 0 is
     * unchecked and the loop returns 2 at index 1.
     */
    private int getPayType(){
        for (int i = 0;i < buttons.size() ;i++) {
            RadioButton mRadioButton = buttons.get(i);
            if(mRadioButton.isChecked()){
                switch (mRadioButton.getId()){
                    case R.id.pay_select_wx:
                        return 1;
                    case R.id.pay_select_alipay:
                        return 2;
                }
            }
        }
        return -1;
    }

    /**
     * Receives NotifyUtils broadcasts; only PayEvent is handled, with -1 for success, -2 for an
     * error toast and -3 for a cancel toast, and other codes are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(arg instanceof NotifyEvent.PayEvent){
            NotifyEvent.PayEvent event= (NotifyEvent.PayEvent)arg;
            switch (event.mType){
                case -1:
                    paySuccess();
                    break;
                case -2:
                    ElneriaToast.showBlackToast(this,getString(R.string.pay_error));
                    break;
                case -3:
                    ElneriaToast.showBlackToast(this,getString(R.string.pay_cancel));
                    break;
            }

        }
    }

    @Override
    public void paySuccess() {
        ElneriaLog.i("paytrace","pay success");
        if(!isSuccess) {
            ElneriaLog.i("paytrace","pay success");
            isSuccess = true;
            // Disables the pay button so a further tap only shows the paid message.
            payStateError(getString(R.string.pay_paysuccess));
            MemberPermissionServer.requestPermission(PayActivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ElneriaToast.showBlackToast(PayActivity.this, getString(R.string.pay_success));
                    // Broadcasts a PayRefreshEvent carrying the order's url and -1 so observers
                    // can refresh after payment.
                    NotifyUtils.getDefault().notifyDataChange(new NotifyEvent().new PayRefreshEvent(mPrepayEntity.mUrl,-1));
                    // 延时500毫秒后关闭页面
                    Handler handler = new Handler();
                    // This Handler is created inside runOnUiThread, so it is bound to the main
                    // looper and finish runs there; an exception from finish is only printed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    },500);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(PayActivity.this);
        // Stops the presenter's timer so no further showTime ticks arrive after the views are
        // gone.
        mPresenter.cancelTimer();
        // Sent on every destroy, paid or not, with the entity read in onCreate.
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent().new Payback(entity));
        // Clears the flag so a reused value cannot trigger loadOrder in a later onResume.
        isClickPay = false;
        if(mPresenter != null && mPresenter.getmRepository() != null) {
            // The payment id is cleared so the next order does not send this one's
            // elneriaPaymentId.
            mPresenter.getmRepository().setElneriaPaymentId(null);
        }
    }

    /**
     * Writes the latest countdown text into pay_pay; an empty time leaves the label unchanged.
     */
    class ShowRunnable implements Runnable {
        private String time;
        public void setTime(String time){
            this.time = time;
        }
        @Override
        public void run() {
            if(!android.text.TextUtils.isEmpty(time)) {
                pay_pay.setText(time);
            }
        }
    }
}
