package com.yahoo.search.yhssdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yahoo.search.nativesearch.util.ImageUtils;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.ui.view.custom.RatingView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the local (nearby) results: the signed token of the local search request, and the texts and
 * star images of a place (price level, open status, daily hours, Yelp and Yahoo ratings).
 */
public final class LocalUtils {

    private LocalUtils() {
    }

    /** Lowercase hex MD5 of the text. */
    public static String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The RFC 2104 HMAC (SHA-1) of data under key, as lowercase hex. */
    public static String calculateRFC2104HMAC(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds since the epoch, as the request's timestamp. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /** The price level as dollar signs, for example 3 gives "$$$". */
    public static String getSymbolicPriceText(int priceRange) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < priceRange; i++) {
            builder.append('$');
        }
        return builder.toString();
    }

    /** Shows the open status; a closed place is shown in red. */
    public static void setIsOpenText(TextView view, String openStatus, Context context) {
        view.setText(openStatus);
        boolean closed = openStatus != null && openStatus.toLowerCase().contains("closed");
        view.setTextColor(closed ? ContextCompat.getColor(context, R.color.yssdk_local_red) : Color.DKGRAY);
    }

    /** One day's opening hours as shown; an empty value shows as "-". */
    public static String getFormattedDailyHours(String hours) {
        return TextUtils.isEmpty(hours) ? "-" : hours.trim();
    }

    public static void setYelpRatingIcon(RatingView view, String rating, Context context) {
        int drawable = ImageUtils.getYelpRating(rating);
        if (drawable != 0) {
            view.setSprite(ContextCompat.getDrawable(context, drawable));
        }
    }

    public static void setYahooRatingIcon(RatingView view, String rating, Context context) {
        int drawable = ImageUtils.getYahooRating(rating);
        if (drawable != 0) {
            view.setSprite(ContextCompat.getDrawable(context, drawable));
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
