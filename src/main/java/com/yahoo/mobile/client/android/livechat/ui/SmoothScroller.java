/*
 * Delays RecyclerView smooth scrolls by 500 ms on the handler's looper. Each request first removes
 * any pending scroll of either kind, so a burst of requests runs only the last one once the burst
 * pauses for 500 ms. A bottom scroll reads the adapter's item count when the message fires, not
 * when it was requested.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class to handle delayed smooth scrolling of a RecyclerView
 */
class SmoothScroller extends Handler {
    private static final int MSG_SCROLL_TO_BOTTOM = 0x0002;
    private static final int MSG_SCROLL_TO_POS = 0x0001;
    private static final long delayScroll = 500;

    private RecyclerView recyclerView;

    public SmoothScroller(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void removeAllMessages() {
        removeMessages(MSG_SCROLL_TO_POS);
        removeMessages(MSG_SCROLL_TO_BOTTOM);
    }

    /**
     * We send message for smooth scroll, only one pending scroll at a time
     */
    @Override
    public void dispatchMessage(Message message) {
        super.dispatchMessage(message);

        switch (message.what) {
            case MSG_SCROLL_TO_BOTTOM:
                // Targets position getItemCount(), one past the last index, and needs an adapter
                // to be attached when the message fires.
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
                break;
            case MSG_SCROLL_TO_POS:
                recyclerView.smoothScrollToPosition(message.arg1);
                break;
        }
    }

    public void scrollToBottom() {
        removeAllMessages();
        sendEmptyMessageDelayed(MSG_SCROLL_TO_BOTTOM, delayScroll);
    }

    public void scrollToPos(int pos) {
        removeAllMessages();
        // The position travels in arg1 and is read back in dispatchMessage.
        Message message = Message.obtain();
        message.what = MSG_SCROLL_TO_POS;
        message.arg1 = pos;

        sendMessageDelayed(message, delayScroll);
    }
}
