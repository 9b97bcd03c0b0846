/*
 * Auto-play manager whose inline presentations are LiveVideoPresentation instances, so videos it
 * plays get the live control layout. The superclass asks createPresentation for a presentation,
 * and this override builds a live one.
 */
package com.yahoo.mobile.client.android.apactv.live.video;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.video.VideoPopoutInterceptor;
import com.yahoo.mobile.client.android.abu.video.manager.AbuInlineAutoPlayManager;
import com.yahoo.mobile.client.android.abu.video.presentation.AbuInlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

public class LiveAutoPlayManager extends AbuInlineAutoPlayManager {

  Context mContext;

  public LiveAutoPlayManager(Context context, @NonNull VideoPopoutInterceptor.PopOutLaunchBox popOutLaunchBox, VideoPresentation videoPresentation) {
    super(context, popOutLaunchBox);
    // Kept because createPresentation builds each presentation with this context.
    mContext = context;
  }

  @Override
  protected AbuInlineVideoPresentation createPresentation(FrameLayout container, String videoId) {
    final LiveVideoPresentation v = new LiveVideoPresentation(mContext,
        container, videoId);
    // The new presentation goes through the superclass's setup for this video id before it is
    // returned.
    setupPresentation(v, videoId);
    return v;
  }
}
