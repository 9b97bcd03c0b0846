/*
 * Sends each card beacon once. fireBeacon marks the beacon fired on the calling thread and queues
 * a GET of its URL on one shared background thread, so requests go out one at a time in the order
 * they were fired. The response code is only logged, at debug level.
 */
package com.yahoo.mobile.android.broadway.util;

import com.yahoo.mobile.android.broadway.beacon.Beacon;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fires the beacons (tracking URLs) of cards: one GET request each, off the main thread. */
public class BeaconUtil {

    private static final String TAG = "BeaconUtil";
    private static final int TIMEOUT_MS = 10000;
    /**
     * One thread serves all beacons, so a slow server delays the beacons queued after it, by up to
     * the two timeouts.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /** Sends the beacon's request and marks it fired, so it is sent once. */
    public static void fireBeacon(final Beacon beacon) {
        if (beacon == null || beacon.isFired() || beacon.getURL() == null) {
            return;
        }
        // The beacon is marked before queueing, so a second call made while the request is pending
        // returns early; a failed request is not retried.
        beacon.setFired();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(beacon.getURL()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // getResponseCode is what actually connects and sends the request.
                    BroadwayLog.d(TAG, "Beacon " + beacon.getURL() + " answered " + connection.getResponseCode());
                } catch (IOException | RuntimeException e) {
                    BroadwayLog.d(TAG, "Beacon failed: " + beacon.getURL(), e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
