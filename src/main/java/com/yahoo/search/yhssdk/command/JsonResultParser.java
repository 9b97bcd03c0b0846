/*
 * Turns JSON response bodies from several search services into the SDK's data objects:
 * search-assist suggestions, a single image ad, image results, local listings, trending terms and
 * video results. Each public static method takes a raw string or a parsed JSONObject and returns
 * either an ArrayList or a SearchResponseData that pairs a MetaData with a list.
 * parseSearchSuggestResults is the string entry point for parseSearchAssistResults. The only
 * shared state is the static gprId, which every search-assist parse overwrites and any caller can
 * read afterwards. Most methods log and swallow JSONException and return null or a partial list,
 * so callers must handle both.
 */
package com.yahoo.search.yhssdk.command;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.AdImageData;
import com.yahoo.search.yhssdk.data.MetaData;
import com.yahoo.search.yhssdk.data.PhotoData;
import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.data.TrendingData;
import com.yahoo.search.yhssdk.data.VideoData;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Holds static methods only, so it is used without instances; gprId is the one mutable field.
 */
public class JsonResultParser {
    public final static String TAG = "JsonResultParser";

    /**
     * Value of the "gprid" key inside the "l" object of the most recent search-assist response.
     * Every parse overwrites it and it is also copied into each SearchAssistData built in that
     * call, with no synchronization between threads.
     */
    public static String gprId;

    /**
     * Three-character separator made of a space, the character with code 183 and a space. The
     * restaurant branch relies on this fixed length of three when it calls substring(3) to strip a
     * leading separator.
     */
    public final static String INTERPUNCT = " " + (char) 183 + " ";

    /**
     * Builds one SearchAssistData per entry of the "r" array, with "k" as the suggestion text, "q"
     * as the query and "d"/"fd" for rich rows. A missing "r", "q", "l" or "l.gprid" throws
     * JSONException to the caller before any entry is read. deviceLocation is only dereferenced
     * for restaurant entries that have both lat and lon.
     */
    public static ArrayList<SearchAssistData> parseSearchAssistResults(Location deviceLocation, JSONObject jsonSearchAssistResults) throws JSONException {

        ArrayList<SearchAssistData> searchAssistDatum = null;

        JSONArray results = jsonSearchAssistResults.getJSONArray("r");
        String q = jsonSearchAssistResults.getString("q");

        JSONObject jsonLocation = jsonSearchAssistResults.getJSONObject("l");
        gprId = jsonLocation.getString("gprid");

        // Read once per call; it only affects the tvseries branch, where a false value adds the
        // "TV Series" label to the subtitle.
        boolean showCategory = SearchSDKSettings.getShowByCategory();

        int numResults = results.length();

        // The list is created only when there is at least one entry, so an empty "r" returns null
        // rather than an empty list. Whenever the loop runs, the list is non-null.
        if(numResults > 0){
            searchAssistDatum = new ArrayList<SearchAssistData>();
        }

        for (int i = 0; i < numResults; i++) {
            JSONObject result = results.getJSONObject(i);
            String k = result.getString("k");
            // -1 marks an entry that has no "m" key.
            int m = -1;
            if(result.has("m"))
                m = result.getInt("m");

            // All rich fields start as null and stay null for plain suggestions without "d", so
            // SearchAssistData receives a text-only row.
            String subtitle = null;
            Drawable image = null;
            String title = null;
            String domainName = null;
            String domainType = null;
            String ykid = null;
            String pageUrl= null;
            HashMap<String, String> metadata = null;
            String timeZone = null;
            JSONObject hoo = null;

            if(result.has("d")){

                JSONObject metaDataObjects = result.getJSONObject("d");

                // Both "dn" and "subdn" are required once "d" exists. domainType ("subdn") picks
                // which branch below formats the row and is also the default subtitle.
                domainName = metaDataObjects.getString("dn");
                domainType = metaDataObjects.getString("subdn");

                subtitle = domainType;

                if(metaDataObjects.has("ykid")){
                    ykid = metaDataObjects.getString("ykid");
                }

                // Rich detail lives in "fd", a sibling of "d" on the same entry, and is read only
                // when "d" is also present.
                if(result.has("fd")){
                    JSONObject fd = result.getJSONObject("fd");

                    // A "title" in fd wins over "subtitle". For album rows, the word "Album"
                    // inside the subtitle is replaced by the first artist, so "Album 2019" with
                    // artist "X" becomes "X 2019". The category branches below may overwrite this
                    // subtitle again.
                    if(fd.has("title")){
                        subtitle = fd.getString("title");

                    } else if(fd.has("subtitle")){
                        subtitle = fd.getString("subtitle");

                        if(fd.has("artist") && fd.getJSONArray("artist").length() > 0){
                            if(domainType.equalsIgnoreCase("album"))
                                subtitle = subtitle.replace("Album", fd.getJSONArray("artist").getString(0));
                        }
                    }
                    // Only "site" rows carry a page URL; every other type leaves pageUrl null.
                    if(domainType.equals("site")){
                        if(fd.has("url")){
                            pageUrl = fd.getString("url");
                        }
                    }

                    // Created for every entry that has fd, so a row whose type matches none of the
                    // branches below still gets an empty map, not null.
                    metadata = new HashMap<String, String>();
                    // Restaurant rows are chosen by fd's "category", not by domainType. This test
                    // comes first, so a restaurant takes precedence over the tvseries, movie and
                    // album branches.
                    if(fd.has("category") && fd.getString("category").equals("restaurant")){
                        String distanceFromUser = "";
                        String openOrClosed = "";

                        // True when domainType is empty. The distance text is then not prefixed
                        // with a separator, because nothing comes before it in the subtitle.
                        boolean titleEmpty = !(domainType != null && domainType.length() > 0);

                        if(fd.has("lat") && fd.has("lon")){
                            // lat and lon are read as strings and parsed. A non-numeric value
                            // throws NumberFormatException, which is not caught here.
                            double lat = Double.valueOf(fd.getString("lat"));
                            double lon = Double.valueOf(fd.getString("lon"));

                            Location newLocation = new Location("newLocation");
                            newLocation.setLatitude(lat);
                            newLocation.setLongitude(lon);

                            // Straight-line distance from the device, converted to miles and
                            // formatted with one decimal. If Util.meterToMile returned 2.46, the
                            // piece becomes separator + "2.5 mi ". String.format uses the default
                            // locale, so the decimal mark can be a comma.
                            float meters = deviceLocation.distanceTo(newLocation);
                            double miles = Util.meterToMile(meters);
                            distanceFromUser = String.format("%.1f", miles);
                            distanceFromUser = ((titleEmpty ) ? "" : INTERPUNCT) +distanceFromUser + " " +"mi"+ " ";

                        }
                        String rating = "";
                        if(fd.has("rating")){
                            // Any rating switches the row image to the rating drawable, and a
                            // "rating" of "4.5" becomes separator + "4.5/5 ".
                            image = Util.getDrawable(R.drawable.yssdk_ic_yelp);
                            String ratingTemp = fd.getString("rating");
                            rating=INTERPUNCT+ratingTemp+ "/5 ";
                        }

                        // The open/closed text is only computed when both a time zone and an hours
                        // object exist; otherwise openOrClosed stays empty.
                        if(fd.has("time_zone") && fd.has("hoo")){
                            timeZone = fd.getString("time_zone");
                            hoo =  fd.getJSONObject("hoo").getJSONObject("HOO");

                            StringBuilder openClosed = new StringBuilder(INTERPUNCT);

                            // The current time is taken in the restaurant's own time zone, not the
                            // device's. An unknown zone id makes TimeZone.getTimeZone fall back to
                            // GMT.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            int hOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);

                            // Maps the weekday to the three-letter key used inside the hours
                            // object, so Calendar.WEDNESDAY gives "Wed". openOrClosed holds this
                            // key only until it is reused for the final text.
                            switch (dayOfWeek) {
                                case Calendar.MONDAY:
                                    openOrClosed = "Mon";
                                    break;
                                case Calendar.TUESDAY:
                                    openOrClosed = "Tue";
                                    break;
                                case Calendar.WEDNESDAY:
                                    openOrClosed = "Wed";
                                    break;
                                case Calendar.THURSDAY:
                                    openOrClosed = "Thu";
                                    break;
                                case Calendar.FRIDAY:
                                    openOrClosed = "Fri";
                                    break;
                                case Calendar.SATURDAY:
                                    openOrClosed = "Sat";
                                    break;
                                case Calendar.SUNDAY:
                                    openOrClosed = "Sun";
                                    break;
                            }

                            // Stays false unless a slot matches. A missing day key (caught below),
                            // an empty slot list or a "Closed" flag therefore all end as "Closed".
                            boolean open = false;
                            try {
                                JSONArray hours = hoo.getJSONArray(openOrClosed); //day
                                for (int y = 0; y < hours.length(); y++) {
                                    JSONObject jsonHoursWeek = hours.getJSONObject(y);
                                    // A slot whose "Closed" value is "true" stops the scan of that
                                    // day's remaining slots.
                                    if(jsonHoursWeek.has("Closed")){
                                        String closed = jsonHoursWeek.getString("Closed");
                                        if(closed.equals("true"))
                                            break;
                                    }

                                    // Start and End are "HH:mm" strings split on the colon. A
                                    // value without a colon makes index 1 throw
                                    // ArrayIndexOutOfBoundsException, which the JSONException
                                    // catch does not cover.
                                    String times = jsonHoursWeek.getString("Start");
                                    String[] timesList = times.split(":");
                                    String endTime = jsonHoursWeek.getString("End");
                                    String[] endTimeList = endTime.split(":");

                                    int startTimeHour = Integer.valueOf(timesList[0]);
                                    int startTimeMinute = Integer.valueOf(timesList[1]);
                                    int endTimeHour = Integer.valueOf(endTimeList[0]);
                                    int endTimeMinute = Integer.valueOf(endTimeList[1]);

                                    // Both ends are inclusive to the minute. For a slot
                                    // 11:30–22:00, the times 11:30 and 22:00 count as open, while
                                    // 11:29 and 22:01 do not. The first matching slot ends the
                                    // loop.
                                    if((hOfDay > startTimeHour || (hOfDay == startTimeHour && minute >= startTimeMinute))
                                            &&
                                            (hOfDay < endTimeHour || (hOfDay == endTimeHour && minute <= endTimeMinute))){
                                        open = true;
                                        break;
                                    }
                                }

                            } catch (JSONException e) {
                                // A missing day key or a malformed slot lands here. open is
                                // necessarily still false at this point, because it is set only
                                // immediately before a break.
                                e.printStackTrace();
                            }

                            if(open)
                                openOrClosed = "Open";
                            else
                                openOrClosed = "Closed";

                            // The result is separator + "Open" or separator + "Closed".
                            openClosed = openClosed.append(openOrClosed);
                            openOrClosed = openClosed.toString();
                        }

                        // Final restaurant layout: the subtitle is the type plus the distance, and
                        // the title is the rating plus the open state. Both rating and open text
                        // start with a separator whenever they are non-empty.
                        subtitle = domainType + distanceFromUser;
                        title = rating + openOrClosed;

                        // Any non-empty title starts with a separator, which is moved to the end
                        // of the subtitle while the title's first three characters are cut. For
                        // example, type "Pizza", distance "sep 1.3 mi ", rating "sep4.5/5 " and
                        // "sep Open" end as subtitle "Pizza sep 1.3 mi sep" and title "4.5/5 sep
                        // Open".
                        if(title.startsWith(INTERPUNCT)){
                            subtitle = subtitle + INTERPUNCT;
                            title = title.substring(3,title.length());
                        }

                        // Each value is stored with its separators and suffixes, not as a bare
                        // value.
                        metadata.put("type", domainType);
                        metadata.put("distance", distanceFromUser);
                        metadata.put("rating", rating);
                        metadata.put("openOrClosed", openOrClosed);

                    } else if(domainType.equals("tvseries")){
                        // The tvseries subtitle is built from the label, genre and year.
                        // titleEmpty tracks whether anything comes before the next piece, so
                        // separators appear only between pieces.
                        String typeLabel = "";
                        String genre = "";
                        String year = "";
                        String imdbRating = "";
                        String rating = "";
                        boolean titleEmpty = true;
                        // When showCategory is false the subtitle starts with "TV Series";
                        // otherwise it starts with the genre, without a leading separator.
                        if(!showCategory){
                            typeLabel = "TV Series";
                            titleEmpty = false;
                        }
                        if(fd.has("genre") && fd.getJSONArray("genre").length() > 0){
                            genre = fd.getJSONArray("genre").getString(0);
                            genre = ((titleEmpty) ? "" : INTERPUNCT ) + genre;
                            titleEmpty = false;
                        }

                        if(fd.has("year")){
                            year = fd.getString("year");
                            year = ((titleEmpty ) ? "" : INTERPUNCT) + year;
                        }

                        // The "rtCriticRating" score takes priority over "imdbRating". It is
                        // rounded before the comparison: 59.6 becomes 60 and gets the first
                        // drawable, 59.4 becomes 59 and gets the second. The title then shows
                        // "60%" or "59%".
                        if(fd.has("rtCriticRating") && fd.getJSONArray("rtCriticRating").length() > 0){
                            double rating_f = Math.round(fd.getJSONArray("rtCriticRating").getDouble(0));
                            if (rating_f >= 60) {
                                image = Util.getDrawable(R.drawable.yssdk_ic_rotten_tomatoes_tomato_small);
                            } else {
                                image = Util.getDrawable(R.drawable.yssdk_ic_rotten_tomatoes_splat_small);
                            }
                            rating = String.format("%.0f%%", rating_f);
                        } else if(fd.has("imdbRating") && fd.getJSONArray("imdbRating").length() > 0){
                            image = Util.getDrawable(R.drawable.yssdk_ic_imdb_small);
                            // The value is read as a double, so whole numbers and numeric strings
                            // also work. Example: 7.25 becomes "7.3/10".
                            imdbRating = String.format("%.1f/10", fd.getJSONArray("imdbRating").getDouble(0));
                        }

                        // With label "TV Series", genre "Drama" and year "2015", the subtitle is
                        // "TV Series sep Drama sep 2015". A separator is added at the end when a
                        // rating follows in the title.
                        subtitle = typeLabel + genre + year;
                        title = (rating.length() > 0)?rating:imdbRating;
                        if(!TextUtils.isEmpty(title)){
                            subtitle = subtitle + INTERPUNCT;
                        }

                        metadata.put("genre", genre);
                        metadata.put("year", year);
                        // Only imdbRating, which may be empty, goes into the map; the critic
                        // percentage is not stored.
                        metadata.put("imdbRating", String.valueOf(imdbRating));
                    } else if(domainType.equals("movie")){
                        String genre = "";
                        String year = "";
                        String imdbRating = "";
                        String rating = "";
                        boolean titleEmpty = true;

                        if(fd.has("genre") && fd.getJSONArray("genre").length() > 0){
                            // The first genre element is cast to String, so a non-string element
                            // throws ClassCastException.
                            genre = (String) fd.getJSONArray("genre").get(0);
                            titleEmpty = false;
                        }

                        if(fd.has("year")){
                            year = fd.getString("year");
                            year = ((titleEmpty ) ? "" : INTERPUNCT) + year;
                        }

                        if(fd.has("rtCriticRating") && fd.getJSONArray("rtCriticRating").length() > 0){
                            // The rounded score stays a long here, so 87.6 prints as "88%" by
                            // plain concatenation.
                            long rating_f = Math.round(fd.getJSONArray("rtCriticRating").getDouble(0));
                            if (rating_f >= 60) {
                                image = Util.getDrawable(R.drawable.yssdk_ic_rotten_tomatoes_tomato_small);
                            } else {
                                image = Util.getDrawable(R.drawable.yssdk_ic_rotten_tomatoes_splat_small);
                            }
                            rating = rating_f + "%";
                        }  else if(fd.has("imdbRating") && fd.getJSONArray("imdbRating").length() > 0){
                            image = Util.getDrawable(R.drawable.yssdk_ic_imdb_small);
                            // The first element is printed as it comes: a JSON 7.0 gives "7.0/10 "
                            // and the string "7" gives "7/10 ". The result ends with a trailing
                            // space, unlike the tvseries format.
                            imdbRating = String.valueOf(fd.getJSONArray("imdbRating").get(0));
                            imdbRating += "/10 " ;
                        }

                        String metaInfo = genre + year;
                        title = (rating.length() > 0)?rating:imdbRating ;
                        if(!TextUtils.isEmpty(title)){
                            metaInfo = metaInfo + INTERPUNCT;
                        }
                        subtitle = metaInfo;
                        metadata.put("genre", genre);
                        metadata.put("year", year);
                        metadata.put("imdbRating", String.valueOf(imdbRating));
                    } else if(domainType.equals("album")){
                        String artist = "Album";
                        String year = "";
                        String genre = "";

                        if(fd.has("artist") && fd.getJSONArray("artist").length() > 0){
                            artist = (String)fd.getJSONArray("artist").get(0);
                            // Only a real artist goes into the map; the "Album" fallback does not.
                            metadata.put("artist", artist);
                        }

                        if(fd.has("year")){
                            year = fd.getString("year");
                            year = INTERPUNCT + year;
                        }
                        if(fd.has("genre") && fd.getJSONArray("genre").length() > 0){
                            genre = INTERPUNCT + fd.getJSONArray("genre").get(0);
                        }
                        subtitle = artist + year + genre;

                        metadata.put("genre", genre);
                        metadata.put("year", year);
                    }
                }
            }

            // Entries with an empty "k" are dropped. The returned list can therefore be shorter
            // than "r", or empty but non-null when every "k" is empty.
            if(!k.isEmpty()){
                SearchAssistData searchData = new SearchAssistData(k, q, m, gprId, subtitle, image, title, domainName, domainType, ykid, pageUrl, metadata);
                searchAssistDatum.add(searchData);
            }
        }

        return searchAssistDatum;
    }

    /**
     * Reads only the first element of "ads" and wraps it in a one-item SearchResponseData. Returns
     * null when the input is null, when there is no "ads", when the first ad has no "tag", or on
     * any logged JSONException; an empty "ads" array throws at getJSONObject(0) and also ends as
     * null.
     */
    public static SearchResponseData parseGeminiAdResponse(String jsonAdResponse) throws JSONException {

        ArrayList<String> clickTrackingUrls = new ArrayList<String>();
        ArrayList<String> imprTrackingUrls = new ArrayList<String>();
        ArrayList<AdImageData> adImageDatum = new ArrayList<AdImageData>();

        if (jsonAdResponse != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonAdResponse);
                if(jsonObject.has("ads")) {
                    JSONArray json_array = jsonObject.getJSONArray("ads");
                    JSONObject ad = json_array.getJSONObject(0);
                    String beacon = null;
                    if(ad.has("beacon")) {
                        beacon = ad.getString("beacon");
                    }

                    if(ad.has("tag")) {
                        // The "tag" value is itself a JSON document stored as a string, so it is
                        // parsed a second time.
                        JSONObject tag = new JSONObject(ad.getString("tag"));

                        String hqImageUrl = null;

                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // absent fields keep null or 0. "hqImage" is preferred, and "secHqImage"
                        // is used only when the first is absent or null.
                        if (!tag.isNull("hqImage")) {
                            hqImageUrl = tag.getString("hqImage");
                        } else if (!tag.isNull("secHqImage")) {
                            hqImageUrl = tag.getString("secHqImage");
                        }

                        int hqImageHeight = 0;
                        if (!tag.isNull("hqImageHeight")) {
                            hqImageHeight = tag.getInt("hqImageHeight");
                        }

                        int hqImageWidth = 0;
                        if (!tag.isNull("hqImageWidth")) {
                            hqImageWidth = tag.getInt("hqImageWidth");
                        }

                        String headline = null;
                        if (!tag.isNull("headline")) {
                            headline = tag.getString("headline");
                        }

                        String sport = null;
                        // The "source" text becomes the sponsored label on AdImageData.
                        if (!tag.isNull("source")) {
                            sport = tag.getString("source");
                        }

                        String link = null;
                        if (!tag.isNull("clickUrl")) {
                            link = tag.getString("clickUrl");
                        }

                        // Tracking URLs are appended in array order to the lists created at the
                        // top of the method, and those lists are then handed to AdImageData.
                        if (!tag.isNull("clickTrackingUrl")) {
                            JSONArray click = tag.getJSONArray("clickTrackingUrl");
                            for (int j = 0; j < click.length(); j++) {
                                clickTrackingUrls.add(click.getString(j));
                            }
                        }

                        if (!tag.isNull("imprTrackingUrl")) {
                            JSONArray impr = tag.getJSONArray("imprTrackingUrl");
                            for (int j = 0; j < impr.length(); j++) {
                                imprTrackingUrls.add(impr.getString(j));
                            }
                        }

                        AdImageData adImageData = new AdImageData();
                        adImageData.setmHqImageUrl(hqImageUrl);
                        adImageData.setmHqImageHeight(hqImageHeight);
                        adImageData.setHqImageWidth(hqImageWidth);
                        adImageData.setHeadline(headline);
                        adImageData.setSponsoredLabel(sport);
                        adImageData.setLandingUrl(link);
                        adImageData.setCSCBeacon(beacon);
                        adImageData.setImprTrackingUrl(imprTrackingUrls);
                        adImageData.setClickTrackingUrl(clickTrackingUrls);

                        adImageDatum.add(adImageData);

                        // Fixed metadata for a single ad; none of these values come from the
                        // response.
                        MetaData metaData = new MetaData(0, 0, 1, 1, "", "");
                        return new SearchResponseData(metaData, adImageDatum);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Exception parsing Image Ad response JSON" + e.getMessage());
            }
        }
        return null;
    }


    /**
     * Parses image results into PhotoData, limited by meta "count", or by maxResults when "meta"
     * or its "count" is missing. Returns null only for null input; otherwise it returns a
     * SearchResponseData whose MetaData is null without "meta" and whose list may be empty,
     * because JSON errors are logged, not thrown.
     */
    public static SearchResponseData parseImageSearchResults(String jsonSearchResults, int maxResults) throws JSONException {
        MetaData metaData = null;

        if (jsonSearchResults == null) {
            return null;
        }

        // maxResults sets the initial capacity and the default count. A negative value makes the
        // ArrayList constructor throw IllegalArgumentException.
        ArrayList<PhotoData> photoDatum = new ArrayList<PhotoData>(maxResults);

        try {
            JSONObject jsonObject = new JSONObject(jsonSearchResults);
            int count = maxResults;
            int last = 0;
            int total = 0;
            if (jsonObject.has("meta")) {
                JSONObject meta = jsonObject.getJSONObject("meta");
                if (meta.has("count")) {
                    count = meta.getInt("count");
                }
                int first = 0;
                if (meta.has("first")) {
                    first = meta.getInt("first");
                }
                if (meta.has("last")) {
                    last = meta.getInt("last");
                }
                if (meta.has("total")) {
                    total = meta.getInt("total");
                }
                String err = null;
                if (meta.has("err")) {
                    err = meta.getString("err");
                }
                String partner = null;
                if (meta.has("partner")) {
                    partner = meta.getString("partner");
                }

                //meta
                metaData = new MetaData(first, last, count, total, err, partner);

            }
            if (jsonObject.has("results")) {
                try {
                    JSONArray results = jsonObject.getJSONArray("results");
                    // Clamped to the last valid array index, so getJSONObject never reads past the
                    // end. With 5 results lastIndex is at most 4; with none it is -1 and the loop
                    // does not run.
                    int lastIndex = Math.min(count, results.length() - 1);
                    // One timestamp per call, and each photo gets time + i. Values within a call
                    // are therefore distinct and increase with position.
                    long time = System.currentTimeMillis();
                    for (int i = 0; i <= lastIndex; i++) {
                        JSONObject photo = results.getJSONObject(i);
                        try {
                            String thumbUrlTag = "turlL";
                            String thumbWidthTag = "thmWL";
                            String thumbHeightTag = "thmHL";

                            // The large-thumbnail keys are used only when all three exist. If any
                            // one is missing, all three fall back to the standard keys.
                            if (!photo.has(thumbUrlTag) || !photo.has(thumbWidthTag) || !photo.has(thumbHeightTag)) {
                                thumbUrlTag = "turl";
                                thumbWidthTag = "thmW";
                                thumbHeightTag = "thmH";
                            }
                            String thumbUrl = photo.getString(thumbUrlTag);
                            // Sizes arrive as strings and are parsed; a non-numeric size drops
                            // this photo through the NumberFormatException catch.
                            int thumbHeight = Integer.parseInt(photo.getString(thumbHeightTag));
                            int thumbWidth = Integer.parseInt(photo.getString(thumbWidthTag));

                            String imageUrl = photo.getString("iurl");
                            int imageHeight = Integer.parseInt(photo.getString("imgH"));
                            int imageWidth = Integer.parseInt(photo.getString("imgW"));
                            String title = photo.getString("tit");
                            String source = photo.getString("imgS");
                            String bImg = photo.optString("bImg");
                            String bShr = photo.optString("bShr");


                            // A photo is skipped only when both URLs are empty strings. Both keys
                            // must already exist, since getString would have thrown otherwise.
                            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(thumbUrl)) {
                                continue;
                            }
                            PhotoData photoData = new PhotoData(imageUrl, imageHeight, imageWidth, thumbUrl, thumbHeight, thumbWidth, source, (time + i), bImg, bShr);
                            photoData.setTitle(title);

                            if (photo.has("desc")) {
                                photoData.setDescription(photo.getString("desc"));
                            }

                            // Always true here, because getString("iurl") above would have thrown
                            // otherwise; the original URL therefore equals imageUrl.
                            if (photo.has("iurl")) {
                                photoData.setOrigPhotoUrl(photo.getString("iurl"));
                            }

                            if (photo.has("rhost")) {
                                photoData.setDisplayUrl(photo.getString("rhost"));
                            }

                            if (photo.has("rurl")) {
                                photoData.setSourceUrl(photo.getString("rurl"));
                            }

                            photoDatum.add(photoData);
                        } catch (NumberFormatException e) {
                            // A failure for one photo drops only that photo, and the loop
                            // continues with the next index.
                            Log.e(TAG, e.getMessage());
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                    // When "last" equals "total", the final kept photo is flagged as the last
                    // image. Without "meta" both values are 0, so any non-empty list gets the
                    // flag.
                    if(!photoDatum.isEmpty() && last == total){
                        photoDatum.get(photoDatum.size()-1).setLastImage(true);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return new SearchResponseData(metaData, photoDatum);
    }

    /**
     * Builds LocalData listings from "bossresponse", then "local", then "listing". Returns null
     * for null input, when "bossresponse" is missing, or when the outer structure fails to parse;
     * a single listing that fails is logged and skipped.
     */
    public static SearchResponseData parseLocalData(String jsonLocalbossYelpresponse) {
        ArrayList<LocalData> localPojos = null;


        if (jsonLocalbossYelpresponse != null) {
            try {
                localPojos = new ArrayList<>();
                JSONObject json = new JSONObject(jsonLocalbossYelpresponse);

                if (json.has("bossresponse")) {
                    JSONObject bossresponse = json.getJSONObject("bossresponse");
                    JSONObject local = bossresponse.getJSONObject("local");
                    JSONArray listing = local.getJSONArray("listing");
                    for (int i = 0; i < listing.length(); i++) {
                        JSONObject yelp = listing.getJSONObject(i);
                        try {

                            // optString returns an empty string for missing keys. The getString,
                            // getJSONArray and getJSONObject calls mark required keys: a missing
                            // "addr", "ycatsprimary", "prioritized_rating" or "hoo_status" skips
                            // the whole listing.
                            String dtitle = yelp.optString("dtitle");
                            String addr = yelp.getString("addr");
                            String city = yelp.optString("city");
                            String state = yelp.optString("state");
                            String zip = yelp.optString("zip");
                            String phone = yelp.optString("phone");
                            String isopen = yelp.optString("isopen");
                            String distance = yelp.optString("distance");


                            String rating = yelp.optString("rating");

                            String photourl = yelp.optString("card_image");
                            String nrating = yelp.optString("nreview");
                            String lat = yelp.optString("lat");
                            String longitude = yelp.optString("lon");

                            String website = yelp.optString("website");
                            String cdnurl = yelp.optString("dinmenuurl");
                            String sourceurl = yelp.optString("bppurl");
                            String price = yelp.optString("symbolic_price");

                            JSONArray category = yelp.getJSONArray("ycatsprimary");

                            // The category name comes from the first element of "ycatsprimary"; an
                            // empty array throws and skips the listing.
                            JSONObject categoryObject = (JSONObject) category.get(0);
                            String categoryname = categoryObject.optString("name");

                            LocalData localPojo = new LocalData(categoryname, dtitle, addr, city, state, zip, phone, isopen, distance);
                            // Values from "prioritized_rating" replace the top-level "rating" and
                            // "nreview" read above.
                            JSONObject jsonrating = yelp.getJSONObject("prioritized_rating");
                            if (jsonrating != null) {
                                String reviewSource = jsonrating.optString("source");
                                rating = jsonrating.optString("rating");
                                nrating = jsonrating.optString("nrating");
                                String readMore = jsonrating.optString("read_reviews_url");
                                localPojo.setReviewSource(reviewSource);
                                localPojo.setRating(rating);
                                localPojo.setNumberOfReviews(nrating);
                                localPojo.setReadMore(readMore);
                            }

                            // When present, the "full" URL of the first photo replaces
                            // "card_image" as the listing photo.
                            JSONObject fullSizePhotos = yelp.optJSONObject("full_size_photos"); //We care for only one for now
                            if (fullSizePhotos != null && fullSizePhotos.has("photo")) {
                                JSONArray array = fullSizePhotos.optJSONArray("photo");
                                if (array != null && array.length() > 0) {
                                    JSONObject obj = (JSONObject) array.get(0);
                                    obj = (JSONObject) obj.get("full");
                                    photourl = obj.getString("url");
                                }
                            }

                            // The per-day hours strings are copied as given, with "today" going to
                            // setHours. No open/closed computation is done here, unlike the
                            // search-assist path.
                            JSONObject hooStatus = yelp.getJSONObject("hoo_status");
                            if (hooStatus != null && hooStatus.has("hoo")) {
                                JSONObject hoo = hooStatus.getJSONObject("hoo");
                                if (hoo != null) {
                                    String todaysHrs = hoo.optString("today");
                                    String monHrs = hoo.optString("mon");
                                    String tueHrs = hoo.optString("tue");
                                    String wedHrs = hoo.optString("wed");
                                    String thuHrs = hoo.optString("thu");
                                    String friHrs = hoo.optString("fri");
                                    String satHrs = hoo.optString("sat");
                                    String sunHrs = hoo.optString("sun");
                                    localPojo.setHours(todaysHrs);
                                    localPojo.setMonHours(monHrs);
                                    localPojo.setTueHours(tueHrs);
                                    localPojo.setWedHours(wedHrs);
                                    localPojo.setThuHours(thuHrs);
                                    localPojo.setFriHours(friHrs);
                                    localPojo.setSatHours(satHrs);
                                    localPojo.setSunHours(sunHrs);
                                }
                            }

                            localPojo.setPhotourl(photourl);
                            // nrating already holds the "prioritized_rating" value at this point,
                            // so this call sets the same string again.
                            localPojo.setNumberOfReviews(nrating);
                            localPojo.setSymbolicPrice(price);
                            localPojo.setLat(lat);
                            localPojo.setLong(longitude);
                            localPojo.setWebsite(website);
                            localPojo.setSourceUrl(sourceurl);
                            localPojo.setMenuUrl(cdnurl);

                            localPojos.add(localPojo);

                        } catch (JSONException e) {
                            Log.e(TAG, "Exception parsing JSON at index " + i + " " + e.getMessage());
                        }
                    }

                    MetaData metaData = new MetaData(0);
                    return new SearchResponseData(metaData, localPojos);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Exception parsing JSON");
            }
        }
        return null;
    }

    /**
     * String entry point for search-assist parsing. Returns null for null input, on any logged
     * JSONException, or when "r" is empty, and updates gprId as a side effect.
     */
    public static ArrayList<SearchAssistData> parseSearchSuggestResults(Location deviceLocation, String jsonSearchSuggestResults) {
        ArrayList<SearchAssistData> searchAssistDatum = null;

        if (jsonSearchSuggestResults != null) {
            try {
                JSONObject searchAssistResults = new JSONObject(jsonSearchSuggestResults);
                searchAssistDatum = parseSearchAssistResults(deviceLocation, searchAssistResults);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return searchAssistDatum;
    }

    /**
     * Builds TrendingData from the "data" object's "candidates" array and attaches the "info"
     * title and icon to each entry. Returns null for null input or when "data" or "candidates" is
     * missing. An unparseable body throws JSONException to the caller, while a bad candidate is
     * logged and skipped.
     */
    public static SearchResponseData parseTrendingData(String jsonTrendingData) throws JSONException {
        ArrayList<TrendingData> trendingPojos = null;

        if (jsonTrendingData != null) {
            trendingPojos = new ArrayList<>();
            JSONObject json = new JSONObject(jsonTrendingData);

            String title = "";
            String icon = "";
            if (json.has("info")) {
                JSONObject info = json.getJSONObject("info");
                if (info.has("title")) {
                    title = info.getString("title");
                }
                if (info.has("icon")) {
                    icon = info.getString("icon");
                }
            }

            if(json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("candidates")) {
                    JSONArray candidates = data.getJSONArray("candidates");
                    // category and search link carry over to later candidates that lack them
                    String category = "";
                    String searchLink = "";
                    for (int i = 0; i < candidates.length(); i++){
                        JSONObject candidate = candidates.getJSONObject(i);
                        try {
                            // searchTerm is required for each candidate and is passed through
                            // Html.fromHtml, so entities such as &amp; become plain characters and
                            // tags are removed.
                            String sTerm = candidate.getString("searchTerm");
                            sTerm = Html.fromHtml(sTerm).toString();
                            String score = "";
                            if (candidate.has("score")) {
                                score = candidate.getString("score");
                            }

                            // Only the first category is kept. If the first candidate has
                            // ["news","sports"], it sets "news", and a following candidate with no
                            // "categories" or an empty array also gets "news".
                            if (candidate.has("categories")) {
                                JSONArray categories = candidate.getJSONArray("categories");
                                if (categories != null && categories.length() > 0) {
                                    category = categories.getString(0);
                                }
                            }

                            if (candidate.has("searchLink")) {
                                searchLink = candidate.getString("searchLink");
                            }

                            Log.v("Trending Data", " sTerm: " + sTerm + " category: " + category);

                            TrendingData trendingData = new TrendingData(sTerm, category);
                            trendingData.setSearchLink(searchLink);
                            // Empty info fields are not set, so TrendingData keeps its own
                            // defaults for them.
                            if(!title.isEmpty())
                                trendingData.setInfoTitle(title);
                            if(!icon.isEmpty())
                                trendingData.setInfoIcon(icon);

                            trendingPojos.add(trendingData);

                        } catch (JSONException ex) {
                            Log.e("Trending Data", "Exception parsing JSON ");
                        }
                    }

                    MetaData metaData = new MetaData(500);
                    return new SearchResponseData(metaData, trendingPojos);
                }
            }

        }

        return null;
    }

    /**
     * Parses "meta" and up to ten "content" videos from the "results" object into VideoData.
     * Always returns a SearchResponseData; JSON errors are logged and whatever was collected
     * before the error is kept.
     */
    public static SearchResponseData parseVideoSearchResults(String jsonSearchResults) throws JSONException {
        MetaData metaData = null;
        ArrayList<VideoData> videoDatum = new ArrayList<VideoData>(10);
        try {
            JSONObject jsonObject = new JSONObject(jsonSearchResults);
            int count = 0;
            int first = 0;
            int last = 0;
            int total = 0;
            if (jsonObject.has("results")) {
                JSONObject results = jsonObject.getJSONObject("results");
                if (results.has("meta")) {
                    JSONObject meta = results.getJSONObject("meta");
                    if (meta.has("last")) {
                        last = meta.getInt("last");
                    }
                    if (meta.has("total")) {
                        total = meta.getInt("total");
                    }
                    if (meta.has("count")) {
                        count = meta.getInt("count");
                    }
                    String err = null;
                    if (meta.has("err")) {
                        err = meta.getString("err");
                    }
                    String partner = null;
                    if (meta.has("partner")) {
                        partner = meta.getString("partner");
                    }

                    //meta
                    metaData = new MetaData(first, last, count, total, err, partner);

                }
                if (results.has("content")) {
                    JSONArray content = results.getJSONArray("content");
                    // Reads at most ten videos, matching the list capacity, and never more than
                    // meta "count". Without "meta", count stays 0 and no videos are read; a count
                    // of 25 reads indexes 0 to 9.
                    count = Math.min(10, count);
                    for (int i = 0; i < count; i++) {
                        // If "content" holds fewer items than count, getJSONObject throws
                        // JSONException. That error, like a missing required key, is not handled
                        // by the per-item catch (NumberFormatException only), so it ends the loop
                        // at the outer catch.
                        JSONObject video = content.getJSONObject(i);
                        try {
                            String vid = video.getString("vid");
                            String rurl = video.getString("rurl");
                            String turl = video.getString("turl");
                            int h = Integer.parseInt(video.getString("h"));
                            int w = Integer.parseInt(video.getString("w"));
                            String host = video.getString("host");
                            String tit = video.getString("tit");
                            String des = video.getString("des");
                            String age = video.getString("age");
                            String lang = video.getString("l");
                            String trurl = video.optString("trurl");

                            // Title and description have HTML markup and entities stripped before
                            // they are stored.
                            tit = Html.fromHtml(tit).toString();

                            des = Html.fromHtml(des).toString();

                            // Entries without a page URL or thumbnail URL are skipped after
                            // parsing.
                            if (TextUtils.isEmpty(rurl) || TextUtils.isEmpty(turl)) {
                                continue;
                            }

                            VideoData videoData = new VideoData(vid, rurl, turl, h, w, host, tit, des, age, lang, trurl);
                            videoDatum.add(videoData);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Same last-page rule as for images: the final kept video is flagged when "last"
            // equals "total", including when both are 0 because "meta" was absent. An exception
            // during the loop skips this step.
            if(!videoDatum.isEmpty() && last == total) {
                videoDatum.get(videoDatum.size() - 1).setLastVideo(true);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return new SearchResponseData(metaData, videoDatum);
    }
}
