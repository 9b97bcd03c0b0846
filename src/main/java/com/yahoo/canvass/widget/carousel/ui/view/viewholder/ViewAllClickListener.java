/*
 * Reports a tap as a VIEW_ALL event through onMessageClicked, with a null message and the position
 * captured at construction, so the receiving listener must cope with a null message. A null
 * listener makes the click do nothing.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder;

import android.view.View;

import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType;
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener;

public final class ViewAllClickListener implements View.OnClickListener {
    public final CarouselEventListener listener;
    public final int position;

    public ViewAllClickListener(CarouselEventListener carouselEventListener, int i) {
        this.listener = carouselEventListener;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onMessageClicked(CarouselEventType.VIEW_ALL, null, this.position);
        }
    }
}
