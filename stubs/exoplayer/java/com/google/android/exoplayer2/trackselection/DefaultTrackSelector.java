// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): the default track selector.
// Holds nothing.
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector extends MappingTrackSelector {
    /**
     * Both arguments are ignored here.
     */
    public DefaultTrackSelector(Handler eventHandler, AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory) {
    }
}
