/*
 * Starts the user-profile fetch after doInBackground has refreshed the token up front, before the
 * first attempt.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

/**
 * Callback for UserProfile fetch after a token refresh; the fetch may still retry once on an auth error.
 */

public final class ProfileRefetchRetryCallback implements OnRefreshTokenResponse {
    public final UserProfileFetchTask task;
    public final Context context;
    public final Account account;
    public final String accountName;

    public ProfileRefetchRetryCallback(UserProfileFetchTask task, Context context, Account account,
            String accountName) {
        this.task = task;
        this.context = context;
        this.account = account;
        this.accountName = accountName;
    }

    @Override
    public final void onSuccess() {
        // Passing true keeps one retry: if this fetch still gets a 401 or 403, it refreshes again
        // through ProfileRefetchCallback, whose fetch cannot retry.
        task.fetchUserProfile(context, account, accountName, true);
    }

    @Override
    public final void onError(int errorCode) {
        // A failed refresh ends the fetch here, reporting the refresh's error code.
        task.listener.onError(errorCode, "Cannot get app credentials when retrying to fetch user profile");
    }
}
