/*
 * Snapshots the device's network state (carrier, country, MCC/MNC, network and connection type,
 * network and Wi-Fi reachability) into a ReachabilityData and pushes it to observers.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.ReachabilityData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.util.Properties;

public class ReachabilityDataProvider extends ProviderBase {
    public ReachabilityDataProvider(String name, QueueBase queue, Properties properties, Context context) {
        super(name, queue, properties, context);
    }

    @Override
    public void updateData() {
        super.updateData();

        // Each call replaces the snapshot whole and then queues a notification.
        mData = new ReachabilityData(
                Utils.getCarrier(mContext),
                Utils.getCountryCode(),
                Utils.getMCCMNC(mContext),
                Utils.getNetworkType(mContext),
                Utils.getConnectionType(mContext),
                Utils.isNetworkReachable(mContext),
                Utils.isWifiReachable(mContext));

        notifyObservers();
    }

    /**
     * Rebuilds the snapshot as a synchronous actor task, so a getData call right after sees the
     * new values; TransferManager relies on this before it checks reachability.
     */
    public void forceRefreshSync() {
        runSync(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });
    }
}
