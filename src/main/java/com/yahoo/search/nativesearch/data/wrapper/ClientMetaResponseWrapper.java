/*
 * Describes the client-meta JSON tree as nested static classes whose public fields are bound to
 * JSON keys through LoganSquare annotations. Its mappers, such as the two above, fill these fields
 * when parsing. The tree runs from response to search, then to data, partner and status, with data
 * holding feature flags, space ids, parameters and Gossip settings. Gossip also builds request
 * URLs from its protocol, host, optional port and a path. A missing key leaves primitive fields at
 * 0 or false, while the boxed Boolean fields stay null, so callers can tell absent from false.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import android.util.Log;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is the wrapper class for ClientMeta json object
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ClientMetaResponseWrapper {
    /**
     * Stays null when the JSON lacks a "response" key or is not an object.
     */
    @JsonField(name = "response")
    public Response response;

    @JsonObject
    public static class Response {
        @JsonField(name = "search")
        public SearchClientMeta search;
    }

    @JsonObject
    public static class SearchClientMeta {
        @JsonField(name = "data")
        public ClientMeta data;
        @JsonField(name = "partner")
        public Partner partner;
        @JsonField(name = "status")
        public Status status;
    }

    @JsonObject
    public static class ClientMeta {
        @JsonField(name = "external")
        public int external;
        @JsonField(name = "spaceid")
        public SpaceId spaceid;
        @JsonField(name = "dataAPIFeatures")
        public DataAPIFeatures dataAPIFeatures;
        @JsonField(name = "search")
        public SearchParams search;
        @JsonField(name = "tSrc")
        public TsrcData tSrc;
        @JsonField(name = "settings")
        public Settings settings;
        @JsonField(name = "crumb")
        public String crumb;
        /**
         * Bound as a plain string array; a missing key leaves it null.
         */
        @JsonField(name = "voiceTrending")
        public String[] voiceTrending;
        @JsonField(name = "gossip")
        public Gossip gossip;
        @JsonField(name = "yconfigEnabled")
        public boolean yconfigEnabled;
        @JsonField(name = "darkModeEnabled")
        public boolean darkModeEnabled;
        @JsonField(name = "searchLandEnabled")
        public boolean searchLandEnabled;
        @JsonField(name = "pivots")
        public Pivots pivots;
        @JsonField(name = "namedFeatures")
        public NamedFeatures[] namedFeatures;
        /**
         * Boxed, unlike the three primitive flags above, so a missing key stays null instead of
         * reading as false.
         */
        @JsonField(name = "reverseHighlightEnabled")
        public Boolean reverseHighlightEnabled;
    }

    @JsonObject
    public static class DataAPIFeatures {
        /**
         * The JSON key contains a hyphen, so it is bound by name to a legal Java identifier.
         */
        @JsonField(name = "article-query")
        public Boolean articleQuery;
    }

    @JsonObject
    public static class Settings {
        @JsonField(name = "searchHistoryEnabled")
        public boolean searchHistoryEnabled;
    }

    @JsonObject
    public static class Tsrc {

        /**
         * The JSON key "default" is a Java keyword, hence the different field name.
         */
        @JsonField(name = "default")
        public String defaultValue;

        @JsonField(name = "android_searchland_tts")
        public String searchlandTTSValue;

        public String getDefaultValue() {
            return defaultValue;
        }

        public String getSearchlandTTSValue() {
            return searchlandTTSValue;
        }

    }

    @JsonObject
    public static class TsrcData {

        @JsonField(name ="android")
        public Tsrc android;
    }

    /**
     *  Gossip data structure
     */
    @JsonObject
    public static class Gossip {
        @JsonField(name = "host")
        public String host;
        @JsonField(name = "path")
        public String path;
        /**
         * Left at 0 when "port" is absent, which makes the URL getters below omit the port and use
         * the protocol's default.
         */
        @JsonField(name = "port")
        public int port;
        @JsonField(name = "protocol")
        public String protocol;
        @JsonField(name = "endpoint")
        public String endpoint;
        @JsonField(name = "numResults")
        public int numResults;
        @JsonField(name = "nresults")
        public int nresults;
        @JsonField(name = "quickFact")
        public QuickFact quickFact;
        @JsonField(name="vertical")
        public Vertical vertical;

        public String getUrl() {
            try {
                if (port == 0) {
                    return new URL(protocol, host, path).toString();
                } else {
                    return new URL(protocol, host, port, path).toString();
                }
            } catch (MalformedURLException e) {
                Log.i("ClientMetaResponseWrapper", "Can't generate gossip url from clientMeta. Return an empty url");
            }
            // Reached only after the exception is caught; a successful build returns from inside
            // the try block.
            return "";
        }

        /**
         * Uses the same protocol, host and port rules as getUrl, but takes the path from
         * vertical.images, so it expects "vertical" and its "images" entry to have been present in
         * the JSON.
         */
        public String getImagesUrl() {
            try {
                if (port == 0) {
                    return new URL(protocol, host, vertical.images.path).toString();
                } else {
                    return new URL(protocol, host, port, vertical.images.path).toString();
                }
            } catch (MalformedURLException e) {
                Log.i("ClientMetaResponseWrapper", "Can't generate gossip url from clientMeta. Return an empty url");
                return "";
            }
        }

        /**
         * Same construction as getImagesUrl, with the path taken from vertical.news.
         */
        public String getNewsUrl() {
            try {
                if (port == 0) {
                    return new URL(protocol, host, vertical.news.path).toString();
                } else {
                    return new URL(protocol, host, port, vertical.news.path).toString();
                }
            } catch (MalformedURLException e) {
                Log.i("ClientMetaResponseWrapper", "Can't generate gossip url from clientMeta. Return an empty url");
                return "";
            }
        }

        /**
         * Same construction as getImagesUrl, with the path taken from vertical.videos.
         */
        public String getVideosUrl() {
            try {
                if (port == 0) {
                    return new URL(protocol, host, vertical.videos.path).toString();
                } else {
                    return new URL(protocol, host, port, vertical.videos.path).toString();
                }
            } catch (MalformedURLException e) {
                Log.i("ClientMetaResponseWrapper", "Can't generate gossip url from clientMeta. Return an empty url");
                return "";
            }
        }

        /**
         * Same construction as getImagesUrl, with the path taken from vertical.shopping.
         */
        public String getShoppingUrl() {
            try {
                if (port == 0) {
                    return new URL(protocol, host, vertical.shopping.path).toString();
                } else {
                    return new URL(protocol, host, port, vertical.shopping.path).toString();
                }
            } catch (MalformedURLException e) {
                Log.i("ClientMetaResponseWrapper", "Can't generate gossip url from clientMeta. Return an empty url");
                return "";
            }
        }

        public int getNumResults() {
            return numResults;
        }

        public int getNresults() {
            return nresults;
        }
    }

    @JsonObject
    public static class QuickFact {
        @JsonField(name = "finance")
        public Finance finance;
    }

    @JsonObject
    public static class Finance {
        @JsonField(name = "sign")
        public Sign sign;
    }

    @JsonObject
    public static class Sign {
        @JsonField(name = "up")
        public String up;
        @JsonField(name = "down")
        public String down;
    }

    /**
     * Each entry supplies the path for one of the Gossip vertical URL getters; any entry can be
     * null when its key is absent.
     */
    @JsonObject
    public static class Vertical {
        @JsonField(name = "images")
        public VerticalGossip images;
        @JsonField(name = "videos")
        public VerticalGossip videos;
        @JsonField(name = "news")
        public VerticalGossip news;
        @JsonField(name = "shopping")
        public VerticalGossip shopping;

    }

    @JsonObject
    public static class VerticalGossip {
        /**
         * Used as the file part of the URL in the Gossip vertical getters.
         */
        @JsonField(name = "path")
        public String path;
        @JsonField(name = "pubid")
        public String pubid;
    }

    @JsonObject
    public static class Partner {
        @JsonField(name = "hspart")
        public String hspart;
        @JsonField(name = "hsimp")
        public String hsimp;
    }

    @JsonObject
    public static class Status {
        /**
         * Parsed as a primitive, so a missing code reads as 0.
         */
        @JsonField(name = "code")
        public int code;
        @JsonField(name = "message")
        public String message;
    }


    @JsonObject
    public static class SearchParams {
        @JsonField(name = "android")
        public AndroidParams android;

    }

    @JsonObject
    public static class AndroidParams {
        /**
         * Written back with null entries removed, as the AndroidParams mapper skips them.
         */
        @JsonField(name = "excludeHeaders")
        public String[] excludeHeaders;
        @JsonField(name = "baseURL")
        public String baseURL;
        @JsonField(name = "experience")
        public String experience;
        @JsonField(name = "market")
        public String market;
    }

    /**
     * All four flags are boxed, so each can be null, true or false.
     */
    @JsonObject
    public static class Pivots {
        @JsonField(name = "videoEnabled")
        public Boolean videoEnabled;
        @JsonField(name = "newsEnabled")
        public Boolean newsEnabled;
        @JsonField(name = "imageEnabled")
        public Boolean imageEnabled;
        @JsonField(name = "shoppingEnabled")
        public Boolean shoppingEnabled;
    }

    @JsonObject
    public static class SpaceId {
        /**
         * Longs, so numeric ids beyond the int range are kept; absent keys give 0.
         */
        @JsonField(name = "android")
        public long android;
        @JsonField(name = "offset")
        public long offset;

        public long getAndroid() {
            return android;
        }

        public long getOffset() {
            return offset;
        }
    }

    @JsonObject
    public static class NamedFeatures {
        /**
         * One entry of the namedFeatures array, pairing a name with a query string.
         */
        @JsonField(name = "name")
        public String name;
        @JsonField(name = "query")
        public String query;
    }
}
