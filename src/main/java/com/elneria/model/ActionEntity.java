/*
 * Holds one exercise step as the player uses it: remote media URLs and their local files,
 * durations and sizes, how the step is counted, its rest gap, flags that mark the start of a
 * section, and an optional question.
 */
package com.elneria.model;

import android.net.Uri;

import java.io.File;

/**
 * 一个动作信息
 */
public class ActionEntity {

    /**
     * The unit codes stored in actionUnit; an int field defaults to 0, so a step whose unit is
     * never set counts by times.
     */
    public static final int UNIT_TIMES = 0;//按次
    public static final int UNIT_COUNTDOWN = 1;//按秒
    public static final int UNIT_MIN = 2;//按分钟

    public int id;

    public long videoTime;
    public String audioName;
    public String vedioUrl;//视频路径
    public String audioUrl;//音频路径
    public String imgUrl;//动作图片路径
    public String name;//动作名称

    public File audioFile;
    public Uri videoUri;
    public File videoFile;//视频
    public long audioTime;//音频时长

    public int gap;//间歇（秒）
    public int actionUnit;//动作单位（按次/秒/分钟）
    public int actionCount;//动作换算次数
    public int count;//动作次数
    /**
     * For a times step, this holds the full per-group figure, while count holds that figure split
     * across actionCount movements.
     */
    public int allCount;//动作次数
    public int seconds;//动作持续时间（秒）
    public int level;//动作强度
    public int group;//组数
    public int actionType;

    public boolean isFirstInYouYang;
    public boolean isFirstInLaShen;

    public SoundEntity relaxSoundEntity;

    public QuestionEntity questionEntity;
    public long videoFileSize;
    public long audioFileSize;
    public String description;
    public String points;
    public String purpose;
    public String remark;
}
