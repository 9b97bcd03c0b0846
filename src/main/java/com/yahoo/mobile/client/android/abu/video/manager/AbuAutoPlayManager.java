package com.yahoo.mobile.client.android.abu.video.manager;

import android.content.Context;

import com.yahoo.mobile.client.android.abu.video.VideoPopoutInterceptor;
import com.yahoo.mobile.client.android.abu.video.VideoSettings;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * Base for the app's autoplay managers; applies the user's autoplay network preference at
 * construction.
 */
public abstract class AbuAutoPlayManager<PresentationType extends  VideoPresentation> extends AutoPlayManager<PresentationType> {

    private static final String TAG = "AbuAutoPlayManager";
    /**
     * Subclasses pass this box to their presentations as the auto popout listener.
     */
    protected VideoPopoutInterceptor.PopOutLaunchBox popOutLaunchBox;

    public AbuAutoPlayManager(Context context, YVideoStateCache videoStateCache) {
        super(context, videoStateCache);

        setAutoplayNetworkPreference(VideoSettings.getAutoplayNetworkPreference(context));
    }


}
