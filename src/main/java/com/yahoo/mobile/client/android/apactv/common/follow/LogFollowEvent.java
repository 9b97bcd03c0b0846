/*
 * Implements the follow logger by sending one tracking event per call through Yi13nUtil, with the
 * screen name, type, item id, and an optional category and post id. The event name depends on the
 * item's followed flag: the follow name when it is set and the unfollow name when it is not. The
 * shorter constructors chain to the six-argument one, which puts in default names for empty event
 * names. Nothing is logged when the space id is not positive or the screen name is empty.
 */
package com.yahoo.mobile.client.android.apactv.common.follow;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;

import java.util.HashMap;

public class LogFollowEvent implements FollowButton.LogFollow {

    private String type;
    private String screenName;
    private String followEventName;
    private String unfollowEventName;
    private String postId;
    private String categoryId;
    private long spaceID;

    /**
     * Passes a null category id and keeps the default event names.
     */
    public LogFollowEvent(String type, long spaceId, String screenName) {
        this(type, spaceId, screenName, null);
    }

    public LogFollowEvent(String type, long spaceId, String screenName, String categoryId) {

        this(type, spaceId, screenName, null, null, categoryId);
    }

    public LogFollowEvent(String type, long spaceId, String screenName, String followEventName, String unfollowEventName,  String categoryId) {
        this.type = type;
        this.spaceID = spaceId;
        this.screenName = screenName;
        this.categoryId = categoryId;

        // A null or empty name falls back to the default, so both names are always non-empty.
        if (TextUtils.isEmpty(followEventName)) {
            this.followEventName = "follow_click";
        } else {
            this.followEventName = followEventName;
        }

        if (TextUtils.isEmpty(unfollowEventName)) {
            this.unfollowEventName = "unfollow_click";
        } else {
            this.unfollowEventName = unfollowEventName;
        }
    }

    @Override
    public void logFollowEvent(FollowItem followItem) {

        // Guard: with a non-positive space id or an empty screen name, the method returns without
        // logging.
        if (spaceID <= 0 || TextUtils.isEmpty(screenName)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(Yi13nParam.SCREEN_NAME, screenName);
        params.put(Yi13nParam.TYPE, type);
        params.put(Yi13nParam.PSTAID, followItem.getId());

        // Only null is skipped, so an empty category id is still sent.
        if (categoryId != null)
            params.put(Yi13nParam.P_CT, categoryId);

        // postId is set through setPostId and goes into every later event from this logger until
        // it is changed.
        if (postId != null) {
            params.put(Yi13nParam.POST_ID, postId);
        }

        // ImpressionUtil.addImpressionParams adds impression data to the map before it is sent.
        if (followItem.isFollowed()) {
            Yi13nUtil.logEvent(followEventName, spaceID , ImpressionUtil.addImpressionParams(params));
        } else {
            Yi13nUtil.logEvent(unfollowEventName, spaceID, ImpressionUtil.addImpressionParams(params));
        }
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
