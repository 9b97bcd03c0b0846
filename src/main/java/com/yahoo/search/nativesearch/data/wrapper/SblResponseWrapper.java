/*
 * Defines the data model for the search configuration response: the outer wrapper holds a
 * response, the response holds a config, and the config holds small section objects plus Broadway
 * layout and style maps. The @JsonField names are the JSON keys that the matching mapper classes
 * compare exactly. Those mappers share this package and read and assign these fields directly.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutYQLMapParser;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesYQLMapParser;

// JSON object holding the response and its config.
@JsonObject
public class SblResponseWrapper {
    @JsonField(name = "response")
    public SblResponse mSblResponse;

    @JsonObject
    public static class SblResponse {
        @JsonField(name = "config")
        public ConfigData mConfig;

        /**
         * Unlike the other fields, this one has package access, so the mapper in this package can
         * reach it but code outside the package cannot.
         */
        @JsonField(name = "responsecode")
        String responseCode;
    }

    @JsonObject
    public static class ConfigData {
        /**
         * Keys with a leading underscore are matched literally, underscore included.
         */
        @JsonField(name = "_urlParams")
        public UrlParams mUrlParams;

        @JsonField(name = "_cache")
        public Cache mCache;

        @JsonField(name = "_notice")
        public Notice mNotice;

        @JsonField(name = "_buckets")
        public Buckets mBuckets;

        @JsonField(name = "ads")
        public Ads mAds;

        @JsonField(name = "cards")
        public Cards mCards;

        @JsonField(name = "searchAssist")
        public SearchAssist mSearchAssist;

        @JsonField(name = "meta")
        public Meta mMeta;

        @JsonField(name = "settings")
        public Settings mSettings;

        @JsonField(name = "version")
        public String mVersion;

        /**
         * The typeConverter makes the config mapper use a shared BroadwayLayoutYQLMapParser for
         * this field instead of a section mapper.
         */
        @JsonField(name = "layouts", typeConverter = BroadwayLayoutYQLMapParser.class)
        public BroadwayLayoutMap mLayout;

        /**
         * Likewise, styles are converted by a shared BroadwayStylesYQLMapParser.
         */
        @JsonField(name = "styles", typeConverter = BroadwayStylesYQLMapParser.class)
        public BroadwayStylesMap mStyle;
    }

    @JsonObject
    public static class UrlParams {
        @JsonField(name = "scheme")
        public String mScheme;

        /**
         * Primitive fields such as this one default to 0 or false when their key is absent, and
         * are always written on output.
         */
        @JsonField(name = "ssn")
        public int mSsn;
    }

    @JsonObject
    public static class Cache {
        @JsonField(name = "ttl")
        public int mTtl;
    }

    @JsonObject
    public static class Notice {
        @JsonField(name = "message")
        public String mMessage;

        @JsonField(name = "ttl")
        public int mTtl;
    }

    @JsonObject
    public static class Buckets {
        /**
         * The JSON keys here are capitalised, "Ad" and "Sa", unlike the keys elsewhere in this
         * model.
         */
        @JsonField(name = "Ad")
        public String mAd;

        @JsonField(name = "Sa")
        public String mSa;
    }

    @JsonObject
    public static class Ads {
        @JsonField(name = "limit")
        public int mLimit;
    }

    @JsonObject
    public static class Cards {
        @JsonField(name = "images")
        public boolean mImages;

        @JsonField(name = "local")
        public boolean mLocal;

        @JsonField(name = "news")
        public boolean mNews;

        @JsonField(name = "video")
        public boolean mVideo;
    }

    @JsonObject
    public static class SearchAssist {
        @JsonField(name = "searchHistory")
        public boolean mSearchHistory;

        @JsonField(name = "showApps")
        public boolean mShowApps;

        @JsonField(name = "showContacts")
        public boolean mShowContacts;

        /**
         * Declared last here but written first by the SearchAssist mapper; the order of keys in
         * the JSON has no effect on parsing.
         */
        @JsonField(name = "limit")
        public int mLimit;
    }

    @JsonObject
    public static class Meta {
        @JsonField(name = "trackId")
        public String mTrackId;

        @JsonField(name = "partner")
        public String mPartner;
    }

    @JsonObject
    public static class Settings {
        @JsonField(name = "debug")
        public boolean mDebug;

        @JsonField(name = "safeSearch")
        public String mSafeSearch;
    }
}
