/*
 * Gson-mapped reference to a Tumblr post linked to a video: post and blog identifiers, URLs and a
 * reblog key.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Tumblr Post response
 */
public class TumblrPost {
    /**
     * Boxed Long, so it is null when post_id is absent.
     */
    @SerializedName("post_id")
    Long mPostId;

    @SerializedName("blog_name")
    String mBlogName;

    @SerializedName("guid")
    String mGuid;

    @SerializedName("blog_url")
    String mBlogUrl;

    @SerializedName("post_url")
    String mPostUrl;

    @SerializedName("blog_uuid")
    String mBlogUuid;

    @SerializedName("reblog_key")
    String mReBlogKey;
}
