/*
 * Holds selected claims of an ID token. parse decodes the JWT payload through Utils.JwtUtils into
 * a JSONObject, keeps the whole object in claims, and copies named claims into fields. A null
 * token gives an object with claims null, the string fields null and verifyPhone false.
 */
package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdTokenClaims {
    public String issuer;
    public String subject;
    /**
     * The full decoded payload, so callers can read any claim that has no field of its own.
     */
    public JSONObject claims;
    public String nonce;
    public String name;
    public String email;
    public String alias;
    public String profileImage;
    public String elsid;
    public String esid;
    public String yid;
    public String registration;
    public String givenName;
    public String familyName;
    public boolean verifyPhone;
    public String nickname;
    public String iafClaim;
    public String brand;

    public IdTokenClaims() {
        issuer = null;
        subject = null;
        nonce = null;
        name = null;
        email = null;
        givenName = null;
        familyName = null;
        alias = null;
        brand = null;
        elsid = null;
        esid = null;
        profileImage = null;
        yid = null;
        registration = null;
        nickname = null;
        iafClaim = null;
    }

    public static IdTokenClaims parse(String idToken) throws JSONException, IllegalArgumentException {
        IdTokenClaims obj = new IdTokenClaims();
        if (idToken == null) {
            return obj;
        }
        obj.claims = Utils.JwtUtils.getClaimPayloadAsJsonFromJwt(idToken);
        // optString with no fallback gives "" for an absent key, while nonce, elsid, esid and yid
        // use a null fallback, so callers see "" for some missing claims and null for others.
        obj.issuer = obj.claims.optString("iss");
        obj.subject = obj.claims.optString("sub");
        obj.claims.optString("aud");
        obj.claims.optLong("exp");
        obj.claims.optLong("iat");
        obj.nonce = obj.claims.optString("nonce", null);
        obj.claims.optString("at_hash", null);
        obj.name = obj.claims.optString("name");
        obj.givenName = obj.claims.optString("given_name");
        obj.familyName = obj.claims.optString("family_name");
        obj.email = obj.claims.optString("email");
        // getString throws JSONException when alias is absent, which makes the whole parse fail
        // even though every other claim is optional.
        obj.alias = obj.claims.getString("alias");
        obj.brand = obj.claims.optString("brand");
        obj.elsid = obj.claims.optString("elsid", null);
        obj.esid = obj.claims.optString("esid", null);
        obj.yid = obj.claims.optString("yid", null);
        // profileImage stays null when profile_images is absent, and becomes "" when that object
        // lacks image192.
        JSONObject profileImages = obj.claims.optJSONObject("profile_images");
        if (profileImages != null) {
            obj.profileImage = profileImages.optString("image192");
        }
        obj.registration = obj.claims.optString("reg");
        obj.claims.optString("attestation_nonce");
        // optBoolean defaults to false when verify_phone is missing or not a boolean.
        obj.verifyPhone = obj.claims.optBoolean("verify_phone");
        obj.nickname = obj.claims.optString("nickname");
        obj.iafClaim = obj.claims.optString("urn:x-vz:oidc:claim:iaf");
        return obj;
    }
}
