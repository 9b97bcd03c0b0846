/*
 * Creates ConnectionManager instances for injection by reading a ConnectivityManager from its
 * provider and passing it to the constructor. Each get yields a new instance; single-instance
 * behaviour comes from how the factory is scoped, not from this class.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionManager_Factory implements Factory<ConnectionManager> {
    private final Provider<ConnectivityManager> connectivityManagerProvider;

    public ConnectionManager_Factory(Provider<ConnectivityManager> connectivityManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    @Override
    public ConnectionManager get() {
        // The provider is read at each get, not at construction, so the ConnectivityManager is
        // resolved lazily.
        return newInstance(connectivityManagerProvider.get());
    }

    public static ConnectionManager_Factory create(
            Provider<ConnectivityManager> connectivityManagerProvider) {
        return new ConnectionManager_Factory(connectivityManagerProvider);
    }

    /**
     * Static path for callers that already hold a ConnectivityManager and need no provider.
     */
    public static ConnectionManager newInstance(ConnectivityManager connectivityManager) {
        return new ConnectionManager(connectivityManager);
    }
}
