package com.yahoo.search.yhssdk.data;

/** Told by SearchInstrumentationManager.logSearchAssist when a non-empty search assist answer is not reported. */
public interface ErrorConsumer {

    void onError();
}
