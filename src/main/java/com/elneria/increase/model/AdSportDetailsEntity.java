package com.elneria.increase.model;

import java.io.File;
import java.util.List;

/**
 * The sport advice dialog (parsed by fastjson): a section of steps with their videos.
 */
public class AdSportDetailsEntity {
	private int model;
	private DetailBean detail;

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public DetailBean getDetail() {
		return detail;
	}

	public void setDetail(DetailBean detail) {
		this.detail = detail;
	}

	public static class DetailBean {
		private SectionBean section;
		private ConfigurationBean configuration;

		public SectionBean getSection() {
			return section;
		}

		public void setSection(SectionBean section) {
			this.section = section;
		}

		public ConfigurationBean getConfiguration() {
			return configuration;
		}

		public void setConfiguration(ConfigurationBean configuration) {
			this.configuration = configuration;
		}

		public static class SectionBean {
			private int cardId;
			private String name;
			private List<StepsBean> steps;

			public int getCardId() {
				return cardId;
			}

			public void setCardId(int cardId) {
				this.cardId = cardId;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public List<StepsBean> getSteps() {
				return steps;
			}

			public void setSteps(List<StepsBean> steps) {
				this.steps = steps;
			}

			public static class StepsBean {
				private String name;
				private String remark;
				private int perGroup;
				private VideoBean video;

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getRemark() {
					return remark;
				}

				public void setRemark(String remark) {
					this.remark = remark;
				}

				public int getPerGroup() {
					return perGroup;
				}

				public void setPerGroup(int perGroup) {
					this.perGroup = perGroup;
				}

				public VideoBean getVideo() {
					return video;
				}

				public void setVideo(VideoBean video) {
					this.video = video;
				}

				public static class VideoBean {
					public File videoFile; // the local copy, set before the download
					private String videoUrl;

					public String getVideoUrl() {
						return videoUrl;
					}

					public void setVideoUrl(String videoUrl) {
						this.videoUrl = videoUrl;
					}
				}
			}
		}

		public static class ConfigurationBean {
			private String source;
			private String detail;
			private String button;
			private String link;

			public String getSource() {
				return source;
			}

			public void setSource(String source) {
				this.source = source;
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

			public String getLink() {
				return link;
			}

			public void setLink(String link) {
				this.link = link;
			}
		}
	}
}
