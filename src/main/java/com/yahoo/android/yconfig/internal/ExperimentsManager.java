/*
 * Holds the shared experiment set and keeps it in step with the server and with the user's chosen
 * buckets. The constructor seeds the shared Experiments from a parse of an empty experiments
 * object, and loadAllExperimentsAndVariants later merges a full server list into it. optInSetup
 * takes default selections from originalCache, lets selections read from disk override them, and
 * applies each one through selectVariant, which sets overrides and persists the choice. All
 * changes to the experiment set are made while synchronized on the experiments object itself.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.ConfigProcessor;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.android.yconfig.internal.transport.Transport;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentsManager {

    public final Context context;
    public final ConfigMeta configMeta;
    public final List<SdkInfo> sdkInfos;

    public final Experiments experiments;

    public final ConfigProcessor configProcessor;
    public final Environment environment;
    /**
     * JSON in the GsonParserResult shape, set through setOriginalCache; if it is unset or empty
     * when optInSetup runs, the default selection is an empty object.
     */
    public String originalCache;

    public ExperimentsManager(final Context context, final ConfigMeta configMeta, final Environment environment, final List<SdkInfo> sdkInfos, final Experiments experiments, final ConfigProcessor configProcessor) {
        this.environment = environment;
        this.context = context;
        this.configMeta = configMeta;
        this.sdkInfos = sdkInfos;
        this.configProcessor = configProcessor;

        // If parsing the empty experiments object throws, experimentList stays null and that null
        // list is still passed to load below.
        List<Experiment> experimentList = null;
        Parser parser = new Parser();
        try {
            experimentList = parser.parseExperimentsJson(configProcessor, "{ \"experiments\" : {} }", null);
        } catch (Exception ignored) {
            Log.w(L.TAG, "Exception ", ignored);
        }
        this.experiments = experiments;
        experiments.load(experimentList);
    }

    public void clearExperiments() {
        experiments.clear();
    }

    /**
     * For each key that names a known experiment, its variant is applied through selectVariant;
     * unknown names are skipped. The lock is taken again inside selectVariant, which works because
     * Java monitors are reentrant.
     */
    public void generateOptInCacheFile(JSONObject optedInVariant) {
        synchronized (experiments) {
            if (optedInVariant != null) {
                Iterator<String> optedInVariantKeys = optedInVariant.keys();
                while (optedInVariantKeys.hasNext()) {
                    String optedInExperimentName = optedInVariantKeys.next();
                    Experiment experiment = experiments.getData().get(optedInExperimentName);
                    if (experiment != null) {
                        selectVariant(experiment.getName(), optedInVariant.optString(experiment.getName()));
                    }
                }
            }
        }
    }

    /**
     * Reads the experiments meta info map from the cached parse result, so
     * {"mExperimentsMetaInfo":{"expA":"v1"}} yields {"expA":"v1"}; a cache that is empty, null or
     * fails to parse yields an empty object.
     */
    public JSONObject getDefaultBucketSelection(final String originalCache) {
        if (Utils.isEmpty(originalCache)) {
            return new JSONObject();
        }

        HashMap<String, String> defaultBucketSelection = new HashMap<>();
        try {
            GsonParserResult result = new Gson().fromJson(originalCache, GsonParserResult.class);
            if(result != null) {
                defaultBucketSelection = result.getExperimentsMetaInfo();
            }
        } catch (Exception e) {
            Log.e(L.TAG, "Parsing default bucket selection has encountered an exception");
        }

        return new JSONObject(defaultBucketSelection);
    }

    public Experiments getExperiments() {
        return experiments;
    }

    public Map<String, Experiment> getExperimentsMap() {
        return experiments.getData();
    }

    public void loadAllExperimentsAndVariants(final TransportFactory transportFactory) {
        Analytics analytics = ConfigManagerImpl.getAnalytics();

        // The request asks for the ALL response type and carries the latest change index together
        // with the device, advertiser and Android IDs from analytics.
        Transport transport = transportFactory.createTransport(environment.getUrl(configMeta.isDebug(), context), new ParameterProvider(context, sdkInfos, ParameterProvider.ResponseType.ALL, analytics.getDeviceID(), experiments.getLatestChangeIndex(), null, analytics.getAdvertiserID(), analytics.getAndroidID(), "optIn"));
        try {
            transport.run();
            ConfigManagerError error = transport.getError();
            // On a transport error the current experiments are left unchanged.
            if (error != null) {
                Log.w(L.TAG, "Transport error: " + error);
                return;
            }

            JSONObject json = transport.getJsonPayload();
            if (configMeta.isDebug()) {
                Log.d(L.TAG, "allexperiment:" + json.toString());
            }
            // The feature block may be absent, in which case optJSONObject returns null and
            // setFeature receives null.
            JSONObject feature = json.optJSONObject("feature");


            Parser parser = new Parser();
            // A null parse result ends the call without touching the current experiments.
            List<Experiment> newExperiments = parser.parseExperimentsJson(configProcessor, transport.getPayload(), null);
            if (newExperiments == null)
                return;

            // The merge and the feature update share one lock, so a reader holding the lock sees
            // both or neither.
            synchronized (experiments) {
                experiments.merge(newExperiments);
                experiments.setFeature(feature);
            }
        } catch (Exception e) {
            Log.w(L.TAG, "Invalid json format from server.", e);
            return;
        }
    }

    /**
     * Entries from the second argument win, so {a:v1,b:v2} merged with {b:v3} gives {a:v1,b:v3}.
     * If one argument is null, the other is returned as the same instance rather than a copy.
     */
    public JSONObject mergeBucketSelection(final JSONObject cachedBucketSelection, final JSONObject inMemoryBucketSelection) {
        if (cachedBucketSelection == null && inMemoryBucketSelection == null) {
            return new JSONObject();
        }

        if (cachedBucketSelection == null) {
            return inMemoryBucketSelection;
        }

        if (inMemoryBucketSelection == null) {
            return cachedBucketSelection;
        }
        JSONObject finalBucketSelection = new JSONObject();
        Iterator<String> cachedBucketSelectionKey = cachedBucketSelection.keys();
        Iterator<String> inMemoryBucketSelectionKey = inMemoryBucketSelection.keys();
        try {
            // copy all entries from the first selection.
            while (cachedBucketSelectionKey.hasNext()) {
                String cachedExperimentName = cachedBucketSelectionKey.next();
                finalBucketSelection.put(cachedExperimentName, cachedBucketSelection.optString(cachedExperimentName));
            }
            // overwrite entries with those of the second selection.
            while (inMemoryBucketSelectionKey.hasNext()) {
                String experimentName = inMemoryBucketSelectionKey.next();
                finalBucketSelection.put(experimentName, inMemoryBucketSelection.optString(experimentName));
            }

        } catch (JSONException e) {
            Log.d(L.TAG, "Merging bucket selection has encountered an exception");
        }
        Log.d(L.TAG, "Final bucket selection is " + finalBucketSelection);
        return finalBucketSelection;
    }

    /**
     * Call setOriginalCache first so that the default selection is available here.
     */
    public void optInSetup() {
        JSONObject defaultBucketSelection = getDefaultBucketSelection(originalCache);
        JSONObject cachedBucketSelection = IOUtils.readBucketSelection();

        // Disk selections are passed as the second argument, so they override the defaults taken
        // from originalCache.
        JSONObject finalBucketSelection = mergeBucketSelection(defaultBucketSelection, cachedBucketSelection);
        Log.d(L.TAG, "Current bucket selection is " + finalBucketSelection.toString());

        generateOptInCacheFile(finalBucketSelection);
    }

    /**
     * Precondition: experimentName must be a key in the experiments map, because the lookup result
     * is used without a null check. Choosing the variant the server already assigned clears the
     * override. A null variant means no variant: the override is cleared if nothing is assigned,
     * and is otherwise set to the "___none___" marker.
     */
    public void selectVariant(final String experimentName, final String variantName) {
        if (configMeta.isDebug()) {
            Log.d(L.TAG, "selectVariant:" + experimentName + ":" + variantName);
        }
        synchronized (experiments) {
            Experiment experiment = experiments.getData().get(experimentName);
            if (variantName != null) {
                if (variantName.equals(experiment.getAssignedVariantName())) {
                    experiment.setOverriddenVariantName(null);
                } else {
                    experiment.setOverriddenVariantName(variantName);
                }
            } else if (variantName == null) {
                if (experiment.getAssignedVariantName() == null) {
                    experiment.setOverriddenVariantName(null);
                } else {
                    experiment.setOverriddenVariantName("___none___");
                }

            }
        }
        // The choice is persisted after the lock is released, including a null variant name.
        IOUtils.persistBucketSelection(experimentName, variantName);
    }

    public void setOriginalCache(String originalCache) {
        this.originalCache = originalCache;
    }
}
