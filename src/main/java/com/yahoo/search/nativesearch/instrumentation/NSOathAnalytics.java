/*
 * Turns Broadway analytics callbacks into app events sent through the NSInstrumentationManager
 * singleton. Most handlers read instrumentation values, either from the tapped card's "group" map
 * via getCardGroup or from a PageParams map. They fill an InstrumentationEvent builder and pass
 * the result to the manager method for that screen or event kind. Two pieces of state link the
 * calls. recordPageParams adds section counts to the pageParams field, and logAnalyticsEvent
 * merges that field into each generic event. recordDDBInfo rebuilds the inherited mDDB for each
 * card list and caches its text in SearchGlobalCache.
 */
package com.yahoo.search.nativesearch.instrumentation;

import android.util.Log;

import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationDDB;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.loggingInterface.NSEventType;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.util.BroadwayUtils;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.yahoo.search.nativesearch.util.InstrumentationUtils;

/**
 * {@code NSOathAnalytics} logs the app's analytics events through NSInstrumentationManager.
 *
 */
public class NSOathAnalytics extends BWAnalytics {

    public static final String LOG_TAG = "NSOathAnalytics";

    /**
     * Page-level parameters shared across calls: merged into every event in logAnalyticsEvent and
     * given the spnt and spnb section counts by recordPageParams. While this is null, both steps
     * are skipped.
     */
    protected PageParams pageParams;

    /**
     * Walks from the node to its card-root pair, whose first element is the CardInfo, then to that
     * card's instrumentation map, and returns its "group" entry; any missing link yields null. The
     * group value is cast to ConcurrentHashMap, so a group stored as another Map type throws
     * ClassCastException.
     */
    private static ConcurrentHashMap getCardGroup(Node node) {
        Pair cardRootViewPair = node != null ? node.getCardRootViewPair() : null;
        CardInfo cardInfo = cardRootViewPair != null ? (CardInfo) cardRootViewPair.first : null;
        ConcurrentHashMap instrumentation = (cardInfo != null && cardInfo.getInstrumentation() != null) ?
                (ConcurrentHashMap) cardInfo.getInstrumentation().get("group") : null;
        return instrumentation;
    }

    /**
     * Copies pageParams entries into a new map, capped by size, and returns it; this map is what
     * logAnalyticsEvent sends.
     */
    public Map<String, Object> buildEventParams(PageParams pageParams, LinkParams linkParams,
                                                boolean isInternal, NSEventType eventType) {

        Map<String, Object> eventParams = new HashMap<>();
        List<Map<String, String>> links = new ArrayList<Map<String, String>>();

        for (Object o : pageParams.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // The size is tested before each put, so a screen view stops at 10 entries and any
            // other type at 11. For example, with 15 page entries a screen view keeps 10, and
            // which 10 depends on pageParams' iteration order.
            if ((eventType == NSEventType.SCREEN_VIEW) && eventParams.size() > 9) {
                break;
            } else if (eventParams.size() > 10) {
                break;
            }
            eventParams.put((String) entry.getKey(), entry.getValue());
        }

        for (Map<String, Object> linkMap : linkParams) {
            if (linkMap != null && linkMap.entrySet() != null) {
                Map<String, String> singleLink = new HashMap<>();
                for (Object o : linkMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    String linkValue = (entry.getValue() != null) ? entry.getValue().toString() : "";
                    singleLink.put((String) entry.getKey(), linkValue);
                }
                links.add(singleLink);
            }
        }

        JSONArray ddb;
        if (pageParams.containsKey("ddb")) {
            ddb = (InstrumentationDDB) pageParams.get("ddb");
            try {
                if (ddb != null && ddb.length() > 0) {
                    String testId = (String) ddb.getJSONObject(0).get("n");
                    testId.equals("search_ass");
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "error parsing event params" + e.getMessage());
            }
        }

        return eventParams;
    }

    @Override
    public void logAnalyticsEvent(
            String eventName, Action type, PageParams eventParams, LinkParams links, boolean isInternal) {

        // The stored page params are copied into the caller's eventParams object itself, so the
        // merged values remain in it after this call.
        if (pageParams != null) {
            eventParams.putAll(pageParams);
        }

        NSEventType eventType;
        // Only the exact name "srp_view" counts as a screen view, which also lowers the parameter
        // cap in buildEventParams to 10.
        if (eventName != null && eventName.equals("srp_view")) {
            eventType = NSEventType.SCREEN_VIEW;
        } else {
            eventType = NSEventType.STANDARD;
        }

        NSEventTrigger eventTrigger;
        // LINK and REFRESH are reported as taps, like TAP; any other action, and a null one,
        // becomes UNCATEGORIZED.
        if (type != null) {
            switch (type) {
                case SWIPE:
                    eventTrigger = NSEventTrigger.SWIPE;
                    break;
                case TAP:
                    eventTrigger = NSEventTrigger.TAP;
                    break;
                case LINK:
                    eventTrigger = NSEventTrigger.TAP;
                    break;
                case REFRESH:
                    eventTrigger = NSEventTrigger.TAP;
                    break;
                default:
                    eventTrigger = NSEventTrigger.UNCATEGORIZED;
            }
        } else {
            eventTrigger = NSEventTrigger.UNCATEGORIZED;
        }

        Map<String, Object> eventParamsMap = buildEventParams(eventParams, links, isInternal, eventType);
        NSInstrumentationManager.getInstance().logEvent(eventName, eventType, eventTrigger, eventParamsMap);
    }

    /**
     * Logs a scroll or swipe. Without a card node it is a page-level scroll. Otherwise the event
     * name and fields come from the card group's "it" value and, for some card types, from the
     * module template name.
     */
    @Override
    public void logCardSwipe(Node root, PageParams eventParams, LinkParams links) {
        NSInstrumentationManager instrumentationManager = NSInstrumentationManager.getInstance();
        String actionEvent = "scroll";
        String swipeCardName = "";
        String o = "upd";
        String t = "srp";
        String eventName = "";
        // Here the event name is taken from eventParams' "eventName" entry and stays empty when
        // that key is absent.
        if (root == null) {
            // No card node: log a page-level scroll event.
            InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                    = new InstrumentationEvent.InstrumentationEventBuilder();


            eventBuilder
                    .setSec(actionEvent)
                    .setRspns(o)
                    .setPage(t);

            eventName = eventParams.containsKey("eventName") ? (String) eventParams.get("eventName") : eventName;

            instrumentationManager.logSRPEvent(eventName, NSEventTrigger.SCROLL,
                    eventBuilder.build());


        } else {

            // A card without a group or "it" value gets an empty it, which matches none of the
            // named branches below, so a scroll event with an empty name is logged.
            ConcurrentHashMap instrumentation = getCardGroup(root);
            String it = instrumentation != null && instrumentation.containsKey("it") ? (String) instrumentation.get("it") : "";
            // A whatToWatch card is reported as a swipe, both in slk here and in the separate
            // event logged further down.
            if ("whatToWatch".equals(it)) {
                actionEvent = "swipe";
            }

            InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                    = new InstrumentationEvent.InstrumentationEventBuilder();

            eventBuilder
                    .setSec("sc")
                    .setSlk(actionEvent)
                    .setRspns(o)
                    .setIt(it)
                    .setPage(t);

            // Prefix checks run in this order: for example, it "NewsTop" gives srp_scroll_newscard
            // and "Img" gives srp_scroll_imagecard.
            if (it.startsWith("News")) {
                eventName = "srp_scroll_newscard";
            } else if (it.startsWith("Video")) {
                eventName = "srp_scroll_videocard";
            } else if (it.startsWith("Im")) {
                eventName = "srp_scroll_imagecard";
            } else if ("KgCompany".equals(it)) {
                String tmp = it;
                String templateName = BroadwayUtils.getModuleTemplateName(root);
                if ("MovieReadMore".equals(templateName)) {
                    it = "links";
                    eventBuilder.setSlk(it + " " + "scroll").setAction("scroll").setT2(tmp);
                    eventName = "srp_scroll_link_companycard";
                }
            } else if ("FamousPeopleCard".equals(it)) {
                String tmp = it;
                String templateName = BroadwayUtils.getModuleTemplateName(root);
                if ("MovieReadMore".equals(templateName)) {
                    it = "links";
                    eventBuilder.setSlk(it + " " + "scroll").setAction("scroll").setT2(tmp);
                    eventName = "srp_scroll_link_famouspeoplecard";
                } else if ("MovieCarousel".equals(templateName)) {
                    it = "people";
                    eventBuilder.setSlk(it + " " + "scroll").setAction("scroll").setT2(tmp);
                    eventName = "srp_scroll_people_famouspeoplecard";
                }
            } else if ("whatToWatch".equals(it)) {
                eventBuilder.setT2(it).setGesture("swipe").setT1pos("CMiddle").setLevel(1);
                instrumentationManager.logSearchResultEvent("srp_swipe_whatToWatch",
                        NSEventTrigger.SWIPE, eventBuilder.build());
                return;
            }
            instrumentationManager.logSearchResultEvent(eventName, NSEventTrigger.SCROLL,
                    eventBuilder.build());
        }
    }

    /**
     * Lets the base class handle the tap first. For FinanceCard cards it then adds a finance
     * event, passing the card position, or -1 when the group has no "pos". Cards without a group
     * stop after the base call.
     */
    @Override
    public void logCardTapEvent(Node root) {
        super.logCardTapEvent(root);
        ConcurrentHashMap instrumentation = getCardGroup(root);
        if (instrumentation == null) {
            return;
        }

        String it = instrumentation.containsKey("it") ? (String) instrumentation.get("it") : null;
        int position = instrumentation.containsKey("pos") ? (Integer) instrumentation.get("pos") : -1;

        if ("FinanceCard".equals(it)) {
            NSInstrumentationManager.getInstance().instrumentFinance(position, root, null, null, null, 1, 0);
        }
    }

    @Override
    public void logEvent(String eventName, PageParams params, LinkParams linkParams, boolean isInternal) {
        super.logEvent(eventName, params, linkParams, isInternal);
    }

    /**
     * This ranking callback and the stream error, enter and leave callbacks below do nothing, so
     * no event is logged for them.
     */
    @Override
    public void logCardStreamRanked(String eventName, int ct_p, String itemId, PageParams params,
                                    LinkParams linkParams, boolean rerank) {

    }

    @Override
    public void logStreamErrorEvent(LinkParams params, PageParams pageParams) {

    }

    @Override
    public void logStreamEnterEvent(LinkParams params, PageParams pageParams) {

    }

    @Override
    public void logStreamLeaveEvent(LinkParams params, PageParams pageParams) {

    }

    /**
     * Makes two passes over the cards. The first writes each card's 0-based global position as a
     * string to gpos and its region as t1pos. The second counts cards whose group sec is ov-top or
     * ov-bottom.
     */
    @Override
    public void recordPageParams(List<Card> cards) {
        int spnt = 0;
        int spnb = 0;

        int gpos = 0;
        for (Card item : cards) {
            CardInfo cardInfo = item.getCardInfo();
            cardInfo.setInstrumentation("gpos", String.valueOf(gpos++));

            String t1pos = InstrumentationUtils.getRegion(cardInfo.getRegion());
            cardInfo.setInstrumentation("t1pos", t1pos);
        }

        // Cards without a group are not counted. For groups with sec ov-top, ov-top and ov-bottom
        // plus a fourth card with no group, spnt is 2 and spnb is 1.
        for (int i = 0; i < cards.size(); i++) {
            Card item = cards.get(i);
            Map instrumentation = item.getCardInfo().getInstrumentation();
            ConcurrentHashMap hashMap = (ConcurrentHashMap) instrumentation.get("group");
            if (hashMap == null) {
                continue;
            }

            String sec = (String) hashMap.get("sec");
            if ("ov-top".equals(sec)) {
                spnt++;
            } else if ("ov-bottom".equals(sec)) {
                spnb++;
            }
        }

        if (pageParams != null) {
            pageParams.put("spnt", spnt);
            pageParams.put("spnb", spnb);
        }

    }

    /**
     * Builds a home-page click from eventParams. Missing string fields, or all of them when the
     * map is null, become null, and numeric ones become 0. Numeric fields are cast from Integer,
     * so a value stored as a String throws ClassCastException.
     */
    public void logHomePageEvent(String clickEvent, PageParams eventParams) {
        String sec = eventParams != null && eventParams.containsKey("sec") ? (String) eventParams.get("sec") : null;
        String slk = eventParams != null && eventParams.containsKey("slk") ? (String) eventParams.get("slk") : null;
        String rspns = eventParams != null && eventParams.containsKey("rspns") ? (String) eventParams.get("rspns") : null;
        int pos = eventParams != null && eventParams.containsKey("pos") ? (Integer) eventParams.get("pos") : 0;
        int gpos = eventParams != null && eventParams.containsKey("gpos") ? (Integer) eventParams.get("gpos") : 0;
        String t1 = eventParams != null && eventParams.containsKey("t1") ? (String) eventParams.get("t1") : null;
        String t2 = eventParams != null && eventParams.containsKey("t2") ? (String) eventParams.get("t2") : null;
        String t3 = eventParams != null && eventParams.containsKey("t3") ? (String) eventParams.get("t3") : null;
        String t4 = eventParams != null && eventParams.containsKey("t4") ? (String) eventParams.get("t4") : null;
        int t1pos = eventParams != null && eventParams.containsKey("t1pos") ? (Integer) eventParams.get("t1pos") : 0;
        int t2pos = eventParams != null && eventParams.containsKey("t2pos") ? (Integer) eventParams.get("t2pos") : 0;
        int t3pos = eventParams != null && eventParams.containsKey("t3pos") ? (Integer) eventParams.get("t3pos") : 0;
        String A_sid = eventParams != null && eventParams.containsKey("A_sid") ? (String) eventParams.get("A_sid") : null;
        String pvid = eventParams != null && eventParams.containsKey("pvid") ? (String) eventParams.get("pvid") : null;
        String it = eventParams != null && eventParams.containsKey("it") ? (String) eventParams.get("it") : null;

        InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                = new InstrumentationEvent.InstrumentationEventBuilder();

        // t1pos and t3pos are passed as text and t2pos as a number, so a t1pos of 3 is sent as
        // "3".
        eventBuilder.setSec(sec).setSlk(slk).setRspns(rspns).setPos(pos).setGpos(gpos).setT1(t1).setT2(t2).setT3(t3).setT4(t4)
                .setT1pos(String.valueOf(t1pos)).setT2pos(t2pos).setT3pos(String.valueOf(t3pos))
                .setSid(A_sid).setPvid(pvid).setIt(it).setPage("home");

        NSInstrumentationManager.getInstance().logHomePageClickEvent(eventBuilder.build());
    }

    /**
     * Logs opening the image viewer as a lightbox screen view named clickEvent, with an empty
     * label.
     */
    @Override
    public void logImageViewEvent(String clickEvent, PageParams eventParams) {
        InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                = new InstrumentationEvent.InstrumentationEventBuilder();

        eventBuilder.setLabel("").setPage("imageview");
        NSInstrumentationManager.getInstance().logLightBoxEvent(clickEvent, NSEventTrigger.SCREEN_VIEW,
                eventBuilder.build());
    }

    /**
     * Same as logImageViewEvent but with page videoview.
     */
    @Override
    public void logVideoViewEvent(String clickEvent, PageParams eventParams) {
        InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                = new InstrumentationEvent.InstrumentationEventBuilder();

        eventBuilder.setLabel("").setPage("videoview");
        NSInstrumentationManager.getInstance().logLightBoxEvent(clickEvent, NSEventTrigger.SCREEN_VIEW,
                eventBuilder.build());
    }

    /**
     * Copies the tap fields from eventParams, defaulting strings to null and pos to 0, and sends a
     * lightbox click on the imageview page. The video version below differs only in its page name.
     */
    @Override
    public void logImageViewTapEvent(String clickEvent, PageParams eventParams) {
        String sec = eventParams != null && eventParams.containsKey("sec") ? (String) eventParams.get("sec") : null;
        String slk = eventParams != null && eventParams.containsKey("slk") ? (String) eventParams.get("slk") : null;
        String rspns = eventParams != null && eventParams.containsKey("rspns") ? (String) eventParams.get("rspns") : null;
        String ltxt = eventParams != null && eventParams.containsKey("ltxt") ? (String) eventParams.get("ltxt") : null;
        int pos = eventParams != null && eventParams.containsKey("pos") ? (Integer) eventParams.get("pos") : 0;
        String targurl = eventParams != null && eventParams.containsKey("targurl") ? (String) eventParams.get("targurl") : null;
        String outcm = eventParams != null && eventParams.containsKey("outcm") ? (String) eventParams.get("outcm") : null;

        InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                = new InstrumentationEvent.InstrumentationEventBuilder();

        eventBuilder.setSec(sec).setSlk(slk).setPos(pos).setTargetUrl(targurl).setOutcome(outcm).setRspns(rspns).setLinkText(ltxt).setPage("imageview");

        NSInstrumentationManager.getInstance().logLightBoxClickEvent(eventBuilder.build());
    }

    @Override
    public void logVideoViewTapEvent(String clickEvent, PageParams eventParams) {
        String sec = eventParams != null && eventParams.containsKey("sec") ? (String) eventParams.get("sec") : null;
        String slk = eventParams != null && eventParams.containsKey("slk") ? (String) eventParams.get("slk") : null;
        String rspns = eventParams != null && eventParams.containsKey("rspns") ? (String) eventParams.get("rspns") : null;
        String ltxt = eventParams != null && eventParams.containsKey("ltxt") ? (String) eventParams.get("ltxt") : null;
        int pos = eventParams != null && eventParams.containsKey("pos") ? (Integer) eventParams.get("pos") : 0;
        String targurl = eventParams != null && eventParams.containsKey("targurl") ? (String) eventParams.get("targurl") : null;
        String outcm = eventParams != null && eventParams.containsKey("outcm") ? (String) eventParams.get("outcm") : null;

        InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                = new InstrumentationEvent.InstrumentationEventBuilder();

        eventBuilder.setSec(sec).setSlk(slk).setPos(pos).setTargetUrl(targurl).setOutcome(outcm).setRspns(rspns).setLinkText(ltxt).setPage("videoview");

        NSInstrumentationManager.getInstance().logLightBoxClickEvent(eventBuilder.build());
    }

    /**
     * Same extraction pattern for the settings screen: five string fields, null when missing, sent
     * as a click on the setting page.
     */
    public void logSettingEvent(String clickEvent, PageParams eventParams) {
        String sec = eventParams != null && eventParams.containsKey("sec") ? (String) eventParams.get("sec") : null;
        String slk = eventParams != null && eventParams.containsKey("slk") ? (String) eventParams.get("slk") : null;
        String it = eventParams != null && eventParams.containsKey("it") ? (String) eventParams.get("it") : null;
        String rspns = eventParams != null && eventParams.containsKey("rspns") ? (String) eventParams.get("rspns") : null;
        String ltxt = eventParams != null && eventParams.containsKey("ltxt") ? (String) eventParams.get("ltxt") : null;

        InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                = new InstrumentationEvent.InstrumentationEventBuilder();

        eventBuilder.setSec(sec).setSlk(slk).setIt(it).setRspns(rspns).setLinkText(ltxt).setPage("setting");

        NSInstrumentationManager.getInstance().logSettingClickEvent(eventBuilder.build());
    }


    /**
     * Reads from the card group the it value (default "Img"), the card position (default -1) and
     * the page number (default 1). pvid comes from the current cached query and stays null when
     * there is none.
     */
    @Override
    public void logImageClicked(int position, Node root, PageParams pageParams, LinkParams linkParams) {

        ConcurrentHashMap instrumentation = getCardGroup(root);

        String it = instrumentation != null && instrumentation.containsKey("it") ?
                (String) instrumentation.get("it") : "Img";
        int icp = instrumentation != null && instrumentation.containsKey("pos") ?
                (Integer) instrumentation.get("pos") : -1;
        int pagenum = instrumentation != null && instrumentation.containsKey("pagenum") ?
                (Integer) instrumentation.get("pagenum") : 1;
        String pvid = null;
        SearchQuery searchQuery = SearchGlobalCache.getInstance().getQuery();
        if (searchQuery != null) {
            pvid = searchQuery.getPvid();
        }
        // A see-images card with no card position, compared case-insensitively, counts as a click
        // on the image results page, and the tapped index serves as pos, gpos and t2pos. Any other
        // case is a click inside a result card.
        if (it.toLowerCase().equals("seeimages") && icp < 0) {
            InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                    = new InstrumentationEvent.InstrumentationEventBuilder();

            eventBuilder.setSec("sr")
                    .setSlk("image")
                    .setPage("imagesrp")
                    .setPos(position)
                    .setGpos(position)
                    .setT2("Sr")
                    .setT1pos("CMiddle")
                    .setT2pos(position)
                    .setT3pos("C")
                    .setPvid(pvid)
                    .setPageNum(pagenum)
                    .setPage("imagesrp");

            NSInstrumentationManager.getInstance().logSRPClickEvent(eventBuilder.build());
        } else {
            InstrumentationEvent.InstrumentationEventBuilder eventBuilder
                    = new InstrumentationEvent.InstrumentationEventBuilder();

            // Here the card position fills pos, gpos and t2pos, and the tapped index is sent
            // 1-based as the item position: a tap on the first image, position 0, sends 1.
            eventBuilder.setSec("sc")
                    .setSlk("image")
                    .setPos(icp)
                    .setGpos(icp)
                    .setT2(it)
                    .setT4("imageList")
                    .setT1pos("CMiddle")
                    .setT2pos(icp)
                    .setT3pos("C")
                    .setLevel(2)
                    .setIt(it)
                    .setMediaType("image")
                    .setItemPosition(position + 1)
                    .setPvid(pvid)
                    .setPageNum(pagenum)
                    .setPage("srp");

            // kgBrowse clicks also carry content info built from the card's CardInfo and use their
            // own log call. That CardInfo is null when the node has no card-root pair.
            if ("kgBrowse".equals(it)) {
                eventBuilder.setT3("sbImages");
                Pair cardRootViewPair = root != null ? root.getCardRootViewPair() : null;
                CardInfo cardInfo = cardRootViewPair != null ? (CardInfo) cardRootViewPair.first : null;
                String imageInstrumentation = NSInstrumentationManager.getInstance()
                        .instrumentKgBrowseContent(cardInfo);
                eventBuilder.setContentInfo(imageInstrumentation);
                NSInstrumentationManager.getInstance().logKgBrowseClickEvent(eventBuilder.build());
            } else {
                NSInstrumentationManager.getInstance().logSearchResultClickEvent(eventBuilder.build());
            }
        }
    }

    /**
     * Replaces the inherited mDDB with a new one built from this card list. Unless the list is
     * empty or the first card's id starts with search_ass, it then sends view events and caches
     * the DDB text in SearchGlobalCache.
     */
    @Override
    public void recordDDBInfo(List<Card> cards) {
        mDDB = new InstrumentationDDB();
        mDDB.recordDDBInfo(cards);
        Log.d(LOG_TAG, "DDB = " + mDDB);
        if (cards.size() > 0) {
            // The first card is cast to BwCard, so a list starting with another Card type throws
            // ClassCastException.
            BwCard temp = (BwCard) cards.get(0);
            // No view event is sent when the first card's id has this prefix.
            if (temp.getCardInfo().getId().startsWith("search_ass")) {
                return;
            }
            Map<String, Object> pageInfo = new HashMap<>();
            // Only the first ads card is used: the loop stops there whether or not its first
            // layout carried pageInfo, so pageInfo can stay empty.
            for (Card card : cards) {
                if ("ads".equals(card.getCardInfo().getType())) {
                    Map adsCardInstrumentation = card.getCardInfo().getLayoutList().get(0)
                            .getInstrumentation();
                    if (adsCardInstrumentation != null && adsCardInstrumentation.get("group") != null) {
                        Map<String, Object> hashMap = (Map) adsCardInstrumentation.get("group");
                        if (hashMap != null && hashMap.get("pageInfo") != null) {
                            Map<String, Object> info = (Map) hashMap.get("pageInfo");
                            pageInfo.putAll(info);
                        }
                    }
                    break;
                }
            }
            Map group = (Map) temp.getCardInfo().getInstrumentation().get("group");
            // n_sr defaults to 0 and pagenum to 1 when the first card's group or the key is
            // missing.
            int n_sr = group != null && group.containsKey("n_sr") ? (Integer) group.get("n_sr") : 0;
            Map map = (Map) temp.getCardInfo().getInstrumentation().get("group");
            int pagenum = map != null && map.containsKey("pagenum") ? (Integer) map.get("pagenum") : 1;
            String cardId = temp.getCardInfo().getId();
            int pos = 0;
            // pos is read only for trendingPreviewNews cards, from the card's top-level
            // instrumentation rather than its group, and is 0 otherwise.
            if (cardId.startsWith("trendingPreviewNews")) {
                Map instrumentation = temp.getCardInfo().getInstrumentation();
                if (instrumentation.containsKey("pos"))
                    pos = (Integer) instrumentation.get("pos");
            }
            NSInstrumentationManager.getInstance().instrumentViewEvents(mDDB.toString(), pagenum, n_sr, pos, pageInfo);
            // Caching happens after the view events and only on the same path, so an empty list or
            // a search_ass page leaves the cached DDB untouched.
            SearchGlobalCache.getInstance().setDDB(mDDB.toString());
        }
    }
}
