/*
 * Returns the lowest volume index AudioManager allows for the STREAM_MUSIC audio stream.
 */
package androidx.compose.foundation.text.selection;

import android.media.AudioManager;

public final class StreamMinVolumeGetter {
    public static int a(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }
}
