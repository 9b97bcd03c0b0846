package com.yahoo.search.nativesearch.debug;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Process-wide debug settings of the search SDK: whether debug mode is on, the debug URL and the
 * KVC request of the latest search response, and the XMS bucket to opt in to. The observables
 * replay the latest value to each new subscriber.
 */
public class DebugSettings {

    private static DebugSettings instance;

    private final BehaviorSubject<Boolean> enabled = BehaviorSubject.create(false);
    private final BehaviorSubject<String> debugUrl = BehaviorSubject.create("");
    private final BehaviorSubject<String> kvcRequest = BehaviorSubject.create("");
    private String xmsBucketOptin = "";

    private DebugSettings() {
    }

    public static synchronized DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings();
        }
        return instance;
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled.getValue());
    }

    public boolean isDebugEnabled() {
        return isEnabled();
    }

    public void setDebugEnabled(boolean debugEnabled) {
        enabled.onNext(debugEnabled);
    }

    public Observable<Boolean> getEnabledObservable() {
        return enabled.asObservable();
    }

    public void setDebugUrl(String url) {
        debugUrl.onNext(url == null ? "" : url);
    }

    public Observable<String> observeDebugUrl() {
        return debugUrl.asObservable();
    }

    public void setKvcRequest(String request) {
        kvcRequest.onNext(request == null ? "" : request);
    }

    public Observable<String> observeKvcRequest() {
        return kvcRequest.asObservable();
    }

    public String getXmsBucketOptin() {
        return xmsBucketOptin;
    }

    public void setXmsBucketOptin(String bucket) {
        xmsBucketOptin = bucket == null ? "" : bucket;
    }
}
