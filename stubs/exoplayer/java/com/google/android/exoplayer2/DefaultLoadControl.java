// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): the default buffering policy.
// Holds nothing.
package com.google.android.exoplayer2;

/**
 * ExoPlayer's DefaultLoadControl really decides when to buffer.
 */
public class DefaultLoadControl implements LoadControl {
}
