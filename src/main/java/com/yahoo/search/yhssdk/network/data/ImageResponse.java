/*
 * Models an image search reply as read by Moshi: a Meta block of paging counters and a list of
 * ImageData entries taken from the results key. Each ImageData describes one image at three sizes
 * (a thumbnail, a larger thumbnail and the original), together with its source page, text, and
 * view and share beacon URLs. All fields are public and final, so instances are read-only once
 * built.
 */
package com.yahoo.search.yhssdk.network.data;

import com.squareup.moshi.Json;

import java.util.List;

public class ImageResponse {
    @Json(name = "results")
    public final List<ImageData> imageList;
    public final Meta meta;

    public ImageResponse(final Meta meta, final List<ImageData> imageList) {
        this.meta = meta;
        this.imageList = imageList;
    }

    /**
     * Paging counters kept exactly as the service sends them; no field here is derived from
     * another.
     */
    public static class Meta {
        public final int total;
        public final int count;
        public final int first;
        public final int last;
        @Json(name = "nextoffsetaddcount")
        public final int nextOffsetAddCount;

        public Meta(final int total, final int count, final int first, final int last, final int nextOffsetAddCount) {
            this.total = total;
            this.count = count;
            this.first = first;
            this.last = last;
            this.nextOffsetAddCount = nextOffsetAddCount;
        }
    }

    /**
     * The Json annotations map short JSON keys such as thmW or iurl to readable field names; a
     * field without one, like oid, uses its own name as the key.
     */
    public static class ImageData {
        public final String oid;

        @Json(name = "thmW")
        public final int thumbWidth;
        @Json(name = "thmH")
        public final int thumbHeight;
        @Json(name = "turl")
        public final String thumbUrl;

        @Json(name = "thmWL")
        public final int largeThumbWidth;
        @Json(name = "thmHL")
        public final int largeThumbHeight;
        @Json(name = "turlL")
        public final String largeThumbUrl;

        @Json(name = "imgW")
        public final int imageWidth;
        @Json(name = "imgH")
        public final int imageHeight;
        @Json(name = "iurl")
        public final String imageUrl;

        @Json(name = "rurl")
        public final String sourceUrl;
        @Json(name = "tit")
        public final String title;
        @Json(name = "desc")
        public final String description;
        @Json(name = "imgS")
        public final String originSize;

        @Json(name = "bImg")
        public final String beaconViewUrl;
        @Json(name = "bShr")
        public final String beaconShareUrl;

        @Json(name = "rhost")
        public final String host;

        /**
         * Assigns each argument to the field of the same name. Several neighbouring parameters
         * share a type, so swapping two of them, such as a width and a height, would still compile
         * but mix up the values.
         */
        public ImageData(String oid, int thumbWidth, int thumbHeight, String thumbUrl,
                         int largeThumbWidth, int largeThumbHeight, String largeThumbUrl,
                         int imageWidth, int imageHeight, String imageUrl,
                         String sourceUrl, String title, String description, String originSize,
                         String beaconViewUrl, String beaconShareUrl, String host) {
            this.oid = oid;
            this.thumbWidth = thumbWidth;
            this.thumbHeight = thumbHeight;
            this.thumbUrl = thumbUrl;
            this.largeThumbWidth = largeThumbWidth;
            this.largeThumbHeight = largeThumbHeight;
            this.largeThumbUrl = largeThumbUrl;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.imageUrl = imageUrl;
            this.sourceUrl = sourceUrl;
            this.title = title;
            this.description = description;
            this.originSize = originSize;
            this.beaconViewUrl = beaconViewUrl;
            this.beaconShareUrl = beaconShareUrl;
            this.host = host;
        }
    }
}
