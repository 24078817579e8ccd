/*
 * Builds the timed voice prompt lists (SoundEntity objects holding VoiceEntity names with start
 * offsets) that a player uses for a workout day or a single action: an intro before each action or
 * group, counted numbers or a countdown while it runs, and a rest prompt after it. addCommonTime,
 * addListTime and addActionTime fill a shared map from audio name to play time, and makePreSound
 * reads that map to place intro clips one after another, so those should run before building.
 * makeSound, makeActionSound and makeTestSound fill caller-supplied SparseArrays keyed by a
 * running position counter, so the arrays line up by that key.
 */
package com.elneria.video.player.sound;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.SoundEntity;
import com.elneria.video.player.metadata.MetadataMaker;
import com.elneria.video.util.Constants;
import com.elneria.video.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SoundMaker implements ISoundMaker {
    //所有数字的数量
    public static final int LOAD_NUM = 120;
    /**
     * Play time per audio name, read by makePreSound to offset each following clip; filled by the
     * add...Time methods and never cleared here, so a later entry with the same name overwrites an
     * earlier one.
     */
    private final HashMap<String, Long> hashMap = new HashMap<>();

    /**
     * 构建音频播放的实体
     *
     * @param actionEntity 动作实体
     * @param position     动作的position
     * @param dayEntity    当天的计划
     * @return 音频实体
     */
    public SoundEntity makePreSound(ActionEntity actionEntity, int position, PlayListEntity.DayEntity dayEntity, String[] preMotion) {
        // Delegates with group index 1, which only affects the "placeholder_group_num" token.
        return makePreSound(actionEntity, position, dayEntity, preMotion, 1);

    }

    /**
     * 构建音频播放的实体
     *
     * @param actionEntity 动作实体
     * @param position     动作的position
     * @param dayEntity    当天的计划
     * @param groupIndex   组序号
     * @return 音频实体
     */
    public SoundEntity makePreSound(ActionEntity actionEntity, int position,
                                    PlayListEntity.DayEntity dayEntity,
                                    String[] preMotion, int groupIndex) {
        SoundEntity sound = new SoundEntity();
        ArrayList<SoundEntity.VoiceEntity> voiceEntities = sound.voiceEntities;
        // Without a day plan the index array holds a single 0, so position 0 counts as the first
        // action and every other position falls through to the "next motion" clip.
        int[] index = new int[1];
        if (dayEntity != null) {
            index = dayEntity.groupIndex;
        }
        long time = 0;
        // Each token in preMotion either names a clip directly or is a placeholder replaced by a
        // clip chosen from the action; time accumulates so that clips play back to back.
        for (int j = 0; j < preMotion.length; j++) {
            String pre = preMotion[j];
            SoundEntity.VoiceEntity voiceEntity;
            switch (pre) {
                case "placeholder_order"://第几个动作（组）
                    // The first and last entries of groupIndex are compared against position, and
                    // the first check wins, so a one-element array marks its position as first,
                    // not last.
                    if (position == index[0]) {
                        voiceEntity = new SoundEntity.VoiceEntity(
                                "mp3/g_2_first_motion.mp3",
                                time);
                    } else if (position == index[index.length - 1]) {
                        voiceEntity = new SoundEntity.VoiceEntity("mp3/last_action.mp3", time);
                    } else {
                        voiceEntity = new SoundEntity.VoiceEntity("mp3/g_13_next_motion.mp3", time);
                    }

                    break;
                case "placeholder_actionname"://动作名称
                    voiceEntity = new SoundEntity.VoiceEntity(actionEntity.audioName, time,1);

                    break;
                case "placeholder_count"://数量
                    String numName = null;
                    // Unit 0 speaks a repetition total (allCount when an action counts in runs of
                    // more than one, otherwise count); unit 1 speaks seconds; any other unit
                    // leaves numName null and the token is skipped.
                    if (actionEntity.actionUnit == 0) {
                        if (actionEntity.actionCount > 1) {
                            numName = Utils.getNumberName(actionEntity.allCount);//总数
                        } else {
                            numName = Utils.getNumberName(actionEntity.count);//组数等的数量
                        }


                    } else if (actionEntity.actionUnit == 1) {
                        numName = Utils.getNumberName(actionEntity.seconds);//秒数
                    }
                    Log.i("SoundMaker", "entity.count " + actionEntity.count);
                    Log.i("SoundMaker", "entity.actionCount " + actionEntity.actionCount);
                    Log.i("SoundMaker", "entity.seconds " + actionEntity.seconds);
                    Log.i("SoundMaker", "numName " + numName);
                    Log.i("SoundMaker", "time " + time);
                    if (!TextUtils.isEmpty(numName)) {
                        voiceEntity = new SoundEntity.VoiceEntity(numName, time);
                    } else {
                        voiceEntity = null;
                    }
                    break;
                case "placeholder_unit"://单位  维持xx秒
                    if (actionEntity.actionUnit == 0) {
                        voiceEntity = new SoundEntity.VoiceEntity("mp3/g_6_time.mp3", time);
                    } else if (actionEntity.actionUnit == 1) {//秒
                        voiceEntity = new SoundEntity.VoiceEntity("mp3/Rseconds.mp3", time);
                    } else {
                        voiceEntity = null;
                    }

                    // Only position 0 gets category 2 on its unit clip; other positions keep
                    // whatever category the constructor sets.
                    if (position == 0 && voiceEntity != null) {//第一个动作单独设置分类
                        voiceEntity.category = 2;
                    }
                    break;
                case "placeholder_group_count"://维持xx组
                    String numName1 = Utils.getNumberName(actionEntity.group);
                    if (!TextUtils.isEmpty(numName1)) {
                        voiceEntity = new SoundEntity.VoiceEntity(numName1, time);
                    } else {
                        voiceEntity = null;
                    }
                    break;

                case "placeholder_group_num"://第一组  第二组  第三组
                    String s1 = "mp3/g_13_next_motion.mp3";
                    // Group indexes 1 to 5 map to their own clip; any other index keeps the "next
                    // motion" clip as a fallback.
                    if (groupIndex == 1) {
                        s1 = "mp3/g_1_group.mp3";
                    } else if (groupIndex == 2) {
                        s1 = "mp3/g_2_group.mp3";
                    } else if (groupIndex == 3) {
                        s1 = "mp3/g_3_group.mp3";
                    } else if (groupIndex == 4) {
                        s1 = "mp3/g_4_group.mp3";
                    } else if (groupIndex == 5) {
                        s1 = "mp3/g_5_group.mp3";
                    }
                    voiceEntity = new SoundEntity.VoiceEntity(s1, time);
                    voiceEntity.category = 3;

                    break;
                default:
                    // Unrecognized tokens are used as audio names exactly as given.
                    voiceEntity = new SoundEntity.VoiceEntity(preMotion[j], time);
                    break;
            }
            // Skipped tokens add nothing and do not advance time.
            if (voiceEntity == null) {
                continue;
            }
            voiceEntities.add(voiceEntity);
            // A name absent from the map, for example when addCommonTime or addListTime was not
            // called, is timed as 500 ms.
            Long timeMs = hashMap.get(voiceEntity.name);
            if (timeMs == null) {
                Log.i("test", "没有加载音频：" + voiceEntity.name);
                timeMs = 500L;
            }
            // The next clip starts after this clip's play time plus a 500 ms gap; e.g. clips of
            // 1200 and 800 ms start at 0 and 1700, and a third would start at 3000.
            time += timeMs + 500;
        }

        // Closing entry named after the position as text, placed at the time after the last clip,
        // built with the three-argument constructor and the value 2.
        voiceEntities.add(new SoundEntity.VoiceEntity(position + "", time, 2));
        return sound;
    }

    /**
     * 构建音频播放的实体
     *
     * @param num 秒数
     * @return 音频实体
     */
    public SoundEntity makeNumSound(int num) {
        // One number clip at offset 0, with countSeconds set to the number it speaks.
        SoundEntity sound = new SoundEntity();
        SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity(Utils.getNumberName(num), 0);
        entity.category = 1;//类型  数字
        entity.countSeconds = num;
        sound.voiceEntities.add(entity);
        return sound;
    }

    /**
     * 构建音频播放的实体
     *
     * @param start 开始数字
     * @param end   结束数字
     * @param time  时长毫秒数
     * @return 音频实体
     */
    public SoundEntity makeNumSound(int start, int end, int perCount, long time) {
        SoundEntity sound = new SoundEntity();
        // Emits at most perCount numbers from start, stopping early past end, spread evenly over
        // time by integer division; e.g. start 11, end 15, perCount 10, time 20000 gives 11 to 15
        // at 0, 2000, 4000, 6000 and 8000 ms. With perCount 0 the loop body never runs, so nothing
        // is divided.
        for (int i = 0; i < perCount; i++) {
            int num = start + i;
            if (num > end) {
                break;
            }
            SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity(Utils.getNumberName(num), time / perCount * i);
            entity.category = 1;//类型  数字
            entity.countSeconds = num;
            sound.voiceEntities.add(entity);

        }

        return sound;
    }

    /**
     * 构造秒数的数字音频
     *
     * @return 音频实体
     */
    public SoundEntity makeCountdownSound(int seconds) {
        SoundEntity sound = new SoundEntity();
        // From 8 seconds up, tick clips fill the early seconds, then the keep_five clip, one more
        // tick, and a spoken countdown over the last seconds. Trace for 10 seconds: pre is 5,
        // ticks at 1000, 2000 and 3000 ms, keep_five at 4000, a tick at 5000, then numbers 5, 4,
        // 3, 2, 1 at 6000 to 10000 ms, with countSeconds running 1 to 10.
        if (seconds >= 8) {//大于等于8
            int n = 1;
            int j = 1;
            int pre = seconds - 5;
            while (n < pre - 1) {
                SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity("mp3/timer.mp3", n * 1000);
                entity.category = 1;
                entity.countSeconds = j;
                sound.voiceEntities.add(entity);
                n++;
                j++;
            }

            Log.i("--------------->", "seconds =" + seconds);
            Log.i("--------------->", "n =" + j);
//keep_five
            SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity("mp3/keep_five.mp3", j * 1000);
            entity.category = 1;
            entity.countSeconds = j++;
            sound.voiceEntities.add(entity);
            SoundEntity.VoiceEntity entity2 = new SoundEntity.VoiceEntity("mp3/timer.mp3", j * 1000);
            entity2.category = 1;
            entity2.countSeconds = j++;
            sound.voiceEntities.add(entity2);
            // 最后几秒倒数
            int k = pre + 1;
            while (k <= seconds) {
                // seconds - k + 1 counts down to 1 as k reaches seconds.
                SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity(Utils.getNumberName(seconds - k + 1), k * 1000);
                voiceEntity.category = 1;
                voiceEntity.countSeconds = j;
                sound.voiceEntities.add(voiceEntity);
                k++;

                j++;
            }
        } else {
            // Below 8 seconds, numbers count down from seconds to 1, one per second starting at 0
            // ms; e.g. 5 gives 5, 4, 3, 2, 1 at 0 to 4000 ms with countSeconds 0 to 4. At 0 or
            // below nothing is added.
            int n = 0;
            int j = 0;
            while (n <= seconds && n != seconds) {
                SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity(Utils.getNumberName(seconds - n), n * 1000);
                entity.category = 1;
                entity.countSeconds = j;
                sound.voiceEntities.add(entity);
                n++;
                j++;
            }
        }
        return sound;

    }

    /**
     * Spaces the given names 500 ms apart in order, without looking up their play times.
     */
    public static SoundEntity makeSound(String[] sounds) {
        SoundEntity sound = new SoundEntity();
        int i = 0;
        for (String text : sounds) {
            SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity(text, i * 500L);
            sound.voiceEntities.add(entity);
            i++;
        }
        return sound;
    }

    /**
     * Releases MetadataMaker only; the duration map keeps its entries.
     */
    public void release() {
        MetadataMaker.release();
    }

    @Override
    public void makeSound(PlayListEntity playListEntity, SparseArray<SoundEntity> preSound, SparseArray<SoundEntity> numberSound, SparseArray<SoundEntity> releaxSound) {
        PlayListEntity.DayEntity dayEntity = playListEntity.getCurrentDayEntity();
        ArrayList<ActionEntity> actionEntities = dayEntity.actionEntities;
        // position is one counter shared by all three arrays: an intro sits at the start of each
        // action or group, number sounds at each repetition, and the rest prompt at the value
        // reached after the repetitions.
        int position = 0, size = actionEntities.size();
        for (int i = 0; i < size; ++i) {
            ActionEntity actionEntity = actionEntities.get(i);
            // Each group of a multi-group action gets its own intro and its own number run, with
            // numbering restarting at 1 for each group; actions with group 0 or below add nothing
            // and leave position unchanged.
            if (actionEntity.group > 1) {//包含多组
                for (int j = 0; j < actionEntity.group; j++) {
                    SoundEntity preEntity;
                    if (j == 0) {
                        //生成动作名称等第一个播放的音频
                        preEntity = makePreSound(actionEntity, position, dayEntity, Constants.SOUND_GROUPS_FISRT_MOTION);
                    } else {
                        preEntity = makePreSound(actionEntity, position, dayEntity, Constants.SOUND_GROUPS_OTHER_MOTION, j + 1);
                    }

                    preSound.put(position, preEntity);

                    // Counted units advance position once per repetition; e.g. count 3 starting at
                    // position 4 stores number sounds at 4, 5 and 6 and leaves position at 7.
                    if (actionEntity.actionUnit == 0) {
                        if (actionEntity.actionCount > 1) {
                            for (int k = 1; k <= actionEntity.count; k++) {//组数量
                                //数字核心   参数 开始数字   总数  一组数量  总时长
                                SoundEntity soundEntity = makeNumSound((k - 1) * actionEntity.actionCount + 1,
                                        actionEntity.allCount, actionEntity.actionCount, actionEntity.videoTime);
                                numberSound.put(position++, soundEntity);

                            }
                        } else {
                            for (int k = 1; k <= actionEntity.count; k++) {//总数量
                                SoundEntity soundEntity = makeNumSound(k);
                                numberSound.put(position++, soundEntity);
                            }
                        }

                    } else if (actionEntity.actionUnit == 1) {
                        // A timed unit stores one countdown at the group's starting position but
                        // still advances position by count, keeping later keys in step with the
                        // counted layout.
                        SoundEntity soundEntity = makeCountdownSound(actionEntity.seconds);
                        numberSound.put(position, soundEntity);
                        position += actionEntity.count;
                    }
                    // The rest prompt uses the advanced position, which is also the key the next
                    // group's intro gets in preSound.
                    makeRelaxSound(actionEntity, position, releaxSound);
                }
            } else if (actionEntity.group == 1) {
                preSound.put(position, makePreSound(actionEntity, position, dayEntity, Constants.SOUND_PRE_MOTION));
                if (actionEntity.actionUnit == 0) {

                    if (actionEntity.actionCount > 1) {
                        for (int k = 1; k <= actionEntity.count; k++) {//组数量

                            SoundEntity soundEntity = makeNumSound((k - 1) * actionEntity.actionCount + 1,
                                    actionEntity.allCount, actionEntity.actionCount, actionEntity.videoTime);
                            numberSound.put(position++, soundEntity);

                        }
                    } else {
                        for (int k = 1; k <= actionEntity.count; k++) {//总数量
                            SoundEntity soundEntity = makeNumSound(k);
                            numberSound.put(position++, soundEntity);
                        }
                    }

                } else if (actionEntity.actionUnit == 1) {
                    SoundEntity soundEntity = makeCountdownSound(actionEntity.seconds);
                    numberSound.put(position, soundEntity);
                    position += actionEntity.count;
                }
                makeRelaxSound(actionEntity, position, releaxSound);
            }
        }
    }

    @Override
    public void makeActionSound(ActionEntity entity, SparseArray<SoundEntity> preSounds, SparseArray<SoundEntity> numberSound) {
        // Builds prompts for one action on its own, starting at position 0, with no day plan and
        // no rest prompts.
        if (entity.group == 1) {
            int position = 0;
            preSounds.put(position, makePreSound(entity, position, null, Constants.SOUND_PRE_MOTION_ACTION));

            if (entity.actionUnit == 0) {
                if (entity.actionCount > 1) {
                    for (int k = 1; k <= entity.count; k++) {//组数量

                        SoundEntity soundEntity = makeNumSound((k - 1) * entity.actionCount + 1,
                                entity.allCount, entity.actionCount, entity.videoTime);
                        numberSound.put(position++, soundEntity);

                    }
                } else {
                    for (int k = 1; k <= entity.count; k++) {//总数量
                        SoundEntity soundEntity = makeNumSound(k);
                        numberSound.put(position++, soundEntity);
                    }
                }

            } else if (entity.actionUnit == 1) {
                // Seconds come from videoTime times count divided by 1000, truncated; e.g.
                // videoTime 3000 and count 10 give a 30-second countdown.
                SoundEntity soundEntity = makeCountdownSound((int) ((entity.videoTime * entity.count) / 1000));
                numberSound.put(0, soundEntity);
            }
        } else if (entity.group > 1) {
            int position = 0;
            for (int i = 0; i < entity.group; i++) {
                SoundEntity preEntity;
                if (i == 0) {
                    //生成动作名称等第一个播放的音频
                    preEntity = makePreSound(entity, position, null, Constants.SOUND_GROUPS_FIRST_MOTION_ACTION);
                } else {
                    preEntity = makePreSound(entity, position, null, Constants.SOUND_GROUPS_OTHER_MOTION, i + 1);
                }

                preSounds.put(position, preEntity);

                // Multi-group counted actions use single-number clips here even when actionCount
                // is above 1.
                if (entity.actionUnit == 0) {

                    for (int k = 1; k <= entity.count; k++) {//总数量

                        SoundEntity soundEntity = makeNumSound(k);
                        numberSound.put(position++, soundEntity);
                    }


                } else if (entity.actionUnit == 1) {
                    SoundEntity soundEntity = makeCountdownSound((int) ((entity.videoTime * entity.count) / 1000));
                    numberSound.put(position, soundEntity);
                    position += entity.count;
                }
            }
        }
    }

    @Override
    public void makeTestSound(PlayListEntity playListEntity, SparseArray<SoundEntity> preSound, SparseArray<SoundEntity> numberSound, SparseArray<SoundEntity> releaxSound) {
        PlayListEntity.DayEntity dayEntity = playListEntity.getCurrentDayEntity();
        ArrayList<ActionEntity> actionEntities = dayEntity.actionEntities;
        int position = 0, size = actionEntities.size();
        for (int i = 0; i < size; ++i) {
            ActionEntity actionEntity = actionEntities.get(i);
            // Only single-group actions are used; each gets a rest prompt, but a number entry
            // speaking the action's own audio name is stored only for counted actions with count
            // 1, and only that case advances position. No intro sounds are built.
            if (actionEntity.group == 1) {
                if (actionEntity.actionUnit == 0) {
                    if (actionEntity.count == 1) {

                        SoundEntity numSound = new SoundEntity();

                        SoundEntity.VoiceEntity entity = new SoundEntity.VoiceEntity(actionEntity.audioName, 0, 1);

                        numSound.voiceEntities.add(entity);
                        numberSound.put(position++, numSound);
                    }
                }
                makeRelaxSound(actionEntity, position, releaxSound);
            }
        }
    }

    /**
     * 放松的动画 如果有放松音频则播放放松音频，没有则播放默认的“放松”音频
     *
     * @param actionEntity 动作实体
     * @param position     动作的position
     * @param releaxSound  放松音频的数组对象
     */
    private void makeRelaxSound(ActionEntity actionEntity, int position, SparseArray<SoundEntity> releaxSound) {
        // An action's own rest sound takes precedence; otherwise a single default rest clip at
        // offset 0 is used.
        if (actionEntity.relaxSoundEntity != null)
            releaxSound.put(position, actionEntity.relaxSoundEntity);
        else
            releaxSound.put(position, makeSound(new String[]{"mp3/g_10_take_a_rest.mp3"}));
    }

    @Override
    public void addCommonTime(Application application) {
        AssetManager assets = application.getAssets();
        // One try covers both loops, so the first asset that fails to open stops all later
        // durations from loading, and those names fall back to 500 ms in makePreSound.
        try {
            for (int i = 0; i < Constants.SOUNDS.length; i++) {
                String sound = Constants.SOUNDS[i];
                long soundTime = MetadataMaker.getPlayTime(assets.openFd(sound));
                hashMap.put(sound, soundTime);
            }
            // Numbers 1 to LOAD_NUM are timed by their number asset names.
            for (int i = 1; i <= LOAD_NUM; i++) {
                String numSound = Utils.getNumberName(i);
                long numberTime = MetadataMaker.getPlayTime(assets.openFd(numSound));
                hashMap.put(numSound, numberTime);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addListTime(PlayListEntity playListEntity) {
        PlayListEntity.DayEntity dayEntity = playListEntity.getCurrentDayEntity();
        ArrayList<ActionEntity> actionEntities = dayEntity.actionEntities;
        for (ActionEntity entity : actionEntities) {
            hashMap.put(entity.audioName, entity.audioTime);
        }
    }

    @Override
    public void addActionTime(ActionEntity actionEntity) {
        // Single-action counterpart of addListTime.
        hashMap.put(actionEntity.audioName, actionEntity.audioTime);
    }
}
