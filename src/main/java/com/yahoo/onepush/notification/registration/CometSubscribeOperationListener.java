/*
 * Converts the outcome of a comet subscribe into an IRegisterOperationListener callback delivered
 * through Utility.invokeTaskInMainThread. A failure reports ERR_REGISTER_FAILURE with a null
 * registration. A success reports ERR_OK with the registration itself.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.Utility;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;

public class CometSubscribeOperationListener implements CometService.OperationListener {
    public final IRegisterOperationListener listener;
    public final Registration registration;

    public CometSubscribeOperationListener(IRegisterOperationListener l, Registration r) {
        listener = l;
        registration = r;
    }

    @Override
    public void onFailure(CometException e) {

        // With no listener there is no one to tell, so the failure is dropped.
        if (listener == null) {
            return;
        }

        // The context captures the credential and type on the calling thread, before the callback
        // is posted.
        final RegisterOperationContext context =
                new RegisterOperationContext(OperationError.ERR_REGISTER_FAILURE,
                        registration.getUserCredential(), registration.getNotificationType());
        Utility.invokeTaskInMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(context, null);
            }
        });
    }

    @Override
    public void onSuccess() {

        if (listener == null) {
            return;
        }

        final RegisterOperationContext context = new RegisterOperationContext(OperationError.ERR_OK,
                registration.getUserCredential(), registration.getNotificationType());
        Utility.invokeTaskInMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(context, registration);
            }
        });
    }
}
