/*
 * Turns an Android view click into a call on one shared Listener, passing the integer source id
 * fixed at construction, so one Listener can serve several views and tell them apart.
 */
package com.yahoo.mobile.client.android.abu.core.generated.callback;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The ViewSwazzledHooks pre-click hook always runs before the listener is called.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, callbackArg_0);
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
