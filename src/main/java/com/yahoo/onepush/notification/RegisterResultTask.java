/*
 * Bundles a register listener, its result context and the matching Registration so the reply can
 * be posted as a Runnable and run later on another thread, such as the main thread.
 */
package com.yahoo.onepush.notification;

import com.yahoo.onepush.notification.registration.IRegisterOperationListener;
import com.yahoo.onepush.notification.registration.RegisterOperationContext;
import com.yahoo.onepush.notification.registration.Registration;

public final class RegisterResultTask implements Runnable {
    public final IRegisterOperationListener listener;
    public final RegisterOperationContext context;
    public final Registration registration;

    public RegisterResultTask(final IRegisterOperationListener listener, final RegisterOperationContext context, final Registration registration) {
        this.listener = listener;
        this.context = context;
        this.registration = registration;
    }

    @Override
    public final void run() {
        // The listener must be non-null. NotificationService only builds this task after checking
        // that.
        listener.onComplete(context, registration);
    }
}
