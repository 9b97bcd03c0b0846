/*
 * Shows the dialog for a failed token refresh on a web view activity. Code -24 gets the no-network
 * dialog with the unable-to-turn-on-account text, and every other code, -21 included, gets the
 * login-again dialog for the activity's userName.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class LoginAgainRunnable implements Runnable {
    public final BaseWebViewActivity activity;
    public final int errorCode;

    public LoginAgainRunnable(BaseWebViewActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        BaseWebViewActivity scopedActivity = this.activity;
        int scopedErrorCode = this.errorCode;
        if (-21 == scopedErrorCode) {
            scopedActivity.showLoginAgainDialog(scopedActivity.userName);
        } else if (-24 == scopedErrorCode) {
            scopedActivity.showNoNetworkDialog(scopedActivity.getString(R.string.phoenix_unable_to_turn_on_account));
        } else {
            scopedActivity.showLoginAgainDialog(scopedActivity.userName);
        }
    }
}
