package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.R;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the signed X-Auth and Geo-Position header values for media item requests.
 */
public class XAuthUtil {

    private static final String TAG = "XAuthUtil";

    /**
     * <p> Calculate HMAC signature using RFC2104 using input string and key.
     * </p>
     *
     * @param inputData - Input data to generate HMAC signature on.
     * @param key       - The secret key used for generating HMAC
     * @return valid HMAC on success.
     * @throws SignatureException if the HMAC could not be generated
     */
    public static String calculateHMAC(@NonNull String inputData, @NonNull String key) throws SignatureException {
        try {
            // Get an HMAC-SHA1 key from the raw byte array
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");

            // Get an HMAC-SHA1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // Compute the HMAC on input data bytes
            byte[] rawHmac = mac.doFinal(inputData.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 text on one line, so it can sit inside a single header
            // value.
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP).trim();
        } catch (Exception e) {
            // Every failure, including an unknown algorithm or a bad key, is reported as a
            // SignatureException.
            throw new SignatureException("Failed to generate HMAC : " + e);
        }
    }

    /*
     * The Geo-Position header is made up of : "<latitude>;<longitude> epu=<accuracy>".
     * For e.g., "69.27742;-82.24208 epu=112"
     * Here latitude = 69.27742, longitude = -82.24208, and accuracy = 112.
     *
     * @param location Location object with GPS co-ordinates.
     *
     * @return retrieves a string corresponding to the Geo-Position header.
     * */
    public static String constructGeoPositionValue(@NonNull Location location) {
        StringBuilder geoPositionValue = new StringBuilder();
        // First, set the latitude and longitude values.
        geoPositionValue.append(location.getLatitude())
                .append(';')
                .append(location.getLongitude())
                .append(' ');
        // Finally, set the accuracy value
        geoPositionValue.append("epu=")
                .append(location.getAccuracy());

        // encodes the geo-positionValue in UTF-8 charset.
        try {
            // The whole value is URL-encoded, so ';', ' ' and '=' become escapes. For example,
            // "1.5;2.5 epu=3.0" becomes "1.5%3B2.5+epu%3D3.0".
            geoPositionValue = new StringBuilder(URLEncoder.encode(geoPositionValue.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Log.e(TAG, "Error encoding Geo-Position", ex);
            // Callers must handle a null return here.
            return null;
        }
        return geoPositionValue.toString();
    }

    /**
     * Get auth api Properties, keeps local variable that reserves the properties from raw properties file.
     *
     * @return properties raw properties file.
     */
    private static Properties apiProperties = null;

    /**
     * The properties are loaded once and cached. Synchronization keeps concurrent first calls from
     * loading them twice.
     */
    public static synchronized Properties getXAuthAPIProperties(SapiMediaItemProviderConfig config) {
        if (apiProperties != null) {
            return apiProperties;
        }
        try {
            // The field is assigned before loading. If loading fails, the empty or partial
            // Properties stays cached and is returned on every later call, with no retry.
            apiProperties = new Properties();
            // The stream is closed after loading.
            try (InputStream inputStream = config.getContext().getResources().openRawResource(R.raw.yvideo_api_key)) {
                apiProperties.load(inputStream);
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, "raw/yvideo_api_key.properties file not found", e);
        } catch (IOException e) {
            Log.e(TAG, "IO Exception on reading raw/yvideo_api_key.properties", e);
        }
        return apiProperties;
    }

    /**
     * <p>Generate the value for XAuth Header using devType, ts, uuid, nonce for the purpose of authenticating the
     * request.
     * Format of XAuth header will be as below
     * dev_id=&lt;devType&gt;, ts=&lt;ts&gt;, nonce=&lt;nonce&gt;, v=&lt;version&gt;, signature=&lt;signature&gt;
     * </p>
     *
     * @param uuid - Unique identifier for a video
     * @return xAuth Header Value, or null if uuid is empty or the signature could not be generated
     */
    public static String getXAuthHeader(String uuid) {

        // A null or empty uuid yields no header at all.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        // Generate nonce values
        String nonce = UUID.randomUUID().toString();
        // The timestamp is in milliseconds. The same nonce and ts must appear both in the signed
        // base and in the header, or the signature will not verify.
        String currentTS = Long.toString(System.currentTimeMillis());

        // Construct valid X-Auth signature format : dev_id=%s&nonce=%s&ts=%s&uuid=%s&v=%s
        String signatureBase = String.format("dev_id=%s&nonce=%s&ts=%s&uuid=%s&v=%s", SapiMediaItemProviderConfig.getInstance().getDevType(), nonce, currentTS, uuid,
                getXAuthAPIProperties(SapiMediaItemProviderConfig.getInstance()).getProperty("YVideoAPIXAuthVersion"));
        // The base keys are in alphabetical order. Reordering them changes the signature.
        String signatureToken;

        // Generate HMAC signature with signatureBase and dev key
        try {
            // Encode hmac signature
            signatureToken = URLEncoder.encode(calculateHMAC(signatureBase,
                    getXAuthAPIProperties(SapiMediaItemProviderConfig.getInstance()).getProperty("YVideoAPIXAuthKey")), "UTF-8");
            // API requires that to be encoded
            String devID = URLEncoder.encode(SapiMediaItemProviderConfig.getInstance().getDevType(), "UTF-8");
            // Generate X-Auth header
            return "dev_id=" + devID + ", " + "ts=" + currentTS + ", " + "nonce=" + nonce + ", "
                    + "v=" + getXAuthAPIProperties(SapiMediaItemProviderConfig.getInstance()).getProperty("YVideoAPIXAuthVersion") + ", " + "signature=" + signatureToken;
        } catch (SignatureException e) {
            // Exception occurred during HMAC generation, returning null
            Log.e(TAG, "Exception on generating HMAC signature", e);
            // If the key property is missing, calculateHMAC fails and this branch returns null.
            return null;
        } catch (UnsupportedEncodingException e) {
            // Return null on UTF-8 encoding failure
            Log.e(TAG, "Error encoding signature", e);
            return null;
        }
    }
}
