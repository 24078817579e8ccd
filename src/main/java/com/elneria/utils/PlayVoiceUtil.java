package com.elneria.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the voice prompts of assets/, one at a time.
 */
public class PlayVoiceUtil {

	private static PlayVoiceUtil instance;
	private final Context context;
	private MediaPlayer player;

	private PlayVoiceUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PlayVoiceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PlayVoiceUtil(context);
		}
		return instance;
	}

	/** Plays the asset when the voice is on, stopping the prompt before it. */
	public synchronized void play(boolean voiceOn, String assetPath) {
		if (!voiceOn) {
			return;
		}
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
