/*
 * Converts a search response body into a SearchResponseWrapper and fills in what LoganSquare alone
 * does not: raw layout and style JSON strings for the config, a CardResponse built from a
 * converted gossip payload or from the whole body, debug mode from the headers, and a debug URL
 * and KVC request. Parse time is recorded with BwPerfTracker, and any failure returns null.
 */
package com.yahoo.search.nativesearch.parser;

import android.content.Context;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.parser.StyleParserUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.BwPerfTracker;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper;
import com.yahoo.search.nativesearch.util.BroadwayUtils;
import com.yahoo.search.nativesearch.util.Util;

import com.yahoo.search.nativesearch.debug.DebugSettings;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used to parse data from a JSON response.
 */
public class SearchResponseParser implements IParser<SearchResponseWrapper> {

  /**
   * Held weakly so the parser does not keep the context alive; get() may return null once the
   * context is collected.
   */
  private WeakReference<Context> contextRef;

  /**
   * Constructor
   */
  public SearchResponseParser(Context context) {
    contextRef = new WeakReference<>(context);
    // Style converters are registered per instance, before any parse can run.
    StyleParserUtils.registerStyleConverters();
  }

  @Override
  public synchronized SearchResponseWrapper parse(byte[] data, Map<String, String> headers) {
    if (data == null) {
      return null;
    }
    try {
      long parseStartTime = System.currentTimeMillis();
      String str = new String(data);
      SearchResponseWrapper responseWrapper =
          LoganSquare.parse(str, SearchResponseWrapper.class);

      NativeSearchSdk.getComponent().context().getApplicationContext();

      if (responseWrapper.response != null &&
          responseWrapper.response.config != null) {
        // The body is parsed again with org.json to keep layouts and styles as raw JSON strings.
        // Both are set only when layout, style and version were all mapped, and a missing
        // "layouts" or "styles" key throws, so the whole parse returns null.
        JSONObject jsonResponse =
            new JSONObject(str).getJSONObject("response").getJSONObject("config");
        SearchResponseWrapper.Config config = responseWrapper.response.config;
        if (config.layout != null && config.style != null && config.version != null) {
          config.layoutStr = jsonResponse.getJSONObject("layouts").toString();
          config.styleStr = jsonResponse.getJSONObject("styles").toString();
        }
      }

      // gossip with native search
      if (responseWrapper.gossipQuery != null) {
        Log.d("SearchResponseParser", "gossip response: " + str);
        JSONObject gossipResponseJson = new JSONObject(str);
        String transResponseStr =
            BroadwayUtils.parseGossipResponseToDunk(contextRef.get(), gossipResponseJson);
        // The gossip reply is first rewritten into card-response JSON, then mapped to
        // CardResponse.
        responseWrapper.cardResponse = LoganSquare.parse(transResponseStr, CardResponse.class);
      }

      if (responseWrapper.response == null &&
          responseWrapper.gossipQuery == null) {
        // parse the whole response as a card response
        responseWrapper.cardResponse = LoganSquare.parse(str, CardResponse.class);
      }

      // Debug mode from the headers applies only to regular search responses, not to gossip ones.
      if (responseWrapper.response != null &&
          responseWrapper.gossipQuery == null) {
        //Generating debug settings from the response headers
        Util.setDebugMode(headers);
      }

      /*for debugging search cards*/
      if (responseWrapper.response != null &&
          responseWrapper.response.cardResponse != null &&
          responseWrapper.response.debugObject != null &&
          responseWrapper.response.debugObject.debugUrl != null &&
          DebugSettings.getInstance().isEnabled()) {
        // Stored only when debugging is enabled and both a card response and a debug object are
        // present.
        DebugSettings.getInstance().setDebugUrl(responseWrapper.response.debugObject.debugUrl);
      }
      // for debugging and managing KV overwrite
      if (responseWrapper.response != null &&
          responseWrapper.response.cardResponse != null &&
          responseWrapper.response.debugObject != null &&
          responseWrapper.response.debugObject.kvcRequest != null &&
          DebugSettings.getInstance().isEnabled()) {
        DebugSettings.getInstance().setKvcRequest(responseWrapper.response.debugObject.kvcRequest);
      }
      long elapsedTime = System.currentTimeMillis() - parseStartTime;
      BwPerfTracker.storeStats("Response Parsing", elapsedTime);
      return responseWrapper;
    } catch (Exception e) {
      BroadwayLog.e("SearchResponseParser", "Invalid response", e);
      return null;
    }
  }

  @Override
  public SearchResponseWrapper parse(byte[] data) {
    return parse(data, null);
  }
}
