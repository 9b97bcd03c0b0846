package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.search.nativesearch.data.SearchResponseData;

/**
 * The interface responsible to provide network request response callback.
 */
public interface INetworkResponseCallback {

  /**
   * statusCode and errorMessage describe why the request failed; no response data is delivered in
   * this case.
   */
  void onResponseError(int statusCode, String errorMessage);
  void onResponseReady(SearchResponseData responseData);
}
