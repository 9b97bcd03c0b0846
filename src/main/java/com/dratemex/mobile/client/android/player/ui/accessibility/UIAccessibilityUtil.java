/*
 * Builds spoken descriptions for player controls. Each ContentDescription constant names a string
 * resource, and setContentDescription loads that string from the view's resources, formats it when
 * arguments are given, and sets it on the view. Most public methods pick one constant and
 * delegate. The time-remaining methods first split a millisecond span into hour, minute and second
 * strings with the three getTimeWatchedForAccessibility helpers, using a zero string for any part
 * that is missing. The notify methods announce a mode string through notifyUserForAction and leave
 * the view's description unchanged.
 */
package com.dratemex.mobile.client.android.player.ui.accessibility;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dratemex.mobile.client.android.player.ui.R;

/**
 * User interface Accessibility util to handle dynamic content (time remaining counters, etc.)
 */
public class UIAccessibilityUtil extends AccessibilityUtil {

    /**
     * Maps each kind of description to a string resource id; setContentDescription treats that
     * string as a format pattern whenever arguments are passed.
     */
    public enum ContentDescription {
        PLAY(R.string.vdms_acc_play),
        AUDIO_PLAY(R.string.vdms_acc_audio_play),
        PAUSE(R.string.vdms_acc_pause),
        AUDIO_PAUSE(R.string.vdms_acc_audio_pause),
        REPLAY_VIDEO(R.string.vdms_acc_replay),
        TIME_REMAINING(R.string.vdms_acc_time_remaining),
        AUDIO_REMAINING(R.string.vdms_audio_time_remaining),
        VIDEO_PROGRESS(R.string.vdms_acc_video_progress),
        AD_PROGRESS(R.string.vdms_acc_ad_progress),
        AD_SLUG(R.string.vdms_acc_ad_slug),
        AD_SLUG_MULTIPLE(R.string.vdms_acc_ad_slug_multiple),
        FULLSCREEN_MODE(R.string.vdms_acc_fullscreen_mode),
        WINDOWED_MODE(R.string.vdms_acc_windowed_mode),
        TO_FULLSCREEN(R.string.vdms_acc_to_fullscreen),
        TO_WINDOWED(R.string.vdms_acc_to_windowed),
        CLOSED_CAPTIONS_ENABLED(R.string.vdms_acc_closed_captions_enabled),
        CLOSED_CAPTIONS_DISABLED(R.string.vdms_acc_closed_captions_disabled),
        MUTE_ENABLED(R.string.vdms_acc_mute_enabled),
        MUTE_DISABLED(R.string.vdms_acc_mute_disabled),
        DEBUG_SETTINGS(R.string.vdms_acc_debug_settings),
        LOADING(R.string.vdms_acc_loading),
        MULTI_AUDIO(R.string.vdms_acc_multi_audio_control),
        SEEK_BAR(R.string.vdms_acc_seek_bar),
        POPOUT(R.string.vdms_acc_popout),
        VIDEO_PLAYER_VIEW_CONTAINER(R.string.video_player_view_container_desc),
        AUDIO_PLAYER_VIEW_CONTAINER(R.string.audio_player_view_container_desc),
        CONTROLS_SHOWN(R.string.control_shown),
        CONTROLS_HIDDEN(R.string.control_hidden);

        private final int stringResId;

        ContentDescription(int stringResId) {
            this.stringResId = stringResId;
        }

        /**
         * Static accessor for the private resource id; a null constant throws NullPointerException
         * here.
         */
        public static int resIdOf(ContentDescription ct) {
            return ct.getStringResId();
        }

        private int getStringResId() {
            return stringResId;
        }
    }

    /**
     * Does nothing when ct, view or the view's Resources is null. Otherwise the resource string
     * becomes the description, formatted with params if any are given; String.format throws if the
     * pattern needs more arguments than are passed.
     */
    public static void setContentDescription(View view, ContentDescription ct, String... params) {

        if (ct != null)  {
            int resId = ContentDescription.resIdOf(ct);

            if (view != null) {
                Resources resources = view.getResources();
                if (resources != null) {
                    String desc = resources.getString(resId);
                    // A call without params passes an empty array, so the raw string is used and
                    // any percent signs in it are left as they are.
                    if(params != null && params.length > 0) {
                        desc = String.format(desc, params);
                    }
                    view.setContentDescription(desc);
                }
            }
        }
    }

    /**
     * Whole hours by integer division, e.g. 3725 s gives "1". Any value under 3600, including zero
     * or negative, gives null.
     */
    public static String getTimeWatchedForAccessibilityHours(int seconds) {
        String hoursStr = null;
        int totalHours = seconds / 60 / 60;

        if (totalHours > 0) {
            hoursStr = totalHours + "";
        }

        return hoursStr;
    }

    /**
     * Minutes left after whole hours, e.g. 3725 s gives 62 total minutes, so "2". 3600 s gives "0"
     * because an hour exists, while 59 s gives null.
     */
    public static String getTimeWatchedForAccessibilityMinutes(int seconds) {
        String minutesStr = null;
        int totalMinutes = seconds / 60;
        int remainingMinutes = totalMinutes % 60;
        int totalHours = totalMinutes / 60;

        if (totalHours > 0 || remainingMinutes > 0) {
            minutesStr = remainingMinutes + "";
        }
        return minutesStr;

    }

    /**
     * Never null, e.g. 3725 s gives "5"; a negative input gives a negative remainder because
     * Java's % keeps the sign.
     */
    public static String getTimeWatchedForAccessibilitySeconds(int seconds) {
        int remainingSecs = seconds % 60;
        String secondsStr = remainingSecs + "";

        return secondsStr;
    }

    public static void setContentDescriptionPlay(View view) {
        setContentDescription(view, ContentDescription.PLAY);
    }

    public static void setContentDescriptionAudioPlay(View view) {
        setContentDescription(view, ContentDescription.AUDIO_PLAY);
    }

    public static void setContentDescriptionAudioPause(View view) {
        // Uses the dedicated AUDIO_PAUSE description.
        setContentDescription(view, ContentDescription.AUDIO_PAUSE);
    }

    public static void setContentDescriptionPause(View view) {
        setContentDescription(view, ContentDescription.PAUSE);
    }

    public static void setContentDescriptionReplay(View view) {
        setContentDescription(view, ContentDescription.REPLAY_VIDEO);
    }

    /**
     * Fullscreen maps to the TO_WINDOWED string, and setContentDescriptionWindowed below maps to
     * TO_FULLSCREEN.
     */
    public static void setContentDescriptionFullscreen(View view) {
        setContentDescription(view, ContentDescription.TO_WINDOWED);
    }

    public static void setContentDescriptionWindowed(View view) {
        setContentDescription(view, ContentDescription.TO_FULLSCREEN);
    }

    public static void setContentDescriptionSeekbar(View view) {
        setContentDescription(view, ContentDescription.SEEK_BAR);
    }

    public static void setContentDescriptionMuteState(View view, boolean muteEnabled) {
        setContentDescription(view, muteEnabled ? ContentDescription.MUTE_ENABLED
                : ContentDescription.MUTE_DISABLED);
    }

    public static void setContentDescriptionPopOut(View view) {
        setContentDescription(view, ContentDescription.POPOUT);
    }

    public static void setContentDescriptionVideoProgress(View view, String... params) {
        setContentDescription(view, ContentDescription.VIDEO_PROGRESS, params);
    }

    public static void setContentDescriptionAudioPlayerView(View view) {
        setContentDescription(view, ContentDescription.AUDIO_PLAYER_VIEW_CONTAINER);
    }

    public static void setContentDescriptionVideoPlayerView(View view) {
        setContentDescription(view, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER);
    }

    /**
     * Same container string as the one-argument overload, with loadState supplied as its format
     * argument.
     */
    public static void setContentDescriptionAudioPlayerView(View view, String loadState) {
        setContentDescription(view, ContentDescription.AUDIO_PLAYER_VIEW_CONTAINER, loadState);
    }

    public static void setContentDescriptionTimeRemaining(View timeRemainingView, long position, long duration) {
        // The cast applies to the millisecond difference before dividing by 1000, so spans beyond
        // int range wrap. Example: duration 125000 and position 5000 give 120000 ms, so 120 s,
        // which yields hours null, minutes "2" and seconds "0".
        int totalSecs = (int) (duration - position) / 1000;
        String secondsStr,minutesStr,hoursStr;

        secondsStr = getTimeWatchedForAccessibilitySeconds(totalSecs);
        minutesStr = getTimeWatchedForAccessibilityMinutes(totalSecs);
        hoursStr = getTimeWatchedForAccessibilityHours(totalSecs);

        // Unlike setContentDescription, this needs a non-null view, since getContext is called on
        // it directly.
        Context context = timeRemainingView.getContext();
        // Under an hour the hours part is null, and under a minute the minutes part is null; both
        // are replaced by this zero string, so every format argument is present.
        String zeroValue = context.getString(R.string.vdms_acc_string_zero);
        if (hoursStr == null)
            hoursStr = zeroValue;
        if (minutesStr == null)
            minutesStr = zeroValue;
        if (secondsStr == null)
            secondsStr = zeroValue;

        // Hours, minutes and seconds are passed to the format in that order.
        setContentDescription(timeRemainingView, ContentDescription.TIME_REMAINING, hoursStr, minutesStr, secondsStr);
    }

    public static void setContentDescriptionTimeRemainingForAudio(View timeRemainingView,
                                                                  String loadState, long position, long duration) {
        // Same split as setContentDescriptionTimeRemaining, e.g. 120000 ms remaining gives hours
        // as the zero string, minutes "2" and seconds "0".
        int totalSecs = (int) (duration - position) / 1000;
        String secondsStr,minutesStr,hoursStr;

        secondsStr = getTimeWatchedForAccessibilitySeconds(totalSecs);
        minutesStr = getTimeWatchedForAccessibilityMinutes(totalSecs);
        hoursStr = getTimeWatchedForAccessibilityHours(totalSecs);

        Context context = timeRemainingView.getContext();
        String zeroValue = context.getString(R.string.vdms_acc_string_zero);
        if (hoursStr == null)
            hoursStr = zeroValue;
        if (minutesStr == null)
            minutesStr = zeroValue;
        if (secondsStr == null)
            secondsStr = zeroValue;

        // loadState is the first format argument here, followed by hours, minutes and seconds.
        setContentDescription(timeRemainingView, ContentDescription.AUDIO_REMAINING,
                loadState, hoursStr, minutesStr, secondsStr);
    }

    public static void setContentDescriptionClosedCaptions(View view, boolean isOn) {
        setContentDescription(view, isOn ? ContentDescription.CLOSED_CAPTIONS_ENABLED
                : ContentDescription.CLOSED_CAPTIONS_DISABLED);
    }

    public static void setContentDescriptionControlsShown(View view) {
        setContentDescription(view, ContentDescription.CONTROLS_SHOWN);
    }
    public static void setContentDescriptionControlsHidden(View view) {
        setContentDescription(view, ContentDescription.CONTROLS_HIDDEN);
    }

    public static void setContentDescriptionMultiAudio(View view) {
        setContentDescription(view, ContentDescription.MULTI_AUDIO);
    }

    public static void setContentDescriptionDebugSettings(View view) {
        setContentDescription(view, ContentDescription.DEBUG_SETTINGS);
    }
    public static void setContentDescriptionLoading(View view) {
        setContentDescription(view, ContentDescription.LOADING);
    }

    /**
     * Resolves the string through the view's context and speaks it as an announcement; the view's
     * content description is not changed.
     */
    public static void notifyUserFullscreen(View view) {
        if (view != null) {
            notifyUserForAction(view, view.getContext().getString(ContentDescription.resIdOf(ContentDescription.FULLSCREEN_MODE)));
        }
    }

    public static void notifyUserWindowed(View view) {
        if (view != null) {
            notifyUserForAction(view, view.getContext().getString(ContentDescription.resIdOf(ContentDescription.WINDOWED_MODE)));
        }
    }
}
