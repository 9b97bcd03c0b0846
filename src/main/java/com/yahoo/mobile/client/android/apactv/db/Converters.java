/*
 * Room type converters that give each stored type a text form and read it back: Image and
 * Video.Stream lists as JSON text, and string lists joined with ";". Each write method has a
 * matching read method (imageToString and fromImageString, streamsToString and fromStreamsString,
 * fromStringListToString and fromStringToStringList). Bad JSON is logged and becomes null or a
 * shorter list instead of an exception.
 */
package com.yahoo.mobile.client.android.apactv.db;

import android.text.TextUtils;
import android.util.Log;

import androidx.room.TypeConverter;

import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores an Image and the streams as JSON text (the form their toString writes and their JSON
 * constructors read) and a string list joined with ";".
 */
public class Converters {
    private static final String TAG = "Converters";

    @TypeConverter
    public static Image fromImageString(String imageString) {
        // Both a null and an empty column give a null Image, as does text that is not JSON.
        if (TextUtils.isEmpty(imageString)) {
            return null;
        }
        try {
            return new Image(new JSONObject(imageString));
        } catch (JSONException e) {
            Log.e(TAG, "fromImageString", e);
            return null;
        }
    }

    @TypeConverter
    public static String imageToString(Image image) {
        return image != null ? image.toString() : null;
    }

    /**
     * Never null; a bad entry stops the reading and keeps the streams read before it.
     */
    @TypeConverter
    public static List<Video.Stream> fromStreamsString(String streamsString) {
        List<Video.Stream> streams = new ArrayList<>();
        if (!TextUtils.isEmpty(streamsString)) {
            try {
                JSONArray jsonArray = new JSONArray(streamsString);
                // Example: if the second of three entries is not an object, the list holds only
                // the first.
                for (int i = 0; i < jsonArray.length(); i++) {
                    streams.add(new Video.Stream(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Log.e(TAG, "fromStreamsString", e);
            }
        }
        return streams;
    }

    @TypeConverter
    public static String streamsToString(List<Video.Stream> streams) {
        // A null list stays null, but an empty list becomes "[]", which reads back as an empty
        // list.
        if (streams == null) {
            return null;
        }
        JSONArray streamsJsonArray = new JSONArray();
        for (Video.Stream stream : streams) {
            try {
                // Each stream's text is parsed back into an object so the array nests objects, not
                // quoted strings; a stream whose text is not JSON is left out and the rest are
                // kept.
                streamsJsonArray.put(new JSONObject(stream.toString()));
            } catch (JSONException e) {
                Log.e(TAG, "streamsToString", e);
            }
        }
        return streamsJsonArray.toString();
    }

    @TypeConverter
    public static String fromStringListToString(List<String> strings) {
        // Example: ["a", "b"] gives "a;b". An empty list gives "", which reads back as an empty
        // list, and an item that contains ";" reads back as two items.
        return strings != null ? TextUtils.join(";", strings) : null;
    }

    /**
     * Empty tokens are dropped; null gives an empty list.
     */
    @TypeConverter
    public static List<String> fromStringToStringList(String string) {
        List<String> result = new ArrayList<>();
        if (string != null) {
            // Example: "a;;b" gives [a, b]; the check drops inner empty tokens and the single ""
            // that an empty string splits into.
            for (String item : string.split(";")) {
                if (!item.isEmpty()) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
