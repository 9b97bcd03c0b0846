package com.quatador.mobile.platform.phoenix.core;

public interface GetAppInstanceAccountResponseListener {
    //Dcr is not supported from the server
    int ERROR_DCR_NOT_SUPPORTED = 4000;
    //Response not valid from the server
    int ERROR_SERVER_RESPONSE_INVALID = 5000;

    /**
     * Shares the value 6000 with ERROR_ACCOUNT_NOT_FOUND in the delete listener.
     */
    int ERROR_FEATURE_NOT_ENABLED = 6000;
    void onSuccess(IAccount account);
    void onFailure(int errorCode, String msg);
}
