/*
 * Turns a server week plan into a serializable play list of training days. A Builder fixes
 * videoType first, then adapterWeekEntity (WeekPlanModel) or adapterTestWeekEntity
 * (WeekPlanEntity) parses each day into a DayEntity. Each DayEntity flattens its sections and
 * steps into ActionEntity objects, sums group counts and builds a display list. Days are stored in
 * workoutMap under the day number minus one, and currentDayIndex picks the day that
 * getCurrentDayEntity returns. DayEntity is an inner class, so its parsing reads the outer
 * videoType and writes the outer testListEntity.
 */
package com.elneria.model;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.exoplayer2.source.MediaSource;
import android.util.SparseLongArray;
import com.elneria.video.data.sportresult.ActionInfo;
import com.elneria.video.download.FilePath;
import com.elneria.video.player.model.WeekPlanModel;
import com.elneria.video.player.model.WorkoutBean;
import com.elneria.video.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlayListEntity implements Serializable {

    /**
     * Type strings that parseDayJson and parseWeekList match to set a unit; any other string
     * leaves the unit at 0, which is UNIT_TIMES.
     */
    public static final String TIMES = "times";
    public static final String COUNTDOWN = "countDown";

    public long endCampDay;
    public String title;
    public String picture;
    public String name;
    public String description;
    public String detail;
    public String setcardUrl;
    public String orderId;
    public long startDay;

    /**
     * Set only by the Builder constructor and read while days are parsed, so it must not change
     * after parsing.
     */
    public int videoType;//训练类型，0训练 1测试

    public String campId;

    public long roleId;
    public long endDay;

    public int weekIndex;
    /**
     * Written only by parseDayJson when videoType is 1; each such day replaces it, so it holds the
     * list of the last test day parsed.
     */
    private TestListEntity testListEntity;

    public int version;

    public boolean isTest;

    public MediaSource currentMediaSource;
    public SelectStuKeepEntity keepEntity;

    private long duration;


    /**
     * Used as a key into workoutMap; getCurrentDayEntity clamps it and stores the clamped value
     * back.
     */
    private int currentDayIndex = 0;

    public SparseArray<DayEntity> getWorkoutMap() {
        return workoutMap;
    }

    //动作Map
    private SparseArray<DayEntity> workoutMap = new SparseArray<>();

    public int getCurrentDayIndex() {
        return currentDayIndex;
    }

    public TestListEntity getTestListEntity() {
        return testListEntity;
    }

    public void setCurrentDayIndex(int currentDayIndex) {
        this.currentDayIndex = currentDayIndex;
    }

    /**
     * Clamps against the map size, then looks up by key. With three days stored, an index of 5
     * becomes 2 and an index of -1 becomes 0. With an empty map the index goes to -1, is then
     * reset to 0, and the lookup returns null; a key missing from the map also returns null.
     */
    public DayEntity getCurrentDayEntity() {
        if (currentDayIndex >= workoutMap.size()) {
            currentDayIndex = workoutMap.size() - 1;
        }
        if (currentDayIndex < 0) {
            currentDayIndex = 0;
        }
        return workoutMap.get(currentDayIndex);
    }


    /**
     * One day of the plan. Its parse methods are called once, right after construction, by the
     * Builder, and fill actionEntities, the totals and the display list; a rest day is only
     * flagged and keeps an empty action list.
     */
    public class DayEntity {


        public int days;

        public ArrayList<WorkoutBean.EquipmentsBean> equipments;
        public int totalIndex;
        public int firstYouYangIndex;
        public int firstLaShenIndex;
        public int[] groupIndex;
        public int[] perGroupIndex;
        public int[] actionNumIndex;
        private WeekListEntity listEntity;
        /**
         * True for a rest day; both parse methods return early for it, before any action is added.
         */
        public boolean isPlayDay;
        public String dayZipUrl;
        public long zipSize;
        /**
         * Midnight of the day's timestamp in the device's default time zone. parseDayJson sets it
         * only for days that are not rest days, while parseWeekPlanDayJson sets it for every day.
         */
        public long time;


        /**
         * Sum of the group field over every action added for this day.
         */
        public int totalgroup;
        /**
         * Filled only by parseDayJson: the sum of groups in the section at index 2, counted only
         * when the day has more than three sections.
         */
        public int totalYouYangCount;

        public long totalTime;

        public String uuid;
        /**
         * Actions in section order, then step order; a section's question is hung on the last
         * action added before it.
         */
        public ArrayList<ActionEntity> actionEntities = new ArrayList<>();
        //动作时间轴Map key:页数 v:时间戳
        private SparseLongArray postionTimeMap = new SparseLongArray();
        /**
         * Rest seconds per page; a page with no entry reads as 0.
         */
        private SparseIntArray relaxTimeMap = new SparseIntArray();
        //组名Map
        private final SparseArray<String> groupNameMap = new SparseArray<>();
        //动作图片Map
        private final SparseArray<String> actionImgUrlMap = new SparseArray<>();


        private SparseArray<QuestionEntity> questionSparseArray = new SparseArray<>();

        //一个动作的结果

        public SparseArray<ActionInfo> sportResultArray = new SparseArray<>();

        public void putActionInfo(int index, ActionInfo actionInfo) {
            sportResultArray.put(index, actionInfo);
        }

        public ActionInfo getActionInfo(int index) {
            return sportResultArray.get(index);
        }

        public SparseArray<ActionInfo> getActionInfoArray() {
            return sportResultArray;
        }


        public void putQuestion(int index, QuestionEntity questionEntity) {
            questionSparseArray.put(index, questionEntity);
        }

        public QuestionEntity getQuestion(int index) {
            return questionSparseArray.get(index);
        }

        public SparseArray<QuestionEntity> getQuestionArray() {
            return questionSparseArray;
        }

        public void putGroupName(int index, String groupName) {
            groupNameMap.put(index, groupName);
        }

        public String getGroupName(int index) {
            return groupNameMap.get(index, "");
        }

        public void putActionImageUrl(int index, String url) {
            actionImgUrlMap.put(index, url);
        }

        public String getActionImageUrl(int index) {
            return actionImgUrlMap.get(index, "");
        }

        /**
         * 增加时间轴
         *
         * @param pageIndex
         * @param windowTime
         */
        public void putWindowTime(int pageIndex, long windowTime) {
            postionTimeMap.put(pageIndex, windowTime);
        }

        /**
         * 获得指定页数的时间轴
         *
         * @param pageIndex
         * @return
         */
        public long getWindowTime(int pageIndex) {
            // A page with no stored time reads as 0.
            return postionTimeMap.get(pageIndex, 0L);
        }

        public void putRelaxTime(int pageIndex, int seconds) {
            relaxTimeMap.put(pageIndex, seconds);
        }

        public int getRelaxTime(int pageIndex) {
            return relaxTimeMap.get(pageIndex, 0);
        }

        public WeekListEntity getListEntity() {
            return listEntity;
        }

        /**
         * 训练，解析动作Json
         *
         * @param actionsJson
         */
        private void parseDayJson(Context context, WeekPlanEntity.WorkoutsBean actionsJson) {

            // A rest day keeps no zip URL, time, actions or list.
            if (actionsJson.isPlayDay()) {
                isPlayDay = true;
                return;
            }
            dayZipUrl = actionsJson.getWorkoutPacket().getUrl();
            zipSize = actionsJson.getWorkoutPacket().getSize();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date((actionsJson.getTime())));
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            time = calendar.getTimeInMillis();

            List<WeekPlanEntity.WorkoutsBean.SectionsBean> sectionsBeans = actionsJson.getSections();

            // A section's role comes from its position: index 2 marks aerobic steps and index 3
            // marks stretching steps.
            for (int sectionsIndex = 0, sections = sectionsBeans.size(); sectionsIndex < sections; sectionsIndex++) {
                WeekPlanEntity.WorkoutsBean.SectionsBean sectionsBean = sectionsBeans.get(sectionsIndex);
                boolean isYouYang = sectionsIndex == 2;//是否是有氧运动
                boolean isLaShen = sectionsIndex == 3;//是否是拉伸运动
                List<WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean> sectionsBeanList = sectionsBean.getSubSteps();
                final int count = sectionsBeanList.size();
                for (int i = 0; i < count; i++) {
                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean stepsBean = sectionsBeanList.get(i);

                    int groupCount = stepsBean.getGroups();
                    int g = stepsBean.getPergroup();
                    String type = stepsBean.getType();
                    int level = stepsBean.getLevel();
                    int gap = stepsBean.getGap();
                    String actionName = stepsBean.getName();

                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean.VideoBean videoBean = stepsBean.getVideo();

                    // A missing video, or an action count of 1 or less, both give 1, so the
                    // division below never divides by zero.
                    int movementCount = videoBean == null ? 1 : videoBean.getActionCount() > 1 ? videoBean.getActionCount() : 1;
                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean.AudioBean audioBean = stepsBean.getAudio();
                    String audioUrl = "";

                    long audioDuration = 0l;

                    if (audioBean != null) {
                        audioUrl = audioBean.getAudioUrl();
                        audioDuration = audioBean.getDuration();
                    }

                    String vedioUrl = videoBean == null ? "" : videoBean.getVideoUrl();
                    String imgUrl = videoBean == null ? "" : videoBean.getVideoImg();


                    long duration = videoBean == null ? 0L : videoBean.getDuration();
                    String coverImageUrl = videoBean == null ? "" : videoBean.getVideoImg();
                    ActionEntity entity = new ActionEntity();

                    if (COUNTDOWN.equals(type)) {
                        entity.actionUnit = ActionEntity.UNIT_COUNTDOWN;
                    } else if (TIMES.equals(type)) {
                        entity.actionUnit = ActionEntity.UNIT_TIMES;
                    }

                    entity.actionCount = movementCount;
                    entity.id = stepsBean.getId();
                    entity.actionType = stepsBean.getActionType();
                    entity.gap = gap;
                    entity.group = groupCount;
                    entity.level = level;

                    // For times, count is an integer division: a perGroup of 10 with 3 movements
                    // gives count 3 and allCount 10. A countdown step stores the figure as seconds
                    // instead.
                    switch (entity.actionUnit) {
                        case ActionEntity.UNIT_COUNTDOWN:
                            entity.seconds = g;
                            break;
                        case ActionEntity.UNIT_TIMES:
                            if (movementCount >= 2) {
                                entity.count = g / movementCount;
                            } else {
                                entity.count = g;
                            }
                            entity.allCount = g;
                            break;
                    }

                    entity.vedioUrl = vedioUrl;
                    entity.imgUrl = imgUrl;
                    entity.audioUrl = audioUrl;

                    // Both the audio and video file names come from their URLs and are resolved
                    // through getVideoFile; a missing audio bean leaves an empty URL.
                    String audioFilename = FilePath.urlToFilename(audioUrl);
                    String vedioFilename = FilePath.urlToFilename(vedioUrl);

                    entity.audioName = audioFilename;
                    entity.audioFile = FilePath.getVideoFile(context, audioFilename);
                    entity.videoFile = FilePath.getVideoFile(context, vedioFilename);

                    entity.videoUri = Uri.fromFile(entity.videoFile);
                    entity.name = actionName;
                    entity.videoTime = duration;
                    entity.audioTime = audioDuration;

                    actionEntities.add(entity);


                    totalgroup = totalgroup + entity.group;

                    // Only the first step of the section is flagged, so the player can spot where
                    // that section begins.
                    if (isYouYang && i == 0) {
                        entity.isFirstInYouYang = true;
                    }
                    if (isLaShen && i == 0) {
                        entity.isFirstInLaShen = true;
                    }
                }

                // A question attaches to the action added last, which is the last step of this
                // section, or of an earlier section if this one has no steps. At least one action
                // must already exist, or get(-1) throws.
                WeekPlanEntity.WorkoutsBean.SectionsBean.CampSideQuestionDTOBean campSideQuestionDTOBean = sectionsBean.getCampSideQuestionDTO();
                if (campSideQuestionDTOBean != null && !TextUtils.isEmpty(campSideQuestionDTOBean.getName())) {
                    ActionEntity actionEntity = actionEntities.get(actionEntities.size() - 1);
                    QuestionEntity questionEntity = new QuestionEntity();
                    questionEntity.max = campSideQuestionDTOBean.getMax();
                    questionEntity.min = campSideQuestionDTOBean.getMin();
                    questionEntity.defaultIndex = campSideQuestionDTOBean.getDefaultIndex();
                    questionEntity.id = campSideQuestionDTOBean.getId();
                    questionEntity.name = campSideQuestionDTOBean.getName();
                    questionEntity.description = campSideQuestionDTOBean.getDescription();
                    questionEntity.selectionId = sectionsBean.getId();
                    questionEntity.selectionName = sectionsBean.getName();
                    List<WeekPlanEntity.WorkoutsBean.SectionsBean.CampSideQuestionDTOBean.campSideAnswerDTOBean> camp = campSideQuestionDTOBean.getCampSideAnswerDTO();
                    // answerEntities and answerList get one entry each per answer, in the same
                    // order.
                    if (camp != null && camp.size() > 0) {
                        for (int j = 0; j < camp.size(); j++) {
                            WeekPlanEntity.WorkoutsBean.SectionsBean.CampSideQuestionDTOBean.campSideAnswerDTOBean campSideAnswerDTOBean = camp.get(j);
                            QuestionEntity.AnswerEntity answerEntity = new QuestionEntity.AnswerEntity();
                            answerEntity.name = campSideAnswerDTOBean.getName();
                            answerEntity.id = campSideAnswerDTOBean.getId();
                            questionEntity.answerEntities.add(answerEntity);
                            questionEntity.answerList.add(answerEntity.name);
                        }
                    }
                    actionEntity.questionEntity = questionEntity;
                }
            }


            // Counts the aerobic groups only when a section after index 2 exists; the section at
            // index 2 must hold the aerobic steps.
            if (sectionsBeans != null && sectionsBeans.size() > 3) {
                List<WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean> subStepsBeans = sectionsBeans.get(2).getSubSteps();//有氧
                final int count = subStepsBeans.size();
                for (int i = 0; i < count; i++) {
                    int groupCount = subStepsBeans.get(i).getGroups();
                    totalYouYangCount = totalYouYangCount + groupCount;
                }
            }

            // Any videoType other than 0 or 1 builds neither list.
            if (videoType == 1) {
                //解析测试的数据
                testListEntity = parseTestList(actionsJson);
            } else if (videoType == 0) {
                //解析列表
                listEntity = parseWeekList(actionsJson);
            }

        }

        /**
         * 训练，解析动作Json
         *
         * @param daysBean
         */
        private void parseWeekPlanDayJson(Context context, WeekPlanModel.DaysBean daysBean) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date((daysBean.getStartTime())));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            time = calendar.getTimeInMillis();
            // The time is set before this check, so a rest day still carries its date.
            if (daysBean.isRestDay()) {
                isPlayDay = true;
                return;
            }


            // For a day that is not a rest day, the workout is dereferenced right away, so it must
            // be present.
            WorkoutBean actionsJson = daysBean.getWorkout();

            equipments = actionsJson.getEquipments();
            List<WorkoutBean.SectionsBean> sectionsBeans = actionsJson.getSections();
            int size = sectionsBeans.size();
            for (int sectionsIndex = 0; sectionsIndex < size; sectionsIndex++) {
                WorkoutBean.SectionsBean sectionsBean = sectionsBeans.get(sectionsIndex);
                boolean isYouYang = sectionsIndex == 2;//是否是有氧运动
                boolean isLaShen = sectionsIndex == 3;//是否是拉伸运动
                List<WorkoutBean.SectionsBean.StepsBean> sectionsBeanList = sectionsBean.getSteps();
                final int count = sectionsBeanList.size();
                for (int i = 0; i < count; i++) {
                    WorkoutBean.SectionsBean.StepsBean stepsBean = sectionsBeanList.get(i);
                    int groupCount = stepsBean.getGroups();
                    int g = stepsBean.getPerGroup();
                    int actiontyepUnit = stepsBean.getActionUnit();
                    // Integer division drops the fraction: a gap of 2500 ms becomes 2 seconds.
                    int gapSeconds = stepsBean.getGap() / 1000;
                    String actionName = stepsBean.getName();
                    WorkoutBean.SectionsBean.StepsBean.VideoBean videoBean = stepsBean.getVideo();
                    int movementCount = 1;
                    long videoDuration = 0l;
                    String vedioUrl = "";
                    String imgUrl = "";
                    String actionCoverImage = "";
                    long videoFileSize = 0;
                    if (videoBean != null) {
                        movementCount = videoBean.getActionCount() > 1 ? videoBean.getActionCount() : 1;
                        vedioUrl = videoBean.getVideoUrl();
                        imgUrl = videoBean.getVideoImg();
                        videoDuration = videoBean.getDuration();
                        actionCoverImage = videoBean.getVideoImg();
                        videoFileSize = videoBean.getFileSize();
                    }

                    WorkoutBean.SectionsBean.StepsBean.AudioBean audioBean = stepsBean.getAudio();

                    String audioUrl = "";
                    long audioDuration = 0l;
                    if (audioBean != null) {
                        audioUrl = audioBean.getAudioUrl();
                        audioDuration = audioBean.getDuration();
                    }

                    ActionEntity entity = new ActionEntity();
                    // Code 1 means countdown and code 2 means times; any other code leaves 0,
                    // which is UNIT_TIMES.
                    if (actiontyepUnit == 1) {
                        entity.actionUnit = ActionEntity.UNIT_COUNTDOWN;
                    } else if (actiontyepUnit == 2) {
                        entity.actionUnit = ActionEntity.UNIT_TIMES;
                    }

                    entity.actionCount = movementCount;
                    entity.actionType = sectionsBean.getType();
                    entity.id = stepsBean.getId();
                    entity.gap = gapSeconds;
                    entity.group = groupCount;
                    switch (entity.actionUnit) {
                        case ActionEntity.UNIT_COUNTDOWN:
                            entity.seconds = g;
                            break;
                        case ActionEntity.UNIT_TIMES:
                            if (movementCount >= 2) {
                                // Rounds up rather than down: a perGroup of 10 with 3 movements
                                // gives count 4, where parseDayJson gives 3.
                                entity.count = (int) Math.ceil(Double.valueOf(g) / Double.valueOf(movementCount));

                            } else {
                                entity.count = g;
                            }
                            entity.allCount = g;
                            break;
                    }

                    entity.vedioUrl = vedioUrl;
                    entity.imgUrl = imgUrl;
                    entity.audioUrl = audioUrl;

                    String audioFilename = FilePath.urlToFilename(audioUrl);
                    String vedioFilename = FilePath.urlToFilename(vedioUrl);

                    entity.audioName = audioFilename;
                    entity.audioFile = FilePath.getVideoFile(context, audioFilename);
                    // A step without audio records a size of 0.
                    entity.audioFileSize = audioBean != null ? audioBean.getFileSize() : 0;
                    entity.videoFile = FilePath.getVideoFile(context, vedioFilename);
                    entity.videoFileSize = videoFileSize;
                    entity.videoUri = Uri.fromFile(entity.videoFile);
                    entity.name = actionName;
                    entity.videoTime = videoDuration;
                    entity.audioTime = audioDuration;

                    actionEntities.add(entity);

                    totalgroup = totalgroup + entity.group;
                    if (isYouYang && i == 0) {
                        entity.isFirstInYouYang = true;
                    }
                    if (isLaShen && i == 0) {
                        entity.isFirstInLaShen = true;
                    }
                }


            }


            // Uses the raw day number, so a day number of 0 stays 0 here, while the Builder stores
            // 1 in days.
            listEntity = parseWeek2List(daysBean.getDayNum(), actionsJson);


        }


        /**
         * 解析列表
         *
         * @param actionsJson
         */
        private WeekListEntity parseWeekList(WeekPlanEntity.WorkoutsBean actionsJson) {
            WeekListEntity listEntity = new WeekListEntity();

            listEntity.days = actionsJson.getDays();
            List<WeekPlanEntity.WorkoutsBean.SectionsBean> sectionsBeans = actionsJson.getSections();
            for (int sectionsIndex = 0; sectionsIndex < sectionsBeans.size(); sectionsIndex++) {
                WeekPlanEntity.WorkoutsBean.SectionsBean sectionsBean = sectionsBeans.get(sectionsIndex);

                WeekListEntity.WeekGroup group = new WeekListEntity.WeekGroup();
                listEntity.list.add(group);
                group.name = sectionsBean.getName();
                // Section duration is in milliseconds and is shown as whole minutes: 150000 ms
                // becomes "2".
                group.time = String.valueOf(sectionsBean.getDuration() / 1000 / 60);

                List<WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean> subStepsBeans = sectionsBean.getSubSteps();
                for (int i = 0; i < subStepsBeans.size(); i++) {
                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean subStepsBean = subStepsBeans.get(i);
                    WeekListEntity.WeekGroup.WeekAction action = new WeekListEntity.WeekGroup.WeekAction();
                    action.actionName = subStepsBean.getName();
                    action.pergroup = subStepsBean.getPergroup();
                    action.groups = subStepsBean.getGroups();
                    String type = subStepsBean.getType();
                    // The same string match as in parseDayJson; an unmatched type leaves the
                    // default unit.
                    if (COUNTDOWN.equals(type)) {
                        action.unit = ActionEntity.UNIT_COUNTDOWN;
                    } else if (TIMES.equals(type)) {
                        action.unit = ActionEntity.UNIT_TIMES;
                    }

                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean.VideoBean videoBean = subStepsBean.getVideo();
                    // A step may lack a video bean, as in parseWeek2List.
                    if (videoBean != null) {
                        action.imgUrl = videoBean.getVideoImg();
                        action.videoUrl = videoBean.getVideoUrl();
                    }
                    group.list.add(action);
                }
            }
            return listEntity;
        }

        /**
         * 解析列表
         *
         * @param actionsJson
         */
        private WeekListEntity parseWeek2List(int days, WorkoutBean actionsJson) {
            WeekListEntity listEntity = new WeekListEntity();

            listEntity.days = days;
            List<WorkoutBean.SectionsBean> sectionsBeans = actionsJson.getSections();
            for (int sectionsIndex = 0; sectionsIndex < sectionsBeans.size(); sectionsIndex++) {
                WorkoutBean.SectionsBean sectionsBean = sectionsBeans.get(sectionsIndex);

                WeekListEntity.WeekGroup group = new WeekListEntity.WeekGroup();
                listEntity.list.add(group);
                group.name = sectionsBean.getName();
                group.time = String.valueOf(sectionsBean.getDuration() / 1000 / 60);

                List<WorkoutBean.SectionsBean.StepsBean> subStepsBeans = sectionsBean.getSteps();
                for (int i = 0; i < subStepsBeans.size(); i++) {
                    WorkoutBean.SectionsBean.StepsBean subStepsBean = subStepsBeans.get(i);
                    WeekListEntity.WeekGroup.WeekAction action = new WeekListEntity.WeekGroup.WeekAction();
                    action.actionName = subStepsBean.getName();
                    action.pergroup = subStepsBean.getPerGroup();
                    action.groups = subStepsBean.getGroups();
                    action.mActionDetailBean = subStepsBean.getActionDetail();


                    int actionUnit = subStepsBean.getActionUnit();
                    if (actionUnit == 1) {
                        action.unit = ActionEntity.UNIT_COUNTDOWN;
                    } else if (actionUnit == 2) {
                        action.unit = ActionEntity.UNIT_TIMES;
                    }

                    WorkoutBean.SectionsBean.StepsBean.VideoBean videoBean = subStepsBean.getVideo();
                    if (videoBean != null) {
                        action.imgUrl = videoBean.getVideoImg();
                        action.videoUrl = videoBean.getVideoUrl();
                    }

                    group.list.add(action);
                }
            }
            return listEntity;
        }

        /**
         * 解析测试列表
         *
         * @param actionsJson
         */
        private TestListEntity parseTestList(WeekPlanEntity.WorkoutsBean actionsJson) {
            TestListEntity listEntity = new TestListEntity();

            List<WeekPlanEntity.WorkoutsBean.SectionsBean> sectionsBeans = actionsJson.getSections();
            for (int sectionsIndex = 0; sectionsIndex < sectionsBeans.size(); sectionsIndex++) {
                WeekPlanEntity.WorkoutsBean.SectionsBean sectionsBean = sectionsBeans.get(sectionsIndex);

                List<WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean> subStepsBeans = sectionsBean.getSubSteps();
                for (int i = 0; i < subStepsBeans.size(); i++) {
                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean subStepsBean = subStepsBeans.get(i);
                    TestListEntity.TestAction action = new TestListEntity.TestAction();
                    action.actionName = subStepsBean.getName();
                    // Step duration is in milliseconds and is shown as whole seconds: 45500 ms
                    // becomes "45".
                    action.actionTime = String.valueOf(subStepsBean.getDuration() / 1000);
                    action.description = subStepsBean.getDescription();
                    action.remark = subStepsBean.getRemark();
                    action.points = subStepsBean.getPoints();
                    WeekPlanEntity.WorkoutsBean.SectionsBean.SubStepsBean.VideoBean videoBean = subStepsBean.getVideo();
                    if (videoBean != null) {
                        action.imgUrl = videoBean.getVideoImg();
                        action.videoUrl = videoBean.getVideoUrl();
                    }

                    listEntity.testActions.add(action);

                }
            }
            return listEntity;
        }


    }

    /**
     * Instances come only from the Builder, which fills the fields directly.
     */
    private PlayListEntity() {
    }

    public static class Builder {

        private final PlayListEntity entity;

        /**
         * The video type has to be set here, because the adapter methods read it while they parse
         * days.
         */
        public Builder(int videoType) {
            this.entity = new PlayListEntity();
            this.entity.videoType = videoType;
        }

        /**
         * Copies the plan's header fields and the version, then parses each day and stores it
         * under its day number minus one.
         */
        public Builder adapterWeekEntity(Context context, WeekPlanModel weekPlanEntity) {
            entity.endCampDay = weekPlanEntity.getEndCampDay();
            List<WeekPlanModel.DaysBean> workoutBeans = weekPlanEntity.getDays();

            entity.name = weekPlanEntity.getName();
            entity.title = weekPlanEntity.getTitle();
            entity.description = weekPlanEntity.getDesc();
            entity.detail = weekPlanEntity.getDetail();
            entity.setcardUrl = weekPlanEntity.getSetcardUrl();
            entity.startDay = weekPlanEntity.getStartDay();
            entity.endDay = weekPlanEntity.getEndDay();
            entity.picture = weekPlanEntity.getPicture();
            entity.version = weekPlanEntity.getVersion();

            for (int i = 0; i < workoutBeans.size(); i++) {

                WorkoutBean workoutsBean = workoutBeans.get(i).getWorkout();

                DayEntity dayEntity = entity.new DayEntity();
                dayEntity.parseWeekPlanDayJson(context, workoutBeans.get(i));

                int days = workoutBeans.get(i).getDayNum();
                // A day number of 0 is stored as day 1, so it lands on key 0.
                if (days == 0) {
                    days = 1;
                }


                dayEntity.days = days;
                // The day must be parsed first; a null workout only gets this far for rest days,
                // since parsing dereferences the workout for any other day.
                if (workoutsBean == null) {
                    dayEntity.uuid = "";
                } else {
                    dayEntity.uuid = workoutsBean.getUuid();
                }

                entity.workoutMap.put(days - 1, dayEntity);
            }


            return this;
        }


        /**
         * Same flow as adapterWeekEntity for the WeekPlanEntity format, except that no version or
         * uuid is set.
         */
        public Builder adapterTestWeekEntity(Context context, WeekPlanEntity weekPlanEntity) {
            entity.endCampDay = weekPlanEntity.getEndCampDay();
            List<WeekPlanEntity.WorkoutsBean> workoutBeans = weekPlanEntity.getWorkouts();

            entity.name = weekPlanEntity.getName();
            entity.title = weekPlanEntity.getTitle();
            entity.description = weekPlanEntity.getDescription();
            entity.detail = weekPlanEntity.getDetail();
            entity.setcardUrl = weekPlanEntity.getSetcardUrl();
            entity.startDay = weekPlanEntity.getStartDay();
            entity.endDay = weekPlanEntity.getEndDay();
            entity.picture = weekPlanEntity.getPicture();
            for (int i = 0; i < workoutBeans.size(); i++) {

                WeekPlanEntity.WorkoutsBean workoutsBean = workoutBeans.get(i);
                DayEntity dayEntity = entity.new DayEntity();
                dayEntity.parseDayJson(context, workoutsBean);

                int days = workoutsBean.getDays();
                if (days == 0) {
                    days = 1;
                }


                dayEntity.days = days;

                entity.workoutMap.put(days - 1, dayEntity);
            }


            return this;
        }

        /**
         * Returns the same instance the Builder fills, so any later adapter call still changes it.
         */
        public PlayListEntity build() {
            return entity;
        }
    }

    public String toJson() {


        return "";
    }
}
