/*
 * Models the search assist suggestion reply: the query sent back and a list of Result entries.
 * Each Result pairs a key and an integer marker with Data naming its domain, and with
 * FormattedData holding display details such as address, rating, review count, price, coordinates,
 * opening hours per weekday and a list of Actions. Hoo wraps a Times object whose seven OpenTime
 * fields hold start and end strings for Sunday through Saturday. The nested types follow the JSON
 * nesting, one level per class.
 */
package com.yahoo.search.yhssdk.network.data;

import com.squareup.moshi.Json;

import java.util.List;

public class SearchAssistResponse {
    /**
     * The single-letter JSON keys q and r map to query and results; the same renaming continues
     * through Result and Data.
     */
    @Json(name = "q")
    public final String query;
    @Json(name = "r")
    public final List<Result> results;

    public SearchAssistResponse(String query, List<Result> results) {
        this.query = query;
        this.results = results;
    }

    public static class Action {
        public final String type;
        public final String text;
        public final String res;

        public Action(String type, String text, String res) {
            this.type = type;
            this.text = text;
            this.res = res;
        }
    }

    public static class Result {
        @Json(name = "k")
        public final String key;
        @Json(name = "m")
        public final int marker;
        @Json(name = "d")
        public final Data data;
        @Json(name = "fd")
        public final FormattedData formattedData;

        public Result(String key, int marker, Data data, FormattedData formattedData) {
            this.key = key;
            this.marker = marker;
            this.data = data;
            this.formattedData = formattedData;
        }
    }

    public static class Data {
        @Json(name = "dn")
        public final String domain;
        @Json(name = "subdn")
        public final String subdomain;
        @Json(name = "ykid")
        public final String ykId;

        public Data(String domain, String subdomain, String ykId) {
            this.domain = domain;
            this.subdomain = subdomain;
            this.ykId = ykId;
        }
    }

    /**
     * Fields without a Json annotation use their own names as keys, while lat, lon, nreviews and
     * time_zone are renamed. The numeric fields are primitives, so a number absent from the reply
     * stays at 0 and cannot be told apart from a real zero.
     */
    public static class FormattedData {
        public final String subtitle;
        public final String address;
        public final String rating;
        @Json(name = "nreviews")
        public final int reviewsNum;
        public final int url;
        public final String price;
        public final String category;
        public final Hoo hoo;
        @Json(name = "time_zone")
        public final String timeZone;
        @Json(name = "lat")
        public final double latitude;
        @Json(name = "lon")
        public final double longitude;
        public final List<Action> actions;

        public FormattedData(String subtitle, String address, String rating, int reviewsNum,
                             int url, String price, String category, Hoo hoo, String timeZone,
                             double latitude, double longitude, List<Action> actions) {
            this.subtitle = subtitle;
            this.address = address;
            this.rating = rating;
            this.reviewsNum = reviewsNum;
            this.url = url;
            this.price = price;
            this.category = category;
            this.hoo = hoo;
            this.timeZone = timeZone;
            this.latitude = latitude;
            this.longitude = longitude;
            this.actions = actions;
        }
    }

    /**
     * The opening hours sit one level deeper, under the HOO key, so reaching a day's start time
     * takes hoo.times, then the weekday field, then start.
     */
    public static class Hoo {
        @Json(name = "HOO")
        public final Times times;

        public Hoo(Times times) {
            this.times = times;
        }
    }

    public static class Times {
        @Json(name = "Sun")
        public final OpenTime sun;
        @Json(name = "Mon")
        public final OpenTime mon;
        @Json(name = "Tue")
        public final OpenTime tue;
        @Json(name = "Wed")
        public final OpenTime wed;
        @Json(name = "Thu")
        public final OpenTime thu;
        @Json(name = "Fri")
        public final OpenTime fri;
        @Json(name = "Sat")
        public final OpenTime sat;

        public Times(OpenTime sun, OpenTime mon, OpenTime tue, OpenTime wed,
                     OpenTime thu, OpenTime fri, OpenTime sat) {
            this.sun = sun;
            this.mon = mon;
            this.tue = tue;
            this.wed = wed;
            this.thu = thu;
            this.fri = fri;
            this.sat = sat;
        }
    }

    /**
     * Start and End stay as strings exactly as sent; no time parsing or time zone handling happens
     * here.
     */
    public static class OpenTime {
        @Json(name = "Start")
        public final String start;
        @Json(name = "End")
        public final String end;

        public OpenTime(String start, String end) {
            this.start = start;
            this.end = end;
        }
    }


    /**
     * Holds a single value read from the gprid key.
     */
    public static class L {
        @Json(name = "gprid")
        public final String gprId;

        public L(String gprId) {
            this.gprId = gprId;
        }
    }
}
