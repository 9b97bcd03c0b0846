/*
 * Holds ad feedback options that Gson reads from a JSON string: a bucket id, a version, and a
 * nested Config with the option lists.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdFeedbackOptions {
    @SerializedName("bucketId")
    @Expose
    public String bucketId;
    @SerializedName("version")
    @Expose
    public String version;
    @SerializedName("config")
    @Expose
    public Config config;

    public static Gson gson = new Gson();

    /**
     * Parses with the shared static Gson instance. Malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static AdFeedbackOptions get(String jsonString){
        return gson.fromJson(jsonString, AdFeedbackOptions.class);
    }

}
