// Stand-in for the Flurry analytics SDK's session listener (no analytics service here).
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
