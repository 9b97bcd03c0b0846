/*
 * Handles the outcome of a config fetch as one state of a state machine, and ends every
 * FetchCommand path by requesting a transition to Done. A 304 response only clears retry state,
 * records app details and the GUID fetch time, and reports success. Any other response is parsed
 * twice from the same payload, into experiments and a ParserResult; the result is stored under the
 * eTag and then applied to Experiments, ScheduledConfigUpdater and SnapShots, with analytics batch
 * params and a data-received event. JSON and IO failures report an error to the listener and stop.
 * The collaborators come from the execution's system, so ConfigMeta and snapshot state are shared
 * with the other states.
 */
package com.yahoo.android.yconfig.internal.state;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Experiments;
import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.FetchListener;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.Parser;
import com.yahoo.android.yconfig.internal.ParserResult;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.ScheduledConfigUpdater;
import com.yahoo.android.yconfig.internal.SnapShots;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import labrom.stateside.noandr.CommandExecution;
import labrom.stateside.noandr.ControlState;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlingFetchResult implements ControlState {


    @Override
    public Object onCommand(Object command, CommandExecution execution) {
        // Commands other than FetchCommand are ignored, and no transition is requested for them.
        if (!(command instanceof FetchCommand)) {
            return null;
        }

        final FetchCommand fetchCommand = FetchCommand.class.cast(command);
        // These are declared outside the try so that the code after it can still use whatever was
        // parsed before a generic exception was caught.
        Integer responseCode = null;
        List<Experiment> experiments = null;
        ParserResult parserResult = null;
        String payload;
        JSONObject jsonPayload;
        String guid = null;
        String requestId = null;
        String reason = "";
        long duration = 0L;
        String eTag;
        String yuid;
        String changeIndex = null;

        ConfigManagerError error = null;

        ConfigMeta configMeta = execution.getSystem().getCollaborator(ConfigMeta.class);
        FeatureMetaTagProcessor featureMetaTagProcessor = execution.getSystem().getCollaborator(FeatureMetaTagProcessor.class);

        try {
            // The response code is assigned inside the condition. On 304 nothing is parsed or
            // stored here, and no experiments or snapshots are touched.
            if ((responseCode = fetchCommand.fetcher.getResponseCode()) == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Log.d("YCONFIG", "304 response code received");
                configMeta.clearRetry();
                configMeta.recordCurrentAppDetails();
                if (IOUtils.isNotifyFetchListeners(fetchCommand) && null != fetchCommand.listener) {
                    fetchCommand.listener.onSuccess();
                }
                guid = fetchCommand.fetcher.getGUID();
                // An empty GUID is recorded under "LOGGED_OUT_GUID", the same fallback key
                // Starting uses when it looks up the last successful fetch for throttling.
                if (Utils.isEmpty(guid)) guid = "LOGGED_OUT_GUID";
                IOUtils.storeGUIDSuccessfulFetch(guid);
                execution.requestTransitionTo(Done.class, fetchCommand);
                return null;
            }

            payload = fetchCommand.fetcher.getPayload();
            jsonPayload = fetchCommand.fetcher.getJsonPayload();

            if (configMeta.isDebug()) {
                Log.d("YCONFIG", "JSON body: " + jsonPayload.toString());
            }

            //Parse experiment json
            Parser parser = new Parser();
            // Both parses use the same payload, and the third argument is passed as null to each.
            experiments = parser.parseExperimentsJson(featureMetaTagProcessor, payload, null);

            //Parse payload format
            parserResult = parser.parsePayload(featureMetaTagProcessor, payload, null);
            requestId = fetchCommand.fetcher.getRequestId();
            duration = fetchCommand.fetcher.getDuration();
            eTag = fetchCommand.fetcher.getETag();
            yuid = fetchCommand.fetcher.getYUID();
            reason = fetchCommand.fetcher.getReasonCode();


            guid = fetchCommand.fetcher.getGUID();
            // The fetch time is recorded only for a non-empty parse, so an empty payload does not
            // restart the throttle window that Starting checks.
            if (parserResult != null && !parserResult.isEmpty()) {

                //If we're not able to get a GUID for whatever reason, log it as a LoggedOut GUID
                if (Utils.isEmpty(guid)) guid = "LOGGED_OUT_GUID";
                IOUtils.storeGUIDSuccessfulFetch(guid);
            }

            // A mail force refresh for a user who is not active stores the data and updates the
            // YUID mapping. It then ends without applying experiments, updating snapshots, logging
            // analytics or notifying the listener.
            if (NetworkRequestType.MAIL_FORCE_REFRESH.equals(fetchCommand.requestType)
                    && !IOUtils.isActiveUser(yuid)) {
                if (parserResult != null && !parserResult.isEmpty()) {
                    if (!Utils.isEmpty(eTag)) {
                        IOUtils.storeParsedData(new Gson().toJson(parserResult), eTag);
                    }
                    IOUtils.updateYUIDMapping(fetchCommand);
                }
                execution.requestTransitionTo(Done.class, fetchCommand);
                return null;
            }

            // This is the normal path. The download time goes into the analytics batch params, and
            // the parsed data is persisted only when an eTag is present.
            if (parserResult != null && !parserResult.isEmpty()) {
                // set time when data downloaded
                if (ConfigManagerImpl.getAnalytics() != null) {
                    ConfigManagerImpl.getAnalytics().setBatchParams("_ycupd",
                            String.valueOf(System.currentTimeMillis()));
                }
                if (!Utils.isEmpty(eTag)) {
                    IOUtils.storeParsedData(new Gson().toJson(parserResult), eTag);
                }
                IOUtils.updateYUIDMapping(fetchCommand);
            }

            if (jsonPayload != null ) {
                // optString returns "" for a missing key, which the later checks treat as no
                // change index.
                changeIndex = jsonPayload.optString("changeIndex");
            }
        } catch (JSONException e) {
            Log.e("YCONFIG", "Json parse error", e);
            // A malformed payload is not retried. The retry is cleared and the machine goes
            // straight to Done instead of WaitingNextRetry.
            error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
            ConfigManagerImpl.increaseErrorCounter();
            if (ConfigManagerImpl.getAnalytics() != null) {
                HashMap<String, Object> info = new HashMap<>();
                info.put(Analytics.PARAM_DETAIL, "JSON Exception");
                // The elapsed time is measured from startTime, which Starting stamps when the
                // fetch begins.
                ConfigManagerImpl.getAnalytics().logDataReceivedEvent(
                        error.getCode(),
                        System.currentTimeMillis() - fetchCommand.startTime,
                        info);
            }
            if (IOUtils.isNotifyFetchListeners(fetchCommand) && null != fetchCommand.listener) {
                fetchCommand.listener.onError(error);
            }
            configMeta.clearRetry();
            execution.requestTransitionTo(Done.class, fetchCommand);
            return null;
        } catch (IOException e) {
            Log.e("YCONFIG", "IO Exception", e);
            // IO failures follow the same path as JSON failures, but with the IO category and
            // their own analytics detail.
            error = new ConfigManagerError(ConfigManagerError.Category.IO, e.toString());
            ConfigManagerImpl.increaseErrorCounter();
            if (ConfigManagerImpl.getAnalytics() != null) {
                HashMap<String, Object> info = new HashMap<>();
                info.put(Analytics.PARAM_DETAIL, "IO Exception");
                ConfigManagerImpl.getAnalytics().logDataReceivedEvent(
                        error.getCode(),
                        System.currentTimeMillis() - fetchCommand.startTime,
                        info);
            }
            if (IOUtils.isNotifyFetchListeners(fetchCommand) && null != fetchCommand.listener) {
                fetchCommand.listener.onError(error);
            }
            configMeta.clearRetry();
            execution.requestTransitionTo(Done.class, fetchCommand);
            return null;
        } catch (Exception e) {
            //Other failures are counted and the whatever was parsed so far is still applied
            ConfigManagerImpl.increaseErrorCounter();
            e.printStackTrace();
        }

        // This point is reached after a successful parse or after a generic exception, so
        // parserResult may be null or partial.
        Experiments experimentManager = execution.getSystem().getCollaborator(Experiments.class);
        if (parserResult != null && !parserResult.isEmpty()) {
            if (experiments != null) {
                // Experiments are applied only when the ParserResult is also non-empty.
                experimentManager.apply(experiments, configMeta);
            }

            //Mutate snapshot and set scheduled updates
            SnapShots snapShots = execution.getSystem().getCollaborator(SnapShots.class);
            ScheduledConfigUpdater scheduledConfigUpdater = execution.getSystem().getCollaborator(ScheduledConfigUpdater.class);
            scheduledConfigUpdater.applyNewSchedule(parserResult.getPropertyValues(),
                    parserResult.getExperimentsMetaInfo(), parserResult.getCheckPoints(),
                    parserResult.getLogString(), false);

            //Check override configuration
            ExperimentsDataStore snapshot = snapShots.getLatestSnapshot();
            // The latest snapshot is scanned for the special keys "__OVERRIDE" and "__RESET_GUID",
            // compared case-insensitively. The first match of either one stops the loop, so when
            // both are present only the one iterated first takes effect.
            if (null != snapshot) {
                Iterator iterator = snapshot.getExperimentsData().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    if ("__OVERRIDE".equalsIgnoreCase(((PropertyKey) pair.getKey()).getKey())) {
                        //Update a original snapshot
                        snapShots.setOriginalSnapshot(snapshot);

                        // Add all buckets into analytics
                        if (ConfigManagerImpl.getAnalytics() != null) {
                            ConfigManagerImpl.getAnalytics().setBatchParams("_t",
                                    TextUtils.join(",", snapShots.getOriginalBuckets()));
                        }
                        break;
                    }
                    else if ("__RESET_GUID".equalsIgnoreCase(((PropertyKey)pair.getKey()).getKey())) {
                        ConfigManagerImpl.resetGuidMap();
                        break;
                    }
                }
            }

            // On success the event is logged with code 0, and the newly assigned buckets are sent
            // as "_Tnew".
            if (ConfigManagerImpl.getAnalytics() != null) {
                // Add A/A test PP if present
                final Set<String> AATests = snapShots.getTestPP();
                if (null != AATests && !AATests.isEmpty()) {
                    ConfigManagerImpl.getAnalytics().setTestBatchParams(AATests);
                }

                HashMap<String, Object> info = new HashMap<>();
                info.put("_Tnew", TextUtils.join(",", snapShots.getLatestBuckets()));
                // The request id, duration and reason are sent only together, and only when a
                // request id exists.
                if (!Utils.isEmpty(requestId)) {
                    info.put("_exprid", requestId);
                    info.put("_exprt", new Long(duration).toString());
                    info.put("reason", reason);
                }
                ConfigManagerImpl.getAnalytics().logDataReceivedEvent(
                        0,
                        System.currentTimeMillis() - fetchCommand.startTime,
                        info);
            }
        }

        // The change index is recorded even when the ParserResult was empty, as long as the
        // payload carried a non-empty value.
        if (null != changeIndex && !changeIndex.equals("")) {
            experimentManager.setLatestChangeIndex(changeIndex);
        }

        if (ConfigManagerImpl.getAnalytics() != null && null != changeIndex && !changeIndex.equals("")) {
            ConfigManagerImpl.getAnalytics().setBatchParams("_ycupdidx", changeIndex);
        }

        // Recording app details here gives Starting's dedupe check the version and locale values
        // it compares on the next setup fetch.
        configMeta.recordCurrentAppDetails();
        configMeta.clearRetry();
        // The listener is told of success even when a generic exception was caught above.
        if (IOUtils.isNotifyFetchListeners(fetchCommand) && null != fetchCommand.listener) {
            fetchCommand.listener.onSuccess();
        }

        execution.requestTransitionTo(Done.class, fetchCommand);
        return null;
    }

    @Override
    public String toString() {
        return "HANDLING_FETCH_RESULT";
    }

}
