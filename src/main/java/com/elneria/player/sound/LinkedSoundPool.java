/*
 * Plays a SoundEntity as a chain of VoiceEntity items timed by a Handler on the main looper. play
 * links each voice to the next, fills in sound ids from map (loading those registered as -1) and
 * posts the first voice. handlePlay then plays it, calls the listener and posts the next voice
 * after the gap between their relativeTime values. soundlist holds voices whose messages are
 * pending, which lets pause store elapsed time in offsetTime and cancel them, and lets resume post
 * them again with the time left. Loading, playing and stopping go through the abstract *Internal
 * hooks.
 */
package com.elneria.player.sound;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.ActionEntity;
import com.elneria.model.SoundEntity;
import com.elneria.model.SoundEntity.VoiceEntity;
import com.elneria.video.util.Constants;
import com.elneria.video.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对声音池的封装,根据播放列表对声音池动态存储.缓存
 */
public abstract class LinkedSoundPool extends AbstractSoundPool {
    /**
     * Owned by this instance, so each pool posts to and cancels on its own handler.
     */
    SoundHandler handler;
    /**
     * Guards pause and resume so repeated calls do nothing; stopAll and an empty play leave it
     * false.
     */
    boolean isPlaying;
    private OnSoundEndListener listener;

    /**
     * Types 0 and 1 are played, and type 2 only fires onPreEnd. Category 1, 2 or 3 then picks
     * onPlay, onCountDown or playNextGroup. Other values play or notify nothing but still advance
     * the chain.
     */
    public void handlePlay(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        VoiceEntity entity = (VoiceEntity) msg.obj;
        if (entity.type == 0) {
            playInternal(entity);
        } else {
            if (entity.type == 2 && listener != null) {
                listener.onPreEnd(entity);
            } else if (entity.type == 1) {
                playInternal(entity);
            }
        }
        Log.e("-------->", "category = " + entity.category);
        if (entity.category == 1 && listener != null) {
            Log.e("-------->", "onPlay = ");
            listener.onPlay(entity);
        } else if (entity.category == 2 && listener != null) {
            Log.e("-------->", "onCountDown = ");
            listener.onCountDown();
        } else if (entity.category == 3 && listener != null) {
            Log.e("-------->", "playNextGroup = ");
            listener.playNextGroup(entity);
        }
        preparePlayNext(entity);
        // Removed after the next voice is queued, so soundlist holds just the pending voice
        // between steps.
        soundlist.remove(entity);
    }

    public LinkedSoundPool() {
        handler = new SoundHandler(this);
        map = new HashMap<>();
        soundlist = new ArrayList<>();

    }

    /**
     * A value of -1 marks a sound registered by addPre but not loaded yet; other values come from
     * loadInternal. Lookups rely on VoiceEntity equality.
     */
    private final HashMap<VoiceEntity, Integer> map;

    private final ArrayList<VoiceEntity> soundlist;

    @Override
    public void play(Context context, SoundEntity soundEntity) {
        // 停之前的声音
        stopAll();
        // 初始化并加载声音
        int size = soundEntity.voiceEntities.size();
        if (size == 0) {
            return;
        }
        isPlaying = true;
        for (int i = 0; i < size; i++) {

            VoiceEntity entity = soundEntity.voiceEntities.get(i);
            // 强制使所有的偏移时间为0
            entity.offsetTime = 0;
            if (i + 1 < size) {
                entity.next = soundEntity.voiceEntities.get(i + 1);
                // resume uses this to rebuild the gap: with relativeTime 1000 here and 3000 on the
                // next voice, the gap is 2000 ms.
                entity.next.lastRelativeTime = entity.relativeTime;
            }
            Integer integer = map.get(entity);
            // A voice missing from map is skipped after linking, so it stays in the chain with its
            // old soundId.
            if (integer == null && entity.type != 2) {
                Log.i("test", "声音池中没有这个声音" + entity.name);
                continue;
            }
            if (entity.type != 2) {
                integer = map.get(entity);
                if (integer < 0) {
                    integer = loadInternal(context, entity);
                    map.put(entity, integer);

                }
                entity.soundId = integer;
            }
        }
        Log.i("yangzhinan", "size=" + size);
        // The first voice is posted with no delay, whatever its relativeTime.
        VoiceEntity entity = soundEntity.voiceEntities.get(0);
        preparePlay(entity);

    }

    /**
     * 取出对象,设置播放时长
     *
     * @param entity
     */
    private void preparePlay(VoiceEntity entity) {
        Log.d("LinkedSoundPool", "preparePlay delayed time" + entity.relativeTime);
        soundlist.add(entity);
        Message msg = Message.obtain();
        msg.obj = entity;
        // what carries the soundId so removeMessages can cancel it; voices sharing an id are
        // cancelled together.
        msg.what = entity.soundId;
        handler.sendMessageDelayed(msg, 0);
    }

    private void preparePlayNext(VoiceEntity entity) {
        VoiceEntity next = entity.next;
        if (next != null) {
            soundlist.add(next);
            Message msg = Message.obtain();
            msg.obj = next;
            msg.what = next.soundId;
            long nextTime = next.relativeTime - entity.relativeTime;
            // Post time, read by pause to measure how long the voice has waited.
            next.systemTime = SystemClock.uptimeMillis();
            Log.e("-------->", "nextTime = " + nextTime + "--countSeconds" + next.countSeconds + "--audioTime="+next.audioTime+"--time="+ DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "dd:mm:ss"));
            if (nextTime >= 0)
                handler.sendMessageDelayed(msg, nextTime);
        }
    }


    @Override
    public void resume() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        for (int i = 0; i < soundlist.size(); i++) {
            VoiceEntity entity = soundlist.get(i);
            Message msg = Message.obtain();
            msg.obj = entity;
            msg.what = entity.soundId;
            entity.systemTime = SystemClock.uptimeMillis();
            // The delay is the full gap minus the time already waited, so a 2500 ms gap after 1000
            // ms of waiting posts after 1500 ms.
            handler.sendMessageDelayed(msg, entity.relativeTime - entity.lastRelativeTime - entity.offsetTime);
        }
        resumeAllInternal();
    }

    @Override
    public void pause() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        for (int i = 0; i < soundlist.size(); i++) {
            VoiceEntity entity = soundlist.get(i);
            // Adds the wait since the last post, so several pauses accumulate; resume stamps
            // systemTime again.
            entity.offsetTime = entity.offsetTime+(SystemClock.uptimeMillis() - entity.systemTime);
            handler.removeMessages(entity.soundId);
        }
        pauseAllInternal();
    }

    @Override
    public void stopAll() {
        isPlaying = false;
        stopAllInternal();
        for (int i = 0; i < soundlist.size(); i++) {
            handler.removeMessages(soundlist.get(i).soundId);
        }
        soundlist.clear();
    }

    @Override
    public void release() {
        stopAll();
        soundlist.clear();
        releaseInternal();
    }


    @Override
    public void add(Context context, VoiceEntity entity) {
        // A name registered by addPre already has a key, so add leaves it at -1 and play loads it
        // later.
        if (!map.containsKey(entity)) {
            int i = loadInternal(context, entity);
            map.put(entity, i);
        }
    }

    /**
     * 加载但是不做load
     *
     * @param entity
     */
    protected void addPre(Application application, VoiceEntity entity) {
        if (!map.containsKey(entity)) {
            map.put(entity, -1);
        }
    }

    /**
     * 播放列表事加载单只的声音
     *
     * @param list 动作列表
     */
    @Override
    public void loadListSound(Context context, ArrayList<ActionEntity> list) {
        HashMap<String, String> temp = new HashMap<>();
        for (ActionEntity action : list) {
            // Skips audio names already seen in this list so each is added once.
            if (temp.containsKey(action.audioName)) continue;
            add(context, new VoiceEntity(action.audioName, 0, 1));
            temp.put(action.audioName, "");
        }
    }

    /**
     * 动作是加载动作音
     *
     * @param nextAction
     */
    @Override
    public void loadActionSound(Context context, ActionEntity nextAction) {
        add(context, new VoiceEntity(nextAction.audioName, 0, 1));
    }

    /**
     * 加载常用的声音文件
     *
     * @param application 上下文
     */
    @Override
    public void loadCommonSound(Application application) {
        for (int i = 0; i < Constants.SOUNDS.length; i++) {
            add(application, new VoiceEntity(Constants.SOUNDS[i], 0, 0));
        }
    }

    /**
     * 加载常用的数字声音
     *
     * @param application
     */
    @Override
    public void loadCommonNumSound(final Application application) {
        Log.i("test", "加载数字声音");
        // Numbers 1 to 30 load now; 31 to 120 are only registered and load when play first needs
        // them.
        for (int j = 1; j <= 120; j++) {
            String numberName = Utils.getNumberName(j);
            if (j > 30) {
                addPre(application, new VoiceEntity(numberName, 0, 0));
            } else {
                add(application, new VoiceEntity(numberName, 0, 0));
            }
        }
    }

    @Override
    public void releaseAllSound() {
        // Only stops playback; map and the loaded sounds are kept.
        stopAll();
    }

    @Override
    public void setOnEndListener(OnSoundEndListener listener) {
        this.listener = listener;
    }

    /**
     * 加载宝宝体测常用的声音
     *
     * @param application
     */
    public void loadBabyWeightSound(Application application) {
        for (int i = 0; i < Constants.BABY_SOUNDS.length; i++) {
            add(application, new VoiceEntity(Constants.BABY_SOUNDS[i], 0, 0));
        }
    }

    static class SoundHandler extends Handler {

        /**
         * Weak so pending messages do not keep the pool alive; messages arriving after the pool is
         * collected are dropped.
         */
        WeakReference<LinkedSoundPool> weakReference;

        public SoundHandler(LinkedSoundPool pool) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(pool);
        }

        @Override
        public void handleMessage(Message msg) {
            LinkedSoundPool pool = weakReference.get();
            if (weakReference == null || pool == null) {
                return;
            }
            pool.handlePlay(msg);
        }
    }
}
