/*
 * Holds a list of timed voice prompts. Each VoiceEntity has a name, a time, type and category
 * codes, timing offsets, an optional asset descriptor to play and a link to the next entry.
 */
package com.elneria.model;

import android.content.res.AssetFileDescriptor;

import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;

public class SoundEntity {

	public static class VoiceEntity {

		public static final int CATEGORY_COUNTTIME = 1;

		public static final int CATEGORY_COUNT_DOWN = 2;

		public static final int CATEGORY_DEFAULT = 0;

		public static final int CATEGORY_NEXT_GROUP = 3;

		public boolean isLow;

		public String name;
		public long time;

		public static final int TYPE_SOUND_IN = 0;
		public static final int TYPE_SOUND_OUT = 1;
		public static final int TYPE_END = 2;
		
		public static final int TYPE_FIGURE = 3;
		
		public int type;

		public long audioTime;

		public int soundId;

		public void setTime(long time) {
		}

		public long relativeTime;// 相对TrainActivity绘制的开始时间
		public long lastRelativeTime;// 上一个的relativeTime

		public long systemTime;// 针对提示音
		public long offsetTime;// 针对提示音类型所得的偏移量

		/**
		 * Uses TYPE_SOUND_IN as the type.
		 */
		public VoiceEntity(String name, long time) {
			this(name, time, TYPE_SOUND_IN);
		}

		public VoiceEntity(String name, long time, int type) {
			super();
			Log.i("yangzhinanyinpin","name=="+(name != null ? name : "--"));
			this.name = name;
			this.time = time;
			// relativeTime starts equal to time, so an entry that is never shifted keeps its
			// original time as its relative one.
			this.relativeTime = time;
			this.type = type;
		}

		/**
		 * Two entries are equal when their names match, and two null names also count as a match.
		 * Every other field is ignored.
		 */
		@Override
		public boolean equals(Object o) {
			VoiceEntity other = (VoiceEntity) o;
			return name == null ? other.name == null : name.equals(other.name);
		}

		public AssetFileDescriptor afd;//播放资源

		public int category = 0;//是否是反复播放的提示音

		public int countSeconds;//是第几秒

		public VoiceEntity next;

		/**
		 * Appends next through its own toString, so printing one entry prints the rest of its
		 * linked chain.
		 */
		@Override
		public String toString() {
			return "VoiceEntity{" +
					"isLow=" + isLow +
					", name='" + name + '\'' +
					", time=" + time +
					", type=" + type +
					", audioTime=" + audioTime +
					", soundId=" + soundId +
					", relativeTime=" + relativeTime +
					", lastRelativeTime=" + lastRelativeTime +
					", systemTime=" + systemTime +
					", offsetTime=" + offsetTime +
					", afd=" + afd +
					", category=" + category +
					", countSeconds=" + countSeconds +
					", next=" + next +
					'}';
		}

		/**
		 * Every instance hashes to the same value, which stays consistent with the name-only
		 * equals.
		 */
		@Override
		public int hashCode() {
			return 0;
		}
	}

	public ArrayList<VoiceEntity> voiceEntities = new ArrayList<SoundEntity.VoiceEntity>();
}
