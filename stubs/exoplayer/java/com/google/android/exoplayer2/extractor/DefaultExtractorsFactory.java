// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): the default demuxers.
// Holds nothing.
package com.google.android.exoplayer2.extractor;

/**
 * ExoPlayer's version returns real extractors.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory {
}
