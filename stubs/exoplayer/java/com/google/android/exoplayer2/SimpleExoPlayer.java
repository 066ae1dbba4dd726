// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): a player that renders
// nothing but keeps the state callers set. It is playing (isPlaying) from prepare plus
// setPlayWhenReady(true) until stop or release; getCurrentUri gives the prepared source's Uri.
// Both getters are stand-in hooks. After release every call is ignored.
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private MediaSource source;
    private boolean playWhenReady;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        if (!released) {
            // This only keeps the source, whereas ExoPlayer starts loading and rendering it.
            source = mediaSource;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (!released) {
            this.playWhenReady = playWhenReady;
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        source = null;
    }

    public void release() {
        source = null;
        released = true;
    }

    /** Stand-in hook: the Uri of the prepared source, or null when none is (or after stop/release). */
    public Uri getCurrentUri() {
        return source instanceof ExtractorMediaSource ? ((ExtractorMediaSource) source).getUri() : null;
    }

    /** Stand-in hook: a source is prepared and playWhenReady is set. */
    public boolean isPlaying() {
        return source != null && playWhenReady;
    }
}
