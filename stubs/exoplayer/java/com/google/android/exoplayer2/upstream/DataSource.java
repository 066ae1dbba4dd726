// Stand-in for ExoPlayer 2.0.x (com.google.android.exoplayer2): a source of media bytes.
// Only its Factory type is used; nothing is read here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    /**
     * ExoPlayer's version declares createDataSource().
     */
    interface Factory {
    }
}
