/*
 * Holds the state for a screen that sends a draft bubble now or schedules it for a chosen time,
 * and lists the channel's pending scheduled messages. The send time starts at defaultSendTime and
 * is replaced through saveSendingTime. Both send methods read it when called and use it to stamp
 * message groups; the scheduled path also uses it as the delivery time. Each send first checks
 * channelDelegate.componentProvider. It then sets showLoading true and wraps the caller's callback
 * so that loading is cleared before the result is forwarded. Under functional tests, showLoading
 * also drives a busy resource registered in init.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.withGroupIdIfNeeded
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * The constructor is internal, so code outside the module builds this through
 * PendingBubbleTimePickerViewModelProvider.
 */
class PendingBubbleTimePickerViewModel internal constructor(
    private val channelId: String,
    private val channelDelegate: TDSChannelDelegate,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {


    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()

    private val partnerService: PartnerService = service.partnerService

    /**
     * Seeded in init, so requireNotNull on sendTime.value holds from construction until a caller
     * posts something else.
     */
    private val _sendTime = MutableLiveData<Calendar>()
    val sendTime: LiveData<Calendar> = _sendTime

    private val _checkedState = MutableLiveData<Boolean>()
    val checkedState: LiveData<Boolean> = _checkedState

    private val _scheduledMessages = MutableLiveData<List<ScheduledMessage>>() // All pending bubbles
    val scheduledMessages: LiveData<List<ScheduledMessage>> = _scheduledMessages

    /**
     * Left internal rather than private because the busy resource registered in init watches it
     * along with the public view.
     */
    internal val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    init {
        _sendTime.value = defaultSendTime
        // Marks the app busy while _showLoading is true, so functional tests wait for a send to
        // finish before going on.
        if (Constants.isFunctionalTest()) { // Register busy resource for functional tests
            BusyResourceConfig.configBusyResource(TAG) {
                register(this@PendingBubbleTimePickerViewModel::_showLoading.name)
                    .busyOn(_showLoading, true)
            }
        }
    }

    /**
     * Gets the default send time: 5 minutes in the future, or 10 minutes during functional tests.
     */
    val defaultSendTime: Calendar
        get() {
            val minutesInFuture = if (Constants.isFunctionalTest()) 10 else 5
            // set send time to minutesInFuture minutes in the future with zeroed seconds and ms
            val time = Calendar.getInstance()
            // For example, 14:03:27.500 with 5 minutes becomes 14:08:00.000. Calendar.add carries
            // into the hour and day, so 23:58 becomes 00:03 the next day.
            time.add(Calendar.MINUTE, minutesInFuture)
            time[Calendar.SECOND] = 0
            time[Calendar.MILLISECOND] = 0
            return time
        }

    fun loadAllPendingBubbles() {
        if (Constants.isFunctionalTest()) {
            // Functional tests never query the service; they always see an empty list.
            _scheduledMessages.value = emptyList()
            return
        }
        viewModelScope.launch {
            // Runs on viewModelScope's main dispatcher. The fetched list replaces the previous
            // one, and the arguments are passed to the service unchanged.
            _scheduledMessages.value = service.getScheduleMessages(channelId, now(), 10, false)
        }
    }

    fun postBubble(
        draftBubble: DraftBubble,
        callback: ProgressCallback<Unit>
    ) {
        // Read before launching, so the time captured is the one set when the call is made, and an
        // empty value throws in the caller.
        val timestamp = requireNotNull(sendTime.value?.timeInMillis)

        viewModelScope.launch {
            if (channelDelegate.componentProvider == null) {
                callback.onFailure(IllegalStateException("componentProvider is null"))
                return@launch
            }
            _showLoading.value = true
            // When componentProvider is null nothing is sent; the callback gets onFailure and
            // _showLoading is not set.
            channelDelegate.componentProvider?.sendMessages(
                draftBubble.bubbles
                    .mapNotNull { it.message }
                    .withGroupIdIfNeeded(timestamp),
                object : ProgressCallback<Unit> {
                    override fun onProgressUpdated(percentage: Int) {
                        callback.onProgressUpdated(percentage)
                    }

                    // Both terminal callbacks clear loading before forwarding, so the indicator
                    // stops however the send ends.
                    override fun onFailure(throwable: Throwable) {
                        _showLoading.value = false
                        callback.onFailure(throwable)
                    }

                    override fun onSuccess(response: Unit) {
                        _showLoading.value = false
                        callback.onSuccess(response)
                    }
                })
        }
    }

    fun postScheduleBubble(
        draftBubble: DraftBubble,
        callback: ProgressCallback<Unit>
    ) {
        viewModelScope.launch {
            if (channelDelegate.componentProvider == null) {
                callback.onFailure(IllegalStateException("componentProvider is null"))
                return@launch
            }
            // Wraps the time read and the sendScheduleMessages call, so anything they throw goes
            // to the onFailure handler below rather than escaping the coroutine.
            runCatching {
                _showLoading.value = true
                // This local shadows the LiveData property; the same millis value stamps the group
                // and sets the delivery time.
                val sendTime: Long = requireNotNull(sendTime.value?.timeInMillis)
                channelDelegate
                    .componentProvider
                    ?.sendScheduleMessages(
                        messages = draftBubble.bubbles
                            .mapNotNull { it.message }
                            .withGroupIdIfNeeded(sendTime),
                        timeToSend = sendTime,
                        validationCallback = object : TDSValidationCallback {
                            override fun onVerified(isValid: Boolean) {
                                if (!isValid) {
                                    TDSLog.e(TAG, "isValid: $isValid")
                                    // This reaches the runCatching failure path only if onVerified
                                    // runs before sendScheduleMessages returns.
                                    throw IllegalStateException("onVerified: $isValid")
                                }
                            }
                        },
                        resultCallback = object : ProgressCallback<Unit> {
                            override fun onProgressUpdated(percentage: Int) {
                                callback.onProgressUpdated(percentage)
                            }

                            override fun onFailure(throwable: Throwable) {
                                _showLoading.value = false
                                callback.onFailure(throwable)
                            }

                            override fun onSuccess(response: Unit) {
                                _showLoading.value = false
                                callback.onSuccess(response)
                            }
                        })
            }.onFailure {
                // Unlike the result callback, this path also reports the error to telemetry.
                _showLoading.value = false
                telemetryTracker.logEvent(it)
                callback.onFailure(it)
            }
        }
    }


    fun saveSendingTime(calendar: Calendar) {
        // Mutates the caller's Calendar in place; 14:08:45.123 becomes 14:08:00.000, matching the
        // rounding in defaultSendTime.
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // postValue applies the change later on the main thread, so a sendTime.value read right
        // after this call may still hold the old time.
        _sendTime.postValue(calendar)
    }

    fun setCheckedState(state: Boolean) {
        _checkedState.value = state
    }

    companion object {
        /**
         * Used as the log tag and as the busy resource's configuration name.
         */
        const val TAG = "PendingBubbleTimePickerViewModel"
    }
}
