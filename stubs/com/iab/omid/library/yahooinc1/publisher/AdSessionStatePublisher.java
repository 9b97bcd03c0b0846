// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. Keeps the last state published for a session.
package com.iab.omid.library.yahooinc1.publisher;

public class AdSessionStatePublisher {
    private String lastState;
    private long lastStateTimestamp;

    public void publishState(String state, long timestamp) {
        if (timestamp >= lastStateTimestamp) {
            lastState = state;
            lastStateTimestamp = timestamp;
        }
    }

    public void publishStateUpdate(String state, long timestamp) {
        publishState(state, timestamp);
    }

    public String getLastState() {
        return lastState;
    }
}
