package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;

/**
 * After a token refresh, releases the waiting page load, then either reloads the URL with a fresh
 * tcrumb or shows the error dialog.
 */
public final class TokenRefreshRedirectListener implements OnRefreshTokenResponse{
    public final BaseWebViewActivity activity;
    public final Account account;
    public final String url;

    public TokenRefreshRedirectListener(Account account, BaseWebViewActivity activity, String url) {
        this.activity = activity;
        this.account = account;
        this.url = url;
    }

    /**
     * error callback for onRefreshTokenResponse
     * @param errCode err type
     */
    @Override
    public final void onError(int errCode) {
        // Opened on error as well, so the page-load thread waiting on loadGate never stays
        // blocked.
        BaseWebViewActivity.loadGate.open();
        final BaseWebViewActivity scopedActivity = this.activity;
        scopedActivity.runOnUiThread(new LoginAgainRunnable(scopedActivity, errCode));
    }

    /**
     * success callback for onRefreshTokenResponse
     */
    @Override
    public final void onSuccess() {
        final BaseWebViewActivity scopedActivity = this.activity;
        // Cookies are set before the gate opens, so the blocked load sees the refreshed identity.
        scopedActivity.setIdentityCookies(this.account);
        BaseWebViewActivity.loadGate.open(); // Opens the ConditionVariable which will release the block on current thread

        String url = this.url;
        /* Replace the tcrumb value of the url to the receivedTcrumb */
        Uri tcrumbUri = Uri.parse(url);
        // The tcrumb query parameter is replaced with the account's current tcrumb value. Other
        // parameters stay as they are.
        Uri.Builder uriBuilder = GlobalUtils.UriBuilderUtils.replaceUriParameter(tcrumbUri, "tcrumb",
                this.account.getUserData("tcrumb"));
        url = uriBuilder.build().toString();
        scopedActivity.loadPageIfSafe(url);
    }
}
