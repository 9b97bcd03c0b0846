package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

/** Told whether the playing video offers more than one audio track to choose from. */
public interface YMultiAudioAvailableListener {

    void onMultiAudioEnabled(boolean multiAudioEnabled);
}
