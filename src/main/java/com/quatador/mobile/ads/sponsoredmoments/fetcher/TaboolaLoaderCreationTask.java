/*
 * Asks the fetcher for a Taboola loader and stores it in a shared AtomicReference. A thread that
 * waits for this task to finish, such as MainThreadTaboolaLoadTask, can then read the loader.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader;

import java.util.concurrent.atomic.AtomicReference;

public final class TaboolaLoaderCreationTask implements Runnable {
  public final SMAdFetcher fetcher;
  public final AtomicReference reference;
  public final String adUnit;
  public final int position;
  public final SMAdFetcherOptions smAdFetcherOptions;

  public TaboolaLoaderCreationTask(SMAdFetcher fetcher, AtomicReference reference, String adUnit, int position, SMAdFetcherOptions smAdFetcherOptions) {
    this.fetcher = fetcher;
    this.reference = reference;
    this.adUnit = adUnit;
    this.position = position;
    this.smAdFetcherOptions = smAdFetcherOptions;
  }

  @Override
  public void run() {
    TaboolaAdsLoader taboolaAdsLoader = fetcher.createTaboolaAdsLoader(adUnit, position, smAdFetcherOptions);
    // A null loader is stored as is, so the reader must check for null.
    reference.set(taboolaAdsLoader);
  }
}
