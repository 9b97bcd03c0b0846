package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token response fields parsed from JSON.
 */
public final class TokenResponse2 {
    public String accessToken;
    public String refreshToken;
    public String idToken;
    public String cookies;
    public String deviceSecret;
    public String tcrumb;
    public String expiresIn;
    public String idTokenHint;

    /**
     * Create an TokenResponse2. All fields that will be used should be parsed from *json and placed in this class
     */
    public static TokenResponse2 parse(String json) throws JSONException {
        // Missing keys become empty strings via optString, so no field is ever null; only
        // malformed JSON throws.
        TokenResponse2 resp = new TokenResponse2();
        JSONObject jsonObj = new JSONObject(json);
        resp.accessToken = jsonObj.optString("access_token");
        resp.refreshToken = jsonObj.optString("refresh_token");
        resp.idToken = jsonObj.optString("id_token");
        resp.cookies = jsonObj.optString("cookies");
        resp.deviceSecret = jsonObj.optString("device_secret");
        resp.tcrumb = jsonObj.optString("tcrumb");
        // Kept as text; callers must parse it as a number themselves.
        resp.expiresIn = jsonObj.optString("expires_in");
        resp.idTokenHint = jsonObj.optString("id_token_hint");
        return resp;
    }

}
