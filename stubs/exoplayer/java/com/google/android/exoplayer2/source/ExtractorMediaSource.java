// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): media read from a Uri
// (file, asset or http). Here it only keeps the Uri, which SimpleExoPlayer reports.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
    /** Told of load errors; none happen here. */
    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        // Only the Uri is kept, whereas ExoPlayer loads through these factories and reports errors
        // to the listener.
        this.uri = uri;
    }

    /** Stand-in getter: the Uri this source reads. */
    public Uri getUri() {
        return uri;
    }
}
