/*
 * Contract for a chat UI piece that builds its own view, asks for login through an
 * IPresenterController callback, and can be enabled, disabled or aborted.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;

interface IUiPresenter {

    interface IPresenterController {
        void requestUserLogin();
    }

    void onUserLogin(UserInfo userInfo);

    void abort();

    View inflateView(@NonNull ViewGroup container);

    void setPresenterController(IPresenterController presenterController);

    void setEnabled(boolean enabled);
}
