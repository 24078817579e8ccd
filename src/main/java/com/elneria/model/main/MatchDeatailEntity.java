package com.elneria.model.main;

import java.util.List;

/**
 * The members a shared scale's unclaimed weighing may belong to (match/getMatchDetail):
 * the likely ones and the others, each with its last weighing.
 */
public class MatchDeatailEntity {
	private boolean addButton;
	private boolean upButton;
	private String detailButtonTitle;
	private String detailRolesTitle;
	private List<PossibleRolesBean> possibleRoles;
	private List<OtherRolesBean> otherRoles;

	public boolean isAddButton() {
		return addButton;
	}

	public void setAddButton(boolean addButton) {
		this.addButton = addButton;
	}

	public boolean isUpButton() {
		return upButton;
	}

	public void setUpButton(boolean upButton) {
		this.upButton = upButton;
	}

	public String getDetailButtonTitle() {
		return detailButtonTitle;
	}

	public void setDetailButtonTitle(String detailButtonTitle) {
		this.detailButtonTitle = detailButtonTitle;
	}

	public String getDetailRolesTitle() {
		return detailRolesTitle;
	}

	public void setDetailRolesTitle(String detailRolesTitle) {
		this.detailRolesTitle = detailRolesTitle;
	}

	public List<PossibleRolesBean> getPossibleRoles() {
		return possibleRoles;
	}

	public void setPossibleRoles(List<PossibleRolesBean> possibleRoles) {
		this.possibleRoles = possibleRoles;
	}

	public List<OtherRolesBean> getOtherRoles() {
		return otherRoles;
	}

	public void setOtherRoles(List<OtherRolesBean> otherRoles) {
		this.otherRoles = otherRoles;
	}

	public static class PossibleRolesBean {
		private RoleBeanX role;
		private LastBodyIndexBean lastBodyIndex;

		public RoleBeanX getRole() {
			return role;
		}

		public void setRole(RoleBeanX role) {
			this.role = role;
		}

		public LastBodyIndexBean getLastBodyIndex() {
			return lastBodyIndex;
		}

		public void setLastBodyIndex(LastBodyIndexBean lastBodyIndex) {
			this.lastBodyIndex = lastBodyIndex;
		}

		public static class RoleBeanX {
			private long id;
			private long remoteUserId;
			private String name;
			private String aliasName;
			private String headPortraitUrl;
			private int sex;

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public long getRemoteUserId() {
				return remoteUserId;
			}

			public void setRemoteUserId(long remoteUserId) {
				this.remoteUserId = remoteUserId;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getAliasName() {
				return aliasName;
			}

			public void setAliasName(String aliasName) {
				this.aliasName = aliasName;
			}

			public String getHeadPortraitUrl() {
				return headPortraitUrl;
			}

			public void setHeadPortraitUrl(String headPortraitUrl) {
				this.headPortraitUrl = headPortraitUrl;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}
		}
	}

	public static class OtherRolesBean {
		private RoleBean role;
		private LastBodyIndexBean lastBodyIndex;

		public RoleBean getRole() {
			return role;
		}

		public void setRole(RoleBean role) {
			this.role = role;
		}

		public LastBodyIndexBean getLastBodyIndex() {
			return lastBodyIndex;
		}

		public void setLastBodyIndex(LastBodyIndexBean lastBodyIndex) {
			this.lastBodyIndex = lastBodyIndex;
		}

		public static class RoleBean {
			private long id;
			private long remoteUserId;
			private String name;
			private String aliasName;
			private String headPortraitUrl;
			private int sex;

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public long getRemoteUserId() {
				return remoteUserId;
			}

			public void setRemoteUserId(long remoteUserId) {
				this.remoteUserId = remoteUserId;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getAliasName() {
				return aliasName;
			}

			public void setAliasName(String aliasName) {
				this.aliasName = aliasName;
			}

			public String getHeadPortraitUrl() {
				return headPortraitUrl;
			}

			public void setHeadPortraitUrl(String headPortraitUrl) {
				this.headPortraitUrl = headPortraitUrl;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}
		}
	}

	public static class LastBodyIndexBean {
		private double weight;
		private float bodyFat;
		private long localTime;

		public double getWeight() {
			return weight;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}

		public float getBodyFat() {
			return bodyFat;
		}

		public void setBodyFat(float bodyFat) {
			this.bodyFat = bodyFat;
		}

		public long getLocalTime() {
			return localTime;
		}

		public void setLocalTime(long localTime) {
			this.localTime = localTime;
		}
	}
}
