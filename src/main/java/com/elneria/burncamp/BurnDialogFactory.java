/*
 * Builds two full-window question dialogs from a TrainQuestionEntity and reads its list entries by
 * position: 0 and 1 for the training dialog, 2 for the label dialog. Both dialogs inflate the same
 * inner layout into the outer layout's content area. Both share setWheelView, which fills a name
 * wheel and a value wheel whose minute labels depend on the selected name. The value adapter is
 * kept in the adpsex field so that save handlers can read the label under the value wheel. The
 * training dialog hands its answer to an OnSelectHaveYouYangListener, while the label dialog sends
 * its answer through RemoteDataSource; neither dialog can be cancelled by back or outside touch.
 */
package com.elneria.burncamp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.burncamp.data.source.RemoteDataSource;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.video.view.wheelView.CotrlOnWheelChangedListener;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;
import com.elneria.model.TrainQuestionEntity;
import com.elneria.model.TrainQuestionEntity.ListBean;
import com.elneria.model.UploadAnswerEntity;
import com.elneria.video.view.wheelView.WheelViewEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog builder on BaseDialogFactory whose inflater, mContext and mDialog are used by every
 * create method, so each create call sets content on and shows that one mDialog.
 */
public class BurnDialogFactory extends BaseDialogFactory {

    public BurnDialogFactory(Context context) {
        super(context);
    }

    /**
     * Shows a two-step dialog: an option list for the question at list position 0, where the first
     * option opens the wheel panel built from list position 1 and any other option answers at
     * once. The list must hold at least two entries, since positions 0 and 1 are read before any
     * check.
     */
    public void createTrainQuestionDialog(final TrainQuestionEntity trainQuestionEntity, int liang, final OnSelectHaveYouYangListener onSelectHaveYouYangListener, final int youYangPercent) {
        final View root_view = inflater.inflate(R.layout.dialog_weekplan_question, null);
        RelativeLayout rl_train_content = (RelativeLayout) root_view.findViewById(R.id.rl_train_content);
        View view = inflater.inflate(R.layout.dialog_train_question, null);


        final ImageView close_img = (ImageView) view.findViewById(R.id.close);
        final ImageView back_img = (ImageView) view.findViewById(R.id.back);
        TextView tv_train = (TextView) view.findViewById(R.id.tv_train);


        // Position 1 supplies the wheel panel's title; an empty title falls back to the fixed
        // text.
        String managerTitle = trainQuestionEntity.getList().get(1).getQuestion();//获取问题项目
        if (!TextUtils.isEmpty(managerTitle)) {
            tv_train.setText(managerTitle);
        } else {
            tv_train.setText("您进行的训练是？");
        }

        CotrlWheelView wv_name = (CotrlWheelView) view.findViewById(R.id.wv_name);
        CotrlWheelView wv_value = (CotrlWheelView) view.findViewById(R.id.wv_value);

        // The 1 here is used by setWheelView as a list position, not compared with questionOrder.
        setWheelView(wv_name, wv_value, trainQuestionEntity, 1);
        final View rl_anwser = view.findViewById(R.id.rl_anwser);
        LinearLayout linerMengban=(LinearLayout) view.findViewById(R.id.linerMengban);
        linerMengban.setBackgroundResource(R.drawable.pop_mask_white_new);
        int[] size = BaseModUtils.getScreenSize(mContext);





        final LinearLayout ll_train_question = (LinearLayout) view.findViewById(R.id.ll_train_question);
        View line = view.findViewById(R.id.line);

        TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        String managerTitle1 = trainQuestionEntity.getList().get(0).getQuestion();//获取问题项目
        if (!TextUtils.isEmpty(managerTitle1)) {
            tv_question.setText(managerTitle1);
        } else {
            tv_question.setText("您刚刚跳过了有氧部分的训练，是有自己的训练计划么？");
        }
        // Divider width is half of size[0], and the same width is reused for each divider added
        // under the options below.
        int lineScale = (int) (size[0] * 0.5);
        line.getLayoutParams().width = lineScale;
        ListBean when = null;
        // Keeps the last entry whose questionOrder is 1, so with duplicates a later entry wins;
        // this entry supplies the option texts and the ids sent on answer.
        for (int i = 0; i < trainQuestionEntity.getList().size(); i++) {
            ListBean listBean = trainQuestionEntity.getList().get(i);
            if (listBean.getQuestionOrder() == 1) {
                when = listBean;
            }
        }
        // Returning here leaves the dialog unshown and the listener uncalled, as does the check
        // for fewer than two options below.
        if (when == null) {
            return;
        }
        List<ListBean.ItemsBean> items = when.getItems();
        if (items == null || items.size() < 2) {
            return;
        }
        // The first option opens the wheel panel, the others answer directly
        for (int i = 0; i < items.size(); i++) {
            final ListBean.ItemsBean itemsBean = items.get(i);
            TextView tv = new TextView(mContext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin =BaseModUtils.dip2px(mContext, 13);

            tv.setTextSize(15);
            tv.setTextColor(Color.parseColor("#00C3B5"));
            tv.setLayoutParams(params);
            // Option 0 only swaps panels: the wheel panel and back button appear while the option
            // list and close button hide, and the back handler undoes exactly this.
            if (i == 0) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataGetter.getInstance().statistics(290000, 290002, 1, "");
                        rl_anwser.setVisibility(View.VISIBLE);
                        back_img.setVisibility(View.VISIBLE);
                        ll_train_question.setVisibility(View.GONE);
                        close_img.setVisibility(View.GONE);
                    }
                });
            } else {
                // Copies i into a final local so each listener reads its own option.
                final int index = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataGetter.getInstance().statistics(290000, 290004, 1, "");
                        List<UploadAnswerEntity> uploadAnswerEntities = new ArrayList<>();
                        ListBean.ItemsBean itemsBean1 = items.get(index);
                        UploadAnswerEntity uploadAnswerEntity = new UploadAnswerEntity();
                        uploadAnswerEntity.questionId = itemsBean1.getId();
                        // Direct answers send answerId and answerValue 0, with questionId and
                        // subQuestionId taken from the tapped option; the dialog closes right
                        // after the listener returns.
                        uploadAnswerEntity.answerId = 0;//无训练
                        uploadAnswerEntity.answerValue = 0;//无训练
                        uploadAnswerEntity.subQuestionId = itemsBean1.getSubquestionId();
                        uploadAnswerEntities.add(uploadAnswerEntity);
                        onSelectHaveYouYangListener.OnSelectHaveYouYang(uploadAnswerEntity);
                        mDialog.dismiss();
                    }
                });
            }
            tv.setText(itemsBean.getItem());
            View line_ = new View(mContext);
            LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams(lineScale, BaseModUtils.dip2px(mContext, 0.5f));
            layoutParams_.topMargin = BaseModUtils.dip2px(mContext, 13);
            line_.setLayoutParams(layoutParams_);
            line_.setBackgroundColor(Color.parseColor("#E2E2E3"));


            // Each option is followed by its own divider, so n options add 2n children to
            // ll_train_question.
            ll_train_question.addView(tv);
            ll_train_question.addView(line_);

        }
        // Close dismisses without calling the listener; since the dialog is not cancelable, this,
        // save and the direct options are the only ways out.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_anwser.setVisibility(View.GONE);
                back_img.setVisibility(View.GONE);
                ll_train_question.setVisibility(View.VISIBLE);
                close_img.setVisibility(View.VISIBLE);

            }
        });
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // questionId and subQuestionId come from option 0 of the questionOrder-1 entry,
                // while answerId comes from the name wheel's pick in list position 1.
                DataGetter.getInstance().statistics(290000, 290005, 1, "");
                List<UploadAnswerEntity> uploadAnswerEntities = new ArrayList<>();
                ListBean.ItemsBean itemsBean = items.get(0);
                UploadAnswerEntity uploadAnswerEntity = new UploadAnswerEntity();
                uploadAnswerEntity.questionId = itemsBean.getId();
                int currentItem = wv_name.getCurrentItem();
                List<ListBean.ItemsBean> itemsBeans = trainQuestionEntity.getList().get(1).getItems();
                // When the name wheel's position is past the item list, no answer is sent but the
                // dialog is still dismissed below.
                if (currentItem < itemsBeans.size()) {
                    ListBean.ItemsBean itemsBean1 = itemsBeans.get(currentItem);
                    uploadAnswerEntity.answerId = itemsBean1.getId();
                    // The minute value is parsed from the current value adapter's label, e.g.
                    // "25min" gives 25; a label that does not parse leaves 0.
                    int item = wv_value.getCurrentItem();
                    Integer integer = 0;
                    try {
                        String label = adpsex.getItemText(item).toString();
                        label = label.replace("min", "");
                        integer = Integer.valueOf(label);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    uploadAnswerEntity.answerValue = integer;
                    uploadAnswerEntity.subQuestionId = itemsBean.getSubquestionId();
                    uploadAnswerEntity.ansewerItemName = itemsBean1.getItem();
                    uploadAnswerEntity.aerobicPercent = youYangPercent;
                    uploadAnswerEntities.add(uploadAnswerEntity);
                    onSelectHaveYouYangListener.OnSelectHaveYouYang(uploadAnswerEntity);

                }

                mDialog.dismiss();


            }
        });
        rl_train_content.addView(view);

        // root_view wraps view, so the outer layout becomes the dialog content.
        mDialog.setContentView(root_view);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        // Window size is set after show(), stretching the dialog to fill the screen in both
        // directions.
        Window dialogWindow = mDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Creates a fresh RemoteDataSource per call and passes the entity and answers through
     * unchanged.
     */
    private void uploadAnswer(TrainQuestionEntity trainQuestionEntity, List<UploadAnswerEntity> uploadAnswerList) {
        RemoteDataSource remoteDataSource = new RemoteDataSource(mContext);
        remoteDataSource.uploadAnswer(trainQuestionEntity, uploadAnswerList);
    }

    /**
     * Fills wv_name with the item texts at list position questionOrder and wv_value with minute
     * labels for the selected item, replacing adpsex each time the value wheel is rebuilt. The
     * list at that position must hold at least one item, as list.get(0) is read.
     */
    private void setWheelView(CotrlWheelView wv_name, CotrlWheelView wv_value, TrainQuestionEntity trainQuestionEntity, int questionOrder) {
        List<ListBean.ItemsBean> items = trainQuestionEntity.getList().get(questionOrder).getItems();
        // Keyed by item text, so two items with the same text share the range of the later one,
        // while the name wheel still shows both.
        final Map<String, WheelViewEntity> viewEntityHashMap = new HashMap();
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ListBean.ItemsBean itemsBean = items.get(i);
            String item = itemsBean.getItem();
            list.add(item);
            WheelViewEntity heightWheelViewEntity = new WheelViewEntity();
            heightWheelViewEntity.itemMax = itemsBean.getItemMax();
            heightWheelViewEntity.itemMin = itemsBean.getItemMin();
            heightWheelViewEntity.itemValue = itemsBean.getItemValue();
            viewEntityHashMap.put(item, heightWheelViewEntity);
        }

        // A row height of 38 dp is used for the adapters of both wheels.
        int height = BaseModUtils.dip2px(mContext, 38f);
        wv_name.setRightText("");
        wv_name.setViewBgID(0);
        wv_name.setLineFill();
        wv_name.setBackgroundColor(Color.WHITE);
        wv_name.setRightTextColor(Color.parseColor("#00C3B5"));
        wv_name.setRightTextMaging(BaseModUtils.dip2px(mContext, 15));
        wv_name.setLine_color(Color.parseColor("#E2E2E3"));
        wv_name.setBgColor("#FFFFFF");
        wv_name.setItemScale(true);
        wv_name.setCurrentMargin(0, 0, 0, 0);

        wv_value.setRightText("");
        wv_value.setViewBgID(0);
        wv_value.setLineFill();
        wv_value.setBackgroundColor(Color.WHITE);
        wv_value.setRightTextColor(Color.parseColor("#00C3B5"));
        wv_value.setRightTextMaging(BaseModUtils.dip2px(mContext, 15));
        wv_value.setLine_color(Color.parseColor("#E2E2E3"));
        wv_value.setBgColor("#FFFFFF");
        wv_value.setItemScale(true);
        wv_value.setCurrentMargin(0, 0, 0, 0);

        String[] strings = new String[list.size()];
        list.toArray(strings);
        adpSexAdapterHeight arrayWheelAdapter = new adpSexAdapterHeight(mContext, strings);
        arrayWheelAdapter.setItemHeight(height);
        wv_name.setViewAdapter(arrayWheelAdapter);
        wv_name.addChangingListener(new CotrlOnWheelChangedListener() {

            @Override
            public void onChanged(CotrlWheelView wheel, int oldValue, int newValue) {
                String s = list.get(newValue);
                final WheelViewEntity heightWheelViewEntity = viewEntityHashMap.get(s);
                if (heightWheelViewEntity != null) {
                    // Builds one label per minute from itemMin to itemMax inclusive, e.g. min 10
                    // and max 30 give 21 labels "10min" to "30min"; itemMax more than one below
                    // itemMin makes a negative array size and throws.
                    String[] strings = new String[heightWheelViewEntity.itemMax - heightWheelViewEntity.itemMin + 1];
                    for (int i = heightWheelViewEntity.itemMin; i <= heightWheelViewEntity.itemMax; i++) {
                        strings[i - heightWheelViewEntity.itemMin] = i + "min";
                    }
                    adpsex = new adpSexAdapterHeight(mContext, strings);
                    adpsex.setItemHeight(height);
                    wv_value.setViewAdapter(adpsex);
                    // itemValue is used as a position in the label array, not as a minute value,
                    // so with min 10 an itemValue of 5 selects "15min".
                    wv_value.setCurrentItem(heightWheelViewEntity.itemValue);
                }
            }
        });
        // The value wheel for item 0 is filled directly below, so it holds labels before the user
        // moves the name wheel.
        wv_name.setCurrentItem(0);
        WheelViewEntity heightWheelViewEntity = viewEntityHashMap.get(list.get(0));
        if (heightWheelViewEntity != null) {
            String[] strings1 = new String[heightWheelViewEntity.itemMax - heightWheelViewEntity.itemMin + 1];
            for (int i = heightWheelViewEntity.itemMin; i <= heightWheelViewEntity.itemMax; i++) {
                strings1[i - heightWheelViewEntity.itemMin] = i + "min";
            }
            adpsex = new adpSexAdapterHeight(mContext, strings1);
            adpsex.setItemHeight(height);
            wv_value.setViewAdapter(adpsex);
            wv_value.setCurrentItem(heightWheelViewEntity.itemValue);
        }
    }

    /**
     * Shared by setWheelView and both save handlers; it points to the adapter most recently set on
     * a value wheel, which is why saving reads labels from it rather than from wv_value.
     */
    private adpSexAdapterHeight adpsex;

    /**
     * Forwards to mDialog, the same dialog that both create methods show.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * Shows only the wheel panel for the entry at list position 2 and uploads the pick on save;
     * the list must hold at least three entries.
     */
    public void createLabelQuestionDialog(final TrainQuestionEntity trainQuestionEntity) {
        final View root_view = inflater.inflate(R.layout.dialog_weekplan_question, null);
        RelativeLayout rl_train_content = (RelativeLayout) root_view.findViewById(R.id.rl_train_content);
        View view = inflater.inflate(R.layout.dialog_train_question, null);


        TextView tv_train = (TextView) view.findViewById(R.id.tv_train);


        String managerTitle = trainQuestionEntity.getList().get(2).getQuestion();//获取问题项目
        if (!TextUtils.isEmpty(managerTitle)) {
            tv_train.setText(managerTitle);
        } else {
            tv_train.setText("您进行的训练是？");
        }

        final CotrlWheelView wv_name = (CotrlWheelView) view.findViewById(R.id.wv_name);
        final CotrlWheelView wv_value = (CotrlWheelView) view.findViewById(R.id.wv_value);
        setWheelView(wv_name, wv_value, trainQuestionEntity, 2);
        View rl_anwser = view.findViewById(R.id.rl_anwser);
        LinearLayout ll_train_question = (LinearLayout) view.findViewById(R.id.ll_train_question);
        // The option list is hidden and the wheel panel shown at once, so this dialog has no
        // first-step choice.
        ll_train_question.setVisibility(View.GONE);
        rl_anwser.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<UploadAnswerEntity> uploadAnswerEntities = new ArrayList<UploadAnswerEntity>();
                UploadAnswerEntity uploadAnswerEntity = new UploadAnswerEntity();
                // questionId is fixed at 3 and subQuestionId at 0, unlike the training dialog,
                // which takes them from the entity's options; aerobicPercent comes from the
                // entity's youyangPercent field.
                uploadAnswerEntity.questionId = 3;

                int currentItem = wv_name.getCurrentItem();
                List<ListBean.ItemsBean> itemsBeans = trainQuestionEntity.getList().get(2).getItems();
                if (currentItem < itemsBeans.size()) {
                    ListBean.ItemsBean itemsBean1 = itemsBeans.get(currentItem);
                    uploadAnswerEntity.answerId = itemsBean1.getId();
                    int item = wv_value.getCurrentItem();
                    Integer integer = 0;
                    try {
                        String label = adpsex.getItemText(item).toString().replace("min", "");
                        integer = Integer.valueOf(label);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    uploadAnswerEntity.answerValue = integer;
                    uploadAnswerEntity.subQuestionId = 0;
                    uploadAnswerEntity.aerobicPercent = trainQuestionEntity.youyangPercent;
                    uploadAnswerEntities.add(uploadAnswerEntity);
                    // Uploads a one-item list; if the name wheel's position is past the items,
                    // nothing is uploaded but the dialog still closes.
                    uploadAnswer(trainQuestionEntity, uploadAnswerEntities);


                }

                mDialog.dismiss();
            }
        });
        rl_train_content.addView(view);

        mDialog.setContentView(root_view);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Centred and stretched to the full window after show(), with a vertical margin also set.
        lp.gravity = Gravity.CENTER;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.verticalMargin = 50;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Callback through which createTrainQuestionDialog hands back one answer, either a wheel pick
     * or a direct option with zero answer values.
     */
    public interface OnSelectHaveYouYangListener {

        void OnSelectHaveYouYang(UploadAnswerEntity uploadAnswerEntity);

    }
}
