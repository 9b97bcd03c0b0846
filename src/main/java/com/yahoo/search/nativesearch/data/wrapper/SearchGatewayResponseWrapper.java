/*
 * Plain data classes for the gateway response tree: the wrapper holds a Response, which holds a
 * Gossip (with history items) and a Status. Each JsonField name gives the JSON key for a public
 * field. The mapper classes in this package read and write these fields directly, so renaming a
 * field means changing those mappers too.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class SearchGatewayResponseWrapper {
  /**
   * Stays null when the parsed JSON lacks "response" or gives it a non-object value.
   */
  @JsonField(name = "response") public Response mResponse;

  @JsonObject
  public static class Response {
    @JsonField(name = "gossip") public Gossip mGossip;
    @JsonField(name = "status") public Status mStatus;
  }

  @JsonObject
  public static class Gossip {
    @JsonField(name = "flag") public String mFlag;
    @JsonField(name = "ver") public String mVersion;
    @JsonField(name = "data") public List<SearchHistoryItem> mSearchHistoryItems;
  }

  @JsonObject
  public static class Status {
    @JsonField(name = "code") public String mCode;
    @JsonField(name = "message") public String mMessage;
  }

}
