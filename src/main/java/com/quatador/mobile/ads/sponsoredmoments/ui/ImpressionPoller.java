/*
 * A repeating task that runs the visibility check for a placement with its shared timestamp and
 * flag arrays, then reposts itself 100 ms later. It stops only when its callbacks are removed from
 * the handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.os.Handler;

public final class ImpressionPoller implements Runnable {
  public final StreamAdPlacement placement;

  public final long[] timestamps;

  public final boolean[] flags;

  public final Handler handler;

  public ImpressionPoller(StreamAdPlacement placement, long[] timestamps, boolean[] flags, Handler handler) {
    this.placement = placement;
    this.timestamps = timestamps;
    this.flags = flags;
    this.handler = handler;
  }

  @Override
  public final void run() {
    StreamAdPlacement.trackVisibleImpression(placement, timestamps, flags);
    handler.postDelayed(this, 100);
  }
}
