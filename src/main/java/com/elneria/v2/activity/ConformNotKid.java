/*
 * Shows a notice screen whose texts are chosen by the integer "type" extra (15, 16, 17 or 18),
 * next to the current role's head image. Names from the "name", "nameLatin" and "nameArray" extras
 * are put into colored HTML format strings. onCreate reads the extras and the application, then
 * setTitleText builds every view once. Clicking "iknow" sets result 1044 or 1046 according to the
 * type, and any click, the back arrow included, finishes the activity.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.widget.ImageLoader;

public class ConformNotKid extends ElneriaActivity implements View.OnClickListener {
	/**
	 * Intent extra keys; of these, only NAME, NAMEARRAY, TYPE, NAMELATIN and WEIGHT are read here.
	 */
	public static final String NAME = "name";
	public static final String NAMEARRAY = "nameArray";
	public static final String TYPE = "type";
	public static final String NAMELATIN = "nameLatin";
	public static final String WEIGHT = "weight";
	public static final String POSITION = "position";
	public static final String POSITIONCHILD = "positionChild";
	public static final String LOCALID = "localId";
	public static final String ROLEID = "roleid";
	public static final String KID = "kid";
	private TextView titleTextView;
	private ImageView titleLeftImg;
	private float weight;
	private String type;
	ElneriaApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conform_notkid);
		// Falls back to 20.0f when the caller passes no weight.
		weight = getIntent().getFloatExtra(WEIGHT, 20.0f);
		type = getIntent().getStringExtra(TYPE);
		app = (ElneriaApplication) getApplication();
		setTitleText();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	private void releaseResource() {
	}
	

	
	@SuppressLint("ResourceAsColor")
	private void setTitleText() {
		findViewById(R.id.title).setBackgroundResource(R.drawable.background__title_blue);
		titleTextView = ((TextView) findViewById(R.id.titleMiddleText));
		titleTextView.setText(this.getResources().getString(R.string.notice41));
		titleLeftImg = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftImg.setImageResource(R.drawable.back_white);
		titleLeftImg.setOnClickListener(this);
		TextView tv1 = (TextView) findViewById(R.id.note1);
		TextView tv3 = (TextView) findViewById(R.id.note3);
		TextView tv4 = (TextView) findViewById(R.id.note4);
		TextView tv5 = (TextView) findViewById(R.id.note5);
		ImageView iv = (ImageView) findViewById(R.id.notkid2);
		String headUrl = app.getCurrentRole().getHead_portrait_url();
		// A usable URL (not null, empty or the text "null") is set as the view's tag and handed to
		// ImageLoader; otherwise a default head is picked by sex.
		if(headUrl != null && !headUrl.equals("") && !headUrl.equals("null")){
			iv.setTag(headUrl);
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage(headUrl, this, iv);
		}else{
			// A role with sex 1, or a null role at this check, gets head_nan; any other sex value
			// gets head.
			if(app.getCurrentRole() != null &&app.getCurrentRole().getSex() != 1)
				iv.setImageResource(R.drawable.head);
			else
				iv.setImageResource(R.drawable.head_nan);
		}
			
		// Each branch reads TYPE afresh with default 0, so a type outside 15 to 18 leaves the
		// layout's own texts in place.
		if (getIntent().getIntExtra(TYPE, 0) == 15) {
			tv4.setVisibility(View.VISIBLE);
			tv5.setVisibility(View.VISIBLE);
			tv1.setText(this.getResources().getString(R.string.notice47));
			// Each inserted name or highlight is wrapped in a font tag so Html.fromHtml colors it;
			// where it lands is set by the placeholders in the string resource.
			tv3.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice49),
					"<font color=\"#0db5ff\">" + this.getResources().getString(R.string.notice48) + "</font>",
					"<font color=\"#53575a\">" + getIntent().getStringExtra(NAME) + "</font>")));
			tv4.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice50),
					 "<font color=\"#53575a\">" + getIntent().getStringExtra(NAME) + "</font>","<font color=\"#0db5ff\">" + this.getResources().getString(R.string.notice51) + "</font>"
					)));
			tv5.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice52),
					"<font color=\"#53575a\">" + getIntent().getStringExtra(NAME) + "</font>")));
		} else if (getIntent().getIntExtra(TYPE, 0) == 16) {
			tv1.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice58),
					"<font color=\"#53575a\">" + getIntent().getStringExtra(NAME) + "</font>")));
			tv3.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice59),
					"<font color=\"#0db5ff\">" + this.getResources().getString(R.string.notice60)+  "</font>")));
		} else if (getIntent().getIntExtra(TYPE, 0) == 17) {
			// note2 and note6 are looked up only in the branches that change them.
			TextView tv2 = (TextView) findViewById(R.id.note2);
			tv2.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice81),
					"<font color=\"#53575a\">" + getIntent().getStringExtra(NAMELATIN)+ "</font>")));
			TextView tv6 = (TextView) findViewById(R.id.note6);
			tv6.setVisibility(View.VISIBLE);
			tv6.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice67),
					"<font color=\"#53575a\">" + getIntent().getStringExtra(NAMELATIN)+ "</font>")));
			// Only the first element of nameArray is used; without the array, note1 keeps its
			// layout text.
			if (getIntent().getStringArrayExtra(NAMEARRAY) != null) {
				tv1.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice63),
						"<font color=\"#53575a\">" + getIntent().getStringArrayExtra(NAMEARRAY)[0] + "</font>","<font color=\"#0db5ff\">" +  this.getResources().getString(R.string.notice64) + "</font>"
						)));
			}
			
			// notice65 receives nameLatin twice, as its second and third arguments.
			tv3.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice65),
					"<font color=\"#0db5ff\">" + this.getResources().getString(R.string.notice66) + "</font>",
					"<font color=\"#53575a\">" + getIntent().getStringExtra(NAMELATIN)+ "</font>","<font color=\"#53575a\">" + getIntent().getStringExtra(NAMELATIN)+ "</font>"
					)));
		} else if (getIntent().getIntExtra(TYPE, 0) == 18) {
			// Type 18 uses plain resource texts except note6, which gets the colored notice73
			// inserted.
			tv1.setText(R.string.notice69);
			TextView tv6 = (TextView) findViewById(R.id.note6);
			tv6.setVisibility(View.VISIBLE);
			tv6.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.notice70),
					"<font color=\"#0db5ff\">" +this.getResources().getString(R.string.notice73)+"</font>")));
			((TextView) findViewById(R.id.note2)).setText(R.string.notice71);
			tv3.setText(R.string.notice72);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iknow:
			// Types 17 and 18 return 1046 and all others 1044, each with the received intent as
			// data, so the caller gets back the extras it sent.
			if (getIntent().getIntExtra(TYPE, 0) != 17 && getIntent().getIntExtra(TYPE, 0) != 18)
				this.setResult(1044, getIntent());
			else
				this.setResult(1046, getIntent());
			break;
		}
		// Runs for every click, so the back arrow closes the screen without setting a result.
		this.finish();
	}

}
