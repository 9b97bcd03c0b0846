/*
 * Drives a per-user identity refresh cycle as behavior-graph behaviors: the extent marks itself
 * current when its guid matches the global current user, gathers that user's email, cookies and
 * consent record, and emits a request config once every gate is open. Request outcomes come back
 * as requestSuccess or requestFailure moments, which update the id set or the retry count and fire
 * activeRequestCompleted. The id set's refreshDate, a failure backoff, or a consent or
 * limited-ad-tracking change sets refreshTimestamp, and timer ticks compare it with the current
 * time to set refreshDue, which restarts the cycle. Email and cookie fetches run on IO coroutines
 * and report back through actions, and the refresh gate stays closed while either is pending.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Extent
import behaviorgraph.Graph
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.status.SelmeMexRequestError
import com.quatador.mobile.privacy.ConsentRecord
import java.net.HttpCookie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Per-user SelmeMex state, keyed by guid; only the extent whose guid matches the current user
 * fetches email and cookies or issues refresh requests.
 */
class SelmeMexUserExtent(graph: Graph, val guid: String) : Extent<SelmeMexUserExtent>(graph) {
    /**
     * Both extents are taken from Global.instance when this extent is built and held for its life.
     */
    val globalExtent = Global.instance.globalExtent
    val selmeMexExtent = Global.instance.selmeMexExtent

    /**
     * Filled from the shared cache on add or from a successful request; its refreshDate schedules
     * the next refresh.
     */
    val idSet = state<SelmeMexIdSet?>(null)

    val emailAddress = state<String?>(null)
    /**
     * True while an email fetch is outstanding; it keeps the refresh gate closed so a request
     * waits for the email.
     */
    val requestingEmailAddress = state(false)
    val updateEmailAddress = typedMoment<String?>()

    val cookies = state<List<HttpCookie>?>(null)
    val requestingCookies = state(false)
    val updateCookies = typedMoment<List<HttpCookie>>()

    val isCurrentUser = state(false)
    val consentRecord = state<ConsentRecord?>(null)
    /**
     * String form of the hash of the consent record's map; a change in this value, not just in the
     * record object, triggers an immediate refresh.
     */
    val consentRecordHash = state<String?>(null)

    val activeRequest = state<SelmeMexRequest?>(null)
    val requestSuccess = typedMoment<Pair<SelmeMexRequest, SelmeMexIdSet>>()
    val requestFailure = typedMoment<Triple<SelmeMexRequest, SelmeMexRequestError?, Int?>>()
    val activeRequestCompleted = moment()
    /**
     * Failures since the last success; it indexes the retry schedule and returns to 0 on success.
     */
    val consecutiveRetries = state(0)

    /**
     * Milliseconds since the epoch at which the next refresh becomes due.
     */
    val refreshTimestamp = state(0L)
    /**
     * Starts true, so a refresh counts as due until the first comparison with refreshTimestamp
     * says otherwise.
     */
    val refreshDue = state(true)
    /**
     * Set when a config is emitted and cleared on activeRequestCompleted, so no second request
     * starts meanwhile.
     */
    val refreshInProgress = state(false)
    val refresh = typedMoment<SelmeMexRequest.Config>()
    val refreshFailed = moment()

    init {
        behavior()
            .supplies(isCurrentUser)
            .demands(didAdd, selmeMexExtent.currentUser)
            .runs {
                // A null current user makes this false.
                isCurrentUser.update(selmeMexExtent.currentUser.value?.guid == guid)
            }

        behavior()
            .supplies(consentRecord)
            .demands(didAdd, globalExtent.consentRecords)
            .runs {
                // Null when the global map has no entry for this guid.
                consentRecord.update(globalExtent.consentRecords.value[guid])
            }

        behavior()
            .supplies(consentRecordHash)
            .demands(consentRecord)
            .runs {
                consentRecordHash.update(consentRecord.value?.toMap()?.hashCode()?.toString())
            }

        behavior()
            .supplies(emailAddress, requestingEmailAddress)
            .demands(updateEmailAddress, isCurrentUser)
            .runs {
                // A finished fetch is handled first; a user change is only looked at otherwise.
                if (updateEmailAddress.justUpdated) {
                    emailAddress.update(updateEmailAddress.value)
                    requestingEmailAddress.update(false)
                } else if (isCurrentUser.justUpdated) {
                    if (isCurrentUser.value) {
                        requestingEmailAddress.update(true)
                        // The fetch runs off the graph on an IO coroutine, and its result
                        // re-enters the graph as a new action.
                        sideEffect {
                            CoroutineScope(Dispatchers.IO).launch {
                                // The suspending callback is preferred; the synchronous one is the fallback
                                val email = try {
                                    (Global.instance.emailCallback?.invoke(guid)
                                        ?: Global.instance.emailCallbackSync?.invoke(guid))
                                        ?.takeIf { it.isNotEmpty() }
                                } catch (e: Exception) {
                                    // A throwing callback is logged and treated as no email, so
                                    // requestingEmailAddress still clears.
                                    Debug.logException(ConnectIdUserExtent.TAG, "Failed to get email address", e)
                                    null
                                }
                                // Empty strings were turned into null above, so emailAddress ends
                                // either null or non-empty.
                                updateEmailAddress.updateWithAction(email)
                            }
                        }
                    } else {
                        // Losing current-user status clears the email and any pending flag.
                        emailAddress.update(null)
                        requestingEmailAddress.update(false)
                    }
                }
            }

        behavior()
            .supplies(cookies, requestingCookies)
            .demands(updateCookies, refreshDue, isCurrentUser)
            .runs {
                if (updateCookies.justUpdated) {
                    cookies.update(updateCookies.value)
                    requestingCookies.update(false)
                } else if ((refreshDue.justUpdated || isCurrentUser.justUpdated) &&
                    refreshDue.value && isCurrentUser.value
                ) {
                    // Runs only in an event where refreshDue or isCurrentUser was updated and both
                    // are true.
                    requestingCookies.update(true)
                    sideEffect {
                        CoroutineScope(Dispatchers.IO).launch {
                            // The suspending callback is preferred; the synchronous one is the fallback
                            val result = try {
                                Global.instance.cookiesCallback?.invoke(guid)
                                    ?: Global.instance.cookiesCallbackSync?.invoke(guid)
                            } catch (e: Exception) {
                                Debug.logException(TAG, "Failed to get cookies", e)
                                null
                            }
                            // A null result, including one from a thrown error, becomes an empty
                            // list and null entries are dropped, so cookies is non-null after any
                            // fetch.
                            updateCookies.updateWithAction(result?.filterNotNull() ?: emptyList())
                        }
                    }
                }
            }

        behavior()
            .supplies(
                idSet,
                refreshFailed,
                activeRequestCompleted,
                consecutiveRetries
            )
            .demands(
                didAdd,
                requestSuccess,
                requestFailure,
                selmeMexExtent.cachedIdSets
            )
            .runs {
                // Branches are checked in order, so a request outcome in the same event takes
                // priority over a cache change.
                when {
                    requestSuccess.justUpdated -> {
                        // The new id set in turn moves refreshTimestamp to its refreshDate.
                        idSet.update(requestSuccess.value!!.second)
                        consecutiveRetries.update(0)
                        activeRequestCompleted.update()
                    }
                    requestFailure.justUpdated -> {
                        // refreshFailed drives the backoff in the scheduling behavior below.
                        consecutiveRetries.update(consecutiveRetries.value + 1)
                        refreshFailed.update()
                        activeRequestCompleted.update()
                    }
                    didAdd.justUpdated || selmeMexExtent.cachedIdSets.justUpdated -> {
                        // With no cached entry for this guid, idSet is left as it is.
                        selmeMexExtent.cachedIdSets.value?.idSets?.get(guid)?.let { idSet.update(it) }
                    }
                }
            }

        behavior()
            .supplies(refreshTimestamp)
            .demands(
                idSet,
                refreshFailed,
                consecutiveRetries,
                consentRecordHash,
                selmeMexExtent.retryTimes.order(),
                selmeMexExtent.noConsentExpirationTime.order(),
                selmeMexExtent.envelopesUnavailableExpirationTime.order(),
                globalExtent.isLimitedAdTrackingEnabled
            )
            .runs {
                // The event's timestamp is preferred, so all times within one graph event agree.
                val now = graph.currentEvent?.timestamp ?: System.currentTimeMillis()
                when {
                    refreshFailed.justUpdated -> {
                        // back off according to the configured retry schedule
                        val retryTimes = selmeMexExtent.retryTimes.value
                        // Example: with retryTimes [5.0, 30.0], the first failure
                        // (consecutiveRetries 1) waits 5000 ms, the second 30000 ms, and later
                        // ones keep the last entry, 30000 ms; an empty schedule gives a 0 delay.
                        val retryDelay = ((retryTimes.getOrNull(consecutiveRetries.value - 1)
                            ?: retryTimes.lastOrNull() ?: 0.0) * 1000).toLong()
                        refreshTimestamp.update(now + retryDelay)
                    }
                    // A consent change or a change in limited ad tracking makes a refresh due at
                    // once.
                    consentRecordHash.justUpdated || globalExtent.isLimitedAdTrackingEnabled.justUpdated ->
                        refreshTimestamp.update(now)
                    // Otherwise a new id set schedules the next refresh at its refreshDate.
                    idSet.justUpdated -> idSet.value?.let { refreshTimestamp.update(it.refreshDate) }
                }
            }

        behavior()
            .supplies(refreshDue)
            .demands(globalExtent.timerTick, refreshTimestamp)
            .runs {
                val now = graph.currentEvent?.timestamp ?: System.currentTimeMillis()
                // Example: with refreshTimestamp 1000, now 999 gives false and now 1000 gives
                // true.
                refreshDue.update(now >= refreshTimestamp.value)
            }

        behavior()
            .supplies(refreshInProgress, refresh)
            .demands(
                refreshDue,
                activeRequestCompleted,
                isCurrentUser,
                consentRecord,
                consentRecordHash,
                requestingEmailAddress,
                emailAddress,
                requestingCookies,
                cookies,
                selmeMexExtent.cachedIdSetsChecked,
                selmeMexExtent.featureEnabled,
                selmeMexExtent.dropEnvelopesOnConsentRefresh,
                globalExtent.site,
                globalExtent.sdkInitialized,
                globalExtent.aaidFetchComplete,
                globalExtent.isLimitedAdTrackingEnabled,
                idSet.order()
            )
            .runs {
                // Cleared before the gate check, so completion can start the next request in the
                // same event if a refresh is still due.
                if (activeRequestCompleted.justUpdated) {
                    refreshInProgress.update(false)
                }
                // Every gate must be open; a null limited-ad-tracking value counts as not limited,
                // while site, consent hash and the drop flag are only inputs to the config.
                val canRefresh = refreshDue.value &&
                        !refreshInProgress.value &&
                        isCurrentUser.value &&
                        !requestingEmailAddress.value &&
                        !requestingCookies.value &&
                        selmeMexExtent.cachedIdSetsChecked.value &&
                        selmeMexExtent.featureEnabled.value &&
                        globalExtent.sdkInitialized.value &&
                        globalExtent.aaidFetchComplete.value &&
                        globalExtent.isLimitedAdTrackingEnabled.value != true
                if (canRefresh) {
                    refreshInProgress.update(true)
                    // A missing consent record falls back to a lookup by guid through
                    // Global.instance.privacy, and lat is true only when limited ad tracking is
                    // exactly true.
                    refresh.update(
                        SelmeMexRequest.Config(
                            emailAddress = emailAddress.value,
                            // The envelopes held are sent back, unless a consent refresh drops them.
                            envelopes = if (selmeMexExtent.dropEnvelopesOnConsentRefresh.value &&
                                    consentRecordHash.justUpdated) null else idSet.value?.envelopes,
                            site = globalExtent.site.value.orEmpty(),
                            consentRecord = consentRecord.value ?: Global.instance.privacy.getConsentRecordByGuid(guid),
                            consentRecordHash = consentRecordHash.value,
                            lat = globalExtent.isLimitedAdTrackingEnabled.value == true,
                            tcf = Global.instance.tcfString,
                            cookies = cookies.value.orEmpty()
                        )
                    )
                }
            }

        behavior()
            .supplies(activeRequest)
            .demands(
                refresh,
                activeRequestCompleted
            )
            .runs {
                if (refresh.justUpdated) {
                    val config = refresh.value!!
                    // Factory turns the config into a request.
                    val request = Factory.instance.selmeMexRequest(config)
                    activeRequest.update(request)
                    // The replaced request is cancelled and the new one begins, its result coming
                    // back through the logger.
                    sideEffect {
                        // traceValue gives the value from before this event, which is the request
                        // being replaced.
                        activeRequest.traceValue()?.cancel()
                        request.begin(SelmeMexResponseLogger(this, config))
                    }
                } else if (activeRequestCompleted.justUpdated) {
                    // refresh is checked first, so a new request in the same event is not
                    // overwritten by this clearing.
                    activeRequest.update(null)
                }
            }
    }

    companion object {
        /**
         * Used as the log tag for cookie fetch failures.
         */
        val TAG: String = SelmeMexUserExtent::class.java.simpleName
    }
}
