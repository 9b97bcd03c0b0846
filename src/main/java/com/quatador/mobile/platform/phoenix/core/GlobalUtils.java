package com.quatador.mobile.platform.phoenix.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;

import java.io.InputStream;
import java.net.HttpCookie;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Headers;

/**
 * Helpers shared by the Phoenix classes: logging, device info, cookies, hashing, bitmaps,
 * notifications and dates.
 */
public final class GlobalUtils {

    private GlobalUtils() {
    }

    public static boolean isInYahooNamespace(Context context) {
        return context.getPackageName().startsWith("com.yahoo.");
    }

    public static String base64EncodeString(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static Map<String, String> getQueryParamsFromUri(Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static final class Log {
        private Log() {
        }

        public static void d(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }

        public static void i(String tag, String msg) {
            android.util.Log.i(tag, msg);
        }

        public static void w(String tag, String msg) {
            android.util.Log.w(tag, msg);
        }

        public static void e(String tag, String msg) {
            android.util.Log.e(tag, msg);
        }

        public static void e(String tag, String msg, Throwable tr) {
            android.util.Log.e(tag, msg, tr);
        }
    }

    public static final class BuildConfigWrapper {
        private BuildConfigWrapper() {
        }

        public static boolean isOnDebugMode(Context context) {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public static boolean isOnDogfoodMode(Context context) {
            return context.getPackageName().endsWith(".dogfood");
        }
    }

    public static final class DependencyUtils {
        private DependencyUtils() {
        }

        /** The account key (YAK) module is present when its activity class can be loaded. */
        public static boolean isYAKModuleAvailable() {
            try {
                Class.forName("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity");
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    public static final class ApplicationInfoUtils {
        public static final String RESOURCE_KEY_TOP_LEVEL_DOMAIN = "oath_idp_top_level_domain";

        private ApplicationInfoUtils() {
        }

        public static Bundle getApplicationMetaData(Context context) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /** The manifest meta-data value under metaDataKey, else the string resource named resourceKey, else "". */
        public static String getConfiguredTopLevelDomain(Context context, String metaDataKey, String resourceKey) {
            Bundle metaData = getApplicationMetaData(context);
            String value = metaData != null ? metaData.getString(metaDataKey) : null;
            if (TextUtils.isEmpty(value)) {
                int id = context.getResources().getIdentifier(resourceKey, "string", context.getPackageName());
                value = id != 0 ? context.getString(id) : "";
            }
            return value;
        }
    }

    public static final class DeviceInfoUtils {
        private DeviceInfoUtils() {
        }

        public static String getDeviceId(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        }

        public static String getDeviceType() {
            return "android";
        }

        public static String getDeviceName(Context context) {
            String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            return TextUtils.isEmpty(name) ? Build.MODEL : name;
        }

        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getDeviceBrand() {
            return Build.BRAND;
        }

        public static String getDeviceManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getDeviceModel() {
            return Build.MODEL;
        }

        /** Compares dotted version strings part by part; a missing or empty version is the lowest. */
        public static int compareVersion(String version1, String version2) {
            if (TextUtils.isEmpty(version1)) {
                return TextUtils.isEmpty(version2) ? 0 : -1;
            }
            if (TextUtils.isEmpty(version2)) {
                return 1;
            }
            String[] parts1 = version1.split("\\.");
            String[] parts2 = version2.split("\\.");
            for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
                int p1 = i < parts1.length ? parseInt(parts1[i]) : 0;
                int p2 = i < parts2.length ? parseInt(parts2[i]) : 0;
                if (p1 != p2) {
                    return p1 < p2 ? -1 : 1;
                }
            }
            return 0;
        }

        private static int parseInt(String part) {
            try {
                return Integer.parseInt(part.replaceAll("[^0-9].*$", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static final class CookieUtils {
        private CookieUtils() {
        }

        /** The A cookies of the account with this GUID (the device A cookie when guid is null). */
        public static List<HttpCookie> getACookiesList(Context context, String guid) {
            List<HttpCookie> cookies = new ArrayList<>();
            ACookieData data = ACookieProvider.getInstance(context).getACookieForAccount(guid);
            cookies.add(data.getA1CookieHttpCookie());
            if (data.getA3CookieHttpCookie() != null) {
                cookies.add(data.getA3CookieHttpCookie());
            }
            return cookies;
        }

        /** A "Cookie" request header holding the A cookies of the account with this GUID. */
        public static Map<String, String> createRequestCookieHeader(Context context, String guid) {
            Map<String, String> headers = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            for (HttpCookie cookie : getACookiesList(context, guid)) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (sb.length() > 0) {
                headers.put("Cookie", sb.toString());
            }
            return headers;
        }
    }

    public static final class UriBuilderUtils {
        private UriBuilderUtils() {
        }

        /** A builder of the uri with the value of the query parameter name replaced (added when absent). */
        public static Uri.Builder replaceUriParameter(Uri uri, String name, String value) {
            Uri.Builder builder = uri.buildUpon().clearQuery();
            boolean replaced = false;
            for (String param : uri.getQueryParameterNames()) {
                if (param.equals(name)) {
                    builder.appendQueryParameter(name, value);
                    replaced = true;
                } else {
                    for (String v : uri.getQueryParameters(param)) {
                        builder.appendQueryParameter(param, v);
                    }
                }
            }
            if (!replaced) {
                builder.appendQueryParameter(name, value);
            }
            return builder;
        }

        public static Headers appendBucketHeader(Context context, Headers.Builder builder) {
            return BaseHeaderUtils.appendBucketHeader(context, builder);
        }
    }

    public static final class ByteUtils {
        private ByteUtils() {
        }

        public static String byteArrayToHexString(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        }

        public static byte[] hexStringToByteArray(String hex) {
            int len = hex.length() / 2;
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }

        public static byte[] longToByteArray(long value) {
            return ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(value).array();
        }
    }

    public static final class HashAlgorithmUtils {
        private static final long FNV1A64_OFFSET_BASIS = 0xcbf29ce484222325L;
        private static final long FNV1A64_PRIME = 0x100000001b3L;

        private HashAlgorithmUtils() {
        }

        /** SHA-256 of the UTF-8 bytes of input, as lower case hex. */
        public static String computeSHA256(String input) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                return ByteUtils.byteArrayToHexString(digest.digest(input.getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
        }

        /** 64-bit FNV-1a of the UTF-8 bytes of input, as 16 hex digits. */
        public static String computeFNV1A64(String input) {
            long hash = FNV1A64_OFFSET_BASIS;
            for (byte b : input.getBytes(StandardCharsets.UTF_8)) {
                hash ^= (b & 0xff);
                hash *= FNV1A64_PRIME;
            }
            return String.format(Locale.US, "%016x", hash);
        }
    }

    public static final class BitmapUtils {
        private BitmapUtils() {
        }

        public static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }

        /** A circular copy of bitmap (cut from its centre square). */
        public static Bitmap getRoundedBitmap(Bitmap bitmap) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int left = (bitmap.getWidth() - size) / 2;
            int top = (bitmap.getHeight() - size) / 2;
            canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
            return output;
        }

        public static RoundedBitmapDrawable getRoundedDrawable(Context context, Bitmap bitmap) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCircular(true);
            return drawable;
        }

        public static Bitmap getBitmap(Context context, Uri uri) throws java.io.IOException {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in != null ? BitmapFactory.decodeStream(in) : null;
            }
        }

        /** The centre square of bitmap scaled to size x size. */
        public static Bitmap cropImage(Bitmap bitmap, int size) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            return Bitmap.createScaledBitmap(square, size, size, true);
        }
    }

    public static final class TimeAndDateUtils {
        private static final String[] DATE_FORMATS = {
                "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd HH:mm:ss"};

        private TimeAndDateUtils() {
        }

        public static boolean isTimeExpired(long epochTimeMillis) {
            return System.currentTimeMillis() >= epochTimeMillis;
        }

        /** Milliseconds left until expiryTime, or defaultTtl when that is not in the future. */
        public static long getTimeToLive(long expiryTime, long defaultTtl) {
            long ttl = expiryTime - System.currentTimeMillis();
            return ttl > 0 ? ttl : defaultTtl;
        }

        /** Epoch milliseconds of an ISO 8601 date string (UTC unless it names a zone); 0 when it can't be read. */
        public static long convertDateStringToEpochTime(String date) {
            if (TextUtils.isEmpty(date)) {
                return 0L;
            }
            for (String format : DATE_FORMATS) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return sdf.parse(date).getTime();
                } catch (ParseException e) {
                    // try the next format
                }
            }
            return 0L;
        }
    }

    public static final class NotificationUtils {
        private NotificationUtils() {
        }

        public static int getIdentityNotificationId(String guid) {
            return guid != null ? guid.hashCode() : 0;
        }

        public static void clearNotification(Context context, String guid) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(getIdentityNotificationId(guid));
            }
        }

        /** A notification for the account: title the user name, text the message, tapping opens intent. */
        public static NotificationCompat.Builder createNotificationBuilder(Context context, Intent intent,
                String guid, String userName, String message) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, getIdentityNotificationId(guid), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int icon = context.getResources().getIdentifier("app_push_notification_icon", "drawable", context.getPackageName());
            return new NotificationCompat.Builder(context, GlobalConstants.NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                    .setContentTitle(userName)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);
        }
    }
}
