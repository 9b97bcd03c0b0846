package com.dratemex.mobile.client.android.mediaitemprovider.api;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.ping.PingInfo;

/**
 * Receives the result of each ping.
 */
@InternalApi
public interface PingResponseListener {
    /**
     * @param info Ping data including next time, current break end and
     *             break items.
     */
    void onPing(PingInfo info);
}
