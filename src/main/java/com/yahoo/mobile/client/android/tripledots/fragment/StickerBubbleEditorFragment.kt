/*
 * Lets the user pick one sticker from paged sticker sets and send it as a message. In onCreate the
 * view model is asked to load the sets, and the list it later delivers fills both a menu of sets
 * and a pager of stickers. The menu and pager keep each other on the same position. Tapping a
 * sticker stores it in currentSticker, previews it and enables submit, whose throttled click
 * builds a sticker message and hands it to the inherited listener.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentStickerMessageEditorBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.StickerMessageEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.StickerMessageEditorViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.Sticker
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersMenuAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersPagerAdapter
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.tint

class StickerBubbleEditorFragment : TDSBubbleEditorFragment(R.layout.tds_fragment_sticker_message_editor) {

    private val binding by viewBinding(TdsFragmentStickerMessageEditorBinding::bind)

    private val telemetryTracker = TelemetryTracker()
    /**
     * The view model is built by a factory that receives this fragment's telemetry tracker.
     */
    private val viewModel: StickerMessageEditorViewModel by viewModels(
        factoryProducer = { StickerMessageEditorViewModelProvider(telemetryTracker) }
    )

    /**
     * Sets both adapters before registering the observer, because setStickers casts them with a
     * plain as and would throw if either were missing when the list arrives.
     */
    private fun initStickers() {
        binding.tdsVgInputPanelStickerContainer.tdsRvInputPanelStickersMenu.adapter =
            InputPanelStickersMenuAdapter(object : InputPanelStickersMenuAdapter.EventListener {
                override fun onStickerMenuClicked(position: Int, stickerSet: StickerSet.StickerSuites) {
                    // Menu index and page index are treated as the same set, so both adapters must
                    // receive the list in the same order.
                    binding.tdsVgInputPanelStickerContainer.tdsPagerInputPanelStickers.setCurrentItem(position)
                }
            })

        binding.tdsVgInputPanelStickerContainer.tdsPagerInputPanelStickers.apply {
            adapter = InputPanelStickersPagerAdapter(object : InputPanelStickersPagerAdapter.EventListener {
                override fun onStickerClicked(sticker: Sticker) {
                    binding.tdsSubmit.isEnabled = true
                    binding.tdsStickerDisplay.loadImage(sticker.src.url)
                    // Each tap replaces the previous choice, and the submit click reads only this
                    // latest value.
                    currentSticker = sticker
                }
            })
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    (binding.tdsVgInputPanelStickerContainer.tdsRvInputPanelStickersMenu.adapter as? InputPanelStickersMenuAdapter)?.setCurrentStickerSetPosition(position)
                    binding.tdsVgInputPanelStickerContainer.tdsRvInputPanelStickersMenu.smoothScrollToPosition(position)
                }
            })
        }

        // An empty list is ignored, so whatever was shown before stays. Observing with
        // viewLifecycleOwner ties delivery to the current view.
        viewModel.stickers.observe(viewLifecycleOwner) { stickers ->
            if (stickers.isNotEmpty()) {
                setStickers(stickers)
            }
        }
    }

    private fun setStickers(stickers: List<StickerSet.StickerSuites>) {
        // Hides the set menu when there is nothing to switch between. For example, one set gives
        // GONE and three sets give VISIBLE.
        binding.tdsVgInputPanelStickerContainer.tdsRvInputPanelStickersMenu.visibility =
            if (stickers.size <= 1) View.GONE else View.VISIBLE
        (binding.tdsVgInputPanelStickerContainer.tdsRvInputPanelStickersMenu.adapter as InputPanelStickersMenuAdapter).submitList(
            stickers.toMutableList()
        )
        (binding.tdsVgInputPanelStickerContainer.tdsPagerInputPanelStickers.adapter as InputPanelStickersPagerAdapter).setStickerSets(
            stickers
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading before the view exists. The result reaches the UI only through the
        // observer registered in initStickers.
        viewModel.getStickers()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Every view this fragment inflates uses a context wrapped with the TDS style, so the
        // theme attributes read later resolve.
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar takes a top margin for the status bar, and the sticker panel takes a bottom
        // margin for the navigation bar.
        binding.tdsToolbar.getEdgeToEdgeModifier().fitsSystemBarsByMargin(top = true)
        binding.tdsVgInputPanelStickerContainer.root.getEdgeToEdgeModifier().fitsSystemBarsByMargin(bottom = true)
        binding.tdsToolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // The close icon is tinted with the theme's header icon colour.
        val colorIconNormal = requireThemedContext().getStyledAttrs().getColor(R.attr.tdsIconHeader)
        binding.tdsToolbar.navigationIcon = drawable(R.drawable.tds_vt_ic_close).tint(colorIconNormal)

        initStickers()
        // Stays disabled until a sticker is tapped, because onStickerClicked is what enables it.
        binding.tdsSubmit.isEnabled = false
        binding.tdsSubmit.getThrottle().setOnClickListener {
            val name = currentSticker?.name
            val url = currentSticker?.src?.url
            // A sticker without a name or URL produces no message, and the click does nothing.
            if (name != null && url != null) {
                listener.onMessageCreated(TDSMessageContentSticker(name, url).createMessage())
            }
        }
        // In functional tests submit is enabled from the start. With no sticker picked, the click
        // then sends nothing.
        if (Constants.isFunctionalTest()) {
            binding.tdsSubmit.isEnabled = true
        }
    }

    /**
     * Null until the first sticker tap.
     */
    private var currentSticker: Sticker? = null
}
