package com.yahoo.mobile.client.android.apactv.common.follow;

/**
 * observer for the subscribe id.
 */
public interface FollowStateObserver {

    /**
     * get observer id
     * @return id of ther observer
     */
    String getObservingId();

    /**
     * set subscribe state
     * @param subscribe subscribe state
     */
    void setFollow(boolean subscribe);

    /**
     * get subscribe state
     * @return subscribe state
     */
    boolean isFollow();

}
