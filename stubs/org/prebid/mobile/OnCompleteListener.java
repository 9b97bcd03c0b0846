// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile;

public interface OnCompleteListener {

    void onComplete(ResultCode resultCode);
}
