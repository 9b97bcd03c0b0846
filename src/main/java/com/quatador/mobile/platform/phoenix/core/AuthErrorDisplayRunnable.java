package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Shows the sign-in error to the user; the OK button runs the given listener, which finishes the
 * sign-in screen.
 */
public final class AuthErrorDisplayRunnable implements Runnable {
    private final Activity activity;
    private final SignInException signInException;
    private final DialogInterface.OnClickListener okListener;

    public AuthErrorDisplayRunnable(Activity activity, SignInException signInException, DialogInterface.OnClickListener okListener) {
        this.activity = activity;
        this.signInException = signInException;
        this.okListener = okListener;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Without an error message the generic try-again text is shown.
        String message = signInException != null && !TextUtils.isEmpty(signInException.getErrorMsg())
                ? signInException.getErrorMsg()
                : activity.getString(R.string.phoenix_try_again_error);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.phoenix_ok, okListener)
                .show();
    }
}
