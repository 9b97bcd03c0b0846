/*
 * Lets follow state be read and set on an object identified by getObservingId.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

public interface FollowStateObserver {
    String getObservingId();
    boolean isFollow();
    void setFollow(boolean follow);
}
