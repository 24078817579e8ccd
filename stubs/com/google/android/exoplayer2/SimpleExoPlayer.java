// Stand-in for ExoPlayer's SimpleExoPlayer (com.google.android.exoplayer2, the app's modified 2.x), a media engine that is
// not rebuilt: it plays the prepared source's windows one after another through android.media.MediaPlayer and reports
// state changes, errors and window changes (with the SeekEntity of a seek) to the listeners that the code adds.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.elneria.model.SeekEntity;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    /** One media file a window, in play order; an endless loop starts them again after the last. */
    private final List<Uri> windows = new ArrayList<>();
    private boolean repeat;
    private int index;
    private long position;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private MediaPlayer media;
    private Uri mediaUri;
    private boolean prepared;
    private SurfaceHolder holder;
    private Surface surface;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        holder = surfaceView.getHolder();
        if (media != null) {
            media.setDisplay(holder);
        }
    }

    public void setVideoTextureView(TextureView textureView) {
        holder = null;
        if (textureView.getSurfaceTexture() != null) {
            setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        if (media != null) {
            media.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && state == STATE_READY) {
            if (playWhenReady) {
                media.start();
            } else {
                media.pause();
            }
        }
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Plays the source from its first window (both flags are always true at the call sites). */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        windows.clear();
        mediaSource.addWindows(windows);
        repeat = mediaSource instanceof LoopingMediaSource && ((LoopingMediaSource) mediaSource).isEndless();
        if (windows.isEmpty()) {
            releaseMedia();
            setState(STATE_ENDED);
        } else {
            open(0, 0);
        }
    }

    /** Throws IllegalSeekPositionException past the last window; reports the window change with the given SeekEntity. */
    public void seekTo(int windowIndex, long positionMs, SeekEntity seekEntity) {
        if (windowIndex < 0 || (!windows.isEmpty() && windowIndex >= windows.size())) {
            throw new IllegalSeekPositionException();
        }
        index = windowIndex;
        position = positionMs == C.TIME_UNSET ? 0 : positionMs;
        if (!windows.isEmpty() && state != STATE_IDLE) {
            open(index, position);
        }
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPositionDiscontinuity(seekEntity, DISCONTINUITY_REASON_SEEK);
        }
    }

    public int getCurrentWindowIndex() {
        return index;
    }

    public long getCurrentPosition() {
        return prepared ? media.getCurrentPosition() : position;
    }

    /** Prepares the current window again after an error or a stop. */
    public void retry() {
        if (state == STATE_IDLE && !windows.isEmpty()) {
            open(index, position);
        }
    }

    public void stop() {
        position = getCurrentPosition();
        releaseMedia();
        setState(STATE_IDLE);
    }

    public void release() {
        releaseMedia();
        listeners.clear();
    }

    private void open(int windowIndex, long positionMs) {
        index = windowIndex;
        position = positionMs;
        Uri uri = windows.get(windowIndex);
        if (media != null && uri.equals(mediaUri)) {
            // the same file again (a loop): no new MediaPlayer; one still preparing seeks when it is ready
            if (prepared) {
                media.seekTo((int) positionMs);
                if (playWhenReady) {
                    media.start();
                }
                setState(STATE_READY);
            }
            return;
        }
        releaseMedia();
        media = new MediaPlayer();
        mediaUri = uri;
        media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (position > 0) {
                    mp.seekTo((int) position);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onWindowEnd();
            }
        });
        media.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new IOException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        try {
            if ("file".equals(uri.getScheme()) && !new File(uri.getPath()).isFile()) {
                throw new FileNotFoundException(uri.getPath() + " (No such file or directory)");
            }
            media.setDataSource(context, uri);
            if (holder != null) {
                media.setDisplay(holder);
            } else if (surface != null) {
                media.setSurface(surface);
            }
            media.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            // as ExoPlayer's data sources did: the cause's message names the first exception
            fail(new IOException(e));
        }
    }

    private void onWindowEnd() {
        if (index + 1 < windows.size() || repeat) {
            open((index + 1) % windows.size(), 0);
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPositionDiscontinuity(new SeekEntity(), DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
        } else {
            position = getCurrentPosition();
            setState(STATE_ENDED);
        }
    }

    private void fail(IOException cause) {
        releaseMedia();
        setState(STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void releaseMedia() {
        if (media != null) {
            media.release();
            media = null;
            mediaUri = null;
            prepared = false;
        }
    }
}
