package com.elneria.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The workout of one day of the camp's plan: its equipment and its sections of actions, each with
 * the video and audio that the player downloads and plays.
 */
public class WorkoutBean {
    /** A piece of equipment the day's workout needs; handed to the player screen in an Intent. */
    public static class EquipmentsBean implements Parcelable {
        private String name;

        public EquipmentsBean() {
        }

        protected EquipmentsBean(Parcel in) {
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EquipmentsBean> CREATOR = new Creator<EquipmentsBean>() {
            @Override
            public EquipmentsBean createFromParcel(Parcel in) {
                return new EquipmentsBean(in);
            }

            @Override
            public EquipmentsBean[] newArray(int size) {
                return new EquipmentsBean[size];
            }
        };
    }

    /** One part of the workout (warm-up, strength, aerobic, stretching) and its steps. */
    public static class SectionsBean {
        /**
         * One action: its count (actionUnit 1 seconds, 2 times), groups, pause, video, audio and
         * description.
         */
        public static class StepsBean {
            public static class VideoBean {
                private String videoUrl;
                private String videoImg;
                private int actionCount;
                private long duration;
                private long fileSize;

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

                public int getActionCount() {
                    return actionCount;
                }

                public void setActionCount(int actionCount) {
                    this.actionCount = actionCount;
                }

                public long getDuration() {
                    return duration;
                }

                public void setDuration(long duration) {
                    this.duration = duration;
                }

                public long getFileSize() {
                    return fileSize;
                }

                public void setFileSize(long fileSize) {
                    this.fileSize = fileSize;
                }
            }

            /** The action's description, shown beside its demonstration video: titled paragraphs. */
            public static class ActionDetailBean implements Parcelable {
                private List<ContentsBean> contents;

                public ActionDetailBean() {
                }

                protected ActionDetailBean(Parcel in) {
                    contents = in.createTypedArrayList(ContentsBean.CREATOR);
                }

                public List<ContentsBean> getContents() {
                    return contents;
                }

                public void setContents(List<ContentsBean> contents) {
                    this.contents = contents;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeTypedList(contents);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<ActionDetailBean> CREATOR = new Creator<ActionDetailBean>() {
                    @Override
                    public ActionDetailBean createFromParcel(Parcel in) {
                        return new ActionDetailBean(in);
                    }

                    @Override
                    public ActionDetailBean[] newArray(int size) {
                        return new ActionDetailBean[size];
                    }
                };

                /** One paragraph: a title and its lines, where a line that is a link is an image. */
                public static class ContentsBean implements Parcelable {
                    private String title;
                    private List<String> des;

                    public ContentsBean() {
                    }

                    protected ContentsBean(Parcel in) {
                        title = in.readString();
                        des = in.createStringArrayList();
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public List<String> getDes() {
                        return des;
                    }

                    public void setDes(List<String> des) {
                        this.des = des;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(title);
                        dest.writeStringList(des);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public static final Creator<ContentsBean> CREATOR = new Creator<ContentsBean>() {
                        @Override
                        public ContentsBean createFromParcel(Parcel in) {
                            return new ContentsBean(in);
                        }

                        @Override
                        public ContentsBean[] newArray(int size) {
                            return new ContentsBean[size];
                        }
                    };
                }
            }

            public static class AudioBean {
                private String audioUrl;
                private long duration;
                private long fileSize;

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

                public long getFileSize() {
                    return fileSize;
                }

                public void setFileSize(long fileSize) {
                    this.fileSize = fileSize;
                }
            }

            private int id;
            private String name;
            private int actionUnit;
            private int perGroup;
            private int groups;
            private int gap;
            private VideoBean video;
            private AudioBean audio;
            private ActionDetailBean actionDetail;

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

            public int getActionUnit() {
                return actionUnit;
            }

            public void setActionUnit(int actionUnit) {
                this.actionUnit = actionUnit;
            }

            public int getPerGroup() {
                return perGroup;
            }

            public void setPerGroup(int perGroup) {
                this.perGroup = perGroup;
            }

            public int getGroups() {
                return groups;
            }

            public void setGroups(int groups) {
                this.groups = groups;
            }

            public int getGap() {
                return gap;
            }

            public void setGap(int gap) {
                this.gap = gap;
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

            public ActionDetailBean getActionDetail() {
                return actionDetail;
            }

            public void setActionDetail(ActionDetailBean actionDetail) {
                this.actionDetail = actionDetail;
            }
        }

        private String name;
        private int type;
        private long duration;
        private List<StepsBean> steps;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public List<StepsBean> getSteps() {
            return steps;
        }

        public void setSteps(List<StepsBean> steps) {
            this.steps = steps;
        }
    }

    private String uuid;
    private ArrayList<EquipmentsBean> equipments;
    private List<SectionsBean> sections;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ArrayList<EquipmentsBean> getEquipments() {
        return equipments;
    }

    public void setEquipments(ArrayList<EquipmentsBean> equipments) {
        this.equipments = equipments;
    }

    public List<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(List<SectionsBean> sections) {
        this.sections = sections;
    }
}
