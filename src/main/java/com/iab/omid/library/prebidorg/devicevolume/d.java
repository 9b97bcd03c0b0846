/*
 * Reports the stream volume once when c starts the watch, then again on each settings change, but
 * only if the value differs. Each raw volume and maximum is turned into a float by the calculator
 * c and passed to the listener d. d stops the watch.
 */
package com.iab.omid.library.prebidorg.devicevolume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

// Watches the system settings and reports the music stream volume whenever it changes.
public final class d extends ContentObserver {
    public final AudioManager b;
    public final c d;
    public final Context a;
    /**
     * The last value given to the listener, kept so onChange can drop repeats.
     */
    public float e;
    public final a_2 c;

    public d(Handler handler, Context context, a_2 calculator, c listener) {
        super(handler);
        this.a = context;
        this.b = (AudioManager) context.getSystemService("audio");
        this.c = calculator;
        this.d = listener;
    }

    /**
     * Reports the current value before registering, so the listener gets a starting value even if
     * no setting ever changes.
     */
    public void c() {
        AudioManager audioManager = this.b;
        this.e = this.c.a(audioManager.getStreamVolume(3), audioManager.getStreamMaxVolume(3));
        this.d.a(this.e);
        // Passing true means a change to any setting under this URI fires onChange, not only
        // volume changes.
        this.a.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void d() {
        this.a.getContentResolver().unregisterContentObserver(this);
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean z) {
        super.onChange(z);
        AudioManager audioManager = this.b;
        float volume = this.c.a(audioManager.getStreamVolume(3), audioManager.getStreamMaxVolume(3));
        // Exact float comparison, so a change to an unrelated setting that leaves the volume as it
        // was reports nothing.
        if (volume != this.e) {
            this.e = volume;
            this.d.a(volume);
        }
    }
}
