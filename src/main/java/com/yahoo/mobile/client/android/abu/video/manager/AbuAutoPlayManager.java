/*
 * Base for the app's autoplay managers, built on the SDK's AutoPlayManager. Its constructor
 * applies the network preference stored in VideoSettings, it holds a launch box for subclasses,
 * and setContainer links video selection to the scrolling of one view.
 */
package com.yahoo.mobile.client.android.abu.video.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.video.VideoPopoutInterceptor;
import com.yahoo.mobile.client.android.abu.video.VideoSettings;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import java.lang.ref.WeakReference;

public abstract class AbuAutoPlayManager<PresentationType extends  VideoPresentation> extends AutoPlayManager<PresentationType> {

    private static final String TAG = "AbuAutoPlayManager";
    /**
     * Left null by this class; subclasses assign it and hand it to their presentations.
     */
    protected VideoPopoutInterceptor.PopOutLaunchBox popOutLaunchBox;

    public AbuAutoPlayManager(Context context, YVideoStateCache videoStateCache) {
        super(context, videoStateCache);

        setAutoplayNetworkPreference(VideoSettings.getAutoplayNetworkPreference(context));
    }

    @Nullable
    private WeakReference<View> containerRef;
    /**
     * Kept as one field so the same listener object can be removed later; a fresh method reference
     * would not match in removeOnScrollChangedListener.
     */
    private final ViewTreeObserver.OnScrollChangedListener onContainerScrolled = this::updatePresentations;

    /**
     * The view that scrolls the managed videos (a list, a page): while it is set, each scroll of
     * it picks again the video to play. Null lets go of the last one.
     */
    public void setContainer(@Nullable View container) {
        // If the old view has already been collected, no removal is attempted.
        View previous = containerRef != null ? containerRef.get() : null;
        if (previous != null) {
            previous.getViewTreeObserver().removeOnScrollChangedListener(onContainerScrolled);
        }
        containerRef = container != null ? new WeakReference<>(container) : null;
        if (container != null) {
            container.getViewTreeObserver().addOnScrollChangedListener(onContainerScrolled);
        }
    }

}
