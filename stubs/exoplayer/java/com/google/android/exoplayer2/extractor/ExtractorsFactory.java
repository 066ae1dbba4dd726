// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): makes the demuxers of a
// media file. Nothing is demuxed here.
package com.google.android.exoplayer2.extractor;

/**
 * ExoPlayer's version declares createExtractors().
 */
public interface ExtractorsFactory {
}
