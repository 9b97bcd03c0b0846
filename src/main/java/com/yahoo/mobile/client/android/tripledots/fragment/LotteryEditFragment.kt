/*
 * Runs a screen for editing a lottery's prize rows and end time and then submitting it. onCreate
 * reads the LotteryEditorConfig from the arguments, and onViewCreated wires the views to
 * LotteryEditViewModel. The view model holds the end time, the prize list and the list's validity
 * as LiveData, and the fragment observes these to refresh the button text, the prize rows and the
 * submit button. Error lambdas are handed to the view model in onViewCreated and set to null in
 * onDestroyView. Both back press and the toolbar navigation go through dismissWithSubmitCheck,
 * which asks for confirmation only when the view model reports changes.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentLotteryEditBinding
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryEditViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryEditViewModelProvider
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryResult
import com.yahoo.mobile.client.android.tripledots.model.firstError
import com.yahoo.mobile.client.android.tripledots.model.firstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.firstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.LotteryPrizeGroupView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import java.util.Calendar

class LotteryEditFragment : TDSBubbleEditorFragment(
    R.layout.tds_fragment_lottery_edit
) {

    private val binding by viewBinding { TdsFragmentLotteryEditBinding.bind(it) }
    private lateinit var config: LotteryEditorConfig
    /**
     * Assigned in onViewCreated from the inflated loading stub; shown while a submit is pending
     * and hidden on every success, error and failure path.
     */
    private var loadingView by autoCleared<View>()
    /**
     * The lambda given to autoCleared calls clear() on the prize group view when the value is
     * cleared.
     */
    private var lotteryEditItemContainer by autoCleared<LotteryPrizeGroupView> { it.clear() }
    /**
     * Created in onViewCreated, so dismissWithSubmitCheck depends on the view having been created
     * first.
     */
    private lateinit var dialogFactory: DialogueFactory

    /**
     * The same tracker instance goes to the view model provider and is used for the invalid-id log
     * after submit.
     */
    private val tracker = TelemetryTracker()

    private val viewModel by viewModels<LotteryEditViewModel> {
        LotteryEditViewModelProvider(tracker)
    }

    /**
     * Given to the view model in onViewCreated and removed in onDestroyView; the cast requires the
     * fragment's root view to be a ViewGroup.
     */
    private val onPrizeItemDeleteError = {
        TDSEnvironment.showToast(
            TDSToastType.ERROR,
            string(R.string.tds_lottery_at_least_one_award),
            view as ViewGroup
        )
    }

    private val notifyMoreThanPrizeLimitation = {
        TDSEnvironment.showToast(
            TDSToastType.ERROR,
            string(R.string.tds_lottery_cannot_add_more_award),
            view as ViewGroup
        )
    }

    /**
     * Picks the toast text from the throwable: a null throwable, or a null or empty
     * firstErrorMessage, falls back to the generic edit error string. It also hides the loading
     * overlay so the user can retry.
     */
    private val onSubmitErrorOccurred = { e: Throwable? ->
        TDSLog.e(TAG, "Lottery submit error: ${e?.firstError} error code: ${e?.firstErrorCode}")
        TDSLog.e(TAG, e?.stackTraceString.toString())
        val message =
            if (e?.firstErrorMessage.isNullOrEmpty()) {
                string(R.string.tds_lottery_edit_error_message)
            } else {
                e?.firstErrorMessage ?: ""
            }
        TDSEnvironment.showToast(
            TDSToastType.ERROR,
            message,
            view as ViewGroup
        )
        loadingView.visibility = View.GONE
    }

    /**
     * Passes each row event, with its row index, to the view model; only the out-of-range quantity
     * case is handled here, with a toast.
     */
    private val lotteryPrizeGroupListener = object :
        LotteryPrizeGroupView.LotteryPrizeGroupListener {
        override fun onLotteryItemAdded() {
            viewModel.onLotteryItemAdded()
        }

        override fun onLotteryItemRemoved(index: Int) {
            viewModel.onLotteryItemRemoved(index)
        }

        override fun onValueChanged(
            index: Int,
            type: LotteryPrizeGroupView.Field,
            value: String
        ) {
            viewModel.onValueChanged(index, type, value)
        }

        override fun quantityNotInRanged() {
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_lottery_amount_limit),
                view as ViewGroup
            )
        }
    }

    /**
     * Does nothing when no end time is set. Otherwise it converts the end time from milliseconds
     * to seconds and passes the config thresholds so the view model can check the deadline. Each
     * click observes a newly returned LiveData with the view lifecycle.
     */
    private val onSubmitButtonClicked = View.OnClickListener {
        val selectedCalendar = viewModel.endTime.value ?: return@OnClickListener
        loadingView.visibility = View.VISIBLE
        viewModel.postLottery(
            deadlineUts = selectedCalendar.timeInMillis.toSeconds(),
            endMinTimeThreshold = config.endMinTimeThreshold,
            endMaxTimeThreshold = config.endMaxTimeThreshold
        ).observe(
            viewLifecycleOwner
        ) { result ->
            if (result is LotteryResult.Error) {
                TDSEnvironment.showToast(
                    TDSToastType.ERROR,
                    result.message,
                    view as ViewGroup
                )
                loadingView.visibility = View.GONE
            } else if (result is LotteryResult.Success) {
                TDSLog.d(
                    TAG,
                    "Lottery submit result: " +
                            "status: ${result.lottery.status} " +
                            "lottery id: ${result.lottery.id}"
                )
                loadingView.visibility = View.GONE
                // The listener receives the result of cloneViaParcel, not the result's own lottery
                // object.
                listener.onDataCreated(result.lottery.cloneViaParcel())
                // An empty or null id is still handled as a success and is only logged through the
                // tracker.
                if (result.lottery.id.isNullOrEmpty()) {
                    tracker.logUiEvent(message = "Lottery id is invalid", tag = TAG)
                }
            }
        }
        // Runs straight after posting, without waiting for the result.
        hideSoftInput()
    }

    /**
     * Re-creates the inflater in the TDS-styled context, so the layout is inflated with that
     * theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the argument is missing; config must be set before any submit reads its
        // thresholds.
        config = FragmentArgs(requireArguments()).editorConfig
            ?: throw IllegalStateException("missing config for LotteryEditFragment")

        // The callback is enabled from the start and tied to this fragment's lifecycle, so every
        // back press is routed through the change check.
        findNavController()
            .onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissWithSubmitCheck()
                }
            })
    }

    /**
     * When hasChanged is true, a dialog opens in which OK dismisses it and pops the back stack,
     * and Cancel only dismisses it. With no changes, the screen is popped at once.
     */
    private fun dismissWithSubmitCheck() {
        if (viewModel.hasChanged()) {
            dialogFactory.createDialogueBuilder(themedContext)
                .setTitle(string(R.string.tds_lottery_edit_exit_dialog_title))
                .setSubtitle(string(R.string.tds_lottery_edit_exit_dialog_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object :
                    DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                    }

                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                        // Qualified with the fragment because this code runs inside an anonymous
                        // listener object.
                        this@LotteryEditFragment.findNavController()
                            .popBackStack()
                    }
                })
                .build().show(childFragmentManager, null)
        } else {
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the view model, which can outlive the view, no longer holds
        // lambdas that cast the destroyed view.
        viewModel.onPrizeItemDeleteError = null
        viewModel.notifyMoreThanPrizeLimitation = null
        viewModel.onSubmitErrorOccurred = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.onPrizeItemDeleteError = onPrizeItemDeleteError
        viewModel.notifyMoreThanPrizeLimitation = notifyMoreThanPrizeLimitation
        viewModel.onSubmitErrorOccurred = onSubmitErrorOccurred
        view.findViewById<Toolbar>(R.id.tds_lottery_edit_toolbar).setNavigationOnClickListener {
            dismissWithSubmitCheck()
        }
        dialogFactory = DialogueFactory()

        // The stub is inflated on each view creation and starts hidden.
        loadingView = binding.tdsVgFragmentLotteryEditLoadingStub.inflate().apply {
            visibility = View.GONE
        }

        lotteryEditItemContainer = binding.tdsVgFragmentLotteryEditItemContainer

        val submitButton = binding.tdsBtnFragmentLotteryEditSubmit
        submitButton.setOnClickListener(onSubmitButtonClicked)
        val lotteryPrizeGroupView = binding.tdsVgFragmentLotteryEditItemContainer
        lotteryPrizeGroupView.setLotteryPrizeGroupListener(lotteryPrizeGroupListener)
        val endTimeButton = binding.tdsBtnFragmentLotteryEditEndTime
        // Works on a clone, so picker edits reach the view model only through saveEndTime. Clicks
        // are ignored unless the lifecycle is at least STARTED.
        endTimeButton.setOnClickListener {
            val selectedCalendar = viewModel.endTime.value ?: return@setOnClickListener
            val endTime = selectedCalendar.clone() as Calendar

            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@setOnClickListener
            launchDatePickerDialog(endTime)
        }
        // Divides milliseconds by 1000 before formatting, e.g. 90500 ms becomes 90 s.
        viewModel.endTime.observe(viewLifecycleOwner) { calendar ->
            endTimeButton.text =
                (calendar.timeInMillis / 1000).toTimeText(TDSDateTimeFormat.YMDHM)
        }

        // Rebinds every row on each list change and then scrolls to the bottom. If layout is still
        // pending, the scroll waits for the next layout pass.
        viewModel.lotteryPrizeList.observe(viewLifecycleOwner) {
            lotteryPrizeGroupView.bindData(it)
            // scroll to bottom
            val scrollView = binding.tdsFragmentLotteryEditScrollView
            if (ViewCompat.isLaidOut(scrollView) && !scrollView.isLayoutRequested) {
                scrollView.fullScroll(View.FOCUS_DOWN)
            } else {
                scrollView.addOnLayoutChangeListener(object :
                        View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removing the listener first makes it fire only once per pending
                            // layout.
                            view.removeOnLayoutChangeListener(this)
                            scrollView.fullScroll(View.FOCUS_DOWN)
                        }
                    })
            }
        }
        // The enabled and activated states both follow the list's validity.
        viewModel.isPrizeListValid.observe(viewLifecycleOwner) { isPrizeListValid ->
            submitButton.isEnabled = isPrizeListValid
            submitButton.isActivated = isPrizeListValid
        }
    }

    private fun hideSoftInput() {
        val view = this.view ?: return
        KeyboardUtils.hideSoftInput(view)
    }

    /**
     * The date callback writes year, month and day into the cloned calendar and then chains into
     * the time picker. The hour and minute stay as they were until that picker is confirmed.
     */
    private fun launchDatePickerDialog(endTime: Calendar) {
        val datePickerDialog = DatePickerDialog(
            requireThemedContext(),
            { view, year, month, dayOfMonth ->
                endTime.set(Calendar.YEAR, year)
                endTime.set(Calendar.MONTH, month)
                endTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                launchTimePickerDialog(endTime)
            },
            endTime.get(Calendar.YEAR),
            endTime.get(Calendar.MONTH),
            endTime.get(Calendar.DAY_OF_MONTH)
        )
        // Days before today cannot be chosen, but the hour picked later is not limited, so a time
        // earlier today can still be set.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Sets only hour and minute, so seconds and milliseconds keep their earlier values. Follows
     * the device's 24-hour setting and saves the result through saveEndTime.
     */
    private fun launchTimePickerDialog(calendar: Calendar) {
        TimePickerDialog(
            requireThemedContext(),
            { view, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                viewModel.saveEndTime(calendar)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }

    companion object {
        private const val TAG = "LotteryEditFragment"
    }

    /**
     * Wraps the fragment's argument bundle; the default empty bundle allows arguments to be built
     * from scratch, and editorConfig is read back in onCreate.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var editorConfig by ParcelableArg<LotteryEditorConfig>()
    }
}
