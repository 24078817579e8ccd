package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The share card of a run of weighings: a weighing and the role's two weighings before it, each
 * lower in weight than the one before (type 1), else each lower in body fat (type 2), else each
 * higher in weight (type 3), else all within half a kilogram (type 4); 0 when none holds. Its card
 * has a title, and one page (picture and message) to share.
 */
public class ContinuousWeightingSharedModel implements Serializable {

	private static final int STREAK = 3;
	private static final float STEADY_KG = 0.5f;
	private int sharedWeightChangeType;
	private String title1;
	private int[] images = new int[0];
	private String[] messages = new String[0];

	public ContinuousWeightingSharedModel(Context context, RoleEntity role, BodyIndexEntity body) {
		if (role == null || body == null || body.getWeight() <= 0) {
			return;
		}
		List<BodyIndexEntity> run = new ArrayList<BodyIndexEntity>();
		run.add(body);
		while (run.size() < STREAK) {
			BodyIndexEntity before = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, role.getRole_id(),
					run.get(run.size() - 1).getTime());
			if (before == null || before.getWeight() <= 0) {
				return;
			}
			run.add(before);
		}
		float first = run.get(STREAK - 1).getWeight();
		float change = Math.abs(body.getWeight() - first);
		if (each(run, false, true)) {
			set(1, "连续" + STREAK + "次称重体重下降", String.format(Locale.CHINA, "%d次称重共减轻%.1f公斤，继续保持！", STREAK, change));
		} else if (each(run, true, true)) {
			set(2, "连续" + STREAK + "次称重体脂率下降", String.format(Locale.CHINA, "体脂率降低了%.1f%%，身体越来越紧致！",
					run.get(STREAK - 1).getBody_fat() - body.getBody_fat()));
		} else if (each(run, false, false)) {
			set(3, "连续" + STREAK + "次称重体重上升", String.format(Locale.CHINA, "%d次称重共增加%.1f公斤。", STREAK, change));
		} else if (steady(run)) {
			set(4, "连续" + STREAK + "次称重体重稳定", String.format(Locale.CHINA, "%d次称重体重变化不超过%.1f公斤，保持得很好！", STREAK, STEADY_KG));
		}
	}

	/** Whether each weighing is lower (down) or higher than the one before it, in fat or weight. */
	private static boolean each(List<BodyIndexEntity> run, boolean fat, boolean down) {
		for (int i = 0; i + 1 < run.size(); i++) {
			float newer = fat ? run.get(i).getBody_fat() : run.get(i).getWeight();
			float older = fat ? run.get(i + 1).getBody_fat() : run.get(i + 1).getWeight();
			if (newer <= 0 || older <= 0 || (down ? newer >= older : newer <= older)) {
				return false;
			}
		}
		return true;
	}

	private static boolean steady(List<BodyIndexEntity> run) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (BodyIndexEntity body : run) {
			min = Math.min(min, body.getWeight());
			max = Math.max(max, body.getWeight());
		}
		return max - min <= STEADY_KG;
	}

	private void set(int type, String title, String message) {
		sharedWeightChangeType = type;
		title1 = title;
		images = new int[]{R.drawable.main_circle_jiangbei};
		messages = new String[]{message};
	}

	public int getSharedWeightChangeType() {
		return sharedWeightChangeType;
	}

	public boolean isCanShared() {
		return sharedWeightChangeType > 0;
	}

	public String getTitle1() {
		return title1;
	}

	public int[] getImages() {
		return images;
	}

	public String[] getMessages() {
		return messages;
	}
}
