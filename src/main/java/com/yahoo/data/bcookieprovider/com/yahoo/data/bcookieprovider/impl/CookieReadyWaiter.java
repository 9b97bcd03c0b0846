/*
 * Receives an A cookie result, which may be null, and stores it in slot 0 of the shared array. It
 * then opens the ConditionVariable so a thread blocked on it wakes and reads that slot.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.os.ConditionVariable;

import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieWithDomainCallback;

import org.jetbrains.annotations.Nullable;

/**
 * Stores the A cookie result and signals that it is ready.
 */
public final class CookieReadyWaiter implements ACookieWithDomainCallback {
  public final ACookieData[] cookieResults;
  public final ConditionVariable readySignal;

  public CookieReadyWaiter(ACookieData[] cookieResults, ConditionVariable readySignal) {
    this.cookieResults = cookieResults;
    this.readySignal = readySignal;
  }

  @Override
  public final void onACookieReady(@Nullable ACookieData result) {
    // Stored before open() so the woken thread finds the result already in place.
    cookieResults[0] = result;
    readySignal.open();
  }
}
