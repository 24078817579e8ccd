/*
 * Reads media durations through one shared, lazily created MediaMetadataRetriever, and lays out
 * each workout day of a PlayListEntity as a flat sequence of clip positions. Both getPlayTime
 * overloads point the retriever at a new source, then parse its duration in milliseconds,
 * returning -1 on any exception. release frees the retriever and nulls it so the next call builds
 * a fresh one. calculateMateData runs calculateDay on each non-null day not flagged isPlayDay,
 * filling index arrays and position-keyed tables of start times, rests, names, action info and
 * questions.
 */
package com.elneria.video.player.metadata;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.video.data.sportresult.ActionInfo;

import java.util.ArrayList;

public class MetadataMaker {
    /**
     * Shared by both getPlayTime overloads; each call replaces its data source, so it only ever
     * describes the last file asked about.
     */
    private static MediaMetadataRetriever mmr;
    /**
     * 获取asset中的文件播放总时长
     * @param afd
     * @return
     */
    public static long getPlayTime(AssetFileDescriptor afd){
        try{
            isNotNull();
            // The offset and length restrict reading to the asset's own byte range inside the
            // shared descriptor.
            mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            return getDuration();
        }catch(Exception e){
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
        }
        // -1 signals that no duration could be read.
        return -1;
    }

    /**
     * 获取uri对应音频播放的总时长
     * @return
     */
    public static long getPlayTime(Context context, Uri uri) {
        try {

            isNotNull();
            mmr.setDataSource(context, uri);
            return getDuration();

        } catch(Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
        }

        return -1;
    }

    private static void isNotNull() {
        if (mmr == null) {
            mmr = new MediaMetadataRetriever();
        }
    }

    private static long getDuration() {
        // The duration key is a millisecond string; if it is absent the null makes parseLong
        // throw, which the callers turn into -1.
        return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (mmr == null) {
            return;
        }

        try {
            mmr.release();
        } catch (java.io.IOException ignored) { // declared from API 33 on
        }
        // Nulling the field makes isNotNull create a new retriever on the next getPlayTime.
        mmr = null;
    }

    /**
     * 解析获取需要的各个时间节点
     * @param player
     */
    public static void calculateMateData(PlayListEntity player) {
        if (player.getWorkoutMap().size() == 0)
            return;


        SparseArray<PlayListEntity.DayEntity> maps = player.getWorkoutMap();
        for (int i = 0; i < maps.size(); i ++) {
            PlayListEntity.DayEntity day = maps.valueAt(i);
            // Null days and days flagged isPlayDay are skipped and keep whatever tables they
            // already had.
            if (day == null || day.isPlayDay)
                continue;


            calculateDay(day);
        }
    }

    private static void calculateDay(PlayListEntity.DayEntity day) {
        ArrayList<ActionEntity> actionEntities = day.actionEntities;
        day.totalTime = 0;
        int size = actionEntities.size();
        // groupIndex has one start per action, actionNumIndex one extra slot for the end boundary,
        // and perGroupIndex needs totalgroup of at least the sum of all groups, since one slot is
        // written per group plus a final boundary.
        day.groupIndex = new int[size];
        day.actionNumIndex = new int[size + 1];
        day.perGroupIndex = new int[day.totalgroup + 1];
        int x = 0;
        long currentTime = 0;
        int offset = 0;
        int groupOffset = 0;
        int perGroupPos = 0;
        for (int i = 0; i < size; i++) {
            ActionEntity entity = actionEntities.get(i);
            String audio = entity.audioName;
            //按时间计的动作，由秒数和视频时长换算次数
            if(entity.actionUnit==1){
                // Timed actions derive a repeat count, e.g. 30 seconds with a 4000 ms clip gives
                // ceil(7.5) = 8.
                entity.count=(int)Math.ceil(entity.seconds*1000.0F/entity.videoTime);
            }
            // x is how many clip positions this action takes, e.g. count 3 and group 2 gives 6.
            x = entity.count * entity.group;
            day.totalTime += entity.videoTime * x;
            Log.i("MetaDataMaker", "days ="+day.days);
            Log.i("MetaDataMaker", "totalTime ="+day.totalTime);
            // Each position stores its start time relative to the day: with 2000 ms clips starting
            // at 0, positions 0 to 5 get 0, 2000 … 10000, leaving currentTime at 12000.
            for (int j = 0; j < x; j++) {
                //存入当前视频开始的相对时间
                day.putWindowTime(offset++, currentTime);
                currentTime += entity.videoTime;
            }
            Log.i("MetaDataMaker", "currentTime ="+currentTime);
            //间隔大于零时  添加休息时间位置
            if (entity.gap > 0  ) {
                // A rest is keyed at the position after each group's last clip: count 3, group 2,
                // offset 0 gives positions 3 and 6.
                for (int j = 1; j <= entity.group; j++) {
                    day.putRelaxTime(entity.count * j + groupOffset, entity.gap);
                }

            }
            day.putGroupName(groupOffset, entity.name);
            day.putActionImageUrl(groupOffset, entity.imgUrl);
            ActionInfo info = new ActionInfo();
            info.actionId = entity.id;
            info.sportType = entity.actionType;
            // Count-based actions (unit 0) report allCount, timed ones their seconds.
            info.groupTime = entity.actionUnit== 0 ? entity.allCount: entity.seconds;
            info.actionName = entity.name;
            info.unit = entity.actionUnit;
            info.actionCount = entity.actionCount;
            for (int j = 0; j < entity.group; j++) {
                // Group starts land at 0 and 3 in the example above; the action info is keyed at
                // each group's end position, 3 and 6.
                day.perGroupIndex[perGroupPos++] = entity.count * j + groupOffset;
                day.putActionInfo(entity.count * (j + 1) + groupOffset ,info);
            }
            //表示当前动作从哪个位置开始
            day.groupIndex[i] = groupOffset;
            day.actionNumIndex[i] = groupOffset;

            if (entity.isFirstInYouYang) {
                day.firstYouYangIndex = groupOffset;
            }

            if (entity.isFirstInLaShen) {
                day.firstLaShenIndex = groupOffset;
            }

            groupOffset += x;
            if (entity.questionEntity != null) {
                // The question is keyed at the first position after this action, where the next
                // action begins.
                day.putQuestion(groupOffset, entity.questionEntity);
            }

            day.actionNumIndex[i + 1] = groupOffset;
            //每组开始的位置
            day.perGroupIndex[perGroupPos] = groupOffset;
            day.totalIndex = groupOffset;
        }
    }

}
