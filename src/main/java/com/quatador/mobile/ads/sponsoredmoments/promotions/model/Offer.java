/*
 * Gson model for the promoted offer: headline and summary text, click and landing page URLs, an
 * impression Beacon, a Cta, a list of Image entries, a Style and further render type, action and
 * tracking strings.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Offer {
    @Expose
    @SerializedName("actionData")
    public String actionData;
    @Expose
    @SerializedName("beacon")
    public Beacon beacon;
    @Expose
    @SerializedName("clickUrl")
    public String clickUrl;
    @Expose
    @SerializedName("cta")
    public Cta cta;
    @Expose
    @SerializedName("dataYlk")
    public String dataYlk;
    @Expose
    @SerializedName("headline")
    public String headline;
    /**
     * Starts as null and stays null when images is absent from the JSON, so a missing key and an
     * empty list differ.
     */
    @Expose
    @SerializedName("images")
    public List<Image> images = null;
    @Expose
    @SerializedName("landingPageUrl")
    public String landingPageUrl;
    @Expose
    @SerializedName("renderType")
    public String renderType;
    @Expose
    @SerializedName("style")
    public Style style;
    @Expose
    @SerializedName("summary")
    public String summary;
}
