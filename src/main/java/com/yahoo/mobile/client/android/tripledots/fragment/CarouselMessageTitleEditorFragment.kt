/*
 * Runs the first step of a carousel message editor, where the user types the carousel title before
 * moving on to the card editor. A channel delegate must be set through setChannelDelegate before
 * onCreate, which reads the upload notification from it. The shared view model is then built from
 * that notification. The title field feeds a character counter and enables the next-step button.
 * That button saves the title into the view model and pushes the card editor with the same
 * delegate. Back presses and the parent's exit request both close the editor at once when the
 * title is empty, and otherwise first ask the user to confirm.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Notification
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentCarouselMessageEditorTitleBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.StepProgressView
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

class CarouselMessageTitleEditorFragment :
    Fragment(R.layout.tds_fragment_carousel_message_editor_title) {

    /**
     * Binding is bound to the fragment's view, so it is only read from onViewCreated onward and
     * from listeners registered there.
     */
    private val binding by viewBinding(TdsFragmentCarouselMessageEditorTitleBinding::bind)
    private val dialogueFactory = DialogueFactory()
    private val telemetryTracker = TelemetryTracker()
    private lateinit var channelDelegate: TDSChannelDelegate
    private lateinit var notification: Notification

    /**
     * Scoped to the parent fragment, not this one. The factory reads notification, so the first
     * access must come after onCreate has assigned it.
     */
    private val viewModel: CarouselMessageBubbleEditorViewModel by viewModels(
        { requireParentFragment() },
        factoryProducer = { CarouselMessageBubbleEditorViewModelFactory(notification, telemetryTracker) }
    )

    private val contentChangedWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) { }

        // Refreshes both the counter and the button on every edit, including the programmatic
        // setText in onViewCreated.
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) = updateContentTextCount(s.toString())
            .also { updateSubmitButtonState(s.toString()) }
    }

    /**
     * Shows the current length against the fixed limit of 40 that the length filter in
     * onViewCreated enforces. For example, "Sale" gives the arguments 4 and 40.
     */
    private fun updateContentTextCount(editorTitle: String) {
        binding.tdsTvCount.text = string(
            resId = R.string.tds_channel_attr_panel_memo_count,
            formatArgs = *arrayOf(
                editorTitle.length,
                40
            )
        )
    }

    /**
     * A title of one or more characters enables the button; a title made only of spaces still
     * counts as non-empty.
     */
    private fun updateSubmitButtonState(editorTitle: String) {
        binding.tdsBtnNextStep.isEnabled = editorTitle.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a channel delegate this fragment cannot work, so it removes itself
        if (!::channelDelegate.isInitialized) {
            parentFragment?.childFragmentManager
                ?.beginTransaction()
                ?.remove(this@CarouselMessageTitleEditorFragment)
                ?.commitAllowingStateLoss()
            return
        }
        // Only reached when a delegate exists; notification stays unset otherwise, which
        // onViewCreated checks.
        notification = channelDelegate.getVideoUploadNotification()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflates the layout with the library's themed context instead of the host's plain
        // context.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skips all setup when onCreate bailed out and removed the fragment, which also keeps the
        // view model factory from reading an unset notification.
        if (!::notification.isInitialized) return
        val carouselContent = viewModel.content.value
        view.isClickable = true
        binding.tdsStepProgressView.setStep(StepProgressView.Step.STEP1)
        binding.tdsEtEditorTitle.apply {
            addTextChangedListener(contentChangedWatcher)
            // Caps input at 40 characters, matching the limit shown in the counter.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))
            updateContentTextCount(carouselContent?.title.orEmpty())
            // Prefills any title already held by the view model. The watcher is attached first, so
            // this call also updates the button state.
            setText(carouselContent?.title.orEmpty(), TextView.BufferType.EDITABLE)
        }

        // Throttled to guard against repeated taps starting several pushes of the card editor.
        binding.tdsBtnNextStep.throttle.setOnClickListener {
            val editorData = binding.tdsEtEditorTitle.text.toString()
            // Keeps existing blocks and replaces only the title. With no content yet, it starts a
            // new carousel with no blocks.
            viewModel.setContent(viewModel.content.value?.copy(title = editorData) ?: TDSMessageContentCarousel(
                title = editorData,
                blocks = emptyList()
            ))
            KeyboardUtils.hideSoftInput(binding.tdsEtEditorTitle)
            // The card editor gets the same delegate because it needs one in the same way this
            // fragment does.
            findNavController().push(CarouselMessageCardEditorFragment().also { message ->
                message.setChannelDelegate(this@CarouselMessageTitleEditorFragment.channelDelegate)
            }) {
                // Records the push on the back stack so that popping returns to this title step.
                addToBackStack(null)
            }
        }

        // Handles the parent's request to exit. An empty title needs no confirmation, so the
        // parent is told to close directly.
        setFragmentResultListener(PARENT_CONFIRM_EXIT_REQ_KEY) { _, _ ->
            if (binding.tdsEtEditorTitle.text.isEmpty()) {
                setFragmentResult(PARENT_CAROUSEL_EDITOR_CLOSE_REQ_KEY, Bundle())
            } else {
                // Waits until the fragment is resumed before showing the dialog, and pops only
                // when the user confirms leaving.
                lifecycleScope.launchWhenResumed {
                    dialogueFactory.confirmExitCarouselMessageTitle(
                        themedContext = themedContext,
                        childFragmentManager = childFragmentManager
                    ).also { shouldClose ->
                        if (shouldClose) findNavController().popBackStack()
                    }
                }
            }
        }

        // Registered with the view's lifecycle so that the callback is dropped when the view is
        // destroyed. It mirrors the exit-request handling above.
        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.tdsEtEditorTitle.text.isEmpty()) {
                        setFragmentResult(PARENT_CAROUSEL_EDITOR_CLOSE_REQ_KEY, Bundle())
                    } else {
                        lifecycleScope.launchWhenResumed {
                            dialogueFactory.confirmExitCarouselMessageTitle(
                                themedContext = themedContext,
                                childFragmentManager = childFragmentManager
                            ).also {
                                if (it) findNavController().popBackStack()
                            }
                        }
                    }
                }
            }
        )

    }

    /**
     * Must be called before the fragment reaches onCreate; without it the fragment removes itself
     * there.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    companion object {
        private const val PARENT_CAROUSEL_EDITOR_CLOSE_REQ_KEY = "CarouselMessageBubbleEditorFragment event_close"
        private const val PARENT_CONFIRM_EXIT_REQ_KEY = "CarouselMessageBubbleEditorFragment event_on_close"
    }
}
