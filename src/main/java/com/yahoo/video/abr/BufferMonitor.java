/*
 * Decides when ExoPlayer may start playback and whether it should keep loading, and sizes the
 * shared allocator from the renderers that have a track selection. The bitrate of the chosen track
 * reaches this class in two ways: it is seeded in onTracksSelected, and SwitchManager pushes it in
 * through setSelectedTrackBitRate after each selection. shouldStartPlayback compares that bitrate
 * with the current bandwidth estimate to raise or keep the start threshold. shouldContinueLoading
 * applies hysteresis between the min and max buffer durations, using the loading flag and the
 * allocator's byte total.
 */
package com.yahoo.video.abr;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class BufferMonitor implements LoadControl {

  public static final int DEFAULT_MAX_BUFFER_MS = 30000;
  public static final int DEFAULT_MIN_BUFFER_MS = 15000;
  public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 1000;
  public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

  /**
   * Because the first argument is true, the allocator trims its memory on reset, and each
   * allocation is 64 KiB.
   */
  public final DefaultAllocator allocator = new DefaultAllocator(true, 64 * 1024);

  public final long minBufferUs;
  public final long maxBufferUs;
  public final long minStartBufferUs;
  public final long startAfterRebufferUs;
  public final BandwidthMeter bandwidthMeter;

  public final Double safetyFactor = 0.5d;
  public boolean loading;
  /**
   * The value -1 means no bitrate is known yet; onTracksSelected seeds the bitrate from the last
   * format in that case.
   */
  public long selectedTrackBitrate = -1;

  public int targetBufferSize;

  /**
   * Creates an instance with default buffer durations.
   */
  public BufferMonitor(BandwidthMeter bandwidthMeter) {
    this(DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS, DEFAULT_BUFFER_FOR_PLAYBACK_MS,
        DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, bandwidthMeter);
  }

  public BufferMonitor(int minBufferMs, int maxBufferMs, long startBufferMs, long
      startAfterRebufferMs, BandwidthMeter bandwidthMeter) {
    this.minBufferUs = minBufferMs * 1000L;
    this.maxBufferUs = maxBufferMs * 1000L;
    this.minStartBufferUs = startBufferMs * 1000L;
    this.startAfterRebufferUs = startAfterRebufferMs * 1000L;
    this.bandwidthMeter = bandwidthMeter;
  }

  @Override
  public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroupArray,
      ExoTrackSelection[] trackSelections) {
    // trackSelections is indexed by renderer position, so it must hold at least as many entries as
    // renderers.
    if (renderers != null && renderers.length > 0 &&
        trackGroupArray != null && trackGroupArray.length > 0 &&
        trackSelections != null && trackSelections.length > 0) {
      targetBufferSize = 0;
      for (int i = 0; i < renderers.length; i++) {
        ExoTrackSelection trackSelection = trackSelections[i];
        if (trackSelection != null) {
          if (trackSelection instanceof AdaptiveTrackSelection ||
              trackSelection instanceof SwitchManager) {
            // On the first selection the last format of the selection is used; after that the
            // selection's current index is used.
            int selectedIndex = selectedTrackBitrate == -1 ?
                trackSelection.length() - 1 : trackSelection.getSelectedIndex();
            Format selectedFormat = trackSelection.getFormat(selectedIndex);
            selectedTrackBitrate = selectedFormat.bitrate;
          }
          // Every renderer with a non-null selection adds its default buffer size, whether or not
          // its selection is adaptive.
          targetBufferSize += DefaultLoadControl.getDefaultBufferSize(renderers[i].getTrackType());
        }
      }
      allocator.setTargetBufferSize(targetBufferSize);
    }
  }

  @Override
  public Allocator getAllocator() {
    return allocator;
  }

  @Override
  public void onPrepared() {
    targetBufferSize = 0;
    loading = false;
  }

  @Override
  public void onStopped() {
    targetBufferSize = 0;
    loading = false;
    allocator.reset();
  }

  @Override
  public void onReleased() {
    targetBufferSize = 0;
    loading = false;
    allocator.reset();
  }

  @Override
  public long getBackBufferDurationUs() {
    return 0;
  }

  @Override
  public boolean retainBackBufferFromKeyframe() {
    return false;
  }

  @Override
  public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean
      rebufferedRecently, long targetLiveOffsetUs) {
    long minBufferUs;
    long playbackPositionUs = this.minStartBufferUs;
    long rebufPositionUs = this.startAfterRebufferUs;
    if (selectedTrackBitrate > 0 && bandwidthMeter != null) {
      float bandwidthEstimate = bandwidthMeter instanceof BandwidthEstimator ?
          ((BandwidthEstimator) bandwidthMeter).getInstantaneousBandwidth()
          : bandwidthMeter.getBitrateEstimate();
      // A ratio below 1 means the network cannot keep up with the selected bitrate. Take defaults
      // of 1 s to start and 5 s after a rebuffer, with a ratio of 0.4: the threshold becomes max(1
      // s, 5 s - 0.5*0.4*5 s) = 4 s.
      double bandwidthRatio = bandwidthEstimate / selectedTrackBitrate;
      if (rebufferedRecently && bandwidthRatio > 1) {
        minBufferUs = rebufPositionUs;
      } else {
        if (playbackPositionUs < rebufPositionUs) {
          minBufferUs = Math.max(playbackPositionUs, 0);
          if (!(bandwidthRatio >= 1d)) {
            minBufferUs = Math.max(minBufferUs,
                rebufPositionUs - (long) (safetyFactor * (bandwidthRatio * rebufPositionUs)));
          }
        } else {
          minBufferUs = playbackPositionUs;
        }
      }
    } else {
      // With no bitrate or meter, a live stream caps the threshold at half its target offset; for
      // example, a 6 s offset and a 1 s start gives min(3 s, 1 s) = 1 s.
      minBufferUs = rebufferedRecently ? rebufPositionUs : playbackPositionUs;
      if (targetLiveOffsetUs != C.TIME_UNSET) {
        minBufferUs = Math.min(targetLiveOffsetUs / 2, minBufferUs);
      }
    }
    // A threshold of zero or less lets playback start at once.
    return minBufferUs <= 0 || bufferedDurationUs >= minBufferUs;
  }

  @Override
  public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float
      playbackSpeed) {
    int allocatedBytes = allocator.getTotalBytesAllocated();
    // The states are 0 for above max, 2 for below min and 1 for between the two.
    int bufferTimeState =
        bufferedDurationUs > maxBufferUs ? 0 : (bufferedDurationUs < minBufferUs ? 2 : 1);
    boolean targetSizeReached = allocatedBytes >= targetBufferSize;
    // Between min and max, loading continues only if it was already on and the allocated bytes are
    // still below the target. With defaults, a 20 s buffer keeps loading until the byte target is
    // reached, and stays stopped until the buffer falls under 15 s.
    loading =
        bufferTimeState == 2 || (bufferTimeState == 1 && loading && !targetSizeReached);
    return loading;
  }

  public void setSelectedTrackBitRate(long trackBitrate) {
    selectedTrackBitrate = trackBitrate;
  }
}
