/*
 * Declares the object tree that the per-class mappers read and write. ClientMetaResponseWrapper
 * holds a Response, which holds a SearchClientMeta whose data field is a ClientMeta. ClientMeta
 * branches into gossip, pivots, settings, spaceid, tSrc, search and other nested objects. Every
 * nested class is marked @JsonObject and every field @JsonField with its exact JSON key, and the
 * mappers use these public fields directly or through the getters shown. Primitive fields hold 0
 * or false when a key is absent, while boxed Boolean, String, array and object fields stay null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

// Holds the various metadata of the search service
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ClientMetaResponseWrapper {

    /**
     * The single entry point of the tree; it is null when the JSON lacks a "response" object or
     * holds a non-object there.
     */
    @SuppressWarnings("unused")
    @JsonField(name="response")
    public Response response;

    /**
     * Two longs read and written by the SpaceId mapper; both are always serialized because
     * primitives have no null.
     */
    @JsonObject
    public static class SpaceId {
        @SuppressWarnings("unused")
        @JsonField(name = "android")
        public long android;

        @SuppressWarnings("unused")
        @JsonField(name = "offset")
        public long offset;

        /**
         * The SpaceId mapper serializes through these getters, so changing what they return
         * changes the JSON output.
         */
        public long getAndroid() {
            return android;
        }

        public long getOffset() {
            return offset;
        }
    }

    /**
     * Four strings, three ints and the nested quickFact and vertical objects, mapped by the Gossip
     * mapper.
     */
    @JsonObject
    public static class Gossip {
        @SuppressWarnings("unused")
        @JsonField(name = "endpoint")
        public String endpoint;

        @SuppressWarnings("unused")
        @JsonField(name = "host")
        public String host;

        /**
         * Kept apart from numResults; the two are parsed and written independently and are 0 when
         * absent.
         */
        @SuppressWarnings({"unused","deprecation"})
        @JsonField(name = "nresults")
        public int nresults;

        @SuppressWarnings("unused")
        @JsonField(name = "numResults")
        public int numResults;

        @SuppressWarnings("unused")
        @JsonField(name = "path")
        public String path;

        /**
         * Primitive, so an absent port reads as 0 and is written as 0.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "port")
        public int port;

        @SuppressWarnings("unused")
        @JsonField(name = "protocol")
        public String protocol;

        @SuppressWarnings("unused")
        @JsonField(name = "quickFact")
        public QuickFact quickFact;

        @SuppressWarnings("unused")
        @JsonField(name = "vertical")
        public Vertical vertical;

        /**
         * Used by the Gossip mapper when writing nresults and numResults.
         */
        public int getNresults() {
            return nresults;
        }

        public int getNumResults() {
            return numResults;
        }
    }

    /**
     * Wraps one Finance; with Finance and Sign it forms the quickFact branch of Gossip.
     */
    @JsonObject
    public static class QuickFact {
        @SuppressWarnings("unused")
        @JsonField(name = "finance")
        public Finance finance;
    }

    /**
     * Four slots of the same VerticalGossip type, all handled by one VerticalGossip mapper.
     */
    @JsonObject
    public static class Vertical {
        @SuppressWarnings("unused")
        @JsonField(name = "images")
        public VerticalGossip images;

        @SuppressWarnings("unused")
        @JsonField(name = "news")
        public VerticalGossip news;

        @SuppressWarnings("unused")
        @JsonField(name = "shopping")
        public VerticalGossip shopping;

        @SuppressWarnings("unused")
        @JsonField(name = "videos")
        public VerticalGossip videos;
    }

    @JsonObject
    public static class VerticalGossip {
        @SuppressWarnings("unused")
        @JsonField(name = "path")
        public String path;

        @SuppressWarnings("unused")
        @JsonField(name = "pubid")
        public String pubid;
    }

    /**
     * A primitive flag, so the Settings mapper always writes it, as false when it was missing.
     */
    @JsonObject
    public static class Settings {
        @SuppressWarnings("unused")
        @JsonField(name = "searchHistoryEnabled")
        public boolean searchHistoryEnabled;
    }

    /**
     * Boxed Booleans, so a JSON null or missing key stays null and is omitted on output instead of
     * becoming false.
     */
    @JsonObject
    public static class Pivots {
        @SuppressWarnings("unused")
        @JsonField(name = "imageEnabled")
        public Boolean imageEnabled;

        @SuppressWarnings("unused")
        @JsonField(name = "newsEnabled")
        public Boolean newsEnabled;

        @SuppressWarnings("unused")
        @JsonField(name = "shoppingEnabled")
        public Boolean shoppingEnabled;

        @JsonField(name = "videoEnabled")
        public Boolean videoEnabled;
    }

    /**
     * code is primitive and always written; message is omitted when null.
     */
    @JsonObject
    public static class Status {
        @SuppressWarnings("unused")
        @JsonField(name = "code")
        public int code;

        @SuppressWarnings("unused")
        @JsonField(name = "message")
        public String message;
    }

    @JsonObject
    public static class Tsrc {
        /**
         * Bound to the JSON key "default"; the Tsrc mapper reads and writes that key, not the
         * field name.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "default")
        public String defaultValue;

        /**
         * Used by the Tsrc mapper both for the null check and for the write.
         */
        public String getDefaultValue() {
            return defaultValue;
        }
    }

    @JsonObject
    public static class TsrcData {
        @SuppressWarnings("unused")
        @JsonField(name = "android")
        public Tsrc android;
    }

    @JsonObject
    public static class AndroidParams {
        @SuppressWarnings("unused")
        @JsonField(name = "baseURL")
        public String baseURL;

        /**
         * Filled only from a JSON array; a null or non-array value leaves it null, and null
         * entries are dropped on output.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "excludeHeaders")
        public String excludeHeaders[];

        @SuppressWarnings("unused")
        @JsonField(name = "experience")
        public String experience;

        @SuppressWarnings("unused")
        @JsonField(name = "market")
        public String market;
    }

    @JsonObject
    public static class NamedFeatures {
        @SuppressWarnings("unused")
        @JsonField(name = "name")
        public String name;

        @SuppressWarnings("unused")
        @JsonField(name = "query")
        public String query;

    }

    @JsonObject
    public static class SearchParams {
        @SuppressWarnings("unused")
        @JsonField(name = "android")
        public AndroidParams android;
    }

    @JsonObject
    public static class Sign {
        @SuppressWarnings("unused")
        @JsonField(name = "down")
        public String down;

        @SuppressWarnings("unused")
        @JsonField(name = "up")
        public String up;
    }

    @JsonObject
    public static class DataAPIFeatures {
        /**
         * Boxed and mapped to the hyphenated key "article-query"; null means the key is absent on
         * output.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "article-query")
        public Boolean articleQuery;
    }

    @JsonObject
    public static class Finance{
        @SuppressWarnings("unused")
        @JsonField(name = "sign")
        public Sign sign;
    }

    @JsonObject
    public static class Partner {
        @SuppressWarnings("unused")
        @JsonField(name = "hsimp")
        public String hsimp;

        @SuppressWarnings("unused")
        @JsonField(name = "hspart")
        public String hspart;
    }

    /**
     * Mixes primitives, which the ClientMeta mapper always writes, with references that it writes
     * only when set.
     */
    @JsonObject
    public static class ClientMeta {
        @SuppressWarnings("unused")
        @JsonField(name = "crumb")
        public String crumb;

        /**
         * darkModeEnabled, external and yconfigEnabled are primitives, so a document lacking them
         * still yields false, 0 and false.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "darkModeEnabled")
        public boolean darkModeEnabled;

        @SuppressWarnings("unused")
        @JsonField(name = "dataAPIFeatures")
        public DataAPIFeatures dataAPIFeatures;

        @SuppressWarnings("unused")
        @JsonField(name = "external")
        public int external;

        @SuppressWarnings("unused")
        @JsonField(name = "gossip")
        public Gossip gossip;

        /**
         * Entries may be null after parsing when the JSON array holds null.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "namedFeatures")
        public NamedFeatures namedFeatures[];

        @SuppressWarnings("unused")
        @JsonField(name = "pivots")
        public Pivots pivots;

        /**
         * Unlike the other two flags this one is boxed, so a null survives parsing and suppresses
         * the key on output.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "reverseHighlightEnabled")
        public Boolean reverseHighlightEnabled;

        @SuppressWarnings("unused")
        @JsonField(name = "search")
        public SearchParams search;

        @SuppressWarnings("unused")
        @JsonField(name = "settings")
        public Settings settings;

        @SuppressWarnings("unused")
        @JsonField(name = "spaceid")
        public SpaceId spaceid;

        @SuppressWarnings("unused")
        @JsonField(name = "tSrc")
        public TsrcData tSrc;

        /**
         * Filled from a JSON array of strings; numbers in it are kept as their text.
         */
        @SuppressWarnings("unused")
        @JsonField(name = "voiceTrending")
        public String voiceTrending[];

        @SuppressWarnings("unused")
        @JsonField(name = "yconfigEnabled")
        public boolean yconfigEnabled;
    }

    /**
     * Three nested objects under data, partner and status, each null when its key is absent or not
     * an object.
     */
    @JsonObject
    public static class SearchClientMeta {

        @SuppressWarnings("unused")
        @JsonField(name = "data")
        public ClientMeta data;

        @SuppressWarnings("unused")
        @JsonField(name = "partner")
        public Partner partner;

        @SuppressWarnings("unused")
        @JsonField(name = "status")
        public Status status;
    }

    /**
     * Holds only the "search" object; a Response whose search is null serializes to {}.
     */
    @JsonObject
    public static class Response {
        @SuppressWarnings("unused")
        @JsonField(name = "search")
        public SearchClientMeta search;
    }
}
