/*
 * Tracks the ConnectId of the user named by guid and decides when to fetch a fresh one, using
 * behavior-graph behaviors that each supply their own states and moments. Inputs come from the
 * shared global and ConnectId extents: the current user, consent records, cached ids, retry times
 * and timer ticks. The email lookup runs off the graph and comes back through updateEmailAddress.
 * refreshTimestamp and refreshDue decide when a refresh is needed. The refresh behavior checks the
 * readiness flags and emits a Config, which the last behavior turns into activeRequest. Outcomes
 * return through requestSuccess or requestFailure, which set id and consecutiveRetries, and those
 * feed the timestamp again.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Extent
import behaviorgraph.Graph
import behaviorgraph.Moment
import behaviorgraph.State
import behaviorgraph.TypedMoment
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectId
import com.quatador.mobile.ads.yahooaxidmanager.status.ConnectIdRequestError
import com.quatador.mobile.privacy.ConsentRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * guid is the key for every per-user lookup here: the current-user check, the consent record map,
 * the cached id map and the email callbacks.
 */
class ConnectIdUserExtent(graph: Graph, val guid: String) : Extent<ConnectIdUserExtent>(graph) {
    companion object {
        val TAG: String = "ConnectIdUserExtent"
    }

    /**
     * Both extents are read from Global.instance when this object is constructed, so
     * Global.instance must already be set up by then.
     */
    val globalExtent = Global.instance.globalExtent
    val connectIdExtent = Global.instance.connectIdExtent

    val id: State<ConnectId?> = state(null)
    val emailAddress: State<String?> = state(null)
    val requestingEmailAddress: State<Boolean> = state(false)
    val updateEmailAddress: TypedMoment<String?> = typedMoment()
    val isCurrentUser: State<Boolean> = state(false)
    val consentRecord: State<ConsentRecord?> = state(null)
    val consentRecordHash: State<String?> = state(null)

    /**
     * Holds the request started by the latest refresh, and goes back to null once
     * activeRequestCompleted fires.
     */
    val activeRequest: State<ConnectIdRequest?> = state(null)
    val requestSuccess: TypedMoment<Pair<ConnectIdRequest, ConnectId>> = typedMoment()
    val requestFailure: TypedMoment<Pair<ConnectIdRequest, ConnectIdRequestError?>> = typedMoment()
    val activeRequestCompleted: Moment = moment()
    /**
     * Counts failures in a row that ended with a retryable error, and picks the entry of
     * connectIdExtent.retryTimes used for backoff.
     */
    val consecutiveRetries: State<Int> = state(0)
    /**
     * The event time at or after which a refresh is due; 0 makes a refresh due at once.
     */
    val refreshTimestamp: State<Long> = state(0L)
    /**
     * Starts true, so a refresh can begin before any timer tick has evaluated the timestamp.
     */
    val refreshDue: State<Boolean> = state(true)
    val refreshInProgress: State<Boolean> = state(false)
    val refresh: TypedMoment<ConnectIdRequest.Config> = typedMoment()
    val refreshFailed: Moment = moment()

    init {
        behavior()
            .supplies(isCurrentUser)
            .demands(didAdd, connectIdExtent.currentUser)
            .runs {
                // A null current user compares as not equal, which gives false.
                isCurrentUser.update(connectIdExtent.currentUser.value?.guid == guid)
            }

        behavior()
            .supplies(consentRecord)
            .demands(didAdd, globalExtent.consentRecords)
            .runs {
                // A guid with no entry in the map gives a null record.
                consentRecord.update(globalExtent.consentRecords.value[guid])
            }

        behavior()
            .supplies(consentRecordHash)
            .demands(consentRecord)
            .runs {
                val record = consentRecord.value
                if (record != null) {
                    // The hash serves as a change marker: a new hash resets refreshTimestamp to 0
                    // and is also sent in the request Config.
                    consentRecordHash.update(record.hashCode().toString())
                } else {
                    consentRecordHash.update(null)
                }
            }

        behavior()
            .supplies(emailAddress, requestingEmailAddress)
            .demands(updateEmailAddress, isCurrentUser)
            .runs {
                if (updateEmailAddress.justUpdated) {
                    // A null result keeps the address set before the lookup, which is null,
                    // because becoming current user clears it below.
                    updateEmailAddress.value?.let { emailAddress.update(it) }
                    requestingEmailAddress.update(false)
                } else if (isCurrentUser.justUpdated && isCurrentUser.value) {
                    // Raising requestingEmailAddress holds back any refresh until the lookup
                    // reports back.
                    emailAddress.update(null)
                    requestingEmailAddress.update(true)
                    // The lookup starts after the event on the IO dispatcher, so the callbacks run
                    // outside the graph, and the result re-enters as a new action.
                    sideEffect {
                        CoroutineScope(Factory.instance.ioDispatcher).launch {
                            // Ask the async callback first, then fall back to the synchronous one
                            var emailAddress: String? = null
                            try {
                                emailAddress = Global.instance.emailCallback?.invoke(guid)
                                if (emailAddress == null) {
                                    emailAddress = Global.instance.emailCallbackSync?.invoke(guid)
                                }
                                // An empty string counts as no address.
                                if (emailAddress.isNullOrEmpty()) {
                                    emailAddress = null
                                }
                            } catch (e: Exception) {
                                Debug.logException(TAG, "Failed to get email address", e)
                                emailAddress = null
                            }
                            // Both the success path and the exception path post a result, null
                            // included, which clears requestingEmailAddress so that refresh can go
                            // ahead.
                            updateEmailAddress.updateWithAction(emailAddress)
                        }
                    }
                }
            }

        behavior()
            .supplies(id, refreshFailed, activeRequestCompleted, consecutiveRetries)
            .demands(
                didAdd,
                requestSuccess,
                requestFailure,
                connectIdExtent.cachedIds
            )
            .runs {
                // Events from before the extent was added leave id and the retry count unchanged.
                if (!didAdd.value) {
                    return@runs
                }

                val success = requestSuccess.value
                val failure = requestFailure.value
                if (requestSuccess.justUpdated && success != null) {
                    // Fires for success and failure alike, so refreshInProgress drops and
                    // activeRequest is cleared.
                    activeRequestCompleted.update()

                    // Take the new id and reset the retry counter
                    id.update(success.second)
                    consecutiveRetries.update(0)
                } else if (requestFailure.justUpdated && failure != null) {
                    activeRequestCompleted.update()

                    // Increment consecutive retries
                    when (failure.second) {
                        // Only a retry error counts up the backoff; any other error ends the cycle
                        // through refreshFailed, which resets the timestamp to 0 and the counter
                        // to 0.
                        // The errors that a later attempt can get past: no network, a failing HTTP status.
                        ConnectIdRequestError.NoNetworkConnection, ConnectIdRequestError.HttpStatusCodeError -> {
                            // Three NoNetworkConnection failures in a row leave the counter at 3,
                            // which selects retryTimes index 2, or the last entry if the list is
                            // shorter.
                            consecutiveRetries.update(consecutiveRetries.value + 1)
                        }
                        else -> {
                            refreshFailed.update()
                            consecutiveRetries.update(0)
                        }
                    }
                } else if (didAdd.justUpdated || connectIdExtent.cachedIds.justUpdated) {
                    // Follow the cached id of this user
                    id.update(connectIdExtent.cachedIds.value?.ids?.get(guid))
                }
            }

        behavior()
            .supplies(refreshTimestamp)
            .demands(
                id,
                refreshFailed,
                consecutiveRetries,
                consentRecordHash,
                connectIdExtent.retryTimes.order(), // silently read only
                globalExtent.isLimitedAdTrackingEnabled
            )
            .runs {
                // Starts from the stored value, so only the triggers in this event change it; the
                // later checks override the earlier ones.
                var timestamp = refreshTimestamp.value
                if (consentRecordHash.justUpdated ||
                    globalExtent.isLimitedAdTrackingEnabled.justUpdated ||
                    refreshFailed.justUpdated
                ) {
                    // A consent change, a change to the tracking limit, or a failure that can't be
                    // retried makes a refresh due at once.
                    timestamp = 0L
                }
                if (id.justUpdated) {
                    // A new id schedules the next refresh at its expiration. This check runs after
                    // the reset above, so it overrides that reset. A null id gives 0, which makes
                    // a refresh due right away.
                    timestamp = id.value?.expiration ?: 0L
                }
                // Backoff is added only when the count rises above zero; the reset to 0 after a
                // success keeps the expiration time.
                if (consecutiveRetries.justUpdated && consecutiveRetries.value > 0) {
                    val retryTimes = connectIdExtent.retryTimes.value
                    // An empty list adds no backoff, so the timestamp stays as set above.
                    if (retryTimes.isNotEmpty()) {
                        val index = min(
                            retryTimes.size - 1,
                            consecutiveRetries.value - 1
                        )
                        // Advances the due time, counted from now if it is already past, by the
                        // backoff entry for this retry count, clamped
                        // to the last entry once retries run past the list. With retryTimes [1000,
                        // 5000] and three retries, index is min(1, 2) = 1, so 5000 is added. The
                        // max keeps the timestamp from moving back if an entry is negative.
                        val base = max(timestamp, graph.currentEvent?.timestamp ?: System.currentTimeMillis())
                        timestamp = max(base, base + (retryTimes[index] * 1000).toLong())
                    }
                }
                refreshTimestamp.update(timestamp)
            }

        behavior()
            .supplies(refreshDue)
            .demands(globalExtent.timerTick, refreshTimestamp)
            .runs {
                // Checked again on each timer tick, because the passing of time alone can make a
                // refresh due. For example, with refreshTimestamp 0 any time counts as due.
                val newValue = (graph.currentEvent?.timestamp ?: System.currentTimeMillis()) >= refreshTimestamp.value
                // Updating only on a real change keeps each tick from waking the refresh behavior.
                if (refreshDue.value != newValue) {
                    refreshDue.update(newValue)
                }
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
                connectIdExtent.featureEnabled,
                connectIdExtent.cachedIdChecked,
                globalExtent.sdkInitialized,
                globalExtent.isLimitedAdTrackingEnabled,
                id.order()
            )
            .runs {
                // Refresh
                if (!globalExtent.sdkInitialized.value ||
                    !connectIdExtent.cachedIdChecked.value ||
                    !isCurrentUser.value ||
                    !connectIdExtent.featureEnabled.value ||
                    requestingEmailAddress.value ||
                    refreshDue.value.not() ||
                    globalExtent.isLimitedAdTrackingEnabled.value == true
                ) {
                    // If any precondition fails, the flag is cleared and no request starts; an
                    // email lookup still in flight counts as a failed precondition.
                    refreshInProgress.update(false)
                    return@runs
                }

                if (activeRequestCompleted.justUpdated) {
                    // A completed request only clears the flag; a new one waits for the next
                    // demanded update while every precondition still holds.
                    refreshInProgress.update(false)
                } else {
                    // Any other demanded change while all preconditions hold emits a fresh Config.
                    // If the graph has no consent record yet, the record is fetched from privacy
                    // by guid.
                    refreshInProgress.update(true)

                    // Setup new active request
                    refresh.update(
                        ConnectIdRequest.Config(
                            emailAddress.value.orEmpty(),
                            consentRecord.value ?: Global.instance.privacy.getConsentRecordByGuid(guid),
                            consentRecordHash.value,
                            // The A3 cookie of the current account, as the AXID requests send it.
                            YahooAxidManager.currentA3Cookie.orEmpty(),
                            globalExtent.isLimitedAdTrackingEnabled.value == true
                        )
                    )
                }
            }

        behavior()
            .supplies(activeRequest)
            .demands(refresh, activeRequestCompleted)
            .runs {
                val config = refresh.value
                if (refresh.justUpdated && config != null) {
                    // Built through Factory.instance, so a Factory subclass can supply a different
                    // request.
                    val request = Factory.instance.connectIdRequest(config)
                    activeRequest.update(request)
                    // The replaced request is cancelled and the new one begins.
                    sideEffect(null, ConnectIdCancelThunk(this, request, config))
                } else if (activeRequestCompleted.justUpdated) {
                    // Cleared on completion, whether it succeeded or failed, so activeRequest no
                    // longer holds the finished request.
                    activeRequest.update(null)
                }
            }
    }
}
