/*
 * Turns user actions on the search screens into analytics events and passes them to a logger
 * supplied from outside. Public instrument methods read per-node instrumentation maps from the
 * layout tree, card-level group maps and the cached search query. They copy selected keys into an
 * InstrumentationEvent builder and hand the built event's parameter maps to one of many log
 * wrappers. Every wrapper that logs ends in logEvent or logClickEvent, and both do nothing until
 * setLogger has supplied a logger. The shared screenName, set by setScreenName and possibly
 * changed by instrumentViewEvents, feeds the screen fields of later events, so it must be set
 * before a screen's events are logged.
 */
package com.yahoo.search.nativesearch.instrumentation;

import android.net.Uri;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationTN;
import com.yahoo.mobile.android.broadway.layout.ImageGridNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.layout.TextNode;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.search.loggingInterface.ILogger;
import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.loggingInterface.NSEventType;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;
import com.yahoo.search.nativesearch.util.BroadwayUtils;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.search.nativesearch.util.InstrumentationUtils;
import com.yahoo.search.nativesearch.util.StringUtils;

/**
 * A single shared instance holds the mutable screen state, so each event reports the screen set by
 * the last setScreenName or instrumentViewEvents call, whichever caller made it.
 * instrumentSearchResultPageClick is the main click entry point; it dispatches to the
 * card-specific methods below, which all follow one pattern: read the node's values, set fixed
 * card fields, copy known keys, log.
 */
public class NSInstrumentationManager {

    /**
     * Created on the first getInstance call and never reassigned after that.
     */
    private static volatile NSInstrumentationManager instance;
    /**
     * Current screen, used as the event name or screen field of many events. It stays null until
     * setScreenName runs, and instrumentViewEvents may overwrite it with "multiLocalList".
     */
    private String screenName;
    /**
     * Always the screen name plus "_view", e.g. "srp" gives "srp_view". Only setScreenName sets
     * it, and screen-view events use it as their event name.
     */
    private String screenViewName;
    /**
     * Random id created in the constructor and replaced by updatePvid. Within this class only
     * getPvid reads it, because events take their pvid from the cached query or from a parameter.
     */
    private String pvid;

    /**
     * Receives every event. While it is null, logEvent and logClickEvent drop events without
     * raising an error.
     */
    private ILogger logger;

    /**
     * Seeds pvid so getPvid returns a value even before updatePvid is called.
     */
    private NSInstrumentationManager() {
        updatePvid();
    }

    /**
     * This is a lazily created singleton using double-checked locking. The field is volatile,
     * so the unlocked read sees only a fully constructed instance.
     */
    public static NSInstrumentationManager getInstance() {
        if (instance == null) {
            synchronized (NSInstrumentationManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock; without this second
                // check two instances could be built.
                if (instance == null) {
                    instance = new NSInstrumentationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Generates a new random page view id.
     */
    public void updatePvid() {
        // Each call discards the previous id and stores a new random UUID in its usual
        // 36-character hyphenated string form.
        pvid = UUID.randomUUID().toString();
    }

    /**
     * Logs the screen view of the setting page under the current screen name.
     */
    public void instrumentSettingView() {
        // The logged event name is the current screen, while the payload's screen is fixed to
        // "setting" and its event name is the current screenViewName. For example, after
        // setScreenName("setting") the event "setting" carries the event name "setting_view".
        String eventName = screenName;
        InstrumentationEvent.InstrumentationEventBuilder builder =
                new InstrumentationEvent.InstrumentationEventBuilder()
                        .screenName("setting")
                        .eventName(screenViewName);
        logEvent(eventName, NSEventTrigger.SCREEN_VIEW,
                builder.build().getScreenViewParams());
    }

    /**
     * Logs the screen view of a result page.
     *
     * @param ddb   ddb as JSON array string
     * @param pn    page number
     * @param vtest number of search results
     * @param t1pos position used on the trending article screen
     * @param sp    ad page info (sri, spnb, spnt, iguid, i_spo)
     */
    public void instrumentViewEvents(String ddb, int pn, int vtest, int t1pos, Map<String, Object> sp) {
        // Holds the second ddb element's "name"; here it is used only to detect the
        // nearby-category card.
        String name = null;
        if (!StringUtils.isEmpty(ddb)) {
            try {
                // For a ddb of [{...},{"name":"NearbyCategoryCard"}] the array has two elements
                // and the second has a name, so the shared screenName becomes "multiLocalList". It
                // stays so for later events until setScreenName is called again. Arrays with fewer
                // than two elements, or a second element without a name, leave the screen
                // unchanged.
                JSONArray adArr = new JSONArray(ddb);
                if (adArr.length() >= 2 && adArr.getJSONObject(1).has("name")) {
                    name = adArr.getJSONObject(1).get("name").toString();
                    if (name.equals("NearbyCategoryCard")) {
                        screenName = "multiLocalList";
                    }
                }
            } catch (JSONException e) {
                // On malformed ddb the shared screenName keeps its previous value; the screen view
                // is still built and logged below.
                Log.e("NSInstrumentationManager",
                        "Error to parse ddb string as JSONArray. Use the default screen name (srp)."
                                + e.getMessage());
            }
        }

        // The pvid comes from the cached query, not from the pvid field, so it is null when no
        // query is cached.
        String queryPvid = getQueryPvid();
        InstrumentationEvent.InstrumentationEventBuilder builder =
                new InstrumentationEvent.InstrumentationEventBuilder()
                        .ddb(ddb)
                        .screenName(screenName)
                        .eventName(screenViewName)
                        .pvid(queryPvid)
                        .resultCount(vtest)
                        .pageNumber(pn);
        // Only the trending article screen adds item type, section and the t1pos global position.
        // On other screens t1pos is ignored.
        if ("tnewsArticle".equals(screenName)) {
            builder.itemType("SycTrendNews").section("sr").globalPosition(t1pos);
        }

        // sp values for sri, spnb and spnt must be Strings holding integers, and i_spo must be
        // present. The first failure stops the remaining fields: with sri "3" and spnb "x", sri is
        // set to 3 but spnb, spnt, iguid and adPositions stay unset. The screen view is still
        // logged.
        if (sp != null && !sp.isEmpty()) {
            try {
                builder.sri(Integer.parseInt((String) sp.get("sri")));
                builder.spnb(Integer.parseInt((String) sp.get("spnb")));
                builder.spnt(Integer.parseInt((String) sp.get("spnt")));
                builder.iguid((String) sp.get("iguid"));
                builder.adPositions(sp.get("i_spo").toString());
            } catch (Exception e) {
                Log.e("NSInstrumentationManager", e.getMessage());
            }
        }
        // Logged under the possibly updated screenName, so a nearby-category result page is logged
        // as "multiLocalList" rather than the screen set earlier.
        logEvent(screenName, NSEventTrigger.SCREEN_VIEW, builder.build().getScreenViewParams());
    }

    /**
     * Returns the pvid of the query held in SearchGlobalCache, or null when no query is cached.
     */
    private static String getQueryPvid() {
        SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
        if (searchQuery != null) {
            return searchQuery.getPvid();
        }
        return null;
    }

    /**
     * This is to collect search box taps.
     */
    public void instrumentSearchBoxTap(String previousScreenName) {
        // The screen is recovered from the previous event name through InstrumentationUtils.
        // TextUtils.isEmpty treats null and "" alike, so either falls back to "srp".
        String screen = InstrumentationUtils.getScreenNameFromEventName(previousScreenName);
        if (TextUtils.isEmpty(screen)) {
            screen = "srp";
        }

        String queryPvid = getQueryPvid();
        InstrumentationEvent instrumentationEvent = new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("box")
                .screenName(screen)
                .pvid(queryPvid)
                .build();

        logClickEvent(instrumentationEvent.getSearchBarParams(), instrumentationEvent.getSearchBarClickParams());
    }

    /**
     * Same shape as instrumentSearchBoxTap, differing only in the "back" selected link.
     * previousScreenName must be non-null here.
     */
    public void instrumentSearchBarBackArrowTap(String previousScreenName) {
        previousScreenName.indexOf('_');
        String screen = InstrumentationUtils.getScreenNameFromEventName(previousScreenName);
        if (TextUtils.isEmpty(screen)) {
            screen = "srp";
        }

        String queryPvid = getQueryPvid();
        InstrumentationEvent instrumentationEvent = new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("back")
                .pvid(queryPvid)
                .screenName(screen)
                .build();

        logClickEvent(instrumentationEvent.getSearchBarParams(), instrumentationEvent.getSearchBarClickParams());
    }

    /**
     * Uses the shared screenName rather than a fixed screen, so the event reports whichever screen
     * was last set. pn becomes the page number.
     */
    public void instrumentOnboardClickEvent(String selectedLink, String section, int pn) {
        InstrumentationEvent instrumentationEvent = new InstrumentationEvent.InstrumentationEventBuilder()
                .pageNumber(pn)
                .selectedLink(selectedLink)
                .section(section)
                .screenName(screenName)
                .build();
        logClickEvent(instrumentationEvent.getOnboardParams(), instrumentationEvent.getOnboardClickParams());
    }

    /**
     * This is to collect Spell suggestion click.
     */
    public void instrumentSpellSuggestion(int position, Node node, String pvid, int pn, int vtest) {
        // Nodes without InstrumentationTN info get an empty map, so the event then carries only
        // the fixed values set below.
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();

        // Fixed spell-suggestion values. position feeds both the global and the local position,
        // and the item type and t2 are both "Sugg".
        builder.screenName("srp")
                .section("qrw")
                .globalPosition(position)
                .position(position)
                .itemType("Sugg").t2("Sugg").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        if (instrumentationInfo != null) {
            // Each recognised key is copied only when present, so absent keys leave the builder's
            // field unset rather than null-filled.
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            // t4pos and t5pos are stored as numeric Strings. A non-numeric value throws
            // NumberFormatException out of this method, and then nothing is logged.
            if (instrumentationInfo.containsKey("t4pos")) {
                builder.t4Pos(Integer.parseInt((String) instrumentationInfo.get("t4pos")));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                builder.linkText((String) instrumentationInfo.get("ltxt"));
            }
        }

        InstrumentationEvent instrumentationEvent = builder.build();
        logClickEvent(instrumentationEvent.getSpellSuggestionParams(),
                instrumentationEvent.getSpellSuggestionClickParams());
    }

    /**
     * This is to collect finance click event.
     */
    public void instrumentFinance(int position, Node node, String date, String range, String pvid, int pn, int vtest) {
        // Finance clicks follow the spell-suggestion layout: node values, then fixed card values,
        // then the known keys copied onto the builder.
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }

        // A non-null date puts the values of the date-range button into the map, with t4pos fixed
        // at "3". date becomes t5pos and must be a numeric String, e.g. "5" yields t5Pos 5, and
        // range becomes the link text. The card click dispatcher passes null, so there only the
        // node's own values are used.
        if (date != null) {
            instrumentationInfo.put("slk", "button");
            instrumentationInfo.put("rspns", "upd");
            instrumentationInfo.put("t4", "dateRangeButton");
            instrumentationInfo.put("t5", "button");
            instrumentationInfo.put("t4pos", "3");
            instrumentationInfo.put("t5pos", date);
            instrumentationInfo.put("ltxt", range);
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();

        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("FinanceCard").t2("FinanceCard").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                builder.t4Pos(Integer.parseInt((String) instrumentationInfo.get("t4pos")));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                builder.linkText((String) instrumentationInfo.get("ltxt"));
            }
        }

        InstrumentationEvent instrumentationEvent = builder.build();
        logClickEvent(instrumentationEvent.getFinanceParams(), instrumentationEvent.getFinanceClickParams());
    }

    /**
     * Walks up the given number of levels and returns the child at index of that ancestor.
     */
    private static CSSNode getAncestorChild(Node node, int level, int index) {
        if (node == null) {
            return null;
        }
        CSSNode nd = node;
        // If the tree is shorter than level, the walk ends at null and the method returns null.
        // For example, level 2 with index 0 returns the grandparent's first child, and level 0
        // returns the node's own child at index.
        while (nd != null && level > 0) {
            nd = nd.getParent();
            level--;
        }

        if (nd != null) {
            return nd.getChildAt(index);
        }
        return null;
    }

    /**
     * This is to collect kgBrowse(sport) click.
     */
    public void instrumentKgBrowse(CardInfo card, int position, Node node, String pvid, int pn, int vtest) {

        // The card-level content JSON is computed first; it is used unless the node supplies its
        // own "content" value.
        String contentLog = instrumentKgBrowseContent(card);
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }

        // The module template name picks the switch branch. It must be non-null, since switching
        // on a null String throws NullPointerException.
        String id = BroadwayUtils.getModuleTemplateName(node);

        // Compared by simple class name, so only classes named exactly TextNode or BoxNode take
        // those branches of the default case.
        String viewClass = node.getClass().getSimpleName();
        switch (id) {

            // click on moreLink "link" in bioHeader
            case "MovieReadMore":
                // A read-more link gets fixed link values with t4pos "1"; no t5pos or link text is
                // added.
                instrumentationInfo.put("slk", "link");
                instrumentationInfo.put("t3", "kgHubLinks");
                instrumentationInfo.put("t4", "linkList");
                instrumentationInfo.put("t5", "link");
                instrumentationInfo.put("t4pos", "1");
                break;

            // click on related to perform requery
            case "MovieCarousel":
                // A related item is recognised when the first child of the node's
                // great-grandparent is a TextNode reading "Related". Its link text comes from the
                // node's second child's first child, which must be a TextNode, and t5pos is the
                // node's position.
                if (node.getParent().getParent().getParent() != null) {
                    CSSNode MOVIE_CAROUSEL_NODE = node.getParent().getParent().getParent();
                    TextNode relatedTN = (TextNode) MOVIE_CAROUSEL_NODE.getChildAt(0);
                    if (relatedTN.getDisplayText().toString().equals("Related")) {
                        instrumentationInfo.put("slk", "related");
                        instrumentationInfo.put("rspns", "rsbmt");
                        instrumentationInfo.put("t3", "sbRelated");
                        instrumentationInfo.put("t4", "relatedList");
                        instrumentationInfo.put("t5", "related");
                        instrumentationInfo.put("t4pos", "1");
                        instrumentationInfo.put("t5pos", node.getPosition() + "");
                        instrumentationInfo.put("ltxt", ((TextNode) node.getChildAt(1).getChildAt(0)).getDisplayText());
                    }
                }
                break;

            default:
                if (viewClass.equals("TextNode")) {
                    // click on bioHeader
                    if ("bioHeader".equals(id)) {
                        // For a bioHeader text, the grandparent's index among its own parent's
                        // children becomes t4pos. The search starts at 1, so index 0 or no match
                        // keeps any t4pos from the node's values. Example: a grandparent at index
                        // 2 gives t4pos "2".
                        CSSNode parentNode = node.getParent().getParent();
                        CSSNode parentNodeSrc = parentNode.getParent();

                        int BIO_HEADER_INDEX = 0;
                        for (int i = 1; i < parentNodeSrc.getChildCount(); ++i) {
                            if (parentNodeSrc.getChildAt(i) == parentNode) {
                                BIO_HEADER_INDEX = i;
                                break;
                            }
                        }
                        if (BIO_HEADER_INDEX > 0) {
                            instrumentationInfo.put("t4pos", BIO_HEADER_INDEX + "");
                        }
                    }
                } else if (viewClass.equals("BoxNode")) {
                    // The three ancestor probes run in order and the first match wins. A TextNode
                    // first child of the grandparent marks a carousel item, one on the
                    // great-grandparent marks the carousel's "more" link, and an ImageGridNode
                    // first child of the grandparent marks the more-images link.
                    if (getAncestorChild(node, 2, 0) instanceof TextNode) {
                        // click on an item in storyCarousel or videosCarousel
                        if ("storyCarousel".equals(id)) {
                            instrumentationInfo.put("slk", "news");
                            instrumentationInfo.put("t3", "sbNews");
                            instrumentationInfo.put("t4", "newsList");
                            instrumentationInfo.put("t5", "news");
                            instrumentationInfo.put("t4pos", "2");
                            // The item's position in its carousel becomes t5pos, e.g. node
                            // position 3 gives "3".
                            instrumentationInfo.put("t5pos", node.getPosition() + "");
                        } else if ("videosCarousel".equals(id)) {
                            instrumentationInfo.put("slk", "video");
                            instrumentationInfo.put("t3", "sbVideosBing");
                            instrumentationInfo.put("t4", "videoList");
                            instrumentationInfo.put("t5", "video");
                            instrumentationInfo.put("t4pos", "2");
                            instrumentationInfo.put("t5pos", node.getPosition() + "");
                        }
                    } else if (getAncestorChild(node, 3, 0) instanceof TextNode) {
                        // click on the "more" link of storyCarousel or videosCarousel
                        if ("storyCarousel".equals(id)) {
                            instrumentationInfo.put("slk", "more news");
                            instrumentationInfo.put("t3", "sbNews");
                            instrumentationInfo.put("t4", "newsList");
                            instrumentationInfo.put("t5", "more");
                            instrumentationInfo.put("t4pos", "2");
                            // t5pos is the child count of the great-grandparent's second child,
                            // e.g. 6 children give "6". That child must exist, and the node's
                            // second child must be a TextNode for the link text.
                            instrumentationInfo.put("t5pos",
                                    getAncestorChild(node, 3, 1).getChildCount() + "");
                            instrumentationInfo.put("ltxt", ((TextNode) node.getChildAt(1)).getDisplayText());
                        } else if ("videosCarousel".equals(id)) {
                            instrumentationInfo.put("slk", "more video");
                            instrumentationInfo.put("t3", "sbVideosBing");
                            instrumentationInfo.put("t4", "videoList");
                            instrumentationInfo.put("t5", "more");
                            instrumentationInfo.put("t4pos", "2");
                            instrumentationInfo.put("t5pos", getAncestorChild(node, 3, 1).getChildCount() + "");
                            instrumentationInfo.put("ltxt", ((TextNode) node.getChildAt(1)).getDisplayText());
                        }
                    } else if (getAncestorChild(node, 2, 0) instanceof ImageGridNode) {
                        // click on moreImage
                        instrumentationInfo.put("slk", "more image");
                        instrumentationInfo.put("t3", "sbImages");
                        instrumentationInfo.put("t4", "imageList");
                        instrumentationInfo.put("t5", "more");
                        instrumentationInfo.put("t4pos", "2");
                        instrumentationInfo.put("t5pos", "1");
                        // The more-images link uses fixed t5pos "1" and takes its link text from
                        // the node's second child, which must be a TextNode.
                        instrumentationInfo.put("ltxt", ((TextNode) node.getChildAt(1)).getDisplayText());
                    }
                }
                break;
        }
        String contentText = contentLog.toString();

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("kgBrowse").t2("kgBrowse").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");
        // t4pos and t5pos values must be numeric Strings here; a bad value throws before anything
        // is logged.
        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }
            if (instrumentationInfo.containsKey("t3")) {
                builder.t3((String) instrumentationInfo.get("t3"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                String keyValue = (String) instrumentationInfo.get("t4pos");
                builder.t4Pos(Integer.parseInt(keyValue));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                builder.linkText((String) instrumentationInfo.get("ltxt"));
            }

            // A node-level "content" String replaces the card JSON from instrumentKgBrowseContent;
            // either way content is set on the builder.
            String content = (String) instrumentationInfo.get("content");
            if (content != null) {
                contentText = content;
            }
            builder.content(contentText);

            // Status hints are normalised. "in_progress" and "status.type.live" both become
            // "live", and "status.type.pregame" and "status.type.final" lose their prefix. Any
            // other value passes through unchanged.
            String hint = (String) instrumentationInfo.get("hint");
            if (hint != null) {
                switch (hint) {
                    case ("in_progress"):
                        hint = "live";
                        break;
                    case ("status.type.live"):
                        hint = "live";
                        break;
                    case ("status.type.pregame"):
                        hint = "pregame";
                        break;
                    case ("status.type.final"):
                        hint = "final";
                        break;
                }
                builder.hint(hint);
            }
        }


        InstrumentationEvent instrumentationEvent = builder.build();
        // kgBrowse clicks are logged with their own kgBrowse parameter maps, not the generic kg
        // maps used for company and people cards.
        logKgBrowseClickEvent(instrumentationEvent);
    }

    /**
     * Builds a JSON summary of a sports card. Each layout's first data reference picks its data
     * from the card, and data that is not a Map is skipped. Keys from later layouts replace
     * earlier ones, and a card with no matching layouts yields "{}". Only JSONException is caught;
     * a layout without data references or a wrongly typed value throws out of the method.
     */
    public String instrumentKgBrowseContent(CardInfo info) {
        Map<String, ?> cardDataMap = info.getCardDataMap();
        List<LayoutIdentifier> mLayoutList = info.getLayoutList();

        JSONObject response = new JSONObject();
        try {
            for (LayoutIdentifier layout : mLayoutList) {

                List<String> dataReferences = layout.getDataReferences();

                // get(0) requires every layout to have at least one data reference.
                Object data = cardDataMap.get(dataReferences.get(0));

                if (data != null && data instanceof Map) {
                    Map<String, Object> dataMap = (Map<String, Object>) data;
                    switch (layout.getType()) {
                        // team or player name
                        case "sportsHeader": {
                            Map<String, Object> thumbnail = (Map<String, Object>) dataMap
                                    .get("thumbnail");
                            String title = (String) ((Map<String, Object>) dataMap
                                    .get("text")).get("title");
                            String type = (String) dataMap.get("type");
                            // A sportsHeader of type "player" records the title as playerName and
                            // text.triTxt as playFor. Any other type, including a missing one,
                            // records the title as teamName. Example:
                            // {"type":"player","text":{"title":"A","triTxt":"B"}} gives
                            // {"playerName":"A","playFor":"B"}.
                            if ("player".equals(type)) {
                                response.put("playerName", title);
                                response.put("playFor", (String) ((Map<String, Object>) dataMap
                                        .get("text")).get("triTxt"));
                            } else {
                                response.put("teamName", title);
                            }
                            break;
                        }
                        // league name
                        case "sbSportsLeagueStanding":
                        // Both standing layouts record their "league" value under one key, so a
                        // card holding both keeps the league of the later layout.
                        case "sbTeamStanding": {
                            response.put("leagueName", (String) dataMap.get("league"));
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    //kgCompany
    public void instrumentKgCompany(int position, Node node, String pvid, int pn, int vtest) {
        // Company cards add values only for a kgInfoList item whose parent's first child is a
        // TextNode header. Other clicks log the node's own values unchanged.
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }
        String viewClass = BroadwayUtils.getModuleTemplateName(node);

        switch (viewClass) {

            case ("kgInfoList"):
                CSSNode Node = node.getParent();
                String header = ((TextNode) Node.getChildAt(0)).getDisplayText().toString();
                // Each recognised header sets response "rsbmt", a fixed slk, t4 and t5, and t4pos
                // 3, 4 or 5 in header order. Any other header adds nothing.
                if ("CEO".equals(header) || "Headquarters".equals(header) || "Founder(s)".equals(header)) {
                    instrumentationInfo.put("rspns", "rsbmt");
                    switch (header) {
                        case ("CEO"):
                            instrumentationInfo.put("slk", "ceo");
                            instrumentationInfo.put("t4", "ceoList");
                            instrumentationInfo.put("t5", "ceo");
                            instrumentationInfo.put("t4pos", "3");
                            break;

                        case ("Headquarters"):
                            instrumentationInfo.put("slk", "headquarter");
                            instrumentationInfo.put("t4", "headquarterList");
                            instrumentationInfo.put("t5", "headquarter");
                            instrumentationInfo.put("t4pos", "4");
                            break;
                        case ("Founder(s)"):
                            instrumentationInfo.put("slk", "founder");
                            instrumentationInfo.put("t4", "founderList");
                            instrumentationInfo.put("t5", "founder");
                            instrumentationInfo.put("t4pos", "5");
                            break;

                    }
                }
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("KgCompany").t2("KgCompany").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }
            if (instrumentationInfo.containsKey("t3")) {
                builder.t3((String) instrumentationInfo.get("t3"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                String keyValue = (String) instrumentationInfo.get("t4pos");
                builder.t4Pos(Integer.parseInt(keyValue));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                builder.linkText((String) instrumentationInfo.get("ltxt"));
            }
        }

        InstrumentationEvent instrumentationEvent = builder.build();
        // Company and famous-people clicks share the kg parameter maps.
        logClickEvent(instrumentationEvent.getKgParams(), instrumentationEvent.getKgClickParams());
    }

    //famousPeopleCard
    public void instrumentFamousPeople(int position, Node node, String pvid, int pn, int vtest) {
        // Famous-people cards handle two cases: info-list items under Parents, Spouse or Children
        // headers, and items of the other-people carousel.
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }
        String viewClass = BroadwayUtils.getModuleTemplateName(node);

        switch (viewClass) {

            case ("kgInfoList"):
                CSSNode Node = node.getParent();
                String header = ((TextNode) Node.getChildAt(0)).getDisplayText().toString();
                if ("Parents".equals(header) || "Spouse".equals(header) || "Children".equals(header)) {
                    instrumentationInfo.put("rspns", "rsbmt");
                    switch (header) {
                        case ("Parents"):
                            instrumentationInfo.put("slk", "parent");
                            instrumentationInfo.put("t4", "parentList");
                            instrumentationInfo.put("t5", "parent");
                            instrumentationInfo.put("t4pos", "3");
                            break;

                        case ("Spouse"):
                            instrumentationInfo.put("slk", "spouse");
                            instrumentationInfo.put("t4", "spouseList");
                            instrumentationInfo.put("t5", "spouse");
                            instrumentationInfo.put("t4pos", "4");
                            break;
                        case ("Children"):
                            instrumentationInfo.put("slk", "child");
                            instrumentationInfo.put("t4", "childrenList");
                            instrumentationInfo.put("t5", "child");
                            instrumentationInfo.put("t4pos", "5");
                            break;
                    }
                    // The node's index among its parent's children, searched from 1, gives t5pos
                    // as (index + 1) / 2 with integer division. Index 1 or 2 gives 1, 3 or 4 gives
                    // 2, and 5 gives 3. Index 0 or no match leaves t5pos, targurl and ltxt unset.
                    int INFO_LIST_INDEX = 0;
                    for (int i = 1; i < Node.getChildCount(); ++i) {
                        if (Node.getChildAt(i) == node) {
                            INFO_LIST_INDEX = i;
                            break;
                        }
                    }
                    if (INFO_LIST_INDEX > 0) {
                        instrumentationInfo.put("t5pos", (INFO_LIST_INDEX + 1) / 2 + "");
                        // In this case the node must have a URL and be a TextNode, because both
                        // are used without checks.
                        instrumentationInfo.put("targurl", node.getUrl().toString());
                        instrumentationInfo.put("ltxt", ((TextNode) node).getDisplayText());
                    }
                }
                break;

            // Carousel items take t5pos from the node position and the link text from the second
            // child's first child, which must be a TextNode. The node must have a URL.
            case ("MovieCarousel"):
                instrumentationInfo.put("slk", "people");
                instrumentationInfo.put("rspns", "rsbmt");
                instrumentationInfo.put("t4", "otherPeopleList");
                instrumentationInfo.put("t5", "people");
                instrumentationInfo.put("t4pos", "6");
                instrumentationInfo.put("t5pos", node.getPosition() + "");
                instrumentationInfo.put("targurl", node.getUrl().toString());
                instrumentationInfo.put("ltxt", ((TextNode) node.getChildAt(1).getChildAt(0)).getDisplayText());
                break;
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("FamousPeopleCard").t2("FamousPeopleCard").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }
            if (instrumentationInfo.containsKey("t3")) {
                builder.t3((String) instrumentationInfo.get("t3"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                String keyValue = (String) instrumentationInfo.get("t4pos");
                builder.t4Pos(Integer.parseInt(keyValue));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                builder.linkText((String) instrumentationInfo.get("ltxt"));
            }
        }

        InstrumentationEvent instrumentationEvent = builder.build();
        logClickEvent(instrumentationEvent.getKgParams(), instrumentationEvent.getKgClickParams());
    }

    /**
     * This is to collect dictionary click.
     */
    public void instrumentDictionary(int position, Node node, String pvid, int pn, int vtest) {
        // Dictionary clicks add nothing beyond the node's values and fixed card fields, and they
        // are logged with the SRP parameter maps.
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }


        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("DctnryCard").t2("DctnryCard").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }
            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                String keyValue = (String) instrumentationInfo.get("t4pos");
                builder.t4Pos(Integer.parseInt(keyValue));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                // ltxt is converted with toString, so any non-null value type is accepted, unlike
                // the String casts used for the other keys.
                builder.linkText(instrumentationInfo.get("ltxt").toString());
            }
        }

        InstrumentationEvent instrumentationEvent = builder.build();
        logSRPClickEvent(instrumentationEvent);
    }

    /**
     * This is to collect real estate list event
     */
    public void instrumentRealEstate(int position, Node node, String pvid, final int pn, int vtest, String concept) {

        // Same steps as the dictionary path, plus the concept taken from the card group's "cncpt".
        Map<String, Object> instrumentationInfo = null;

        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }
        InstrumentationEvent.InstrumentationEventBuilder
                builder = new InstrumentationEvent.InstrumentationEventBuilder();

        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("RealEstateList")
                .t2("RealEstateList")
                .pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .concept(concept)
                .screenName("srp");

        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("rspns")) {
                builder.response((String) instrumentationInfo.get("rspns"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                String keyValue = (String) instrumentationInfo.get("t4pos");
                builder.t4Pos(Integer.parseInt(keyValue));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }

            if (instrumentationInfo.containsKey("ltxt")) {
                builder.linkText(instrumentationInfo.get("ltxt").toString());
            }
        }
        // Real estate clicks go through the SRP maps like dictionary clicks.
        logSRPClickEvent(builder.build());
    }


    // Recipe instrument
    public void instrumentRecipe(int position, Node node, String pvid, int pn, int vtest) {
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }

        // For article lists the item's position is found in the tree. The loops start at index 1,
        // so a match at child i gives t5pos i; for example, the third child gives "2".
        if (instrumentationInfo.containsKey("t4") && instrumentationInfo.get("t4").equals("articleList")) {

            // An articleList entry must carry t5, or the equals call throws. Values other than
            // "text" and "image" leave t5pos unchanged.
            String t5 = (String) instrumentationInfo.get("t5");
            if (t5.equals("text")) {
                // For text links the node sits at child(1).child(0) of one of the row's children,
                // and the row is the parent of the node's grandparent.
                CSSNode boxNode = node.getParent().getParent();
                CSSNode linearHNode = boxNode.getParent();
                for (int i = 1; i < linearHNode.getChildCount(); ++i) {
                    if (linearHNode.getChildAt(i).getChildAt(1).getChildAt(0) == node) {
                        instrumentationInfo.put("t5pos", i + "");
                        break;
                    }
                }
            } else if (t5.equals("image")) {
                // For image links the node is child(0) of one of its grandparent's children.
                CSSNode hoverVwNode = node.getParent().getParent();
                for (int i = 1; i < hoverVwNode.getChildCount(); ++i) {
                    if (hoverVwNode.getChildAt(i).getChildAt(0) == node) {
                        instrumentationInfo.put("t5pos", i + "");
                        break;
                    }
                }
            }
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("sys_yahoo_recipe").t2("sys_yahoo_recipe").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        // The map is assigned on both branches above, so the keys are copied without a null check.
        if (instrumentationInfo.containsKey("slk")) {
            builder.selectedLink((String) instrumentationInfo.get("slk"));
        }

        if (instrumentationInfo.containsKey("rspns")) {
            builder.response((String) instrumentationInfo.get("rspns"));
        }
        if (instrumentationInfo.containsKey("t4")) {
            builder.t4((String) instrumentationInfo.get("t4"));
        }
        if (instrumentationInfo.containsKey("t5")) {
            builder.t5((String) instrumentationInfo.get("t5"));
        }
        if (instrumentationInfo.containsKey("t4pos")) {
            String keyValue = (String) instrumentationInfo.get("t4pos");
            builder.t4Pos(Integer.parseInt(keyValue));
        }

        if (instrumentationInfo.containsKey("t5pos")) {
            builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
        }

        if (instrumentationInfo.containsKey("targurl")) {
            builder.targetUrl((String) instrumentationInfo.get("targurl"));
        }

        if (instrumentationInfo.containsKey("ltxt")) {
            builder.linkText(instrumentationInfo.get("ltxt").toString());
        }
        InstrumentationEvent instrumentationEvent = builder.build();
        logClickEvent(instrumentationEvent.getRecipeParams(), instrumentationEvent.getRecipeClickParams());
    }

    /**
     * This is to collect weather card click.
     */
    public void instrumentWeather(int position, Node node, String pvid, int pn, int vtest) {
        // Weather clicks copy slk, t4, t5, the two positions and targurl; any rspns or ltxt on the
        // node is not sent.
        Map<String, Object> instrumentationInfo = null;
        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        } else {
            instrumentationInfo = new HashMap<>();
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.screenName("srp")
                .section("sc")
                .globalPosition(position)
                .position(position)
                .itemType("WthrCrd").t2("WthrCrd").pvid(pvid)
                .pageNumber(pn)
                .resultCount(vtest)
                .screenName("srp");

        if (instrumentationInfo != null) {
            if (instrumentationInfo.containsKey("slk")) {
                builder.selectedLink((String) instrumentationInfo.get("slk"));
            }

            if (instrumentationInfo.containsKey("t4")) {
                builder.t4((String) instrumentationInfo.get("t4"));
            }

            if (instrumentationInfo.containsKey("t5")) {
                builder.t5((String) instrumentationInfo.get("t5"));
            }

            if (instrumentationInfo.containsKey("t4pos")) {
                builder.t4Pos(Integer.parseInt((String) instrumentationInfo.get("t4pos")));
            }

            if (instrumentationInfo.containsKey("t5pos")) {
                builder.t5Pos(Integer.parseInt((String) instrumentationInfo.get("t5pos")));
            }

            if (instrumentationInfo.containsKey("targurl")) {
                builder.targetUrl((String) instrumentationInfo.get("targurl"));
            }
        }

        InstrumentationEvent instrumentationEvent = builder.build();
        logClickEvent(instrumentationEvent.getWeatherParams(), instrumentationEvent.getWeatherClickParams());
    }

    /**
     * This is to collect pivots click.
     */
    public void instrumentPivots(CardInfo card, Uri uri, Node node, String pvid, final int pn, final int vtest) {
        // instrumentationInfo stays null for nodes without InstrumentationTN values. The get below
        // then throws inside the try, and the catch drops the click without logging. Any other
        // failure while building the event ends the same way.
        Map<String, Object> instrumentationInfo = null;

        if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentationInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        }
        try {
            // any pivot other than news and videos is logged as images
            String eventName = "imagesrp_tap";
            String name = (String) instrumentationInfo.get("name");
            String curScreenName = "imagesrp";
            // A missing name also throws inside the try, so such a pivot logs nothing.
            if (name.equals("news")) {
                eventName = "newssrp_tap";
                curScreenName = "newssrp";
            } else if (name.equals("videos")) {
                eventName = "videosrp_tap";
                curScreenName = "videosrp";
            }
            if (eventName.length() > 0) {
                int position = node.getPosition();
                // The node's "t2pos" value is sent as t3Pos, while t2Pos carries the node
                // position. t1pos passes through as a String.
                InstrumentationEvent.InstrumentationEventBuilder builder =
                        new InstrumentationEvent.InstrumentationEventBuilder()
                                .section((String) instrumentationInfo.get("sec"))
                                .selectedLink((String) instrumentationInfo.get("slk"))
                                .globalPosition(position)
                                .position(position)
                                .screenName(curScreenName)
                                .t2((String) instrumentationInfo.get("t2"))
                                .t1Pos((String) instrumentationInfo.get("t1pos"))
                                .t2Pos(position)
                                .pvid(pvid)
                                .pageNumber(pn)
                                .resultCount(vtest)
                                .t3Pos((String) instrumentationInfo.get("t2pos"));
                logSRPClickEvent(builder.build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * This is to collect card click.
     */
    private void instrumentCardClick(CardInfo card, int position, Node node, String cardType, String pvid, int pn, int vtest) {
        // Poll and officials cards use only the node's own values, without parents. t4pos must be
        // stored as an Integer and t5pos as a numeric String, or the cast or parse throws.
        Map<String, Object> instrumentationInfo = collectInstrumentation(node, false);
        InstrumentationEvent.InstrumentationEventBuilder
                builder = new InstrumentationEvent.InstrumentationEventBuilder();

        builder.t4(instrumentationInfo.containsKey("t4") ? (String) instrumentationInfo.get("t4") : null);
        builder.t5(instrumentationInfo.containsKey("t5") ? (String) instrumentationInfo.get("t5") : null);
        builder.linkText(instrumentationInfo.containsKey("ltxt") ? (String) instrumentationInfo.get("ltxt") : null);
        builder.response(instrumentationInfo.containsKey("rspns") ? (String) instrumentationInfo.get("rspns") : null);
        builder.t4Pos(instrumentationInfo.containsKey("t4pos") ? (Integer) instrumentationInfo.get("t4pos") : 0);
        builder.t5Pos(instrumentationInfo.containsKey("t5pos")
                ? Integer.valueOf((String) instrumentationInfo.get("t5pos")) : 0);

        // Fixed placement values mark a middle-column card. t2Id is the first layout's id, so the
        // card needs at least one layout, and the node must have a URL.
        builder.screenName("srp")
                .pvid(pvid)
                .resultCount(vtest)
                .pageNumber(pn)
                .itemType(cardType)
                .t2(cardType)
                .t2Id(card.getLayoutList().get(0).getId())
                .position(position)
                .section("sc")
                .selectedLink("card")
                .t1Pos("CMiddle")
                .t2Pos(1)
                .t3Pos("C")
                .targetUrl(node.getUrl().toString());
        logSRPClickEvent(builder.build());
    }

    /**
     * Keys come from the node only, and t6pos must be a numeric String. Screen, positions and t2
     * are set after the layout search below.
     */
    private void instrumentWhatToWatch(String cardType, int position, Node node, CardInfo card) {

        Map<String, Object> instrumentationInfo = null;
        instrumentationInfo = collectInstrumentation(node, false);
        InstrumentationEvent.InstrumentationEventBuilder

                builder = new InstrumentationEvent.InstrumentationEventBuilder();

        String t3 = instrumentationInfo.containsKey("t3") ? (String) instrumentationInfo.get("t3") : null;
        String t4 = instrumentationInfo.containsKey("t4") ? (String) instrumentationInfo.get("t4") : null;
        String t5 = instrumentationInfo.containsKey("t5") ? (String) instrumentationInfo.get("t5") : null;
        String t6 = instrumentationInfo.containsKey("t6") ? (String) instrumentationInfo.get("t6") : null;
        String ltxt = instrumentationInfo.containsKey("ltxt") ? (String) instrumentationInfo.get("ltxt") : null;
        String rspns = instrumentationInfo.containsKey("rspns") ? (String) instrumentationInfo.get("rspns") : null;

        int t6pos = 0;

        if (instrumentationInfo.containsKey("t6pos")) {
            String keyValue = (String) instrumentationInfo.get("t6pos");
            t6pos = Integer.parseInt(keyValue);
        }

        // targurl, sec and slk come from the node's values; absent keys give null fields.
        String url = instrumentationInfo.containsKey("targurl") ? (String) instrumentationInfo.get("targurl") : null;
        String sec = instrumentationInfo.containsKey("sec") ? (String) instrumentationInfo.get("sec") : null;
        String BOXNODE_slk = instrumentationInfo.containsKey("slk") ? (String) instrumentationInfo.get("slk") : null;

        builder.t3(t3);
        builder.t4(t4);
        builder.t5(t5);
        builder.t6(t6);
        builder.linkText(ltxt);
        builder.response(rspns);
        builder.t6Pos(t6pos);
        builder.targetUrl(url);
        builder.section(sec);
        builder.selectedLink(BOXNODE_slk);


        // 1-based index of the layout whose group t3 matches the clicked node
        int pos = 0;
        for (int i = 0; i < card.getLayoutList().size(); ++i) {
            Map<String, Object> layoutInstrumentationInfo = card.getLayoutList().get(i).getInstrumentation();
            if (layoutInstrumentationInfo.containsKey("group")) {
                Map<String, String> localInfo = (Map<String, String>) layoutInstrumentationInfo.get("group");
                if (localInfo.containsKey("t3")) {
                    if (instrumentationInfo.containsKey("t3") && instrumentationInfo.get("t3").equals(localInfo.get("t3"))) {
                        pos = i + 1;
                        break;
                    }
                }
            }
        }
        // t3Pos is the 1-based matching layout index computed above, or "0" when no layout group
        // shares the node's t3. t4Pos is the node's own position.
        builder.screenName("srp").itemType(cardType).globalPosition(position).position(position).t2(cardType)
                .t1Pos("CMiddle").t2Pos(position).t3Pos(String.valueOf(pos)).t4Pos(node.getPosition());
        InstrumentationEvent instrumentationEvent = builder.build();
        logSRPClickEvent(instrumentationEvent);
    }


    /**
     * This is to collect ads click.
     */
    private void instrumentAdsClick(String cardType, int position, Node node, CardInfo card, String pvid, int pn, int vtest, String localSec) {
        // Ad clicks combine node values with page and click info stored on the first layout's
        // group map. t4pos must be an Integer and t5pos a numeric String.
        Map<String, Object> instrumentationInfo = null;
        instrumentationInfo = collectInstrumentation(node, false);

        InstrumentationEvent.InstrumentationEventBuilder
                builder = new InstrumentationEvent.InstrumentationEventBuilder();

        String t4 = instrumentationInfo.containsKey("t4") ? (String) instrumentationInfo.get("t4") : null;
        String t5 = instrumentationInfo.containsKey("t5") ? (String) instrumentationInfo.get("t5") : null;
        String ltxt = instrumentationInfo.containsKey("ltxt") ? (String) instrumentationInfo.get("ltxt") : null;
        String rspns = instrumentationInfo.containsKey("rspns") ? (String) instrumentationInfo.get("rspns") : null;
        int t4pos = instrumentationInfo.containsKey("t4pos") ? (Integer) instrumentationInfo.get("t4pos") : 0;
        int t5pos = instrumentationInfo.containsKey("t5pos") ? Integer.parseInt((String) instrumentationInfo.get("t5pos")) : 0;

        builder.t4(t4);
        builder.t5(t5);
        builder.linkText(ltxt);
        builder.response(rspns);
        builder.t4Pos(t4pos);
        builder.t5Pos(t5pos);

        String url = instrumentationInfo.containsKey("targurl") ? (String) instrumentationInfo.get("targurl") : null;
        String slk = instrumentationInfo.containsKey("slk") ? (String) instrumentationInfo.get("slk") : null;
        builder.targetUrl(url);
        builder.selectedLink(slk);


        // Only the first layout's instrumentation is consulted for page and click info; the card
        // must have at least one layout.
        Map<String, Object> layoutInstrumentationInfo = card.getLayoutList().get(0).getInstrumentation();

        // Numeric page and click fields are stored as Strings and parsed, with 0 when a key is
        // absent. i_spo is converted with toString, so any type is accepted.
        if (layoutInstrumentationInfo != null && layoutInstrumentationInfo.containsKey("group")) {
            Map<String, Object> localInfo = (Map<String, Object>) layoutInstrumentationInfo.get("group");
            if (localInfo.containsKey("pageInfo")) {
                Map<String, Object> pageInfo = (Map<String, Object>) localInfo.get("pageInfo");
                String iguid = pageInfo.containsKey("iguid") ? (String) pageInfo.get("iguid") : null;
                String i_spo = pageInfo.containsKey("i_spo") ? pageInfo.get("i_spo").toString() : null;
                int spnt = pageInfo.containsKey("spnt") ? Integer.parseInt((String) pageInfo.get("spnt")) : 0;
                int spnb = pageInfo.containsKey("spnb") ? Integer.parseInt((String) pageInfo.get("spnb")) : 0;
                int sri = pageInfo.containsKey("sri") ? Integer.parseInt((String) pageInfo.get("sri")) : 0;

                builder.iguid(iguid);
                builder.adPositions(i_spo);
                builder.spnb(spnb);
                builder.spnt(spnt);
                builder.sri(sri);
            }

            if (localInfo.containsKey("clickInfo")) {
                Map<String, Object> clickInfo = (Map<String, Object>) localInfo.get("clickInfo");
                String cost = clickInfo.containsKey("cost") ? (String) clickInfo.get("cost") : null;
                String spq = clickInfo.containsKey("spq") ? (String) clickInfo.get("spq") : null;
                int bidpos = clickInfo.containsKey("bidpos") ? Integer.parseInt((String) clickInfo.get("bidpos")) : 0;

                builder.cost(cost);
                builder.spq(spq);
                builder.bidPosition(bidpos);
            }

        }

        // Ads in the "ov-top" section are placed at "MTop"; any other section, including null,
        // gets "CBottomAds".
        String framePlacement = "CBottomAds";
        if ("ov-top".equals(localSec)) {
            framePlacement = "MTop";
        }

        builder.screenName("srp").pvid(pvid).resultCount(vtest).pageNumber(pn).itemType(cardType).t2(cardType)
                .t2Id(card.getLayoutList().get(0).getId()).position(position).section(localSec).t1Pos(framePlacement)
                .t2Pos(position).t3Pos("C");
        InstrumentationEvent instrumentationEvent = builder.build();
        logAdsClickEvent(instrumentationEvent);
    }

    /**
     * This is to collect search result page.
     */
    public void instrumentSearchResultPageClick(String type, CardInfo card, Uri uri, Node node) {
        // Branches are tested in order and the first match wins. A check on type that comes after
        // card-type checks is reached only when those card types did not match; for example, type
        // "info" on a LocalCard takes the LocalCard branch. Without a group map, position -1, page
        // 1 and zero results are used.
        int position = -1;
        String cardType = null;
        int pn = 1;
        int vtest = 0;
        String pvid = null;
        String sec = null;
        String concept = null;
        ConcurrentHashMap<String, Object> cardInstrumentationInfo = card.getInstrumentation();
        if (cardInstrumentationInfo != null) {
            // The group values pos, n_sr and pagenum must be Integers, since they are unboxed by
            // cast.
            ConcurrentHashMap<String, Object> groupInfo = (ConcurrentHashMap<String, Object>) cardInstrumentationInfo.get("group");
            if (groupInfo != null) {
                position = groupInfo.containsKey("pos") ? (int) groupInfo.get("pos") : -1;
                cardType = groupInfo.containsKey("it") ? (String) groupInfo.get("it") : null;
                vtest = groupInfo.containsKey("n_sr") ? (int) groupInfo.get("n_sr") : 0;
                pn = groupInfo.containsKey("pagenum") ? (int) groupInfo.get("pagenum") : 1;
                concept = groupInfo.containsKey("cncpt") ? (String) groupInfo.get("cncpt") : null;
                sec = groupInfo.containsKey("sec") ? (String) groupInfo.get("sec") : null;
            }
        }

        // pvid is the current query's, or null when no query is cached.
        if (SearchGlobalCache.getInstance().getQuery() != null) {
            pvid = SearchGlobalCache.getInstance().getQuery().getPvid();
        }

        // For algo results, node position 0 means the card itself was tapped. Any other position
        // marks a deeplink and overrides t2Pos; for example, position 3 sets t2Pos, t4Pos and
        // t5Pos to 3.
        if ("algo".equals(type)) {
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();
            builder.section("sr")
                    .globalPosition(position)
                    .position(position)
                    .t2("Sr")
                    .t4("card")
                    .t1Pos("CMiddle")
                    .t2Pos(position)
                    .t3Pos("C")
                    .pvid(pvid)
                    .pageNumber(pn)
                    .resultCount(vtest)
                    .screenName("srp")
                    .targetUrl(uri.toString());
            int itemPos = node.getPosition();
            if (itemPos == 0) {
                logSearchResultClickEvent(builder.build());
            } else {
                builder.selectedLink("deeplink")
                        .t5("deeplink")
                        .t5Pos(itemPos)
                        .t4Pos(itemPos)
                        .t2Pos(itemPos)
                        .pvid(pvid)
                        .pageNumber(pn)
                        .resultCount(vtest)
                        .screenName("srp");
                logSearchResultClickEvent(builder.build());
            }
        } else if ("bing_dd".equals(type) && !"action://app/view_more/video".equals(uri.toString())) {

            String itemType;
            String slk;
            String t2;
            String t4;
            String t5;
            String ltxt = null;
            // Only Video and Img card types fill these fields; any other type sends empty strings
            // for item type, slk, t2, t4 and t5.
            if ("Video".equals(cardType)) {
                itemType = "Video";
                t2 = "video";
                t4 = "videoList";
                if (uri.toString().contains("view_more")) {
                    slk = t5 = "more";
                    ltxt = "See more videos";
                } else {
                    slk = t5 = "video";
                }
            } else if ("Img".equals(cardType)) {
                itemType = "Img";
                t2 = "Img";
                t4 = "imageList";
                if (uri.toString().contains("view_more")) {
                    slk = t5 = "more";
                    ltxt = "See more videos";
                } else {
                    slk = t5 = "image";
                }
            } else {
                itemType = "";
                slk = "";
                t2 = "";
                t4 = "";
                t5 = "";
            }
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();
            builder.section("sc")
                    .itemType(itemType)
                    .selectedLink(slk)
                    .globalPosition(position)
                    .position(position)
                    .t2(t2)
                    .t4(t4)
                    .t5(t5)
                    .t1Pos("CMiddle")
                    .t2Pos(position)
                    .t3Pos("C")
                    .t4Pos(2)
                    .t5Pos(node.getPosition())
                    .targetDomain("")
                    .targetUrl("")
                    .linkText(ltxt)
                    .pvid(pvid)
                    .resultCount(vtest)
                    .pageNumber(pn)
                    .screenName("srp")
                    .targetUrl(uri.toString());
            // kgBrowse cards here add the card's content JSON and use the search-result maps;
            // every other card uses the video maps.
            if ("kgBrowse".equals(cardType)) {
                builder.content(instrumentKgBrowseContent(card)).screenName("srp");
                logSearchResultClickEvent(builder.build());
            } else {
                logVideoClickEvent(builder.build());
            }

        } else if ("NewsCard".equals(cardType) && !"action://app/view_more/news".equals(uri.toString())) {
            // The exact view-more-news URI is excluded. Other view_more URIs are logged as "more"
            // with a fixed link text, and plain items as "news" without link text.
            String slk = uri.toString().contains("view_more") ? "more" : "news";
            logSearchResultClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                    .section("sc")
                    .selectedLink(slk)
                    .globalPosition(position)
                    .position(position)
                    .t2("NewsCard")
                    .t4("newsList")
                    .t1Pos("CMiddle")
                    .t2Pos(position)
                    .t3Pos("C")
                    .t4Pos(2)
                    .itemType("NewsCard")
                    .t5(slk)
                    .t5Pos(node.getPosition())
                    .linkText(uri.toString().contains("view_more") ? "See more news" : null)
                    .pvid(pvid)
                    .pageNumber(pn)
                    .resultCount(vtest)
                    .screenName("srp")
                    .targetUrl(uri.toString())
                    .build());
        } else if ("Sugg".equals(cardType)) {
            // Spell suggestions pass on the card-level position, pvid, page and result count.
            instrumentSpellSuggestion(position, node, pvid, pn, vtest);
        } else if ("assist".equals(type)) {
            // Feature-bar cards log raw maps built from the node's own values. Other assist items
            // log a fixed footer event whose t4Pos is the node position.
            if (card.getId().startsWith("featureBar")) {
                logClickEvent(buildQueryParams(node, false, cardType, card, position, pvid, pn, vtest, null), buildEventParams(node, cardType, false, pvid));
                return;
            }
            logSearchResultClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                    .section("rel-bot")
                    .t2("AlsoTry")
                    .t1Pos("CFooter")
                    .t2Pos(1)
                    .t3Pos("C")
                    .t4Pos(node.getPosition())
                    .pvid(pvid)
                    .pageNumber(pn)
                    .resultCount(vtest)
                    .screenName("srp")
                    .targetUrl(uri.toString())
                    .build());
        } else if ("MultiMovieCard".equals(cardType)) {
            // The card's ltxt list is indexed by nodePosition - 1, so node positions are treated
            // as 1-based: position 2 reads the second entry. Without a list the link text is
            // empty.
            List<String> desties1 = (List<String>) cardInstrumentationInfo.get("ltxt");
            int nodePosition = node.getPosition();
            String ltxt = desties1 == null ? "" : desties1.get(nodePosition - 1);

            logSingleMovieClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                    .section("sc")
                    .itemType(cardType)
                    .selectedLink("movie")
                    .globalPosition(position)
                    .position(position)
                    .t2(cardType)
                    .t4("movieList")
                    .t5("movie")
                    .t1Pos("CMiddle")
                    .t2Pos(position)
                    .t3Pos("C")
                    .t4Pos(2)
                    .t5Pos(nodePosition)
                    .linkText(ltxt)
                    .itemType(cardType)
                    .t5("movie")
                    .t5Pos(node.getPosition())
                    .targetDomain("")
                    .targetUrl("")
                    .targetPath("")
                    .pvid(pvid)
                    .pageNumber(pn)
                    .resultCount(vtest)
                    .screenName("srp")
                    .targetUrl(uri.toString())
                    .build());

        } else if ("LocalCard".equals(cardType)) {
            // instrumentSingleLocal handles most local clicks. When it returns false, the generic
            // query and event maps, with parents' values and the concept, are logged instead.
            if (!instrumentSingleLocal(card, position, node, uri.toString(), pvid, pn, vtest)) {
                HashMap<String, Object> eventParams = buildEventParams(node, cardType, true, pvid);
                logSRPClickEvent(buildQueryParams(node, true, cardType, card, position, pvid, pn, vtest, concept), eventParams);
            }
        } else if ("kgBrowse".equals(cardType)) {
            instrumentKgBrowse(card, position, node, pvid, pn, vtest);
        } else if ("KgCompany".equals(cardType)) {
            instrumentKgCompany(position, node, pvid, pn, vtest);
        } else if ("FamousPeopleCard".equals(cardType)) {
            instrumentFamousPeople(position, node, pvid, pn, vtest);
        } else if ("FinanceCard".equals(cardType)) {
            // Null date and range mean only the node's own values reach the finance event.
            String date = null;
            String range = null;
            instrumentFinance(position, node, date, range, pvid, pn, vtest);
        } else if ("WthrCrd".equals(cardType)) {
            instrumentWeather(position, node, pvid, pn, vtest);
        } else if ("sys_yahoo_recipe".equals(cardType)) {
            instrumentRecipe(position, node, pvid, pn, vtest);
        } else if ("DctnryCard".equals(cardType)) {
            instrumentDictionary(position, node, pvid, pn, vtest);
        } else if ("RealEstateList".equals(cardType)) {
            instrumentRealEstate(position, node, pvid, pn, vtest, concept);
        } else if ("AdTop".equals(cardType) || "AdBttm".equals(cardType)) {
            // Both ad card types pass the group's sec, which decides the ad placement.
            instrumentAdsClick(cardType, position, node, card, pvid, pn, vtest, sec);
        } else if ("info".equals(type)) {
            // t4pos and t5pos must be Integers on this path, while t1pos and t3pos are Strings.
            Map<String, Object> instrumentationInfoNeedPropInfo = null;
            if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
                instrumentationInfoNeedPropInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
            } else {
                instrumentationInfoNeedPropInfo = new HashMap<>();
            }
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();
            builder
                    .screenName("srp")
                    .globalPosition(position)
                    .position(position)
                    .t2Pos(position)
                    .pvid(pvid)
                    .pageNumber(pn)
                    .resultCount(vtest);
            if (instrumentationInfoNeedPropInfo != null) {

                String slkValue = instrumentationInfoNeedPropInfo.containsKey("slk") ? (String) instrumentationInfoNeedPropInfo.get("slk") : null;
                String rspnsValue = instrumentationInfoNeedPropInfo.containsKey("rspns") ? (String) instrumentationInfoNeedPropInfo.get("rspns") : null;
                String t2 = instrumentationInfoNeedPropInfo.containsKey("t2") ? (String) instrumentationInfoNeedPropInfo.get("t2") : null;
                String secValue = instrumentationInfoNeedPropInfo.containsKey("sec") ? (String) instrumentationInfoNeedPropInfo.get("sec") : null;
                String t4 = instrumentationInfoNeedPropInfo.containsKey("t4") ? (String) instrumentationInfoNeedPropInfo.get("t4") : null;
                String t5 = instrumentationInfoNeedPropInfo.containsKey("t5") ? (String) instrumentationInfoNeedPropInfo.get("t5") : null;
                String t1pos = instrumentationInfoNeedPropInfo.containsKey("t1pos") ? (String) instrumentationInfoNeedPropInfo.get("t1pos") : null;
                String t3pos = instrumentationInfoNeedPropInfo.containsKey("t3pos") ? (String) instrumentationInfoNeedPropInfo.get("t3pos") : null;
                int t4pos = instrumentationInfoNeedPropInfo.containsKey("t4pos") ? (Integer) instrumentationInfoNeedPropInfo.get("t4pos") : 0;
                int t5pos = instrumentationInfoNeedPropInfo.containsKey("t5pos") ? (Integer) instrumentationInfoNeedPropInfo.get("t5pos") : 0;
                String targurl = instrumentationInfoNeedPropInfo.containsKey("targurl") ? (String) instrumentationInfoNeedPropInfo.get("targurl") : null;
                String ltxt = instrumentationInfoNeedPropInfo.containsKey("ltxt") ? (String) instrumentationInfoNeedPropInfo.get("ltxt") : null;

                builder.section(secValue)
                        .selectedLink(slkValue)
                        .response(rspnsValue)
                        .t2(t2)
                        .t4(t4)
                        .t5(t5)
                        .t1Pos(t1pos)
                        .t3Pos(t3pos)
                        .t4Pos(t4pos)
                        .t5Pos(t5pos)
                        .targetUrl(targurl)
                        .linkText(ltxt);
            }
            logSRPClickEvent(builder.build());
        } else if ("pagination".equals(type)) {
            // Pagination events carry only section, slk, page, pvid and result count.
            Map<String, Object> instrumentationInfoNeedPropInfo = null;
            if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
                instrumentationInfoNeedPropInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
            } else {
                instrumentationInfoNeedPropInfo = new HashMap<>();
            }
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();

            builder
                    .screenName("srp")
                    .pvid(pvid)
                    .resultCount(vtest);
            if (instrumentationInfoNeedPropInfo != null) {

                String slkValue = instrumentationInfoNeedPropInfo.containsKey("slk") ? (String) instrumentationInfoNeedPropInfo.get("slk") : null;
                String secValue = instrumentationInfoNeedPropInfo.containsKey("sec") ? (String) instrumentationInfoNeedPropInfo.get("sec") : null;
                builder.section(secValue)
                        .selectedLink(slkValue);
                builder.pageNumber(pn);
            }
            logSRPClickEvent(builder.build());
        } else if (uri.toString().startsWith("action://app/requery_from_app")) {
            if (card.getId().startsWith("trendingPreviewNews")) {
                ConcurrentHashMap<String, Object> instrumentationInfo = card.getInstrumentation();
                // The card-level "pos", not the group's, sets the global position; it is 0 when
                // absent.
                InstrumentationEvent.InstrumentationEventBuilder
                        builder = newTrendingBuilder(
                        instrumentationInfo.containsKey("pos") ? (int) instrumentationInfo.get("pos") : 0)
                        .selectedLink("keyword")
                        .t3("keywords")
                        .t4("keyword")
                        .t2Pos(2)
                        .t2Id(card.getId())
                        .t3Pos("C");
                // The q parameter is matched against the text of each tag in the first layout's
                // data, which is used only when that layout's type is trendingNews.
                String content = uri.getQueryParameter("q");
                String ref = null;
                List<LayoutIdentifier> layoutList = card.getLayoutList();
                if (layoutList != null && layoutList.size() > 0 && "trendingNews".equals(layoutList.get(0).getType())) {
                    List<String> refList = layoutList.get(0).getDataReferences();
                    if (refList != null && refList.size() > 0) {
                        ref = refList.get(0);
                    }
                }
                // 1-based index of the tag matching the query, -1 if none matches
                int pos = -1;
                if (ref != null) {
                    Map<String, Object> data = (Map<String, Object>) card.getCardDataMap().get(ref);
                    if (data != null && data.containsKey("tags")) {
                        int index = 0;
                        for (Object tag : (List) data.get("tags")) {
                            Map contentObj = (Map) tag;
                            ++index;
                            if (contentObj.containsKey("text") && content.equals(contentObj.get("text"))) {
                                pos = index;
                                break;
                            }
                        }
                    }
                }
                builder.t4Pos(pos)
                        .query("trending_article")
                        .targetUrl(uri.toString())
                        .screenName("tnewsArticle");

                instrumentTrendingArticleClickEvent(builder.build());
            } else if (card.getId().startsWith("trendingNews")) {
                // Node positions are 0-based here. response and t2Pos add 1, so the first keyword
                // gives "1".
                logHomePageClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                        .section("sr")
                        .itemType("SycTrendNews")
                        .selectedLink("tnewsfeed_keyword")
                        .response(String.valueOf(node.getPosition() + 1))
                        .t1("home")
                        .t2("SycTrendNews")
                        .t3("keyword")
                        .t1Pos("2")
                        .t2Pos(node.getPosition() + 1)
                        .t3Pos("1")
                        .targetDomain("")
                        .targetUrl(uri.toString())
                        .screenName("home")
                        .build());
            } else if (card.getId().startsWith("whatToWatch")) {
                // whatToWatch requeries log raw maps built from the node alone, with no concept.
                logClickEvent(buildQueryParams(node, false, cardType, card, position, pvid, pn, vtest, null), buildEventParams(node, cardType, false, pvid));
            }
        } else if (uri.toString().startsWith("action://app/show_trending_news")) {
            // Trending news boxes use the same 0-based to 1-based shift as the keywords above.
            logHomePageClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                    .section("sr")
                    .itemType("SycTrendNews")
                    .selectedLink("tnewsfeed_box")
                    .response(String.valueOf(node.getPosition() + 1))
                    .t1("home")
                    .t2("SycTrendNews")
                    .t3("box")
                    .t1Pos("2")
                    .t2Pos(node.getPosition() + 1)
                    .t3Pos("2")
                    .targetDomain("")
                    .pvid(pvid)
                    .targetUrl(uri.toString())
                    .screenName("home")
                    .build());
        } else if ("localAnswers".equals(cardType)) {
            Map<String, Object> instrumentationInfoNeedPropInfo = null;
            if (node.getInstrumentationInfo() instanceof InstrumentationTN) {
                instrumentationInfoNeedPropInfo = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
            } else {
                instrumentationInfoNeedPropInfo = new HashMap<>();
            }
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();

            builder.screenName("srp")
                    .globalPosition(position)
                    .position(position)
                    .t2Pos(position)
                    .pageNumber(pn)
                    .resultCount(vtest)
                    .pvid(pvid);
            if (instrumentationInfoNeedPropInfo != null) {

                String secValue = instrumentationInfoNeedPropInfo.containsKey("sec") ? (String) instrumentationInfoNeedPropInfo.get("sec") : null;
                String it = instrumentationInfoNeedPropInfo.containsKey("it") ? (String) instrumentationInfoNeedPropInfo.get("it") : null;
                String rspnsValue = instrumentationInfoNeedPropInfo.containsKey("rspns") ? (String) instrumentationInfoNeedPropInfo.get("rspns") : null;
                String t2 = instrumentationInfoNeedPropInfo.containsKey("t2") ? (String) instrumentationInfoNeedPropInfo.get("t2") : null;
                String t4 = instrumentationInfoNeedPropInfo.containsKey("t4") ? (String) instrumentationInfoNeedPropInfo.get("t4") : null;
                String t5 = instrumentationInfoNeedPropInfo.containsKey("t5") ? (String) instrumentationInfoNeedPropInfo.get("t5") : null;
                String t1pos = instrumentationInfoNeedPropInfo.containsKey("t1pos") ? (String) instrumentationInfoNeedPropInfo.get("t1pos") : null;
                String t3pos = instrumentationInfoNeedPropInfo.containsKey("t3pos") ? (String) instrumentationInfoNeedPropInfo.get("t3pos") : null;
                // t4pos and t5pos must be Integers here, as on the info path.
                int t4pos = instrumentationInfoNeedPropInfo.containsKey("t4pos") ? (Integer) instrumentationInfoNeedPropInfo.get("t4pos") : 0;
                int t5pos = instrumentationInfoNeedPropInfo.containsKey("t5pos") ? (Integer) instrumentationInfoNeedPropInfo.get("t5pos") : 0;
                String targurl = instrumentationInfoNeedPropInfo.containsKey("targurl") ? (String) instrumentationInfoNeedPropInfo.get("targurl") : null;
                String ltxt = instrumentationInfoNeedPropInfo.containsKey("ltxt") ? (String) instrumentationInfoNeedPropInfo.get("ltxt") : null;

                builder.section(secValue)
                        .itemType(it)
                        .response(rspnsValue)
                        .t2(t2)
                        .t4(t4)
                        .t5(t5)
                        .t1Pos(t1pos)
                        .t3Pos(t3pos)
                        .t4Pos(t4pos)
                        .t5Pos(t5pos)
                        .targetUrl(targurl)
                        .linkText(ltxt);
            }
            logSRPClickEvent(builder.build());
        } else if (card.getId().startsWith("electionInfo")) {
            // For web links the link fields come from the node and the list fields from its
            // parent. Here t5pos is a numeric String and t4Pos is fixed at 4. The parent must be a
            // Node.
            if (uri.toString().startsWith("https") || uri.toString().startsWith("http")) {
                Map<String, Object> instrumentationInfo1 = collectInstrumentation(node, false);
                Map<String, Object> instrumentationInfo2 = collectInstrumentation((Node) node.getParent(), false);
                InstrumentationEvent.InstrumentationEventBuilder
                        builder = new InstrumentationEvent.InstrumentationEventBuilder();

                String t5 = instrumentationInfo1.containsKey("t5") ? (String) instrumentationInfo1.get("t5") : null;
                String ltxt = instrumentationInfo1.containsKey("ltxt") ? (String) instrumentationInfo1.get("ltxt") : null;
                String rspns = instrumentationInfo2.containsKey("rspns") ? (String) instrumentationInfo2.get("rspns") : null;
                String t4 = instrumentationInfo2.containsKey("t4") ? (String) instrumentationInfo2.get("t4") : null;
                int t5pos = instrumentationInfo2.containsKey("t5pos") ? Integer.valueOf((String) instrumentationInfo2.get("t5pos")) : 0;

                builder.t5(t5)
                        .linkText(ltxt)
                        .response(rspns)
                        .t4(t4)
                        .t5Pos(t5pos);

                logSRPClickEvent(builder.screenName("srp")
                        .pvid(pvid)
                        .resultCount(vtest)
                        .pageNumber(pn)
                        .itemType(cardType)
                        .t2(cardType)
                        .t2Id(card.getLayoutList().get(0).getId())
                        .position(position)
                        .section("sc")
                        .selectedLink("card")
                        .t1Pos("MTop")
                        .t2Pos(1)
                        .t3Pos("C")
                        .t4Pos(4)
                        .targetUrl(node.getUrl().toString())
                        .build());


            } else {
                // Non-web electionInfo clicks read every field from the node, with t4pos and t5pos
                // as Integers.
                Map<String, Object> instrumentationInfo1 = collectInstrumentation(node, false);
                InstrumentationEvent.InstrumentationEventBuilder
                        builder = new InstrumentationEvent.InstrumentationEventBuilder();

                String t4 = instrumentationInfo1.containsKey("t4") ? (String) instrumentationInfo1.get("t4") : null;
                String t5 = instrumentationInfo1.containsKey("t5") ? (String) instrumentationInfo1.get("t5") : null;
                String ltxt = instrumentationInfo1.containsKey("ltxt") ? (String) instrumentationInfo1.get("ltxt") : null;
                String rspns = instrumentationInfo1.containsKey("rspns") ? (String) instrumentationInfo1.get("rspns") : null;
                int t4pos = instrumentationInfo1.containsKey("t4pos") ? (Integer) instrumentationInfo1.get("t4pos") : 0;
                int t5pos = instrumentationInfo1.containsKey("t5pos") ? (Integer) instrumentationInfo1.get("t5pos") : 0;
                builder.t4(t4)
                        .t5(t5)
                        .linkText(ltxt)
                        .response(rspns)
                        .t4Pos(t4pos)
                        .t5Pos(t5pos);
                logSRPClickEvent(builder.screenName("srp")
                        .pvid(pvid)
                        .resultCount(vtest)
                        .pageNumber(pn)
                        .itemType(cardType)
                        .t2(cardType)
                        .t2Id(card.getLayoutList().get(0).getId())
                        .position(position)
                        .section("sc")
                        .selectedLink("card")
                        .t1Pos("MTop")
                        .t2Pos(1)
                        .t3Pos("C")
                        .targetUrl(node.getUrl().toString())
                        .build());

            }
        } else if (card.getId().startsWith("pollsTable") || card.getId().startsWith("governmentOfficials")) {
            // Poll tables and officials cards share instrumentCardClick.
            instrumentCardClick(card, position, node, cardType, pvid, pn, vtest);
        } else if (card.getId().startsWith("StreamingPromo")) {

            // Same as the non-web electionInfo path: t4pos and t5pos are Integers taken from the
            // node.
            Map<String, Object> instrumentationInfo1 = collectInstrumentation(node, false);
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();

            String t4 = instrumentationInfo1.containsKey("t4") ? (String) instrumentationInfo1.get("t4") : null;
            String t5 = instrumentationInfo1.containsKey("t5") ? (String) instrumentationInfo1.get("t5") : null;
            String ltxt = instrumentationInfo1.containsKey("ltxt") ? (String) instrumentationInfo1.get("ltxt") : null;
            String rspns = instrumentationInfo1.containsKey("rspns") ? (String) instrumentationInfo1.get("rspns") : null;
            int t4pos = instrumentationInfo1.containsKey("t4pos") ? (Integer) instrumentationInfo1.get("t4pos") : 0;
            int t5pos = instrumentationInfo1.containsKey("t5pos") ? (Integer) instrumentationInfo1.get("t5pos") : 0;
            builder.t4(t4)
                    .t5(t5)
                    .linkText(ltxt)
                    .response(rspns)
                    .t4Pos(t4pos)
                    .t5Pos(t5pos);
            logSRPClickEvent(builder.screenName("srp")
                    .pvid(pvid)
                    .resultCount(vtest)
                    .pageNumber(pn)
                    .itemType(cardType)
                    .t2(cardType)
                    .t2Id(card.getLayoutList().get(0).getId())
                    .position(position)
                    .section("sc")
                    .selectedLink("card")
                    .t1Pos("MTop")
                    .t2Pos(1)
                    .t3Pos("C")
                    .targetUrl(node.getUrl().toString())
                    .build());
        } else if (card.getId().startsWith("kgEvent")) {
            // kgEvent stores both positions as numeric Strings. It is placed at "Super" with t2Pos
            // 2 and a fixed concept.
            Map<String, Object> instrumentationInfo1 = collectInstrumentation(node, false);
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = new InstrumentationEvent.InstrumentationEventBuilder();

            String t4 = instrumentationInfo1.containsKey("t4") ? (String) instrumentationInfo1.get("t4") : null;
            String t5 = instrumentationInfo1.containsKey("t5") ? (String) instrumentationInfo1.get("t5") : null;
            String ltxt = instrumentationInfo1.containsKey("ltxt") ? (String) instrumentationInfo1.get("ltxt") : null;
            String rspns = instrumentationInfo1.containsKey("rspns") ? (String) instrumentationInfo1.get("rspns") : null;
            int t4pos = instrumentationInfo1.containsKey("t4pos") ? Integer.parseInt((String) instrumentationInfo1.get("t4pos")) : 0;
            int t5pos = instrumentationInfo1.containsKey("t5pos") ? Integer.parseInt((String) instrumentationInfo1.get("t5pos")) : 0;
            builder.t4(t4)
                    .t5(t5)
                    .linkText(ltxt)
                    .response(rspns)
                    .t4Pos(t4pos)
                    .t5Pos(t5pos);
            logSRPClickEvent(builder.screenName("srp")
                    .pvid(pvid)
                    .resultCount(vtest)
                    .pageNumber(pn)
                    .itemType(cardType)
                    .t2(cardType)
                    .t2Id(card.getLayoutList().get(0).getId())
                    .position(position)
                    .section("sc")
                    .selectedLink("card")
                    .t1Pos("Super")
                    .t2Pos(2)
                    .t3Pos("C")
                    .concept("MdTrmElctns")
                    .targetUrl(node.getUrl().toString())
                    .build());
        } else if (card.getId().startsWith("electionResults")) {
            // Only nodes with a URL are logged; others are ignored. t4pos here is an Integer and
            // t5pos a numeric String.
            if (node.getUrl() != null) {
                Map<String, Object> instrumentationInfo1 = collectInstrumentation(node, false);

                InstrumentationEvent.InstrumentationEventBuilder
                        builder = new InstrumentationEvent.InstrumentationEventBuilder();

                String t4 = instrumentationInfo1.containsKey("t4") ? (String) instrumentationInfo1.get("t4") : null;
                String t5 = instrumentationInfo1.containsKey("t5") ? (String) instrumentationInfo1.get("t5") : null;
                String ltxt = instrumentationInfo1.containsKey("ltxt") ? (String) instrumentationInfo1.get("ltxt") : null;
                String rspns = instrumentationInfo1.containsKey("rspns") ? (String) instrumentationInfo1.get("rspns") : null;
                int t4pos = instrumentationInfo1.containsKey("t4pos") ? (Integer) instrumentationInfo1.get("t4pos") : 0;
                int t5pos = instrumentationInfo1.containsKey("t5pos") ? Integer.parseInt((String) instrumentationInfo1.get("t5pos")) : 0;
                builder.t4(t4)
                        .t5(t5)
                        .linkText(ltxt)
                        .response(rspns)
                        .t4Pos(t4pos)
                        .t5Pos(t5pos);
                logSRPClickEvent(builder.screenName("srp")
                        .pvid(pvid)
                        .resultCount(vtest)
                        .pageNumber(pn)
                        .itemType(cardType)
                        .t2(cardType)
                        .t2Id(card.getLayoutList().get(0).getId())
                        .position(position)
                        .section("sc")
                        .selectedLink("card")
                        .t1Pos("MTop")
                        .t2Pos(1)
                        .t3Pos("C")
                        .targetUrl(node.getUrl().toString())
                        .build());
            }
        } else if ("SeeImages".equals(cardType) || "SeeVideos".equals(cardType) || "NewsArticle".equals(cardType)) {
            // Pivot-like cards go to instrumentPivots, which catches any failure and then logs
            // nothing.
            instrumentPivots(card, uri, node, pvid, pn, vtest);
        } else if ("whatToWatch".equals(cardType)) {
            instrumentWhatToWatch(cardType, position, node, card);
        } else if ("sb-sports".equals(cardType) && node.getClass().getSimpleName().equals("TextNode")) {
            // For sb-sports text clicks, the layout whose type matches the node's module template
            // supplies t2id. Its 1-based index in the card's layout list supplies t2pos, so the
            // third layout gives 3. A matching layout must exist, and the card instrumentation
            // must hold a "ddb" map.
            HashMap<String, Object> eventParams = buildEventParams(node, "sb-sports", true, pvid);
            HashMap<String, Object> queryParams = buildQueryParams(node, true, "sb-sports", card, position, pvid, pn, vtest, null);
            LayoutIdentifier moduleNode = null;
            Iterator<LayoutIdentifier> iterator = card.getLayoutList().iterator();
            while (iterator.hasNext()) {
                LayoutIdentifier mLayout = iterator.next();
                if (mLayout.getType().equals(BroadwayUtils.getModuleTemplateName(node))) {
                    moduleNode = mLayout;
                    break;
                }
            }
            eventParams.put("t2id", moduleNode.getId());
            eventParams.put("t2pos", card.getLayoutList().indexOf(moduleNode) + 1);
            // A card-level t1pos, when present, replaces any t1pos collected from the nodes.
            if (card.getInstrumentation().containsKey("t1pos")) {
                eventParams.put("t1pos", card.getInstrumentation().get("t1pos"));
            }
            eventParams.put("cncpt", ((ConcurrentHashMap<String, Object>) card.getInstrumentation().get("ddb")).get("cncpt"));
            eventParams.put("gpos", position);
            logSRPClickEvent(queryParams, eventParams);
        } else {
            // Any remaining click logs the merged values of the node and its ancestors with the
            // generic query map.
            HashMap<String, Object> eventParams = buildEventParams(node, cardType, true, pvid);
            logSRPClickEvent(buildQueryParams(node, true, cardType, card, position, pvid, pn, vtest, concept), eventParams);
        }
    }

    /**
     * Only trendingPreviewNews cards log a full-article click; other cards are ignored.
     */
    public void instrumentUrlClick(CardInfo card) {
        if (card.getId().startsWith("trendingPreviewNews")) {
            ConcurrentHashMap<String, Object> instrumentationInfo = card.getInstrumentation();
            InstrumentationEvent.InstrumentationEventBuilder
                    builder = newTrendingBuilder(
                    instrumentationInfo.containsKey("pos") ? (int) instrumentationInfo.get("pos") : 0);

            builder.selectedLink("full article")
                    .t3("full article")
                    .t2Pos(2)
                    .t3Pos("C")
                    .t2Id(card.getId());
            instrumentTrendingArticleClickEvent(builder.build());
        }
    }

    /**
     * This is to collect a click on a search assist item.
     */
    public void instrumentSearchAssistItemClick(CardInfo card, Uri uri, Node node) {
        // Every card data entry whose url equals the tapped URI yields one event, so two matching
        // entries log two events. Each entry must be a Map for the cast.
        for (Map<String, Object> map : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) card.getCardDataMap().values()) {
            if (uri.toString().equals(map.get("url"))) {
                InstrumentationEvent.InstrumentationEventBuilder builder =
                        new InstrumentationEvent.InstrumentationEventBuilder();
                // A missing "pos" gives Integer.MIN_VALUE, and a missing query gives the same
                // value for the query length.
                int position = map.containsKey("pos") ? (Integer) map.get("pos") : Integer.MIN_VALUE;
                int size = card.getCardDataMap().values().size();
                String ltxt = map.containsKey("ltxt") ? map.get("ltxt").toString() : null;
                // The group id is added only when the card's group map has a "gprid".
                if (card.getInstrumentation().containsKey("group")
                        && ((Map) card.getInstrumentation().get("group")).containsKey("gprid")) {
                    builder.groupId(((Map) card.getInstrumentation().get("group")).get("gprid").toString());
                }
                SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
                SearchQuery previousQuery = SearchGlobalCache.getInstance().getPreviousQuery();
                String previousPvid = null;
                if (previousQuery != null) {
                    previousPvid = previousQuery.getPvid();
                }
                String query;
                int queryLength;
                if (searchQuery != null) {
                    query = searchQuery.getQueryString();
                    // queryLength counts the trimmed query, e.g. "  cats " gives 4.
                    queryLength = searchQuery.getQueryString().trim().length();
                } else {
                    queryLength = Integer.MIN_VALUE;
                    query = "";
                }
                builder.section("search")
                        .query(query)
                        .selectedLink("assist")
                        .globalPosition(position)
                        .searchOrigin("sa-gp")
                        .t2("search")
                        .t4("assist")
                        .queryLength(queryLength)
                        .itemCount(size)
                        .linkText(ltxt)
                        .screenName(screenName)
                        .pvid(previousPvid);
                logSearchAssistClickEvent(builder.build());
            }
        }
    }

    /**
     * Back-arrow taps on the trending article screen. position becomes the global position and
     * layoutId the t2 id.
     */
    public void instrumentTrendingArticleBackArrowClickEvent(int position, String layoutId) {
        instrumentTrendingArticleClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .itemType("search")
                .selectedLink("back")
                .globalPosition(position)
                .t1("tnewsArticle")
                .t2("search")
                .t2Id(layoutId)
                .t3("back")
                .t1Pos("1")
                .t2Pos(1)
                .t3Pos("C")
                .screenName("tnewsArticle")
                .build());
    }

    public void instrumentTrendingArticleClickEvent(InstrumentationEvent instrumentationEvent) {
        logTrendingNewsClickEvent(instrumentationEvent);
    }

    public void instrumentTrendingArticleScrollEvent(int position, String slk, String t3, String layoutId) {
        // Scroll events reuse the trending builder and go through logTrendingNewsEvent, which logs
        // only SCROLL triggers.
        InstrumentationEvent instrumentationEvent = newTrendingBuilder(position)
                .selectedLink(slk)
                .t3(t3)
                .t2Pos(2)
                .t3Pos("C")
                .t2Id(layoutId)
                .screenName("tnewsArticle")
                .build();
        logTrendingNewsEvent("tnewsArticle_scroll", NSEventTrigger.SCROLL, instrumentationEvent);
    }

    /**
     * Logs clicks on single local and multi local cards. Returns false only when a single local
     * card click matched none of the known actions.
     */
    public boolean instrumentSingleLocal(CardInfo card, int position, Node node, String uri,
                                         String pvid, int pn, int vtest) {
        // Card data entries are scanned in iteration order, and the first one holding reviewsList
        // or venues decides the path. A reviews entry marks a single local card; a venues entry
        // marks a multi local list and returns true whatever the URI.
        String source = null;
        boolean hasReviews = false;
        for (Map<String, Object> cardDataMapValue : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) card.getCardDataMap().values()) {
            if (cardDataMapValue.containsKey("reviewsList")) {
                // source starts as the first review label. A non-null title lacking the text
                // checked below switches it to the second label; a null title keeps the first.
                String yelpTitle = StringUtils.getString(cardDataMapValue, "title");
                source = "yelp";
                if (yelpTitle != null && !yelpTitle.contains("Yelp")) {
                    source = "tripadvisor";
                }
                hasReviews = true;
                break;
            } else if (cardDataMapValue.containsKey("venues")) {
                InstrumentationEvent.InstrumentationEventBuilder builder;
                String listingSource = null;
                // only the first card data entry holding venues is used
                for (Map<String, Object> map : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) card.getCardDataMap().values()) {
                    if (map.containsKey("venues")) {
                        ArrayList<Map<String, Object>> venues = (ArrayList<Map<String, Object>>) map.get("venues");
                        if (venues != null && venues.size() > 0) {
                            // listingSource is the first venue's source, or null when the list is
                            // empty.
                            listingSource = StringUtils.getString(venues.get(0), "source");
                        }
                        // The loop stops at the first entry that holds venues.
                        break;
                    }
                }
                // Every multi local list event shares this base: section "sr", listing t1 and t2,
                // t1Pos "3", the listing source and concept "multilocal".
                builder = new InstrumentationEvent.InstrumentationEventBuilder()
                        .section("sr")
                        .t1("listingList")
                        .t2("listing")
                        .t1Pos("3")
                        .source(listingSource)
                        .concept("multilocal");
                builder.screenName("srp");
                // A map tap logs a map view. Requery, call, direction and website taps log list
                // clicks with t3Pos "1" to "4", and view-more logs a more link. Any other URI logs
                // nothing yet still returns true.
                if ("action://app/open_map".equals(uri)) {
                    logLocalSingleClick(builder.viewName("map view"), "map", "map", null, 1, 0, null);
                } else if (uri.startsWith("action://app/requery?")) {
                    int pos = uri.indexOf("q=");
                    // The item position comes from the node's instrumentation info, 0 without it,
                    // and serves as both the global and the listing position.
                    int itemPos = getNodePosition(node);
                    String ltxt = null;
                    if (pos > 0) {
                        ltxt = uri.substring(pos + 2).replace('+', ' ');
                    }
                    addLocalListClick(builder, "rsbmt", "listings", itemPos, itemPos, "1", ltxt,
                            listingSource);
                } else if (uri.startsWith("action://app/call")) {
                    int itemPos = getNodePosition(node);
                    addLocalListClick(builder, null, "call", itemPos, itemPos, "2", "Call", listingSource);
                } else if (uri.startsWith("action://app/direction")) {
                    int itemPos = getNodePosition(node);
                    addLocalListClick(builder, null, "direction", itemPos, itemPos, "3", "Directions",
                            listingSource);
                } else if (isWebsiteLink(node, uri, "Website")) {
                    int itemPos = getNodePosition(node);
                    addLocalListClick(builder, null, "website", itemPos, itemPos, "4", "Website",
                            listingSource);
                } else if ("action://app/local_view_more".equals(uri)) {
                    logLocalSingleClick(builder.viewName("multilocal list view"), "more", "more", null, 4, 0,
                            "See reviews and more");
                }
                return true;
            }
        }
        // Neither a reviews entry nor a venues entry was found, so nothing is logged and the
        // caller is told the click was handled.
        if (!hasReviews) {
            return true;
        }

        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder()
                .section("sc")
                .itemType("LocalCard")
                .concept("singlelocal")
                .t2("LocalCard")
                .t3("Local-profile")
                .t1Pos("CMiddle")
                .t2Pos(position)
                .t3Pos("C")
                .targetDomain("")
                .targetUrl("")
                .targetPath("")
                .source(source)
                .category("")
                .phone("")
                .rating("")
                .distance("")
                .price("");
        builder.screenName("srp")
                .pvid(pvid)
                .pageNumber(pn)
                .targetUrl(uri)
                .resultCount(vtest);
        // Single local routes are tried in order; each logs once and returns true. Matching by
        // button text needs an http(s) URI and a TextNode second child. An unmatched URI returns
        // false, so the caller logs a generic event.
        if ("action://app/open_map".equals(uri)) {
            logLocalSingleClick(builder, "map", "imageContent", "map", 1, 2, null);
            return true;
        }
        if (uri.startsWith("action://app/call")) {
            logLocalSingleClick(builder, "buttonCall", "button", "call", 2, 1, "Call");
            return true;
        }
        if (uri.startsWith("action://app/direction")) {
            logLocalSingleClick(builder, "buttonDirection", "button", "direction", 2, 2,
                    "Direction");
            return true;
        }
        if (isWebsiteLink(node, uri, "Website")) {
            logLocalSingleClick(builder, "buttonWebsite", "button", "website", 2, 3,
                    "Website");
            return true;
        }
        // Reservation and review links are both web links told apart only by their button text,
        // checked after the website button.
        if (isWebsiteLink(node, uri, "Make a reservation")) {
            logLocalSingleClick(builder, "reserve", "businessInfo", "reserve", 3, 1,
                    "Make a reservation");
            return true;
        }
        if (isWebsiteLink(node, uri, "See more on Yelp")) {
            logLocalSingleClick(builder, "user reviews more", "reviews", "more", 4, 2, null);
            return true;
        }
        return false;
    }

    /**
     * Takes the position from the node's instrumentation info, or 0 when the node has none.
     */
    private static int getNodePosition(Node node) {
        if (node.getInstrumentationInfo() != null) {
            return node.getInstrumentationInfo().getPosition();
        } else {
            return 0;
        }
    }

    private static boolean isWebsiteLink(Node node, String uri, String text) {
        // True only for http(s) URIs whose node has a TextNode second child with display text
        // equal to text. For example, a node with children [icon, "Website"] matches text
        // "Website".
        if (uri.startsWith("https") || uri.startsWith("http")) {
            if (node.getChildCount() > 1) {
                CSSNode ltxt = node.getChildAt(1);
                if (ltxt instanceof TextNode) {
                    return ((TextNode) ltxt).getDisplayText().equals(text);
                }
            }
        }
        return false;
    }

    private void logLocalSingleClick(InstrumentationEvent.InstrumentationEventBuilder builder,
                                     String slk, String t4, String t5, int t4pos, int t5pos, String ltxt) {
        // Finishes a single local event with the action's slk, t4, t5, positions and link text,
        // and logs it with the single-local maps.
        InstrumentationEvent instrumentationEvent = builder.selectedLink(slk)
                .t4(t4)
                .t5(t5)
                .t4Pos(t4pos)
                .t5Pos(t5pos)
                .linkText(ltxt).build();
        logClickEvent(instrumentationEvent.getSingleLocalParams(), instrumentationEvent.getSingleLocalClickParams());
    }

    private void addLocalListClick(InstrumentationEvent.InstrumentationEventBuilder builder,
                                   String rspns, String slk, int position, int listingPos, String pos, String ltxt, String source) {
        // position and listingPos set globalPosition and t2Pos, and pos becomes t3Pos. The screen
        // is set to "multilocallist" for every list click.
        InstrumentationEvent event = builder.response(rspns)
                .selectedLink(slk)
                .linkText(ltxt)
                .globalPosition(position)
                .t2Pos(listingPos)
                .t3Pos(pos)
                .source(source)
                .screenName("multilocallist").build();
        logLocalListClickEvent(event);
    }

    // for multi local filter
    public void logLocalFilterClickEvent(InstrumentationEvent instrumentationEvent) {
        // A null event still reaches the logger as a click with null parameter maps; the click
        // wrappers below behave the same way.
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getLocalFilterParams(), instrumentationEvent.getLocalFilterClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For multi local view
    public void logLocalListClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getLocalListParams(), instrumentationEvent.getLocalListClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For multi local list event; taps are logged as clicks
    public void logLocalListEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // TAP triggers are rerouted to the click path; any other trigger logs a plain event with
        // the list maps.
        if (NSEventTrigger.TAP.equals(trigger)) {
            logLocalListClickEvent(instrumentationEvent);
        } else {
            logEvent(eventName, trigger, instrumentationEvent != null ? instrumentationEvent.getLocalListParams() : null);
        }
    }

    // For multi local list map
    public void logLocalMapClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getLocalMapParams(), instrumentationEvent.getLocalMapClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For multi local map event; taps are logged as clicks
    public void logLocalMapEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // Same rule as the list events: taps become clicks with map maps, and other triggers
        // become plain events.
        if (NSEventTrigger.TAP.equals(trigger)) {
            logLocalMapClickEvent(instrumentationEvent);
        } else {
            logEvent(eventName, trigger, instrumentationEvent != null ? instrumentationEvent.getLocalMapParams() : null);
        }
    }

    /**
     * Converts 0-based indexes to 1-based: position 0 and ctaIndex 2 give t2Pos 1 and t3Pos "3".
     * The label is used as slk, t3 and link text.
     */
    public void logLocalMapCTAClick(int position, int ctaIndex, String label) {
        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder();
        builder.section("sr")
                .selectedLink(label)
                .response("rsbmt")
                .t1("listingList")
                .t1Pos("3")
                .t2("listing")
                .t2Pos(position + 1)
                .t3(label)
                .t3Pos(String.valueOf(ctaIndex + 1))
                .linkText(label)
                .eventName("tap");
        logSRPClickEvent(builder.build());
    }

    // For light box click
    public void logLightBoxClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getLightBoxParams(), instrumentationEvent.getLightBoxClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For video click
    public void logVideoClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getVideoParams(), instrumentationEvent.getVideoClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For trending news page click
    public void logTrendingNewsClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getTrendingNewsParams(), instrumentationEvent.getTrendingNewsClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For home page click
    public void logHomePageClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getHomePageParams(), instrumentationEvent.getHomePageClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For kgBrowse
    public void logKgBrowseClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getKgBrowseParams(), instrumentationEvent.getKgBrowseClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For setting page
    public void logSettingClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getSettingParams(), instrumentationEvent.getSettingClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For search assist item
    public void logSearchAssistClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getSearchAssistParams(), instrumentationEvent.getSearchAssistClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For search result click
    public void logSearchResultClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getSearchResultParams(), instrumentationEvent.getSearchResultClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    public void logSearchResultEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // Unlike the click wrappers, there is no separate null branch; a null event logs with null
        // params.
        logEvent(eventName, trigger, instrumentationEvent != null ? instrumentationEvent.getSearchResultParams() : null);
    }

    // For single movie
    public void logSingleMovieClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getSingleMovieParams(), instrumentationEvent.getSingleMovieClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For srp
    public void logSRPClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getSrpParams(), instrumentationEvent.getSrpClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    public void logSRPEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // Plain SRP events reuse the SRP maps, and a null event sends null params.
        logEvent(eventName, trigger, instrumentationEvent != null ? instrumentationEvent.getSrpParams() : null);
    }

    /**
     * Raw-map overload for callers that build the query and event maps themselves.
     */
    public void logSRPClickEvent(Map<String, Object> queryParams, Map<String, Object> eventParams) {
        logClickEvent(queryParams, eventParams);
    }

    // For tab click
    public void logPivotTabClick(String eventName, InstrumentationEvent instrumentationEvent) {
        // Logged with the search bar maps; the event must be non-null.
        logClickEvent(instrumentationEvent.getSearchBarParams(), instrumentationEvent.getSearchBarClickParams());
    }

    // For light box event
    public void logLightBoxEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logEvent(eventName, trigger, instrumentationEvent.getLightBoxParams());
        } else {
            logEvent(eventName, trigger, null);
        }
    }

    //For trending news page event, only scroll events are logged
    public void logTrendingNewsEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // Non-scroll triggers and null events are dropped without logging.
        if (instrumentationEvent != null && NSEventTrigger.SCROLL.equals(trigger)) {
            logEvent(eventName, trigger, instrumentationEvent.getTrendingNewsScrollParams());
        }
    }

    // For multi movie event
    public void logMultiMovieView() {
        // Logs a screen view of the multimovie screen under the fixed name "screen_view", with
        // page view params.
        InstrumentationEvent.InstrumentationEventBuilder builder =
                new InstrumentationEvent.InstrumentationEventBuilder()
                        .screenName("multimovie");
        logEvent("screen_view", NSEventTrigger.SCREEN_VIEW,
                builder.build().getPageViewParams());
    }

    // For multi local list view
    public void logLocalMapScreenView(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // The event must be non-null, since there is no null branch here as there is in the click
        // wrappers.
        logEvent(eventName, trigger, instrumentationEvent.getPageViewParams());
    }

    // For ads click event
    public void logAdsClickEvent(InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logClickEvent(instrumentationEvent.getAdsParams(), instrumentationEvent.getAdsClickParams());
        } else {
            logClickEvent(null, null);
        }
    }

    // For ads event
    public void logAdsEvent(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        if (instrumentationEvent != null) {
            logEvent(eventName, trigger, instrumentationEvent.getAdsParams());
        } else {
            logEvent(eventName, trigger, null);
        }
    }

    // For all log
    public void logEvent(String eventName, NSEventTrigger trigger, Map<String, Object> params) {
        // SCREEN_VIEW triggers map to the SCREEN_VIEW event type, and every other trigger maps to
        // STANDARD. trigger must be non-null.
        if (trigger.equals(NSEventTrigger.SCREEN_VIEW)) {
            logEvent(eventName, NSEventType.SCREEN_VIEW, trigger, params);
        } else {
            logEvent(eventName, NSEventType.STANDARD, trigger, params);
        }
    }

    public void logEvent(String eventName, NSEventType type, NSEventTrigger trigger, Map<String, Object> params) {
        // The field is read once, so the null check and the call use the same logger even if
        // setLogger runs in between.
        ILogger logger = this.logger;
        if (logger != null) {
            logger.logEvent(eventName, type, trigger, params);
        }
    }

    public void logClickEvent(Map<String, Object> queryParams, Map<String, Object> eventParams) {
        ILogger logger = this.logger;
        if (logger != null) {
            // Every click goes out under the space id that setLogger also gives to the logger.
            logger.logClickEvent(NSInstrumentationData.sSpaceId, queryParams, eventParams);
        }
    }

    // For multi local list event
    public void logMultiLocalList(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        // Multi local list and filter screen events both send page view params; the event must be
        // non-null.
        logEvent(eventName, trigger, instrumentationEvent.getPageViewParams());
    }

    // For multi local filter event
    public void logMultiLocalFilter(String eventName, NSEventTrigger trigger, InstrumentationEvent instrumentationEvent) {
        logEvent(eventName, trigger, instrumentationEvent.getPageViewParams());
    }

    // For movie card swipe
    public void logMovieSwipeWithExtraInfo(CardInfo card) {
        // Only MovieCard swipes are logged, as "multimovie_tap" with a SWIPE trigger. The card
        // instrumentation must hold a "group" map.
        ConcurrentHashMap<String, Object> instrumentation = card.getInstrumentation();
        Map<String, Object> groupMap = (Map<String, Object>) instrumentation.get("group");
        if (groupMap.containsKey("it") && "MovieCard".equals(groupMap.get("it"))) {
            InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder()
                    .section("sr")
                    .itemType("MovieCard")
                    .selectedLink("next movie")
                    .response("rsbmt")
                    .screenName("multimovie");
            logEvent("multimovie_tap",
                    NSEventTrigger.SWIPE,
                    builder.build().getSingleMovieParams());
        }
    }

    public void logVoiceSearchIconClick(String key) {
        String queryPvid = getQueryPvid();
        // With a null node and card, the query map holds only the fixed fields, with page and
        // result count of -1 and a null t2id. The event map starts empty before the voice fields
        // are added.
        HashMap<String, Object> queryParams = buildQueryParams(null, false, null, null, -1, queryPvid, -1, -1, null);
        HashMap<String, Object> eventParams = buildEventParams(null, null, false, queryPvid);
        eventParams.put("sec", "search");
        eventParams.put("slk", key);
        eventParams.put("rspns", "upd");
        eventParams.put("t2", "search");
        eventParams.put("t4", key);
        logClickEvent(queryParams, eventParams);
    }

    public void logVoiceSearchCancelEvent() {
        final String queryPvid = getQueryPvid();
        HashMap<String, Object> queryParams = buildQueryParams(null, false, null, null, -1, queryPvid, -1, -1, null);
        HashMap<String, Object> eventParams = buildEventParams(null, null, false, queryPvid);
        eventParams.put("sec", "search");
        eventParams.put("slk", "cancel voice");
        eventParams.put("rspns", "upd");
        eventParams.put("t2", "search");
        eventParams.put("t4", "cancel search");
        logClickEvent(queryParams, eventParams);
    }

    public void logVoiceSearchErrorEvent(int errorCode) {
        String errorReason = "service unavailable";
        // Only a speech timeout is told apart; every other recognizer error code is logged as
        // "service unavailable".
        if (errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            errorReason = "timeout";
        }
        InstrumentationEvent event = new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink(errorReason)
                .t2("search")
                .t4("fail")
                .t5(errorReason)
                .screenName(screenName)
                .build();
        // The event name is the screen name with "unregistered" appended, e.g. "srp" gives
        // "srpunregistered".
        logEvent(screenName + "unregistered",
                NSEventTrigger.UNCATEGORIZED,
                event.getUnregisteredEventParams());
    }

    public void logVoiceSearchPermission(boolean granted) {
        // granted true gives "mic access grant" and false gives "mic access deny"; the text is
        // used for both slk and t5.
        String permissionResult = "deny";
        if (granted) {
            permissionResult = "grant";
        }
        InstrumentationEvent event = new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("mic access " + permissionResult)
                .t2("search")
                .t4("system prompt")
                .t5("mic access " + permissionResult)
                .screenName(screenName)
                .build();
        logEvent(screenName + "unregistered",
                NSEventTrigger.UNCATEGORIZED,
                event.getUnregisteredEventParams());
    }

    public void logVoiceSearchSuccessEvent() {
        final String queryPvid = getQueryPvid();
        HashMap<String, Object> queryParams = buildQueryParams(null, false, null, null, -1, queryPvid, -1, -1, null);
        // A successful voice search is a click with slk and t4 "voice" and no response value,
        // unlike the icon and cancel clicks.
        HashMap<String, Object> eventParams = buildEventParams(null, null, false, queryPvid);
        eventParams.put("sec", "search");
        eventParams.put("slk", "voice");
        eventParams.put("t2", "search");
        eventParams.put("t4", "voice");
        logClickEvent(queryParams, eventParams);
    }

    /**
     * Copies the node's instrumentation values, dropping keys with the exclusion prefix and
     * stripping the screen prefix from the others.
     */
    private static HashMap filterInstrumentation(Node node, String prefixToScreen, String exclusionPrefix) {
        // The node must carry InstrumentationTN info. Exclusion is checked first, so
        // "scroll_tap_x" is dropped, "tap_slk" is stored as "slk", and "t4" is kept as it is. When
        // both "tap_t4" and "t4" exist, the one visited last wins, which depends on the map's
        // iteration order.
        Map<String, Object> original = ((InstrumentationTN) node.getInstrumentationInfo()).getInstrumentationValues();
        HashMap<String, Object> instrumentation = new HashMap();
        int index = prefixToScreen.length();
        for (String key : original.keySet()) {
            if (key.startsWith(exclusionPrefix)) continue;
            if (key.startsWith(prefixToScreen)) {
                instrumentation.put(key.substring(index), original.get(key));
                continue;
            }
            instrumentation.put(key, original.get(key));
        }
        return instrumentation;
    }

    private HashMap buildEventParams(Node node, String layoutName, boolean collectParents, String pvid) {
        // The event map for raw click logging holds the collected tap values, pvid as "_I", and fr
        // and fr2 unless the screen skips them. it and t2 are set to the layout name.
        HashMap<String, Object> obj = collectInstrumentation(node, collectParents);
        if (pvid != null) {
            obj.put("_I", pvid);
        }

        if (!skipFrLog(screenName)) {
            // fr comes from stored preferences through the SDK component's context, and fr2 from
            // the cached query when there is one.
            obj.put("fr",
                    NSPreferences.getFr(NativeSearchSdk.getComponent().context()));
            SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
            if (searchQuery != null) {
                obj.put("fr2",
                        searchQuery.getFr2());
            }
        }

        obj.put("it", layoutName);
        obj.put("t2", layoutName);
        // sec defaults to "sc" only when no collected value supplies it, so a node's own section
        // wins.
        if (!obj.containsKey("sec")) {
            obj.put("sec", "sc");
        }
        return obj;
    }

    private HashMap buildQueryParams(Node node, boolean collectParents, String layoutName, CardInfo card,
                                     int position, String pvid, int pn, int vtest, String concept) {
        // Collected values are overwritten by pvid, page, result count, layout, positions and
        // screen, so a node value named "pos" never survives. A given card must have at least one
        // layout, whose id becomes t2id.
        HashMap<String, Object> obj = collectInstrumentation(node, collectParents);

        obj.put("_I", pvid);
        obj.put("pagenum", pn);
        obj.put("n_sr", vtest);
        obj.put("t2", layoutName);
        obj.put("t2id", card != null ? card.getLayoutList().get(0).getId() : null);
        obj.put("gpos", position);
        obj.put("pos", position);
        // The query is added unless the screen is setting or tnewsArticle; fr is also skipped on
        // home.
        if (!skipQueryLog(screenName)) {
            SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
            if (searchQuery != null) {
                obj.put("query", searchQuery.getQueryString());
            }
        }

        if (!skipFrLog(screenName)) {
            obj.put("fr",
                    NSPreferences.getFr(NativeSearchSdk.getComponent().context()));
            SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
            if (searchQuery != null) {
                obj.put("fr2",
                        searchQuery.getFr2());
            }
        }
        obj.put("screen", screenName);
        // The screen name is sent under both "screen" and "_sn".
        obj.put("_sn", screenName);
        // prmssn is the string form of the cached permission list.
        obj.put("prmssn",
                SearchGlobalCache.getInstance().getPermissionsList().toString());
        if (concept != null) {
            obj.put("cncpt", concept);
        }
        return obj;
    }

    private static InstrumentationEvent.InstrumentationEventBuilder newTrendingBuilder(int position) {
        // Shared base for trending article events, with fixed screen, item type, section, t1, t2
        // and t1 position; only the global position varies.
        return new InstrumentationEvent.InstrumentationEventBuilder()
                .screenName("tnewsArticle")
                .itemType("SycTrendNews")
                .section("sr")
                .globalPosition(position)
                .t1("tnewsArticle")
                .t2("article")
                .t1Pos("1");
    }

    /**
     * Collects the tap instrumentation of the node and, if requested, of all its ancestors;
     * values of nearer nodes win over those of their ancestors.
     */
    private static HashMap collectInstrumentation(Node node, boolean collectParents) {
        // The node may be null only when collectParents is false, which gives an empty map. Each
        // ancestor's filtered values go beneath those already gathered, so node {slk:"a"} under
        // parent {slk:"b", sec:"sc"} yields {slk:"a", sec:"sc"}.
        HashMap<String, Object> instrumentation = null;
        String prefixToScreen = "tap_";
        String exclusionPrefix = "scroll_";
        if (node != null && node.getInstrumentationInfo() instanceof InstrumentationTN) {
            instrumentation = NSInstrumentationManager.filterInstrumentation(node, prefixToScreen, exclusionPrefix);
        } else {
            instrumentation = new HashMap<String, Object>();
        }
        // Ancestors without InstrumentationTN info are skipped, but the walk continues past them
        // to the root, and every ancestor must be a Node.
        if (collectParents) {
            Node parent = (Node) node.getParent();
            while (parent != null) {
                if (parent.getInstrumentationInfo() instanceof InstrumentationTN) {
                    HashMap<String, Object> merged = new HashMap<String, Object>();
                    merged.putAll(NSInstrumentationManager.filterInstrumentation(parent, prefixToScreen, exclusionPrefix));
                    merged.putAll(instrumentation);
                    instrumentation = merged;
                }
                parent = (Node) parent.getParent();
            }
        }
        return instrumentation;
    }

    public static boolean skipFrLog(String screenName) {
        // fr and fr2 are left out on the home, setting and tnewsArticle screens; a null screen
        // name is not skipped.
        return "home".equals(screenName) || "setting".equals(screenName) || "tnewsArticle".equals(screenName);
    }

    public static boolean skipQueryLog(String screenName) {
        // The query is left out only on setting and tnewsArticle, so home still sends it.
        return "setting".equals(screenName) || "tnewsArticle".equals(screenName);
    }

    public String getPvid() {
        return pvid;
    }

    public void setLogger(ILogger instrumentationLogger) {
        // A new logger takes effect for the next event. A non-null one is given the shared space
        // id before any click is sent through it.
        logger = instrumentationLogger;
        if (this.logger != null) {
            logger.setSpaceId(NSInstrumentationData.sSpaceId);
        }
    }

    public void setScreenName(String screenName) {
        // screenViewName follows the screen, e.g. "home" gives "home_view". Later events on any
        // caller use these values.
        this.screenName = screenName;
        this.screenViewName = screenName + "_view";
    }

    /**
     * Keyboard search submissions carry the current query text and its pvid, both null when no
     * query is cached.
     */
    public void logQuerySearchButtonKeyboardClick() {
        String query = null;
        String pvid = null;
        SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
        if (searchQuery != null) {
            query = searchQuery.getQueryString();
            pvid = searchQuery.getPvid();
        }
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .query(query)
                .pvid(pvid)
                .section("search")
                .selectedLink("button")
                .inputMode("keyboard")
                .searchOrigin("sb-top")
                .t2("search")
                .t4("keyboard")
                .screenName(screenName)
                .build());
    }

    /**
     * Clearing the search box carries no query or pvid; the screen is the shared current one.
     */
    public void logQueryClearClickEvent() {
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("clearsearch")
                .response("upd")
                .t2("search")
                .t4("clearsearch")
                .screenName(screenName)
                .build());
    }

    public void logViewSearchHistoryClickedEvent() {
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("view history")
                .response("upd")
                .t2("search")
                .t4("view history")
                .screenName(screenName)
                .build());
    }

    /**
     * History delete taps and their confirm step carry the row position as the global position and
     * the row text. The cancel step below sends only the position.
     */
    public void logDeleteSearchHistoryClickedEvent(int position, String ltxt) {
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("clear history")
                .response("upd")
                .globalPosition(position)
                .linkText(ltxt)
                .t2("search")
                .t4("clear history")
                .screenName(screenName)
                .build());
    }

    public void logDeleteSearchHistoryConfirm(int position, String ltxt) {
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("pop delete")
                .response("upd")
                .globalPosition(position)
                .linkText(ltxt)
                .t2("search")
                .t4("pop delete")
                .screenName(screenName)
                .build());
    }

    public void logDeleteSearchHistoryCancel(int position) {
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("pop cancel")
                .response("upd")
                .globalPosition(position)
                .t2("search")
                .t4("pop cancel")
                .screenName(screenName)
                .build());
    }

    /**
     * Logged with response "upd" and the given position as the global position.
     */
    public void logUpArrowClickedEvent(int position) {
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .section("search")
                .selectedLink("qryupdate")
                .response("upd")
                .globalPosition(position)
                .t2("search")
                .t4("qryupdate")
                .screenName(screenName)
                .build());
    }

    /**
     * Like the keyboard submission, the cancel tap carries the current query text and pvid when a
     * query is cached.
     */
    public void logSearchCancelClickedEvent() {
        String query = null;
        String pvid = null;
        SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
        if (searchQuery != null) {
            query = searchQuery.getQueryString();
            pvid = searchQuery.getPvid();
        }
        logSearchAssistClickEvent(new InstrumentationEvent.InstrumentationEventBuilder()
                .query(query)
                .pvid(pvid)
                .section("search")
                .selectedLink("cancel")
                .t2("search")
                .t4("cancel")
                .response("upd")
                .screenName(screenName)
                .build());
    }

    /**
     * section and selectedLink come from the caller, and pvid from the cached query.
     */
    public void logPivotBackAndFooterEvent(String section, String selectedLink) {
        String queryPvid = null;
        SearchQuery query = SearchGlobalCache.getInstance().getQuery();
        if (query != null) {
            queryPvid = query.getPvid();
        }
        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder()
                .section(section)
                .selectedLink(selectedLink)
                .pvid(queryPvid)
                .screenName(screenName);

        // getInstance() returns this same singleton, so this logs through the same logger as the
        // other methods.
        getInstance().logSRPClickEvent(builder.build());
    }

    /**
     * Pivot tab taps are logged with the search bar maps under section "pivs"; the switch needs a
     * non-null pivot.
     */
    public void logPivotClick(SearchContainerFragment.Pivot pivot, String selectedLink) {
        InstrumentationEvent.InstrumentationEventBuilder builder = new InstrumentationEvent.InstrumentationEventBuilder()
                .section("pivs");

        String eventName = null;
        switch (pivot) {
            case WEB:
                eventName = "srp_tap";
                break;
            case NEWS:
                eventName = "news_srp_tap_pivot";
                break;
            case IMAGES:
                eventName = "image_srp_tap_pivot";
                break;
            case VIDEOS:
                eventName = "video_srp_tap_pivot";
                break;
        }
        builder.selectedLink(selectedLink)
                .screenName(screenName);

        logPivotTabClick(eventName, builder.build());
    }
}
