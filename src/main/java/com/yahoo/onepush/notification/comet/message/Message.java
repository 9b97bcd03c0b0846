/*
 * Wraps a JSON object as a comet message and builds outgoing meta messages. createMessage fills
 * the shared metaExtensions table on first use. It then stamps each message with the next value of
 * a process-wide counter, attaches that channel's ext block, and adds the fields for handshake,
 * connect, subscribe or unsubscribe. Subscribe and unsubscribe also pull a device id from
 * getDeviceId, which caches a SHA-1 hex digest in shared preferences. The getters and setters read
 * and write the wrapped object in place, and the setters log JSON errors instead of throwing.
 */
package com.yahoo.onepush.notification.comet.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationService;
import com.yahoo.onepush.notification.comet.channel.Channel;

import java.security.MessageDigest;
import java.util.Formatter;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    public static final String CHANNEL_FIELD = "channel";
    public static final String VERSION_FIELD = "version";
    public static final String SUPPORTED_CONNECTION_TYPES_FIELD = "supportedConnectionTypes";
    public static final String SUBSCRIPTION_FIELD = "subscription";
    public static final String ID_FIELD = "id";
    public static final String CLIENT_ID_FIELD = "clientId";
    public static final String ADVICE_FIELD = "advice";
    public static final String CONNECTION_TYPE_FIELD = "connectionType";
    public static final String TIMEOUT_FIELD = "timeout";
    public static final String EXT_FIELD = "ext";
    public static final String EXT_COMET_API_VERSION_FIELD = "Comet-api-version";
    public static final String EXT_COMET_SUBSCRIBER_AUTH_INFO_FIELD = "Comet-subscriber-auth-info";
    public static final String EXT_COMET_COMET_AUTH_TOKEN = "Comet-auth-token";
    public static final String MSG_CHANNEL = "msgChannel";
    public static final String MSG_ID = "msgId";
    public static final String EXT_COMET_DEVICE_ID = "Comet-device-id";
    public static final String DATA_FIELD = "data";
    public static final String INTERVAL_FIELD = "interval";
    public static final String SUCCESSFUL_FIELD = "successful";
    public static final String ERROR_FIELD = "error";
    public static final String RECONNECT_FIELD = "reconnect";
    public static final String RECONNECT_RETRY_VALUE = "retry";
    public static final String RECONNECT_NONE_VALUE = "none";
    public static final String RECONNECT_HANDSHAKE_VALUE = "handshake";
    public static final String CATCHUP_FIELD = "catchup";

    /**
     * Every getter and setter works on this object directly, and getJsonObject hands out the same
     * instance.
     */
    public final JSONObject jsonObject;

    /**
     * Shared by all messages: getAndIncrement hands out 0, 1, 2 and so on, so each id is distinct
     * within the process until the int wraps.
     */
    public static final AtomicInteger messageIdCounter = new AtomicInteger(0);
    /**
     * Maps channel names to ext objects, and stays null until createMessage first runs
     * initMetaExtensions.
     */
    public static volatile JSONObject metaExtensions;

    public Message(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Synchronized on the class so two first-time callers cannot both generate and store an id;
     * later calls return the stored value.
     */
    public static synchronized String getDeviceId() {
        Context context = NotificationService.getAppContext();
        SharedPreferences prefs = context.
                getSharedPreferences("membership_nsdk_device_id", Context.MODE_PRIVATE);
        String deviceId = "";
        try {
            deviceId = prefs.getString("device_id", "");
        } catch (ClassCastException e) {
            Log.e("Message", android.util.Log.getStackTraceString(e));
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            StringBuilder deviceIdbuilder = new StringBuilder();
            String browserDeviceId = null;
            String serial = Build.SERIAL;
            // The serial is used only when it is present and not the placeholder text; otherwise
            // only the Android id feeds the hash.
            if (!TextUtils.isEmpty(serial) && !serial.equals("unknown")) {
                browserDeviceId = serial;
            }
            Log.d("Message", "Serial is " + browserDeviceId);
            if (browserDeviceId != null) {
                deviceIdbuilder.append(browserDeviceId);
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.d("Message", "Android id is " + androidId);
            // For serial "ABC" and Android id "123" the hashed input is "ABC123"; with no usable
            // serial it is just "123", and a null Android id appends the text "null".
            String retValue = sha1Hex(deviceIdbuilder.append(androidId).toString());
            // apply updates the in-memory preferences at once, so the next call reads this value
            // even before the disk write finishes.
            prefs.edit().putString("device_id", retValue).apply();
            Log.d("Message", "setDeviceId: " + retValue);
            return retValue;
        }
    }

    /**
     * Builds the ext block for subscribe and unsubscribe; both channels map to the same JSONObject
     * instance.
     */
    public static void initMetaExtensions() throws JSONException {
        JSONObject extensions = new JSONObject();

        JSONObject subExtExt = new JSONObject();
        subExtExt.put(EXT_COMET_API_VERSION_FIELD, "1.1");
        subExtExt.put(EXT_COMET_SUBSCRIBER_AUTH_INFO_FIELD, JSONObject.NULL);

        extensions.put("/meta/subscribe", subExtExt);
        extensions.put("/meta/unsubscribe", subExtExt);
        metaExtensions = extensions;

    }

    /**
     * Returns the 40-character lowercase hex SHA-1 of the UTF-8 bytes; if hashing or encoding
     * fails, it logs the error and returns the input unchanged.
     */
    public static String sha1Hex(String s) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(s.getBytes("UTF-8"));
        } catch (Exception e){
            Log.w("Message", e.getMessage());
            return s;
        }
        byte[] digested = md.digest();
        Formatter formatter = new Formatter();
        // %02x formats a Byte as its unsigned value, so -1 becomes "ff" and 5 becomes "05", giving
        // two characters per byte.
        for (byte b : digested) {
            formatter.format("%02x", b);
        }
        String sha1 = formatter.toString();
        formatter.close();
        return sha1;
    }

    /**
     * A null clientId leaves the field out; any JSONException is rethrown wrapped in
     * CreateMessageException.
     */
    public static Message createMessage(String channel, String clientId) throws CreateMessageException {
        try {
            // Double-checked lazy init; metaExtensions is volatile and assigned only once filled,
            // and the inner null check under the class lock keeps initialization to a single run.
            if (metaExtensions == null) {
                synchronized (Message.class) {
                    if (metaExtensions == null) {
                        initMetaExtensions();
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            // The id is stored as a decimal string, for example "7" for the eighth message
            // created.
            jsonObject.put(ID_FIELD, Integer.toString(messageIdCounter.getAndIncrement()));
            jsonObject.put(CHANNEL_FIELD, channel);
            // Only channels with an entry in metaExtensions get an ext block; all other channels
            // are sent without one.
            if (null != metaExtensions.optJSONObject(channel)) {
                jsonObject.put(EXT_FIELD, metaExtensions.optJSONObject(channel));
            }
            if (clientId != null){
                jsonObject.put(CLIENT_ID_FIELD, clientId);
            }
            // Add specific fields based on the message type
            if (channel.equals("/meta/handshake")) {
                jsonObject.put(VERSION_FIELD, "1.2");
                JSONArray jsonArray = new JSONArray("[\"long-polling\"]");
                jsonObject.put(SUPPORTED_CONNECTION_TYPES_FIELD, jsonArray);
            } else if (channel.equals("/meta/connect")) {
                jsonObject.put(CONNECTION_TYPE_FIELD, "long-polling");
            } else if (channel.equals("/meta/subscribe") || channel.equals("/meta/unsubscribe")) {
                // optJSONObject is not null here because both channels received an ext block
                // above, and the device id is added into that block.
                jsonObject.optJSONObject(EXT_FIELD).put(EXT_COMET_DEVICE_ID, getDeviceId());
            }

            return new Message(jsonObject);
        } catch (JSONException e) {
            throw new CreateMessageException("JSON erorr happened", e);
        }
    }

    /**
     * Getters use opt lookups, so a missing field gives null for objects and "" for strings
     * instead of throwing.
     */
    public JSONObject getAdvice() {
        return jsonObject.optJSONObject(ADVICE_FIELD);
    }

    public String getChannel() {
        return jsonObject.optString(CHANNEL_FIELD);
    }

    public String getClientId() {
        return jsonObject.optString(CLIENT_ID_FIELD);
    }

    public JSONObject getData() {
        return jsonObject.optJSONObject(DATA_FIELD);
    }

    public String getError() {
        return jsonObject.optString(ERROR_FIELD);
    }

    public JSONObject getExt() {
        return jsonObject.optJSONObject(EXT_FIELD);
    }

    public String getId() {
        return jsonObject.optString(ID_FIELD);
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getSubscription() {
        return jsonObject.optString(SUBSCRIPTION_FIELD);
    }

    /**
     * optString yields "" for a missing channel, so the empty check handles messages without one
     * before Channel is consulted.
     */
    public boolean isMetaMessage() {
        String channel = jsonObject.optString(CHANNEL_FIELD);
        if (channel == null || channel.isEmpty()) {
            return false;
        }

        return Channel.isMetaChannel(channel);
    }

    /**
     * Setters overwrite any existing value; a JSONException is only logged, and the message is
     * left as it was.
     */
    public void setAdvice(JSONObject value) {
        try {
            jsonObject.put(ADVICE_FIELD, value);
        } catch (JSONException e) {
            Log.e("Message", "Set advice field failed: "
                    + e.getMessage());
        }
    }

    public void setClientId(String value) {
        try {
            jsonObject.put(CLIENT_ID_FIELD, value);
        } catch (JSONException e) {
            Log.e("Message", "Set ClientId failed: "
                    + e.getMessage() + ". clientId:" + value);
        }
    }

    public void setSubscpriton(String value) {
        try {
            jsonObject.put(SUBSCRIPTION_FIELD, value);
        } catch (JSONException e) {
            Log.e("Message",
                    "Set subscription field failed: " + e.getMessage() + ". value:" + value);
        }
    }

    public void setSuccessful(boolean value) {
        try {
            jsonObject.put(SUCCESSFUL_FIELD, value);
        } catch (JSONException e) {
            Log.e("Message",
                    "Set successful field failed: " + e.getMessage());
        }
    }

    /**
     * Returns false when the field is absent.
     */
    public boolean successful() {
        return jsonObject.optBoolean(SUCCESSFUL_FIELD);
    }

    public String toString() {
        return jsonObject.toString();
    }

    public void setCatchup(JSONArray catchup) {
        try {
            jsonObject.put(CATCHUP_FIELD, catchup);
        } catch (JSONException e){
            Log.e("Message",
                    "Set catchup field failed: " + e.getMessage());
        }
    }
}
