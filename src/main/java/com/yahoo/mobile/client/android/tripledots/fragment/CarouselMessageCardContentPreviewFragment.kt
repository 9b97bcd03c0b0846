/*
 * Shows a read-only preview card of the carousel block being edited, driven by the editing block
 * in a view model shared with the fragment three levels up the parent chain. setChannelDelegate
 * must be called before the view is created, because the view model factory reads the video upload
 * notification from the delegate. Each change of the editing block, and each resume, sends the
 * block through updatePreview, which rewrites the title, image, tag, subtitle, price and two
 * button labels.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentCarouselMessageEditorCardPreviewBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.showPlaceholder

class CarouselMessageCardContentPreviewFragment : Fragment(R.layout.tds_fragment_carousel_message_editor_card_preview) {

    companion object {
        const val TAG = "CarouselMessageCardContentPreviewFragment"
    }

    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var block: TDSMessageContentCarousel.Block? by ParcelableArg()
    }

    private val binding by viewBinding(TdsFragmentCarouselMessageEditorCardPreviewBinding::bind)

    /** use to track telemetry events */
    private val telemetryTracker: TelemetryTracker = TelemetryTracker()

    private lateinit var channelDelegate: TDSChannelDelegate

    /**
     * Every fragment under the same great-grandparent gets this one view model instance;
     * requireParentFragment throws if any level has no parent. The factory runs on first access,
     * so reading channelDelegate before it is set throws UninitializedPropertyAccessException.
     */
    private val viewModel: CarouselMessageBubbleEditorViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment().requireParentFragment() },
        factoryProducer = {
            CarouselMessageBubbleEditorViewModelFactory(
                channelDelegate.getVideoUploadNotification(),
                telemetryTracker,
            )
        },
    )

    private fun onEditingBlockChanged(block: TDSMessageContentCarousel.Block) {
        updatePreview(block)
    }

    private fun updatePreview(block: TDSMessageContentCarousel.Block) {
        // A TextView whose value is null or empty is hidden by updateView, so the card shows only
        // the fields the block actually has.
        with(binding.tdsPreviewCard) {
            tdsTvPreviewTitle.text = block.title
            with(tdsIvPreviewImage) {
                // Loads the block's thumbnail URL. The placeholder is shown when loading starts
                // and again if it fails. A loaded bitmap switches the view to CENTER_CROP.
                loadImage(
                    block.image?.thumbnail?.url,
                    false,
                    object : TDSImageLoader.StatusListener {
                        override fun onLoadStarted() {
                            tdsIvPreviewImage.showPlaceholder()
                        }

                        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        override fun onLoadFailed(e: Throwable?) {
                            tdsIvPreviewImage.showPlaceholder()
                        }
                    },
                )
            }
            tdsTvTag.updateView(block.specialTag)
            tdsTvPreviewSubtitle.updateView(block.subtitle)
            tdsTvPreviewPrice.updateView(block.price)
            tdsTvPreviewButton1.updateView(block.buttons?.getOrNull(0)?.title)
            // Button slots are filled from the button at that index; a missing button
            // hides the slot.
            tdsTvPreviewButton2.updateView(block.buttons?.getOrNull(1)?.title)
        }
    }

    /**
     * For example, "Buy" sets the text and VISIBLE, while null or "" leaves the old text in place
     * and sets GONE, so stale text is never seen.
     */
    private fun TextView.updateView(text: String?) {
        val isVisible = text.isNullOrEmpty().not()
        if (isVisible) {
            setText(text)
        }
        setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    /**
     * Clones the default inflater into the context returned by withTdsStyle, so views in this
     * fragment's layout inflate with that styling.
     */
    @SuppressLint("RestrictedApi")
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return defLayoutInflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onResume() {
        super.onResume()
        // This guard matches the one in onViewCreated, because touching viewModel here without a
        // delegate would throw.
        if (!::channelDelegate.isInitialized) return

        // Redraws from the block already held. If the block has no value yet, nothing is drawn and
        // the placeholder set in onViewCreated stays.
        viewModel.editingBlock.value?.let {
            updatePreview(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Recreated without a channel delegate, the view model cannot be built; the editor sheet
        // holding this preview is already closing itself.
        if (!::channelDelegate.isInitialized) return
        with(binding.tdsPreviewCard) {
            // Fills the image slot before the first block arrives, so it is not blank while
            // waiting.
            tdsIvPreviewImage.showPlaceholder()
        }

        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed
        // and binding is no longer touched.
        viewModel.editingBlock.observe(viewLifecycleOwner) {
            onEditingBlockChanged(it)
        }
    }
}
