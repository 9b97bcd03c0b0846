package com.yahoo.search.nativesearch.ui.fragment;

/** The host of SearchAssistFragment: told when the search assist answer has no suggestion to show. */
public interface OnEmptyResponseListener {

    void onEmptyResponse();
}
