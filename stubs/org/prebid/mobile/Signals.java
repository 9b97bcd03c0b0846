// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile;

public class Signals {

    /** API frameworks a banner supports, by their OpenRTB value. */
    public static class Api {
        public static final Api MRAID_3 = new Api(6);
        public static final Api OMID_1 = new Api(7);

        public final int value;

        public Api(int value) {
            this.value = value;
        }
    }
}
