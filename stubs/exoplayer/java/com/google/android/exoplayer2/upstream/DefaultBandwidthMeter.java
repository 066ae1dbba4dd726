// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): estimates bandwidth.
// Measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
