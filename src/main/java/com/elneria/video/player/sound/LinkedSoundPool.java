/*
 * Plays a SoundEntity as a timed chain of voice entries on the main thread. play links each entry
 * to its successor, resolves sound ids from the cache map, and posts the first entry at once. Each
 * handled entry is played or reported to the listener, then its successor is posted after the gap
 * between their relative times. soundlist holds the entries still waiting, so pause can cancel
 * them and record elapsed time, and resume can repost them with the remaining delay. Subclasses
 * supply the actual loading and playback through the abstract hooks.
 */
package com.elneria.video.player.sound;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.elneria.model.ActionEntity;
import com.elneria.model.SoundEntity;
import com.elneria.video.util.Constants;
import com.elneria.video.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class LinkedSoundPool extends AbstractSoundPool {


	/**
	 * Owned by this instance, so each pool posts to and cancels on its own handler.
	 */
	SoundHandler handler;
	/**
	 * Guards pause and resume so repeated calls do nothing; play sets it, pause and stopAll clear
	 * it.
	 */
	boolean isPlaying;
	private OnSoundEndListener listener;

	/**
	 * Runs on the main looper and holds the pool weakly, so pending delayed messages do not keep a
	 * discarded pool reachable.
	 */
	static class SoundHandler extends Handler{
		WeakReference<LinkedSoundPool> weakReference;
		public SoundHandler(LinkedSoundPool pool) {
			super(Looper.getMainLooper());
			weakReference = new WeakReference<>(pool);

		}


		@Override
		public void handleMessage(Message msg) {
			LinkedSoundPool pool = weakReference.get();
			if (weakReference == null || pool == null) return;

			pool.handlePlay(msg);
		}
	}

	public void handlePlay(Message msg) {
		if(msg!=null&&msg.obj!=null) {
			SoundEntity.VoiceEntity entity = (SoundEntity.VoiceEntity)msg.obj;


			// Types 0 and 1 are played; type 2 plays nothing and only triggers onPreEnd.
			if (entity.type == 0) {
				playInternal(entity);
			} else if (entity.type == 2) {
				if (listener != null) {
					listener.onPreEnd(entity);
				}
			} else if (entity.type == 1) {
				playInternal(entity);
			}

			Log.e("-------->", "category = " + entity.category);
			// Independently of type, category selects the callback: 1 onPlay, 2 onCountDown, 3
			// playNextGroup.
			if (entity.category == 1
					&& listener != null) {
				Log.e("-------->", "onPlay = ");
				listener.onPlay(entity);
			} else if (entity.category == 2) {
				Log.e("-------->", "onCountDown = ");
				listener.onCountDown();
			} else if (entity.category == 3) {
				Log.e("-------->", "playNextGroup = ");
				listener.playNextGroup(entity);
			}

			// The successor is queued before this entry leaves soundlist, so the list always holds
			// the next pending entry while a chain is running.
			preparePlayNext(entity);
			soundlist.remove(entity);
		}
	}

	/**
	 * Values are loaded sound ids, or -1 for entries registered by addPre and loaded only when
	 * first played.
	 */
	private final HashMap<SoundEntity.VoiceEntity,Integer> map;
	private final ArrayList<SoundEntity.VoiceEntity> soundlist;


	public LinkedSoundPool() {
		handler = new SoundHandler(this);
		map = new HashMap<SoundEntity.VoiceEntity, Integer>();
		soundlist = new ArrayList<SoundEntity.VoiceEntity>();
	}


	/**
	 * 按照传入声音  准备 播放
	 * @param entity
	 */
	@Override
	public void play(Context context, SoundEntity entity) {
		// Cancels any chain still pending before a new one is scheduled.
		stopAll();
		int size = entity.voiceEntities.size();
		if(size==0) return;
		isPlaying=true;

		for(int i=0; i < size; i ++) {
			SoundEntity.VoiceEntity voiceEntity = entity.voiceEntities.get(i);
			voiceEntity.offsetTime=0;
			//如果不是最后一个
			if(i+1<size){
				//设置下一个
				voiceEntity.next=entity.voiceEntities.get(i+1);
				//下一个的所谓上一个时间为此的时间
				voiceEntity.next.lastRelativeTime=voiceEntity.relativeTime;
			}

			Integer soundId = map.get(voiceEntity);
			// Entries absent from the cache are still linked into the chain but get no sound id
			// here.
			if (soundId == null && voiceEntity.type != 2) {
				Log.i("test", "声音池中没有这个声音"+voiceEntity.name);
				continue;
			}

			if (voiceEntity.type != 2) {
				soundId = map.get(voiceEntity);
				// A deferred -1 entry is loaded now and its real id cached for later plays.
				if(soundId<0){
					soundId =loadInternal(context, voiceEntity);
					map.put(voiceEntity, soundId);
				}
				voiceEntity.soundId=soundId;
			}
		}

		// The first entry is posted with no delay whatever its relative time; only later entries
		// are spaced.
		preparePlay(entity.voiceEntities.get(0));
	}

	private void preparePlay(SoundEntity.VoiceEntity entity){
		Log.d("LinkedSoundPool", "preparePlay delayed time"+entity.relativeTime);
		soundlist.add(entity);
		Message msg = Message.obtain();
		msg.obj = entity;
		msg.what= entity.soundId;
		handler.sendMessageDelayed(msg,0l);

	}

	private void preparePlayNext(SoundEntity.VoiceEntity entity){
		SoundEntity.VoiceEntity next=entity.next;
		if(next!=null){
			//更新播放队列
			//播放下一个
			soundlist.add(next);
			Message msg = Message.obtain();
			msg.obj = next;
			msg.what= next.soundId;
			// Delay is the gap between neighbours: relative times 2000 and 5000 give 3000 ms.
			long nextTime=next.relativeTime-entity.relativeTime;
			next.systemTime=SystemClock.uptimeMillis();
			Log.e("-------->", "nextTime = "+nextTime+"--countSeconds"+next.countSeconds+"--audioTime=" + next.audioTime+"--time=" + System.currentTimeMillis());
			// If the successor's relative time is earlier, nothing is posted and the chain stops
			// at that entry.
			if(nextTime>=0l){
				handler.sendMessageDelayed(msg, nextTime);
			}
		}
	}


	/**
	 * 恢复
	 */
	@Override
	public void resume() {
		if(isPlaying){
			return;
		}
		isPlaying=true;
		int size = soundlist.size();
		for(int i=0; i<size; i ++) {
			SoundEntity.VoiceEntity entity = soundlist.get(i);
			Message msg = Message.obtain();
			msg.obj = entity;
			msg.what= entity.soundId;
			entity.systemTime=SystemClock.uptimeMillis();
			//延迟 = 相对时间 - 上一个的相对时间 - 暂停前已经过的时间
			handler.sendMessageDelayed(msg, (entity.relativeTime-entity.lastRelativeTime-entity.offsetTime));
		}
		resumeAllInternal();
	}

	/**
	 * 暂停
	 */
	@Override
	public void pause() {
		if(!isPlaying){
			return;
		}
		isPlaying=false;
		for(int i=0; i <soundlist.size(); i ++) {
			SoundEntity.VoiceEntity entity = soundlist.get(i);
			// Accumulates the time each pending entry has already waited, counted from when it was
			// last posted.
			entity.offsetTime+=SystemClock.uptimeMillis()-entity.systemTime;
			// Messages are keyed by sound id through what, so entries sharing an id are cancelled
			// together.
			handler.removeMessages(entity.soundId);
		}
		pauseAllInternal();
	}

	/**
	 * 结束
	 */
	@Override
	public void stopAll() {
		isPlaying=false;
		stopAllInternal();

		for (int i = 0; i < soundlist.size(); i ++) {
			handler.removeMessages(soundlist.get(i).soundId);
		}
		soundlist.clear();
	}

	/**
	 * 结束  并释放公共的声音
	 */
	@Override
	public void release() {
	   stopAll();
	   soundlist.clear();
	   releaseInternal();
	}


	/**
	 * 添加声音到map
	 * @param entity
	 */
	@Override
	public void add(Context context, SoundEntity.VoiceEntity entity) {
		if(!map.containsKey(entity)) {
			int soundId = loadInternal(context, entity);
			map.put(entity,soundId);
		}
	}

	/**
	 * 添加声音到map
	 * @param entity
	 */
	protected void addPre(Application context, SoundEntity.VoiceEntity entity) {
		if(!map.containsKey(entity)) {
			// Registers without loading; -1 marks the entry for loading on first play.
			map.put(entity, -1);
		}
	}

	@Override
	public void loadListSound(Context context, ArrayList<ActionEntity> list) {
		HashMap<String, String> loadmap = new HashMap<String, String>();
		for(ActionEntity entity : list) {
			// Several actions can share one audio file, so each audioName is added only once per
			// call.
			if(loadmap.containsKey(entity.audioName)) continue;
			add(context, new SoundEntity.VoiceEntity(entity.audioName, 0l, 1));
			loadmap.put(entity.audioName,"");
		}
	}

	@Override
	public void loadActionSound(Context context, ActionEntity entity) {
		add(context, new SoundEntity.VoiceEntity(entity.audioName, 0l, 1));
	}

	@Override
	public void loadCommonSound(Application context) {
		for(int i = 0; i < Constants.SOUNDS.length; i ++) {
			add(context, new SoundEntity.VoiceEntity(Constants.SOUNDS[i], 0l, 0));
		}
	}

	@Override
	public void loadCommonNumSound(Application context) {
		Log.i("test","加载数字声音");
		int max=120;
		for(int i = 1; i <= max; i ++) {
			String numberName = Utils.getNumberName(i);
			Log.i("test","number="+numberName);
			// Numbers 1 to 30 are loaded now; 31 to 120 are only registered and load on first use.
			if(i>30){
				addPre(context, new SoundEntity.VoiceEntity(numberName, 0l, 0));
			}else{
				add(context, new SoundEntity.VoiceEntity(numberName, 0l, 0));
			}
		}
	}

	/**
	 * 回收声音资源
	 */
	@Override
	public void releaseAllSound() {
		   // Only stops playback; the cached sound ids in map are kept.
		   stopAll();
	  }

	@Override
	public void setOnEndListener(OnSoundEndListener listener) {
		this.listener=listener;
	}

	/**
	 * @param context
	 */
	public void loadBabyWeightSound(Application context) {
		for(int i = 0; i < Constants.BABY_SOUNDS.length; i ++) {
			add(context, new SoundEntity.VoiceEntity(Constants.BABY_SOUNDS[i], 0l, 0));
		}
	}

}
