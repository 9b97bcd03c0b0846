/*
 * Callback for deleting the app-instance account: onSuccess, or onFailure with a code and message;
 * constants give codes 5000, 6000 and 7000 plus the account-not-found message.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface DeleteAppInstanceAccountResponseListener {
    int ERROR_SERVER_RESPONSE_INVALID = 5000;
    int ERROR_ACCOUNT_NOT_FOUND = 6000;
    String ERROR_ACCOUNT_NOT_FOUND_MESSAGE = "Account Not found on device";
    int ERROR_SERVER_RESPONSE = 7000;

    void onSuccess();
    void onFailure(int errorCode, String msg);
}
