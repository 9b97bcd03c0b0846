package com.quatador.mobile.platform.phoenix.core;

/**
 * {@link OnRefreshTokenResponse} implementation that logs when the PWToken could not be added to ASDK storage.
 */
public final class AsdkTokenStorageCallback implements OnRefreshTokenResponse {

    /**
     * A successful store needs no action; only failure is logged.
     */
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(int errorCode) {
        // The error code is dropped; only a fixed message is logged.
        GlobalUtils.Log.e("AuthHelper", "ssoFromPhoenixToASDK: PWToken could not be added to ASDK storage");
    }

}
