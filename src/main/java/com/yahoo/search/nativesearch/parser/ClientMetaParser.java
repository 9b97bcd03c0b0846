/*
 * Maps a client meta response body to ClientMetaResponseWrapper with LoganSquare, after logging
 * the raw body and updating debug mode from the headers; a malformed body returns null.
 */
package com.yahoo.search.nativesearch.parser;

import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper;
import com.yahoo.search.nativesearch.util.Util;

import java.io.IOException;
import java.util.Map;

public class ClientMetaParser implements IParser<ClientMetaResponseWrapper> {
  private static final String TAG = "ClientMetaParser";

  public ClientMetaParser() {
  }

  @Override
  public ClientMetaResponseWrapper parse(byte[] data, Map<String, String> extra) {
    String str = new String(data);
    Log.d(TAG, "clientMeta: " + str);

    //Generating debug settings from the response headers
    Util.setDebugMode(extra);

    // Debug mode has already been updated by this point, so it changes even when the body then
    // fails to parse.
    try {
      ClientMetaResponseWrapper responseWrapper =
          LoganSquare.parse(str, ClientMetaResponseWrapper.class);
      return responseWrapper;
    } catch (IOException e) {
      Log.e(TAG, "Invalid meta response", e);
      return null;
    }
  }

  @Override
  public ClientMetaResponseWrapper parse(byte[] data) {
    // Passes null headers to the two-argument form.
    return parse(data, null);
  }
}
