// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): how a player buffers media.
// Nothing is buffered here.
package com.google.android.exoplayer2;

/**
 * ExoPlayer's LoadControl declares buffering callbacks.
 */
public interface LoadControl {
}
