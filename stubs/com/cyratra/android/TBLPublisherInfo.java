// Stand-in for the content-recommendation ad SDK's publisher info (the publisher name given at init).
package com.cyratra.android;

public class TBLPublisherInfo {

    private final String mPublisherName;
    private String mApiKey;

    public TBLPublisherInfo(String publisherName) {
        mPublisherName = publisherName;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public TBLPublisherInfo setApiKey(String apiKey) {
        mApiKey = apiKey;
        return this;
    }

    public String getApiKey() {
        return mApiKey;
    }
}
