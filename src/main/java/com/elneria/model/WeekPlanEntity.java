package com.elneria.model;

import java.util.List;

/**
 * A week of the fat-burning camp's workout plan (campScheme/getWeekScheme, parsed by fastjson).
 */
public class WeekPlanEntity {
	private String name;
	private String title;
	private String description;
	private String detail;
	private String picture;
	private String setcardUrl;
	private long startDay;
	private long endDay;
	private long endCampDay;
	private List<WorkoutsBean> workouts;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSetcardUrl() {
		return setcardUrl;
	}

	public void setSetcardUrl(String setcardUrl) {
		this.setcardUrl = setcardUrl;
	}

	public long getStartDay() {
		return startDay;
	}

	public void setStartDay(long startDay) {
		this.startDay = startDay;
	}

	public long getEndDay() {
		return endDay;
	}

	public void setEndDay(long endDay) {
		this.endDay = endDay;
	}

	public long getEndCampDay() {
		return endCampDay;
	}

	public void setEndCampDay(long endCampDay) {
		this.endCampDay = endCampDay;
	}

	public List<WorkoutsBean> getWorkouts() {
		return workouts;
	}

	public void setWorkouts(List<WorkoutsBean> workouts) {
		this.workouts = workouts;
	}

	public static class WorkoutsBean {
		private int days;
		private long time;
		private boolean playDay;
		private WorkoutPacketBean workoutPacket;
		private List<SectionsBean> sections;

		public int getDays() {
			return days;
		}

		public void setDays(int days) {
			this.days = days;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public boolean isPlayDay() {
			return playDay;
		}

		public void setPlayDay(boolean playDay) {
			this.playDay = playDay;
		}

		public WorkoutPacketBean getWorkoutPacket() {
			return workoutPacket;
		}

		public void setWorkoutPacket(WorkoutPacketBean workoutPacket) {
			this.workoutPacket = workoutPacket;
		}

		public List<SectionsBean> getSections() {
			return sections;
		}

		public void setSections(List<SectionsBean> sections) {
			this.sections = sections;
		}

		public static class WorkoutPacketBean {
			private String url;
			private long size;

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public long getSize() {
				return size;
			}

			public void setSize(long size) {
				this.size = size;
			}
		}

		public static class SectionsBean {
			private int id;
			private String name;
			private long duration; // ms
			private List<SubStepsBean> subSteps;
			private CampSideQuestionDTOBean campSideQuestionDTO;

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

			public long getDuration() {
				return duration;
			}

			public void setDuration(long duration) {
				this.duration = duration;
			}

			public List<SubStepsBean> getSubSteps() {
				return subSteps;
			}

			public void setSubSteps(List<SubStepsBean> subSteps) {
				this.subSteps = subSteps;
			}

			public CampSideQuestionDTOBean getCampSideQuestionDTO() {
				return campSideQuestionDTO;
			}

			public void setCampSideQuestionDTO(CampSideQuestionDTOBean campSideQuestionDTO) {
				this.campSideQuestionDTO = campSideQuestionDTO;
			}

			public static class SubStepsBean {
				private int id;
				private int actionType;
				private String name;
				private String type; // countDown or times
				private int groups;
				private int pergroup;
				private int level;
				private int gap; // ms
				private long duration; // ms
				private String description;
				private String remark;
				private String points;
				private VideoBean video;
				private AudioBean audio;

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public int getActionType() {
					return actionType;
				}

				public void setActionType(int actionType) {
					this.actionType = actionType;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getType() {
					return type;
				}

				public void setType(String type) {
					this.type = type;
				}

				public int getGroups() {
					return groups;
				}

				public void setGroups(int groups) {
					this.groups = groups;
				}

				public int getPergroup() {
					return pergroup;
				}

				public void setPergroup(int pergroup) {
					this.pergroup = pergroup;
				}

				public int getLevel() {
					return level;
				}

				public void setLevel(int level) {
					this.level = level;
				}

				public int getGap() {
					return gap;
				}

				public void setGap(int gap) {
					this.gap = gap;
				}

				public long getDuration() {
					return duration;
				}

				public void setDuration(long duration) {
					this.duration = duration;
				}

				public String getDescription() {
					return description;
				}

				public void setDescription(String description) {
					this.description = description;
				}

				public String getRemark() {
					return remark;
				}

				public void setRemark(String remark) {
					this.remark = remark;
				}

				public String getPoints() {
					return points;
				}

				public void setPoints(String points) {
					this.points = points;
				}

				public VideoBean getVideo() {
					return video;
				}

				public void setVideo(VideoBean video) {
					this.video = video;
				}

				public AudioBean getAudio() {
					return audio;
				}

				public void setAudio(AudioBean audio) {
					this.audio = audio;
				}

				public static class VideoBean {
					private String videoUrl;
					private String videoImg;
					private long duration;
					private int actionCount;

					public String getVideoUrl() {
						return videoUrl;
					}

					public void setVideoUrl(String videoUrl) {
						this.videoUrl = videoUrl;
					}

					public String getVideoImg() {
						return videoImg;
					}

					public void setVideoImg(String videoImg) {
						this.videoImg = videoImg;
					}

					public long getDuration() {
						return duration;
					}

					public void setDuration(long duration) {
						this.duration = duration;
					}

					public int getActionCount() {
						return actionCount;
					}

					public void setActionCount(int actionCount) {
						this.actionCount = actionCount;
					}
				}

				public static class AudioBean {
					private String audioUrl;
					private long duration;

					public String getAudioUrl() {
						return audioUrl;
					}

					public void setAudioUrl(String audioUrl) {
						this.audioUrl = audioUrl;
					}

					public long getDuration() {
						return duration;
					}

					public void setDuration(long duration) {
						this.duration = duration;
					}
				}
			}

			public static class CampSideQuestionDTOBean {
				private int id;
				private String name;
				private String description;
				private int max;
				private int min;
				private int defaultIndex;
				private List<campSideAnswerDTOBean> campSideAnswerDTO;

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

				public String getDescription() {
					return description;
				}

				public void setDescription(String description) {
					this.description = description;
				}

				public int getMax() {
					return max;
				}

				public void setMax(int max) {
					this.max = max;
				}

				public int getMin() {
					return min;
				}

				public void setMin(int min) {
					this.min = min;
				}

				public int getDefaultIndex() {
					return defaultIndex;
				}

				public void setDefaultIndex(int defaultIndex) {
					this.defaultIndex = defaultIndex;
				}

				public List<campSideAnswerDTOBean> getCampSideAnswerDTO() {
					return campSideAnswerDTO;
				}

				public void setCampSideAnswerDTO(List<campSideAnswerDTOBean> campSideAnswerDTO) {
					this.campSideAnswerDTO = campSideAnswerDTO;
				}

				public static class campSideAnswerDTOBean {
					private int id;
					private String name;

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
				}
			}
		}
	}
}
