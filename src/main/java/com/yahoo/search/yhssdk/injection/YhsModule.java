/*
 * Supplies shared dependencies: the application context taken from the context passed in, and the
 * network manager built from it.
 */
package com.yahoo.search.yhssdk.injection;

import android.content.Context;

import com.yahoo.search.yhssdk.interfaces.INetworkManager;
import com.yahoo.search.yhssdk.network.NetworkManager;

public class YhsModule {

    private Context applicationContext;

    public YhsModule(Context appContent) {
        // Keeping the application context rather than the given one avoids holding an activity
        // alive.
        this.applicationContext = appContent.getApplicationContext();
    }

    public Context appContext() {
        return applicationContext;
    }

    public INetworkManager networkManager() {
        // Calls NetworkManager.getInstance on every request.
        return NetworkManager.getInstance(applicationContext);
    }

}
