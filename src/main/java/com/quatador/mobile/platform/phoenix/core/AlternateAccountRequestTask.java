package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.util.Map;

/**
 * The retry of a form post that was refused with 401 or 403, once the credentials were exchanged.
 */
public final class AlternateAccountRequestTask extends AccountRequestTask {

    public AlternateAccountRequestTask(AccountNetworkRequest request, Context context, Account account, String url, Map params) {
        super(request, context, account, url, params);
    }
}
