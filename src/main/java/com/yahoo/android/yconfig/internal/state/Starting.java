/*
 * Decides whether a fetch request goes to the network. It stamps the start time, clears any retry
 * state and the reason code, then moves to Done or Fetching. Setup requests whose app version, OS
 * version, locale, fetch interval and cookies are all unchanged are deduplicated first. Internal
 * users then always fetch, and everyone else is throttled by the time of the last successful fetch
 * for their GUID. The network counter is increased only on the transitions to Fetching.
 */
package com.yahoo.android.yconfig.internal.state;

import android.content.Context;
import android.net.Uri;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.SemanticVersion;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.logging.Log;

import labrom.stateside.noandr.CommandExecution;
import labrom.stateside.noandr.ControlState;

public class Starting implements ControlState {


    @Override
    public Object onCommand(Object command, CommandExecution execution) {
        if (!(command instanceof FetchCommand)) {
            return null;
        }

        final FetchCommand cmd = FetchCommand.class.cast(command);
        // HandlingFetchResult subtracts this start time when it logs the duration of data-received
        // events.
        cmd.startTime = System.currentTimeMillis();
        // Clearing the retry makes WaitingNextRetry restart the backoff at its first step and
        // reset the attempt count to 1.
        cmd.retry = null;

        final ConfigMeta configMeta =
                execution.getSystem().getCollaborator(ConfigMeta.class);
        configMeta.clearRetry();

        // Reset reason code
        cmd.fetcher.setReasonCode("");

        // Dedupe is checked before the internal-user check, so internal users can be deduplicated
        // too.
        if (isEventDedupeEnabled(cmd, configMeta)) {
            execution.requestTransitionTo(Done.class, cmd);
            return null;
        }

        if (IOUtils.isInternalUser(cmd.context)) {
            ConfigManagerImpl.increaseNetworkComCounter();
            execution.requestTransitionTo(Fetching.class, cmd);
            return null;
        }

        CookieData cookieData = BCookieProviderFactory.getDefault(cmd.context).getCookieData();
        // The throttle duration is in seconds and is multiplied as an int; for example, 3600
        // becomes 3,600,000 ms.
        final int fetchThrottleTime = cmd.throttleDuration * 1000; /* seconds to milliseconds */
        String guid = cmd.fetcher.getGUID();
        // The GUID falls back to the cookie GUID and then to "LOGGED_OUT_GUID", matching the key
        // HandlingFetchResult stores fetch times under.
        if (Utils.isEmpty(guid)) {
            if (!Utils.isEmpty(cookieData.guid)) {
                guid = cookieData.guid;
            } else {
                guid = "LOGGED_OUT_GUID";
            }
        }

        // check if throttle_duration has expired and trigger new config fetch
        // if it has ...
        long lastFetchTime = IOUtils.getGUIDLastSuccessfulFetch(guid);
        // For example, with a 600 s throttle and a fetch 300 s ago, 300,000 < 600,000, so the
        // request ends in Done without a network call.
        if (System.currentTimeMillis() - lastFetchTime >= fetchThrottleTime) {
            ConfigManagerImpl.increaseNetworkComCounter();
            execution.requestTransitionTo(Fetching.class, cmd);
            return null;
        } else {
            // ... otherwise return. We are done with this request.
            execution.requestTransitionTo(Done.class, cmd);
            return null;
        }
    }

    private boolean isEventDedupeEnabled(final FetchCommand cmd, final ConfigMeta configMeta) {
        // Only SETUP and SETUP_FIRST_LAUNCH requests can be deduplicated, and only when a YUID
        // mapping file already exists.
        if (!(NetworkRequestType.SETUP.equals(cmd.requestType)
                || NetworkRequestType.SETUP_FIRST_LAUNCH.equals(cmd.requestType))
                || !IOUtils.doesYUIDMappingFileExist()) {
            return false;
        }

        if (configMeta.isDebug()) {
            Log.d("YCONFIG", "Compare version: current=" + configMeta.getCurrentAppVersion()
                    + ", recorded=" + configMeta.getRecordedAppVersion());
        }
        // An increase in the app or OS version, or any change of locale, forces a fetch. A lower
        // current version does not force one.
        if (configMeta.getRecordedAppVersion() < configMeta.getCurrentAppVersion() ||
                SemanticVersion.getSemanticVersionFromOSVersionString(configMeta.getRecordedOSVersion()).
                        isLessThan(SemanticVersion.getSemanticVersionFromOSVersionString(configMeta.getCurrentOSVersion())) ||
                !configMeta.getRecordedLocale().equalsIgnoreCase(configMeta.getCurrentLocale())) {
            return false;
        }

        final long last_fetch = configMeta.getTimeOfLastSuccessfulFetch();
        // A fetch is also forced once the fetch interval since the last successful fetch has
        // passed.
        if (System.currentTimeMillis() - last_fetch > configMeta.getFetchInterval()) {
            return false;
        }

        final Context context = cmd.context;
        final String endPoint = cmd.fetcher.getEndpoint();
        // The cookies for the endpoint are built into a sorted header and SHA-1 hashed. A match
        // with the recorded hash means nothing relevant changed, so the fetch is skipped.
        final String cookies = Utils.generateSortedCookieHeader(
                BCookieProviderFactory.getDefault(
                        context).getCookieData().cookieStore,
                Uri.parse(endPoint));
        if (Utils.getRecordedCookieHeader(context).equals(Utils.toSHA1(cookies))) {
            if (configMeta.isDebug()) {
                Log.d("YCONFIG", "It does not meet any criterias for data fetch.");
            }
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "STARTING";
    }
}
