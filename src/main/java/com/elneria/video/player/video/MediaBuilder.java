/*
 * Builds ExoPlayer media sources from action video URIs: each action becomes a progressive source
 * looped count × group times, and all of them are joined into one source in list order. The user
 * agent, the data source factory and the Handler are made once in the constructor and shared by
 * every source built afterwards.
 */
package com.elneria.video.player.video;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.elneria.model.ActionEntity;

import java.util.ArrayList;

public class MediaBuilder implements IMediaBuilder {
    /**
     * Sent as the User-Agent header by the data source factory on network requests.
     */
    private final String             userAgent;
    private final DataSource.Factory mediaDataSourceFactory;
    private final Handler            mainHandler;

    public MediaBuilder(Context context) {
        userAgent = getUserAgent(context, "demoapp");
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // run on a thread that has one, normally the main thread.
        mainHandler = new Handler();

        mediaDataSourceFactory = buildDataSourceFactory(context, false);
    }

    private static String getUserAgent(Context context, String applicationName) {
        // Stays "?" when the package lookup fails.
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Produces "demoapp/<versionName> (Linux;Android <release>) ExoPlayerLib/2.10.2".
        return applicationName + "/" + versionName + " (" + "Linux;Android "
                + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.10.2";
    }

    private DataSource.Factory buildDataSourceFactory(Context context,
            boolean useBandwidthMeter) {
        // DefaultDataSourceFactory handles local file, asset, content and http(s) URIs and applies
        // the user agent to the http ones.
        return new DefaultDataSourceFactory(context, userAgent);
    }

    public MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    private MediaSource buildMediaSource(Uri uri,
            String overrideExtension) {
        // With no override, the type comes from the last path segment's extension: a name ending
        // in ".mp4" gives TYPE_OTHER, while ".m3u8", ".mpd" or ".ism" give the HLS, DASH or
        // SmoothStreaming types.
        @C.ContentType
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri.getLastPathSegment())
                : Util.inferContentType("." + overrideExtension);
        switch (type) {

        case C.TYPE_OTHER:
            // Extractor-based progressive playback; the null listener means load errors are not
            // reported through this source.
            return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                    mainHandler, null);
        default: {
            // Every streaming type ends here, so only progressive files can be played.
            throw new IllegalStateException("Unsupported type: " + type);
        }
        }
    }

    @Override
    public MediaSource createMedia(ArrayList<ActionEntity> actions) {
        // An empty list gives a concatenation with nothing to play.
        int               size  = actions.size();
        LoopingMediaSource[] medias   = new LoopingMediaSource[size];
        ActionEntity      entity;
        for (int i = 0; i < size; i++) {
            entity = actions.get(i);
            MediaSource media = buildMediaSource(entity.videoUri);
            // Example: count 10 and group 3 make the clip repeat 30 times before the next action
            // starts; LoopingMediaSource needs this product to be positive.
            medias[i] = new LoopingMediaSource(media, entity.count * entity.group);
        }

        // The sources play back to back in the same order as the actions list.
        return new ConcatenatingMediaSource(medias);
    }
}
