/*
 * Shows up to three subscription options passed in through the intent, lets the user toggle each
 * one or all at once, and posts the chosen subscription ids as one batch request when confirm is
 * tapped. initData marks every entity as subscribed. initViews wires each item checkbox to write
 * its state into the entity at the same index, and then recomputes the all box. The all box pushes
 * its own state back into the item boxes, and isUpdatingAllBox keeps that from looping. On a
 * successful response the screen may remove a timeline entry, reports the selection and closes;
 * since the back key is consumed, the response handler is the only place this class calls finish.
 */
package com.elneria.activity.community;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB;
import com.elneria.model.community.SubscribeEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Each list entity's isSubscribed flag is the single source of what gets sent, and the item
 * checkboxes at positions 0 to 2 are views onto entities 0 to 2.
 */
public class SubscribeActivity extends ElneriaActivity implements View.OnClickListener {
    private TextView                 subscibe_title, subscibe_info, subscibe_info1, subscibe_info2, confirm;
    private ImageView                subscibe_image;
    private CheckBox                 subscibe_item_button1, subscibe_item_button2, subscibe_item_button3,
                                             subscibe_checkbox;
    private ElneriaApplication        app;
    /**
     * Entities read from the "subscribeList" intent extra, in display order, so index i belongs to
     * subscibe_item_button(i+1).
     */
    private ArrayList<SubscribeEntity> list;
    /**
     * Rebuilt on every request by createSubscribeIdArray, together with subscriptionArray and
     * selectedList, so their contents reflect only the latest confirm.
     */
    private ArrayList<Integer>       subscriptionIdList;
    private ArrayList<SubscribeEntity> selectedList;

    private int[]                    subscriptionArray;
    private boolean                  isSingleCheck;
    /**
     * True only while disposeSubscribeCheckBox is changing the all box, so that box's listener can
     * tell its own changes apart from the user's taps.
     */
    private boolean                  isUpdatingAllBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        app = AppUtil.getApp(this);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initData() {
        if (getIntent () != null) {
            list = getIntent ().getParcelableArrayListExtra ("subscribeList");
        }
        // Every entity starts subscribed, so a confirm without any changes sends every id in the
        // list, including any beyond the third, which has no checkbox.
        for (SubscribeEntity entity : list) {
            entity.setIsSubscribed (true);
        }
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initViews() {
        subscibe_title = (TextView) findViewById(R.id.subscibe_title);
        subscibe_info = (TextView) findViewById(R.id.subscibe_info);
        subscibe_image = (ImageView) findViewById(R.id.subscibe_image);
        subscibe_info1 = (TextView) findViewById(R.id.subscibe_info1);
        subscibe_item_button1 = (CheckBox) findViewById(R.id.subscibe_item_button1);
        subscibe_item_button2 = (CheckBox) findViewById(R.id.subscibe_item_button2);
        subscibe_item_button3 = (CheckBox) findViewById(R.id.subscibe_item_button3);
        subscibe_checkbox = (CheckBox) findViewById(R.id.subscibe_checkbox);
        subscibe_info2 = (TextView) findViewById(R.id.subscibe_info2);
        confirm = (TextView) findViewById(R.id.confirm);
        
        confirm.setOnClickListener (this);

        subscibe_item_button1.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The size guard keeps a hidden box from indexing past the list when the all box
                // checks all three items. Checked and unchecked items get different text colors,
                // and the all box is re-evaluated after each change.
                if (list.size () > 0) {
                    if (isChecked) {
                        list.get (0).setIsSubscribed (true);
                        subscibe_item_button1.setTextColor (Color.parseColor ("#00AFF0"));
                    } else {
                        list.get (0).setIsSubscribed (false);
                        subscibe_item_button1.setTextColor (Color.parseColor ("#ffffff"));
                    }

                }
                disposeSubscribeCheckBox ();
            }
        });
        subscibe_item_button2.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (list.size () > 1) {
                    if (isChecked) {
                        list.get (1).setIsSubscribed (true);
                        subscibe_item_button2.setTextColor (Color.parseColor ("#00AFF0"));
                    } else {
                        list.get (1).setIsSubscribed (false);
                        subscibe_item_button2.setTextColor (Color.parseColor ("#ffffff"));
                    }
                }
                disposeSubscribeCheckBox ();
            }
        });
        subscibe_item_button3.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (list.size () > 2) {
                    if (isChecked) {
                        list.get (2).setIsSubscribed (true);
                        subscibe_item_button3.setTextColor (Color.parseColor ("#00AFF0"));
                    } else {
                        list.get (2).setIsSubscribed (false);
                        subscibe_item_button3.setTextColor (Color.parseColor ("#ffffff"));
                    }
                }
                disposeSubscribeCheckBox ();
            }
        });
        // 全订阅
        subscibe_checkbox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check on the all box always cascades to the items. An uncheck cascades only
                // when the user made it: for example, with three items checked, unchecking item 2
                // makes disposeSubscribeCheckBox uncheck the all box while isUpdatingAllBox is
                // true, so items 1 and 3 stay checked.
                if (isChecked || !isUpdatingAllBox) {
                    disposeSubscibeItemBgAndText (isChecked);
                }
            }
        });

        ModUtils.setTypeface (this, subscibe_title, "bold.otf");
        ModUtils.setTypeface (this, subscibe_info, "regular.otf");
        ModUtils.setTypeface (this, subscibe_info1, "bold.otf");
        ModUtils.setTypeface (this, subscibe_info2, "regular.otf");
        ModUtils.setTypeface (this, confirm, "medium.otf");

        // Lists of one to three entities get labels trimmed by subStringForName to 10. Any other
        // size, including empty, hides all three item boxes, leaving only the all box and confirm.
        if (list.size () == 1) {
            if (list != null && list.get (0) != null) {
                subscibe_item_button1.setText (TextUtils.subStringForName (list.get (0).getSubscriptionName (), 10));
            }
            subscibe_item_button2.setVisibility (View.GONE);
            subscibe_item_button3.setVisibility (View.GONE);
        } else if (list.size () == 2) {
            if (list != null && list.get (0) != null) {
                subscibe_item_button1.setText (TextUtils.subStringForName (list.get (0).getSubscriptionName (), 10));
            }
            if (list != null && list.get (1) != null) {
                subscibe_item_button2.setText (TextUtils.subStringForName (list.get (1).getSubscriptionName (), 10));
            }
            subscibe_item_button3.setVisibility (View.GONE);
        } else if (list.size () == 3) {
            if (list != null && list.get (0) != null) {
                subscibe_item_button1.setText (TextUtils.subStringForName (list.get (0).getSubscriptionName (), 10));
            }
            if (list != null && list.get (1) != null) {
                subscibe_item_button2.setText (TextUtils.subStringForName (list.get (1).getSubscriptionName (), 10));
            }
            if (list != null && list.get (2) != null) {
                subscibe_item_button3.setText (TextUtils.subStringForName (list.get (2).getSubscriptionName (), 10));
            }
        }else {
            subscibe_item_button1.setVisibility (View.GONE);
            subscibe_item_button2.setVisibility (View.GONE);
            subscibe_item_button3.setVisibility (View.GONE);
        }

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    /**
     * 点击首先发订阅请求
     */
    @Override
    public void onClick(View v) {
       // Only the confirm view is registered with this listener, so its id is the only case.
       switch (v.getId ()){
           case R.id.confirm:
               requestSubscribeList ();
               break;
       }
    }

    /**
     * 处理item的背景色和字体色
     */
    private void disposeSubscibeItemBgAndText(boolean isChecked) {
        // CompoundButton notifies listeners only when the state actually changes, so boxes already
        // in the target state fire nothing. Each box that does change writes its entity and calls
        // disposeSubscribeCheckBox.
        if (isChecked) {
            subscibe_item_button1.setChecked (true);
            subscibe_item_button2.setChecked (true);
            subscibe_item_button3.setChecked (true);
        } else {
            subscibe_item_button1.setChecked (false);
            subscibe_item_button2.setChecked (false);
            subscibe_item_button3.setChecked (false);
        }
    }

    /**
     * 处理总checkbox
     */
    private void disposeSubscribeCheckBox() {
        // The all box is checked exactly when every shown entity is subscribed. With two entities
        // where only the first is subscribed, the first condition holds and the all box is
        // unchecked. isUpdatingAllBox is cleared at the end, so only changes made inside this
        // method are treated as programmatic.
        isSingleCheck = true;
        isUpdatingAllBox = true;
        if (list.size () == 1) {
            if (!list.get (0).isIsSubscribed ()) {
                subscibe_checkbox.setChecked (false);
                isSingleCheck = false;
            }
            if (list.get (0).isIsSubscribed ()) {
                subscibe_checkbox.setChecked (true);
                isSingleCheck = false;
            }
            if (!subscibe_item_button1.isChecked ()) {
                isSingleCheck = false;
            }
        } else if (list.size () == 2) {
            if (!list.get (0).isIsSubscribed () || !list.get (1).isIsSubscribed ()) {
                subscibe_checkbox.setChecked (false);
                isSingleCheck = false;
            }
            if (list.get (0).isIsSubscribed () && list.get (1).isIsSubscribed ()) {
                subscibe_checkbox.setChecked (true);
                isSingleCheck = false;
            }
            if (!subscibe_item_button1.isChecked () && !subscibe_item_button2.isChecked ()) {
                isSingleCheck = false;
            }
        } else if (list.size () == 3) {
            if (!list.get (0).isIsSubscribed () || !list.get (1).isIsSubscribed () || !list.get (2).isIsSubscribed ()) {
                subscibe_checkbox.setChecked (false);
                isSingleCheck = false;
            }
            if (list.get (0).isIsSubscribed () && list.get (1).isIsSubscribed () && list.get (2).isIsSubscribed ()) {
                subscibe_checkbox.setChecked (true);
                isSingleCheck = false;
            }
            if (!subscibe_item_button1.isChecked () && !subscibe_item_button2.isChecked () && !subscibe_item_button3
                    .isChecked ()) {
                isSingleCheck = false;
            }
        }
        isUpdatingAllBox = false;
    }

    /**
     * 发起订阅请求
     */
    private void requestSubscribeList() {
        // Posts a JSON body with the current user id and the ids of the entities still marked
        // subscribed. If none are selected, an empty id array is still sent.
        RequestEntity entity = new RequestEntity ("subscribe/batchSubscribe", "5.1");

        entity.addBodyParam ("userId", app.getUser_id ());
        entity.addBodyParam ("subscriptionIds", createSubscribeIdArray ());

        entity.setHttpType ("postJson");
        PicThreadPoolExecutor.getThreadPooll ().sumitRequest (this, entity, true,
                new HttpCallable<Object>() {

                    @Override
                    public void onError(ElneriaError error) {
                        // A failure is only logged. The screen stays open, so the user can tap
                        // confirm again.
                        Log.i ("jdoe", "error=" + error.getException ());
                    }

                    @Override
                    public void duUi(Object result) {

                        // If the first item is unchecked, the stored timeline entry of type 76 for
                        // this user is deleted, and observers of DynamicDataChange get a
                        // WaveEntity carrying the deleted entry so they can drop it from their
                        // views. Nothing happens when no such entry exists.
                        if (!subscibe_item_button1.isChecked ()) {
                            TimeLineEntity timeLineEntity = OperationDB.queryTimeLineByLocalIdType (SubscribeActivity
                                    .this, app.getUser_id (), 76);
                            if (timeLineEntity != null) {
                                OperationDB.deleteTimeLineIndexDataByLocalIdAndType (SubscribeActivity.this, app
                                        .getUser_id (), 76);
                                WaveEntity waveEntity = new WaveEntity ();
                                waveEntity.setDeleteEntity (timeLineEntity);
                                DynamicDataChange.getInstance ().notifyDataChange (waveEntity);
                            }
                        }
                        // Reports whether the all box was checked, along with one "id name" string
                        // per selected entity, before the screen closes.
                        SuperPropertiesUtils.ClickSeriesWindows (subscibe_checkbox.isChecked (),
                                createEventStringArray ());
                        SubscribeActivity.this.finish ();
                    }

                    @Override
                    public Object backResponse(ResponseEntity entity) throws JSONException {
                        // No body is parsed, so duUi always receives null and relies only on the
                        // widget and entity state.
                        return null;
                    }
                });
    }

    /**
     * Keeps list order and skips unsubscribed entities. For example, ids 5, 8 and 9 with the
     * second unchecked give [5, 9].
     */
    private int[] createSubscribeIdArray() {
        subscriptionIdList = new ArrayList<Integer> ();
        for (SubscribeEntity entity : list) {
            if (entity.isIsSubscribed ()) {
                subscriptionIdList.add (entity.getSubscriptionId ());
            }
        }
        subscriptionArray = new int[subscriptionIdList.size ()];
        for (int i = 0; i < subscriptionIdList.size (); i++) {
            subscriptionArray[i] = subscriptionIdList.get (i);
        }
        return subscriptionArray;
    }

    /**
     * Uses the same filter as createSubscribeIdArray, so the reported strings line up one-to-one
     * with the ids sent. An entity with id 5 becomes "5 " followed by its name.
     */
    private String[] createEventStringArray() {
        selectedList = new ArrayList<SubscribeEntity> ();
        for (SubscribeEntity entity : list) {
            if (entity.isIsSubscribed ()) {
                selectedList.add (entity);
            }
        }
        String[] array = new String[selectedList.size ()];
        for (int i = 0; i < selectedList.size (); i++) {
            array[i] = String.valueOf (selectedList.get (i).getSubscriptionId ()) + " " + selectedList.get (i)
                    .getSubscriptionName ();
        }
        return array;
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable ();
        // Stores true under a key that includes the user id, so the flag is kept separately for
        // each account.
        SharedPreferenceUtils.putValue (this, "subscribe",
                "subscribe_index_dialog" + app.getUser_id (), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches the superclass, so this screen cannot be dismissed
        // with the back key. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown (keyCode, event);
    }
}
