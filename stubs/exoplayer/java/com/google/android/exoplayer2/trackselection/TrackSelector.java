// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): picks the tracks a player
// renders. Nothing is picked here.
package com.google.android.exoplayer2.trackselection;

/**
 * ExoPlayer's version selects tracks.
 */
public abstract class TrackSelector {
}
