package com.elneria.widget.dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.elneria.R;
import com.elneria.adapter.RecommandAdapter;
import com.elneria.bluetoothscan.BTBle;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.arithmetic.FatModelCaculate;

/**
 * Builds the app's dialogs on the base factory's mDialog, inflater and mContext.
 */
public class DialogFactory extends BaseDialogFactory implements View.OnClickListener,
        RecommandAdapter.CheckChangeListener, RecommandAdapter.OnItemClickListener {
    private Button confirm_button;
    /**
     * Latest entity computed by the add-weight dialog; null until the first confirm.
     */
    BodyIndexEntity body;
    // 为Dialog设置自定义布局文件
    public void createAddWeightDialog(final Handler handler1){

        View dialogView = inflater.inflate(R.layout.dialog_model_template_add_weight,null );

        Button confirm_button = (Button) dialogView.findViewById(R.id.confirm_button);
        Button cannel_button = (Button) dialogView.findViewById(R.id.cancel_button);
        final EditText editTextmac = (EditText) dialogView.findViewById(R.id.editText_mac);
        final TextView editTextshentinianling = (TextView) dialogView.findViewById(R.id.editText_shengtinianling);
        final TextView editTextpixiazhifang = (TextView) dialogView.findViewById(R.id.editText_pixiazhifang);
        final TextView editTextbmi = (TextView) dialogView.findViewById(R.id.editText_bmi);
        final TextView editTextdanbaizhi = (TextView) dialogView.findViewById(R.id.editText_danbaizhi);
        final TextView editTextbone = (TextView) dialogView.findViewById(R.id.editText_bone);
        final TextView editTextjichudaixie = (TextView) dialogView.findViewById(R.id.editText_jichudaixie);
        final TextView editTextneizangzhifang = (TextView) dialogView.findViewById(R.id.editText_neizangzhifang);
        final TextView editTextwater = (TextView) dialogView.findViewById(R.id.editText_water);
        final TextView editTextjirou = (TextView) dialogView.findViewById(R.id.editText_jirou);
        final TextView editTextfat = (TextView) dialogView.findViewById(R.id.editText_fat);
        final EditText editTextdianzu = (EditText) dialogView.findViewById(R.id.editText_dianzu);
        final EditText editTextweight = (EditText) dialogView.findViewById(R.id.editText_weight);
        final LinearLayout sigle_layout = (LinearLayout) dialogView.findViewById(R.id.sigle_layout);
        final RadioButton sigle_radio = (RadioButton) dialogView.findViewById(R.id.sigle_radio);
        final LinearLayout more_layout = (LinearLayout) dialogView.findViewById(R.id.more_layout);
        final RadioButton more_radio = (RadioButton) dialogView.findViewById(R.id.more_radio);
        final EditText more_editTextweight = (EditText) dialogView.findViewById(R.id.more_editText_weight);
        final EditText fivekhz_editTextdianzu = (EditText) dialogView.findViewById(R.id.fivekhz_editText_dianzu);
        final EditText fivekhz_editText_PhaseAngle = (EditText) dialogView.findViewById(R.id.fivekhz_editText_PhaseAngle);
        final EditText fiftykhz_editTextdianzu = (EditText) dialogView.findViewById(R.id.fiftykhz_editText_dianzu);
        final EditText fiftykhz_editText_PhaseAngle = (EditText) dialogView.findViewById(R.id.fiftykhz_editText_PhaseAngle);
        final EditText twoHundredfiftykhz_editText_dianzu = (EditText) dialogView.findViewById(R.id.twoHundredfiftykhz_editText_dianzu);
        final EditText twoHundredfiftykhz_editText_PhaseAngle = (EditText) dialogView.findViewById(R.id.twoHundredfiftykhz_editText_PhaseAngle);
        // Only the checked event switches layouts, because the radio being unchecked also fires
        // this listener.
        sigle_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sigle_layout.setVisibility(View.VISIBLE);
                    more_layout.setVisibility(View.GONE);
                }
            }
        });
        more_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sigle_layout.setVisibility(View.GONE);
                    more_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        final TextView add_note = (TextView) dialogView.findViewById(R.id.add_note);
        final RoleEntity role = AppUtil.getApp(mContext).getCurrentRole();
        // 校验初始输入是否为合法数字
        Integer.parseInt(editTextdianzu.getText().toString());
        // If either preset text is not a number, the exception propagates out of this method and
        // the dialog is never shown.
        Float.parseFloat(editTextweight.getText().toString());
        TextWatcher mTextWatcher = new TextWatcher() {
            // Any edit to resistance or weight resets the note, replacing an earlier error text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    add_note.setText("成功");
                } catch (Exception e) {
                    add_note.setText(e.getMessage());
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        };
        editTextdianzu.addTextChangedListener(mTextWatcher);
        editTextweight.addTextChangedListener(mTextWatcher);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is parsed in both modes, so the hidden mode's fields must also hold
                // valid numbers, or a NumberFormatException ends the click before any value is
                // computed.
                int dianzu = Integer.parseInt(editTextdianzu.getText().toString());
                float weight = Float.parseFloat(editTextweight.getText().toString());
                float more_weight = Float.parseFloat(more_editTextweight.getText().toString());
                int fiftykhz_dianzu = Integer.parseInt(fiftykhz_editTextdianzu.getText().toString());
                int fivekhz_dianzu = Integer.parseInt(fivekhz_editTextdianzu.getText().toString());
                float fivekhz_phaseAngle = Float.parseFloat(fivekhz_editText_PhaseAngle.getText().toString());
                int twoHundredfiftykhz_dianzu = Integer.parseInt(twoHundredfiftykhz_editText_dianzu.getText().toString());
                float fiftykhz_phaseAngle = Float.parseFloat(fiftykhz_editText_PhaseAngle.getText().toString());
                float twoHundredfiftykhz_phaseAngle = Float.parseFloat(twoHundredfiftykhz_editText_PhaseAngle.getText().toString());
                if(sigle_radio.isChecked()){
                setValue(dianzu, weight,
                        role,  editTextmac,   editTextshentinianling,
                         editTextpixiazhifang,  editTextbmi,  editTextdanbaizhi,
                         editTextbone,  editTextjichudaixie,  editTextneizangzhifang,
                         editTextwater,  editTextjirou,
                        editTextfat);
                }else {
                    setMoreValue(fiftykhz_dianzu, more_weight,
                            role, editTextmac, fivekhz_dianzu,
                            fiftykhz_phaseAngle, twoHundredfiftykhz_dianzu,
                            fivekhz_phaseAngle, twoHundredfiftykhz_phaseAngle);
                }
                // body is a field replaced by setValue or setMoreValue on each confirm, so the
                // handler receives the result of this click only.
                if(body!=null){
                    Message m = new Message();
                    m.obj = body;
                    // The receiving handler tells this message apart by what == 512, so both sides
                    // must use the same value.
                    m.what = 512;
                    handler1.sendMessage(m);
                    // The dialog is dismissed only after the message is sent, so closing it never
                    // loses a computed result.
                    mDialog.dismiss();
                }else{
                    add_note.setText("写入正确数据");
                }


            }
        });
        // 将布局充入dialog
        mDialog.setContentView(dialogView);
        // Back or an outside touch closes the dialog without sending a message.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    private void setValue(int r50k,float weight,RoleEntity cr,EditText editTextmac,TextView editTextshentinianling,
                          TextView editTextpixiazhifang,TextView editTextbmi, TextView editTextdanbaizhi,
                          TextView editTextbone, TextView editTextjichudaixie, TextView editTextneizangzhifang,
                          TextView editTextwater, TextView editTextjirou,TextView editTextfat){
        // A fresh entity per confirm keeps values from an earlier calculation from leaking into
        // this one.
        body = new BodyIndexEntity();
        long times = System.currentTimeMillis();
        //temp为校正后的电阻
        int temp = ModUtils.calculateNewR(mContext, cr, weight, r50k, times);
        FatModelCaculate fatModelCaculate = new FatModelCaculate();
        float[] result = fatModelCaculate.caculateBasicDataByUser(
                AppUtil.getApp(mContext).getCurrentUser(), cr, weight,
                0, temp, 0, 0, 0);
        getBodyIndex(body, result, times, cr);

        int fiveKhzDianzu = 0;
        int twoHundredFiftyKhzDianzu = 0;
        // Corrected 5k and 250k impedances are computed only when the entity is flagged 2;
        // otherwise both are stored as 0.
        if(body.getPhase_angle_flag() == 2) {
            fiveKhzDianzu =
                    ModUtils.calculateNewR(mContext, cr, weight, body.getResistance5K(), System.currentTimeMillis());
            twoHundredFiftyKhzDianzu =
                    ModUtils.calculateNewR(mContext, cr, weight, body.getResistance250K(), System.currentTimeMillis());
        }
        int i = ModUtils.calculateNewR(mContext,cr,weight,r50k,System.currentTimeMillis());
        body.setCorrection_value_r(i);
        body.setFive_khz_correction_impedance(fiveKhzDianzu);
        body.setTwo_hundred_fifty_khz_correction_impedance(twoHundredFiftyKhzDianzu);
        BTBle.getBodyIndex(body, result, times, cr);
		/* 给bodyIndex补充属性和数据 */
        // 保存电阻，不带校正
        body.setElectric_resistance(r50k);
        body.setElneria_mac(editTextmac.getText().toString());
        // This overwrites the value set above with temp, the correction computed with the shared
        // timestamp times.
        body.setCorrection_value_r(temp);
        body.setFat_algorithm_type(fatModelCaculate.getFat_algorithm_type());
        if (fatModelCaculate.getFat_algorithm_type() == 1) {
            body.setCat((int) fatModelCaculate.getCat());
            boolean b = fatModelCaculate.isFirstWeight(mContext, cr);
            if(b) {
                fatModelCaculate.isRecordCatFirst(mContext, cr,body);
            }else{
                fatModelCaculate.isRecordCatNoFirst(mContext, cr,body);
            }
        }
        body.setFatModelCaculate(fatModelCaculate);
        body.setHeart_rate_flag(-1);


        // The computed indices are echoed into the read-only fields so the tester can check them
        // before the dialog closes.
        editTextshentinianling.setText("" + body.getBody_age());
        editTextpixiazhifang.setText("" + body.getUnfat());
        editTextbmi.setText("" + body.getBmi());
        editTextdanbaizhi.setText("" + body.getProtein_race());
        editTextbone.setText("" + body.getBone_mass());
        editTextjichudaixie.setText("" + body.getBmr());
        editTextneizangzhifang.setText("" + body.getInfat());
        editTextwater.setText("" + body.getWater_race());
        editTextjirou.setText("" + body.getMuscle_race());
        editTextfat.setText("" + body.getBody_fat());

    }
    public static void getBodyIndex(BodyIndexEntity bodyIndex,
                                    float[] result, long time, RoleEntity cr) {
        bodyIndex.setData_resources(BodyIndexEntity.ELNERIA_DATA_RESOURCES);
        // The data source is set even when result is null; every other field is left untouched in
        // that case.
        if(result == null) return ;
        bodyIndex.setAbnormalFlag(-1);
        // result must hold at least 9 values (weight through visceral fat); indexes 9 to 11 are
        // optional and read only when present.
        bodyIndex.setWeight(result[0]);
        bodyIndex.setBody_fat(result[1]);
        bodyIndex.setMuscle_race(result[2]);
        bodyIndex.setBone_mass(result[3]);
        bodyIndex.setWater_race(result[4]);
        // BMR and visceral fat are stored as rounded integers, e.g. 1523.6 becomes 1524.
        bodyIndex.setBmr(Math.round(result[5]));
        bodyIndex.setProtein_race(result[6]);
        bodyIndex.setBmi(result[7]);
        bodyIndex.setInfat(Math.round(result[8]));
        // Drops the milliseconds so the stored time is whole seconds, e.g. 1700000001234 becomes
        // 1700000001000.
        bodyIndex.setTime(time / 1000 * 1000);
        // cr must be non-null whenever result is non-null.
        bodyIndex.setRole_id(cr.getRole_id());
        bodyIndex.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(bodyIndex.getTime()));
        if (result.length >= 10)
            bodyIndex.setUnfat(result[9]);
        if (result.length >= 11)
            bodyIndex.setBody_age(result[10]);

        if (result.length >= 12)
            bodyIndex.setSkeletal_muscle(result[11]);
    }

    /**
     * Resistances and phase angles are interleaved (r5k, pa50k, r250k, pa5k, pa250k); the caller
     * passes them in this exact order.
     */
    private void setMoreValue(int r50k,float weight,RoleEntity cr,EditText editTextmac,int r5k,
                              float pa50k,int r250k,float pa5k,float pa250k) {
        long times = System.currentTimeMillis();
        // All three frequencies are corrected with the same timestamp so they describe one
        // measurement.
        int temp_5k = ModUtils.calculateNewR(mContext, cr, weight, r5k, times);
        int temp_250k = ModUtils.calculateNewR(mContext, cr, weight,  r250k, times);
        int temp = ModUtils.calculateNewR(mContext,cr,weight,r50k,times);
        FatModelCaculate fatModelCaculate = new FatModelCaculate();
        // Mode 2 feeds the 50k phase angle and the corrected 5k and 250k resistances into the
        // model; the single-frequency path passes 0 for these.
        float[] result = fatModelCaculate.caculateBasicDataByUser(
                AppUtil.getApp(mContext).getCurrentUser(), cr, weight,
                2, temp, pa50k, temp_5k, temp_250k);
        // body is replaced only after the calculation returns, so an exception above keeps the
        // previous result.
        body = new BodyIndexEntity();
        BTBle.getBodyIndex(body, result, times, cr);
		/* 给bodyIndex补充属性和数据 */
        // 保存电阻，不带校正
        body.setElectric_resistance(r50k);
        body.setElneria_mac(editTextmac.getText().toString());
        body.setCorrection_value_r(temp);
        body.setFive_khz_correction_impedance(temp_5k);
        body.setTwo_hundred_fifty_khz_correction_impedance(temp_250k);
        body.setPhaseAngle5K(pa5k);
        body.setPhaseAngle250K(pa250k);
        body.setPhaseAngle50K(pa50k);
        body.setResistance5K(r5k);
        body.setResistance250K(r250k);
        body.setFat_algorithm_type(fatModelCaculate.getFat_algorithm_type());// 保存采用算法模型
        // Flag 2 marks a multi-frequency record, the same value setValue checks before correcting
        // 5k and 250k.
        body.setPhase_angle_flag(2);
        // Cat values are recorded only for algorithm type 1, and the first weighing for the role
        // is recorded differently from later ones.
        if (fatModelCaculate.getFat_algorithm_type() == 1) {
            body.setCat((int) fatModelCaculate.getCat());
            boolean b = fatModelCaculate.isFirstWeight(mContext, cr) ;
            if(b) {
                fatModelCaculate.isRecordCatFirst(mContext, cr,body);
            }else{
                fatModelCaculate.isRecordCatNoFirst(mContext, cr,body);
            }
        }
        body.setFatModelCaculate(fatModelCaculate);
        body.setHeart_rate_flag(-1);

    }

    /**
     * Back key and outside touches cannot close this dialog, so it closes only from code, such as
     * the delete listener.
     */
    public void createVirtualRoleDeleteDialog(boolean isDevice, View.OnClickListener deleteListener) {
        View dialogView = inflater.inflate(R.layout.dialog_delete_virtualrole,null);
        Button confirm_button = (Button) dialogView
                .findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(deleteListener);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        String content_text = "";
        String confirm_button_text = "";
        // The device variant uses acknowledge wording, the other variant delete wording, for
        // content and button alike.
        if(isDevice){
            content_text = mContext.getString(R.string.nolatin_role_content_device);
            confirm_button_text = mContext.getString(R.string.nolatin_role_kown);
        }else{
            content_text = mContext.getString(R.string.nolatin_role_content);
            confirm_button_text = mContext.getString(R.string.nolatin_role_delete);
        }
        content.setText(content_text);
        confirm_button.setText(confirm_button_text);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        setDialogWindow();
        mDialog.show();
    }

    public void showContactCustomerServiceDialog(final Context context) {
        // A separate factory is built with the bottom style, so this factory's own mDialog is left
        // untouched.
        DialogFactory dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        final String phoneNumberShow = context.getString(R.string.Help_center_phone_number);
        // Dashes are stripped for dialing, e.g. "12-34" becomes "1234", and the stripped number is
        // also shown on the call button.
        final String phoneNumber = phoneNumberShow.replaceAll("-", "");
        dialogFactory.createBottomDialog(R.layout.dialog_contact_customer_service, context.getString(R.string.call_phone, phoneNumber), context.getString(R.string.call_cancel), "#00AFF0");
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhoneUitl.callPhone(context, phoneNumber);
                dialog.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

}
