/*
 * Opens a ConditionVariable when a refresh finishes, on success or error alike, so a thread
 * blocked in refreshTokenBlocking resumes in both cases.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.ConditionVariable;

public final class BlockingRefreshListener implements OnRefreshTokenResponse {
    public final ConditionVariable variable;

    public BlockingRefreshListener(ConditionVariable v) {
        variable = v;
    }

    @Override
    public void onSuccess() {
        variable.open();
    }

    @Override
    public void onError(int errorCode) {
        variable.open();
    }
}
