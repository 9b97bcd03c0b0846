package com.yahoo.mobile.client.android.abu.common.cookies;

/**
 * Logs that the account web cookies were flushed.
 */
public final class SetAccountCookiesRunnable implements Runnable {

    @Override
    public final void run() {
        // Runs after the login flush completes, on the main dispatcher.
        OathCookieManager.WebCookiesHelper.logSetAccountCookies();
    }
}
