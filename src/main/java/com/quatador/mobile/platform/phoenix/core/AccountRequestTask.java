package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.util.Map;

/**
 * The one retry of a form post after the account's credentials were exchanged: it rebuilds the
 * request headers from the new tokens and answers with the response code of the second try.
 */
public class AccountRequestTask implements AccountNetworkRequest.ErrorCodeProvider {
    public final AccountNetworkRequest request;
    public final Context context;
    public final Account account;
    public final String url;
    public final Map params;

    public AccountRequestTask(AccountNetworkRequest request, Context context, Account account, String url, Map params) {
        this.request = request;
        this.context = context;
        this.account = account;
        this.url = url;
        this.params = params;
    }

    @Override
    public final int getErrorCode() {
        // retry false: a second failure is returned, not retried again.
        return request.executeWithRetry(context, account, url, account.buildRequestHeaders(context), params, false);
    }
}
