package com.elneria.model.community;

import java.util.List;

/**
 * A page of users found by user/vagueSearchUsers (parsed by fastjson).
 */
public class SearchModel {
	private String message;
	private ModelBean model;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ModelBean getModel() {
		return model;
	}

	public void setModel(ModelBean model) {
		this.model = model;
	}

	public static class ModelBean {
		private int pageCount;
		private List<RecordListBean> recordList;

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public List<RecordListBean> getRecordList() {
			return recordList;
		}

		public void setRecordList(List<RecordListBean> recordList) {
			this.recordList = recordList;
		}

		public static class RecordListBean {
			private int id;
			private String name;
			private String headUrl;
			private int sex;
			private String synopsis;
			private int userType; // 1 expert
			private int relationship; // 0 not followed, 1 followed, 2 each other

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getHeadUrl() {
				return headUrl;
			}

			public void setHeadUrl(String headUrl) {
				this.headUrl = headUrl;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public String getSynopsis() {
				return synopsis;
			}

			public void setSynopsis(String synopsis) {
				this.synopsis = synopsis;
			}

			public int getUserType() {
				return userType;
			}

			public void setUserType(int userType) {
				this.userType = userType;
			}

			public int getRelationship() {
				return relationship;
			}

			public void setRelationship(int relationship) {
				this.relationship = relationship;
			}
		}
	}
}
