package com.yahoo.search.nativesearch.util;

import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the answers of the sports feedback pop-up until they are submitted ("uploadToServer",
 * sent as a feedback event) or the pop-up is cancelled.
 */
public final class FeedbackManager {

    private static FeedbackManager instance;

    private final Map<String, Object> data = new HashMap<>();

    private FeedbackManager() {
    }

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public void uploadToServer() {
        NSInstrumentationManager.getInstance().logEvent("sports_feedback", NSEventTrigger.TAP,
                new HashMap<>(data));
    }

    public void clearData() {
        data.clear();
    }
}
