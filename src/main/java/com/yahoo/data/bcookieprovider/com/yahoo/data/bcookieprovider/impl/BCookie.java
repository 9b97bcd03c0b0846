/*
 * Actor that holds the current B cookie state and device identifiers and changes them on its
 * queue. The static helpers do the pure work: turning a hex id into a 13-character cookie value,
 * padding binary strings, reading the b= version and checking cookie strings.
 * initDeviceIdentifiers fills the device fields from the Android id or a random UUID. forceRefresh
 * hands a refresh to the disk cache. setCookieWithCallback accepts a caller's cookie only when it
 * shares the current value's 13-character prefix and is not an older version, persisting it
 * through updateCookie. The field advertiserId is what this class compares and replaces as the
 * current B cookie value.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.provider.Settings;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BCookie extends Actor {
    public final DiskCache diskCache;
    public final Context context;
    public String advertiserId = "";
    public String advertiserHash = "";
    // hashed mac address
    public String macAddressHash = null;
    public String hashedAndroidId = null;
    public int bCookieSource;
    public boolean isOptedOut = false;
    public String deviceIdHash = null;
    public final String emptyValue = "";

    /**
     * Set by initDeviceIdentifiers to the name of the chosen DeviceIdSource.
     */
    public String deviceIdSource = emptyValue;

    public static final int DEFAULT_CODE = 0;

   public BCookie(QueueBase queue, DiskCache diskCache, Context context) {
        super("BCookie Actor", queue);
        this.diskCache = diskCache;
        this.context = context;
   }

    /**
     * Function encodes a hex id to a B cookie value.
     */
    public static String encodeCookieValue(BCookie bCookie, String cookieId) {
       // Returns "" for an empty id or for non-hex text in the first 16 characters. An id shorter
       // than 16 characters makes substring throw, and that exception is not caught here.
       final StringBuilder encodedCookieValue = new StringBuilder();
        if (Utils.isEmpty(cookieId)) {
           return "";
        }
        try {
           // Take only the first 16 hex characters of the id to generate cookie
           final long hex1 = Long.parseLong(cookieId.substring(0, 8), 16);
           // Each 8-digit hex half is at most 0xFFFFFFFF, so it fits in 32 bits of a long without
           // sign issues.
           final long hex2 = Long.parseLong(cookieId.substring(8, 16), 16);

           // Add leading zeros to get 33 and 32 respectively
           final String val1 = padWithZeros(Long.toBinaryString(hex1).toString(), 33);
           // 33 + 32 = 65 bits, exactly 13 groups of 5, so a result is always 13 characters. The
           // extra leading zero means the first group's index never exceeds 15.
           final String val2 = padWithZeros(Long.toBinaryString(hex2).toString(), 32);

           // Concatenate both the numbers to make it into a 65 bit number
           final String bitRep = val1 + val2;
           // Get the encoding string
           for (int index = 1; index < 14; index++) {
               /**
                 * Get the five bit substrings and then find the corresponding index.
                 */
               final String tempStr = bitRep.substring((index - 1) * 5, index * 5);
               // Each 5-bit group gives an index from 0 to 31. An id starting "00000000000000ff"
               // gives eleven 0 indices, then 00111 = 7, then 11111 = 31.
               final int encodeIndex = Integer.parseInt(tempStr, 2);
               // Constants.ENCODE_ARRAY needs at least 32 entries for these indices.
               encodedCookieValue.append(Constants.ENCODE_ARRAY[encodeIndex]);
           }
       } catch (NumberFormatException ne) {
           return "";
       }
        return encodedCookieValue.toString();
    }

    /**
     *Function to update the cached B cookie values on disk when the cookie value changed.
     */
    public static void updateCookie(BCookie bCookie, String advertisingId, String cookie, String
            hashedAdvertisingId, String hashedAndroidId, String deviceIdSource, int bCookieSource,
            String macAddressHash, String deviceIdHash) {
        // Only a different value is stored and persisted; setting the same value again writes
        // nothing. A null advertisingId counts as different.
        if (!bCookie.advertiserId.equals(advertisingId)) {

            // advertiserHash is replaced together with the value, before the disk write.
            bCookie.advertiserId = advertisingId;
            bCookie.advertiserHash = hashedAdvertisingId;
                //  Cache the updated cookies on disk
                bCookie.diskCache.CacheBCookieWithAdvertiserID(advertisingId, cookie, hashedAdvertisingId,
                        hashedAndroidId, deviceIdSource, bCookieSource, macAddressHash, deviceIdHash);

        }
    }

    /**
     * Fills hashedAndroidId, bCookieSource and deviceIdSource. With no Android id, a fresh random
     * UUID is hashed instead, so each such call yields a different hashedAndroidId. That case uses
     * source 3 and DeviceIdSource.UUID; otherwise the values are 2 and ANDROID_ID.
     */
    public static void initDeviceIdentifiers(BCookie bCookie) {
        final Context context = bCookie.context;

        // Cache values
        String androidId;
        String bCookieSourceStr;
        String deviceIdSourceStr = null;


        // Values are read back by position, so the add order (hashed id, source, device id source)
        // must match the get indices below.
        final List<String> arrayCacheValues = new ArrayList<>();

        // fall back to a random UUID if there is no android id
        androidId = getAndroidID(context);
        if (Utils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
            bCookieSourceStr = Integer.toString(3);
            deviceIdSourceStr = BCookieProvider.DeviceIdSource.UUID.toString();
       } else {
            bCookieSourceStr = Integer.toString(2);
            deviceIdSourceStr = BCookieProvider.DeviceIdSource.ANDROID_ID.toString();
       }
        // hashed android id
        String hashedAndroidId1 = Utils.toSHA1(androidId);

        arrayCacheValues.add(hashedAndroidId1);
        arrayCacheValues.add(bCookieSourceStr);
        arrayCacheValues.add(deviceIdSourceStr);

        // hashed android id
        bCookie.hashedAndroidId = arrayCacheValues.get(0);

        // bcookie source
        try {
            bCookie.bCookieSource = Integer.parseInt(arrayCacheValues.get(1));
        } catch (NumberFormatException ne) {
            // On a parse failure, 5 is stored and the error is logged.
            bCookie.bCookieSource = 5;
            final String logTag = "BCookieProvider";
            Logger.e(logTag, "CAN NOT PARSE BCOOKIE SOURCE VALUE : " + ne.toString());
        }
        bCookie.deviceIdSource = arrayCacheValues.get(2);
   }


    /**
     * 13 is the length encodeCookieValue produces and the prefix length setCookieWithCallback
     * compares.
     */
    public static boolean hasMinimumLength(String bCookieId) {
       return (!Utils.isEmpty(bCookieId) && bCookieId.length() >= 13);
   }


    /**
     * Left-pads with zeros and never truncates. "101" with target 5 gives "00101", "110011" with
     * target 5 is returned unchanged, and an empty input gives target zeros.
     */
    public static String padWithZeros(String number, int targetSize) {
       final StringBuilder zeroSeries = new StringBuilder();
       if (Utils.isEmpty(number)) {
            for (int index = 0; index < targetSize; index++) {
                zeroSeries.append("0");
            }
            return zeroSeries.toString();
        }
       // if no leading zeros are needed just return data received.
        if (number.length() >= targetSize) {
            return number;
        }
        final int requiredLength = targetSize - number.length();
        // Concat original string with zeros of length requiredLength.
        for (int index = 0; index < requiredLength; index++) {
            zeroSeries.append("0");
        }
        zeroSeries.append(number);
        return zeroSeries.toString();
    }

    public static String getAndroidID(Context context) {
       // Without a content resolver this yields "", which initDeviceIdentifiers treats as no
       // Android id.
       if (context.getContentResolver() == null) {
            return "";
       }
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Returns the value after "=" in the first &-separated token containing "b=", or "0" when no
     * such token exists or its value is empty; "xyz&b=4&s=1" gives "4". The test is a substring
     * match, so a token like "ab=2" also counts. The search stops at that first token even when
     * its value is empty.
     */
    public static String getVersionNumber(String bCookieId) {
       String version = "0";
       final String tokenSeparator = "&";
       final String keyValueSeparator = "=";
       String[] tokens;
       if (!Utils.isEmpty(bCookieId)) {
            tokens = bCookieId.split(tokenSeparator, -1);
            for (int index = 0; index < tokens.length; index++) {
                if (tokens[index].contains("b=")) {
                    final String[] keyValuePair = tokens[index].split(keyValueSeparator, -1);
                    // The -1 limit keeps trailing empty parts, so "b=" yields an empty value and
                    // leaves the default "0".
                    if (keyValuePair.length >= 2 && !keyValuePair[1].isEmpty()) {
                        version = keyValuePair[1];
                    }
                    break;
                }
            }
        }
       return version;
    }

    /**
     * Checks the length and the allowed characters of a B cookie value.
     */
    public static boolean validateBCookieString(String bCookieId) {
        // After the length check, matches() requires every character, not just some, to fall in
        // the allowed class.
        if (!hasMinimumLength(bCookieId)) {
            return false;
        }
        return bCookieId.matches("[\\[\\]\\w-._~:/?#@!$&'()*+,;=]*");
    }

    /**
     * Force refresh B Cookie
     */
    public void forceRefresh(final InternalCallback.BCookieForceRefreshCallback refreshCallback,
                             final String aoCookieValue, final String bCookieValue, final boolean optedOut) {


        runAsync(new Runnable() {
            @Override
            public void run() {

                final String logTag = "BCookieProvider";
                Logger.d(logTag, "BCookie force refresh is triggered");
                // Kept on the actor, so later setCookieWithCallback calls on this queue answer 4
                // while it is true.
                isOptedOut = optedOut;

                final ResultWrapper resultWrapper = new ResultWrapper();
                // The opt-out state travels in the ResultWrapper shared by the update task and the
                // disk-cache callback.
                resultWrapper.mBCookieEOL = isOptedOut;

                final BCookieUpdateTask serverRetrivalCallback  = new BCookieUpdateTask(BCookie.this, resultWrapper, aoCookieValue,
                        bCookieValue);
                // refreshCallback is passed along to BCookieStuffCallback rather than called here;
                // the refresh continues when the disk cache delivers the stored B cookie data.
                diskCache.getBCookieData(new BCookieStuffCallback(BCookie.this, BCookie.this,
                        resultWrapper, serverRetrivalCallback, refreshCallback));
            }
        });
    }

    /**
     * Result codes are 0 when the cookie was accepted, 5 when it was valid but not taken, and 4
     * when opted out or invalid. Each callback carries advertiserId as it stands after any update.
     */
    public void setCookieWithCallback(final HttpCookie cookie, final InternalCallback.InternalBCookieSetCallback setCallback, final String hashedMacAddress) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Opted out: nothing is validated or stored.
                if (isOptedOut) {
                    if (setCallback != null) {
                        setCallback.onCompleted(4, advertiserId);
                    }
                } else {
                    boolean isSetSucccess = false;
                    boolean isValidCookie = false;
                    // A cookie counts as valid when present, at least 13 allowed characters long
                    // and accepted by Utils.checkCookieDomainAndExpiry.
                    if (cookie != null && validateBCookieString(cookie.getValue()) && Utils.checkCookieDomainAndExpiry(cookie)) {
                        String providedBCookieValue = cookie.getValue();
                        final String currentBCookieValue = advertiserId;
                        boolean isExpired = false;
                        // Only 0 or 5 can follow. Replacement also needs both values to share
                        // their first 13 characters, so while advertiserId is still the initial
                        // "", a valid cookie gets 5.
                        isValidCookie = true;

                        // update only if the provided value is not older than the existing value
                        if (hasMinimumLength(currentBCookieValue) && hasMinimumLength(providedBCookieValue) &&
                                providedBCookieValue.substring(0, 13).equals(currentBCookieValue.substring(0, 13))) {
                            int newVersionNumber = 0;
                            int currentVersionNumber = 0;
                            boolean isB4OrLater = false;
                            try {
                                newVersionNumber = Integer.parseInt(getVersionNumber(providedBCookieValue));
                                currentVersionNumber = Integer.parseInt(getVersionNumber(currentBCookieValue));
                                // Equal versions are not expired. With current
                                // "ABCDEFGHIJKLM&b=4", provided "ABCDEFGHIJKLM&b=5" or
                                // "ABCDEFGHIJKLM&b=4" is accepted, while "ABCDEFGHIJKLM&b=3" is
                                // not.
                                isExpired = newVersionNumber < currentVersionNumber;
                                // A version below 4 is never accepted, even when it is newer; a
                                // value without b= reads as version 0.
                                isB4OrLater = newVersionNumber >= 4;
                            } catch (NumberFormatException ne) {
                                isExpired = true; // don't know which one is newer, so just use the existing one.
                            }

                            if (!isExpired && isB4OrLater) {
                                updateCookie(BCookie.this, providedBCookieValue, hashedMacAddress,
                                        advertiserHash, hashedAndroidId, deviceIdSource, bCookieSource, macAddressHash, deviceIdHash);
                                isSetSucccess = true;
                            }
                        }
                    }

                    if (setCallback != null) {
                        if (isSetSucccess) {
                            setCallback.onCompleted(0, advertiserId);
                        } else {
                            if (isValidCookie) {
                                setCallback.onCompleted(5, advertiserId);
                            } else {
                                setCallback.onCompleted(4, advertiserId);
                            }
                        }
                    }
                }
            }
        });
    }
}
