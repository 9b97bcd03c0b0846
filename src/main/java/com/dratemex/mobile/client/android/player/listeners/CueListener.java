package com.dratemex.mobile.client.android.player.listeners;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation;

import java.util.List;

/**
 * All callbacks default to no-ops. The three-argument onCueEnter falls back to the two-argument
 * form, so an implementer may override either one.
 */
public interface CueListener {
    /**
     * Occurs if the player is notified that a cue is about to be entered
     * @param cues the cue that is being entered
     * @param positionMs the relative position in the stream when the cue is being entered
     **/
    default void onCueEnter(@NonNull List<Cue> cues, long positionMs){}

    /**
     * Occurs if the player is notified that a cue is about to be entered
     * @param cues the cue that is being entered
     * @param positionMs the relative position in the stream when the cue is being entered
     * @param periodIndex the index of the period that the playback position belongs to
     **/
    default void onCueEnter(@NonNull List<Cue> cues, long positionMs, int periodIndex) {
        // This fallback drops periodIndex, so implementers that need the period must override this
        // overload.
        onCueEnter(cues, positionMs);
    }

    /**
     * Occurs if the player is notified that a cue is being entered, relaying analytics
     *  information from the cue.
     * @param information the related analytics information from the cue
     */
    default void onCueAnalyticsInformation(@NonNull CueAnalyticsInformation information){}
    /**
     * Occurs when the cue has fired and is done
     * @param cues the cue that is being exited
     * @param periodIndex the index of the period that the playback position belongs to
     */
    default void onCueExit(@NonNull List<Cue> cues, int periodIndex) {}

    /**
     * Occurs when cues inside the manifest are modified. this can mean cue removal
     * or cue modification
     * @param unmodifiedCues unmodified cues
     * @param modifiedCues modified cues
     */
    default void onCueModified(@NonNull List<Cue> unmodifiedCues, @NonNull List<Cue> modifiedCues) { }

    /**
     * Occurs if there is a cue received in the manifest
     * @param cues the cue received
     */
    default void onCueReceived(@NonNull List<Cue> cues) { }

    /**
     * Occurs if there is a cue removed from the manifest
     * @param cues the cue removed
     */
    default void onCueRemoved(@NonNull List<Cue> cues) { }

    /**
     * Occurs if the user seeks over a {@code cue}
     * @param cues the cues that were skipped
     * @param fromMs cue start position
     * @param toMs cue end position
     */
    default void onCueSkipped(@NonNull List<Cue> cues, long fromMs, long toMs){}

    /**
     * Dispatcher that forwards each cue event to every registered listener. onCueModified is not
     * overridden here, so calling it on Base runs the empty default and reaches no listener.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<CueListener> implements CueListener {
        /**
         * The three-argument form is forwarded as is and does not call the two-argument overload
         * on Base. A listener that overrides only the two-argument form still receives it through
         * its own default fallback.
         */
        @Override
        public void onCueEnter(@NonNull List<Cue> cues, long positionMs, int periodIndex) {
            for (CueListener listener : mListeners) {
                listener.onCueEnter(cues, positionMs, periodIndex);
            }
        }

        /**
         * Forwarding this overload directly means a listener using the default chain gets the
         * event once per dispatcher call, not twice.
         */
        @Override
        public void onCueEnter(@NonNull List<Cue> cues, long positionMs) {
            for (CueListener listener : mListeners) {
                listener.onCueEnter(cues, positionMs);
            }
        }

        @Override
        public void onCueAnalyticsInformation(@Nullable CueAnalyticsInformation information) {
            for (CueListener listener : mListeners) {
                listener.onCueAnalyticsInformation(information);
            }
        }

        @Override
        public void onCueExit(@NonNull List<Cue> cues, int periodIndex) {
            for (CueListener listener : mListeners) {
                listener.onCueExit(cues, periodIndex);
            }
        }

        @Override
        public void onCueReceived(@NonNull List<Cue> cues) {
            for (CueListener listener : mListeners) {
                listener.onCueReceived(cues);
            }
        }

        @Override
        public void onCueRemoved(@NonNull List<Cue> cues) {
            for (CueListener listener : mListeners) {
                listener.onCueRemoved(cues);
            }
        }

        @Override
        public void onCueSkipped(@NonNull List<Cue> cues, long fromMs, long toMs) {
            for (CueListener listener : mListeners) {
                listener.onCueSkipped(cues, fromMs, toMs);
            }
        }
    }
}
