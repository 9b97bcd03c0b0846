/*
 * Holds a parsed search response for the LoganSquare mappers. @JsonField names bind JSON keys to
 * fields. The mapper classes build instances through the no-argument constructors and assign the
 * fields directly, so each key here must match the strings in the mappers.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutYQLMapParser;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesYQLMapParser;

@JsonObject
public class SearchResponseWrapper {
  @JsonField(name = "items")
  public CardResponse cardResponse;

  @JsonField(name = "q")
  public String gossipQuery;

  @JsonField(name = "response")
  public Response response;

  @JsonObject
  public static class Config {
    /**
     * Read and written through BroadwayLayoutYQLMapParser rather than a nested mapper; the Config
     * mapper holds one static instance of that parser.
     */
    @JsonField(name = "layouts", typeConverter = BroadwayLayoutYQLMapParser.class)
    public BroadwayLayoutMap layout;

    public String layoutStr;

    @JsonField(name = "styles", typeConverter = BroadwayStylesYQLMapParser.class)
    public BroadwayStylesMap style;

    public String styleStr;

    @JsonField(name = "version")
    public String version;
  }

  @JsonObject
  public static class Debug {
    @JsonField(name = "AvengersDebugInfo")
    public String debugUrl;

    @JsonField(name = "KVCRequestLink")
    public String kvcRequest;
  }

  @JsonObject
  public static class Response {

    @JsonField(name = "config")
    public Config config;

    @JsonField(name = "debug")
    public Debug debugObject;

    /**
     * Same CardResponse type as the wrapper's top-level cardResponse, but bound to the "search"
     * key rather than "items".
     */
    @JsonField(name = "search")
    public CardResponse cardResponse;
  }
}
