/*
 * Turns player UI interactions into analytics events and passes each one to the player's logEvent.
 * The manager holds no state. Each method reads any playback values it needs from the given player
 * at call time and builds one event. Millisecond times are converted to whole seconds by
 * truncation, so a position of 1999 ms is logged as 1 second.
 */
package com.dratemex.mobile.client.android.player.ui;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.analytics.events.playerui.AudioStreamLanguageChangeEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsLanguageChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsSettingsDeepLinkTapEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsStyleChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.ChromeToggleEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackSkipEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType;
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeChangeEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeTapEvent;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyleCompat;

import java.util.concurrent.TimeUnit;

public class UiTelemetryManager {


    public UiTelemetryManager() {

    }

    public long getCurrentPositionSeconds(final VDMSPlayer player){
        // Truncates rather than rounds: 61,500 ms becomes 61.
        return TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPositionMs());
    }

    public void logAudioStreamLanguageChange(@NonNull final VDMSPlayer player, final String previousLanguage, final String newLanguage) {
        player.logEvent(new AudioStreamLanguageChangeEvent(previousLanguage, newLanguage, getCurrentPositionSeconds(player)));
    }

    public void logCaptionsLanguageChanged(@NonNull final VDMSPlayer player, final String language) {
        player.logEvent(new CaptionsLanguageChangedEvent(language, getCurrentPositionSeconds(player)));
    }

    public void logCaptionsSettingsDeepLink(@NonNull final VDMSPlayer player) {
        player.logEvent(new CaptionsSettingsDeepLinkTapEvent(getCurrentPositionSeconds(player)));
    }

    /**
     * Name logged for any caption style that is not a known preset.
     */
    private static final String CUSTOM_CAPTION_STYLE = "CUSTOM";
    public void logCaptionsStyleChanged(@NonNull final VDMSPlayer player, final CaptionStyleCompat style) {
        // Preset styles are looked up by key in PRESET_NAMES, so only a style equal to a preset
        // key gets its preset name. Anything else is logged as CUSTOM.
        String styleName =  CaptionStyleCompat.PRESET_NAMES.containsKey(style) ?
                CaptionStyleCompat.PRESET_NAMES.get(style) : CUSTOM_CAPTION_STYLE;
        player.logEvent(new CaptionsStyleChangedEvent(styleName, getCurrentPositionSeconds(player)));
    }

    public void logCaptionsToggle(@NonNull final VDMSPlayer player, final boolean captionsEnabled) {
        player.logEvent(new CaptionsToggleEvent(captionsEnabled, getCurrentPositionSeconds(player)));
    }

    public void logChromeToggle(@NonNull final VDMSPlayer player, final boolean chromeVisible) {
        player.logEvent(new ChromeToggleEvent(chromeVisible, getCurrentPositionSeconds(player)));
    }

    public void logFullScreenToggle(@NonNull final VDMSPlayer player, final boolean fullScreenEnabled,
                                    final FullScreenToggleEvent.FullScreenToggleAction fullScreenToggleAction) {
        // Carries the toggle action alongside the new state, so the event records both what
        // changed and how.
        player.logEvent(new FullScreenToggleEvent(fullScreenEnabled, getCurrentPositionSeconds(player), fullScreenToggleAction));
    }

    public void logPlayPauseTap(@NonNull final VDMSPlayer player, final boolean playing) {
        // Besides the position, records the total time watched, also truncated to seconds.
        player.logEvent(new PlayPauseTapEvent(playing, getCurrentPositionSeconds(player), TimeUnit.MILLISECONDS.toSeconds(player.getDurationWatchedMs())));
    }

    public void logPlaybackScrub(@NonNull final VDMSPlayer player, final long scrubCount, final long oldPosition, final long newPosition, final ScrubEventType scrubEventType) {
        // oldPosition and newPosition are treated as milliseconds and truncated to seconds. This
        // event carries the scrub positions and watched time, not the current position.
        player.logEvent(new PlaybackScrubEvent(scrubCount, TimeUnit.MILLISECONDS.toSeconds(oldPosition), TimeUnit.MILLISECONDS.toSeconds(newPosition),
                TimeUnit.MILLISECONDS.toSeconds(player.getDurationWatchedMs()), scrubEventType));
    }

    public void logPlaybackSkip(@NonNull final VDMSPlayer player, final long skipDuration) {
        // skipDuration is passed through without unit conversion, and no playback position is
        // attached.
        player.logEvent(new PlaybackSkipEvent(skipDuration));
    }

    public void logVolumeChange(@NonNull final VDMSPlayer player, final int fromVolume, final int toVolume) {
        // Volume levels are logged exactly as given, with no clamping or conversion.
        player.logEvent(new VolumeChangeEvent(fromVolume, toVolume, getCurrentPositionSeconds(player)));
    }

    public void logVolumeTap(@NonNull final VDMSPlayer player, final boolean volumeMuted) {
        player.logEvent(new VolumeTapEvent(volumeMuted, getCurrentPositionSeconds(player)));
    }
}
