package com.elneria.model.settings;

import java.util.List;

/**
 * The groups of entries of the "me" tab (function/functionList, parsed by fastjson).
 */
public class SettingFragmentEntity {
	private List<RespBean> resp;

	public List<RespBean> getResp() {
		return resp;
	}

	public void setResp(List<RespBean> resp) {
		this.resp = resp;
	}

	public static class RespBean {
		private int groupType;
		private String groupTitle;
		private List<FunctionListBean> functionList;
		private int position; // UI: the group's row

		public int getGroupType() {
			return groupType;
		}

		public void setGroupType(int groupType) {
			this.groupType = groupType;
		}

		public String getGroupTitle() {
			return groupTitle;
		}

		public void setGroupTitle(String groupTitle) {
			this.groupTitle = groupTitle;
		}

		public List<FunctionListBean> getFunctionList() {
			return functionList;
		}

		public void setFunctionList(List<FunctionListBean> functionList) {
			this.functionList = functionList;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public static class FunctionListBean {
			private int singleType;
			private String singleTitle;
			private String icon;
			private int jumpType;
			private String functionLink;
			private List<MsgListBean> msgList;
			private int parentPosition; // UI: the row of its group
			private int functionPosition;
			private boolean showItem;

			public int getSingleType() {
				return singleType;
			}

			public void setSingleType(int singleType) {
				this.singleType = singleType;
			}

			public String getSingleTitle() {
				return singleTitle;
			}

			public void setSingleTitle(String singleTitle) {
				this.singleTitle = singleTitle;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public int getJumpType() {
				return jumpType;
			}

			public void setJumpType(int jumpType) {
				this.jumpType = jumpType;
			}

			public String getFunctionLink() {
				return functionLink;
			}

			public void setFunctionLink(String functionLink) {
				this.functionLink = functionLink;
			}

			public List<MsgListBean> getMsgList() {
				return msgList;
			}

			public void setMsgList(List<MsgListBean> msgList) {
				this.msgList = msgList;
			}

			public int getParentPosition() {
				return parentPosition;
			}

			public void setParentPosition(int parentPosition) {
				this.parentPosition = parentPosition;
			}

			public void setFunctionPosition(int functionPosition) {
				this.functionPosition = functionPosition;
			}

			public void setShowItem(boolean showItem) {
				this.showItem = showItem;
			}

			public static class MsgListBean {
				private int msgType;
				private String desc;
				private String color;
				private int msgNum;
				private int msgPosition;

				public int getMsgType() {
					return msgType;
				}

				public void setMsgType(int msgType) {
					this.msgType = msgType;
				}

				public String getDesc() {
					return desc;
				}

				public void setDesc(String desc) {
					this.desc = desc;
				}

				public String getColor() {
					return color;
				}

				public void setColor(String color) {
					this.color = color;
				}

				public int getMsgNum() {
					return msgNum;
				}

				public void setMsgNum(int msgNum) {
					this.msgNum = msgNum;
				}

				public void setMsgPosition(int msgPosition) {
					this.msgPosition = msgPosition;
				}
			}
		}
	}
}
