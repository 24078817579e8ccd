package com.elneria.dietary_lesson.bean;

import com.elneria.widget.fatBurning.CommonMessageEntity;
import java.util.List;

/**
 * Comments on the user's check-ins (type 1).
 */
public class DietMsgCommentBean extends DietMsgBean {
	private List<RecordsBean> records;

	public List<RecordsBean> getRecords() {
		return records;
	}

	public void setRecords(List<RecordsBean> records) {
		this.records = records;
	}

	public static class RecordsBean extends CommonMessageEntity.BaseMsgsBean {
		private String roleName;
		private String roleHeadPortrait;
		private int sex;
		private int time;
		private int checkType;
		private String checkUrl;
		private String checkImages;
		private String replyContent;

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public String getRoleHeadPortrait() {
			return roleHeadPortrait;
		}

		public void setRoleHeadPortrait(String roleHeadPortrait) {
			this.roleHeadPortrait = roleHeadPortrait;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public int getCheckType() {
			return checkType;
		}

		public void setCheckType(int checkType) {
			this.checkType = checkType;
		}

		public String getCheckUrl() {
			return checkUrl;
		}

		public void setCheckUrl(String checkUrl) {
			this.checkUrl = checkUrl;
		}

		public String getCheckImages() {
			return checkImages;
		}

		public void setCheckImages(String checkImages) {
			this.checkImages = checkImages;
		}

		public String getReplyContent() {
			return replyContent;
		}

		public void setReplyContent(String replyContent) {
			this.replyContent = replyContent;
		}
	}
}
