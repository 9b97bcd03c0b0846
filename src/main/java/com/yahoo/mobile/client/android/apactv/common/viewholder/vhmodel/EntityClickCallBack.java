/*
 * Extends the channel and video callback with event, image and outbound-link taps.
 * EntityCardViewModel keeps a callback only when it implements this interface.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.os.Bundle;

import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.Image;

@Deprecated
public interface EntityClickCallBack extends ClickCallBack {

    void onEventClicked(Event event, Bundle extras);

    void onImageClicked(Image image, Bundle extras);

    void onOutLinkClicked(String link, Bundle extras);
}
