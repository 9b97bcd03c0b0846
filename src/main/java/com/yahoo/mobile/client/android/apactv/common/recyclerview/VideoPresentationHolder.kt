/*
 * Declares what a list item holding video exposes: the view that hosts playback and an optional
 * presenter that drives auto-play through TvStreamAutoPlayManager.
 */
package com.yahoo.mobile.client.android.apactv.common.recyclerview

import android.view.View
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager

interface VideoPresentationHolder {

    val videoContainer: View
    val videoPresenter: VideoPresenter<TvStreamAutoPlayManager>?
}
