/*
 * Callback that receives the playlist entity whose playback has ended.
 */
package com.elneria.video.player.video;

import com.elneria.model.PlayListEntity;

public interface OnPlayEndListener {
    void onEnd(PlayListEntity play);
}
