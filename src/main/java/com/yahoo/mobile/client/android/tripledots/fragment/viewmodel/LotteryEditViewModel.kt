package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.LotteryPrizeGroupView
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Holds the prize list and end time while a lottery is edited, and checks the end time against the
 * given thresholds before posting.
 */
class LotteryEditViewModel(
    private val tracker: TelemetryTracker,
) : ViewModel() {

    companion object {
        private const val TAG = "LotteryEditViewModel"
        private const val MAX_PRIZE_COUNT = 5
        private const val DEFAULT_END_DAY_INTERVAL = 7
    }

    // The date the event will end. Defaults to 7 days from now.
    private val _endTime = MutableLiveData<Calendar>()
    val endTime: LiveData<Calendar> = _endTime

    /**
     * Add and remove post a fresh copy of the list, but field edits change the LotteryPrize
     * objects in place without posting the list again.
     */
    private val _lotteryPrizeList = MutableLiveData<MutableList<LotteryPrize>>()
    val lotteryPrizeList: LiveData<MutableList<LotteryPrize>> = _lotteryPrizeList

    private val _isPrizeListValid = MutableLiveData<Boolean>()
    val isPrizeListValid: LiveData<Boolean> = _isPrizeListValid

    var notifyMoreThanPrizeLimitation: (() -> Unit)? = null
    var onPrizeItemDeleteError: (() -> Unit)? = null
    var onSubmitErrorOccurred: ((Throwable?) -> Unit)? = null

    // set once a prize or the end time has been edited
    private var changed = false

    init {
        _endTime.value = getDefaultEndTime()
        // Starts with one empty prize, which is why the valid flag starts false.
        _lotteryPrizeList.value = mutableListOf<LotteryPrize>().also {
            it.add(LotteryPrize()) // required to start with at least one prize
        }
        _isPrizeListValid.value = false
    }

    /**
     * Creates a lottery event via the API. A successful outcome is propagated to the provided
     * LiveData object; a failed status or an exception is reported through [onSubmitErrorOccurred]
     * and the tracker.
     *
     * @param title Title to be associated with the lottery being created.
     * @param rule The actual rules for the lottery, including the awards & the quantity for each.
     * @param result LiveData object where we expect the result to be propagated to.
     */
    private fun createLotteryEvent(
        title: String,
        description: String,
        deadlineUts: Long,
        rule: List<TDSLottery.Rule>,
        result: MutableLiveData<LotteryResult>,
    ) {
        val request = TDSLottery(
            autoDraw = true,
            autoSendNotification = true,
            deadlineUts = deadlineUts,
            description = description,
            rule = rule,
            serviceId = "im",
            title = title,
        )
        viewModelScope.launch {
            try {
                val lottery = ApiClient.postLottery(request)
                // A FAIL status reaches the caller only through onSubmitErrorOccurred with a null
                // cause; result never gets a value in that case.
                if (lottery.status == TDSLottery.Status.FAIL) {
                    onSubmitErrorOccurred?.invoke(null)
                    tracker.logUiEvent(message = "create lottery event error", tag = TAG)
                } else {
                    result.postValue(LotteryResult.Success(lottery))
                }
            } catch (exception: Throwable) {
                onSubmitErrorOccurred?.invoke(exception)
                tracker.logEvent(exception)
            }
        }
    }

    /**
     * Example: if today is the 3rd, the default end is 12:00:00.000 on the 10th in the device time
     * zone.
     */
    private fun getDefaultEndTime(): Calendar {
        return Calendar.getInstance().apply {
            add(Calendar.DATE, DEFAULT_END_DAY_INTERVAL)
            // Base the end date from the default being set at 12:00PM on the selected date
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Rules are numbered from 1 in list order, so the first prize is rank 1.
     */
    private fun getRuleList(): List<TDSLottery.Rule> {
        val ruleList = mutableListOf<TDSLottery.Rule>()
        lotteryPrizeList.value?.forEachIndexed { index, lotteryPrize ->
            ruleList.add(TDSLottery.Rule(index + 1, lotteryPrize.quantity, lotteryPrize.name))
        }
        return ruleList
    }

    /**
     * All prizes need a non-empty name and a quantity above zero. The isNotEmpty check is needed
     * because all() is true for an empty list.
     */
    private fun isPrizeDataValid(
        dataList: List<LotteryPrize>
    ) = dataList.all {
        it.name.isNotEmpty() && it.quantity > 0
    } && dataList.isNotEmpty()

    fun onLotteryItemAdded() {
        lotteryPrizeList.value?.let {
            // Caps the list at MAX_PRIZE_COUNT (5); a further add only fires
            // notifyMoreThanPrizeLimitation.
            if (it.size < MAX_PRIZE_COUNT) {
                it.toMutableList().also { lotteryPrizes ->
                    lotteryPrizes.add(LotteryPrize())
                    _lotteryPrizeList.postValue(lotteryPrizes)
                    _isPrizeListValid.postValue(isPrizeDataValid(lotteryPrizes))
                }
            } else {
                notifyMoreThanPrizeLimitation?.invoke()
            }
        }
    }

    fun onLotteryItemRemoved(index: Int) {
        lotteryPrizeList.value?.let {
            // The last prize can't be removed, so the list never drops below one entry.
            if (it.size == 1) {
                onPrizeItemDeleteError?.invoke()
            } else {
                it.toMutableList().also { lotteryPrizes ->
                    lotteryPrizes.removeAt(index)
                    _lotteryPrizeList.postValue(lotteryPrizes)
                    _isPrizeListValid.postValue(isPrizeDataValid(lotteryPrizes))
                }
            }
        }
    }

    fun onValueChanged(index: Int, type: LotteryPrizeGroupView.Field, value: String) {
        lotteryPrizeList.value?.let {
            when (type) {
                LotteryPrizeGroupView.Field.NAME -> {
                    it[index].name = value
                    changed = true
                }

                LotteryPrizeGroupView.Field.QUANTITY -> {
                    // Empty or non-digit input is stored as -1, so the prize fails validation.
                    // Digits too large for an Int make toInt() throw.
                    it[index].quantity = if (value.isNotEmpty() and TextUtils.isDigitsOnly(value)) {
                        value.toInt()
                    } else {
                        -1
                    }

                    changed = true
                }

                else -> { }
            }

            // Validity is recomputed on every edit, including for field types that change nothing.
            _isPrizeListValid.postValue(isPrizeDataValid(it))
        }
    }

    /**
     * Validates the end time against the given thresholds and posts the lottery to the API.
     * The outcome is delivered through the returned LiveData object.
     */
    fun postLottery(
        title: String = "",
        description: String = "",
        deadlineUts: Long,
        endMinTimeThreshold: TDSTimeThreshold,
        endMaxTimeThreshold: TDSTimeThreshold,
    ): LiveData<LotteryResult> {
        // A new LiveData is made for each call, so observers see only the outcome of this
        // submission.
        val result = MutableLiveData<LotteryResult>()
        val minDate = Calendar.getInstance()
        minDate.add(endMinTimeThreshold.timeUnit, endMinTimeThreshold.duration)

        val maxDate = Calendar.getInstance()
        maxDate.add(endMaxTimeThreshold.timeUnit, endMaxTimeThreshold.duration)

        // Time validations are skipped in functional tests
        val isTest = Constants.isFunctionalTest()
        if (!isTest) {
            // Example: with a 1-hour minimum, an end time 30 minutes from now is rejected. If
            // endTime has no value, both checks are false and the post goes ahead.
            if (minDate.after(endTime.value)) { // end time is earlier than now plus the minimum threshold
                result.postValue(LotteryResult.Error(string(R.string.tds_lottery_invalid_time_value)))
                return result
            }

            if (maxDate.before(endTime.value)) { // end time is later than now plus the maximum threshold
                result.postValue(LotteryResult.Error(string(R.string.tds_lottery_invalid_time_value_within)))
                return result
            }
        }

        // Sends the deadlineUts argument, not endTime; only endTime was checked above.
        createLotteryEvent(title, description, deadlineUts, getRuleList(), result)
        return result
    }

    fun saveEndTime(calendar: Calendar) {
        changed = true
        // postValue delivers on the main thread later, so a read of endTime right after this call
        // can still see the old value.
        _endTime.postValue(calendar)
    }

    fun hasChanged() = changed
}
