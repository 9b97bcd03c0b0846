/*
 * Forwards platform clicks to a shared Listener, tagging each with the source id fixed at
 * construction so one listener can tell many click sources apart; each click first passes through
 * the ViewSwazzledHooks pre-click hook.
 */
package com.yahoo.mobile.client.android.oldpilot.generated.callback;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view0) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view0);

        mListener._internalCallbackOnClick(mSourceId, view0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
