package com.yahoo.search.nativesearch.interfaces;

import android.content.Context;

/**
 * Provide your custom user agent when making Http calls
 */
public interface IUserAgentProvider {
  /**
   * Returns the value sent as the user agent; it receives a Context so it can read app info.
   */
  String getUserAgent(Context context);
}
