/*
 * Turns a list of actions into a single ExoPlayer MediaSource for playback.
 */
package com.elneria.video.player.video;

import com.google.android.exoplayer2.source.MediaSource;
import com.elneria.model.ActionEntity;

import java.util.ArrayList;

public interface IMediaBuilder {
    MediaSource createMedia(ArrayList<ActionEntity> actions);
}
