package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

/**
 * The result of a user profile fetch (UserProfileFetchTask): the profile, or an error code and
 * message.
 */
public interface IUserProfileListener {
    void onSuccess(@NonNull UserProfile userProfile);

    void onError(int errorCode, String errorMessage);
}
