package com.yahoo.mobile.client.android.yvideosdk.util;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for lists of videos as the metadata service returns them.
 */
public final class YVideoListUtil {
    /** The status code of a video that the service returned in full. */
    private static final String VALID_STATUS_CODE = "100";

    private YVideoListUtil() {
    }

    /**
     * Removes, in place, the entries that are null or that the service returned with a status
     * other than "100" (those carry only the status).
     */
    public static void removeInvalidVideosFromList(List<YVideo> videos) {
        if (videos == null) {
            return;
        }
        Iterator<YVideo> iterator = videos.iterator();
        while (iterator.hasNext()) {
            YVideo video = iterator.next();
            if (video == null || !VALID_STATUS_CODE.equals(video.getStatusCode())) {
                iterator.remove();
            }
        }
    }

    /** The ids of the videos, in list order. */
    public static List<String> getUUidListFromYVdieoList(List<YVideo> videos) {
        List<String> ids = new ArrayList<>();
        if (videos != null) {
            for (YVideo video : videos) {
                if (video != null && video.getId() != null) {
                    ids.add(video.getId());
                }
            }
        }
        return ids;
    }
}
