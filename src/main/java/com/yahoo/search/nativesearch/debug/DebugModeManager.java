/*
 * Holds process-wide debug state in one instance created on the first getInstance call. The debug
 * flag, latest debug URL and kvc request live in BehaviorSubjects, so a subscriber gets the
 * current value when it subscribes and again on each later set. The bucket opt-in and
 * response-showing flag are plain fields that are only read on demand.
 */
package com.yahoo.search.nativesearch.debug;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class DebugModeManager {

    public final BehaviorSubject<Boolean> debugMode;
    public final BehaviorSubject<String> mostRecentDebugUrl;
    public final BehaviorSubject<String> kvcRequest;
    public static DebugModeManager instance;
    /**
     * Read by NSServerEnvironment.addBucketParam to add a bucket query parameter; null until set.
     */
    public String xmsBucketOptIn;
    public boolean debugResponseShowing;

    private DebugModeManager() {
        // These starting values mean every new subscriber receives something at once: false, or
        // Not Available for the string subjects.
        debugMode = BehaviorSubject.create(false);
        mostRecentDebugUrl = BehaviorSubject.create("Not Available");
        kvcRequest = BehaviorSubject.create("Not Available");
        debugResponseShowing = false;
    }

    public static DebugModeManager getInstance() {
        if (instance == null) {
            instance = new DebugModeManager();
        }
        return instance;
    }

    public Observable<Boolean> getDebugMode() {
        return debugMode;
    }

    public Observable<String> getKvcRequest() {
        return kvcRequest;
    }

    public Observable<String> getMostRecentDebugUrl() {
        return mostRecentDebugUrl;
    }

    public String getXmsBucketOptIn() {
        return xmsBucketOptIn;
    }

    public boolean isDebugResponseShowing() {
        return debugResponseShowing;
    }

    public void setDebugMode(boolean isOn) {
        debugMode.onNext(isOn);
    }

    public void setDebugResponseShowing(boolean isShowing) {
        debugResponseShowing = isShowing;
    }

    public void setKvcRequest(String kvcRequest) {
        this.kvcRequest.onNext(kvcRequest);
    }

    public void setMostRecentDebugUrl(String debugUrl) {
        mostRecentDebugUrl.onNext(debugUrl);
    }

    public void setXmsBucketOptIn(String bucketOptIn) {
        this.xmsBucketOptIn = bucketOptIn;
    }
}
