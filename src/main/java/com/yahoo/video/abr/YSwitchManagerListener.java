package com.yahoo.video.abr;

/**
 * The callback is run through the Handler given to SwitchManager, so it runs on that handler's
 * thread.
 */
public interface YSwitchManagerListener {

  /**
   * Receive ABR logging events from the ABR algorithm.
   *
   * @param analyticsData the AbrAnalytics instance created by ABR Algorithm
   */
  void onSelectedTrackUpdated(AbrAnalytics analyticsData);
}
