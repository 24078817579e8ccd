package com.elneria.model.pedometer;

import com.elneria.db.DBHelper;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;
import com.elneria.v2.domain.MotionResultEntity;

/**
 * The fat-burning reminders of a role for a day (computed by the server), kept in a file per role.
 */
public class MotionResultForCommonModel {
	public static String REMIND_RESULT_FILE_PATH = DBHelper.DATABASE_PATH + "/remindinfo";

	private static String resultPath(long role_id) {
		return REMIND_RESULT_FILE_PATH + "_" + role_id + ".txt";
	}

	/** the stored reminders of the role, or an empty result */
	public synchronized static MotionResultEntity getRemindInfoByMotionRule(RoleEntity role) {
		if (role != null && ModUtils.fileIsExists(resultPath(role.getRole_id()))) {
			MotionResultEntity stored = (MotionResultEntity) ModUtils.getBufferObjectStoredInSD(resultPath(role.getRole_id()));
			if (stored != null) {
				return stored;
			}
		}
		return new MotionResultEntity();
	}

	/** keeps the server's reminders when they are of a later day than the stored ones */
	public synchronized static void storeDataToFileFromServer(MotionResultEntity result, long role_id) {
		int storedDate = 0;
		if (ModUtils.fileIsExists(resultPath(role_id))) {
			MotionResultEntity stored = (MotionResultEntity) ModUtils.getBufferObjectStoredInSD(resultPath(role_id));
			if (stored != null) {
				storedDate = stored.getResultDate();
			}
		}
		if (result.getResultDate() > storedDate) {
			ModUtils.writeBufferObjectStoredInSD(resultPath(role_id), result);
		}
	}
}
