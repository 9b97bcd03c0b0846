package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;
import android.content.Context;

/**
 * Run once the remote configuration is set up, off the main thread: registers this app
 * installation as a client (dynamic client registration) when the feature is on and the app
 * has a software statement.
 */
public final class DcrRegistrationRunnable implements Runnable {
    public final Application application;

    public DcrRegistrationRunnable(Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Context context = application.getApplicationContext();
        if (AuthHelper.isDcrEnabled(context)) {
            DynamicClientRegistrationTask task = new DynamicClientRegistrationTask();
            if (task.hasSoftwareStatement(context)) {
                task.makeNetworkCall(context);
            }
        }
    }
}
