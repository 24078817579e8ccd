package com.elneria.model.dynamic;

import java.util.List;

/**
 * The weekly report (ir/detail, parsed by fastjson): the change of the indexes, the reminders,
 * the diet and sport labels of the week and the record switch.
 */
public class WeeklyEntity {
	private int type;
	private String range;
	private String desc;
	private IndexItemBean indexItem;
	private RemindItemBean remindItem;
	private RecordItemBean recordItem;
	private IconItemBean iconItem;
	private DietItemBean dietItem;
	private SportsItemBean sportsItem;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public IndexItemBean getIndexItem() {
		return indexItem;
	}

	public void setIndexItem(IndexItemBean indexItem) {
		this.indexItem = indexItem;
	}

	public RemindItemBean getRemindItem() {
		return remindItem;
	}

	public void setRemindItem(RemindItemBean remindItem) {
		this.remindItem = remindItem;
	}

	public RecordItemBean getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(RecordItemBean recordItem) {
		this.recordItem = recordItem;
	}

	public IconItemBean getIconItem() {
		return iconItem;
	}

	public void setIconItem(IconItemBean iconItem) {
		this.iconItem = iconItem;
	}

	public DietItemBean getDietItem() {
		return dietItem;
	}

	public void setDietItem(DietItemBean dietItem) {
		this.dietItem = dietItem;
	}

	public SportsItemBean getSportsItem() {
		return sportsItem;
	}

	public void setSportsItem(SportsItemBean sportsItem) {
		this.sportsItem = sportsItem;
	}

	public static class IndexItemBean {
		private String title;
		private String status;
		private String desc;
		private TimeBean time;
		private ChangeBean weight;
		private ChangeBean fat;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public TimeBean getTime() {
			return time;
		}

		public void setTime(TimeBean time) {
			this.time = time;
		}

		public ChangeBean getWeight() {
			return weight;
		}

		public void setWeight(ChangeBean weight) {
			this.weight = weight;
		}

		public ChangeBean getFat() {
			return fat;
		}

		public void setFat(ChangeBean fat) {
			this.fat = fat;
		}

		public static class TimeBean {
			private int period;
			private String begin;
			private String end;

			public int getPeriod() {
				return period;
			}

			public void setPeriod(int period) {
				this.period = period;
			}

			public String getBegin() {
				return begin;
			}

			public void setBegin(String begin) {
				this.begin = begin;
			}

			public String getEnd() {
				return end;
			}

			public void setEnd(String end) {
				this.end = end;
			}
		}

		public static class ChangeBean {
			private float begin;
			private float end;
			private float change;
			private int status; // 0 better, 1 up, 2 down

			public float getBegin() {
				return begin;
			}

			public void setBegin(float begin) {
				this.begin = begin;
			}

			public float getEnd() {
				return end;
			}

			public void setEnd(float end) {
				this.end = end;
			}

			public float getChange() {
				return change;
			}

			public void setChange(float change) {
				this.change = change;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}
		}
	}

	public static class RemindItemBean {
		private String iconUrl;
		private String title;
		private String desc;

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	public static class RecordItemBean {
		private String iconUrl;
		private String title;
		private String desc;
		private String label;
		private int status; // 0 off

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	public static class IconItemBean {
		private IconBean indexIcon;
		private IconBean dietIcon;
		private IconBean sportIcon;

		public IconBean getIndexIcon() {
			return indexIcon;
		}

		public void setIndexIcon(IconBean indexIcon) {
			this.indexIcon = indexIcon;
		}

		public IconBean getDietIcon() {
			return dietIcon;
		}

		public void setDietIcon(IconBean dietIcon) {
			this.dietIcon = dietIcon;
		}

		public IconBean getSportIcon() {
			return sportIcon;
		}

		public void setSportIcon(IconBean sportIcon) {
			this.sportIcon = sportIcon;
		}

		public static class IconBean {
			private String title;
			private String status;
			private String icon;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}
		}
	}

	public static class DietItemBean {
		private String title;
		private String status;
		private String desc;
		private List<LabelsBean> labels;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public List<LabelsBean> getLabels() {
			return labels;
		}

		public void setLabels(List<LabelsBean> labels) {
			this.labels = labels;
		}

		public static class LabelsBean {
			private int status;
			private List<DataBean> data;

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public List<DataBean> getData() {
				return data;
			}

			public void setData(List<DataBean> data) {
				this.data = data;
			}

			public static class DataBean {
				private String type;
				private String notes;
				private int count;
				private String color;

				public String getType() {
					return type;
				}

				public void setType(String type) {
					this.type = type;
				}

				public String getNotes() {
					return notes;
				}

				public void setNotes(String notes) {
					this.notes = notes;
				}

				public int getCount() {
					return count;
				}

				public void setCount(int count) {
					this.count = count;
				}

				public String getColor() {
					return color;
				}

				public void setColor(String color) {
					this.color = color;
				}
			}
		}
	}

	public static class SportsItemBean {
		private String title;
		private String status;
		private String desc;
		private List<LabelsBeanX> labels;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public List<LabelsBeanX> getLabels() {
			return labels;
		}

		public void setLabels(List<LabelsBeanX> labels) {
			this.labels = labels;
		}

		public static class LabelsBeanX {
			private int status;
			private List<DataBeanX> data;

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public List<DataBeanX> getData() {
				return data;
			}

			public void setData(List<DataBeanX> data) {
				this.data = data;
			}

			public static class DataBeanX {
				private String notes;
				private int count;
				private String color;

				public String getNotes() {
					return notes;
				}

				public void setNotes(String notes) {
					this.notes = notes;
				}

				public int getCount() {
					return count;
				}

				public void setCount(int count) {
					this.count = count;
				}

				public String getColor() {
					return color;
				}

				public void setColor(String color) {
					this.color = color;
				}
			}
		}
	}
}
