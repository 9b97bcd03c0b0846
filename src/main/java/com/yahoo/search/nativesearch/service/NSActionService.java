package com.yahoo.search.nativesearch.service;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.interfaces.IActionServiceHandler;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.service.ActionService;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.handler.NSActionServiceHandler;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationData;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.IOpenUriActionServiceHandler;
import com.yahoo.search.nativesearch.interfaces.IUrlHandler;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;
import com.yahoo.search.nativesearch.ui.activity.NewPanelActivity;
import com.yahoo.search.nativesearch.ui.activity.RecipeActivity;
import com.yahoo.search.nativesearch.ui.activity.SearchActivity;
import com.yahoo.search.nativesearch.ui.activity.SettingsActivity;
import com.yahoo.search.nativesearch.ui.activity.ViewMoreActivity;
import com.yahoo.search.nativesearch.ui.fragment.SearchAssistFragment;
import com.yahoo.search.nativesearch.ui.fragment.WebFragment;
import com.yahoo.search.nativesearch.util.FeedbackManager;
import com.yahoo.search.nativesearch.util.FeedbackUtils;
import com.yahoo.search.nativesearch.util.LocalUtils;
import com.yahoo.search.nativesearch.util.PermissionUtils;
import com.yahoo.search.nativesearch.util.TextUtils;
import com.yahoo.search.nativesearch.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template specific implementation of the default ActionService.
 */
public class NSActionService extends ActionService {

    /**
     * Last-resort handler for URIs that are not action URIs, not http(s) links and not one of the
     * three sports tab names. The constructor installs an NSActionServiceHandler through the
     * setter, and replacing it changes only that final fallback.
     */
    protected IActionServiceHandler mDefaultActionServiceHandler;
    /**
     * Shared instance used to record search-assist and result-page clicks before the URI is
     * dispatched.
     */
    public final NSInstrumentationManager instrumentationManager;
    /**
     * Shared instance told about each result-page click that carries a node.
     */
    public final NSCardTrackingService cardTrackingService;

    public NSActionService() {
        // The setter is an override, so a subclass's version of it runs here, before the two
        // singleton fields are assigned.
        setDefaultActionServiceHandler(new NSActionServiceHandler());
        instrumentationManager = NSInstrumentationManager.getInstance();
        cardTrackingService = NSCardTrackingService.getInstance();
    }

    public boolean handleCustomSchema(Context context, CardInfo cardInfo, View view, View popOutparentView,
                                      Node node, Uri uri) {

        String encodedUri = uri.toString();
        String actionPath = encodedUri.substring("action://".length());

        if (actionPath.startsWith("app/panel")) {
            Intent intent = new Intent(context, ViewMoreActivity.class);
            intent.putExtra("uri", uri.toString());
            context.startActivity(intent);
        } else {
            // Value of the first query parameter
            int query_parameter_idx = actionPath.indexOf('?') + 6;
            String parameterValue = actionPath.substring(query_parameter_idx);

            if (actionPath.startsWith("app/search_app")) {
                // Expects "package/class" form, where a class starting with '.' is relative to the
                // package; the result is null when the value has no '/'.
                ComponentName cn = ComponentName.unflattenFromString(parameterValue);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK is required because the launch goes through the application context,
                // which is not an activity; SINGLE_TOP reuses the target if it is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);

                // A missing or non-exported component throws here; the failure is only logged, and
                // the method still returns false.
                try {
                    context.getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    Log.w("NSActionService", "Failed to start component: " + cn.flattenToShortString());
                }

            } else if (actionPath.startsWith("app/search_contact")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The parameter value is appended to the contacts lookup URI as a lookup key, so
                // the contacts provider resolves which contact to show.
                Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, parameterValue);
                intent.setData(lookupUri);

                context.startActivity(intent);
            }
        }

        return false;
    }

    @Override
    public boolean openUri(Context context, CardInfo cardInfo, View view, View popOutparentView,
                           Node node, Uri uri) {

        if (uri != null) {
            Log.d("NSActionService", "openUri: " + uri.toString());
        }

        // Runs before the null checks below, so registered handlers, including the search
        // activity's web fragment, are told of every click from a SearchActivity even when the URI
        // is null. The static list is created lazily, and the contains check adds the fragment
        // only once, so repeated clicks notify it once per click.
        if (context instanceof SearchActivity) {
            if (NativeSearchSdk.sOpenUriActionServiceHandler == null) {
                NativeSearchSdk.sOpenUriActionServiceHandler = new ArrayList<IOpenUriActionServiceHandler>();
            }
            WebFragment fragment = ((SearchActivity) context).getWebFragment();
            if (fragment != null && !NativeSearchSdk.sOpenUriActionServiceHandler.contains(fragment)) {
                NativeSearchSdk.sOpenUriActionServiceHandler.add(fragment);
            }

            for (IOpenUriActionServiceHandler handler : NativeSearchSdk.sOpenUriActionServiceHandler) {
                handler.onOpenUri(context, cardInfo, uri);
            }
        }
        // Null or empty input stops here with false, after the handler notification but before any
        // instrumentation.
        if (context == null || uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        String encodedUri = uri.toString();
        String outlinkPrefix = "action";
        String type = cardInfo.getType();

        // An action URI whose q value is itself a web address is opened as a URL instead of being
        // sent as a requery. Everything after the first "q=" is taken and decoded, so a
        // percent-encoded https address becomes the plain address, while a later parameter such as
        // "&fr2=x" stays in the decoded text.
        if (outlinkPrefix.equals(uri.getScheme()) && encodedUri.trim().indexOf("q=") != -1) {
            String query_parameter = encodedUri.trim().substring(encodedUri.trim().indexOf("q=") + 2);
            String query = null;
            try {
                // UTF-8 is a charset every JVM must support, so the catch is not expected to run;
                // if it did, query stays null and the URL path is skipped.
                query = URLDecoder.decode(query_parameter, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("NSActionService", "UnsupportedEncoding for Uri: " + uri.toString());
            }
            if (query != null && Util.isUrlValidScheme(query)) {
                IUrlHandler urlHandler = NativeSearchSdk.sUrlHandler;
                // This path consumes the click only when a URL handler is registered. It then
                // finishes the current activity and returns false, skipping instrumentation.
                // Without a handler the URI continues through normal dispatch.
                if (urlHandler != null) {
                    urlHandler.onUserInputUrl(context, query, Boolean.TRUE);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    return false;
                }
            }
        }

        // Search-assist cards pass "sayt" to Util.constructFr and log an assist click. Other cards
        // are tracked only when a node is present. This runs before the base-class check, so
        // clicks the base class handles are still instrumented.
        if ("search_ass".equals(type)) {
            Util.constructFr(context, "sayt");
            instrumentationManager.instrumentSearchAssistItemClick(cardInfo, uri, node);
        } else if (node != null) {
            instrumentationManager.instrumentSearchResultPageClick(type, cardInfo, uri, node);
            cardTrackingService.updateCardTracking(context, cardInfo, node);
        }

        // Few actionUri's might be given to us in the API.
        // So let the base implementation take a look
        // before switching to our custom ones.
        if (super.openUri(context, cardInfo, view, popOutparentView, node, uri)) {
            // A URI the base class handled still returns false, as most handled paths in this
            // method do.
            return false;
        }

        if (outlinkPrefix.equals(uri.getScheme())) {
            if (encodedUri.startsWith("action://app/requery?")) {
                // Requeries.
                String query = uri.getQueryParameter("q");
                // getQueryParameter already decodes percent escapes and form-style "+" spaces,
                // so the value is used as is.
                String decodedQuery = query;
                SearchQuery searchQuery = new SearchQuery(decodedQuery);
                // Assist cards tag the requery with fr2=sa-assist, and any fr2 found in the URI is
                // added after it.
                if ("search_ass".equals(type)) {
                    searchQuery.addQueryParameter("fr2", "sa-assist");
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("fr2"))) {
                    searchQuery.addQueryParameter("fr2", uri.getQueryParameter("fr2"));
                }
                // Pagination: any offset parameter, even an empty one, sends a requery built only
                // from the fully decoded q plus offset. The fr2 set above is not carried over, and
                // the entity and context steps below are never reached.
                if (uri.getQueryParameter("offset") != null) {
                    // Queries encoded multiple times but with good number of
                    // encoding it seems to work.
                    String decodedSearchQuery = uri.getQueryParameter("q");
                    // Decodes repeatedly until decoding no longer changes the text, so "a%2520b"
                    // becomes "a%20b" and then "a b". A null q leaves the loop at once and is
                    // passed to SearchQuery as null.
                    while (decodedSearchQuery != null && !decodedSearchQuery.equals(Uri.decode(decodedSearchQuery))) {
                        decodedSearchQuery = Uri.decode(decodedSearchQuery);
                    }
                    SearchQuery paginationSearchQuery = new SearchQuery(decodedSearchQuery);
                    paginationSearchQuery.addQueryParameter("offset", uri.getQueryParameter("offset"));
                    SearchSdkManager.getInstance().handleSearchRequeryIntent(context,
                            SearchActivity.getRequeryIntent(paginationSearchQuery));
                    return false;
                }

                // Entity links add the entity value under both entity and sae, and a ykid adds a
                // local-id context. These run before the context branch below, so a URI carrying
                // both ykid and context adds context twice.
                if (encodedUri.startsWith("action://app/requery?entity=") || encodedUri.contains("&entity=")) {
                    String entity = uri.getQueryParameter("entity");
                    searchQuery.addQueryParameter("entity", entity);
                    searchQuery.addQueryParameter("sae", entity);
                    if (uri.getQueryParameter("ykid") != null) {
                        String placeId = "gsmcontext::local_id::" + uri.getQueryParameter("ykid");
                        searchQuery.addQueryParameter("context", placeId);
                    }
                }
                // The branches are tried in order: context, dr, replaceTemplate, nirf, then a
                // plain requery. A URI with both context and dr therefore takes only the context
                // branch. With a context, a LocalActivity also broadcasts the query to the
                // single-local view when a search activity has been started, and the requery is
                // sent in either case.
                if (uri.getQueryParameter("context") != null) {
                    String context_param = uri.getQueryParameter("context");
                    searchQuery.addQueryParameter("context", context_param);
                    if (context instanceof LocalActivity &&
                            SearchActivity.isAnySearchActivityStarted()) {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                        localBroadcastManager.sendBroadcast(LocalActivity.createSingleLocalIntent(searchQuery));
                    }
                    SearchSdkManager.getInstance().handleSearchRequeryIntent(context, SearchActivity.getRequeryIntent(searchQuery));
                    return false;
                } else if (uri.getQueryParameter("dr") != null) {
                    // dr names a key in the card data map whose value must be a map holding
                    // "suggestionType". That type is sent with the query to the suggestion requery
                    // intent.
                    String mapKey = uri.getQueryParameter("dr");
                    @SuppressWarnings("unchecked")
                    Map<String, Object> cardDataMap = (Map<String, Object>) cardInfo.getCardDataMap().get(mapKey);
                    String suggestionType = (String) cardDataMap.get("suggestionType");

                    SearchSdkManager.getInstance().handleSearchRequeryIntent(context,
                            SearchActivity.getRequeryFromSuggestionIntent(searchQuery, suggestionType));
                    return false;
                } else if (encodedUri.startsWith("action://app/requery?replaceTemplate")) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                    localBroadcastManager.sendBroadcast(WebFragment.getReplaceTemplateIntent());
                    return false;
                } else if (uri.getQueryParameter("nirf") != null) {
                    // nirf is forwarded together with norw, which is null when the URI has no
                    // norw.
                    searchQuery.addQueryParameter("nirf", uri.getQueryParameter("nirf"));
                    searchQuery.addQueryParameter("norw", uri.getQueryParameter("norw"));
                    SearchSdkManager.getInstance().handleSearchRequeryIntent(context, SearchActivity.getRequeryIntent(searchQuery));
                    return false;
                } else {
                    SearchSdkManager.getInstance().handleSearchRequeryIntent(context, SearchActivity.getRequeryIntent(searchQuery));
                }
                return false;
            } else if (encodedUri.startsWith("action://app/direction") || encodedUri.startsWith("action://app/location")) {
                //Open nav
                Util.handleDirectionPathQuery(context, uri);
                return false;
            } else if (encodedUri.startsWith("action://app/call")) {
                Util.handleCallQuery(context, uri);
                return false;
            } else if (encodedUri.startsWith("action://app/permission")) {
                // The permission name is everything after the first '='. READ_CONTACTS requests
                // contacts, and any other value, even an empty one, requests location. The cast
                // requires an Activity context.
                String permissionString = encodedUri.substring(encodedUri.indexOf('=') + 1);
                if (permissionString.equals(Manifest.permission.READ_CONTACTS)) {
                    PermissionUtils.checkContactsPermission((Activity) context);
                } else {
                    PermissionUtils.checkLocationPermission((Activity) context);
                }
                return false;
            } else if (encodedUri.startsWith("action://app/disable_permission")) {
                String permissionString = encodedUri.substring(encodedUri.indexOf('=') + 1);
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context.getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores true under "disable_" plus the raw text after the first '=', e.g.
                // "disable_android.permission.ACCESS_FINE_LOCATION". The same name is then
                // broadcast with the search-assist fragment's disable-permission intent.
                editor.putBoolean("disable_" + permissionString, true);
                editor.apply();

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                localBroadcastManager.sendBroadcast(SearchAssistFragment.getDisablePermissionIntent(permissionString));
                return false;
            } else if (encodedUri.startsWith("action://app/sa_fill")) {
                // The fill text is everything after the first '=', plus a trailing space, and it
                // is not decoded. For example, "...sa_fill?q=weather" yields "weather ", and a %20
                // in the value stays as it is.
                String str = encodedUri.substring(encodedUri.indexOf('=') + 1) + " ";
                int pos = -1;
                // The position comes from the card entry whose "url" equals the full URI string.
                // The loop does not stop at a match, so the last match wins; with no match the
                // value stays -1. Every entry must be a map, and a matching entry must carry
                // instrumentation data. One value is sent as pos, gpos and t3pos.
                for (Map<String, Object> cardDataMap : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) cardInfo.getCardDataMap().values()) {
                    Object actionUri = cardDataMap.get("url");
                    if (encodedUri.equals(actionUri)) {
                        pos = ((NSInstrumentationData) cardDataMap.get("search_instrumentation_data")).t5Pos;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("search_ass", str);
                intent.putExtra("pos", pos);
                intent.putExtra("gpos", pos);
                intent.putExtra("t3pos", pos);
                intent.setAction("search_assist");
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(intent);
                return false;
            } else if (encodedUri.startsWith("action://app/feedback/sports")) {
                // Passes the pop-out parent view to the feedback popup setup.
                FeedbackUtils.initPopUpView(context, popOutparentView);
                return false;
            } else if (encodedUri.startsWith("action://app/feedback/submit")
                    || encodedUri.startsWith("action://app/feedback/cancel")) {
                // Submit uploads before closing. Both submit and cancel then dismiss the popup
                // held by FeedbackUtils and clear the collected feedback, so the popup must have
                // been opened first.
                if (encodedUri.startsWith("action://app/feedback/submit")) {
                    FeedbackManager.getInstance().uploadToServer();
                }
                FeedbackUtils.getPw().dismiss();
                FeedbackManager.getInstance().clearData();
                return false;
            } else if (encodedUri.startsWith("action://app/open_map")) {
                // Mode 0 opens the map view, per startLocalActivity's doc, and local_view_more
                // below uses mode 1, the expanded view. Both use request code 201.
                NSActionService.startLocalActivity(cardInfo, context, 0, null, 201);
                return false;
            } else if (encodedUri.startsWith("action://app/local_view_more")) {
                NSActionService.startLocalActivity(cardInfo, context,
                        1, null, 201);
                return false;
            } else if (encodedUri.startsWith("action://app/more_theaters")) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(WebFragment.getShowTheatersIntent());
                return false;
            } else if (encodedUri.startsWith("action://app/view_more/image")) {
                // Each view_more branch only broadcasts the pivot intent built by SearchActivity
                // through the application context's local broadcast manager.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(SearchActivity.openImagePivotIntent());
                return false;
            } else if (encodedUri.startsWith("action://app/view_more/video")) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(SearchActivity.openVideoPivotIntent());
                return false;
            } else if (encodedUri.startsWith("action://app/view_more/news")) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(SearchActivity.openNewsPivotIntent());
                return false;
            } else if (encodedUri.startsWith("action://app/view_more/shopping")) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(SearchActivity.openShoppingPivotIntent());
                return false;
            } else if (encodedUri.startsWith("action://app/multi_movie_swipe")) {
                // ykid may be null; it is passed to the swipe intent unchanged.
                String ykid = uri.getQueryParameter("ykid");
                Intent intent = WebFragment.multiMovieSwipeIntent(ykid);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
                localBroadcastManager.sendBroadcast(intent);
                return false;
            } else if (encodedUri.startsWith("action://app/localPanel")) {
                String weekQualifier = uri.getQueryParameter("q");
                // A q of "More filters" selects mode 2, and any other value, including none,
                // selects mode 1. q also goes along as the initial selection.
                int mode = "More filters".equals(weekQualifier) ? 2 : 1;
                NSActionService.startLocalActivity(cardInfo, context,
                        mode, weekQualifier, 201);
                return false;
            } else if (encodedUri.startsWith("action://app/show_trending_news")) {
                // index must be a decimal integer, since Integer.valueOf throws
                // NumberFormatException on a missing or non-numeric value.
                String index = uri.getQueryParameter("index");
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent()
                                .setAction("action_show_trending_news")
                                .putExtra("index", Integer.valueOf(index)));
                return false;
            } else if (encodedUri.startsWith("action://app/requery_from_app")) {
                // Unlike the requery branch, this only broadcasts the raw q with optional fr and
                // fr2 extras. Parameters absent from the URI are left out of the intent rather
                // than set to null.
                String query = uri.getQueryParameter("q");
                Intent intent = new Intent().setAction("action_requery_from_app")
                        .putExtra("query", query);
                String fr = uri.getQueryParameter("fr");
                if (fr != null) {
                    intent.putExtra("fr", fr);
                }
                String fr2 = uri.getQueryParameter("fr2");
                if (fr2 != null) {
                    intent.putExtra("fr2", fr2);
                }
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(intent);
                return false;
            } else if (encodedUri.startsWith("action://app/show_more_recipes")) {
                // The intent is built for any context but started only from a SearchActivity; from
                // other contexts the click does nothing.
                Intent intent = RecipeActivity.newIntent(context);
                if (context instanceof SearchActivity) {
                    ((SearchActivity) context).startRecipeActivity(intent);
                }
                return false;
            } else if (encodedUri.startsWith("action://app/audio")) {
                String url = uri.getQueryParameter("url");
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent()
                                .setAction("action_play_audio")
                                .putExtra("url", url));
                return false;
            } else if (encodedUri.startsWith("action://app/search_history_delete")) {
                // q must be present, since equals is called on it. For the card entry whose
                // "titleContent" equals q, the clicked node is walked up four parents to the
                // history row. The row's index among its siblings is reported 1-based, so a third
                // child gives pos 3. The outer loop stops at the first match; with none, pos stays
                // -1.
                String query = uri.getQueryParameter("q");
                int pos = -1;
                for (Map<String, Object> cardDataMap : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) cardInfo.getCardDataMap().values()) {
                    Object title = cardDataMap.get("titleContent");
                    if (query.equals(title)) {
                        CSSNode historyNode = node.getParent().getParent().getParent().getParent();
                        CSSNode histroyParentNode = historyNode.getParent();
                        for (int i = 0; i < histroyParentNode.getChildCount(); ++i) {
                            if (histroyParentNode.getChildAt(i) == historyNode) {
                                pos = i + 1;
                                break;
                            }
                        }
                    }
                    if (pos != -1) {
                        break;
                    }
                }

                Intent intent = new Intent();
                intent.setAction("action_delete_search_history");
                intent.putExtra("name", query);
                intent.putExtra("pos", pos);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return false;
            } else if (encodedUri.startsWith("action://app/search_history_view")) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().
                        setAction("action_view_search_history"));
                return false;
            } else if (encodedUri.startsWith("action://app/searchSettings")) {
                // Both settings actions start SettingsActivity for result with request code 3,
                // passing false here and true for preferences. Other contexts are ignored.
                if (context instanceof SearchActivity) {
                    Intent settingsIntent = SettingsActivity.openSettingsIntent(context, false);
                    ((SearchActivity) context).startActivityForResult(settingsIntent, 3);
                }
                return false;
            } else if (encodedUri.startsWith("action://app/preferences")) {
                if (context instanceof SearchActivity) {
                    Intent settingsIntent = SettingsActivity.openSettingsIntent(context, true);
                    ((SearchActivity) context).startActivityForResult(settingsIntent, 3);
                }
                return false;
            } else if(encodedUri.startsWith("action://app/newPanel")){
                String heading = uri.getQueryParameter("heading");
                String oldValue = uri.getQueryParameter("current");
                String newValue = uri.getQueryParameter("new");
                String id = uri.getQueryParameter("id");
                // The panel opens only when heading, id, current and new are all non-empty;
                // otherwise the click is dropped.
                if(!TextUtils.isEmpty(heading) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(newValue)) {
                    context.startActivity(NewPanelActivity.newIntent(context, heading, id, oldValue, newValue));
                }
                return false;
            } else {
                // Action paths with no prefix match above fall to handleCustomSchema, which
                // returns false.
                return handleCustomSchema(context, cardInfo, view, popOutparentView, node, uri);
            }
        } else if (uri.toString().startsWith("https://") || uri.toString().startsWith("http://")) {
            // Web links are instrumented as URL clicks and then opened by Util.handleUrlQuery.
            NSInstrumentationManager.getInstance().instrumentUrlClick(cardInfo);
            Util.handleUrlQuery(context, uri);
            return false;
        } else if (uri.toString().equals("standingsActionUrl") ||
                uri.toString().equals("statsActionUrl") ||
                uri.toString().equals("scheduleActionUrl")) {
            // These three sports tab names are plain strings with no scheme; the click is only
            // logged.
            String tab = uri.toString();
            Log.d("NSActionService", "openUri: tab " + tab + " is clicked");
            return false;
        } else if (mDefaultActionServiceHandler != null) {
            // The only path whose result comes from another handler rather than a fixed false.
            return mDefaultActionServiceHandler.onAction(context, cardInfo, uri, view, popOutparentView, node);
        }
        return false;
    }

    /**
     * Helper method that gathers the location information and starts local activity.
     * @param cardInfo CardInfo of the card which invoked the click.
     * @param context Context that starts the local activity.
     * @param initialSearch initial filter index for the local activity, e.g. 0 to load maps
     *                      or 1 to load the expanded view.
     */
    public static void startLocalActivity(CardInfo cardInfo, Context context, int initialSearch,
            String initialSearchSelection, int requestCode) {
        // Extract geo-coordinate and location information from CardInfo.
        List<LocalInfo> locations = LocalUtils.extractLocalInfo(cardInfo);
        // Override filter options read from the card, keyed by integer, are passed along to the
        // local intent.
        HashMap<Integer, String> filtersOverride =
                LocalUtils.extractLocalFilterOptionsOverride(cardInfo);
        // The query and id default to empty strings when no card entry has both "loc" and "ddId".
        // The first entry with both supplies them, and the loop then stops.
        String yahooQuery = "";
        String yahooQueryQT = "";
        boolean foundLoc = false;
        for (Map<String, Object> localCardDataMap : (java.util.Collection<Map<String, Object>>) (java.util.Collection<?>) cardInfo.getCardDataMap().values()) {
            if (localCardDataMap.containsKey("loc") &&
                    localCardDataMap.containsKey("ddId")) {
                yahooQuery = (String) localCardDataMap.get("loc");
                yahooQueryQT = (String) localCardDataMap.get("ddId");
                foundLoc = true;
            }
            if (foundLoc) {
                break;
            }
        }
        // New Local Activity
        final Intent localIntent = LocalActivity.createLocalIntent(context, locations,
                yahooQuery, yahooQueryQT, initialSearch, initialSearchSelection,
                filtersOverride);
        // A SearchActivity starts the intent through its own method, so requestCode is used only
        // for other activities. A non-activity context starts nothing.
        if (context instanceof SearchActivity) {
            ((SearchActivity) context).startLocalActivity(localIntent);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(localIntent, requestCode);
        }
    }

    /**
     * Overrides the base setter so the handler is kept in the field that openUri uses as its final
     * fallback.
     */
    @Override
    public void setDefaultActionServiceHandler(IActionServiceHandler mActionServiceHandler) {
        this.mDefaultActionServiceHandler = mActionServiceHandler;
    }
}
