/*
 * A callback interface that receives a network state snapshot, together with the value class that
 * holds the snapshot. NetworkState copies its eleven constructor arguments into private fields and
 * exposes each through a getter. It has no setters, so an instance never changes after
 * construction. The state, detailed state, type and subtype use the android.net.NetworkInfo types
 * and integer codes.
 */
package com.syvatix.sdk;

import android.net.NetworkInfo;

public interface LTSDKListener {
    /**
     * Called with a complete snapshot; no previous state is passed, so an implementation that
     * wants to compare states must keep the last one itself.
     */
    void onNetworkStateChanged(NetworkState networkState);

    class NetworkState {
        /**
         * Package-private sentinels; the constructor never substitutes them, so code building a
         * NetworkState must pass them explicitly when the type is unknown.
         */
        static final int UNKNOWN_TYPE = -1;
        static final int UNKNOWN_SUB_TYPE = -1;

        private NetworkInfo.State state;
        private NetworkInfo.DetailedState detailedState;
        private int type;
        private int subType;
        private boolean available;
        private boolean failover;
        private boolean roaming;
        private String typeName;
        private String subTypeName;
        private String reason;
        private String extraInfo;

        /**
         * Stores every argument exactly as given, with no null checks or range validation, so the
         * enum and string getters may return null.
         */
        public NetworkState(NetworkInfo.State state, NetworkInfo.DetailedState detailedState, int type, int subType, boolean available, boolean failover, boolean roaming, String typeName, String subTypeName, String reason, String extraInfo) {
            this.state = state;
            this.detailedState = detailedState;
            this.type = type;
            this.subType = subType;
            this.available = available;
            this.failover = failover;
            this.roaming = roaming;
            this.typeName = typeName;
            this.subTypeName = subTypeName;
            this.reason = reason;
            this.extraInfo = extraInfo;
        }

        public NetworkInfo.DetailedState getDetailedState() {
            return detailedState;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getReason() {
            return reason;
        }

        public NetworkInfo.State getState() {
            return state;
        }

        public int getSubType() {
            return subType;
        }

        public String getSubTypeName() {
            return subTypeName;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isFailover() {
            return failover;
        }

        public boolean isRoaming() {
            return roaming;
        }
    }
}
