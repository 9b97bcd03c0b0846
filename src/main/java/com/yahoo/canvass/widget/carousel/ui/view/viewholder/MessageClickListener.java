/*
 * Reports a tap on a carousel message to a CarouselEventListener as a MESSAGE event, carrying the
 * message and position captured at construction. A null listener makes the click do nothing, and
 * the stored position is fixed, so it does not track later list changes.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder;

import android.view.View;

import com.yahoo.canvass.stream.data.entity.message.Message;
import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType;
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener;

public final class MessageClickListener implements View.OnClickListener {
    public final CarouselEventListener listener;
    public final Message message;
    public final int position;

    public MessageClickListener(CarouselEventListener carouselEventListener, Message message, int i) {
        this.listener = carouselEventListener;
        this.message = message;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onMessageClicked(CarouselEventType.MESSAGE, this.message, this.position);
        }
    }
}
