// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): makes players. lastPlayer() is a
// stand-in hook that gives the player made last.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private static volatile SimpleExoPlayer lastPlayer;

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
            LoadControl loadControl) {
        // All three arguments are ignored here, unlike ExoPlayer, which builds the player from
        // them.
        lastPlayer = new SimpleExoPlayer();
        return lastPlayer;
    }

    /** Stand-in hook: the player made last, or null when none was made. */
    public static SimpleExoPlayer lastPlayer() {
        return lastPlayer;
    }
}
