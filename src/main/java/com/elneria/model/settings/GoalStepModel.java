package com.elneria.model.settings;

import com.elneria.R;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

/**
 * The step goal page's computations.
 */
public class GoalStepModel {

	/** distance (km), time and calories of the role's step goal */
	public static double[] modifyGoalStepArray(RoleEntity role, BodyIndexEntity body) {
		return ReportDirect.getKmTimeCal(role.getGoal_step(), role.getHeight(), body.getWeight());
	}

	/** the range a step goal can be moved in: 10000 gives [3000, 22000] */
	public static int[] getStepArea(int goalStep) {
		int low = (int) (goalStep * 0.3f);
		int high = (int) (goalStep * 2.2f);
		return new int[] { low, high };
	}

	/** the face shown for the user's step goal against the advised one */
	public static int getFaceImageID(int adviseGoalStep, int userModifyStep) {
		switch (ReportDirect.getFaceFlagAfterStepModify(adviseGoalStep, userModifyStep)) {
		case 3:
			return R.drawable.sport_face_3;
		case 4:
			return R.drawable.sport_face_4;
		case 5:
			return R.drawable.sport_face_5;
		case 7:
			return R.drawable.sport_face_7;
		default:
			return R.drawable.sport_face_2;
		}
	}
}
