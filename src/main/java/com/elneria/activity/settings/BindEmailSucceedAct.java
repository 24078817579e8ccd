/*
 * Confirms that an email address was bound by showing the address passed in the emailAddress
 * extra. The OK button, the title's back control and the hardware back key all lead to
 * AccountManagerAct, started with FLAG_ACTIVITY_CLEAR_TOP. initData must run before initViews,
 * because the address is read into emailAddressStr before it is displayed.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindEmailSucceedAct extends ElneriaActivity implements View.OnClickListener{
	private TextView accountTv;
	private TextView okBtn;
	private TextView backImgv;
	private String emailAddressStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.win_bind_email_succeed);
		initData();
		setTitle();
        initViews();
        initEvents();
        initController();
	}

	@Override
	protected void initViews() {
		accountTv = (TextView) this.findViewById(R.id.account_name);
		okBtn = (TextView) this.findViewById(R.id.ok_btn);
		ModUtils.setTypeface(getApplicationContext(), accountTv, "medium.otf");
		// A missing extra leaves emailAddressStr null, and setText(null) shows empty text.
		accountTv.setText(emailAddressStr);
		
		TextView account_text = (TextView) findViewById(R.id.account_text);
		ModUtils.setTypeface(this, account_text, "bold.otf");
		// This bold typeface replaces the medium one set above for accountTv, since the last call
		// takes effect.
		ModUtils.setTypeface(this, accountTv, "bold.otf");
	}

	@Override
	protected void setTitle() {
		backImgv = (TextView) findViewById(R.id.title_left);
		backImgv.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initEvents() {
		backImgv.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void initData() {
		// getStringExtra returns null when the extra is absent.
		emailAddressStr = getIntent().getStringExtra("emailAddress");	
	}

    /**
     * Static description of onClick for the click-tracking join point, set from the static block
     * before any click is handled.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindEmailSucceedAct.java", BindEmailSucceedAct.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.BindEmailSucceedAct", "android.view.View", "v", "", "void"), 80);
    }

    /**
     * The OK button and the back control share one branch, and any other id is ignored. The
     * try/finally hands the join point to the tracking advice after each click, and rethrow$
     * passes errors on unchanged.
     */
    @Override
	public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                switch(v.getId()) {
                    case R.id.ok_btn:
                    case R.id.title_left:
                        go2AccountManagerAct();
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not also run; other
		// keys go to the superclass.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			go2AccountManagerAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	private void go2AccountManagerAct(){
		Intent intent = new Intent(this, AccountManagerAct.class);
		// If AccountManagerAct is already in the task, the activities above it are finished, so
		// this screen is removed rather than left behind it in the stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

    // Rethrows any throwable from the click advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased unchecked cast lets the original throwable propagate without being wrapped.
        throw (T) thrown;
    }
}
