/*
 * Runs the card step of a carousel message editor: it shows either an empty placeholder or an
 * editable carousel of blocks, and the block list lives in a view model shared with the parent
 * fragment. Carousel events reorder, copy or delete blocks. Each of these writes a new list to
 * both the view model and the carousel view. Adding or editing a block opens a child content
 * editor, and its result returns through EVENT_RESULT to onEventResult, which merges the block
 * into the content. Link clicks, submit and close go to the parent as fragment results.
 * setChannelDelegate has to run before the view model is first read.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentCarouselMessageEditorCardGroupBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessageCarouselView
import com.yahoo.mobile.client.android.tripledots.ui.StepProgressView
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

/**
 * Inflates the card-group layout and hosts the block content editor as a child fragment.
 */
internal class CarouselMessageCardEditorFragment : Fragment(R.layout.tds_fragment_carousel_message_editor_card_group) {
    private val binding by viewBinding(TdsFragmentCarouselMessageEditorCardGroupBinding::bind)
    /**
     * Set only through setChannelDelegate. It is read lazily by the view model factory and passed
     * on to each content editor, so reading it before it is set throws.
     */
    private lateinit var channelDelegate: TDSChannelDelegate
    private val telemetryTracker = TelemetryTracker()

    /**
     * Scoped to the parent fragment, so the carousel content survives recreation of this fragment
     * and is the same instance the parent sees. The factory runs on first access, which is why
     * channelDelegate must already be set.
     */
    private val viewModel: CarouselMessageBubbleEditorViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        CarouselMessageBubbleEditorViewModelFactory(
            notification = channelDelegate.getVideoUploadNotification(),
            telemetryTracker = telemetryTracker
        )
    }

    private val dialogueFactory = DialogueFactory()

    /**
     * Treats missing content as zero blocks.
     */
    private fun currentBlockSize(): Int = viewModel.content.value?.blocks?.size ?: 0

    /**
     * Tracks which group switchPage last made visible. The close listener uses it to decide
     * whether to ask for confirmation.
     */
    private var page = Page.Default

    /**
     * Positions are indexes into the current view model blocks. Each handler re-reads the latest
     * content and silently ignores a missing content, block or link.
     */
    internal val eventListener = object : MessageCarouselView.EventListener {
        override fun onImageClicked(position: Int) {
            val content = viewModel.content.value ?: return
            val block = content.blocks.getOrNull(position) ?: return
            val link = block.link ?: return

            // The link goes to the parent under the url-click key in "arg_result".
            setFragmentResult("CarouselMessageBubbleEditorFragment event_url_click", bundleOf("arg_result" to link))
        }

        override fun onEditIndicatorClicked(position: Int) {
            val content = viewModel.content.value ?: return
            val block = content.blocks.getOrNull(position) ?: return
            showCardContentEditorFragment(block, position)
        }

        override fun onButtonClicked(position: Int, buttonPosition: Int) {
            val content = viewModel.content.value ?: return
            val block = content.blocks.getOrNull(position) ?: return

            // Nothing happens when the block has no buttons or buttonPosition is out of range.
            val link = block.buttons?.getOrNull(buttonPosition)?.link ?: return

            setFragmentResult("CarouselMessageBubbleEditorFragment event_url_click", bundleOf("arg_result" to link))
        }

        override fun onRightIndicatorClicked(position: Int) {
            val content = viewModel.content.value ?: return
            val blocks = content.blocks.toMutableList()
            // The last block cannot move right. Example: with four blocks, position 1 swaps with 2
            // and the carousel scrolls to 2, while position 3 does nothing.
            if (position != blocks.size - 1 && blocks.getOrNull(position) != null) {
                // Deferred until the fragment is started, because binding needs a live view.
                lifecycleScope.launchWhenStarted {
                    blocks.add(position + 1, blocks.removeAt(position))

                    // The scroll runs in the submitList callback so that it targets the reordered
                    // list.
                    binding.tdsMessageCarouselView.submitList(blocks) {
                        binding.tdsMessageCarouselView.scrollTo(position + 1)
                    }
                    viewModel.setContent(content.copy(blocks = blocks))
                }
            }
        }

        override fun onCopyIndicatorClicked(position: Int) {
            val content = viewModel.content.value ?: return
            val block = content.blocks.getOrNull(position) ?: return
            val currentBlocks = content.blocks
            // The carousel is capped at six blocks, so a copy at six is ignored.
            if (currentBlocks.size == 6) {
                return
            }

            val newBlocks = currentBlocks.toMutableList().also {
                // The same block object is inserted right after its source. Example: copying index
                // 1 of [A, B, C] gives [A, B, B, C], and the carousel scrolls to 2.
                it.add(position + 1, block)
            }

            // The new content keeps the title and theme and only replaces the block list.
            viewModel.setContent(
                TDSMessageContentCarousel(
                    title = content.title,
                    theme = content.theme,
                    blocks = newBlocks,
                )
            )
            binding.tdsMessageCarouselView.submitList(newBlocks) {
                binding.tdsMessageCarouselView.scrollTo(position + 1)
            }
        }

        override fun onLeftIndicatorClicked(position: Int) {
            val content = viewModel.content.value ?: return
            val blocks = content.blocks.toMutableList()
            // The first block cannot move left, and an index past the end is ignored.
            if (position == 0 || blocks.getOrNull(position) == null) {
                return
            }

            lifecycleScope.launchWhenStarted {
                blocks.add(position - 1, blocks.removeAt(position))
                binding.tdsMessageCarouselView.submitList(blocks) {
                    binding.tdsMessageCarouselView.scrollTo(position - 1)
                }
                viewModel.setContent(content.copy(blocks = blocks))
            }
        }

        override fun onRemoveIndicatorClicked(position: Int) {
            val content = viewModel.content.value ?: return
            val blocks = content.blocks.toMutableList()
            if (blocks.getOrNull(position) == null) {
                return
            }

            lifecycleScope.launchWhenStarted {
                // Suspends until the user answers the delete dialog. The list was copied before
                // the dialog opened.
                val deleted = dialogueFactory.confirmCarouselMessageBlockDeleted(
                    themedContext = themedContext,
                    childFragmentManager = childFragmentManager
                )

                if (deleted) {
                    blocks.removeAt(position)

                    viewModel.setContent(content.copy(blocks = blocks))
                    binding.tdsMessageCarouselView.submitList(blocks)

                    // Removing the last block returns to the placeholder page, which also disables
                    // the next button.
                    if (currentBlockSize() == 0) {
                        switchPage(Page.Default)
                    }
                }
            }
        }

        override fun onAddClicked() {
            showCardContentEditorFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This back callback is bound to the fragment lifecycle and pops the navigation back
        // stack.
        findNavController().let { navController ->
            // Pop the back stack on back press while this fragment is alive
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
            navController.onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The inflater is cloned with the TDS style, so the layout inflates with that theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Recreated without a channel delegate, the view model cannot be built; the parent editor
        // is already removing itself.
        if (!::channelDelegate.isInitialized) return
        // Edit mode shows the per-card indicators that drive eventListener.
        binding.tdsMessageCarouselView.setUp(MessageCarouselView.Mode.Edit)
        binding.tdsBtnNextStep.setOnClickListener {
            // Submit carries an empty bundle. The parent reads the blocks from the shared view
            // model.
            setFragmentResult("CarouselMessageBubbleEditorFragment event_submit", bundleOf())
        }

        val content = viewModel.content.value
        // The starting page is chosen from the shared content, so a recreated view restores the
        // carousel. The listener is attached only here or in onEventResult, once there are blocks
        // to show.
        if (content != null && content.blocks.isNotEmpty()) {
            switchPage(Page.Carousel)
            binding.tdsMessageCarouselView.submitList(content.blocks)
            binding.tdsMessageCarouselView.setEventListener(eventListener)
        } else {
            switchPage(Page.Default)
        }
        binding.tdsStepProgressView.setStep(StepProgressView.Step.STEP2)
        // The placeholder card opens the content editor with default arguments, which append a new
        // block.
        binding.tdsCardviewImage.throttle.setOnClickListener {
            showCardContentEditorFragment()
        }

        // A close request from the parent closes at once on the placeholder page. On the carousel
        // page it closes only after the user confirms the exit dialog.
        setFragmentResultListener("CarouselMessageBubbleEditorFragment event_on_close") { _, _ ->
            when (page) {
                Page.Default -> setFragmentResult("CarouselMessageBubbleEditorFragment event_close", bundleOf())
                Page.Carousel -> lifecycleScope.launchWhenStarted {
                    val confirmed = dialogueFactory.confirmExitCarouselMessageTitle(themedContext, childFragmentManager)

                    if (confirmed) {
                        setFragmentResult("CarouselMessageBubbleEditorFragment event_close", bundleOf())
                    }
                }
            }
        }

        // set fragment result listener
        childFragmentManager.setFragmentResultListener(
            EVENT_RESULT,
            viewLifecycleOwner,
            ::onEventResult
        )

        // set on back pressed callback
        findNavController().let { navController ->
            // Pop the back stack on back press while the view is alive
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
            // This callback is registered after the one from onCreate, so while the view lives the
            // dispatcher calls this one first. Both pop the back stack.
            navController.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }
    }

    /**
     * Receives the content editor's result. "arg_result" holds the block, and "update_position"
     * defaults to -1 when absent, which means append. A result without a block switches to the
     * placeholder page.
     */
    private fun onEventResult(requestKey: String, result: Bundle) {
        val mutableBlock = result.getParcelable<Parcelable>("arg_result") as? TDSMessageContentCarousel.Block
        val position = result.getInt("update_position", -1)
        if (mutableBlock != null) {
            switchPage(Page.Carousel)
            val currentItem = viewModel.content.value
            val newItem = if (currentItem != null) {
                val mutableList = currentItem.blocks.toMutableList()
                when {
                    // A non-negative position replaces that block in place. Example: [A, B, C]
                    // with position 1 and block X gives [A, X, C].
                    position != -1 && position >= 0 -> {
                        mutableList.removeAt(position)
                        mutableList.add(position, mutableBlock)
                    }
                    else -> {
                        mutableList.add(mutableBlock)
                    }
                }
                TDSMessageContentCarousel(currentItem.title, currentItem.theme, mutableList)
            } else {
                // With no content yet, the carousel starts with an empty title, no theme and just
                // this block.
                TDSMessageContentCarousel("", null, mutableListOf(mutableBlock))
            }
            viewModel.setContent(newItem)
            binding.tdsMessageCarouselView.submitList(newItem.blocks) {
                // Scrolling waits for the list to be committed so that the target item exists in
                // the carousel.
                onCarouselCommitted(position, newItem)
            }
            binding.tdsMessageCarouselView.setEventListener(eventListener)
        } else {
            switchPage(Page.Default)
        }
    }

    /**
     * First scrolls the outer scroll view so the carousel's bottom edge is in view. It then shows
     * the edited position, or the last block after an append.
     */
    private fun onCarouselCommitted(position: Int, currentContent: TDSMessageContentCarousel) {
        lifecycleScope.launchWhenStarted {
            binding.tdsScrollView.scrollTo(0, binding.tdsMessageCarouselView.bottom)
            if (position != -1) {
                binding.tdsMessageCarouselView.scrollTo(position)
            } else {
                if (currentContent.blocks.isNotEmpty()) {
                    binding.tdsMessageCarouselView.scrollTo(currentContent.blocks.size - 1)
                }
            }
        }
    }

    /**
     * Default arguments mean a new block with edit position -1. The editor is added to
     * childFragmentManager, where the EVENT_RESULT listener from onViewCreated is registered.
     */
    private fun showCardContentEditorFragment(block: TDSMessageContentCarousel.Block? = null, position: Int = -1) {
        CarouselMessageCardContentEditorFragment().apply {
            setChannelDelegate(this@CarouselMessageCardEditorFragment.channelDelegate)
            arguments = CarouselMessageCardContentEditorFragment.FragmentArgs().apply {
                this.block = block
                editPosition = position
            }.bundle
        }.let {
            childFragmentManager.beginTransaction()
                .add(it, "CarouselMessageCardContentEditorFragment")
                .commit()
        }
    }

    /**
     * Records the page and shows exactly one of the two groups. The next button is enabled only on
     * the carousel page.
     */
    private fun switchPage(page: Page) {
        this.page = page
        when (page) {
            Page.Default -> {
                binding.tdsGroupDefault.isVisible = true
                binding.tdsGroupMultiBroadcastShow.isVisible = false
                binding.tdsBtnNextStep.isEnabled = false
            }
            Page.Carousel -> {
                binding.tdsGroupDefault.isVisible = false
                binding.tdsGroupMultiBroadcastShow.isVisible = true
                binding.tdsBtnNextStep.isEnabled = true
            }
        }
    }

    /**
     * Must be called before the view is created. Otherwise onViewCreated returns early and the
     * view model cannot be built.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    enum class Page {
        Default,
        Carousel
    }

    companion object {
        private const val TAG = "CarouselMessageCardEditorFragment"

        /**
         * Resolves to "CarouselMessageCardEditorFragment event_result", the key on which
         * onEventResult listens on childFragmentManager.
         */
        const val EVENT_RESULT = "${TAG} event_result"
    }
}
