/*
 * Gson target for the seven keys of a blog post record; post_id maps to a boxed Long so a missing
 * id stays null rather than becoming 0.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class TumblrPost {
    @SerializedName("blog_name")
    String mBlogName;

    @SerializedName("blog_url")
    String mBlogUrl;

    @SerializedName("blog_uuid")
    String mBlogUuid;

    @SerializedName("guid")
    String mGuid;

    @SerializedName("post_id")
    Long mPostId;

    @SerializedName("post_url")
    String mPostUrl;

    @SerializedName("reblog_key")
    String mReBlogKey;
}
