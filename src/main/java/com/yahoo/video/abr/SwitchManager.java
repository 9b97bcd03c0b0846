package com.yahoo.video.abr;

import android.os.Handler;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Switch Manager
 */
public class SwitchManager extends BaseTrackSelection {

    public final YSwitchManagerListener listener;
    public final Handler handler;
    public final LoadControl loadControl;
    public final BandwidthMeter bandwidthMeter;

    public final long minBufferUs;     // min buffer duration threshold
    public final long lowBufferUs;     // for buff dur below this, reduce selected index
    public final long highBufferUs;    // for buff dur above this, increase selected index
    public final long startBufferUs;   // for initial buff dur, increase selected index

    @AbrAnalyticsMode
    public final int analyticsMode;
    public final int selectionReason;

    public int selectedIndex;

    public AbrAnalytics analytics;
    public boolean initialized;

    public int playerSelectedIndex = C.INDEX_UNSET; // exoplayer selected index
    public Format[] playerFormats = new Format[0]; // exoplayer formats list

    /**
     * Constructs a {@link SwitchManager} instance
     *
     * @param handler           used to call the listener in the specified thread.
     *                          If {@code null} then the listener is not called
     * @param listener          {@link YSwitchManagerListener} instance used for ABR Logging callback
     * @param trackGroup        the track group supported by this instance
     * @param track             the indices of the selected tracks in the {@code trackGroup}
     * @param bandwidthMeter    {@link BandwidthMeter} instance used for bandwidth estimation
     * @param lowBufferUs       low buffer duration in ms
     * @param startBufferUs     start buffer duration in ms
     * @param highBufferUs      high buffer duration in ms
     * @param minBufferUs       minimum buffer duration in ms
     * @param loadControl       {@link LoadControl} which controls the reading from the
     *                          {@link SampleStream}s exposed by {@link MediaPeriod}s being played
     * @param analyticsMode     The {@link AbrAnalyticsMode} under which this instance will operate
     */
    public SwitchManager(Handler handler, YSwitchManagerListener listener, TrackGroup trackGroup,
            int[] track, BandwidthMeter bandwidthMeter,
            long lowBufferUs, long startBufferUs, long highBufferUs, long minBufferUs,
            LoadControl loadControl,
            @AbrAnalyticsMode int analyticsMode) {
        super(trackGroup, track);
        this.listener = listener;
        this.handler = handler;
        this.loadControl = loadControl;
        this.bandwidthMeter = bandwidthMeter;
        // The constructor takes millisecond values and stores them in microseconds. The Factory
        // passes its int fields straight through, and despite their names those fields hold
        // milliseconds.
        this.minBufferUs = minBufferUs * 1000L;
        this.lowBufferUs = lowBufferUs * 1000L;
        this.highBufferUs = highBufferUs * 1000L;
        this.startBufferUs = startBufferUs * 1000L;
        this.selectionReason = C.SELECTION_REASON_INITIAL;
        this.analyticsMode = analyticsMode;
    }

    /**
     * Sets current exoplayer selected index and supporting formats.
     */
    public void setCurrentSelectionFromPlayer(int index, Format[] formats) {

        // An unset index or an empty format list is ignored, so the earlier values stay in place.
        if (index == C.INDEX_UNSET || formats == null || formats.length <= 0) {
            return;
        }
        playerSelectedIndex = index;
        playerFormats = formats;
    }

    public Format[] getFormats() {
        return formats;
    }

    @Override
    public Object getSelectionData() {
        return analytics;
    }

    @Override
    public int getSelectionReason() {
        return selectionReason;
    }

    // Track selection
    // ------------------------------------------------------------------------------------------

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs,
            long availableDurationUs,
            List<? extends MediaChunk> queue,
            MediaChunkIterator[] chunkIterators) {

        // !!! IMPORTANT: The basic ABR Algorithm is initialized here at startup
        if (!initialized && formats.length != 0) {
            int selectedIndex = AbrRule.NO_ESTIMATE;

            if (playerSelectedIndex >= 0 && playerFormats.length > 0 &&
                    playerSelectedIndex < playerFormats.length) {
                int playerIndexBitrate = playerFormats[playerSelectedIndex].bitrate;

                // select the first format whose bitrate is not higher than the bitrate
                // specified by player selected index
                for (int i = 0; i < formats.length; i++) {
                    // to guarantee some playable selection, choose the last one in case
                    // we reached the end.
                    if (formats[i].bitrate <= playerIndexBitrate ||
                            i == formats.length - 1) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            // index not set or configured index beyond possible indexes?
            if (selectedIndex == AbrRule.NO_ESTIMATE) {
                // Starts from the last index, meaning the lowest quality, with no chunk history.
                AbrInput bandwidthRuleInput =
                        new AbrInput(formats, formats.length - 1, bufferedDurationUs,
                                /* selectionUs  */0,
                                /* timestampUs  */0,
                                /* weight (kbit)*/0,
                                /* chunkLength  */0,
                                /* lastBitrate  */0,
                                lowBufferUs, startBufferUs, highBufferUs, minBufferUs);
                Pair<Integer, String> netIndex =
                        new BandwidthRule().getNextStreamIndex(bandwidthRuleInput, bandwidthMeter);
                selectedIndex = netIndex.first;
            }

            this.selectedIndex = selectedIndex;
            initialized = true;
        }

        boolean isAnalyticsEnabled = (analyticsMode == AbrAnalyticsMode.ENABLE_ONLY_ON_SWITCH ||
                analyticsMode == AbrAnalyticsMode.ENABLE_ALL);

        AbrInput abrInput = new AbrInput(formats, selectedIndex, bufferedDurationUs,
                /* selectionUs */       0,
                /* timestampUs (sec) */ 0,
                /* weight (kbit)*/      0,
                /* chunkLength */       0,
                /*   lastBitrate */     0, // we dont have bitrate at this level
                lowBufferUs, startBufferUs, highBufferUs, minBufferUs);

        // Taken before AbrController runs, so a switch can be detected and NO_IDEAL_SELECTED_INDEX
        // can fall back to it.
        int oldIndex = selectedIndex;

        if (isAnalyticsEnabled) {

            // Initialize
            analytics = new AbrAnalytics(abrInput);

            // Current bandwidth
            analytics.setCurrentBandwidth(bandwidthMeter.getBitrateEstimate());

            float instantaneousBandwidthEstimate = bandwidthMeter instanceof BandwidthEstimator ?
                    ((BandwidthEstimator) bandwidthMeter).getInstantaneousBandwidth() :
                    bandwidthMeter.getBitrateEstimate();

            analytics.setCurrentInstBandwidth(instantaneousBandwidthEstimate);

            // Previous selected index
            analytics.setPreviousIndex(selectedIndex);
            analytics.setPreviousBitrate(formats[selectedIndex].bitrate);
        }

        AbrController abrController = new AbrController(analytics);
        int computedIndex = abrController.getNextStreamIndex(abrInput, bandwidthMeter);
        this.selectedIndex =
                computedIndex != AbrController.NO_IDEAL_SELECTED_INDEX ? computedIndex : oldIndex;

        if (isAnalyticsEnabled) {
            // Chosen selected index & bitrate
            analytics.setCurrentIndex(this.selectedIndex);
            analytics.setCurrentBitrate(formats[selectedIndex].bitrate);
        }

        // DISABLE_ALL has no case here, so nothing is posted.
        switch (analyticsMode) {
            case AbrAnalyticsMode.ENABLE_ONLY_ON_SWITCH:
                if (this.selectedIndex != oldIndex) {
                    triggerAnalyticsUpdate(listener, handler, analytics);
                }
                break;
            case AbrAnalyticsMode.ENABLE_ALL:
                triggerAnalyticsUpdate(listener, handler, analytics);
                break;
        }

        if (loadControl instanceof BufferMonitor) {
            Format selectedFormat = formats[selectedIndex];
            ((BufferMonitor) loadControl).setSelectedTrackBitRate(selectedFormat.bitrate);
        }
    }

    private static void triggerAnalyticsUpdate(final YSwitchManagerListener listener,
            Handler handler, final AbrAnalytics abrAnalytics) {
        // Without both a handler and a listener, the update is skipped without notice.
        if (handler == null || listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // runs on handler thread
                listener.onSelectedTrackUpdated(abrAnalytics);
            }
        });
    }

    /**
     * SOURCE retention: the annotation only marks int parameters for tools and does not exist at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AbrAnalyticsMode {

        int DISABLE_ALL = 0;
        int ENABLE_ALL = 1;
        int ENABLE_ONLY_ON_SWITCH = 2;
    }

    public static final class Factory implements ExoTrackSelection.Factory {

        public final YSwitchManagerListener listener;
        public final Handler handler;
        public final LoadControl loadControl;
        public final BandwidthMeter bandwidthMeter;

        public final int minBufferUs;      // min buffer duration threshold
        public final int lowBufferUs;      // for buff dur below this, reduce selected index
        public final int highBufferUs;     // for buff dur above this, increase selected index
        public final int startBufferUs;    // for initial buff dur, increase selected index

        public final int analyticsMode;

        /**
         * Constructs a {@link SwitchManager.Factory} instance
         *
         * @param handler the handler instance (thread) to be used
         * @param listener the listener instance to be used
         * @param bandwidthMeter the bandwidth meter instance to be used
         * @param bufferMs not used by this factory
         * @param lowBufferMs low buffer duration in ms
         * @param startBufferMs start buffer duration in ms
         * @param highBufferMs high buffer duration in ms
         * @param minBufferMs min buffer duration in ms
         * @param loadControl load control instance
         * @param analyticsMode The intended {@link AbrAnalyticsMode} under which this factory will
         *                      operate
         * @throws IllegalArgumentException thrown when one or more required parameters are missing
         */
        public Factory(Handler handler, YSwitchManagerListener listener,
                       BandwidthMeter bandwidthMeter,
                       int bufferMs, int lowBufferMs, int startBufferMs, int highBufferMs,
                       int minBufferMs,
                       LoadControl loadControl,
                       @AbrAnalyticsMode int analyticsMode) throws IllegalArgumentException {
            // Listener and handler may be null; only loadControl and bandwidthMeter are required.
            if (loadControl == null || bandwidthMeter == null) {
                throw new IllegalArgumentException(
                        "required parameters, loadControl or bandwidthMeter is null");
            }
            this.listener = listener;
            this.handler = handler;
            this.loadControl = loadControl;
            this.bandwidthMeter = bandwidthMeter;
            this.minBufferUs = minBufferMs;
            this.lowBufferUs = lowBufferMs;
            this.highBufferUs = highBufferMs;
            this.startBufferUs = startBufferMs;
            this.analyticsMode = analyticsMode;
        }
        @Override
        public ExoTrackSelection[] createTrackSelections(@Nullable ExoTrackSelection.Definition[] definitions,
                                                         BandwidthMeter bandwidthMeter,
                                                         MediaSource.MediaPeriodId mediaPeriodId,
                                                         Timeline timeline) {
            if (definitions == null || definitions.length == 0) {
                return new ExoTrackSelection[]{};
            }
            // Entries for null or empty definitions are left null in the returned array.
            SwitchManager[] selections = new SwitchManager[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                ExoTrackSelection.Definition definition = definitions[i];
                if (definition == null || definition.tracks.length == 0) {
                    continue;
                }
                // This factory's own bandwidthMeter is used, not the one the player passes to this
                // method.
                selections[i] = new SwitchManager(handler, listener, definition.group, definition.tracks, this.bandwidthMeter,
                        lowBufferUs, startBufferUs, highBufferUs, minBufferUs, loadControl,
                        analyticsMode);
            }
            return selections;
        }
    }
}
