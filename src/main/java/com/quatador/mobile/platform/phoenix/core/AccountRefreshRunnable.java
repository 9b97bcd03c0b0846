package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;

/**
 * Run at start off the main thread: refreshes the tokens of the signed-in accounts whose tokens
 * are about to expire.
 */
public final class AccountRefreshRunnable implements Runnable {
    public final AuthManager manager;
    public final Application application;

    public AccountRefreshRunnable(AuthManager manager, Application application) {
        this.manager = manager;
        this.application = application;
    }

    @Override
    public final void run() {
        for (IAccount iAccount : manager.getAllAccounts()) {
            Account account = (Account) iAccount;
            if (account.isActive() && account.shouldRefreshToken(application)) {
                account.refreshToken(application, null);
            }
        }
    }
}
