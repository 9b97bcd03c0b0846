package com.flurry.android.impl.ads.views;

/**
 * What a full-screen ad view showed when it was left: the ad frame and the url on screen. The ad
 * unit keeps a stack of these, so a full-screen ad comes back to the page it was on.
 */
public final class FlurryFullScreenViewState {
    public final int adFrameIndex;
    public final String url;

    public FlurryFullScreenViewState(int adFrameIndex, String url) {
        this.adFrameIndex = adFrameIndex;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlurryFullScreenViewState)) {
            return false;
        }
        FlurryFullScreenViewState other = (FlurryFullScreenViewState) o;
        return adFrameIndex == other.adFrameIndex && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        return 31 * adFrameIndex + (url == null ? 0 : url.hashCode());
    }
}
