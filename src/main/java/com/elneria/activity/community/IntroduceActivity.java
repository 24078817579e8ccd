/*
 * Edits the signed-in user's profile introduction: the current text arrives in the "introduce"
 * extra and prefills the editor, and Save sends the trimmed text through
 * CommunityController.modifyIntroduce. The controller answers through IntroduceHandler, which
 * shows the error message on failure, or on success returns result code 102 with the trimmed text
 * under "introduce" and finishes. initData must run before initView, because initView reads
 * introduceStr.
 */
package com.elneria.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.community.CommunityController;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.lang.ref.WeakReference;

public class IntroduceActivity extends BackBaseActivity  implements View.OnClickListener{
    private TextView title_txt;
    private Button save_btn;
    private EditText editText;
    private ElneriaApplication app;
    private String introduceStr;
    private CommunityController mController;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // The application object supplies the user id sent with each save.
        app = AppUtil.getApp(this);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        setTitle();
        initData();
        initView();
        initController();
        initEvents();
    }

    private void initView() {
        title_txt = (TextView)findViewById(R.id.personal_profile_title_txt);
        save_btn = (Button)findViewById(R.id.save_btn);
        editText = (EditText)findViewById(R.id.profile_introduce_edit);
        // An existing introduction is shown with the cursor placed after its last character;
        // otherwise only a hint is shown.
        if(!TextUtils.isEmpty(introduceStr)){
            editText.setText(introduceStr);
            editText.setSelection(introduceStr.length());
        }else{
            editText.setHint(getString(R.string.empty_dynamic));
        }
        ModUtils.setTypeface(this,title_txt,"bold.otf");
    }

    /**
     * Left empty: the views are looked up in the private initView, which onCreate calls.
     */
    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_btn:
                // Leading and trailing spaces are trimmed before the text is sent.
                mController.modifyIntroduce(app.getUserId_2(),editText.getText().toString().trim());
                break;
        }
    }
    @Override
    protected void initEvents() {
        save_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            // introduceStr stays null when no intent is present.
            introduceStr = getIntent().getStringExtra("introduce");
        }
    }


    @Override
    protected void initController() {
        // The handler holds the activity only weakly, so a late reply cannot keep it alive.
        mController = new CommunityController(this,new IntroduceHandler(this));
    }


    /**
     * Declared static so that queued messages reference only the handler and not the activity.
     */
    static class IntroduceHandler extends Handler {
        WeakReference<IntroduceActivity> mWeakReference;

        public IntroduceHandler(IntroduceActivity activity) {
            if (mWeakReference == null) {
                mWeakReference = new WeakReference<IntroduceActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null) {
                IntroduceActivity activity = mWeakReference.get();
                // If the activity has already been collected, the reply is dropped.
                if (activity == null) {
                    return;
                }
                // Any reply closes the loading indicator before it is handled.
                activity.dissMissLoading();
                if (msg.what == CommunityController.REQUEST_ERROR) {//修改失败
                    ElneriaToast.showBlackToast(activity, msg.obj.toString());
                } else if(msg.what == CommunityController.REQUEST_SUCCEED_MODIFY_INTRODUCE) {
                    //修改成功，将简介带回上一页面
                    Intent intent = new Intent();
                    // The editor is read again and trimmed the same way, so the caller receives
                    // the same text that was saved.
                    intent.putExtra("introduce",activity.editText.getText().toString().trim());
                    // The caller reads result code 102 together with the "introduce" extra.
                    activity.setResult(102,intent);
                    activity.finish();
                }
            }
        }
    }
}
