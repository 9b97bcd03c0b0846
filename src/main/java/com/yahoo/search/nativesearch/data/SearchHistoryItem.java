/*
 * Search-history entry with a query and a time string, mapped by LoganSquare to the JSON keys "q"
 * and "at". The no-argument constructor and the setters let the generated mapper fill an empty
 * instance while parsing.
 */
package com.yahoo.search.nativesearch.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class SearchHistoryItem {
    @JsonField(name = "q")
    private String query;
    @JsonField(name = "at")
    private String time;

    public SearchHistoryItem(String query, String time) {
        this.query = query;
        this.time  = time;
    }

    public SearchHistoryItem() {
    }

    public String getQuery() {
        return this.query;
    }

    public String getTime() {
        return this.time;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
