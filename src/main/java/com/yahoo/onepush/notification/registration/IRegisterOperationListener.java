package com.yahoo.onepush.notification.registration;

/**
 * Receives the outcome and registration of a register call.
 */
public interface IRegisterOperationListener {
    void onComplete(RegisterOperationContext context, Registration reg);
}
