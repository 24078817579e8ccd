package com.elneria.operation_model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * What a campaign strategy shows when it is reached (focus/strategy/download, parsed by fastjson):
 * a popup or view (focusReachContent), or the sport or food advice (focusSport, focusDiet: JSON).
 * It goes into a Bundle as its JSON text.
 */
public class StrategyReachBean implements Parcelable {
	private int reachType;
	private FocusReachContentBean focusReachContent;
	private String focusSport;
	private String focusDiet;

	public int getReachType() {
		return reachType;
	}

	public void setReachType(int reachType) {
		this.reachType = reachType;
	}

	public FocusReachContentBean getFocusReachContent() {
		return focusReachContent;
	}

	public void setFocusReachContent(FocusReachContentBean focusReachContent) {
		this.focusReachContent = focusReachContent;
	}

	public String getFocusSport() {
		return focusSport;
	}

	public void setFocusSport(String focusSport) {
		this.focusSport = focusSport;
	}

	public String getFocusDiet() {
		return focusDiet;
	}

	public void setFocusDiet(String focusDiet) {
		this.focusDiet = focusDiet;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(JSON.toJSONString(this));
	}

	public static final Creator<StrategyReachBean> CREATOR = new Creator<StrategyReachBean>() {
		@Override
		public StrategyReachBean createFromParcel(Parcel in) {
			return JSON.parseObject(in.readString(), StrategyReachBean.class);
		}

		@Override
		public StrategyReachBean[] newArray(int size) {
			return new StrategyReachBean[size];
		}
	};

	public static class FocusReachContentBean {
		private int reachContentId;
		private int type;
		private int template;
		private int duration; // s
		private int member;
		private String name;
		private String head;
		private String icon;
		private String detail;
		private String button;
		private ReachBean reach;
		private List<CouponBean> couponList;

		public int getReachContentId() {
			return reachContentId;
		}

		public void setReachContentId(int reachContentId) {
			this.reachContentId = reachContentId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getTemplate() {
			return template;
		}

		public void setTemplate(int template) {
			this.template = template;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public int getMember() {
			return member;
		}

		public void setMember(int member) {
			this.member = member;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getButton() {
			return button;
		}

		public void setButton(String button) {
			this.button = button;
		}

		public ReachBean getReach() {
			return reach;
		}

		public void setReach(ReachBean reach) {
			this.reach = reach;
		}

		public List<CouponBean> getCouponList() {
			return couponList;
		}

		public void setCouponList(List<CouponBean> couponList) {
			this.couponList = couponList;
		}

		public static class ReachBean {
			private int reachId;
			private int type;
			private String name;
			private String link;

			public int getReachId() {
				return reachId;
			}

			public void setReachId(int reachId) {
				this.reachId = reachId;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getLink() {
				return link;
			}

			public void setLink(String link) {
				this.link = link;
			}
		}

		public static class CouponBean {
			private int value;
			private String name;
			private String detail;

			public int getValue() {
				return value;
			}

			public void setValue(int value) {
				this.value = value;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getDetail() {
				return detail;
			}

			public void setDetail(String detail) {
				this.detail = detail;
			}
		}
	}
}
