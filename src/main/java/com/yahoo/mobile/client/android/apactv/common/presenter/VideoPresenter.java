/*
 * Contract for an item that can hold a Video and attach it to an autoplay manager, returning the
 * VideoPresentation the caller then drives.
 */
package com.yahoo.mobile.client.android.apactv.common.presenter;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

public interface VideoPresenter <T extends AutoPlayManager> {

    boolean hasVideo();

    void bindVideo(@NonNull Video video);

    VideoPresentation bindAutoPlayManager(T autoplayManager);
}
