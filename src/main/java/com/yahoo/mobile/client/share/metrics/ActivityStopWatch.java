package com.yahoo.mobile.client.share.metrics;

import java.util.HashMap;

/**
 * Class acts as a wrapper around a HashMap to maintain various StopWatch
 * objects that can be used to accurately measure activity performance.
 *
 * Stopwatches added to the ActivityStopWatch needs to deleted from the ActivityStopWatch
 * using the deleteStopWatch() method when measurements are complete to prevent the bloating
 * up of the stopWatches container.
**/
public class ActivityStopWatch {

    public static final ActivityStopWatch INSTANCE = new ActivityStopWatch();
    /**
     * A plain HashMap that is not synchronized. Every method touches it directly.
     */
    public final HashMap<String,StopWatch> stopWatches = new HashMap<String,StopWatch>();

    /**
     * Singleton instance getter of this class.
     *
     * @return the singleton instance
     */
    public static synchronized ActivityStopWatch getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a StopWatch class instance under the given label.
     * Operates as a straight put() to the HashMap replacing
     * any pre-existing value
     * @param label Activity/Browsable/Feature id to associate
     * @param stopWatch  StopWatch object to add to the ActivityStopWatch
     * @return the StopWatch previously stored under the label, or null
     */
    public StopWatch addStopWatch(String label, StopWatch stopWatch) {
        // Replaces any watch with the same label and returns the old one. The old watch is not
        // stopped or logged.
        return stopWatches.put(label, stopWatch);
    }

    /**
     * Deletes the StopWatch class instance from the list, identified by its label.
     */
    public StopWatch deleteStopWatch(String label) {
        return stopWatches.remove(label);
    }

    /**
     * Accesses the StopWatch class instance from the list, identified by its label
     */
    public StopWatch getStopWatch(String label) {
        return stopWatches.get(label);
    }
}
