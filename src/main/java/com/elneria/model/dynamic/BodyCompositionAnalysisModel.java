package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The report rows of one weighing's body-composition page. Either judged here from the record
 * (hazard level 3 danger, 2 attention, other safe), or taken from the server's reports (level
 * 1 danger, 2 attention, 3 standard).
 */
public class BodyCompositionAnalysisModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/** flag of the main user and of a trial user: these compare with the same period before */
	public final static int ROLE_MAIN_INFO = 1;
	public final static int ROLE_SHIYONGZHE_INFO = 2;
	private static final int DANGER = 0, ATTENTION = 1, SAFE = 2;
	private ArrayList<ArrayList<ReportEntity>> groups = new ArrayList<ArrayList<ReportEntity>>();
	private ReportEntity _storeMuscleLevel;
	private float[] bodyScore;

	public BodyCompositionAnalysisModel(Context context, RoleEntity role, BodyIndexEntity body, int flag) {
		initGroups();
		BodyIndexEntity lastBody = null;
		if (flag == ROLE_MAIN_INFO || flag == ROLE_SHIYONGZHE_INFO) {
			lastBody = CompareBodyInSamePeriod.getCompareBodyInCurPeriod(context, role, body, true);
		}
		BodyIndexEntity compared = lastBody != null ? lastBody : body;
		float lastWeight = compared.getWeight();
		float lastFat = compared.getBody_fat();
		int lastInFat = (int) compared.getInfat();
		// the order of the rows inside each group
		ReportEntity weight = new ReportEntity();
		ReportDirect.JudgeWeightEx(role, body, weight, lastWeight, lastFat);
		ReportEntity fat = new ReportEntity();
		ReportDirect.JudgeBodyFatEx(role, body, fat, lastWeight, lastFat);
		ReportEntity muscle = new ReportEntity();
		ReportDirect.JudgeMuscleRace(role, body, muscle);
		ReportEntity infat = new ReportEntity();
		ReportDirect.JudgeInFatEx(role, body, infat, lastInFat);
		ReportEntity bmr = new ReportEntity();
		ReportDirect.JudgeBmr(role, body, bmr);
		ReportEntity water = new ReportEntity();
		ReportDirect.JudgeWaterRace(role, body, water);
		ReportEntity protein = new ReportEntity();
		ReportDirect.JudgeProteinRace(role, body, protein);
		ReportEntity bone = new ReportEntity();
		ReportDirect.JudgeBoneMass(role, body, bone);
		for (ReportEntity report : new ReportEntity[] { weight, fat, muscle, infat, bmr, water, protein, bone }) {
			int level = report.GetHazardLevel();
			groups.get(level == 3 ? DANGER : level == 2 ? ATTENTION : SAFE).add(report);
		}
		bodyScore = ReportDirect.getScoreList(role, body);
	}

	public BodyCompositionAnalysisModel(List<ReportEntity> reports) {
		initGroups();
		for (ReportEntity report : reports) {
			int level = report.getLevel();
			groups.get(level == 1 ? DANGER : level == 2 ? ATTENTION : SAFE).add(report);
			if (ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()) == ComponentBodyTypeEnum.MUSCLEQUALITY) {
				_storeMuscleLevel = report;
			}
		}
	}

	private void initGroups() {
		for (int i = 0; i < 3; i++) {
			groups.add(new ArrayList<ReportEntity>());
		}
	}

	/**
	 * The rows of the page: the markers 1 (danger head), 2, 3 (attention head), 4 and 5 (safe
	 * head), each group of reports after its head.
	 */
	public ArrayList<Object> getBodyCompositionData() {
		ArrayList<Object> lists = new ArrayList<Object>();
		lists.add(1);
		lists.addAll(groups.get(DANGER));
		lists.add(2);
		lists.add(3);
		lists.addAll(groups.get(ATTENTION));
		lists.add(4);
		lists.add(5);
		lists.addAll(groups.get(SAFE));
		return lists;
	}

	/** total score first, then the score of each item; null for the server's reports */
	public float[] getBodyScore() {
		return bodyScore;
	}

	/** the muscle level report, or null */
	public ReportEntity get_storeMuscleLevel() {
		return _storeMuscleLevel;
	}

	public int getBodySafeNum() {
		return groups.get(SAFE).size();
	}

	public int getBodyAttentionNum() {
		return groups.get(ATTENTION).size();
	}

	public int getBodyDangerNum() {
		return groups.get(DANGER).size();
	}

	public void release() {
		for (ArrayList<ReportEntity> group : groups) {
			group.clear();
		}
		_storeMuscleLevel = null;
	}
}
