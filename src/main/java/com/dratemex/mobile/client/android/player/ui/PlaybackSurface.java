/*
 * Provides a base for render targets that hand up to four Surface objects to a player and pass
 * their lifecycle events to registered listeners. A subclass reports creation and destruction
 * through onSurfacesCreated and onSurfacesDestroyed, which record and then clear the current array
 * in mSurfaces. onSurfacesUpdated and onSurfacesWillBeDestroyed reuse that stored array and do
 * nothing while it is null. Validity is a separate flag that notifies listeners only when it
 * actually changes. The listener set is copy-on-write, so a listener may add or remove listeners
 * during a callback without disturbing the loop in progress.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.graphics.Bitmap;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.annotation.Size;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PlaybackSurface {

    public interface Listener {
        void onSurfacesCreated(@Size(max = 4) Surface[] surfaces);

        void onSurfacesUpdated(@Size(max = 4) Surface[] surfaces);

        void onSurfacesWillBeDestroyed(@Size(max = 4) Surface[] surfaces);

        void onSurfacesDestroyed(@Size(max = 4) Surface[] surfaces);

        void onValidityChanged(boolean valid);
    }

    /**
     * No-op implementation of every Listener callback, so a caller can override only the events it
     * needs.
     */
    public static class Base implements Listener {
        @Override
        public void onSurfacesCreated(@Size(max = 4) Surface[] surfaces) {
        }

        @Override
        public void onSurfacesUpdated(@Size(max = 4) Surface[] surfaces) {
        }

        @Override
        public void onSurfacesWillBeDestroyed(@Size(max = 4) Surface[] surfaces) {
        }

        @Override
        public void onSurfacesDestroyed(@Size(max = 4) Surface[] surfaces) {
        }

        @Override
        public void onValidityChanged(boolean valid) {
        }
    }

    public abstract int getSurfaceWidth();

    public abstract int getSurfaceHeight();

    public abstract void addToFrame(FrameLayout frameLayout);

    public void reuseOnDetach() {
    }

    public void detach() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public Surface[] getSurfaces() {
        return mSurfaces;
    }

    /**
     * Only the content width and height are stored here; rotation and pixel aspect ratio are
     * ignored unless a subclass overrides this method.
     */
    public void setContentFormat(int contentWidth, int contentHeight, int rotationDegrees, float pixelAspectRatio) {
        mContentWidth = contentWidth;
        mContentHeight = contentHeight;
    }

    public void setVideoScaleType(int type) {
    }

    public void setImageScaleType(int type) {
    }

    public interface BitmapCapture {
        void onBitmapCaptured(Bitmap bitmap);
    }

    // Default implementation has no bitmap to capture and reports null
    public void captureCurrentBitmap(final BitmapCapture bitmapCapture,
                                     final int width,
                                     final boolean removeTextureIfNecessary) {
        bitmapCapture.onBitmapCaptured(null);
    }

    // The valid state indicates whether the surfaces are in a state that can be used by the player.
    public boolean isValid() {
        return valid;
    }

    public void setIsValid(boolean valid) {
        // Comparing first suppresses repeat notifications. For example, setIsValid(true) called
        // twice from an invalid state fires onValidityChanged once.
        if (this.valid != valid) {
            this.valid = valid;
            onValidityChanged(valid);
        }
    }

    public void onValidityChanged(boolean valid) {
        for (Listener listener : listeners) {
            listener.onValidityChanged(valid);
        }
    }

    public void onSurfacesCreated(@Size(max = 4) Surface[] surfaces) {
        // Stored before notifying, so a listener that calls getSurfaces() during the callback sees
        // the new array.
        mSurfaces = surfaces;
        for (Listener listener : listeners) {
            listener.onSurfacesCreated(surfaces);
        }
    }

    public void onSurfacesUpdated() {
        if (mSurfaces != null) {
            for (Listener listener : listeners) {
                listener.onSurfacesUpdated(mSurfaces);
            }
        }
    }

    public void onSurfacesWillBeDestroyed() {
        if (mSurfaces != null) {
            for (Listener listener : listeners) {
                listener.onSurfacesWillBeDestroyed(mSurfaces);
            }
        }
    }

    public void onSurfacesDestroyed(@Size(max = 4) Surface[] surfaces) {
        for (Listener listener : listeners) {
            listener.onSurfacesDestroyed(surfaces);
        }
        // Cleared only after listeners ran, so they can still read getSurfaces() during the
        // callback. After this, update and will-be-destroyed calls do nothing until new surfaces
        // are created.
        mSurfaces = null;
    }

    /**
     * Writes the field directly instead of going through setIsValid, so no validity callback fires
     * before all listeners are dropped.
     */
    public void release() {
        valid = false;
        listeners.clear();
    }

    public final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    protected Surface[] mSurfaces;
    protected int mContentWidth;
    protected int mContentHeight;
    public boolean valid = false;
}
