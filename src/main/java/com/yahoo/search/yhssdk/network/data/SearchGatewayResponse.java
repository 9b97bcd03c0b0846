/*
 * Models the gateway reply as one Response object. It holds a status code and message, Gossip
 * version and flag values, and a search preference item read from the udbrest key. SearchApi
 * returns this same type from both the preference read and the preference update endpoints.
 */
package com.yahoo.search.yhssdk.network.data;

import com.squareup.moshi.Json;

public class SearchGatewayResponse {
    public final Response response;

    public SearchGatewayResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        @Json(name = "status")
        public final SearchGatewayResponse.Status status;
        @Json(name = "Gossip")
        public final SearchGatewayResponse.Gossip gossip;
        @Json(name = "udbrest")
        public final SearchGatewayResponse.SearchPreferenceItem searchPreference;

        public Response(SearchGatewayResponse.Status status, SearchGatewayResponse.Gossip gossip, SearchGatewayResponse.SearchPreferenceItem searchPreference) {
            this.status = status;
            this.gossip = gossip;
            this.searchPreference = searchPreference;
        }
    }

    public static class Gossip {
        @Json(name = "ver")
        public final String version;
        @Json(name = "flag")
        public final String flag;

        public Gossip(String version, String flag) {
            this.version = version;
            this.flag = flag;
        }
    }

    /**
     * The code is kept as a String rather than a number, so any comparison against it must use
     * string values.
     */
    public static class Status {
        @Json(name = "code")
        public final String code;
        @Json(name = "message")
        public final String message;

        public Status(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * The vm key is stored as safeLevel and srch as search, while n keeps its one-letter name in
     * both JSON and Java.
     */
    public static class SearchPreferenceItem {
        @Json(name = "n")
        public final int n;
        @Json(name = "srch")
        public final String search;
        @Json(name = "vm")
        public final String safeLevel;

        public SearchPreferenceItem(int n, String search, String safeLevel) {
            this.n = n;
            this.search = search;
            this.safeLevel = safeLevel;
        }
    }
}
