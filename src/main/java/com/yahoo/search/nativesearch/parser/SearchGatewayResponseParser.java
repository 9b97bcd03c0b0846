/*
 * Maps a search gateway response body to SearchGatewayResponseWrapper with LoganSquare, decoding
 * the bytes with the platform default charset; the headers map is ignored, and an IOException
 * while mapping is logged and returns null.
 */
package com.yahoo.search.nativesearch.parser;

import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.search.nativesearch.data.wrapper.SearchGatewayResponseWrapper;

import java.io.IOException;
import java.util.Map;

public class SearchGatewayResponseParser implements IParser<SearchGatewayResponseWrapper> {

  /**
   * Constructor
   */
  public SearchGatewayResponseParser() {

  }

  @Override
  public SearchGatewayResponseWrapper parse(byte[] data, Map<String, String> extra) {
    String str = new String(data);

    try {
      SearchGatewayResponseWrapper responseWrapper =
          LoganSquare.parse(str, SearchGatewayResponseWrapper.class);
      return responseWrapper;
    } catch (IOException e) {
      Log.e("SearchGatewayResponseWrapper", "parse: ", e);
      return null;
    }
   }

  @Override
  public SearchGatewayResponseWrapper parse(byte[] data) {
    // Gives the same result as the two-argument form, since headers are unused.
    return parse(data, null);
  }
}
