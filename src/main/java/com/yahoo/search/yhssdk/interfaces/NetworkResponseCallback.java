/*
 * Receives the outcome of a network request: response data on success, or an error code and
 * message on failure.
 */
package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.SearchResponseData;

public interface NetworkResponseCallback {
    void onResponseReady(SearchResponseData responseData);
    void onResponseError(int err, String msg);
}
