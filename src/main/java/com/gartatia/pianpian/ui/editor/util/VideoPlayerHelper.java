/*
 * Wraps an ExoPlayer in a builder that takes a media URI and prepares playback. Construction
 * either reuses the given player or creates one with adaptive video track selection, and pauses it
 * in both cases. preparePlayer then builds an extractor media source over a data source factory
 * that serves local and HTTP URIs, and starts playback. release stops and frees the player.
 */
package com.gartatia.pianpian.ui.editor.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayerHelper {
  public static class VideoPlayerBuilder {
    private Context context;
    private SimpleExoPlayer player;
    private MappingTrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    /**
     * new Handler() binds to the creating thread's Looper, so the builder must be created on a
     * thread that has one; track selection and media source events are posted to it.
     */
    private Handler handler = new Handler();
    private Uri uri;

    private VideoPlayerBuilder(Context context, SimpleExoPlayer player) {
      this.context = context;
      this.initPlayer(player);
    }

    private void initPlayer(SimpleExoPlayer player) {
      if (player == null) {
        AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(new DefaultBandwidthMeter());
        // trackSelector is set only for a player built here; with a passed-in player it stays
        // null.
        this.trackSelector = new DefaultTrackSelector(this.handler, videoTrackSelectionFactory);
        this.player = ExoPlayerFactory.newSimpleInstance(this.context, this.trackSelector, new DefaultLoadControl());
      } else {
        this.player = player;
      }

      this.dataSourceFactory = this.createDataSourceFactory(true);
      // Paused until preparePlayer has a URI, so a reused player stops playing on its own.
      this.player.setPlayWhenReady(false);
    }

    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
      DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter() : null;
      // HTTP requests carry a user agent built from the app context and the given name; the same
      // bandwidth meter feeds both factories.
      return new DefaultDataSourceFactory(context,
          bandwidthMeter,
          new DefaultHttpDataSourceFactory(Util.getUserAgent(this.context, "PianPianAplication"), bandwidthMeter));
    }

    private MediaSource createMediaSource(Uri uri) {
      return new ExtractorMediaSource(uri, this.dataSourceFactory,
          new DefaultExtractorsFactory(), this.handler, null);
    }

    public static VideoPlayerBuilder create(Context context, SimpleExoPlayer player) {
      return new VideoPlayerBuilder(context, player);
    }

    public VideoPlayerBuilder setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public SimpleExoPlayer preparePlayer() {
      // With no URI or an empty one, the player is returned unprepared and paused.
      if (this.uri != null && this.uri.toString().length() != 0) {
        this.player.prepare(this.createMediaSource(this.uri));
        this.player.setPlayWhenReady(true);
      }
      return this.player;
    }

    public void release() {
      if (this.player != null) {
        this.player.stop();
        // A released player cannot be prepared again, so a new builder is needed afterwards.
        this.player.release();
      }
    }
  }
}
