/*
 * Lets the user choose whether a draft group of bubbles goes out now or at a chosen minute, checks
 * that minute, and posts the draft through the view model. The host must call setChannelDelegate,
 * setDraftBubble and setErrorHandlerFactory before the view is created, and onCreate reads the
 * config and request key from the arguments. In onViewCreated, changes to the send time and to the
 * schedule switch both lead to updateUIBehavior. That method checks the time window, clashes with
 * already scheduled messages and the earliest coupon start, then enables or disables submit.
 * Submit runs sendBubble or sendScheduledBubble depending on the switch, and both report the
 * finished attempt on the key requestKeyPrefix + ON_SEND.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ScheduleMessageTimePickerConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentPendingBubbleTimePickerBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleTimePickerViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleTimePickerViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.firstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.firstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.BubbleEditorTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.FunctionTestPreferenceUtil
import com.yahoo.mobile.client.android.tripledots.utils.colorStateList
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult
import com.yahoo.mobile.client.android.tripledots.utils.tint
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ScheduleMessageTimePickerFragment :
    Fragment(R.layout.tds_fragment_pending_bubble_time_picker) {

    companion object {
        const val TAG = "ScheduleMessageTimePickerFragment"

        /**
         * Number of days added to today in maxSendTime. Picking on the 1st of a 31-day month makes
         * 23:59:59 on the 30th the last allowed moment.
         */
        private const val DEFAULT_SCHEDULE_END_DAY_INTERVAL = 29

        /**
         * Suffix added to requestKeyPrefix to form the FragmentEventHub key. It is fired after a
         * successful send and after a failed one that arrives while the fragment is still added.
         */
        const val ON_SEND = "$TAG.onSEND"
    }

    internal val dialogFactory: DialogueFactory by lazy { DialogueFactory() }

    /**
     * The factory reads channelId, channelDelegate and telemetryTracker, so the view model must
     * not be touched before onCreate and setChannelDelegate have run. Otherwise a lateinit field
     * throws.
     */
    internal val viewModel: PendingBubbleTimePickerViewModel by viewModels {
        PendingBubbleTimePickerViewModelProvider(
            channelId,
            channelDelegate,
            telemetryTracker
        )
    }

    private val binding by viewBinding(TdsFragmentPendingBubbleTimePickerBinding::bind)

    /**
     * Set only through setChannelDelegate and not stored in the arguments bundle. It is needed by
     * the view model factory and by every submit click.
     */
    private lateinit var channelDelegate: TDSChannelDelegate

    /**
     * Read in onViewCreated for the lottery and coupon checks, and handed whole to both send
     * paths.
     */
    internal lateinit var draftBubble: DraftBubble

    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    /**
     * Created from errorHandlerFactory in onViewCreated and null before that. Failures routed here
     * are dropped while it is null.
     */
    private var errorHandler: TDSErrorHandler? = null

    private lateinit var config: ScheduleMessageTimePickerConfig
    private lateinit var requestKeyPrefix: String
    private lateinit var channelId: String

    /**
     * Taken from the time button's stroke at view creation so that updateUIBehavior can restore it
     * after showing a warning.
     */
    private lateinit var defaultBorderColor: ColorStateList
    private lateinit var warningBorderColor: ColorStateList

    /**
     * Copy of the pending scheduled messages, taken from the first list the view model emits. Null
     * means not loaded yet: the switch limit check counts it as 0, and isSameTime reports no
     * clash.
     */
    private var scheduledMessages: List<ScheduledMessage>? = null

    /**
     * Both button labels come from theme attributes in obtainAttributesFromTheme, with string
     * resources as fallback.
     */
    private lateinit var submitText: String
    private lateinit var scheduledSubmitText: String

    internal val tracker = BubbleEditorTracker(lifecycle)
    private val telemetryTracker = TelemetryTracker()

    /**
     * Set in onViewCreated. When true, the switch starts on, the user cannot turn it off, and
     * isInCouponTimeRange enforces acquireStartTs.
     */
    private var hasUnStartCoupon: Boolean = false // Coupon with NOT_STARTED status
    /**
     * Earliest coupon start time in the draft, in epoch milliseconds, used as the lower bound for
     * a scheduled time. Null when no coupon has one.
     */
    private var acquireStartTs: Long? = null

    /**
     * Dialogs
     */
    internal val sendingMessageDialogListener =
        object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
            // Confirming this dialog sends the draft immediately.
            override fun onPositiveButtonClicked(dialog: Dialog?) {
                sendBubble()
            }
        }
    /**
     * Overrides nothing, so its buttons run only the base listener behaviour.
     */
    private val savingDraftDialogListener =
        object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {}
    internal val sendingScheduledMessageDialogListener =
        object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
            // Confirming this dialog posts the draft as a scheduled message.
            override fun onPositiveButtonClicked(dialog: Dialog?) {
                sendScheduledBubble()
            }
        }

    /**
     * Typed view over the arguments bundle, where each property reads and writes a bundle entry.
     * Built with no argument, it wraps an empty bundle, which moveToPendingBubblePagerFragment
     * sends as its result.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var config: ScheduleMessageTimePickerConfig? by BundleArgs.ParcelableArg()
        var requestKey: String? by BundleArgs.StringArg()
    }

    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    fun setDraftBubble(bubble: DraftBubble) {
        this.draftBubble = bubble
    }

    fun setErrorHandlerFactory(errorHandlerFactory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = errorHandlerFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both config and requestKey are required. If either is missing, the fragment fails here
        // with IllegalStateException rather than later on a lateinit access.
        val args = FragmentArgs(requireArguments())
        config = args.config ?: throw IllegalStateException(
            "missing config for PendingBubbleTimePickerFragment"
        )
        channelId = config.channelId
        requestKeyPrefix = args.requestKey ?: throw IllegalStateException(
            "missing requestKey for PendingBubbleTimePickerFragment"
        )
        // Runs in onCreate so the submit labels exist before the checkedState observer first sets
        // the button text.
        obtainAttributesFromTheme()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)

        // Inflates the layout with the TDS style applied, so views resolve the TDS theme
        // attributes even when the host theme lacks them.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shifts the toolbar down and the bottom controls up by the system bar insets when drawing
        // edge to edge.
        binding.tdsToolbar.getEdgeToEdgeModifier().fitsSystemBarsByMargin(top = true)
        binding.tdsSubmit.getEdgeToEdgeModifier().fitsSystemBarsByMargin(bottom = true)
        binding.tdsActionTopDivider.getEdgeToEdgeModifier().fitsSystemBarsByMargin(bottom = true)

        // Must be read before any warning repaints the stroke, or the warning colour would be
        // saved as the default.
        defaultBorderColor = binding.tdsBtnFragmentPendingBubbleEndTime.strokeColor
        warningBorderColor = R.color.tds_text_like.colorStateList(requireContext())

        // errorHandlerFactory is lateinit, so setErrorHandlerFactory must have been called by now.
        errorHandler = errorHandlerFactory.create()

        // Each new send time relabels the button and revalidates. timeInMillis is divided by 1000
        // because toTimeText takes seconds, so 1700000000000 ms becomes 1700000000.
        viewModel.sendTime.observe(viewLifecycleOwner) { calendar ->
            binding.tdsBtnFragmentPendingBubbleEndTime.text =
                (calendar.timeInMillis / 1000).toTimeText(TDSDateTimeFormat.YMDHM)

            updateUIBehavior(calendar)
        }
        // Clicks are throttled. Under functional tests the stored test time is saved directly and
        // no picker opens.
        binding.tdsBtnFragmentPendingBubbleEndTime.getThrottle().setOnClickListener {
            if (Constants.isFunctionalTest()) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = FunctionTestPreferenceUtil.scheduledTime
                viewModel.saveSendingTime(calendar)
            } else {
                // Works on a clone so the pickers edit a copy, not the Calendar held by the
                // LiveData. The click does nothing until a send time exists.
                val calendar = viewModel.sendTime.value?.clone() as? Calendar ?: return@setOnClickListener
                launchDatePickerDialog(calendar)
            }
        }

        // Applied after the sendTime observer is registered, so the configured default is what the
        // label and validation first show.
        config.defaultDateTime?.let { defaultDateTime ->
            viewModel.saveSendingTime(defaultDateTime)
        }

        // With the switch on, the button reads as scheduled and the time controls are fully
        // visible. With it off, they are dimmed to 0.4 and the time button is disabled. Either way
        // the current time is revalidated, falling back to now.
        viewModel.checkedState.observe(viewLifecycleOwner) { checked ->
            if (checked) {
                binding.tdsSubmit.text = scheduledSubmitText
                binding.tdsBtnFragmentPendingBubbleEndTime.alpha = 1f
                binding.tdsPendingBubbleDescription.alpha =
                    1f
                binding.tdsBtnFragmentPendingBubbleEndTime.isEnabled = true
            } else {
                binding.tdsSubmit.text = submitText
                binding.tdsBtnFragmentPendingBubbleEndTime.alpha = 0.4f
                binding.tdsPendingBubbleDescription.alpha =
                    0.4f
                binding.tdsBtnFragmentPendingBubbleEndTime.isEnabled = false
            }

            updateUIBehavior(viewModel.sendTime.value ?: Calendar.getInstance())
        }

        binding.tdsPendingSwitch.let { sendingSwitch ->
            val hasLottery = draftBubble.bubbles.any {
                it.message?.content?.messageType?.let { msgType ->
                    val msgEvent = it.message?.event?.type
                    MessageType.getType(msgType, msgEvent) == MessageType.CollectionWithLottery
                } ?: false
            }
            val allowSchedule = !hasLottery

            hasUnStartCoupon = hasUnStartCoupon(draftBubble)

            // The initial state is pushed to the view model before the change listener is
            // attached, so this first assignment skips the listener's limit and lottery checks.
            sendingSwitch.isChecked = config.enableSchedule || hasUnStartCoupon
            viewModel.setCheckedState(sendingSwitch.isChecked)

            if (hasUnStartCoupon) {
                // Picks the coupon bubble with the smallest acquireStartTs. A coupon without one
                // sorts last as Long.MAX_VALUE, so with starts at 10:00 and 12:00 the 10:00 coupon
                // wins.
                val nearlyUnStartCoupon = draftBubble.bubbles
                    .filter {
                        it.message?.content is TDSMessageContentBizConnectCoupon
                    }
                    .minByOrNull {
                        (it.message?.content as? TDSMessageContentBizConnectCoupon)
                            ?.acquireStartTs?.parseEpochTimeInMillis()
                            ?: Long.MAX_VALUE
                    }
                val coupon = nearlyUnStartCoupon?.message?.content as? TDSMessageContentBizConnectCoupon
                acquireStartTs = coupon?.acquireStartTs?.parseEpochTimeInMillis()

                // Starts from now and moves to the coupon start when one was parsed, then saves
                // that as the send time.
                val calendar = Calendar.getInstance().also {
                    acquireStartTs?.let { startTs -> it.timeInMillis = startTs }
                }
                viewModel.saveSendingTime(calendar)
            }

            // Checks run in order: the message limit, then lottery content, then the coupon lock,
            // else the state is recorded. Reassigning isChecked calls this listener again with the
            // new value. Without a not-started coupon, a reset to false falls through to the last
            // branch and records false.
            sendingSwitch.setOnCheckedChangeListener { _, isChecked ->
                when {
                    // The limit of 10 is checked against the cached scheduledMessages. Before that
                    // list loads its size counts as 0, so the limit cannot trigger yet.
                    isChecked && (scheduledMessages?.size ?: 0) >= 10 -> {
                        TDSEnvironment.showToast(
                            TDSToastType.ERROR,
                            string(
                                R.string.tds_pending_bubble_message_limitation_warning,
                                10
                            ),
                            view as ViewGroup
                        )
                        sendingSwitch.isChecked = false
                    }
                    isChecked && !allowSchedule -> {
                        TDSEnvironment.showToast(
                            TDSToastType.ERROR,
                            string(R.string.tds_pending_bubble_message_type_warning),
                            view as ViewGroup
                        )
                        sendingSwitch.isChecked = false
                    }
                    // Catches every remaining toggle, including turning the switch off. The switch
                    // is forced back on, and the explanation dialog waits until the fragment is
                    // started.
                    hasUnStartCoupon -> {
                        lifecycleScope.launchWhenStarted {
                            dialogFactory.showCannotTurnOffPendingMessageTitle(
                                themedContext,
                                childFragmentManager
                            )
                        }
                        sendingSwitch.isChecked = true
                    }
                    else -> {
                        viewModel.setCheckedState(isChecked)
                    }
                }
            }
        }

        // Consumes every touch so the loading overlay blocks the controls beneath it while
        // visible.
        binding.tdsLoadingViewContainer.setOnTouchListener { _, _ -> true }
        // Shows 0% until sendBubble reports progress.
        binding.tdsLoadingProgressText.text = string(R.string.tds_pending_bubble_loading_text, 0)

        binding.tdsSubmit.getThrottle().setOnClickListener {
            val submitFunction: () -> Unit = {
                if (viewModel.checkedState.value == true) {
                    sendScheduledBubble()
                } else {
                    sendBubble()
                }
            }

            // The channel delegate may intercept the submit button. When it returns true, nothing
            // is sent here.
            if (channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelSubmitMessageButton)) {
                // no-op
            } else {
                submitFunction.invoke()
            }
        }

        // Asks for confirmation with a listener that overrides nothing.
        binding.tdsSaveDraft.getThrottle().setOnClickListener { _ ->
            createAndShowDialog(
                title = string(R.string.tds_pending_bubble_save_draft_confirm_title),
                content = string(R.string.tds_pending_bubble_save_draft_confirm_content),
                listener = savingDraftDialogListener,
                tag = "SaveDraftConfirmDialog"
            )
        }

        binding.tdsToolbar.setNavigationOnClickListener {
            handleBackAction()
        }

        // Tints the back icon with the theme's header icon colour.
        val iconTint = requireThemedContext().getStyledAttrs().getColor(R.attr.tdsIconHeader)
        binding.tdsToolbar.navigationIcon = R.drawable.tds_vt_ic_back.drawable().tint(iconTint)

        // Registered on the nav controller's dispatcher for the view lifecycle, so system back and
        // the toolbar arrow both go through handleBackAction.
        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackAction()
                }
            }
        )

        viewModel.showLoading.observe(viewLifecycleOwner) { result ->
            binding.tdsLoadingViewContainer.visibility = if (result) View.VISIBLE else View.GONE
        }

        // Keeps only the first emitted list, then stops observing, so later changes are not
        // reflected in the cache.
        viewModel.scheduledMessages.observe(viewLifecycleOwner) {
            scheduledMessages = it
            viewModel.scheduledMessages.removeObservers(viewLifecycleOwner)
        }

        // Starts the load whose first result fills scheduledMessages, either here or in
        // isPendingBubbleTimeConflict.
        viewModel.loadAllPendingBubbles()
    }

    /**
     * Builds an OK/Cancel dialog and shows it in the child fragment manager under the given tag.
     */
    internal fun createAndShowDialog(
        title: String,
        content: String,
        listener: DialogueFactory.SimpleDialogueGroupActionButtonClickListener,
        tag: String
    ) {
        dialogFactory
            .createDialogueBuilder(themedContext)
            .setTitle(title)
            .setSubtitle(content)
            .setPositiveButtonText(string(R.string.tds_btn_ok))
            .setNegativeButtonText(string(R.string.tds_btn_cancel))
            .setGroupActionButtonClickListener(listener)
            .build().also {
                it.show(childFragmentManager, tag)
            }
    }

    /**
     * With the switch off it leaves at once. With it on, it suspends on a confirmation dialog and
     * pops only when that returns true. launchWhenStarted defers both until the fragment is
     * started.
     */
    private fun handleBackAction() {
        lifecycleScope.launchWhenStarted {
            if (!binding.tdsPendingSwitch.isChecked) {
                findNavController().popBackStack()
            } else {
                if (
                    dialogFactory.confirmExitCarouselMessageTitle(
                        themedContext,
                        childFragmentManager
                    )
                ) {
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Returns true at the first coupon whose status is NOT_STARTED. An empty bubble list returns
     * false.
     */
    private fun hasUnStartCoupon(draftBubble: DraftBubble): Boolean {
        draftBubble.bubbles.forEach { bubble ->
            val content = bubble.message?.content
            if (content is TDSMessageContentBizConnectCoupon &&
                content.status == BizConnectCoupon.Status.NOT_STARTED
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Requires time to be at or after acquireStartTs. The bound is start minus 1 ms, clamped at 0,
     * and before() is strict. With a start of 10:00:00.000, a time of 10:00 passes and 09:59
     * fails. Without a not-started coupon or a parsed start, it always passes.
     */
    private fun isInCouponTimeRange(time: Calendar): Boolean {
        val tempStartTs = acquireStartTs
        return if (hasUnStartCoupon && tempStartTs != null) {
            val minimalTime = Calendar.getInstance().also {
                it.timeInMillis = tempStartTs - 1L
            }

            minimalTime.time.time.coerceAtLeast(0).let { safeTime ->
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = safeTime
                calendar.before(time)
            }
        } else {
            true
        }
    }

    /**
     * Both bounds are strict and recomputed on every call. At 14:30:20 the minimum is 14:34:00
     * plus the current milliseconds, so a chosen 14:34:00.000 is rejected and 14:35 is accepted.
     */
    internal fun isInTimeRange(time: Calendar): Boolean {
        val currentTime = minSendTime()
        val maximumTime = maxSendTime()

        return time.after(currentTime) && time.before(maximumTime)
    }

    /**
     * Functional tests never report a clash. If the list has not loaded, this suspends until the
     * first emission, caches it and answers from it, so updateUIBehavior waits for real data.
     */
    internal suspend fun isPendingBubbleTimeConflict(calendar: Calendar): Boolean {
        return when {
            Constants.isFunctionalTest() -> false
            viewModel.scheduledMessages.value == null -> {
                // Wait for the first list of scheduled messages before checking
                suspendCoroutine { continuation ->
                    viewModel.scheduledMessages.observe(viewLifecycleOwner) {
                        scheduledMessages = it
                        viewModel.scheduledMessages.removeObservers(viewLifecycleOwner)

                        continuation.resume(isSameTime(calendar))
                    }
                }
            }
            else -> {
                isSameTime(calendar)
            }
        }
    }

    /**
     * Each timeToSend is read as epoch milliseconds and truncated to the minute, then compared
     * using Calendar equality. A clash therefore needs the chosen Calendar to have zero seconds
     * and milliseconds too, as the time picker sets.
     */
    private fun isSameTime(time: Calendar): Boolean {
        val sendingTime = scheduledMessages?.map {
            Calendar.getInstance().apply {
                timeInMillis = it.timeToSend
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        } ?: return false

        return sendingTime.any { it == time }
    }

    /**
     * The chosen date is written into the cloned calendar and then the time picker opens. Nothing
     * is saved until a time is picked. Earlier dates are blocked by the view model's
     * defaultSendTime.
     */
    private fun launchDatePickerDialog(calendar: Calendar) {
        val datePicker = DatePickerDialog(
            requireThemedContext(),
            { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                launchTimePickerDialog(calendar)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        datePicker.datePicker.minDate = viewModel.defaultSendTime.timeInMillis

        datePicker.show()
    }

    /**
     * Zeroes seconds and milliseconds so the saved time can match isSameTime's truncated times.
     * The clock style follows the device 24-hour setting.
     */
    private fun launchTimePickerDialog(calendar: Calendar) {
        val timePicker = TimePickerDialog(
            requireThemedContext(),
            { _, hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                viewModel.saveSendingTime(calendar)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireContext())
        )

        timePicker.show()
    }

    /**
     * The upper bound is 23:59:59 on today plus 29 days. Milliseconds are left as the current
     * value.
     */
    private fun maxSendTime(): Calendar {
        return Calendar.getInstance().also {
            it.add(Calendar.DAY_OF_MONTH, DEFAULT_SCHEDULE_END_DAY_INTERVAL)
            it.set(Calendar.HOUR_OF_DAY, 23)
            it.set(Calendar.MINUTE, 59)
            it.set(Calendar.SECOND, 59)
        }
    }

    /**
     * The lower bound is four minutes from now with seconds zeroed and milliseconds kept.
     */
    private fun minSendTime(): Calendar {
        return Calendar.getInstance().also {
            it.add(Calendar.MINUTE, 4)
            it.set(Calendar.SECOND, 0)
        }
    }

    /**
     * Pops back to the entry tagged for the channel, then posts an empty result under
     * requestKeyPrefix + TAG.
     */
    private fun moveToPendingBubblePagerFragment() {
        findNavController().popBackStack("pop_back_tag_back_to_channel")
        setFragmentResult(
            requestKeyPrefix + TAG,
            FragmentArgs().bundle
        )
    }

    @SuppressLint("ResourceType")
    private fun obtainAttributesFromTheme() {
        // getString(0) and getString(1) follow the order of this attribute array. A missing
        // attribute falls back to the default send labels, and the array is recycled after
        // reading.
        val styledAttributes = requireThemedContext().obtainStyledAttributes(
            intArrayOf(
                R.attr.tdsScheduleTimePickerSubmitText,
                R.attr.tdsScheduleTimePickerScheduledSubmitText
            )
        )
        submitText = styledAttributes.getString(0) ?: string(R.string.tds_btn_send)
        scheduledSubmitText = styledAttributes.getString(1) ?: string(R.string.tds_btn_send_future)
        styledAttributes.recycle()
    }

    /**
     * Shows the inline warning text, and also a toast only when showToast is true.
     */
    private fun updateWarningUI(text: String, showToast: Boolean) {
        binding.tdsPendingBubbleWarning.visibility = View.VISIBLE
        binding.tdsPendingBubbleWarning.text = text

        if (showToast) {
            TDSEnvironment.showToast(TDSToastType.ERROR, text, view as ViewGroup)
        }
    }

    /**
     * Immediate send. Progress updates both the percentage text and the bar. Success pops back to
     * the channel and fires ON_SEND. A failure after detach is ignored. Otherwise a video size
     * error shows the server's own message, any other failure goes to errorHandler, and ON_SEND
     * fires either way.
     */
    internal fun sendBubble() {
        viewModel.postBubble(
            draftBubble,
            object : ProgressCallback<Unit> {
                override fun onProgressUpdated(percentage: Int) {
                    binding.tdsLoadingProgressText.text =
                        string((R.string.tds_pending_bubble_loading_text), percentage)

                    binding.tdsLoadingProgress.setProgressCompat(percentage, true)
                }

                override fun onSuccess(response: Unit) {
                    findNavController().popBackStack("pop_back_tag_back_to_channel")

                    FragmentEventHub.call(
                        requestKeyPrefix + ON_SEND,
                        Unit
                    )
                }

                override fun onFailure(throwable: Throwable) {
                    if (!isAdded) {
                        return
                    }

                    TDSLog.e(TAG, getStackTraceString(throwable))

                    if (throwable is TDSRequestException && throwable.firstErrorCode == TDSErrorCode.TDS_VIDEO_SIZE_ERROR) {
                        throwable.firstErrorMessage?.let {
                            TDSEnvironment.showToast(TDSToastType.ERROR, it, view as ViewGroup)
                        }
                    } else {
                        errorHandler?.onError(throwable)
                    }

                    // Notify listeners that sending has finished
                    FragmentEventHub.call(
                        requestKeyPrefix + ON_SEND,
                        Unit
                    )
                }
            }
        )
    }

    /**
     * Scheduled send, which updates only the progress bar. Success returns through
     * moveToPendingBubblePagerFragment before firing ON_SEND. Besides video size, an invalid
     * schedule time also shows the server message instead of going to errorHandler.
     */
    internal fun sendScheduledBubble() {
        viewModel.postScheduleBubble(
            draftBubble,
            object : ProgressCallback<Unit> {
                override fun onProgressUpdated(percentage: Int) {
                    binding.tdsLoadingProgress.progress = percentage
                }

                override fun onSuccess(response: Unit) {
                    moveToPendingBubblePagerFragment()
                    FragmentEventHub.call(
                        requestKeyPrefix + ON_SEND,
                        Unit
                    )
                }

                override fun onFailure(throwable: Throwable) {
                    if (!isAdded) {
                        return
                    }

                    TDSLog.e(TAG, getStackTraceString(throwable))

                    if (throwable is TDSRequestException &&
                        (
                            throwable.firstErrorCode == TDSErrorCode.TDS_VIDEO_SIZE_ERROR ||
                                throwable.firstErrorCode == TDSErrorCode.TDS_INVALID_SCHEDULE_TIME
                            )
                    ) {
                        throwable.firstErrorMessage?.let {
                            TDSEnvironment.showToast(TDSToastType.ERROR, it, view as ViewGroup)
                        }
                    } else {
                        errorHandler?.onError(throwable)
                    }

                    // Notify listeners that sending has finished
                    FragmentEventHub.call(
                        requestKeyPrefix + ON_SEND,
                        Unit
                    )
                }
            }
        )
    }

    /**
     * All checks run inside launchWhenStarted because the clash check may suspend for the first
     * list. showToast defaults to false, so the observers show only the inline warning.
     */
    internal fun updateUIBehavior(
        calendar: Calendar,
        showToast: Boolean = false
    ) {
        lifecycleScope.launchWhenStarted {
            val hasTimeConflict = isPendingBubbleTimeConflict(calendar)
            val isInValidTimeRange = isInTimeRange(calendar) && !hasTimeConflict && isInCouponTimeRange(calendar)

            if (isInValidTimeRange) {
                binding.tdsSubmit.isEnabled = true
                binding.tdsBtnFragmentPendingBubbleEndTime.strokeColor = defaultBorderColor
                binding.tdsPendingBubbleWarning.visibility = View.GONE
                binding.tdsPendingBubbleDescription.visibility = View.VISIBLE
            } else {
                // An invalid time blocks submit only when scheduling is on, because an immediate
                // send ignores the chosen time.
                binding.tdsSubmit.isEnabled = viewModel.checkedState.value != true
                binding.tdsBtnFragmentPendingBubbleEndTime.strokeColor = warningBorderColor
                binding.tdsPendingBubbleDescription.visibility = View.GONE

                val currentTime = minSendTime()
                val maximumTime = maxSendTime()

                // The first matching cause decides the warning. A time exactly equal to a bound
                // fails isInTimeRange but matches neither of the first two branches. The warning
                // then reflects a later branch, or keeps its previous state.
                when {
                    calendar.before(currentTime) -> {
                        updateWarningUI(
                            text = string(R.string.tds_pending_bubble_before_time_range_warning),
                            showToast = showToast
                        )
                    }
                    calendar.after(maximumTime) -> {
                        updateWarningUI(
                            text = string(R.string.tds_pending_bubble_after_time_range_warning),
                            showToast = showToast
                        )
                    }
                    hasTimeConflict -> {
                        updateWarningUI(
                            text = string(R.string.tds_pending_bubble_time_conflict_warning),
                            showToast = showToast
                        )
                    }
                    !isInCouponTimeRange(calendar) -> {
                        updateWarningUI(
                            text = string(R.string.tds_pending_bubble_not_start_coupon_warning),
                            showToast = showToast
                        )
                    }
                }
            }
        }
    }
}
