package com.yahoo.mobile.android.broadway.instrumentation;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.interfaces.IInstrumentationInfo;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for stream analytics. Subclasses supply logAnalyticsEvent and the media and stream hooks;
 * the card helpers here build link params from the node's instrumentation chain and route through
 * logEvent so the DDB is attached.
 */
public abstract class BWAnalytics {

    /**
     * Key for the name of the action of an event
     */
    protected static final String ACTION = "actn";
    /**
     * DDB data, list of cards added. Number of data elements is limited. See InstrumentationDDB
     */
    protected static final String DDB = "ddb";
    /**
     * Default value if position is not provided
     */
    protected static final int DEFAULT_POSITION = -1;
    public static final String EVENT_CARD_ACTION = "card_action";
    public static final String EVENT_CARD_CONTROL = "card_control";
    /**
     * Card is in view and actually visible by user
     */
    public static final String EVENT_CARD_IN_VIEW = "card_in_view";
    public static final String EVENT_STREAM_ENTER = "stream_enter";
    public static final String EVENT_STREAM_ERROR = "stream_error";
    public static final String EVENT_STREAM_LEAVE = "stream_leave";
    public static final String EVENT_STREAM_RANKED = "stream_ranked";
    /**
     * Number of cards in stream
     */
    protected static final String NO_CARDS = "n_cards";
    /**
     * Query string for feed
     */
    protected static final String QUERY = "query";
    private static final String TAG = "BWAnalytics";
    /**
     * Url of the link a card redirects to
     */
    protected static final String TARGET_URL = "targurl";
    /**
     * Replaced whole by each recordDDBInfo call; stays null until the first call, and logEvent
     * then puts nothing under "ddb" because PageParams drops null values.
     */
    protected InstrumentationDDB mDDB;

    // valid actions for events
    public enum Action {

        CARD_LIKE("like"), CARD_DISLIKE("dislike"), CARD_DISMISS("dismiss"),
        TAP("tap"), LINK("link"), REFRESH("refresh"), SWIPE("swp"), MENU_SHOWN("menu_shown"),
        MENU_ACTION("menu_action");

        final String mName;

        private Action(String name) {
            this.mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Appends one map per call, so callers that pass an existing LinkParams get a new entry after
     * the ones already there. A null info throws here.
     */
    private LinkParams addToLinkParams(LinkParams linkParams, Action action, IInstrumentationInfo info) {

        if (linkParams == null) {
            linkParams = new LinkParams();
        }

        ParamsMap paramsMap = new ParamsMap();

        if (action != null) {
            paramsMap.put(BWAnalytics.ACTION, action.getName());
        }

        linkParams.add(info.addToParams(paramsMap));

        return linkParams;
    }

    /**
     * Walks from the node up through its parents and writes each level's keys root first. The two
     * levels nearest the root go in unchanged, and deeper levels are renumbered from 3 in order. A
     * null node gives an empty map.
     */
    public static ParamsMap buildInstrumentationContext(Node node) {

        int additionalPosition = BWAnalytics.DEFAULT_POSITION;
        int level = 1; // Start with 1, because T0 <name> is never added. Only T1, T2, etc
        ParamsMap context = new ParamsMap();
        if (node == null) return context;
        List<IInstrumentationInfo> infoList = new ArrayList<>();

        // 1. make a list of instrumentation info source modules
        while (node != null) {
            IInstrumentationInfo info = node.getInstrumentationInfo();
            if (info != null) {
                infoList.add(info);
            }
            // This cast needs every parent in the chain to be a Node; any other parent type throws
            // ClassCastException.
            node = (Node) node.getParent();
        }

        // 2. loop instrumentation info "backwards"
        for (int i = infoList.size() - 1; i >= 0; i--) {

            IInstrumentationInfo info = infoList.get(i);

            // 3. the first 2 modules (nearest to root) are added as they are (T1, T2)
            if (level <= 2) {
                // These levels keep their own keys (t1 and t2 in the shown classes), so level only
                // counts how many have been added.
                context = info.addToParams(context);
                level++;
            } else {
                // 4. If T3 or deeper, make sure it has a module name, if it does not (eg, level name was null)
                // skip over it, but record the module position to use later
                if (TextUtils.isEmpty(info.getName())) {
                    // A nameless deep level takes no level number, but its position carries to the
                    // next named level. For example, a nameless level at pos 4 above a named one
                    // with pos -1 gives that named level pos 4.
                    additionalPosition = info.getPosition();
                    // A later nameless level overwrites the carried position, so only the nearest
                    // one survives.
                    continue;
                }
                // setLevel changes the shared info object, so its level and keys stay set after
                // this call returns.
                info.setLevel(level++);
                // 5. If module has no position and we have an additional
                // position to use, then set that as this position and reset the additionalPosition to Default
                if (info.getPosition() == DEFAULT_POSITION && (additionalPosition != DEFAULT_POSITION)) {
                    info.setPosition(additionalPosition);
                    additionalPosition = DEFAULT_POSITION;
                }
                context = info.addToParams(context);
            }
        }
        return context;
    }

    /**
     * Log a dislike-related event
     *
     * @param node       instrumentation info (t1, T2, etc) of the card
     * @param pageParams Common page parameters
     * @param linkParams Optional link params
     */
    public void logCardDislike(final IInstrumentationInfo node, final PageParams pageParams, LinkParams linkParams) {

        Action action = Action.CARD_DISLIKE;
        linkParams = addToLinkParams(linkParams, action, node);
        logEvent(EVENT_CARD_CONTROL, action, pageParams, linkParams, true);
    }

    /**
     * Log a dismiss-related event
     *
     * @param node       instrumentation info (t1, T2, etc) of the card
     * @param pageParams Common page parameters
     * @param linkParams Optional link params
     */
    public void logCardDismiss(final IInstrumentationInfo node, final PageParams pageParams, LinkParams linkParams) {

        Action action = Action.CARD_DISMISS;
        linkParams = addToLinkParams(linkParams, action, node);
        logEvent(EVENT_CARD_CONTROL, action, pageParams, linkParams, true);
    }

    /**
     * Log a like-related event
     *
     * @param node       instrumentation info (t1, T2, etc) of the card
     * @param pageParams Common page parameters
     * @param linkParams Optional link params
     */
    public void logCardLike(final IInstrumentationInfo node, final PageParams pageParams, LinkParams linkParams) {

        Action action = Action.CARD_LIKE;
        linkParams = addToLinkParams(linkParams, action, node);
        logEvent(EVENT_CARD_CONTROL, action, pageParams, linkParams, true);
    }

    /**
     * Log a link event with new page and link params
     *
     * @param node       node to look into for instrumentation info (t1, t2, etc)
     * @param linkAction optional url value
     */
    public void logCardLinkEvent(final Node node, final String linkAction) {

        final PageParams pageParams = new PageParams();
        LinkParams linkParams = new LinkParams();
        logCardLinkEvent(node, linkAction, pageParams, linkParams);
    }


    /**
     * Log a refresh event
     *
     * @param node            node to look into for instrumentation info (t1, t2, etc)
     * @param linkActionUrl   optional url value
     * @param pageParams      Common page parameters
     * @param linkParams      Optional link params
     * @param isAsync         True for asynchronous measurement
     */
    public void logCardRefreshEvent(final Node node, final String linkActionUrl, final PageParams pageParams, LinkParams linkParams, final boolean isAsync) {

        Action action = Action.REFRESH;
        // linkActionUrl goes under "targurl" only when non-empty.
        linkParams = addToLinkParams(linkParams, action, node, linkActionUrl);
        logEvent(EVENT_CARD_ACTION, action, pageParams, linkParams, isAsync);
    }

    /**
     * Record stream ranked event. This should be called by the application when a given stream has
     * been ranked.
     *
     * @param query      Query string or stream name for this stream
     * @param numCards   Number of cards in the stream.
     * @param type       Type of stream ranking
     * @param pageParams Parameters at the page level
     * @param linkParams Parameters at the link level
     * @param isAsync    Whether this is measured asynchronously
     */
    public void logCardStreamRanked(final String query, final int numCards,
                                    final String type, PageParams pageParams,
                                    LinkParams linkParams, boolean isAsync) {
        // Changes the caller's pageParams. A null query or numCards value is not stored, because
        // PageParams ignores null values.
        pageParams.put(QUERY, query);
        pageParams.put(NO_CARDS, numCards);
        logEvent(EVENT_STREAM_RANKED, pageParams, linkParams, isAsync);
    }

    /**
     * Log a swipe-related event
     *
     * @param node       node to look into for instrumentation info (t1, T2, etc)
     * @param pageParams Common page parameters
     * @param linkParams Optional link params
     */
    public void logCardSwipe(final Node node, final PageParams pageParams, final LinkParams linkParams) {

        Action action = Action.SWIPE;
        // When linkParams is non-null, the returned list is that same object with one new map
        // added.
        LinkParams newLinkParams = addToLinkParams(linkParams, action, node);
        logEvent(EVENT_CARD_ACTION, action, pageParams, newLinkParams, true);
    }

    /**
     * Log a tap event that could involve user touching a card in a card stream
     *
     * @param node node to look into for instrumentation info (t1, t2, etc)
     */
    public void logCardTapEvent(final Node node) {
        final PageParams pageParams = new PageParams();
        LinkParams linkParams = new LinkParams();
        logCardTapEvent(node, pageParams, linkParams);
    }

    public void logEvent(String event, PageParams pageParams, LinkParams linkParams, boolean isAsync) {
        logEvent(event, null, pageParams, linkParams, isAsync);
    }

    /**
     * Log a card in view event, indicating the card has been drawn to the UI and that it's visible in the view.
     *
     * @param pageParams the page-level context of the instrumentation event
     * @param linkParams the link-level context of the instrumentation event
     */
    public void logEventCardInView(final PageParams pageParams, final LinkParams linkParams, final boolean isAsync) {
        logEvent(EVENT_CARD_IN_VIEW, pageParams, linkParams, isAsync);
    }

    /**
     * Logs Image clicked events
     *
     * @param position the position of the clicked image in the list
     */
    public abstract void logImageClicked(final int position, final Node node,
                                         PageParams pageParams, LinkParams linkParams);

    /**
     * Logs image view events
     *
     * @param rendSource the rendered source of the image
     */
    public abstract void logImageViewEvent(final String rendSource, final PageParams pageParams);

    /**
     * Logs image view tap events
     *
     * @param rendSrc the rendered source of the image
     */
    public abstract void logImageViewTapEvent(final String rendSrc, final PageParams pageParams);


    /**
     * Logs stream enter events
     */
    public abstract void logStreamEnterEvent(final LinkParams linkParams, PageParams pageParams);

    /**
     * Logs stream error events
     */
    public abstract void logStreamErrorEvent(final LinkParams linkParams, PageParams pageParams);

    /**
     * Logs stream leave events
     */
    public abstract void logStreamLeaveEvent(final LinkParams linkParams, PageParams pageParams);


    /**
     * Create a new DDB object and pass in the ordered list of card/template combos
     *
     * @param cards the list of card/template combos
     */
    public void recordDDBInfo(List<Card> cards) {
        // Each call builds a fresh array and drops the previous DDB, so only the latest card list
        // is logged.
        mDDB = new InstrumentationDDB();
        mDDB.recordDDBInfo(cards);
    }

    public void recordPageParams(List<Card> cards) {
        // if desired record the page parameters here from a list of cards
        // not required.
    }

    /**
     * Logs video view events
     *
     * @param rendSrc the rendered source of the video
     */
    public abstract void logVideoViewEvent(String rendSrc, final PageParams pageParams);

    /**
     * Logs video view tap events
     *
     * @param rendSrc the rendered source of the video
     */
    public abstract void logVideoViewTapEvent(String rendSrc, final PageParams pageParams);

    /**
     * Adds the DDB info to the page params and passes the event named "event" to logAnalyticsEvent
     */
    public void logEvent(String event, Action action, PageParams pageParams, LinkParams linkParams, boolean isAsync) {
        // Changes the caller's map in place, replacing any "ddb" value already there.
        if (pageParams != null) {
            pageParams.put(DDB, mDDB);
        }
        logAnalyticsEvent(event, action, pageParams, linkParams, isAsync);
    }

    public abstract void logAnalyticsEvent(String event, Action action, PageParams pageParams, LinkParams linkParams, boolean isAsync);
    private LinkParams addToLinkParams(LinkParams linkParams, BWAnalytics.Action action, Node node) {
        return addToLinkParams(linkParams, action, node, null);
    }

    /**
     * Builds the node's context map, then adds the action and target URL. Those later puts
     * overwrite any same-named keys from the node chain.
     */
    private LinkParams addToLinkParams(LinkParams linkParams, BWAnalytics.Action action, Node node, String actionInfo) {

        if (linkParams == null) {
            linkParams = new LinkParams();
        }

        ParamsMap params = buildInstrumentationContext(node);

        if (action != null) {
            params.put(BWAnalytics.ACTION, action.getName());
        }
        if (!TextUtils.isEmpty(actionInfo)) {
            params.put(BWAnalytics.TARGET_URL, actionInfo);
        }
        linkParams.add(params);

        return linkParams;
    }

   public void logCardLinkEvent(final Node node, final String linkAction, final PageParams pageParams, LinkParams linkParams) {

        Action action = Action.LINK;
        linkParams = addToLinkParams(linkParams, action, node, linkAction);
        logEvent(EVENT_CARD_ACTION, action, pageParams, linkParams, true);
    }

    public void logCardTapEvent(final Node node, final PageParams pageParams, LinkParams linkParams) {

        Action action = Action.TAP;
        linkParams = addToLinkParams(linkParams, action, node);
        logEvent(EVENT_CARD_ACTION, action, pageParams, linkParams, true);
    }
}
