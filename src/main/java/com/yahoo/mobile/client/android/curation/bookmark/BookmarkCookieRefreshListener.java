/*
 * Forwards each account cookie refresh reported through AccountHelper's listener interface to
 * BookmarkUserDataHelper, passing the refreshed account unchanged.
 */
package com.yahoo.mobile.client.android.curation.bookmark;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;

public final class BookmarkCookieRefreshListener implements
        AccountHelper.AccountCookiesRefreshListener {

    @Override
    public final void onAccountCookiesRefreshed(IAccount account) {
        BookmarkUserDataHelper.onAccountCookiesRefresh(account);
    }
}
