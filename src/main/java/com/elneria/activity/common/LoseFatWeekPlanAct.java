/*
 * A week-plan screen built on WeekPlanActivity that supplies fixed flags, a label colour, a title
 * and its own layout. initView copies camp timing, ids and status from intent extras into the
 * inherited fields, defaulting each to 0. It then sends a GET to "loseFat/getCoachInfo" with
 * coachRoleId and type 1. On success the "resp" object is parsed into CocahInfor and fills the
 * coach name, a clickable description and the head image. Tapping the head opens ShowCoachQrCode.
 */
package com.elneria.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.checkin.CocahInfor;
import com.elneria.burncamp.sportplan.ShowCoachQrCode;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.utils.ModUtils;

import okhttp3.Call;

import org.json.JSONException;

public class LoseFatWeekPlanAct extends WeekPlanActivity {
	TextView coachName; //教练姓名
	TextView coach_content; //教练描述
	TextView yinshi;
	SimpleDraweeView headImage;
	@Override
	protected boolean getFlag() {
		return false;
	}

	@Override
	protected int getLabelBgColor() {
		// Colour handed to the base class for its labels.
		return Color.parseColor("#508CF0");
	}

	@Override
	protected void initView() {
		platformCode = 2;
		title_right_in.setVisibility(View.GONE);
		beginTime = getIntent().getLongExtra("beginTime", 0);
		endTime = getIntent().getIntExtra("endTime", 0);
		campId = getIntent().getIntExtra("campId", 0); //活动id
		status = getIntent().getIntExtra("status", 0);

		headImage = (SimpleDraweeView) findViewById(R.id.h_mage);
		coachName = (TextView) findViewById(R.id.coach_new);
		coach_content = (TextView) findViewById(R.id.coachContent_new);
		yinshi = (TextView) findViewById(R.id.yinshi);
		yinshi.setText("运动计划");
		titleText.setText("运动列表");


		com.elneria.commonlibrary.util.TextUtils.setTypeface(LoseFatWeekPlanAct.this, coachName, "medium.otf");
		com.elneria.commonlibrary.util.TextUtils.setTypeface(LoseFatWeekPlanAct.this, coach_content, "regular.otf");
		com.elneria.commonlibrary.util.TextUtils.setTypeface(LoseFatWeekPlanAct.this, yinshi, "bold.otf");

		// coachRoleId is static in WeekPlanActivity, so the last screen opened sets the shared value;
		// the head image reads this screen's own extra instead.
		coachRoleId = getIntent().getIntExtra("coachRoleId",0);
		roleId =  getIntent().getLongExtra("roleId",0);

		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this screen's own extra rather than the shared static value.
				startActivity(new Intent(LoseFatWeekPlanAct.this, ShowCoachQrCode.class).putExtra("type",1).putExtra("coachRoleId", getIntent().getIntExtra("coachRoleId",0)));
				dissMissLoading();
			}

		});

		RequestEntity entity = new RequestEntity("loseFat/getCoachInfo", "5.1");
		// Sends the static coachRoleId that was just set from this screen's intent.
		entity.addParam("coachRoleId", coachRoleId);
		entity.addParam("type", 1);
		OkHttpUtilsElneria.OkGet(this,entity, new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {

			}


			@Override
			public void onResponseSuccess(ResponseEntity response, int id) {
				CocahInfor infor = null;
				try {
					// A JSONException leaves infor null, so the early return keeps the layout's
					// default text and image.
					infor = JSON.parseObject(response.getResp().getJSONObject("resp").toString(), CocahInfor.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (infor == null)return;

				coachName.setText(infor.getName());
				// The description is rendered as clickable HTML, and LinkMovementMethod is needed
				// for taps on its links to be handled.
				coach_content.setText(ModUtils.getClickableHtml(infor.getDsc(), LoseFatWeekPlanAct.this));
				coach_content.setMovementMethod(LinkMovementMethod.getInstance());
				headImage.setImageURI(Uri.parse(infor.getHeadUrl()));
			}
		});
	}

	@Override
	protected boolean isRequestWeek() {
		return false;
	}

	@Override
	protected String getTitleString() {
		return "运动列表";
	}

	@Override
	public int getContentView1() {
		return R.layout.activity_lose_fat_week_plan;
	}
}
