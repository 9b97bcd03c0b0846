package com.yahoo.search.yhssdk.data;

/** The error handling interface that SearchInstrumentationManager.logSearchAssist takes. */
public interface ErrorConsumer {

    void onError();
}
