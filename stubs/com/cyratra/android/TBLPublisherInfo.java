// Stand-in for the content-recommendation ad SDK's publisher info (the publisher name given at init).
package com.cyratra.android;

public class TBLPublisherInfo {

    private final String mPublisherName;

    public TBLPublisherInfo(String publisherName) {
        mPublisherName = publisherName;
    }

    public String getPublisherName() {
        return mPublisherName;
    }
}
