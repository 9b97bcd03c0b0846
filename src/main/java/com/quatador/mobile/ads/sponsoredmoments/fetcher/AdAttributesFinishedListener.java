/*
 * Once ad attributes are gathered, this callback builds a GAM loader through the fetcher and hands
 * it to the fetcher's ads service for the same ad unit and options.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GAMAdsLoader;
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils;

public final class AdAttributesFinishedListener implements AdRequestUtils.AdRequestUtilsCallback {
  public final SMAdFetcher fetcher;
  public final String adUnit;
  public final SMAdFetcherOptions smAdFetcherOptions;

  public AdAttributesFinishedListener(SMAdFetcher fetcher, String adUnit, SMAdFetcherOptions smAdFetcherOptions) {
    this.fetcher = fetcher;
    this.adUnit = adUnit;
    this.smAdFetcherOptions = smAdFetcherOptions;
  }

  @Override
  public void onGetAdAttributesFinished() {
    GAMAdsLoader gamAdsLoader = fetcher.createGamAdsLoader(adUnit, smAdFetcherOptions);
    // Each callback builds a new loader and starts one fetch, so repeated callbacks start repeated
    // fetches.
    fetcher.adsServiceFetcher.fetchAd(adUnit, gamAdsLoader);
  }
}
