/*
 * A plain mutable holder for one fetch request: its callbacks, timing, throttle, request type,
 * transport and retry settings.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.yahoo.android.yconfig.internal.transport.Transport;

public class FetchCommand {
  public Context context;
  public long startTime;
  public FetchListener listener;
  public MailFetchListener mailFetchListener;
  public int throttleDuration;
  public NetworkRequestType requestType;
  public Transport fetcher;
  public Retry retry;
}
