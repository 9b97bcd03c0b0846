/*
 * Ties an impression poll task to a view's window attachment: attaching posts the task once to the
 * handler, and detaching removes any pending run, so polling happens only while the view is
 * attached.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
  public final Handler handler;

  public final ImpressionPoller pollTask;

  public AttachStateListener(Handler handler, ImpressionPoller pollTask) {
    this.handler = handler;
    this.pollTask = pollTask;
  }

  @Override
  public final void onViewAttachedToWindow(@NonNull View view) {
    handler.post(pollTask);
  }

  @Override
  public final void onViewDetachedFromWindow(@NonNull View view) {
    handler.removeCallbacks(pollTask);
  }
}
