/*
 * Mirrors the system caption settings (enabled flag, font scale, locale and user style) and
 * reports changes to one Listener. The constructor snapshots the current values from
 * CaptioningManager. onResume registers a change listener and replays the current settings through
 * it, so the Listener hears only values that changed while paused; onPause and destroy unregister
 * it. While registered, the getters answer from the cached fields; otherwise they query the
 * manager on each call.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import androidx.annotation.NonNull;
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyleCompat;

import java.util.Locale;

public class SystemCaptioningSupport {
    /**
     * Called only when a setting differs from the cached value, and only after the cache has been
     * updated.
     */
    public interface Listener {
        void onEnabledChanged(boolean z);

        void onFontScaleChanged(float f);

        void onLocaleChanged(Locale locale);

        void onUserStyleChanged(CaptionStyleCompat captionStyleCompat);
    }

    private final CaptioningManager mCaptioningManager;
    private final CaptioningManager.CaptioningChangeListener mCaptioningChangeListener;
    private final Listener mListener;
    /**
     * True between onResume and onPause. It decides whether the getters trust the cached fields,
     * and it stops the change listener from being added or removed twice.
     */
    private boolean mListening;
    private boolean mEnabled;
    private float mFontScale;
    private Locale mLocale;
    private CaptionStyleCompat mStyle;

    public SystemCaptioningSupport(Context context, Listener listener) {
        mListener = listener;
        mCaptioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        mEnabled = mCaptioningManager.isEnabled();
        mFontScale = mCaptioningManager.getFontScale();
        mLocale = mCaptioningManager.getLocale();
        mStyle = CaptionStyleCompat.createFromCaptionStyle(mCaptioningManager.getUserStyle());
        // Built once so that the same instance is added in onResume and removed in onPause;
        // removal matches that exact object.
        mCaptioningChangeListener = getCaptioningChangeListener();
    }

    /**
     * @return The captioning change listener that forwards actual changes to the {@link Listener}
     */
    @NonNull
    private CaptioningManager.CaptioningChangeListener getCaptioningChangeListener() {
        return new CaptioningManager.CaptioningChangeListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                // Drops repeated notifications: with the cache at true, a replayed true from
                // onResume reaches nobody.
                if (mEnabled != enabled) {
                    mEnabled = enabled;
                    mListener.onEnabledChanged(mEnabled);
                }
            }

            @Override
            public void onFontScaleChanged(float fontScale) {
                // Exact float comparison: a scale going from 1.0 to 1.5 is forwarded once, and a
                // second 1.5 is ignored.
                if (mFontScale != fontScale) {
                    mFontScale = fontScale;
                    mListener.onFontScaleChanged(mFontScale);
                }
            }

            @Override
            public void onLocaleChanged(Locale locale) {
                // Forwards null to a locale, and a locale to any unequal value including null;
                // null to null is ignored.
                if (((mLocale == null) && (locale != null)) || ((mLocale != null) && !mLocale.equals(locale))) {
                    mLocale = locale;
                    mListener.onLocaleChanged(mLocale);
                }
            }

            @Override
            public void onUserStyleChanged(CaptioningManager.CaptionStyle style) {
                // Each notification builds a new CaptionStyleCompat, so the styles are compared
                // field by field rather than by reference, and only these six fields count as a
                // change.
                final CaptionStyleCompat newStyle = CaptionStyleCompat.createFromCaptionStyle(style);
                if ((newStyle.getBackgroundColor() != mStyle.getBackgroundColor())
                        || (newStyle.getEdgeColor() != mStyle.getEdgeColor())
                        || (newStyle.getEdgeType() != mStyle.getEdgeType())
                        || (newStyle.getForegroundColor() != mStyle.getForegroundColor())
                        || (newStyle.getTypeface() != mStyle.getTypeface())
                        || (newStyle.getWindowColor() != mStyle.getWindowColor())) {
                    mStyle = newStyle;
                    mListener.onUserStyleChanged(mStyle);
                }
            }
        };
    }

    /**
     * Free all resources
     */
    public void destroy() {
        // Unregistering is the only cleanup; a later onResume would register the listener again.
        onPause();
    }

    /**
     * Gets the user's font scale for captions
     */
    public float getFontScale() {
        if (mListening) {
            return mFontScale;
        }
        return mCaptioningManager.getFontScale();
    }

    /**
     * Gets whether caption is globally enabled
     */
    public boolean isEnabled() {
        if (mListening) {
            return mEnabled;
        }
        return mCaptioningManager.isEnabled();
    }

    /**
     * Gets the user's caption style, automatically migrate to {@link CaptionStyleCompat}
     */
    public CaptionStyleCompat getUserStyle() {
        if (mListening) {
            return mStyle;
        }
        return CaptionStyleCompat.createFromCaptionStyle(mCaptioningManager.getUserStyle());
    }

    /**
     * Stop listening for captioning setting changes
     */
    public void onPause() {
        if (mListening) {
            mCaptioningManager.removeCaptioningChangeListener(mCaptioningChangeListener);
            mListening = false;
        }
    }

    /**
     * Listen for captioning setting changes
     */
    public void onResume() {
        if (!mListening) {
            mCaptioningManager.addCaptioningChangeListener(mCaptioningChangeListener);
            // Replays the current values through the filtering listener, so settings changed while
            // paused reach the Listener and unchanged ones do not.
            mCaptioningChangeListener.onEnabledChanged(mCaptioningManager.isEnabled());
            mCaptioningChangeListener.onFontScaleChanged(mCaptioningManager.getFontScale());
            mCaptioningChangeListener.onLocaleChanged(mCaptioningManager.getLocale());
            mCaptioningChangeListener.onUserStyleChanged(mCaptioningManager.getUserStyle());
            // Set only after the replay, so getters called during it still query the manager.
            mListening = true;
        }
    }
}
