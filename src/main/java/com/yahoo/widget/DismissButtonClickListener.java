/*
 * Reacts to a tap on the toast's dismiss control. It reports the view to the Embrace click hook,
 * sends message 1 through the singleton toast's handler, and only then notifies the optional
 * dismiss callback.
 */
package com.yahoo.widget;

import android.os.Handler;
import android.view.View;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

public final class DismissButtonClickListener implements View.OnClickListener {
    public final FujiSuperToastBuilder.IDismissButtonPressedListener pressedListener;

    public DismissButtonClickListener(final FujiSuperToastBuilder.IDismissButtonPressedListener pressedListener) {
        this.pressedListener = pressedListener;
    }

    @Override
    public final void onClick(final View view) {
        OnClickBytecodeEntrypoint.onClick(view);
        Handler toastHandler = FujiSuperToast.getInstance().getToastHandler();
        toastHandler.sendMessage(toastHandler.obtainMessage(1));

        // A null listener is allowed, and the handler message still goes out.
        if (pressedListener != null) {
            pressedListener.dismissPressed();
        }
    }
}
