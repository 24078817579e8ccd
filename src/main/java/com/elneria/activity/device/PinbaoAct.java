/*
 * Runs a scripted question-and-answer chat. Each request first appends a "loading" server bubble
 * to the adapter, then asks the controller for replies. The controller answers through the
 * handler. On success, the placeholder (always the last item) is filled with the first reply, the
 * other replies are added one per second, and the follow-up questions appear as tappable rows
 * after the last reply. Tapping a question appends it as a client bubble, hides the rows and
 * starts the next request. The isRequest flag allows only one request in flight and is cleared by
 * either result message.
 */
package com.elneria.activity.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.PinbaoAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.controller.BaseController;
import com.elneria.controller.PinbaoController;
import com.elneria.model.device.PinBaoDialogue;
import com.elneria.model.device.PinBaoQustion;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.List;

public class PinbaoAct extends ElneriaActivity implements android.view.View.OnClickListener {

    private TextView mBackImageView;
    private ListView mListView;
    private TextView mTitelText;
    private PinbaoAdapter mPinbaoAdapter;
    /**
     * Local handler codes, chosen so they do not overlap the controller's 4107 and 4108 result
     * codes.
     */
    private static final int     REFRESH_PINBAO_MSG = 0X100D;
    private static final int     REFRESH_QUESTION   = 0X100E;
    private static final int     REFRESH           = 0X100F;
    
    private static final String TAG = PinbaoAct.class.getSimpleName();
    private ElneriaApplication app;
    private BaseController controller;
    private List<PinBaoDialogue> msgList = new ArrayList<PinBaoDialogue>();
    /**
     * Set to 1 in initData and not changed anywhere else; it is both the first request id and the
     * id stamped on delayed replies.
     */
    private int reqId = 1;
    private boolean isRequest = false;
    private LayoutInflater mInflater;
    private LinearLayout mContainer;
    private RoleEntity     roleEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_pinbao);
        setTitle();
        initViews();
        initEvents();
        initController();
        initData();
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        mContainer = (LinearLayout) findViewById(R.id.question_container);
        // Hidden until a response brings questions.
        mContainer.setVisibility(View.GONE);
        mInflater = getLayoutInflater();
    }

    @Override
    protected void setTitle() {
        mTitelText = (TextView) findViewById(R.id.title_middle);
        mTitelText.setText(R.string.pinbao_title);
        ModUtils.setTypeface(this, mTitelText, "medium.otf");
        mBackImageView = (TextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black);
    }

    @Override
    protected void initEvents() {
        mBackImageView.setOnClickListener(this);
    }

    @Override
    protected void initController() {
        app = (ElneriaApplication) getApplication();
        roleEntity = app.getMainRole();
        controller = new PinbaoController(this, handler);
    }

    @Override
    protected void initData() {
        reqId = 1;
        // Requires app.getMainRole() to be non-null, or this line throws.
        mPinbaoAdapter = new PinbaoAdapter(this, null,roleEntity.getHead_portrait_url(),roleEntity.getSex());
        mListView.setAdapter(mPinbaoAdapter);
        requestPinbaoAnswer(reqId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    private void refreshPinbaoAnswer(List<PinBaoDialogue> pinbao, List<PinBaoQustion> questions) {
        // On an empty or null reply, the loading placeholder keeps its state and no questions are
        // shown.
        if (pinbao == null || pinbao.size() <= 0)
            return;
        int size = pinbao.size();
        if (questions != null && questions.size() > 0) {
            Message message = handler.obtainMessage();
            message.what = REFRESH_QUESTION;
            message.obj = questions;
            // Questions are timed to show with the last delayed reply. For example, with 3
            // replies, replies 2 and 3 post at 1000 and 2000 ms, and the questions also post at
            // 2000 ms.
            handler.sendMessageDelayed(message, (1000 * (size - 1)));
        }

        if (size == 1) {

            // Relies on the placeholder from insertServerMessage still being the last adapter
            // item; an empty list would make index -1.
            List<PinBaoDialogue> msgs = mPinbaoAdapter.getData();
            if (msgs != null) {
                int index = msgs.size() - 1;
                PinBaoDialogue msg = msgs.get(index);
                msg.type = pinbao.get(0).type;
                msg.content = pinbao.get(0).content;
                msg.title = pinbao.get(0).title;
                refreshMessageSucceed(index, msg);
                mListView.smoothScrollToPosition(mPinbaoAdapter.getCount() - 1);
            }
        } else {
            // Index 0 overwrites the placeholder at once, and each later index i is posted with a
            // delay of i seconds.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    List<PinBaoDialogue> msgs = mPinbaoAdapter.getData();
                    if (msgs != null) {
                        int index = msgs.size() - 1;
                        PinBaoDialogue msg = msgs.get(index);
                        msg.type = pinbao.get(i).type;
                        msg.content = pinbao.get(i).content;
                        msg.title = pinbao.get(0).title;
                        refreshMessageSucceed(index, msg);
                    }
                } else {
                    Message message = handler.obtainMessage();
                    message.what = REFRESH_PINBAO_MSG;
                    message.obj = pinbao.get(i);
                    handler.sendMessageDelayed(message, (1000 * i));
                }
            }
        }
    }

    private void createQuestion(List<PinBaoQustion> questions) {
        // Rebuilds the rows from scratch, so questions from the previous round are discarded.
        mContainer.removeAllViews();
        int size = questions.size();
        for (int i = 0; i < size; i++) {
            final PinBaoQustion model = questions.get(i);
            View view = mInflater.inflate(R.layout.item_pinbao_question, null);
			TextView questionView = (TextView) view.findViewById(R.id.item_question);
			ModUtils.setTypeface(getApplication(), questionView, "regular.otf");
			questionView.setText(model.content);
			// The last row drops its divider line.
			if (i == size - 1) {
				view.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The question's id becomes the id of the next request.
					insertClientMessage(model.content, model.id);
					mContainer.setVisibility(View.GONE);
					requestPinbaoAnswer(model.id);

				}
			});
			mContainer.addView(view);
			mContainer.setVisibility(View.VISIBLE);
		}
    }
    
   private void requestPinbaoAnswer(int id){
	   // The placeholder is added before the request is sent, so a success or failure can always
	   // find it at the end of the list.
	   insertServerMessage(id);
	   requestAgain(id);
   }
   
   
    public void requestAgain(int id) {
        // Ignores calls while a request is pending, so only one answer can be outstanding.
        if (controller != null && !isRequest) {
            isRequest = true;
            ((PinbaoController) controller).getPinbaoMessage(app.getUser_id(),app.getRole_id(), id);
        }

    }

    private void insertClientMessage(String content, int id) {
        PinBaoDialogue msg = new PinBaoDialogue();
        msg.type = 0;
        // userType 2 marks the local user's bubble, and 1 marks the server's bubble, as set in
        // insertServerMessage and REFRESH_PINBAO_MSG.
        msg.userType = 2;
        msg.msgState = 4;
        msg.content = content;
        msg.id = id;
        mPinbaoAdapter.addMsg(msg);
    }

    private void insertServerMessage(int id) {
        PinBaoDialogue msg = new PinBaoDialogue();
        msg.type = 1;
        msg.userType = 1;
        // 占位的加载中消息，收到回复后刷新
        msg.msgState = 1;
        msg.content = "";
        msg.id = id;
        mPinbaoAdapter.addMsg(msg);
    }

    private void refreshMessageFailed(int index, PinBaoDialogue msg) {
        // State 3 is the failed state; the bubble's text is replaced with the failure string.
        msg.msgState = 3;
        msg.content = getString(R.string.pinbao_request_failed);
        mPinbaoAdapter.refreshMsg(index, msg);
    }

    private void refreshMessageSucceed(int index, PinBaoDialogue msg) {
        msg.msgState = 2;
        mPinbaoAdapter.refreshMsg(index, msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求成功
                case 4108:
                    isRequest = false;
                    Bundle datas = msg.getData();
                    // The controller delivers results under the bundle keys "pinbao" (replies) and
                    // "users" (questions).
                    ArrayList<PinBaoDialogue> pinbao = (ArrayList<PinBaoDialogue>) datas.getSerializable("pinbao");
                    ArrayList<PinBaoQustion> users = (ArrayList<PinBaoQustion>) datas.getSerializable("users");
                    refreshPinbaoAnswer(pinbao, users);
                    break;

                // 请求失败
                case 4107:
                    isRequest = false;
                    // Marks the trailing placeholder as failed, which leaves the conversation in
                    // place.
                    List<PinBaoDialogue> msgs = mPinbaoAdapter.getData();
                    if (msgs != null) {
                        int index = msgs.size() - 1;
                        PinBaoDialogue message = msgs.get(index);
                        refreshMessageFailed(index, message);
                    }
                    break;
                case REFRESH_PINBAO_MSG:
                   
                        PinBaoDialogue dialogue = (PinBaoDialogue) msg.obj;
                        // Delayed replies arrive already finished, so they go straight in with
                        // state 2 as server bubbles.
                        dialogue.id = reqId;
                        dialogue.msgState = 2;
                        dialogue.userType = 1;
                        mPinbaoAdapter.addMsg(dialogue);
                        mListView.smoothScrollToPosition(mPinbaoAdapter.getCount() - 1);

                    break;
                case REFRESH_QUESTION:
                    List<PinBaoQustion> questions = (List<PinBaoQustion>) msg.obj;
                    createQuestion(questions);
                    break;
                case REFRESH:
                	mListView.smoothScrollToPosition(mPinbaoAdapter.getCount() - 1);
                	break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void releaseImg() {
        super.releaseImg();
        
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        ((PinbaoController) controller).clearMessage();
        // Drops pending delayed replies and question messages so that they do not touch views
        // after release.
        handler.removeCallbacksAndMessages(null);
        controller = null;
    }
   
}
