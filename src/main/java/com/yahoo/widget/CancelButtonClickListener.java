/*
 * Reacts to a tap on the toast's cancel button. It reports the view to the Embrace click hook,
 * queues message 1 on the shared FujiSuperToast handler, then calls the optional cancel callback.
 */
package com.yahoo.widget;

import android.os.Handler;
import android.view.View;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

public final class CancelButtonClickListener implements View.OnClickListener {
    public final FujiSuperToastBuilder.ICancelButtonPressedListener pressedListener;

    public CancelButtonClickListener(final FujiSuperToastBuilder.ICancelButtonPressedListener pressedListener) {
        this.pressedListener = pressedListener;
    }

    @Override
    public final void onClick(final View view) {
        OnClickBytecodeEntrypoint.onClick(view);
        Handler toastHandler = FujiSuperToast.getInstance().getToastHandler();
        toastHandler.sendMessage(toastHandler.obtainMessage(1));

        // The listener may be null, and message 1 is queued even then.
        if (pressedListener != null) {
            pressedListener.cancelPressed();
        }
    }
}
