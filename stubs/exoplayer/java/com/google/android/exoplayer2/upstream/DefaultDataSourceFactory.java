// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): data sources for file,
// asset and content Uris, falling back to the base factory for http. Holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    /**
     * All three arguments are ignored.
     */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
            DataSource.Factory baseDataSourceFactory) {
    }
}
