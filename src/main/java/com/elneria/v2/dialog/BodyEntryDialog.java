/*
 * Wraps an Android Dialog holding a form of body-measurement fields with Save and Cancel buttons.
 * Callers register listeners with setPositiveButton and setNegativeButton, and a Save tap hands
 * this wrapper to the positive listener, which can then call getBodyIndexEntity to turn the typed
 * text into a BodyIndexEntity. The constructor builds the whole view once, and show, cancel,
 * dismiss and isShowing forward to that one Dialog until release clears every reference.
 */
package com.elneria.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.BodyIndexEntity;

public class BodyEntryDialog implements android.view.View.OnClickListener,
		DialogInterface {

	private Dialog mDialog = null;
	private Context mContext = null;
	private TextView mBodyAgeText;
	private EditText mWeightEdit;
	private EditText mBodyFatEdit;
	private EditText mWaterRaceEdit;
	private EditText mMuscleRaceEdit;
	private EditText mBoneMassEdit;
	private EditText mBmrEdit;
	private EditText mBmiEdit;
	private EditText mProteinRaceEdit;
	private EditText mInfatEdit;
	private EditText mUnfatEdit;
	private Button mSaveBtn;
	private Button mCancelBtn;
	private OnClickListener mPositiveListener;
	private OnClickListener mNegativeListener;

	public BodyEntryDialog(Context context) {
		mContext = context;
		initDialog();
	}

	/**
	 * Inflates the layout with no parent, binds each field by id and makes this object the click
	 * handler of both buttons; touching outside or pressing back cancels the dialog without
	 * calling either registered listener.
	 */
	private void initDialog() {
		mDialog = new Dialog(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dlg_body_entry, null);
		mBodyAgeText = (TextView) view.findViewById(R.id.body_age);
		mWeightEdit = (EditText) view.findViewById(R.id.weight);
		mBodyFatEdit = (EditText) view.findViewById(R.id.body_fat);
		mWaterRaceEdit = (EditText) view.findViewById(R.id.water_race);
		mMuscleRaceEdit = (EditText) view.findViewById(R.id.muscle_race);
		mBoneMassEdit = (EditText) view.findViewById(R.id.bone_mass);
		mBmrEdit = (EditText) view.findViewById(R.id.bmr);
		mBmiEdit = (EditText) view.findViewById(R.id.bmi);
		mProteinRaceEdit = (EditText) view.findViewById(R.id.protein_race);
		mInfatEdit = (EditText) view.findViewById(R.id.infat);
		mUnfatEdit = (EditText) view.findViewById(R.id.unfat);
		mSaveBtn = (Button) view.findViewById(R.id.save_btn);
		mCancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		mSaveBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mDialog.setTitle("称重数据模拟");
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
	}

	public void setNegativeButton(OnClickListener l) {
		mNegativeListener = l;
	}

	public void setPositiveButton(OnClickListener l) {
		mPositiveListener = l;
	}

	/**
	 * Save calls the positive listener and Cancel the negative one, each with this wrapper as the
	 * DialogInterface; the matching setter must be called before the button is tapped, and neither
	 * button dismisses the dialog, so the listener has to close it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			mPositiveListener.onClick(this, BUTTON_POSITIVE);
			break;
		case R.id.cancel_btn:
			mNegativeListener.onClick(this, BUTTON_NEGATIVE);
			break;
		}
	}

	/**
	 * Parses every field on each call, so an empty or non-numeric field throws
	 * NumberFormatException; bmr and infat use Integer.parseInt, so text such as 25.5 throws there
	 * while the same text in weight gives 25.5f. The time is the current clock, and the device
	 * address, resistance 443 and body age 10 are fixed values, not read from the form.
	 */
	public BodyIndexEntity getBodyIndexEntity() {
		BodyIndexEntity entity = new BodyIndexEntity();
		entity.setWeight(Float.parseFloat(mWeightEdit.getText().toString()));
		entity.setBody_fat(Float.parseFloat(mBodyFatEdit.getText().toString()));
		entity.setMuscle_race(Float.parseFloat(mMuscleRaceEdit.getText().toString()));
		entity.setBone_mass(Float.parseFloat(mBoneMassEdit.getText().toString()));
		entity.setWater_race(Float.parseFloat(mWaterRaceEdit.getText().toString()));
		entity.setBmr(Integer.parseInt(mBmrEdit.getText().toString()));
		entity.setProtein_race(Float.parseFloat(mProteinRaceEdit.getText().toString()));
		entity.setBmi(Float.parseFloat(mBmiEdit.getText().toString()));
		entity.setInfat(Integer.parseInt(mInfatEdit.getText().toString()));
		entity.setTime(System.currentTimeMillis());
		entity.setUnfat(Float.parseFloat(mUnfatEdit.getText().toString()));
		entity.setElneria_mac("18:7A:93:07:1B:9A");
		entity.setElectric_resistance(443);
		entity.setBody_age(10f);
		return entity;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void show() {
		mDialog.show();
	}

	@Override
	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	/**
	 * Dismisses the dialog if it still exists, then drops all views, listeners and the context;
	 * the other methods dereference these fields, so the wrapper must not be used after this call.
	 */
	public void release() {
		if (mDialog != null) {
			this.dismiss();
		}
		mDialog = null;
		mBodyAgeText = null;
		mWeightEdit = null;
		mBodyFatEdit = null;
		mWaterRaceEdit = null;
		mMuscleRaceEdit = null;
		mBoneMassEdit = null;
		mBmrEdit = null;
		mBmiEdit = null;
		mProteinRaceEdit = null;
		mInfatEdit = null;
		mUnfatEdit = null;
		mSaveBtn = null;
		mCancelBtn = null;
		mPositiveListener = null;
		mNegativeListener = null;
		mContext = null;

	}
}
