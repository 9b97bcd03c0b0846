/*
 * Continues a user-profile fetch once the token refresh, triggered by a 401 or 403 on an earlier
 * attempt, has finished.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

/**
 * {@link OnRefreshTokenResponse} implementation that fetches the user profile again after a token refresh,
 * without allowing a further retry.
 */
public final class ProfileRefetchCallback implements OnRefreshTokenResponse {

    public final UserProfileFetchTask task;
    public final Context context;
    public final Account account;
    public final String accountName;

    public ProfileRefetchCallback(UserProfileFetchTask task, Context context, Account account, String accountName) {
        this.task = task;
        this.context = context;
        this.account = account;
        this.accountName = accountName;
    }

    @Override
    public final void onSuccess() {
        // Passing false means a second 401 or 403 goes to the listener instead of starting another
        // refresh, so refreshes cannot repeat without end.
        task.fetchUserProfile(context, account, accountName, false);
    }

    @Override
    public final void onError(int errorCode) {
        // A failed refresh ends the fetch, reporting the refresh's error code.
        task.listener.onError(errorCode, "Cannot get app credentials when retrying to fetch user profile");
    }
}
