/*
 * One entry of the data list in Monalixa, parsed by Gson: identifier strings such as the id,
 * experience, template and show action ids, display mode, type and container selector, plus a
 * nested Json payload and Metadata.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    @Expose
    @SerializedName("container_selector")
    public String containerSelector;
    @Expose
    @SerializedName("display_mode")
    public String displayMode;
    @Expose
    @SerializedName("experience_id")
    public String experienceId;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("json")
    public Json json;
    @Expose
    @SerializedName("metadata")
    public Metadata metadata;
    /**
     * The JSON key is placement, not placementId, so renaming the field leaves parsing unchanged
     * but editing the annotation does not.
     */
    @Expose
    @SerializedName("placement")
    public String placementId;
    @Expose
    @SerializedName("show_action_id")
    public String showActionId;
    @Expose
    @SerializedName("template_id")
    public String templateId;
    @Expose
    @SerializedName("type")
    public String type;
}
