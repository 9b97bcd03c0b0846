// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile.addendum;

import android.view.View;

public final class AdViewUtils {

    /** Code given when no Prebid creative is found in the view. */
    public static final int NO_PREBID_CREATIVE = 1;

    private AdViewUtils() {
    }

    /**
     * No bid ever wins here, so no view holds a Prebid creative: the listener hears failure.
     */
    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        if (listener != null) {
            listener.failure(new PbFindSizeError(NO_PREBID_CREATIVE, "No Prebid creative in the view"));
        }
    }

    public interface PbFindSizeListener {

        void success(int width, int height);

        void failure(PbFindSizeError error);
    }
}
