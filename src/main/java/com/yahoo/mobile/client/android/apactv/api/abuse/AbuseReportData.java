/*
 * Holds the four identifiers of an item being reported for abuse and builds the JSON object used
 * as the report body.
 */
package com.yahoo.mobile.client.android.apactv.api.abuse;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AbuseReportData {
    public static final String TAG = AbuseReportData.class.getSimpleName();
    private String entityId;
    private String itemId;
    private String itemType;
    private String itemSource;

    public AbuseReportData(String entityId, String itemId, String itemType, String itemSource) {
        this.entityId = entityId;
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemSource = itemSource;
    }

    /**
     * Each field goes under its snake_case key. org.json drops a key whose value is null, so a
     * missing field is left out rather than sent as null. On a JSONException the stack trace is
     * printed and the partly filled object is returned.
     */
    public JSONObject getAbuseJsonData() {
        JSONObject abuseDataJson = new JSONObject();
        try {
            abuseDataJson.put("entity_id", entityId);
            abuseDataJson.put("item_id", itemId);
            abuseDataJson.put("item_type", itemType);
            abuseDataJson.put("item_source", itemSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abuseDataJson;
    }


    public String getEntityId() {
        return entityId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemSource() {
        return itemSource;
    }

    public String getItemType() {
        return itemType;
    }


    /**
     * entityId comes from the entity's host and falls back to an empty string when there is no
     * host, so entity_id is still sent. The other three fields are copied straight from the
     * entity.
     */
    public AbuseReportData(@NonNull final Entity entity) {
        this.entityId = entity.getHost() != null ? entity.getHost().getEntityId() : "";
        this.itemId = entity.getId();
        this.itemSource = entity.getSource();
        this.itemType = entity.getType();
    }

}
