package com.yahoo.search.yhssdk.instrumentation;

import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.data.ErrorConsumer;
import com.yahoo.search.yhssdk.interfaces.ISearchLogger;
import com.yahoo.search.yhssdk.settings.SearchSettings;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles instrumentation of users searching in the query suggestion list or tabs.
 * It passes the events to the {@link ISearchLogger} set by the developer.
 * This class is a singleton.
 */
public class SearchInstrumentationManager {

    // The single instance of this class
    private static SearchInstrumentationManager instance;

    // The logger object that receives the events
    private ISearchLogger logger;

    /**
     * SearchInstrumentationManager is accessed via singleton.
     * This is to make sure there is at most one instance at a time.
     */
    private SearchInstrumentationManager() {

    }

    /**
     * This method allows access to the single instance of this class that is running.
     * It does double null check with initial simple null check for perf.
     * @return The single instance of SearchInstrumentationManager
     */
    public static SearchInstrumentationManager getInstance() {

        // Check if the single instance already exists
        if(instance == null) {

            // Now that the single instance doesn't exist, we synchronize to handle multi-threading
            synchronized (SearchInstrumentationManager.class) {

                // Check if another thread created the instance during synchronized lock
                if(instance == null) {

                    // We issued all the different checks, so we can create our single instance
                    instance = new SearchInstrumentationManager();
                }
            }
        }

        // Once created, the same instance is returned for the rest of the process.
        return instance;
    }

    /**
     * A screen view event for firing an ad beacon.
     *
     * @param adClickUrl the ad beacon url
     */
    public void logFireAdBeacon(final String adClickUrl) {
        // Construct a map that includes all the data that is being reported
        Map<String, Object> dataParams = new HashMap<String, Object>();
        // A null URL is still put into the map as a null value.
        dataParams.put("ad_beacon_url", adClickUrl);

        // With no logger set, the event is dropped.
        if (logger != null) {
            logger.logEvent("fire_ad_beacon", SearchEventType.SCREEN_VIEW, SearchEventTrigger.UNCATEGORIZED, dataParams);
        }
    }

    /**
     * This must follow logQueryLoadingStart, since it closes the "web_loading_time" timer that
     * method opens.
     */
    public void logQueryLoadingFinish() {
        Map<String, Object> dataParams;
        // End timer
        dataParams = new HashMap<String, Object>();
        // This map holds only an end marker; no elapsed time is computed here.
        dataParams.put("key2", "end");
        if (logger != null) {
            logger.logEvent("web_loading_time", SearchEventType.TIMED_END, SearchEventTrigger.UNCATEGORIZED, dataParams);
        }

        // Log the web view event
        if (logger != null) {
            // The web view event carries a null params map, so logger implementations must accept
            // null.
            logger.logEvent("web_view", SearchEventType.SCREEN_VIEW, SearchEventTrigger.TAP, null);
        }
    }

    /**
     * This opens the "web_loading_time" timer that logQueryLoadingFinish closes.
     */
    public void logQueryLoadingStart() {
        Map<String, Object> dataParams;
        // Start timer
        dataParams = new HashMap<String, Object>();
        dataParams.put("key1", "start");
        if (logger != null) {
            logger.logEvent("web_loading_time", SearchEventType.TIMED_START, SearchEventTrigger.UNCATEGORIZED, dataParams);
        }
    }

    /**
     * Handles the search assist response for instrumentation.
     *
     * @param responseData the SearchResponseData retrieved from the search assist.
     * @param errorConsumer an error handling interface.
     */
    public void logSearchAssist(final SearchResponseData responseData, final ErrorConsumer errorConsumer) {

        // Get all of the results as a series of SearchAssistData
        ArrayList<SearchAssistData> results = (ArrayList<SearchAssistData>) responseData.getResponseList();

        // Check that we have valid data to report
        if (results != null && results.size() > 0) {

            // This is the most interesting data for the case where we get auto completed query strings
            SearchAssistData topResult = results.get(0);

            // Construct a map that includes all the data that is being reported
            Map<String, Object> dataParams = new HashMap<String, Object>();
            // Only the query of the first result is read; the rest of the list is ignored.
            dataParams.put("suggestion_query", topResult.getQuery());

            // Log the search assist event
            if (logger != null) {
                logger.logEvent("search_assist_response",
                        SearchEventTrigger.UNCATEGORIZED, dataParams);
            }
        }

    }

    /**
     * This method logs when the User clicks a certain surface (HISTORY, SUGGEST, CONTACT, etc.).
     * @param searchAssistData This is the SearchAssistData passed to the UI to represent the tab selected.
     * @param queryEntered This is the query the user entered through the SearchBar or SearchAssist.
     * @param tsrcSuggestionType The suggestion type of the clicked item
     * @param userActive If true, the t2, t4 and t5 positions are added
     */
    public void logSearchAssistClick(final SearchAssistData searchAssistData, final String queryEntered,
                                           final String tsrcSuggestionType, boolean userActive) {

        // Construct a map that includes all the data that is being reported
        Map<String, Object> dataParams = new HashMap<String, Object>();
        // searchAssistData must not be null, because its fields are read straight away.
        int position = searchAssistData.getAdapterPosition();
        Map<String, String> instrumentationData = searchAssistData.getParams();

        // tsrcSuggestionType is used to build the tsrc parameter
        dataParams.put("suggestion_type", tsrcSuggestionType);

        // The tsrc value comes from the global SearchSettings, not from the suggestion type
        // argument.
        dataParams.put("tsrc", SearchSettings.getTsrc());
        dataParams.put("position", position);
        dataParams.put("sec", "sr");
        // The t2, t4 and t5 values are derived from the suggestion type alone, whatever userActive
        // is.
        dataParams.put("t2", Util.instrumentSuggestionTypeToT2(tsrcSuggestionType));
        dataParams.put("t4", Util.instrumentSuggestionTypeToT4(tsrcSuggestionType));
        dataParams.put("t5", Util.instrumentSuggestionTypeToT5(tsrcSuggestionType));
        // Here label is read as a field, not through a getter.
        dataParams.put("ltxt", searchAssistData.label);


        // We add all this data even if the event wasn't an explicit action from the User.
        dataParams.put("ykid", searchAssistData.getYkId());
        dataParams.put("domain", searchAssistData.getEntity());
        dataParams.put("subdomain", searchAssistData.getSubEntity());
        // tsrcSuggestionType must not be null, or equals throws. For "contacts" the typed query is
        // left out of the event.
        if(!tsrcSuggestionType.equals("contacts")) {
            dataParams.put("query", queryEntered);
        }
        // Only the actively selected results have the following information.
        if(userActive) {
            // Missing keys in the params map give null values in the event.
            dataParams.put("t2pos", instrumentationData.get("t2pos"));
            dataParams.put("t4pos", instrumentationData.get("t4pos"));
            dataParams.put("t5pos", instrumentationData.get("t5pos"));
        }

        if (logger != null) {
            // This uses the logEvent overload that takes no event type.
            logger.logEvent("click_suggestion",
                    SearchEventTrigger.TAP, dataParams);
        }
    }


    /**
     * Logs the reported error code and message.
     *
     * @param errorCode the error code passed from the response.
     * @param errorMessage the error message passed from the response.
     */
    public void logSearchAssistError(final int errorCode, final String errorMessage) {

        // Construct a map that includes all the data that is being reported
        Map<String, Object> dataParams = new HashMap<>();
        // The code is sent as a string, so 404 is sent as "404".
        dataParams.put("error_code", String.valueOf(errorCode));
        dataParams.put("error_message", errorMessage);
        if (logger != null) {
            // The logEvent overload without an event type is used here too.
            logger.logEvent("response_error",
                    SearchEventTrigger.UNCATEGORIZED, dataParams);
        }

    }

    /**
     * A special event tracking when the user interacts with a ad link.
     *
     * @param adClickUrl the ad click url
     */
    public void logTrackUrlClicked(final String adClickUrl) {
        // Construct a map that includes all the data that is being reported
        Map<String, Object> dataParams = new HashMap<String, Object>();
        // Unlike logFireAdBeacon, this is logged with a TAP trigger and no event type.
        dataParams.put("ad_click_url", adClickUrl);

        if (logger != null) {
            logger.logEvent("tracking_url_clicked",
                    SearchEventTrigger.TAP, dataParams);
        }
    }

    /**
     * A special event tracking when the user interacts with a web link.
     *
     * @param query the query
     */
    public void logWebLinkClicked(final String query) {

        // Construct a map that includes all the data that is being reported
        Map<String, Object> dataParams = new HashMap<String, Object>();
        // The query goes into the map unchanged; null is allowed.
        dataParams.put("query", query);

        if (logger != null) {
            // This is logged as a SCREEN_VIEW with a TAP trigger.
            logger.logEvent("web_link_clicked",
                    SearchEventType.SCREEN_VIEW, SearchEventTrigger.TAP, dataParams);
        }

    }


    /**
     * The developer sets the logger that handles collecting all logging data from the SDK.
     *
     * @param logger A class that handles collecting logging data
     */
    public void setLogger(final ISearchLogger logger) {

        // logger must not be null, because setSpaceId is called on it right after.
        this.logger = logger;

        // Report the events under the search space id
        this.logger.setSpaceId(1197804933L);

    }

}
