/*
 * Holds public string constants naming result fields in snake_case, so every user refers to the
 * same spelling.
 */
package com.yahoo.mobile.client.android.apactv.api;

public class ResultField {

    public static final String RELATED_VIDEOS = "related_videos";
    public static final String PROVIDER_INFO = "provider_info";
    public static final String EDITORIAL_TAGS = "editorial_tags";
    public static final String EC_FEATURES = "ec_featured_list";
    public static final String EPISODE = "episode";
    public static final String RECIPE = "recipe";

}
