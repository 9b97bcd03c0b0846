/*
 * When the article ad metadata is ready, this listener asks the fetcher to prepare a Taboola ad
 * load for the stored ad unit, position and options. It does not use the metadata it receives.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher;

public final class TaboolaArticleReadyListener implements AdsServiceFetcher.TaboolaArticleAdFetchListener {
  public final SMAdFetcher fetcher;
  public final String adUnit;
  public final Integer position;
  public final SMAdFetcherOptions smAdFetcherOptions;

  public TaboolaArticleReadyListener(SMAdFetcher fetcher, String adUnit, Integer position, SMAdFetcherOptions smAdFetcherOptions) {
    this.fetcher = fetcher;
    this.adUnit = adUnit;
    this.position = position;
    this.smAdFetcherOptions = smAdFetcherOptions;
  }

  @Override
  public void onReadyToFetchTaboolaArticleAd(ArticleAdMeta articleItem) {
    // Unboxing the Integer position throws NullPointerException if the listener was built with a
    // null position.
    int intValue = position;
    fetcher.prepareLoadTaboolaAd(adUnit, intValue, smAdFetcherOptions);
  }
}
