/*
 * Runnable that onAdHide in StreamAdPlacementManager schedules after removing a hidden ad; when it
 * runs, it asks the shared ad fetcher to reload a taboola ad for one stream position, then shuts
 * down that manager's scheduler.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager;

import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions;

// ============================================================
// SCHEDULED TASK (RE-QUEUES AD AFTER DELAY)
// ============================================================
public final class DelayedAdFetchTask implements Runnable {

    public final StreamAdPlacementManager manager;
    /**
     * Source stream position found by onAdHide, passed to the fetcher options as the ad position.
     */
    public final int position;

    /** Constructor for the delayed task */
    public DelayedAdFetchTask(StreamAdPlacementManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    /**
     * The manager is the placeholder listener only when placeholder options exist; otherwise null
     * is passed.
     */
    @Override
    public final void run() {
        // Reload the taboola ad for the position, then stop the scheduler
        SMAdFetcherOptions fetcherOptions = SMAdFetcherOptions.getTaboolaFetcherOptions(
                manager.placementConfig.getPageContextParams(), true, manager.placementConfig.getTaboolaAdPlaceholderOptions() != null?
                        manager: null, manager.placementConfig.getAdInstrumentationCallback(),
                manager.placementConfig.getArticleAdMeta(), position);
        Global.Companion.getShared().getAdFetcher().prepareLoadTaboolaAd(manager.getAdUnitString(),
                manager.adQueueLimit, fetcherOptions);
        // After this shutdown, onAdHide creates a new executor before scheduling the next task.
        manager.scheduler.shutdown();
    }
}
