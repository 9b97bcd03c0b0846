package com.yahoo.mobile.client.android.yvideosdk.util;

import android.location.Location;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides utility functions for generating XAuth parameters to be used in authentication for
 * SAPI APIs.
 */
@Deprecated
public class XAuthUtil {

    private static final String TAG = "XAuthUtil";

    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static final String XAUTH_VERSION = "YVideoAPIXAuthVersion";
    private static final String XAUTH_KEY = "YVideoAPIXAuthKey";

    private static Properties yVideoApiKeys = null;

    /**
     * Appends XAuth query parameters to the given url.
     *
     * @param xAuthUrl base url for the xauth api
     * @param siteUuid uuid of the app
     * @param videoConfig config with the device platform type
     * @param geoPosition location of a user
     * @return A string corresponds to a url with XAuth query parameters.
     */
    public static String appendXAuthUrlParams(final String xAuthUrl,
            final String siteUuid,
            final OathVideoConfig videoConfig,
            final Location geoPosition) {

        // With any input missing no XAuth params are added and the url comes back unchanged, which
        // may be null.
        if (xAuthUrl == null || siteUuid == null || videoConfig == null || geoPosition == null) {
            return xAuthUrl;
        }

        // Start the query string, or continue it if the url already has one
        String appendingUrl;

        // A url that already has a query gets the params after "&", otherwise a "?" starts the
        // query.
        appendingUrl =
                Uri.parse(xAuthUrl).getQuery() == null ? xAuthUrl + "?" : xAuthUrl + "&";

        /////////////////////////
        //    GENERATE XAUTH   //
        /////////////////////////

        // Generate XAuth params
        final String devId = videoConfig.getDevType();
        // The nonce and timestamp go into both the signed string and the query, so the two must
        // use these same values.
        final String nonce = UUID.randomUUID().toString();
        final String timestamp = Long.toString(System.currentTimeMillis());
        // The signed string lists its keys in alphabetical order; the query repeats the same
        // values under xauth_ names.
        final String signatureBase = String.format(
                "dev_id=%s&nonce=%s&ts=%s&uuid=%s&v=%s",
                devId,
                nonce,
                timestamp,
                siteUuid,
                XAuthUtil.getXAuthAPIProperties().getProperty(XAUTH_VERSION));

        // If signing or encoding fails the error is only logged, and the url still gets sent with
        // the text "null" as its signature.
        String xauthSignature = null;
        try {
            xauthSignature = calculateHMAC(
                    signatureBase,
                    XAuthUtil.getXAuthAPIProperties().getProperty(XAUTH_KEY));

            // The Base64 signature can hold '+', '/' and '=', which must be escaped to survive as
            // a query value.
            xauthSignature = URLEncoder.encode(xauthSignature, CHARSET_UTF8);

        } catch (SignatureException e) {
            TinyLoggerBase.Companion.logE(TAG, "Exception on generating HMAC signature", e);

        } catch (UnsupportedEncodingException e) {
            TinyLoggerBase.Companion.logE(TAG, "Error encoding signature", e);
        }

        /////////////////////////
        //   APPEND XAUTH URL  //
        /////////////////////////
        appendingUrl += String.format(
                "xauth_dev_id=%s&xauth_nonce=%s&xauth_ts=%s&xauth_v=%s&xauth_signature=%s&"
                        + "geo-position=%s",
                videoConfig.getDevType(),
                nonce,
                timestamp,
                XAuthUtil.getXAuthAPIProperties().getProperty(XAUTH_VERSION),
                xauthSignature,
                constructGeoPositionValue(geoPosition));

        return appendingUrl;
    }

    /**
     * Generates a HMAC signature.
     *
     * @param data the data to sign
     * @param key the signing key
     * @return Base64 string
     * @throws SignatureException if the signature cannot be generated
     */
    public static String calculateHMAC(@NonNull final String data, @NonNull final String key)
            throws SignatureException {
        try {
            // get an hmac_sha1 key from the raw key bytes
            final SecretKeySpec signingKey = new SecretKeySpec(
                    key.getBytes(CHARSET_UTF8),
                    HMAC_SHA1_ALGORITHM);

            // get an hmac_sha1 Mac instance and initialize with the signing key
            final Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);

            final byte[] rawHmac = mac.doFinal(data.getBytes(CHARSET_UTF8));

            // NO_WRAP keeps the output on one line so it can go into a url; a 20-byte SHA-1 MAC
            // always becomes 28 characters.
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP).trim();
        } catch (Exception e) {
            // Every failure, including a null key, comes out as a SignatureException.
            throw new SignatureException("Failed to generate HMAC : " + e);
        }
    }

    /**
     * Constructs a geo-position query value using Location information.
     *
     * @param geoPosition location of a user.
     * @return A string corresponding to a query value consumable for the geo-position query
     * parameter.
     */
    private static String constructGeoPositionValue(@NonNull final Location geoPosition) {

        // For example 37.4;-122.1 with accuracy 5.0 gives "37.4;-122.1 epu=5.0", and encoding
        // turns ';' into %3B and the space into '+'.
        String value = "" + geoPosition.getLatitude() + ";" + geoPosition.getLongitude()
                + " epu=" + geoPosition.getAccuracy();

        try {
            value = URLEncoder.encode(value.toString(), CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            TinyLoggerBase.Companion.logE(TAG, "Error encoding Geo-Position", e);
            value = null;
        }

        return value;
    }

    /**
     * Gets the {@link Properties} containing XAuth properties.
     */
    private static Properties getXAuthAPIProperties() {
        // The properties are loaded once and reused; this lazy load is not synchronized.
        if (yVideoApiKeys != null) {
            return yVideoApiKeys;
        }

        yVideoApiKeys = SapiMediaItemProviderConfig.getInstance().getAuthProperties();
        return yVideoApiKeys;
    }
}
