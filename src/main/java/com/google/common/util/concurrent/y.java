package com.google.common.util.concurrent;

import android.app.Application;

import com.quatador.mobile.platform.phoenix.core.Account;
import com.quatador.mobile.platform.phoenix.core.AppLockHelper;
import com.quatador.mobile.platform.phoenix.core.AuthManager;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.platform.phoenix.core.WebViewCookieRefreshCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

// Runs one of several bundled tasks, chosen by a, on the two stored arguments.
public final class y implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public y(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MoreExecutors.c((BlockingQueue) this.b, (ListenableFuture) this.c);
                return;
            case 1:
                WebViewCookieRefreshCallback callback = (WebViewCookieRefreshCallback) this.b;
                String url = (String) this.c;
                callback.host.this$0.loadUrl(url);
                return;
            default:
                AuthManager authManager = (AuthManager) this.b;
                Application context2 = (Application) this.c;
                // Accounts are filtered in two passes, first into a list of pending accounts, so
                // the settings lookups below run only when at least one account needs them.
                List<IAccount> allAccounts = authManager.getAccountsList();
                // Accounts whose app lock settings were not stored yet
                ArrayList arrayList = new ArrayList();
                for (Object obj : allAccounts) {
                    Account account = (Account) obj;
                    // Boolean.parseBoolean gives false for null or for any text other than "true"
                    // in any letter case, so an account with no stored flag counts as pending.
                    if (!Boolean.parseBoolean(account.getUserData(Account.sharedCredentialsSyncedKey))) {
                        arrayList.add(obj);
                    }
                }
                // With no pending accounts the method returns without reading any settings.
                if (!arrayList.isEmpty()) {
                    // These four values are read once and shared by every pending account.
                    boolean isAccountLockEnabled = AppLockHelper.getInstance().isAccountLockEnabled(context2);
                    boolean isAppLockEnabled = AppLockHelper.getInstance().isAppLockEnabled(context2);
                    long appLockInterval = ((AuthManager) AuthManager.getInstance(context2)).getAppLockInterval(context2);
                    long appBackgroundTime = ((AuthManager) AuthManager.getInstance(context2)).getAppBackgroundTime(context2);
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Account account2 = (Account) it.next();
                        // The flag is checked again just before writing, so an account that became
                        // flagged since the first pass is left alone.
                        if (!Boolean.parseBoolean(account2.getUserData(Account.sharedCredentialsSyncedKey))) {
                            account2.setUserData(Account.notificationsEnabledKey, String.valueOf(isAccountLockEnabled));
                            account2.setUserData(Account.biometricEnabledKey, String.valueOf(isAppLockEnabled));
                            account2.setUserData(Account.signInTimestampKey, String.valueOf(appLockInterval));
                            account2.setUserData(Account.signInStateKey, String.valueOf(appBackgroundTime));
                            // The flag is written last, so a later run skips this account.
                            account2.setUserData(Account.sharedCredentialsSyncedKey, String.valueOf(true));
                        }
                    }
                    return;
                }
                return;
        }
    }
}
