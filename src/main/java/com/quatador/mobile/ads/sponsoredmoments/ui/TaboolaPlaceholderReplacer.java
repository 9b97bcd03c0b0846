/*
 * Bridges the Taboola placeholder callback to a stream placement: each replacement request is
 * handed to removeTaboolaPlaceholderAdView with the fetched ad and its fetch status.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;

public final class TaboolaPlaceholderReplacer implements TaboolaUtils.TaboolaPlaceholderListener {
    public final StreamAdPlacement placement;

    public TaboolaPlaceholderReplacer(StreamAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public final void replaceTaboolaPlaceholderWithAd(SMAd sMAd, int i, SMAdFetcher.AdFetchedStatus adFetchedStatus) {
        // The int argument from the callback is not passed on.
        placement.removeTaboolaPlaceholderAdView(sMAd, adFetchedStatus);
    }
}
