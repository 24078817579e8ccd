/*
 * Builds timed voice-prompt schedules for a workout. Each SoundEntity holds VoiceEntity clips with
 * start offsets. makeSound, makeActionSound and makeTestSound place preview announcements,
 * per-repetition counting or countdown sounds, and rest prompts into three SparseArrays under a
 * shared slot key. Preview offsets come from clip durations cached in hashMap, which
 * addCommonTime, addListTime and addActionTime fill, so those should run before previews are
 * built; unknown clips fall back to a fixed guess. Counting and countdown timings are computed
 * from counts, seconds and video time instead.
 */
package com.elneria.player.sound;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.SoundEntity;
import com.elneria.model.SoundEntity.VoiceEntity;
import com.elneria.video.player.metadata.MetadataMaker;
import com.elneria.video.util.Constants;
import com.elneria.video.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundMaker implements ISoundMaker {
    /**
     * Number clips 1 to LOAD_NUM are preloaded by addCommonTime; higher numbers have no cached
     * duration and take the default in makePreSound.
     */
    public static final int LOAD_NUM = 60;
    /**
     * Maps a clip asset name to its play duration and is read only by makePreSound to space clips;
     * a repeated put for a name replaces the earlier duration.
     */
    private final HashMap<String, Long> hashMap = new HashMap<>();

    /**
     * Passes num 1, so a group-number placeholder resolves to the first-group clip.
     */
    public SoundEntity makePreSound(ActionEntity entity, int groupIndex, PlayListEntity.DayEntity dayEntity, String[] voiceContent) {
        return makePreSound(entity, groupIndex, dayEntity, voiceContent, 1);
    }

    /**
     * Walks voiceContent in order, turning each placeholder into a clip for this action and
     * passing other strings through as asset names. Each kept clip starts where the previous one
     * ends plus a 500 gap: clips cached at 1200 and 800 start at 0 and 1700, and the trailing
     * command entry lands at 3000.
     */
    public SoundEntity makePreSound(ActionEntity entity, int groupIndex, PlayListEntity.DayEntity dayEntity, String[] voiceContent, int num) {
        SoundEntity soundEntity = new SoundEntity();
        List<VoiceEntity> list = soundEntity.voiceEntities;
        long index = 0;
        // With no day entity this is {0}, so key 0 counts as both the first and the last group and
        // any other key as a middle one.
        int[] groupIndexs = new int[1];
        if (null != dayEntity) {
            groupIndexs = dayEntity.groupIndex;
        }
        VoiceEntity voiceEntity;
        for (int i = 0; i < voiceContent.length; i++) {
            String sound = voiceContent[i];
            // Strings that match no case keep -1 and fall to the default branch as literal asset
            // names.
            int flag = -1;
            switch (sound) {
                case "placeholder_order":
                    flag = 0;
                    break;
                case "placeholder_actionname":
                    flag = 1;
                    break;
                case "placeholder_count":
                    flag = 2;
                    break;
                case "placeholder_unit":
                    flag = 3;
                    break;
                case "placeholder_group_count":
                    flag = 4;
                    break;
                case "placeholder_group_num":
                    flag = 5;
                    break;
            }
            // Default group-number clip, kept when num is outside 1 to 5.
            String n_group = "mp3/g_13_next_motion.mp3";
            switch (flag) {
                case 0:
                    // The first-group test runs before the last-group test, so a key equal to both
                    // ends gets the first-group clip.
                    if (groupIndex == groupIndexs[0]) {
                        //第一组，需要说
                        voiceEntity = new VoiceEntity("mp3/g_2_first_motion.mp3", index);
                    } else if (groupIndex == groupIndexs[groupIndexs.length - 1]) {
                        //最后一组，需要说
                        voiceEntity = new VoiceEntity("mp3/last_action.mp3", index);
                    } else {
                        //中间组
                        voiceEntity = new VoiceEntity("mp3/g_13_next_motion.mp3", index);
                    }
                    break;
                case 1:
                    // Marker 1 is also used for the action-name entry built in makeTestSound.
                    voiceEntity = new VoiceEntity(entity.audioName, index, 1);
                    break;
                case 2:
                    String numName = null;
                    // Counted actions announce allCount when several moves are chained into one
                    // repetition, otherwise count; timed actions announce seconds; any other unit
                    // yields no number, and the token is dropped.
                    if (entity.actionUnit == 0) {
                        if (entity.actionCount > 1) {
                            numName = Utils.getNumberName(entity.allCount);
                        } else {
                            numName = Utils.getNumberName(entity.count);
                        }
                    } else if (entity.actionUnit == 1) {
                        numName = Utils.getNumberName(entity.seconds);
                    }
                    Log.d("SoundMaker", "entity.count " + entity.count);
                    Log.d("SoundMaker", "entity.actionCount " + entity.actionCount);
                    Log.d("SoundMaker", "entity.seconds " + entity.seconds);
                    Log.d("SoundMaker", "numName " + numName);
                    Log.d("SoundMaker", "time " + index);
                    // A null or empty number name drops the token without advancing the offset.
                    if (!TextUtils.isEmpty(numName)) {
                        voiceEntity = new VoiceEntity(numName, index);
                    } else {
                        voiceEntity = null;
                    }
                    break;

                case 3:
                    if (entity.actionUnit == 0) {
                        voiceEntity = new VoiceEntity("mp3/g_6_time.mp3", index);
                    } else if (entity.actionUnit == 1) {
                        voiceEntity = new VoiceEntity("mp3/Rseconds.mp3", index);
                    } else {
                        voiceEntity = null;
                    }
                    // The unit clip is tagged category 2 only on key 0.
                    if (groupIndex == 0 && null != voiceEntity) {
                        voiceEntity.category = 2;
                    }
                    break;
                case 4:
                    String groupName = Utils.getNumberName(entity.group);
                    if (!TextUtils.isEmpty(groupName)) {
                        voiceEntity = new VoiceEntity(groupName, index);
                    } else {
                        voiceEntity = null;
                    }
                    break;
                case 5:
                    // num is the 1-based group number from the callers; values 1 to 5 each pick a
                    // dedicated clip, which is tagged category 3.
                    if (num == 1) {
                        n_group = "mp3/g_1_group.mp3";
                    } else if (num == 2) {
                        n_group = "mp3/g_2_group.mp3";
                    } else if (num == 3) {
                        n_group = "mp3/g_3_group.mp3";
                    } else if (num == 4) {
                        n_group = "mp3/g_4_group.mp3";
                    } else if (num == 5) {
                        n_group = "mp3/g_5_group.mp3";
                    }
                    voiceEntity = new VoiceEntity(n_group, index);
                    voiceEntity.category = 3;

                    break;
                default:
                    voiceEntity = new VoiceEntity(voiceContent[i], index);
                    break;
            }
            // Dropped tokens add no time, so later clips move earlier.
            if (null == voiceEntity) {
                continue;
            }
            list.add(voiceEntity);
            // A name never registered through the add*Time methods, or one whose load failed, is
            // treated as 500, which gives a fixed spacing of 1000.
            Long vTime = hashMap.get(voiceEntity.name);
            if (null == vTime) {
                Log.i("test", "没有加载音频：" + voiceEntity.name);
                vTime = 500l;
            }
            index += vTime + 500L;
        }

        //为了控制动作执行次序，添加cmdVoiceEntity
        list.add(new VoiceEntity(groupIndex + "", index, 2));
        return soundEntity;
    }

    /**
     * @param groupIndex 计数 1,2,3...
     * @return 建立对应的SoundEntity
     */
    public SoundEntity makeNumSound(int groupIndex) {
        // A single number clip at offset 0; countSeconds carries the number itself.
        SoundEntity soundEntity = new SoundEntity();
        SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity(Utils.getNumberName(groupIndex), 0);
        voiceEntity.category = 1;
        voiceEntity.countSeconds = groupIndex;
        soundEntity.voiceEntities.add(voiceEntity);
        return soundEntity;
    }

    /**
     * Plays up to count consecutive numbers from start, never past end, spaced evenly over
     * videoTime by integer division. With start 4, end 9, count 3 and videoTime 3000 it plays 4,
     * 5, 6 at 0, 1000, 2000; with start 7 and end 8 it stops after 8. A count of 0 yields an empty
     * entity.
     */
    public SoundEntity makeNumSound(int start, int end, int count, long videoTime) {
        SoundEntity soundEntity = new SoundEntity();
        for (int i = 0; i < count; i++) {
            int number = start + i;
            if (number > end) break;
            SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity(Utils.getNumberName(number), (videoTime / count) * i);
            voiceEntity.category = 1;
            voiceEntity.countSeconds = number;
            soundEntity.voiceEntities.add(voiceEntity);
        }
        return soundEntity;
    }

    /**
     * Offsets step by 1000 per second. From 8 seconds up, the timer clip ticks each second,
     * keep-five plays at seconds-6, one more tick at seconds-5, then 5 down to 1 at seconds-4
     * through seconds. For 10: ticks at 1000 to 3000, keep-five at 4000, a tick at 5000, and
     * numbers 5 to 1 at 6000 to 10000.
     */
    public SoundEntity makeCountdownSound(int seconds) {
        if (seconds >= 8) {
            SoundEntity soundEntity = new SoundEntity();
            int j = 1;
            // Runs seconds-7 times and leaves j at seconds-6, so keep-five follows the last tick
            // by one second; countSeconds then runs 1 to seconds.
            for (int i = 1; i < (seconds - 5) - 1; i++) {
                SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity("mp3/timer.mp3", i * 1000);
                voiceEntity.category = 1;
                voiceEntity.countSeconds = j++;
                soundEntity.voiceEntities.add(voiceEntity);
            }
            Log.e("--------------->", "seconds =" + seconds);
            Log.e("--------------->", "n =" + (j));
            //“请坚持5秒钟”，再一声计时，最后5秒倒数
            SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity("mp3/keep_five.mp3", j * 1000);
            voiceEntity.category = 1;
            voiceEntity.countSeconds = j++;
            soundEntity.voiceEntities.add(voiceEntity);
            voiceEntity = new SoundEntity.VoiceEntity("mp3/timer.mp3", j * 1000);
            voiceEntity.category = 1;
            voiceEntity.countSeconds = j++;
            soundEntity.voiceEntities.add(voiceEntity);
            // i from seconds-4 to seconds maps to the numbers 5 down to 1.
            for (int i = (seconds - 5) + 1; i <= seconds; i++) {
                voiceEntity = new SoundEntity.VoiceEntity(Utils.getNumberName((seconds - i) + 1), (i) * 1000);
                voiceEntity.category = 1;
                voiceEntity.countSeconds = j++;
                soundEntity.voiceEntities.add(voiceEntity);
            }
            return soundEntity;
        } else {
            // Under 8 seconds it only counts down: for 3, the numbers 3, 2, 1 play at 0, 1000,
            // 2000, with countSeconds starting at 0. Zero or negative seconds give an empty
            // entity.
            SoundEntity soundEntity = new SoundEntity();
            int j = 0;
            for (int i = 0; i <= seconds; i++) {
                if (i == seconds) {
                    break;
                }
                SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity(Utils.getNumberName(seconds - i), i * 1000);
                voiceEntity.category = 1;
                voiceEntity.countSeconds = j++;
                soundEntity.voiceEntities.add(voiceEntity);
            }
            return soundEntity;
        }

    }


    /**
     * Ignores the cached durations and spaces the clips a fixed 500 apart by position, whatever
     * their length.
     */
    public static SoundEntity makeSound(String[] voiceContent) {
        SoundEntity soundEntity = new SoundEntity();
        List<VoiceEntity> list = soundEntity.voiceEntities;
        for (int i = 0; i < voiceContent.length; i++) {
            VoiceEntity voiceEntity = new VoiceEntity(voiceContent[i], i * 500L);
            list.add(voiceEntity);
        }
        return soundEntity;
    }

    /**
     * Delegates to MetadataMaker only; the duration cache stays filled.
     */
    public void release() {
        MetadataMaker.release();
    }

    /**
     * Fills only counting and rest entries, and only for the current day's actions whose group is
     * 1. A counted action with count 1 gets its action-name clip at the current key, and the key
     * then advances; the rest entry goes at the resulting key.
     */
    @Override
    public void makeTestSound(PlayListEntity listEntity, SparseArray<SoundEntity> sparseArray0, SparseArray<SoundEntity> sparseArray1, SparseArray<SoundEntity> sparseArray2) {
        PlayListEntity.DayEntity currentDayEntity = listEntity.getCurrentDayEntity();
        ArrayList<ActionEntity> actionEntities = currentDayEntity.actionEntities;
        int size = actionEntities.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            ActionEntity entity = actionEntities.get(i);
            if (1 == entity.group) {
                //数字队列
                if (0 == entity.actionUnit && 1 == entity.count) {
                    SoundEntity soundEntity = new SoundEntity();
                    soundEntity.voiceEntities.add(new VoiceEntity(entity.audioName, 0, 1));
                    sparseArray1.put(index, soundEntity);
                    index++;
                }

                //休息队列
                makeRelaxSound(entity, index, sparseArray2);
            }
        }
    }

    /**
     * Main schedule for the current day, with index as one slot key shared by all three arrays. A
     * preview goes at the action's first slot and each counted repetition takes its own slot. A
     * timed action puts one countdown at its first slot but advances the key by count. The rest
     * prompt sits at the key after the last slot. An action counted 3 times from key 0 gives
     * preview 0, numbers 0 to 2 and rest 3, and the next preview also uses key 3. Actions with
     * group below 1 are skipped.
     */
    @Override
    public void makeSound(PlayListEntity listEntity, SparseArray<SoundEntity> sparseArray0, SparseArray<SoundEntity> sparseArray1, SparseArray<SoundEntity> sparseArray2) {
        PlayListEntity.DayEntity currentDayEntity = listEntity.getCurrentDayEntity();
        ArrayList<ActionEntity> actionEntities = currentDayEntity.actionEntities;
        int size = actionEntities.size();

        int index = 0;
        for (int i = 0; i < size; i++) {
            ActionEntity entity = actionEntities.get(i);
            if (1 == entity.group) {
                SoundEntity soundEntity;
                //预览队列
                soundEntity = makePreSound(entity, index, currentDayEntity, Constants.SOUND_PRE_MOTION);
                sparseArray0.put(index, soundEntity);
                //数字队列
                if (0 == entity.actionUnit) {
                    //数数
                    if (entity.actionCount > 1) {
                        //多个动作组合并串
                        for (int j = 1; j <= entity.count; j++) {
                            // Repetition j counts its own slice of chained moves: actionCount 3
                            // with allCount 6 gives 1 to 3, then 4 to 6, each spread over
                            // videoTime.
                            soundEntity = makeNumSound((j - 1) * entity.actionCount + 1, entity.allCount, entity.actionCount, entity.videoTime);
                            sparseArray1.put(index, soundEntity);
                            index++;
                        }
                    } else {
                        for (int j = 1; j <= entity.count; j++) {
                            soundEntity = makeNumSound(j);
                            sparseArray1.put(index, soundEntity);
                            index++;
                        }
                    }
                } else if (1 == entity.actionUnit) {
                    //计时
                    soundEntity = makeCountdownSound(entity.seconds);
                    sparseArray1.put(index, soundEntity);
                    // One countdown covers all repetitions, but the key still advances by count,
                    // the same spacing a counted action gets.
                    index += entity.count;
                }

                //休息队列
                makeRelaxSound(entity, index, sparseArray2);
            } else if (entity.group > 1) {
                //多个动作组需要把动作组循环pre集合num集合rest集合
                for (int i1 = 0; i1 < entity.group; i1++) {
                    SoundEntity soundEntity;
                    if (i1 == 0) {
                        soundEntity = makePreSound(entity, index, currentDayEntity, Constants.SOUND_GROUPS_FISRT_MOTION);
                    } else {
                        soundEntity = makePreSound(entity, index, currentDayEntity, Constants.SOUND_GROUPS_OTHER_MOTION, i1 + 1);
                    }

                    sparseArray0.put(index, soundEntity);
                    //数字队列
                    if (0 == entity.actionUnit) {
                        //数数
                        if (entity.actionCount > 1) {
                            //多个动作组合并串
                            for (int j = 1; j <= entity.count; j++) {
                                soundEntity = makeNumSound((j - 1) * entity.actionCount + 1, entity.allCount, entity.actionCount, entity.videoTime);
                                sparseArray1.put(index, soundEntity);
                                index++;
                            }
                        } else {
                            for (int j = 1; j <= entity.count; j++) {
                                soundEntity = makeNumSound(j);
                                sparseArray1.put(index, soundEntity);
                                index++;
                            }
                        }
                    } else if (1 == entity.actionUnit) {
                        //计时
                        soundEntity = makeCountdownSound(entity.seconds);
                        sparseArray1.put(index, soundEntity);
                        index += entity.count;
                    }

                    //休息队列
                    makeRelaxSound(entity, index, sparseArray2);
                }
            }
        }
    }

    /**
     * Schedules one action on its own, with keys from 0 and no rest prompt. Without a day entity,
     * only key 0 gets the first-group wording. Timed actions count down count*videoTime/1000
     * seconds, truncated: count 3 with videoTime 2500 gives 7, which takes the short countdown
     * branch.
     */
    @Override
    public void makeActionSound(ActionEntity entity, SparseArray<SoundEntity> sparseArray0, SparseArray<SoundEntity> sparseArray1) {
        SoundEntity soundEntity;
        if (1 == entity.group) {
            //预览队列
            soundEntity = makePreSound(entity, 0, null, Constants.SOUND_PRE_MOTION_ACTION);
            sparseArray0.put(0, soundEntity);
            //数字队列
            if (0 == entity.actionUnit) {
                //数数
                if (entity.actionCount > 1) {
                    //多个动作组合并串
                    for (int j = 1; j <= entity.count; j++) {
                        soundEntity = makeNumSound((j - 1) * entity.actionCount + 1, entity.allCount, entity.actionCount, entity.videoTime);
                        // Keys are j-1, so the repetition slots run 0 to count-1, apart from the
                        // preview key.
                        sparseArray1.put(j - 1, soundEntity);
                    }
                } else {
                    for (int j = 1; j <= entity.count; j++) {
                        soundEntity = makeNumSound(j);
                        sparseArray1.put(j - 1, soundEntity);
                    }
                }
            } else if (1 == entity.actionUnit) {
                //计时
                soundEntity = makeCountdownSound((int) (entity.count * entity.videoTime / 1000));
                sparseArray1.put(0, soundEntity);
            }

        } else if (entity.group > 1) {
            // The key is shared across groups as in makeSound, but counting here ignores
            // actionCount and gives one number per repetition.
            int index = 0;
            for (int i = 0; i < entity.group; i++) {
                if (i == 0) {
                    soundEntity = makePreSound(entity, index, null, Constants.SOUND_GROUPS_FIRST_MOTION_ACTION);
                } else {
                    soundEntity = makePreSound(entity, index, null, Constants.SOUND_GROUPS_OTHER_MOTION, i + 1);
                }
                sparseArray0.put(index, soundEntity);

                //数字队列
                if (0 == entity.actionUnit) {
                    //数数
                    for (int j = 1; j <= entity.count; j++) {
                        soundEntity = makeNumSound(j);
                        sparseArray1.put(index, soundEntity);
                        index++;
                    }
                } else if (1 == entity.actionUnit) {
                    //计时
                    soundEntity = makeCountdownSound((int) (entity.count * entity.videoTime / 1000));
                    sparseArray1.put(index, soundEntity);
                    index += entity.count;
                }
            }
        }
    }

    /**
     * 制作休息队列
     */
    private void makeRelaxSound(ActionEntity entity, int index, SparseArray<SoundEntity> sparseArray2) {
        // The action's own rest sound takes priority; otherwise a one-clip default rest prompt is
        // built.
        if (null != entity.relaxSoundEntity) {
            sparseArray2.put(index, entity.relaxSoundEntity);
        } else {
            sparseArray2.put(index, makeSound(new String[]{"mp3/g_10_take_a_rest.mp3"}));
        }
    }

    /**
     * Caches durations of the shared clips and of number clips 1 to LOAD_NUM from the app's
     * assets. One try covers both loops, so an IOException on any asset stops the remaining loads,
     * and those names get the 500 default in makePreSound.
     */
    @Override
    public void addCommonTime(Application application) {
        //加载公共语句
        AssetManager assets = application.getAssets();
        try {
            for (int i = 0; i < Constants.SOUNDS.length; i++) {
                String sound = Constants.SOUNDS[i];
                AssetFileDescriptor afd = assets.openFd(sound);
                long time = MetadataMaker.getPlayTime(afd);
                hashMap.put(sound, time);
            }

            //数数
            for (int i = 1; i <= LOAD_NUM; i++) {
                String sound = Utils.getNumberName(i);
                AssetFileDescriptor afd = assets.openFd(sound);
                long time = MetadataMaker.getPlayTime(afd);
                hashMap.put(sound, time);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListTime(PlayListEntity entity) {
        // Registers each current-day action's stated audioTime under its audioName; later actions
        // with the same name overwrite earlier ones.
        PlayListEntity.DayEntity dayEntity = entity.getCurrentDayEntity();
        ArrayList<ActionEntity> list = dayEntity.actionEntities;
        for (ActionEntity entity1 : list) {
            hashMap.put(entity1.audioName, entity1.audioTime);
        }
    }

    /**
     * 存入单个动作音频的时长
     */
    @Override
    public void addActionTime(ActionEntity entity) {
        hashMap.put(entity.audioName, entity.audioTime);
    }
}
