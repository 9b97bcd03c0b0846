/*
 * Builds a Taboola loader on the main thread, waits for it from the calling thread, and then
 * starts the fetch. The loader comes back through an AtomicReference that
 * TaboolaLoaderCreationTask fills.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import android.os.Handler;
import android.os.Looper;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class MainThreadTaboolaLoadTask implements Runnable {
  public final SMAdFetcher fetcher;
  public final String adUnit;
  public final int position;
  public final SMAdFetcherOptions smAdFetcherOptions;

  public MainThreadTaboolaLoadTask(SMAdFetcher fetcher, String adUnit, int position, SMAdFetcherOptions smAdFetcherOptions) {
    this.fetcher = fetcher;
    this.adUnit = adUnit;
    this.position = position;
    this.smAdFetcherOptions = smAdFetcherOptions;
  }

  @Override
  public void run() {
    AtomicReference<TaboolaAdsLoader> reference = new AtomicReference<>(null);
    // The loader is created on the main thread; this thread waits for it
    FutureTask future = new FutureTask<>(
        new TaboolaLoaderCreationTask(fetcher, reference, adUnit, position, smAdFetcherOptions),
        null);
    new Handler(Looper.getMainLooper()).post(future);
    try {
      // get() blocks until the posted task has run, so run() must not be called on the main
      // thread, or it would wait forever on its own queue.
      future.get();
      TaboolaAdsLoader taboolaAdsLoader = reference.get();
      // A null loader ends the task without a fetch and without an error.
      if (taboolaAdsLoader != null) {
        fetcher.adsServiceFetcher.fetchAd(adUnit, taboolaAdsLoader);
      }
    } catch (InterruptedException | ExecutionException e) {
      e.toString();
      // Interruption, or an exception thrown while creating the loader, is reported as error code
      // 100 for this ad unit.
      fetcher.notifyAdError(100, adUnit);
    }
  }
}
