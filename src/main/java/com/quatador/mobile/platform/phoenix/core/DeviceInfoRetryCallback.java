package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

/**
 * Syncs the device info once more after the account's credentials were exchanged; that second
 * attempt is not retried. A failed exchange ends the sync.
 */
public final class DeviceInfoRetryCallback implements OnRefreshTokenResponse {
    private final DeviceInfoSyncTask task;
    private final Context context;
    private final String accountId;
    private final String idProvider;
    private final String deviceProps;

    public DeviceInfoRetryCallback(DeviceInfoSyncTask task, Context context, String accountId,
                                   String idProvider, String deviceProps) {
        this.task = task;
        this.context = context;
        this.accountId = accountId;
        this.idProvider = idProvider;
        this.deviceProps = deviceProps;
    }

    @Override
    public void onSuccess() {
        // registerDeviceForAccount makes a blocking network call, so it runs off the callback's
        // thread.
        ThreadPoolExecutorSingleton.getInstance().execute(
                () -> task.registerDeviceForAccount(context, accountId, idProvider, deviceProps, false));
    }

    @Override
    public void onError(int errorCode) {
    }
}
