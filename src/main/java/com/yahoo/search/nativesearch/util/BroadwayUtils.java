/*
 * Turns several kinds of search input into the card layout structure that the search assist screen
 * renders: server card responses, search history, permission requests, trending terms, app and
 * contact matches, suggestion responses and stored history items. Every card pairs a data map,
 * keyed by random UUID strings, with a list of layouts or modules whose data references name keys
 * in that map, so each entry and its module stay linked. Some methods return CardResponse objects
 * and others return a JSON string with an "items" array of cards. The public methods are
 * independent and keep no shared state; the private helpers serve parseGossipResponseToDunk,
 * except toSuggestType, which the others also use only through it.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.yahoo.search.nativesearch.presenter.SearchBarPresenter;

import com.bluelinelabs.logansquare.LoganSquare;
import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.layout.ModuleNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardData;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.SearchAssistData;
import com.yahoo.search.nativesearch.data.SearchAssistItem;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;
import com.yahoo.search.nativesearch.data.SearchResponseData;
import com.yahoo.search.nativesearch.data.wrapper.SearchGatewayResponseWrapper;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.util.location.LocationManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.search.nativesearch.util.InstrumentationUtils;
import com.yahoo.search.nativesearch.util.StringUtils;

public class BroadwayUtils {
    /**
     * News result can have multiple News items per one card, and this won't work great in
     * the search assist mode where we want to show a single news result. In this method,
     * we want to flatten the news items.
     */
    public static CardResponse parseTrendingDataToDunk(CardResponse cardResponse) {
        // A new response is built rather than the input being changed. Cards whose id does not
        // start with "trendingNews" are copied over in their original order, and each trending
        // card is replaced in place by one card per news item.
        CardResponse newCardResponse = new CardResponse();
        ArrayList<CardInfo> cardInfoList = new ArrayList<>();

        for(CardInfo cardInfo: cardResponse.getCardList()) {
            if(!cardInfo.getId().startsWith("trendingNews")) {
                cardInfoList.add(cardInfo);
                continue;
            }

            for(LayoutIdentifier layoutIdentifier : cardInfo.getLayoutList()) {
                // Only the first data reference of each layout is read, and the casts expect the
                // referenced entry to be a map holding a "newsList" list of maps. A trending card
                // with two layouts of three news items each becomes six cards.
                String trendingNewsId = layoutIdentifier.getDataReferences().get(0);
                Map<String, Object> rawData = (Map<String, Object>) cardInfo.getCardDataMap().get(trendingNewsId);
                List<Map<String, Object>> newsList = (List<Map<String, Object>>)rawData.get("newsList");

                // One new card, layout and data map are made per news item, so each flattened card
                // shows a single item.
                for(int i = 0; i < newsList.size(); i++) {
                    LayoutIdentifier trendingLayout = new LayoutIdentifier();
                    ArrayList<LayoutIdentifier> layoutList = new ArrayList<>();
                    CardData trendingCardDataMap = new CardData();
                    CardInfo trendingCardInfo = new CardInfo();
                    // The same fresh key names the data entry and the layout's data reference,
                    // which is how the renderer finds the item for this layout.
                    String trendingDataKey0 = UUID.randomUUID().toString();
                    Map<String, Object> newsItem = newsList.get(i);
                    Map<String, Object> linkData = new HashMap<>();
                    Set<String> newsItemKeySet = newsItem.keySet();

                    // The entries are copied into a new outer map, so adding "index" below leaves
                    // the source news item map unchanged; the values themselves are the same
                    // objects.
                    for(String key : newsItemKeySet) {
                        linkData.put(key, newsItem.get(key));
                    }

                    // The index is the item's position within its own newsList, counting from 0
                    // and restarting for each layout.
                    linkData.put("index", i);
                    trendingCardDataMap.put(trendingDataKey0, linkData);
                    trendingLayout.setType("trendingNewsList");
                    trendingLayout.setId("trendingNews-" + UUID.randomUUID());

                    ArrayList<String> linkDataReferences = new ArrayList<>();
                    linkDataReferences.add(trendingDataKey0);
                    trendingLayout.setDataReferences(linkDataReferences);
                    layoutList.add(trendingLayout);

                    // Now set card data and layout map.
                    trendingCardInfo.setCardDataMap(trendingCardDataMap);
                    trendingCardInfo.setLayoutList(layoutList);
                    // The same list object is used as both the layout list and the modules list.
                    trendingCardInfo.setModulesList(layoutList);

                    trendingCardInfo.setId("trendingNews-" + UUID.randomUUID().toString());
                    // Type, region and instrumentation come from the source card, so each
                    // flattened card carries the same values as the card it was split from.
                    trendingCardInfo.setType(cardInfo.getType());
                    trendingCardInfo.setRegion(cardInfo.getRegion());
                    trendingCardInfo.setInstrumentation(cardInfo.getInstrumentation());

                    trendingCardInfo.setRenderEngine("dunkv2");
                    cardInfoList.add(trendingCardInfo);
                }
            }
        }

        newCardResponse.setCardList(cardInfoList);
        return newCardResponse;
    }

    /**
     * Builds one card holding every history entry from the gateway response, each as an
     * "assistItem" layout pointing at its own data entry, in the order of the history list. When
     * the list is null the card is still returned, with empty data and layout lists. The chained
     * field access expects mResponse and mGossip to be present.
     */
    public static CardResponse parseSearchHistoryResponse(SearchGatewayResponseWrapper searchGatewayResponseWrapper) {
        CardResponse cardResponse = new CardResponse();
        ArrayList<CardInfo> cardList = new ArrayList<>();
        // The list is attached before it is filled; since the response holds this same list, the
        // card added at the end shows up in it.
        cardResponse.setCardList(cardList);

        CardData searchHistoryMap = new CardData();
        ArrayList<LayoutIdentifier> layoutIdentifierList = new ArrayList<>();

        List<SearchHistoryItem> searchHistoryItems = searchGatewayResponseWrapper.mResponse.mGossip.mSearchHistoryItems;

        if(searchHistoryItems != null) {
            for(SearchHistoryItem searchHistoryItem : searchHistoryItems) {
                String qText = searchHistoryItem.getQuery();
                String searchHistoryDataKey0 = UUID.randomUUID().toString();

                Map<String, Object> searchHistoryDataMap = new HashMap<>();
                // The entry map is stored before its fields are put, which works because the card
                // data holds this same map object.
                searchHistoryMap.put(searchHistoryDataKey0, searchHistoryDataMap);
                searchHistoryDataMap.put("title", qText);
                searchHistoryDataMap.put("version", "6-1");
                // The query is URL-encoded before it goes into the URL.
                searchHistoryDataMap.put("url", "action://app/requery?q=" + Uri.encode(qText));

                //Now add layout map to layout list
                LayoutIdentifier searchHistoryLayout = new LayoutIdentifier();
                // The layout is added first and given its data reference and type afterwards; the
                // list holds the same object, so those later settings apply.
                layoutIdentifierList.add(searchHistoryLayout);

                ArrayList<String> searchHistoryReferences = new ArrayList<>();
                searchHistoryReferences.add(searchHistoryDataKey0);
                searchHistoryLayout.setDataReferences(searchHistoryReferences);
                searchHistoryLayout.setType("assistItem");
            }
        }

        // Create the CardInfo object.
        String cardId = "search_history" + UUID.randomUUID();
        CardInfo cardInfo = new CardInfo();
        cardInfo.setId(cardId);
        cardInfo.setType("search_ass");
        cardInfo.setRenderEngine("dunkv2");
        cardInfo.setCardDataMap(searchHistoryMap);
        cardInfo.setLayoutList(layoutIdentifierList);

        cardList.add(cardInfo);
        Log.d("BroadwayUtils", "parseSearchHistoryResponse: ");

        return cardResponse;
    }

    /**
     * Returns a JSON string with one permission request card per string in the list, in list
     * order. The permission string itself is the card id, so a repeated permission gives two cards
     * with the same id. For a list holding only the coarse location permission, the result is one
     * card with the location prompt and button texts.
     */
    public static String parsePermissionResponse(Context context, List<String> permissionList) {
        JSONObject dunkResponse = new JSONObject();
        JSONArray items = new JSONArray();

        // These two objects are made once and shared by every card; each pass re-puts the same
        // keys, so all cards point at identical instrumentation content.
        JSONObject emptyInstrumentation = new JSONObject();
        JSONObject group = new JSONObject();

        try {
            for (String permissionString : permissionList) {
                JSONObject cardItem = new JSONObject();
                JSONObject data = new JSONObject();
                JSONArray modules = new JSONArray();

                // A fresh key per card links the card's data entry to its module's "dataref".
                String dataKey0 = UUID.randomUUID().toString();
                //normal card properties
                cardItem.put("renderEngine", "dunkv2");
                cardItem.put("id", permissionString);
                cardItem.put("name", "search_assist_permission_request");
                cardItem.put("type", "search_assist_permission_request");

                group.put("it", "Sr");
                group.put("sec", "sr");
                emptyInstrumentation.put("group", group);
                cardItem.put("instrumentation", emptyInstrumentation);

                String descriptionText;
                String fixButtonText;
                // Only this exact string gets the location texts; any other permission string gets
                // the contacts texts.
                if (permissionString.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                    descriptionText = context.getString(R.string.nssdk_search_assist_enable_location_prompt_text);
                    fixButtonText = context.getString(R.string.nssdk_search_assist_enable_location);
                } else {
                    descriptionText = context.getString(R.string.nssdk_search_assist_enable_contacts_prompt_text);
                    fixButtonText = context.getString(R.string.nssdk_search_assist_enable_contacts);
                }

                JSONObject permissionJSONObject = new JSONObject();
                // The permission string is appended as it is, without URL encoding, in both action
                // URLs.
                permissionJSONObject.put("url", "action://app/permission?permission=" + permissionString);
                permissionJSONObject.put("disable_url", "action://app/disable_permission?type=" + permissionString);
                permissionJSONObject.put("iconUrl", "block");
                permissionJSONObject.put("disablePermissionIconUrl", "close");
                permissionJSONObject.put("description", descriptionText);
                permissionJSONObject.put("buttonText", fixButtonText);
                permissionJSONObject.put("removeButtonIconUrl", "https://icons.example/img/close.png");

                data.put(dataKey0, permissionJSONObject);

                cardItem.put("data", data);

                JSONObject permissionModule = new JSONObject();
                // Combining the permission with the data key keeps the module id different for
                // each card even when permissions repeat.
                permissionModule.put("id", permissionString + "-" + dataKey0);
                permissionModule.put("name", permissionString);
                permissionModule.put("template", "SearchAssistRequestPermission");
                JSONArray permission_dataref = new JSONArray();
                permission_dataref.put(dataKey0);
                permissionModule.put("dataref", permission_dataref);

                modules.put(permissionModule);
                cardItem.put("modules", modules);

                items.put(cardItem);
            }

            // "items" is set only after the loop, so a JSONException anywhere in the loop leaves
            // the returned string as an empty object "{}".
            dunkResponse.put("items", items);
        } catch (JSONException e) {
            Log.e("BroadwayUtils", "error parsing permission" + e.getMessage());
        }

        return dunkResponse.toString();
    }

    /**
     * Maps a suggestion's domain and subdomain to a suggestion type. Only domain "yk" with
     * subdomain movie, actor, album, videogame or tvseries gets a specific type; domain "local"
     * gives "suggest_local" whatever the subdomain; everything else, including a null domain or
     * another "yk" subdomain such as "site", falls through to "suggest_web". For example ("yk",
     * "album") gives "suggest_music".
     */
    private static String toSuggestType(String domain, String subDomain) {
        if ("yk".equals(domain)) {
            if ("movie".equals(subDomain)) { return "suggest_movies"; }
            if ("actor".equals(subDomain)) { return "suggest_actor"; }
            if ("album".equals(subDomain)) { return "suggest_music"; }
            if ("videogame".equals(subDomain)) { return "suggest_games"; }
            if ("tvseries".equals(subDomain)) { return "suggest_tv"; }
        } else if ("local".equals(domain)) {
            return "suggest_local";
        }

        return "suggest_web";
    }

    /**
     * Returns an empty object "{}" for null input. Otherwise builds one "trending_now" card whose
     * single data entry holds every term in a "trendingTerms" array, shown by one "trendingNow"
     * module.
     */
    public static String parseDataAPITrendingNowResponseToDunk(JSONObject responseJson ) {
        JSONObject dunkResponse = new JSONObject();

        if (responseJson!=null) {
            JSONArray items = new JSONArray();

            try {
                JSONObject cardItem = new JSONObject();
                cardItem.put("renderEngine", "dunkv2");
                // This one UUID appears in the card id, the data key and the module id.
                String cardId = UUID.randomUUID().toString();
                cardItem.put("id", "trending_now" + "-" + cardId);
                cardItem.put("name", "trending_now");
                cardItem.put("type", "trending_now");

                JSONObject data = new JSONObject();
                JSONObject trendingNowField = new JSONObject();
                JSONArray trendingTermsJSONArray = new JSONArray();
                JSONArray modules = new JSONArray();

                // Each trending term object is changed in place by adding a requery URL tagged
                // with fr2=ps_searchland. The term is URL-encoded.
                for (int i=0;i<responseJson.getJSONArray("data").length();i++) {
                    JSONObject trendingTerm = responseJson.getJSONArray("data").getJSONObject(i);
                    String k = trendingTerm.getString("text");
                    String url = "action://app/requery?q=" + Uri.encode(k) + "&fr2=" + "ps_searchland";
                    trendingTerm.put("url", url);
                    trendingTermsJSONArray.put(trendingTerm);
                }

                trendingNowField.put("trendingTerms", trendingTermsJSONArray);

                // The card id also serves as the data key
                data.put(cardId, trendingNowField);
                cardItem.put("data", data);

                JSONObject trendingNowModule = new JSONObject();
                trendingNowModule.put("id", "TrendingNow" + "_keywordList" + "-" + cardId);
                trendingNowModule.put("name", "TrendingNow_keywordList");
                trendingNowModule.put("template", "trendingNow");
                JSONArray dataref = new JSONArray();
                dataref.put(cardId);
                trendingNowModule.put("dataref", dataref);
                modules.put(trendingNowModule);

                cardItem.put("modules", modules);

                // "items" is put only after the card is complete, so any exception above yields
                // "{}".
                items.put(cardItem);

                dunkResponse.put("items", items);
            } catch (JSONException  e) {
                Log.e("BroadwayUtils", "error parsing trending now response from data api " + e.getMessage());
            }
        }

        // The full generated JSON is written to the debug log on every call.
        Log.d("BroadwayUtils", "trending now response: " + dunkResponse);
        return dunkResponse.toString();

    }

    /**
     * Builds a single card of type "search_contact" or "search_app" listing every entry of the
     * response, in list order. App entries get a local icon file path and use the "iconCarousel"
     * template; contacts use "suggestItemsList". The raw cast treats the response list as
     * SearchAssistData, so each element must be of that type.
     */
    public static String parseAppAndContactResponse(Context context, SearchResponseData response, boolean isContact) {
        JSONObject dunkResponse = new JSONObject();
        JSONArray items = new JSONArray();

        JSONObject cardItem = new JSONObject();
        JSONObject instrumentation = new JSONObject();
        JSONObject group = new JSONObject();

        JSONObject data = new JSONObject();
        JSONArray modules = new JSONArray();

        JSONObject suggestionJson = new JSONObject();
        JSONArray suggestItems = new JSONArray();
        try {
            // One UUID is shared by the card id, the data key and the module id.
            UUID uuid = UUID.randomUUID();
            String cardType = isContact?"search_contact":"search_app";
            cardItem.put("renderEngine", "dunkv2");
            cardItem.put("id", cardType + "-" + uuid.toString());
            cardItem.put("name", cardType);
            cardItem.put("type", cardType);

            group.put("it", "Sr");
            group.put("sec", "sr");
            instrumentation.put("group", group);
            cardItem.put("instrumentation", instrumentation);

            for(SearchAssistData data1 : (ArrayList<SearchAssistData>) (ArrayList) response.getResponseList()){
                final JSONObject suggest = new JSONObject();
                suggest.put("title", data1.getLabel());
                String url;

                if(!isContact){
                    String iconUrl = data1.getInfo();
                    // The icon file name is the info text up to its first '/' plus ".png", so info
                    // "com.example.app/.Main" gives "com.example.app.png" under app_icons in the
                    // app's data directory. The info text is expected to contain a '/'.
                    iconUrl =  iconUrl.substring(0,iconUrl.indexOf('/'))+".png";
                    suggest.put("iconUrl", "file:///data/data/" + context.getPackageName() + "/app_icons/" + iconUrl);
                    url = "action://app/" + "search_app";
                } else {
                    url = "action://app/" + "search_contact";
                }

                // The info text is appended without encoding, after "search_app" or
                // "search_contact".
                suggest.put("url", url + "?" + "info" + "=" + data1.getInfo());
                suggestItems.put(suggest);
            }

            // With no entries, the card still goes out but has no "data" key, and the check below
            // also leaves it without a module.
            if (suggestItems.length() > 0) {
                suggestionJson.put("suggestItems", suggestItems);
                data.put(uuid.toString(), suggestionJson);
                cardItem.put("data", data);
            }

            final JSONObject module = new JSONObject();
            //Use dataCard ID
            module.put("id", "SearchAssist" + "_" + cardType + "-" + uuid.toString());
            module.put("name", "SearchAssist" + "_" + cardType);
            module.put("template", isContact ? "suggestItemsList":"iconCarousel");

            // The module is added only when its data entry exists, so a module never points at a
            // missing key.
            if (data.has(uuid.toString())) {
                JSONArray dr_array = new JSONArray();
                dr_array.put(uuid.toString());
                module.put("dataref", dr_array);
                modules.put(module);
            }

            cardItem.put("modules", modules);
            items.put(cardItem);
            dunkResponse.put("items", items);

        } catch (JSONException e) {
            Log.e("BroadwayUtils", "error parsing contact" + e.getMessage());
        }

        return dunkResponse.toString();
    }

    /**
     * Gives the group header text for a suggestion type; any type not listed, including
     * "suggest_web", gets "Web".
     */
    private static String getSuggestTypeLabel(String type) {
        String label;
        switch(type) {
            case "suggest_actor":
                label = "Actor";
                break;
            case "suggest_games":
                label = "Game";
                break;
            case "suggest_local":
                label = "Local";
                break;
            case "suggest_music":
                label = "Music";
                break;
            case "suggest_movies":
                label = "Movie";
                break;
            case "suggest_tv":
                label = "TV";
                break;
            case "suggest_web":
            default:
                label = "Web";
                break;
        }
        return label;
    }

    /**
     * Returns a LinkedHashMap with one key per group name from Util.getSearchAssistGroupList, in
     * that order, each mapped to null; null means the group has no item yet. Insertion order is
     * what later fixes the order in which grouped modules are emitted, whatever order the results
     * arrive in. The shown caller passes true only.
     */
    private static LinkedHashMap<String, List<String>> createGroupedSuggestMap(boolean groupSearchAssistResults) {
        LinkedHashMap<String, List<String>> groupedSuggestMap=null;
        if (groupSearchAssistResults) {
            groupedSuggestMap = new LinkedHashMap<>();
        }
        List<String> orderedGroups = Util.getSearchAssistGroupList();
        for (String key:orderedGroups) {
            groupedSuggestMap.put(key, null);

        }
        return groupedSuggestMap;
    }

    /**
     * Converts a suggestion response with query "q", results "r" and log data "l" into one
     * "search_ass" card. Each result becomes a data item with title, icons, URL, subtitles and
     * instrumentation fields. Modules are then either one per result in response order, or grouped
     * by suggestion type with a header splitter before each group, and a view-search-history link
     * may end the list. Any JSONException outside a result's "d" part, or an encoding error,
     * yields "{}".
     */
    public static String parseGossipResponseToDunk(Context context, JSONObject yrsResponseJson ) {
        JSONObject dunkResponse = new JSONObject();
        JSONArray items = new JSONArray();

        // The grouping preference is read once per call and steers both the item loop and the
        // module build.
        boolean groupSearchAssistResults = NSPreferences.getGroupSearchAssistResults(context);
        LinkedHashMap<String, List<String>> groupedSuggestMap = null;
        if (groupSearchAssistResults) {
            groupedSuggestMap = createGroupedSuggestMap(groupSearchAssistResults);
        }

        // Every result's text is collected in order and later fed to the display context.
        List<String> terms = new ArrayList<>();
        boolean hasHistory = false;

        try {
            // A missing "q" becomes the empty string, which is what highlightMatch then looks for.
            String q = yrsResponseJson.has("q")?yrsResponseJson.getString("q"):"";

            // "r" and "l.gprid" are required; without either the whole call returns "{}".
            JSONArray mResults = yrsResponseJson.getJSONArray("r");

            JSONObject cardItem = new JSONObject();
            JSONObject instrumentation = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray modules = new JSONArray();

            cardItem.put("renderEngine", "dunkv2");
            String cardId = UUID.randomUUID().toString();
            cardItem.put("id", "search_ass" + "-" + cardId);
            cardItem.put("name", "search_ass");
            cardItem.put("type", "search_ass");

            JSONObject l = yrsResponseJson.getJSONObject("l");
            String gprid = l.getString("gprid");

            JSONObject instrumentationField = new JSONObject();
            instrumentationField.put("it", "Sr");
            instrumentationField.put("sec", "sr");
            instrumentationField.put("gprid", gprid);
            // n_sr counts every result, history entries included.
            instrumentationField.put("n_sr", mResults.length());

            instrumentation.put("group", instrumentationField);
            cardItem.put("instrumentation", instrumentation);

            ArrayList<String> uuidArray = new ArrayList<>();
            // pos starts at 1 and rises by one per result, so it always equals the result index
            // plus one.
            int itemPos = 0;
            for (int i = 0; i < mResults.length(); i++) {
                boolean isSearchHistory = false;
                JSONObject mResult = mResults.getJSONObject(i);
                JSONObject item = new JSONObject();

                // Keys are kept in result order so the ungrouped module list follows the response
                // order.
                String dataKey0 = UUID.randomUUID().toString();
                uuidArray.add(dataKey0);

                item.put("version", "6-1");
                String k = mResult.getString("k");

                // -1 stands for "no m value", so such a result is never treated as history.
                int m= -1 ;
                if (mResult.has("m")) {
                    m = mResult.getInt("m");
                }

                // m == 13 marks a search history entry
                if (m==13){
                    hasHistory = true;
                    isSearchHistory = true;
                }
                item.put("titleContent", k);
                item.put("isSearchHistory", isSearchHistory);

                // History entries get clock and clear icons, others a magnifier and up arrow.
                // Later branches replace the left icon only when the result is not history, so
                // history icons survive.
                if (m==13) {
                    item.put("iconDrawableUrl", "drawable://" + R.drawable.ic_sa_clock_grey);
                    item.put("rightIconUrl", "drawable://" + R.drawable.ic_sa_clear_x_grey);
                } else {
                    item.put("iconDrawableUrl", "drawable://" + R.drawable.ic_nav_magglass);
                    item.put("rightIconUrl", "drawable://" + R.drawable.ic_sa_uparrow_grey);
                }

                terms.add(k);
                // URLEncoder uses form encoding, so "red shoes" becomes "red+shoes", unlike the
                // %20 that Uri.encode produces elsewhere in this class.
                String uriEncoded = URLEncoder.encode(k, "UTF-8");
                item.put("url", "action://app/requery?q=" + uriEncoded);

                String domain = null;
                String subDomain = null;
                String title = k;
                // The type stays "suggest_web" unless a "d" part with "subdn" maps it, or a
                // category or subdomain branch below overrides it.
                String suggestType = "suggest_web";

                String qfTitle1 = null;
                String qfTitle2 = null;
                String qfTitle2Class = null;
                String subTitle1 = null;
                String subTitle2 = null;
                // -1 means no secondary icon; it is checked before "iconUrl1" is written.
                int iconUrl1 = -1;

                if (mResult.has("d")) {
                    // This inner catch means a malformed "d" part only stops the enrichment:
                    // fields already put on the item stay, and the item is still emitted with its
                    // defaults.
                    try {
                        JSONObject d = mResult.getJSONObject("d");
                        domain = d.getString("dn");

                        if (d.has("subdn")) {
                            subDomain = d.getString("subdn");
                            suggestType = toSuggestType(domain, subDomain);
                        }

                        // From here title is the full JSON text of "d", used only as the entity
                        // parameter when "ykid" is present.
                        title = d.toString();

                        if (d.has("ykid")) {
                            item.put("ykid", d.getString("ykid"));
                            // For the local domain the ykid is also added to the entity text; the
                            // whole entity, including its "&" and "=", is then encoded by
                            // Uri.encode, so it stays one parameter.
                            title += ("local".equals(domain))?("&ykid=" + d.getString("ykid")):"";
                            item.put("url", "action://app/requery?entity=" + Uri.encode(title) + "&q=" + Uri.encode(k));
                        }

                        if (mResult.has("fd")) {
                            JSONObject fd = mResult.getJSONObject("fd");
                            // domain is non-null here, since getString above throws when "dn" is
                            // absent.
                            final boolean hasFinanceSpecificFinanceData = domain.equals("qf");

                            // For domain "qf" with an fd title, the finance title fields are
                            // filled; without a title the result falls to the general branch
                            // below.
                            if (hasFinanceSpecificFinanceData && fd.has("title")) {
                                qfTitle1 = fd.getString("title");

                                // With finance data, the first title becomes the price and the
                                // second the change with its percent: price "101.5", change "-1.2"
                                // and change_pct "-1.17%" give "101.5" and "-1.2 (-1.17%)". The
                                // change text must parse as a number.
                                if ("finance".equalsIgnoreCase(subDomain)
                                        && fd.has("price") && fd.has("change") && fd.has("change_pct"))
                                {
                                    qfTitle1 = fd.getString("price");
                                    qfTitle2 = fd.getString("change") + " (" + fd.getString("change_pct") + ")";

                                    float change = Float.parseFloat(fd.getString("change"));
                                    // Rising and falling changes take their class name from the
                                    // SDK's sign map; a change of exactly zero gets the literal
                                    // "noChange".
                                    HashMap<String, String> signMap = SearchSdkManager.getInstance().getGossipResultFinanceSign();
                                    if (change > 0) {
                                        qfTitle2Class = signMap.get("up");
                                    } else if (change < 0) {
                                        qfTitle2Class = signMap.get("down");
                                    } else {
                                        qfTitle2Class = "noChange";
                                    }
                                }

                            } else {
                                // A "title" wins over a "subtitle"; the album rewrite applies only
                                // to the subtitle path.
                                if (fd.has("title")) {
                                    subTitle1 = fd.getString("title");

                                } else if (fd.has("subtitle")) {
                                    subTitle1 = fd.getString("subtitle");

                                    if (fd.has("artist") && fd.getJSONArray("artist").length() > 0
                                            && "album".equalsIgnoreCase(subDomain)) {
                                        // For album results, "Album" in the subtitle is replaced by the first artist
                                        subTitle1 = subTitle1.replace("Album", fd.getJSONArray("artist").getString(0));
                                    }
                                }

                                // A site suggestion opens its own URL instead of a requery,
                                // replacing the url set above; the "&dr=" suffix is still appended
                                // to it later.
                                if ("site".equals(subDomain)) {
                                    if (fd.has("url")) {
                                        String siteUrl = fd.getString("url");
                                        item.put("url", siteUrl);
                                        item.put("siteUrl", siteUrl);
                                        if (!isSearchHistory) {
                                            item.put("iconDrawableUrl", "drawable://" + R.drawable.ic_globe);
                                        }
                                    }
                                }

                                if (fd.has("imageUrl") && !isSearchHistory) {
                                    item.put("imageUrl", fd.getString("imageUrl"));
                                }

                                // The restaurant category forces "suggest_local" whatever the
                                // domain was. subTitle1 becomes the subdomain plus a distance,
                                // subTitle2 the rating plus open status.
                                if (fd.has("category") && fd.getString("category").equals("restaurant")) {
                                    suggestType = "suggest_local";

                                    final String iconUrl = "drawable://" + R.drawable.ic_restaurant;
                                    String subtitleAppendix = "";
                                    // noAppendix records whether any text comes before, which
                                    // decides whether the next piece needs the " · " separator.
                                    boolean noAppendix = (subDomain == null || subDomain.length() <= 0);

                                    if (fd.has("lat")) {
                                        if (fd.has("lon")) {
                                            double lat = Double.valueOf(fd.getString("lat"));
                                            double lon = Double.valueOf(fd.getString("lon"));
                                            //Calculate distance
                                            Location subLoc = new Location("newLocation");
                                            subLoc.setLatitude(lat);
                                            subLoc.setLongitude(lon);
                                            Location currentLoc = LocationManager.getInstance().getCachedLocation();
                                            // A cached location at exactly latitude 0 and
                                            // longitude 0 is taken as having no fix, and the
                                            // distance is left out.
                                            if (currentLoc.getLatitude() != 0 || currentLoc.getLongitude() != 0) {
                                                double mDist = Util.meterToMile(currentLoc.distanceTo(subLoc));
                                                // The distance is formatted to one decimal in the
                                                // default locale, so subdomain "Pizza" and a
                                                // distance of 2.36 give "Pizza · 2.4 mi"; some
                                                // locales print a comma as the decimal mark.
                                                subtitleAppendix = (noAppendix?"":" \u00b7 ") + String.format("%.1f", mDist) + " mi";
                                                noAppendix = false;
                                            }
                                        }
                                    }

                                    String ratingAppendix = "";
                                    if (fd.has("rating")) {
                                        // A rating also sets the secondary icon, and its text
                                        // keeps a trailing space.
                                        iconUrl1 = R.drawable.ic_yelp;
                                        ratingAppendix =  fd.getString("rating") + "/5 ";
                                        noAppendix = false;
                                    }

                                    String openHrsAppendix = "";
                                    if (fd.has("time_zone")) {
                                        if (fd.has("hoo")) {
                                            String timeZone = fd.getString("time_zone");
                                            JSONObject hoo = fd.getJSONObject("hoo").getJSONObject("HOO");
                                            // The hours object must hold a "HOO" object keyed by
                                            // day name, as isOpenAt reads it.
                                            String openOrClosed = isOpenAt(timeZone, hoo) ? "Open" : "Closed";
                                            // With rating "4.5" and an open place, subTitle2
                                            // becomes "4.5/5 " followed by " · Open".
                                            openHrsAppendix = (noAppendix?"":" \u00b7 ") + openOrClosed;
                                        }
                                    }

                                    // The subtitle starts with the subDomain, or with nothing when
                                    // subDomain is null.
                                    String subtitle1s = (subDomain == null ? "" : subDomain) + subtitleAppendix;

                                    if (!isSearchHistory) {
                                        item.put("iconDrawableUrl", iconUrl);
                                    }

                                    subTitle2 = ratingAppendix + openHrsAppendix;
                                    subTitle1 = subtitle1s;

                                } else if ("tvseries".equals(subDomain)) {
                                    // TV series get "TV series" followed by the year and the first
                                    // genre, each behind " · ".
                                    suggestType = "suggest_tv";

                                    String yearAppendix = fd.has("year") ? " \u00b7 " + fd.getString("year") : "";
                                    String genreAppendix;
                                    if (fd.has("genre") && fd.getJSONArray("genre").length() > 0) {
                                        genreAppendix = " \u00b7 " + fd.getJSONArray("genre").get(0);
                                    } else {
                                        genreAppendix = "";
                                    }

                                    String tomatoRating = "";
                                    String imdbRating = "";
                                    // The critic rating is preferred over imdbRating. A value of
                                    // 60 or more picks the tomato icon and below 60 the splat: 72
                                    // gives "72%" with the tomato, 45 gives "45%" with the splat.
                                    if (fd.has("rtCriticRating") && fd.getJSONArray("rtCriticRating").length() > 0) {
                                        String criticRating = String.valueOf(fd.getJSONArray("rtCriticRating").get(0));
                                        if (Double.valueOf(criticRating) >= 60.0) {
                                            iconUrl1 = R.drawable.ic_rotten_tomatoes_tomato_small;
                                        } else {
                                            iconUrl1 = R.drawable.ic_rotten_tomatoes_splat_small;
                                        }
                                        tomatoRating = criticRating + "%";
                                    } else if (fd.has("imdbRating") && fd.getJSONArray("imdbRating").length() > 0) {
                                        iconUrl1 = R.drawable.ic_imdb_small;
                                        imdbRating = fd.getJSONArray("imdbRating").get(0) + "/10";
                                    }

                                    if (!isSearchHistory) {
                                        item.put("iconDrawableUrl", "drawable://" + R.drawable.ic_tv);
                                    }

                                    subTitle1 = "TV series" + yearAppendix + genreAppendix;
                                    // With neither rating both strings are empty, so subTitle2 is
                                    // set to "" rather than left null.
                                    subTitle2 = tomatoRating.length() > 0 ? tomatoRating : imdbRating;

                                } else if ("movie".equals(subDomain)) {
                                    // For movies, the first genre leads and the year follows, with
                                    // a separator only when a genre exists: genre "Comedy" and a
                                    // year give "Comedy · " then the year.
                                    suggestType = "suggest_movies";

                                    String genre;
                                    boolean noGenre;
                                    if (fd.has("genre") && fd.getJSONArray("genre").length() > 0) {
                                        // The first genre element must be a string for this cast.
                                        genre = (String) fd.getJSONArray("genre").get(0);
                                        noGenre = false;
                                    } else {
                                        genre = "";
                                        noGenre = true;
                                    }

                                    String yearAppendix;
                                    if (fd.has("year")) {
                                        yearAppendix = (noGenre ? "" : " \u00b7 ") + fd.getString("year");
                                    } else {
                                        yearAppendix = "";
                                    }

                                    String tomatoRating = "";
                                    String imdbRating = "";
                                    if (fd.has("rtCriticRating") && fd.getJSONArray("rtCriticRating").length() > 0) {
                                        String criticRating = String.valueOf(fd.getJSONArray("rtCriticRating").get(0));
                                        if (Double.valueOf(criticRating) >= 60.0) {
                                            iconUrl1 = R.drawable.ic_rotten_tomatoes_tomato_small;
                                        } else {
                                            iconUrl1 = R.drawable.ic_rotten_tomatoes_splat_small;
                                        }
                                        tomatoRating = criticRating + "%";
                                    } else if (fd.has("imdbRating") && fd.getJSONArray("imdbRating").length() > 0) {
                                        iconUrl1 = R.drawable.ic_imdb_small;
                                        // Unlike the TV series text, the movie IMDb text keeps a
                                        // trailing space.
                                        imdbRating = fd.getJSONArray("imdbRating").get(0) + "/10 ";
                                    }

                                    if (!isSearchHistory) {
                                        item.put("iconDrawableUrl", "drawable://" + R.drawable.ic_movies);
                                    }

                                    subTitle1 = genre + yearAppendix;
                                    subTitle2 = tomatoRating.length() > 0 ? tomatoRating : imdbRating;

                                } else if ("album".equals(subDomain)) {
                                    // Albums show the first artist, or "Album" when no artist is
                                    // listed, then the year and first genre; they never get a
                                    // second subtitle.
                                    suggestType = "suggest_music";

                                    String artist;
                                    if (fd.has("artist") && fd.getJSONArray("artist").length() > 0) {
                                        artist = (String) fd.getJSONArray("artist").get(0);
                                    } else {
                                        artist = "Album";
                                    }
                                    String yearAppendix = fd.has("year") ? " \u00b7 " + fd.getString("year") : "";
                                    String genreAppendix;
                                    if (fd.has("genre") && fd.getJSONArray("genre").length() > 0) {
                                        genreAppendix = " \u00b7 " + fd.getJSONArray("genre").get(0);
                                    } else {
                                        genreAppendix = "";
                                    }

                                    subTitle1 = artist + yearAppendix + genreAppendix;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.w("BroadwayUtils", "error parsing gossip data \"d\" part, skip it! " + e.getMessage());
                    }
                }

                // The three instrumentation values use the final type, including any restaurant or
                // subdomain override, and are worked out before grouping may remap the type to
                // "suggest_web", so the item keeps its own type.
                String t2 = InstrumentationUtils.instrumentSuggestionTypeToT2(suggestType);
                String t4 = InstrumentationUtils.instrumentSuggestionTypeToT4(suggestType);
                String t5 = InstrumentationUtils.instrumentSuggestionTypeToT5(suggestType);

                item.put("t2", t2);
                item.put("t4", t4);
                item.put("t5", t5);
                item.put("ltxt", k);
                // org.json removes a key when put with null, so a result without "d" carries no
                // "domain" or "subdomain" key, and the same holds for unset qf titles.
                item.put("domain", domain);
                item.put("subdomain", subDomain);
                // Pre-increment makes the first result's pos 1.
                item.put("pos", ++itemPos);


                item.put("qfTitle1", qfTitle1);
                item.put("qfTitle2", qfTitle2);
                item.put("qfTitle2Class", qfTitle2Class);

                String matchTitle = highlightMatch(k, q);
                item.put("title", matchTitle);

                if (subTitle1 != null){
                    item.put("subTitle1", subTitle1);
                    if (!item.has("iconDrawableUrl")) {
                        item.put("iconDrawableUrl", "drawable://" + R.drawable.ic_search_item_2);
                    }
                }

                if (iconUrl1 != -1) {
                    item.put("iconUrl1", "drawable://" + iconUrl1);
                }

                if (subTitle2 != null){
                    item.put("subTitle2", subTitle2);
                }

                item.put("suggestionType", suggestType);
                // The item's own data key is appended as "dr" to whatever url it ended with,
                // requery, entity or site URL.
                item.put("url", item.get("url")+ "&"+"dr"+"=" + dataKey0);

                // Types that are not among the configured groups are filed under "suggest_web".
                if (groupSearchAssistResults) {
                    if (!groupedSuggestMap.containsKey(suggestType)) {
                        suggestType = "suggest_web";
                    }
                    List<String> referenceList = groupedSuggestMap.get(suggestType);
                    // The first item of a group creates a header data entry with the category
                    // label, whose key heads the group list: a first movie gives [header, key1], a
                    // second movie makes it [header, key1, key2].
                    if (referenceList==null) {
                        referenceList = new ArrayList<>();
                        String dataKey2 = UUID.randomUUID().toString();
                        JSONObject listInfoObj = new JSONObject();
                        listInfoObj.put("categoryTitle",
                                getSuggestTypeLabel(suggestType));
                        data.put(dataKey2, listInfoObj);
                        referenceList.add(dataKey2);
                        groupedSuggestMap.put(suggestType, referenceList);
                    }

                    referenceList.add(dataKey0);
                }

                // Every item is stored under its key whether grouped or not; grouping only decides
                // which modules reference it.
                data.put(dataKey0, item);

            }

            if (groupSearchAssistResults) {
                // "ddb" is built from the grouped map, so it is only present in grouped mode.
                instrumentationField.put("ddb", InstrumentationUtils.buildDdb(groupedSuggestMap));
            }

            instrumentationField.put("displayContext", InstrumentationUtils.buildDisplayContext(terms));

            boolean shouldDisplayViewSearchHistory = NativeSearchSdk.isViewSearchHistory();
            String dataKey3 = null;
            // The link data entry exists only when the SDK flag is on and at least one result was
            // history.
            if (shouldDisplayViewSearchHistory&&hasHistory) {
                JSONObject searchHistoryLink = new JSONObject();
                dataKey3 = UUID.randomUUID().toString();
                searchHistoryLink.put("title",
                        StringUtils.getString(context,
                                R.string.nssdk_search_assist_view_history));
                data.put(dataKey3, searchHistoryLink);
            }

            cardItem.put("data", data);


            // Groups are walked in configured order and empty ones skipped. Each group gives one
            // splitter module on its header entry, then one "assistItem" module per item. All
            // splitter modules share one id and differ only by name.
            if (groupSearchAssistResults) {
                for (String key:groupedSuggestMap.keySet()) {
                    JSONObject module=new JSONObject();
                    module.put("id", "SearchAssist" + "_splitter");
                    module.put("name", "SearchAssist_saList" + "_splitter"+ "_" + key);
                    module.put("template", "assistItemSplitter");
                    // make assist item splitter module
                    List<String> itemList = groupedSuggestMap.get(key);
                    if (itemList==null ) continue;
                    JSONArray dr_array = new JSONArray();
                    String headKey = itemList.get(0);
                    dr_array.put(headKey);
                    module.put("dataref", dr_array);
                    modules.put(module);
                    for (int i=1;i<itemList.size();i++) {
                        String sthKey = itemList.get(i);
                        JSONObject module_item=new JSONObject();
                        module_item.put("id", "SearchAssist" + "_content");
                        module_item.put("name", "SearchAssist" + "_content");
                        module_item.put("template", "assistItem");
                        JSONArray dr_array_item = new JSONArray();
                        dr_array_item.put(sthKey);
                        module_item.put("dataref", dr_array_item);
                        modules.put(module_item);

                    }
                }

            } else {

                // In ungrouped mode each result gets one module in response order; all of them
                // share the same id and name and differ only in "dataref".
                for (String dataKey: uuidArray) {
                    final JSONObject module = new JSONObject();
                    module.put("id", "SearchAssist" + "_saList" + "-" + cardId);
                    module.put("name", "SearchAssist_saList");
                    module.put("template", "assistItem");
                    JSONArray dr_array = new JSONArray();
                    dr_array.put(dataKey);
                    module.put("dataref", dr_array);
                    modules.put(module);
                }
            }


            if (NativeSearchSdk.isViewSearchHistory()&&hasHistory) {
                // if view search history enabled
                if (NSPreferences.getShowSearchHistoryLink(context)) {
                    // Add the view search history link at the end
                    JSONObject totalSates = new JSONObject();
                    totalSates.put("id", "SearchAssist_viewSearchHistory" + "-" + cardId);
                    totalSates.put("name", "SearchAssist_viewSearchHistory");
                    totalSates.put("template", "assistViewSearchHistory");
                    JSONArray dataref = new JSONArray();
                    // dataKey3 was set above under the same SDK flag and history check, so this
                    // dataref names the link entry.
                    dataref.put(dataKey3);
                    totalSates.put("dataref", dataref);
                    modules.put(totalSates);
                }
            }

            cardItem.put("modules", modules);
            items.put(cardItem);

            // "items" is set only here, so any exception in the try leaves the returned string as
            // "{}".
            dunkResponse.put("items", items);
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("BroadwayUtils", "error parsing gossip data" + e.getMessage());
        }

        return dunkResponse.toString();
    }

    /**
     * Tells whether a place is open now, using the current day of the week, hour and minute in the
     * given zone. The day's entries are looked up under three-letter names such as "Mon"; a
     * missing day or malformed entry is logged and counts as closed. Java maps an unknown zone id
     * to GMT.
     */
    private static boolean isOpenAt(String timeZone, JSONObject hoo) {
        // All time are in 24-hour format
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
        // Calendar's day constants are mapped to the day names used as keys in the hours object.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);

        String o;
        switch(day) {
            case Calendar.SUNDAY:
                o = "Sun";
                break;
            case Calendar.MONDAY:
                o = "Mon";
                break;
            case Calendar.TUESDAY:
                o = "Tue";
                break;
            case Calendar.WEDNESDAY:
                o = "Wed";
                break;
            case Calendar.THURSDAY:
                o = "Thu";
                break;
            case Calendar.FRIDAY:
                o = "Fri";
                break;
            case Calendar.SATURDAY:
                o = "Sat";
                break;
            default:
                o = "";
                break;
        }

        try {
            // A day with no entry throws here; the catch below logs it and the method returns
            // false.
            JSONArray opHrs = hoo.getJSONArray(o);

            for(int i = 0; i < opHrs.length(); i++) {
                JSONObject time = opHrs.getJSONObject(i);

                // A "Closed" value of "true" ends the check at once as closed; entries after it
                // are not looked at.
                if(time.has("Closed")) {
                    // if it says closed, it's closed that day
                    if(time.getString("Closed").equals("true")) {
                        return false;
                    }
                }

                // Each entry holds a single start and end time
                String start = time.getString("Start");
                String end = time.getString("End");
                String[] startr = start.split(":");
                String[] endr = end.split(":");

                // Times are expected as "HH:MM"; a non-numeric part would throw
                // NumberFormatException, which this catch does not cover.
                int startH = Integer.valueOf(startr[0]);
                int startM = Integer.valueOf(startr[1]);
                int endH = Integer.valueOf(endr[0]);
                int endM = Integer.valueOf(endr[1]);

                // Both bounds are inclusive to the minute. With Start "09:00" and End "17:30",
                // 17:30 counts as open and 17:31 as closed. A range that wraps past midnight (for
                // example Start "22:00", End "02:00") matches from the start until midnight and
                // from midnight until the end.
                boolean afterStart = h > startH || (h == startH && m >= startM);
                boolean beforeEnd = h < endH || (h == endH && m <= endM);
                boolean wraps = endH < startH || (endH == startH && endM < startM);
                if(wraps ? (afterStart || beforeEnd) : (afterStart && beforeEnd)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Log.e("BroadwayUtils", "error parsing local data" + e.getMessage());
        }

        // Reached when no entry covers the current minute, or after a parse error.
        return false;
    }

    /**
     * Marks the first case-sensitive occurrence of the query in the suggestion text with bold
     * tags, then passes the markup through SearchBarPresenter.formatHighlight. Normal mode bolds
     * the match: "red shoes" with "red" gives "<b>red</b> shoes". Reverse mode bolds the text
     * around it instead: the same input gives "red<b> shoes</b>". Text without the query is
     * returned unchanged and unformatted.
     */
    private static String highlightMatch(String contents, String source) {
        if (!contents.contains(source)) {
            return  contents;
        }

        StringBuilder builder = new StringBuilder();
        int index = contents.indexOf(source);
        // highEndIndex is the last character of the match and endIndex the first one after it; for
        // "red" at index 0 they are 2 and 3.
        int highEndIndex = index + source.length() - 1;
        int endIndex = highEndIndex + 1;
        if (SearchSdkManager.getInstance().getReverseHighlightEnabled()) {
            // Text before the match is bolded only when there is some, so a match at the start
            // gives no empty leading pair.
            if (index > 0) {
                builder.append("<b>");
                builder.append(contents.substring(0, index));
                builder.append("</b>");
            }

            builder.append(source);

            if (highEndIndex < contents.length()) {
                builder.append("<b>");
                builder.append(contents.substring(endIndex, contents.length()));
                builder.append("</b>");
            }
        } else {
            builder.append(contents.substring(0, index));
            builder.append("<b>");
            builder.append(source);
            builder.append("</b>");
            builder.append(contents.substring(endIndex, contents.length()));
        }

        return SearchBarPresenter.formatHighlight(builder.toString());
    }

    /**
     * Builds one "search_assist_history" card from stored history items, one "assistItemHistory"
     * module per item in list order, and converts it to a CardResponse by serializing the JSON and
     * parsing it with LoganSquare. Returns null on a JSON or parse failure.
     */
    public static CardResponse getCardResponse(List<SearchAssistItem> history) {
        try {
            JSONObject responseJson = new JSONObject();

            JSONArray items = new JSONArray();
            JSONObject cardItem = new JSONObject();
            JSONArray modules = new JSONArray();
            JSONObject data = new JSONObject();
            // Containers are attached before they are filled; org.json keeps the same objects, so
            // everything added later is in the text produced at the end.
            responseJson.put("items", items);
            items.put(cardItem);
            cardItem.put("id", "search_ass" + "-" + UUID.randomUUID().toString());
            cardItem.put("renderEngine", "dunkv2");
            cardItem.put("name", "search_assist_history");
            cardItem.put("type", "search_assist_history");
            cardItem.put("data", data);
            cardItem.put("modules", modules);

            ArrayList<String> dataKeys = new ArrayList<>();
            for (SearchAssistItem searchAssistItem: history ) {

                final JSONObject item = new JSONObject();
                String dataKey = UUID.randomUUID().toString();
                dataKeys.add(dataKey);
                data.put(dataKey, item);
                item.put("title", searchAssistItem.getTitle());
                item.put("date", searchAssistItem.getDate());
                // The title is encoded with Uri.encode, and the data key goes in "dr" as in the
                // suggestion items.
                item.put("url", "action://app/requery" + "?q=" +
                        Uri.encode(searchAssistItem.getTitle()) + "&" + "dr" + "=" + dataKey);
                item.put("suggestionType", searchAssistItem.getType());

            }

            for (String dataKey: dataKeys ) {
                final JSONObject module = new JSONObject();
                // Using the data key in the module id gives each module its own id, unlike the
                // shared ids in parseGossipResponseToDunk.
                module.put("id", "SearchAssist" + "_saList" + "-" + dataKey);
                module.put("name", "SearchAssist_saList");
                module.put("template", "assistItemHistory");
                JSONArray dr_array = new JSONArray();
                dr_array.put(dataKey);
                module.put("dataref", dr_array);
                modules.put(module);
            }

            // The JSON is turned into text and parsed again so LoganSquare fills the CardResponse
            // model classes.
            return LoganSquare.parse(responseJson.toString(), CardResponse.class);
        } catch (JSONException e) {
            Log.e("BroadwayUtils", "getCardResponse: json", e);
        } catch (IOException e) {
            Log.e("BroadwayUtils", "getCardResponse: io", e);
        }
        return null;
    }

    /**
     * Loads a mocked card response from the assets/mock directory.
     */
    public static CardResponse getMockedResponse(String fileName, Context context) {
        try {
            // Files are read from the "mock/" folder of the app's assets.
            InputStream is = context.getAssets().open("mock/" + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 before JSON parsing.
            String json = new String(buffer, "UTF-8");

            JSONObject mockJSON =new JSONObject(json);
            // If the text contains "response" anywhere, the card list is expected under
            // "response"."search"; otherwise the whole object is taken as the card response.
            JSONObject search = json.contains("response")?mockJSON.getJSONObject("response").getJSONObject("search"):mockJSON;
            return LoganSquare.parse(search.toString(), CardResponse.class);
        } catch (IOException e) {
            Log.e("BroadwayUtils", "getMockedResponse: io", e);
        } catch (JSONException e) {
            Log.e("BroadwayUtils", "getMockedResponse: json", e);
        }
        // An IO or JSON error is logged and null returned.
        return null;
    }

    /**
     * Walks up from the node itself through its parents to the nearest ModuleNode and returns that
     * module's instrumentation name. It returns null when neither the node nor any ancestor is a
     * ModuleNode, and a null node also gives null.
     */
    public static String getModuleTemplateName(Node node) {
        CSSNode traversing = node;
        while (traversing != null && !(traversing instanceof ModuleNode)) {
            traversing = traversing.getParent();
        }

        if (traversing == null) {
            return null;
        }
        return ((ModuleNode)traversing).getInstrumentationInfo().getName();
    }
}
