/*
 * Dispatches URIs raised by card views to registered action handlers, and hands any other URI to a
 * default handler that opens it in an external app. Each handler is registered under an authority
 * and path and gets an integer ID from one shared counter. That ID goes into a URI matcher and
 * keys a sparse array of handlers, while a string map from the registration key to the ID lets
 * later calls replace or remove the handler. URIs with the "action" scheme are resolved by one
 * matcher and URIs with the scheme set by registerCustomScheme by a second; both look up their IDs
 * in the same handler array. The constructor registers the built-in map, dial, deeplink, reload
 * and video handlers before any caller can.
 */
package com.yahoo.mobile.android.broadway.service;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.android.broadway.action.ReloadCardAction;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.IActionServiceHandler;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.model.CardData;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.mobile.android.broadway.util.BWUriMatcher;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.MapUtils;
import com.yahoo.mobile.android.broadway.video.VideoBoxActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service for handling Uri actions.
 */
public class ActionService implements IActionService {
    public static final String TAG = "ActionService";

    public static final String BROADWAY_CUSTOM_SCHEMA = "action";

    /**
     * Authority under which every built-in action in initializeDefaultActions is registered.
     */
    public static final String BROADWAY_APP_HOST = "app";

    private static final String CALL_ACTION = "call";

    private static final String LOCATION_ACTION = "location";

    private static final String DIRECTION_ACTION = "direction";

    private static final String DEEPLINK_ACTION = "deeplink";

    private static final String RELOAD_ACTION = "reloadCard";

    private static final String TRAILER_ACTION = "openTrailer";

    /**
     * Matches "action" scheme URIs to handler IDs, returning -1 when nothing is registered for the
     * authority and path.
     */
    private BWUriMatcher mUriMatcher;

    /**
     * Matches URIs of the app's own scheme, which is set through registerCustomScheme; entries are
     * added only through the custom-scheme register method.
     */
    private BWUriMatcher mAppCustomUriMatcher;

    /**
     * Handler per ID for both matchers; because IDs come from one counter, an ID from either
     * matcher points to a single entry here.
     */
    private SparseArray<IActionServiceHandler> mHandlerArray;

    /**
     * Registration key to ID; keys are "authority/path" for the action scheme and
     * "scheme/authority/path" for the custom scheme, so the same authority and path can be
     * registered separately under each scheme.
     */
    private Map<String, Integer> mPathToIdMap;

    /**
     * Used by openUri for every URI whose scheme matches neither matcher; may be set to null, in
     * which case openUri returns false for those URIs.
     */
    private IActionServiceHandler mDefaultActionServiceHandler;

    private String mAppCustomScheme;

    /**
     * Next handler ID. It is only ever incremented, so an ID freed by an unregister call is not
     * handed out again.
     */
    private AtomicInteger mActionHandlerCount;

    /**
     * Becomes true only once registerCustomScheme receives a non-empty scheme; until then the
     * custom-scheme register and unregister methods only log a warning.
     */
    private boolean isAppCustomSchemeSupported;

    /**
     * Default constructor. Initializes the matchers with -1 as the no-match code, registers the default actions and
     * sets the default handler.
     */
    public ActionService() {
        // The -1 passed here is the no-match code that handleCustomSchema checks for.
        mUriMatcher = new BWUriMatcher(-1);

        mAppCustomUriMatcher = new BWUriMatcher(-1);

        mHandlerArray = new SparseArray<>();

        mPathToIdMap = new HashMap<>();

        mActionHandlerCount = new AtomicInteger(0);

        isAppCustomSchemeSupported = false;

        // Runs before the default handler is set, so the built-in actions take IDs 0 to 7 in
        // registration order unless a subclass overrides this method.
        initializeDefaultActions();

        setDefaultActionServiceHandler(new DefaultActionServiceHandler());
    }

    /**
     * Handle the supplied custom URI path. Called by {@link #openUri(Context, CardInfo, View, View, Node, Uri)} if the
     * URI scheme is for Broadway.
     *
     * @param context The context from which the call was initiated.
     * @param card The {@link CardInfo} that originated the request.
     * @param parentLayout The parent layout {@link View} that originated the request.
     * @param attachedView The {@link View} that originated the request.
     * @param node The {@link Node}'s parent layout that originated the request.
     * @param uri The Broadway {@link Uri}.
     * @param matcher The appropriate matcher to handle the current request.
     * @return True if one of the Broadway handlers could execute the provided URI.
     */
    protected boolean handleCustomSchema(final Context context, final CardInfo card, final View parentLayout,
            final View attachedView, final Node node, Uri uri, BWUriMatcher matcher) {
        final int uriCode = matcher.match(uri);
        if (-1 == uriCode) {
            return false;
        }

        // The ID may match but have no handler in the array, which returns false rather than
        // falling through to the default handler.
        IActionServiceHandler handler = mHandlerArray.get(uriCode);
        if (handler != null) {
            return handler.onAction(context, card, uri, parentLayout, attachedView, node);
        } else {
            return false;
        }
    }

    /**
     * Initialize default Broadway actions such as 'call', 'direction', 'location', 'reloadCard', 'openVideo'. Override
     * this method to unregister default actions.
     */
    protected void initializeDefaultActions() {
        // register map location action by default
        registerActionHandler(BROADWAY_APP_HOST, LOCATION_ACTION, new IActionServiceHandler() {

            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                // The "q" parameter holds a free-text location that MapUtils turns into a geo URI
                // for a maps app.
                String location = uri.getQueryParameter("q");
                Uri geoUri = MapUtils.constructGeoUri(location);
                return ActionServiceHelper.openDefaultApplication(context, geoUri);
            }
        });

        registerActionHandler(BROADWAY_APP_HOST, DIRECTION_ACTION, new IActionServiceHandler() {
            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                // The "q" parameter is the destination used to build the directions URI.
                Uri mapUri = MapUtils.createGoogleMapsDirectionsUri(context, uri.getQueryParameter("q"));
                return ActionServiceHelper.openDefaultApplication(context, mapUri);
            }
        });

        // register dial action by default
        registerActionHandler(BROADWAY_APP_HOST, CALL_ACTION, new IActionServiceHandler() {
            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri phoneUri = Uri.parse("tel:" + uri.getQueryParameter("q"));
                intent.setData(phoneUri);
                context.startActivity(intent);
                return true;
            }
        });

        // register DEEPLINK action by default
        registerActionHandler(BROADWAY_APP_HOST, DEEPLINK_ACTION, new IActionServiceHandler() {
            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                String appUri = uri.getQueryParameter("url");
                final String fallbackUri = uri.getQueryParameter("fallback");
                // With no "url" parameter the fallback is tried as the main link; if both are
                // empty nothing is opened and false is returned.
                if (TextUtils.isEmpty(appUri)) {
                    if (TextUtils.isEmpty(fallbackUri)) {
                        return false;
                    }
                    // no app link given, try the fallback first
                    appUri = fallbackUri;
                }
                // If the first link cannot be opened, the fallback is tried next; when the
                // fallback was already used as the main link, it is tried a second time here.
                if (ActionServiceHelper.openDefaultApplication(context, Uri.parse(appUri))) {
                    return true;
                } else {
                    if (TextUtils.isEmpty(fallbackUri)) {
                        return false;
                    } else {
                        return ActionServiceHelper.openDefaultApplication(context, Uri.parse(fallbackUri),
                                attachedView);
                    }
                }
            }
        });

        // register reloadCard action by default
        registerActionHandler(BROADWAY_APP_HOST, RELOAD_ACTION, new ReloadCardAction());

        // register openVideo action by default
        registerActionHandler(BROADWAY_APP_HOST, "openVideo", new IActionServiceHandler() {
            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                final Intent i = new Intent(context, VideoBoxActivity.class);
                final List<BWImage> imageList = extractVideoList(card);
                i.putExtra(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, (ArrayList<BWImage>) imageList);
                // Converts the node's position to a list index by subtracting one, so a node at
                // position 3 selects the video at index 2.
                i.putExtra(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION, node.getPosition() - 1);
                // Requires the context to be an AppCompatActivity, since the cast throws
                // otherwise; the activity is used for startActivityForResult with a shared-element
                // transition.
                AppCompatActivity activity = (AppCompatActivity) context;
                activity.startActivityForResult(i, 0,
                        ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                return true;
            }
        });

        // register openSportsHighlightVideo action by default
        registerActionHandler(BROADWAY_APP_HOST, "openSportsHighlightVideo", new IActionServiceHandler() {
            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                final Intent i = new Intent(context, VideoBoxActivity.class);
                final List<BWImage> imageList = extractSportsHighlightImageList(card);
                i.putExtra(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, (ArrayList<BWImage>) imageList);
                // A single highlight video is extracted, so the player opens at index 0.
                i.putExtra(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION, 0);
                AppCompatActivity activity = (AppCompatActivity) context;
                activity.startActivityForResult(i, 0,
                        ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                return true;
            }
        });

        // register openTrailer action by default
        registerActionHandler(BROADWAY_APP_HOST, TRAILER_ACTION, new IActionServiceHandler() {
            @Override
            public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                    Node node) {
                final Intent i = new Intent(context, VideoBoxActivity.class);
                // Produces at most one trailer entry, so the selected position is always 0.
                final List<BWImage> imageList = extractTrailerData(card);
                i.putExtra(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, (ArrayList<BWImage>) imageList);
                i.putExtra(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION, 0);
                AppCompatActivity activity = (AppCompatActivity) context;
                activity.startActivityForResult(i, 0,
                        ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                return true;
            }
        });
    }

    /**
     * Extract a {@link List< BWImage >} of sports video highlights.
     */
    private List<BWImage> extractSportsHighlightImageList(CardInfo card) {
        // Scans the card's layouts in order and reads only the first data reference of each; the
        // list is returned as soon as a layout's data holds "gameHighLight", even if that entry
        // has no "video" and the list stays empty.
        final ArrayList<BWImage> imageList = new ArrayList<>();
        final Map<String, Object> cardDataMap = card.getCardDataMap();
        if (card.getLayoutList() != null && card.getLayoutList().size() > 0) {
            for (final LayoutIdentifier identifier : card.getLayoutList()) {
                final List<String> dataRefList = identifier.getDataReferences();
                final String dataRef = dataRefList.get(0);
                final Object cardDataObj = cardDataMap.get(dataRef);
                if (cardDataObj instanceof Map<?, ?>) {
                    Map<String, Object> cardData = (Map<String, Object>) cardDataObj;
                    if (cardData.containsKey("gameHighLight")) {
                        final Map<String, Object> gameHighlight = (Map<String, Object>) cardData.get("gameHighLight");

                        if (gameHighlight.containsKey("video")) {
                            final Map<String, Object> videoMap = (Map<String, Object>) gameHighlight.get("video");
                            final Map<String, Object> data = new HashMap<>();
                            // The same preview image fills both "src" and "fullSrc"; "url" becomes
                            // the link only when present.
                            data.put("src", videoMap.get("imageForVideo"));
                            data.put("fullSrc", videoMap.get("imageForVideo"));
                            data.put("pid", videoMap.get("pid"));
                            data.put("title", videoMap.get("title"));
                            data.put("source", videoMap.get("source"));
                            final BWImage bwImage = new BWImage(data);
                            if (videoMap.containsKey("url")) {
                                bwImage.setHref((String) videoMap.get("url"));
                            }
                            imageList.add(bwImage);
                        }
                        return imageList;
                    }
                }
            }
        }
        return imageList;
    }

    /**
     * Builds one BWImage for the trailer of the movie whose data is referenced by the first
     * "MovieHeader" layout, or returns an empty list.
     */
    private List<BWImage> extractTrailerData(final CardInfo cardInfo) {
        final ArrayList<BWImage> imageList = new ArrayList<>();
        final Map<String, Object> cardDataMap = cardInfo.getCardDataMap();
        String movieName = null;
        // Extract movie card meta data from "MovieHeader" card
        for (LayoutIdentifier layoutIdentifier : cardInfo.getLayoutList()) {
            if ("MovieHeader".equals(layoutIdentifier.getType())) {
                movieName = layoutIdentifier.getDataReferences().get(0);
                break;
            }
        }

        final Map<String, Object> movieMetaData = (Map<String, Object>) cardDataMap.get(movieName);
        // A trailer is produced only when both "trailer" and "title" exist; otherwise the list is
        // empty. "moviePoster" is optional and leaves the source empty when missing.
        if (movieMetaData != null && movieMetaData.containsKey("trailer") && movieMetaData.containsKey("title")) {
            final CardData trailer = (CardData) movieMetaData.get("trailer");
            final CardData moviePoster = (CardData) movieMetaData.get("moviePoster");
            final String movieTitle = movieMetaData.get("title").toString();
            final Object fullSrc = trailer.get("host");

            final Map<String, Object> data = new HashMap<>();
            data.put("src", moviePoster != null ? moviePoster.get("src") : null);
            data.put("fullSrc", moviePoster != null ? moviePoster.get("src") : null);
            data.put("href", trailer.get("url"));
            data.put("title", movieTitle);
            data.put("source", fullSrc);

            // A trailer image, when present, replaces the poster image set just above.
            if (trailer.get("image") != null) {
                data.put("src", trailer.get("image"));
                data.put("fullSrc", trailer.get("image"));
            }

            // "pid" is set only when the trailer's "host" equals "yahoo" case-insensitively and a
            // "videoId" exists; for any other host only the link is set.
            if (fullSrc != null) {
                final Object pid = trailer.get("videoId");
                if (pid != null && fullSrc.toString().equalsIgnoreCase("yahoo")) {
                    data.put("pid", pid.toString());
                }
            }
            imageList.add(new BWImage(data));
        }
        return imageList;
    }

    /**
     * Reads the "videos" list from the data referenced by the first layout's first data reference
     * and maps each entry to a BWImage in list order.
     */
    private List<BWImage> extractVideoList(final CardInfo cardInfo) {
        final ArrayList<BWImage> imageList = new ArrayList<>();
        final Map<String, Object> cardDataMap = cardInfo.getCardDataMap();
        final Map<String, Object> nbaPlayers = (Map<String, Object>) cardDataMap
                .get(cardInfo.getLayoutList().get(0).getDataReferences().get(0));
        if (nbaPlayers.containsKey("videos")) {
            final List<Map<String, Object>> videosMetaData = (List<Map<String, Object>>) nbaPlayers.get("videos");

            for (final Map<String, Object> video : videosMetaData) {
                final String image = (String) video.get("image");
                final String videoUrl = (String) video.get("url");
                final String title = (String) video.get("text");
                final String sourceIconUrl = (String) video.get("sourceIcon");

                final Map<String, Object> data = new HashMap<>();
                // The "text" field becomes the title and "sourceIcon" becomes the source, with one
                // image used for both sizes.
                data.put("src", image);
                data.put("fullSrc", image);
                data.put("href", videoUrl);
                data.put("title", title);
                data.put("source", sourceIconUrl);
                imageList.add(new BWImage(data));
            }
        }
        return imageList;
    }

    @Override
    public synchronized void registerActionHandler(String authority, String path,
            IActionServiceHandler actionServiceHandlerInstance) {
        // For authority "app" and path "call" the key is "app/call".
        final String mapKey = authority + "/" + path;
        BroadwayLog.d(TAG, "[registerActionHandler] authority: " + authority + " path: " + path);
        final Integer handlerID = mPathToIdMap.get(mapKey);
        // Re-registering an existing key keeps its ID and replaces only the handler, so the
        // matcher never holds two entries for one path.
        if (handlerID != null) {
            // already has an ID, update the existing handler
            mHandlerArray.put(handlerID, actionServiceHandlerInstance);
        } else {
            // A new key takes the next counter value; the matcher, handler array and key map must
            // all be updated together so that later lookups and removals stay consistent.
            final int newID = mActionHandlerCount.getAndIncrement();
            mUriMatcher.addURI(authority, path, newID);
            mHandlerArray.put(newID, actionServiceHandlerInstance);
            mPathToIdMap.put(mapKey, newID);
        }
    }

    @Override
    public void registerActionHandlerWithCustomScheme(String authority, String path,
            IActionServiceHandler actionServiceHandlerInstance) {
        // Registration is refused until a custom scheme has been set.
        if (!isAppCustomSchemeSupported) {
            BroadwayLog.w(TAG,
                    "Custom scheme is not supported! " + "Please register using registerCustomScheme() API.");
            return;
        }
        BroadwayLog.d(TAG, "[registerActionHandlerWithCustomScheme] authority: " + authority + " path: " + path);
        // Prefixing the current custom scheme keeps these keys apart from "action" scheme keys
        // that share the same authority and path.
        final String mapKey = mAppCustomScheme + "/" + authority + "/" + path;
        final Integer handlerID = mPathToIdMap.get(mapKey);
        if (handlerID != null) {
            // already has an ID, update the existing handler
            mHandlerArray.put(handlerID, actionServiceHandlerInstance);
        } else {
            final int newID = mActionHandlerCount.getAndIncrement();
            mAppCustomUriMatcher.addURI(authority, path, newID);
            mHandlerArray.put(newID, actionServiceHandlerInstance);
            mPathToIdMap.put(mapKey, newID);
        }
    }

    @Override
    public synchronized boolean unregisterActionHandler(String authority, String path) {
        final String mapKey = authority + "/" + path;
        BroadwayLog.d(TAG, "[unregisterActionHandler] authority: " + authority + " path: " + path);
        // Removing by key alone drops whatever handler is registered under it, in all three
        // structures.
        final Integer handlerID = mPathToIdMap.remove(mapKey);
        if (handlerID != null) {
            mHandlerArray.remove(handlerID);
            mUriMatcher.removeURI(authority, path);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean unregisterActionHandlerWithCustomScheme(String authority, String path) {
        if (!isAppCustomSchemeSupported) {
            BroadwayLog.w(TAG, "Custom scheme is not supported! Please register using registerCustomScheme().");
            return false;
        }
        BroadwayLog.d(TAG, "[unregisterActionHandlerWithCustomScheme] authority: " + authority + " path: " + path);
        final String mapKey = mAppCustomScheme + "/" + authority + "/" + path;
        final Integer handlerID = mPathToIdMap.remove(mapKey);
        if (handlerID != null) {
            mHandlerArray.remove(handlerID);
            mAppCustomUriMatcher.removeURI(authority, path);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized boolean unregisterActionHandler(String authority, String path,
            IActionServiceHandler actionServiceHandlerInstance) {
        final String mapKey = authority + "/" + path;
        BroadwayLog.d(TAG,
                "[unregisterActionHandler] authority: " + authority + " path: " + path + " actionServiceHandler: "
                        + (actionServiceHandlerInstance != null));
        // Unlike the two-argument overload, this removes the entry only when the registered
        // handler equals the one given, so a caller cannot remove a handler that has since been
        // replaced.
        final Integer handlerID = mPathToIdMap.get(mapKey);
        if (handlerID != null) {
            IActionServiceHandler savedHandler = mHandlerArray.get(handlerID);
            if (savedHandler != null && savedHandler.equals(actionServiceHandlerInstance)) {
                // only remove when the registered handler is the given one
                mPathToIdMap.remove(mapKey);
                mHandlerArray.remove(handlerID);
                mUriMatcher.removeURI(authority, path);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean unregisterActionHandlerWithCustomScheme(String authority, String path,
            IActionServiceHandler actionServiceHandlerInstance) {
        if (!isAppCustomSchemeSupported) {
            BroadwayLog.w(TAG, "Custom scheme is not supported! Please register using registerCustomScheme().");
            return false;
        }
        BroadwayLog.d(TAG, "[unregisterActionHandlerWithCustomScheme] authority: " + authority + " path: " + path
                + " actionServiceHandler: " + (actionServiceHandlerInstance != null));
        final String mapKey = mAppCustomScheme + "/" + authority + "/" + path;
        final Integer handlerID = mPathToIdMap.get(mapKey);
        if (handlerID != null) {
            IActionServiceHandler savedHandler = mHandlerArray.get(handlerID);
            if (savedHandler != null && savedHandler.equals(actionServiceHandlerInstance)) {
                // only remove when the registered handler is the given one
                mPathToIdMap.remove(mapKey);
                mHandlerArray.remove(handlerID);
                mAppCustomUriMatcher.removeURI(authority, path);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean openUri(Context context, CardInfo card, View parentLayout, View attachedView, Node node, Uri uri) {
        // A null context or URI is rejected before any handler is consulted.
        if (null == context || null == uri) {
            return false;
        }

        // Checked before the app's custom scheme, so the "action" scheme always resolves through
        // mUriMatcher.
        if (BROADWAY_CUSTOM_SCHEMA.equals(uri.getScheme())) {
            return handleCustomSchema(context, card, parentLayout, attachedView, node, uri, mUriMatcher);
        }

        // Tested only after registerCustomScheme has set mAppCustomScheme, which also keeps this
        // call from reading a null scheme.
        if (isAppCustomSchemeSupported && mAppCustomScheme.equals(uri.getScheme())) {
            return handleCustomSchema(context, card, parentLayout, attachedView, node, uri, mAppCustomUriMatcher);
        }

        // A URI with an action or custom scheme that has no matching handler returned false above
        // and never reaches this point.
        if (null != mDefaultActionServiceHandler) {
            return mDefaultActionServiceHandler.onAction(context, card, uri, parentLayout, attachedView, node);
        }

        return false;
    }

    @Override
    public void setDefaultActionServiceHandler(IActionServiceHandler actionServiceHandler) {
        mDefaultActionServiceHandler = actionServiceHandler;
    }

    @Override
    public void registerCustomScheme(String appCustomScheme) {
        // An empty or null scheme is ignored; a non-empty one replaces any earlier scheme.
        if (!TextUtils.isEmpty(appCustomScheme)) {
            mAppCustomScheme = appCustomScheme;
            isAppCustomSchemeSupported = true;
        }
    }

    /**
     * The default {@link IActionServiceHandler} to handle opening external URIs.
     */
    public class DefaultActionServiceHandler implements IActionServiceHandler {
        @Override
        public boolean onAction(Context context, CardInfo card, Uri uri, View parentLayout, View attachedView,
                Node node) {
            // Opens the URI with ACTION_VIEW and returns false when no activity can handle it.
            return ActionServiceHelper.openDefaultApplication(context, uri, attachedView);
        }
    }
}
