/*
 * Passes system volume change broadcasts to a listener, acting only on the music stream and
 * ignoring every other stream.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BaseBundle;

/**
 * System volume setting changed receiver.
 */
public class VolumeChangedReceiver extends BroadcastReceiver {
    public interface VolumeChangeListener {
        void onSystemVolumeChanged(int newVolume);
    }

    public final VolumeChangeListener listener;

    public VolumeChangedReceiver(VolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing stream type defaults to -1, which matches no case, so the broadcast is
            // ignored.
            int volumeType = intent.getExtras().getInt("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            // Bundle.getInt returns 0 when the value is absent.
            int newVolume = bundle.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");
            switch (volumeType) {
                case AudioManager.STREAM_MUSIC:
                    listener.onSystemVolumeChanged(newVolume);
                    break;
            }
        }
    }
}
