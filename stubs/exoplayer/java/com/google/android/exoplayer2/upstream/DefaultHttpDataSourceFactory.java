// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): http data sources.
// Holds nothing; no request is made.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    /**
     * Both arguments are ignored.
     */
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }
}
