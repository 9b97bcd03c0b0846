package com.yahoo.search.nativesearch.interfaces;

import android.content.Context;

/**
 * Callbacks that let the host app take over URL and voice handling.
 */
public interface IUrlHandler {

  /**
   * Override if you want to handle URL for intents and markets in your own way.
   */
  void handleActionUrl(Context context, String url);

  /**
   * Override if you want to handle All actionable links from search results.
   * For example, Prediction results and Contact results.
   * @param url The contact phone number or prediction url link
   */
  void onSearchResultClicked(Context context, String url);

  /**
   * Callback when an initial URL content is identified by Search.
   * @param url Identified URL string
   */
  void onUserInputUrl(Context context, String url, Boolean fromVoice);

  /**
   * Error callback if Search SDK can't successfully initialize voice search.
   * @param errorMsg Human readable error message.
   */
  void onInitVoiceRecognizerError(Context context, String errorMsg);
}
