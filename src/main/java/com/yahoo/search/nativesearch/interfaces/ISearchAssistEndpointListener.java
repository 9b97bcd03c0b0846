package com.yahoo.search.nativesearch.interfaces;

/**
 * SearchAssist Request Listeners Interface
 */
public interface ISearchAssistEndpointListener extends com.yahoo.search.yhssdk.interfaces.ISearchAssistEndpointListener {
}
