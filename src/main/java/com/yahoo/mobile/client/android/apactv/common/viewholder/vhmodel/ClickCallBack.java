/*
 * Callback contract for channel and video taps, each carrying an optional Bundle of extras
 * supplied by the view model that handles the click.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

@Deprecated
public interface ClickCallBack {

    void onChannelClicked(Channel channel, @Nullable Bundle extras);

    void onVideoClicked(Video video, @Nullable Bundle extras);
}
