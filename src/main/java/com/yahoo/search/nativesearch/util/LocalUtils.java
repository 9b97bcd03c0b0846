package com.yahoo.search.nativesearch.util;

import android.location.Address;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.search.nativesearch.data.LocalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the places of a local card (one card data entry per place, keyed like LocalInfo's fields,
 * with "latitude"/"longitude") and the filter labels the server sends with it ("filter_options").
 */
public final class LocalUtils {

    private LocalUtils() {
    }

    public static List<LocalInfo> extractLocalInfo(CardInfo cardInfo) {
        List<LocalInfo> infos = new ArrayList<>();
        // A null card or data map gives an empty list, never null.
        if (cardInfo == null || cardInfo.getCardDataMap() == null) {
            return infos;
        }
        // The order of the places follows the card data map's iteration order.
        for (Object value : cardInfo.getCardDataMap().values()) {
            if (!(value instanceof Map)) {
                continue;
            }
            Map<?, ?> data = (Map<?, ?>) value;
            // Entries without a title, latitude or longitude are skipped. Values present but not
            // numeric still pass this check and become 0.
            if (data.get("title") == null || data.get("latitude") == null || data.get("longitude") == null) {
                continue;
            }
            Address location = new Address(Locale.getDefault());
            location.setLatitude(toDouble(data.get("latitude")));
            location.setLongitude(toDouble(data.get("longitude")));
            String address = string(data, "address");
            if (address != null) {
                // The short address also becomes the Address object's first line.
                location.setAddressLine(0, address);
            }
            infos.add(new LocalInfo.Builder()
                    .setId(string(data, "id"))
                    .setTitle(string(data, "title"))
                    .setAddress(address)
                    .setFullAddress(string(data, "fullAddress"))
                    .setDistance((int) toDouble(data.get("distance")))
                    .setRating(string(data, "rating"))
                    .setLocation(location)
                    .setPhone(string(data, "phone"))
                    .setWebsite(string(data, "website"))
                    .setHours(string(data, "hours"))
                    .setOpenHours(string(data, "openHours"))
                    .setImageUrl(string(data, "imageUrl"))
                    .setThumbnailUrl(string(data, "thumbnailUrl"))
                    .setCategory(string(data, "category"))
                    .setDescription(string(data, "description"))
                    .setUrl(string(data, "url"))
                    .build());
        }
        return infos;
    }

    /**
     * Filter group index to the label the server gives that group's selectable option; empty when
     * the card sends none.
     */
    public static HashMap<Integer, String> extractLocalFilterOptionsOverride(CardInfo cardInfo) {
        // Only the first card data entry holding a "filter_options" list is used.
        HashMap<Integer, String> overrides = new HashMap<>();
        if (cardInfo == null || cardInfo.getCardDataMap() == null) {
            return overrides;
        }
        for (Object value : cardInfo.getCardDataMap().values()) {
            if (!(value instanceof Map)) {
                continue;
            }
            Object options = ((Map<?, ?>) value).get("filter_options");
            if (options instanceof List) {
                List<?> labels = (List<?>) options;
                // Keys are list positions and null labels are skipped, so ["Open now", null, "$$"]
                // gives {0: "Open now", 2: "$$"}.
                for (int i = 0; i < labels.size(); i++) {
                    if (labels.get(i) != null) {
                        overrides.put(i, String.valueOf(labels.get(i)));
                    }
                }
                // The search stops at the first entry whose "filter_options" is a list.
                break;
            }
        }
        return overrides;
    }

    /**
     * Any non-null value becomes its String.valueOf text, so the number 4.5 gives "4.5"; a missing
     * key gives null.
     */
    private static String string(Map<?, ?> data, String key) {
        Object value = data.get(key);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Numbers are converted directly and other values are parsed from their text. Null or
     * unparsable text such as "abc" gives 0.
     */
    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value != null ? Double.parseDouble(String.valueOf(value)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
