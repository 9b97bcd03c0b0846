/*
 * On API 24 and 25 only, reaches into a Toast through reflection, takes the Handler held by its
 * internal mTN object and swaps in a wrapper on the same Looper. The wrapper catches exceptions
 * thrown while a message is dispatched and reports them to the crash helper instead of letting
 * them propagate. A reflection failure is reported the same way and leaves the toast unchanged.
 */
package com.yahoo.mobile.client.android.abu.core.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Wraps the internal handler of a toast on API 24 and 25 so that exceptions
 * thrown while dispatching its messages are caught and logged.
 */
class ToastHooker {
    static void hook(Toast toast) {
        if (Build.VERSION.SDK_INT != 25 && Build.VERSION.SDK_INT != 24) {
            return;
        }

        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);

            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);

            Object mTN = mTNField.get(toast);
            Handler originHandler = (Handler) mHandlerField.get(mTN);
            mHandlerField.set(mTN, new SafelyHandlerWrapper(originHandler));
        } catch (Exception e) {
            YCrashHelper.logHandledExceptionInBackground(e);
            e.printStackTrace();
        }

    }


    static class SafelyHandlerWrapper extends Handler {

        private Handler handler;

        SafelyHandlerWrapper(Handler impl) {
            // Sharing the original Looper keeps messages on the thread that handled them before.
            super(impl.getLooper());
            handler = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                YCrashHelper.logHandledExceptionInBackground(e);
                e.printStackTrace();
            }
        }

        /**
         * Handler.dispatchMessage calls handleMessage for messages without a callback; without
         * this delegation the empty base implementation would drop them instead of reaching the
         * original handler.
         */
        @Override
        public void handleMessage(Message msg) {
            //need to delegate one more time
            handler.handleMessage(msg);
        }
    }
}
