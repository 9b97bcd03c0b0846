/*
 * Callback that receives one string of data when a search assist endpoint request completes.
 */
package com.yahoo.search.yhssdk.interfaces;

public interface ISearchAssistEndpointListener {
    void onComplete(String qtsData);
}
