// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): a track selector that maps
// tracks to renderers. Holds nothing.
package com.google.android.exoplayer2.trackselection;

/**
 * ExoPlayer's version maps tracks.
 */
public abstract class MappingTrackSelector extends TrackSelector {
}
