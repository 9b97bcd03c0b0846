/*
 * Shows a themed bottom sheet that lists the input-panel functions for one channel and reports the
 * one the user taps back to the caller as a fragment result. The caller passes the channel id and
 * request key through show, and onCreate reads them back. onViewCreated fills the panel from
 * InputPanelFunctionRepository, then keeps it current through an observer registered for that
 * channel until onDestroyView unregisters it. Every list shown runs through the carousel, video
 * and coupon steps in that order, so each step's insert index sees the earlier insertions.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBubbleTypePickerBinding
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

internal class BubbleEditorPickerFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "BubbleEditorPickerFragment"

        /**
         * Packs both values into the arguments Bundle before showing, so they survive re-creation
         * and onCreate can read them back.
         */
        fun show(childFragmentManager: FragmentManager, channelId: String, requestKey: String) {
            BubbleEditorPickerFragment().also {
                it.arguments = FragmentArgs().apply {
                    this.channelId = channelId
                    this.requestKey = requestKey
                }.bundle
            }.show(childFragmentManager, TAG)
        }
    }

    private val binding by viewBinding(TdsFragmentBubbleTypePickerBinding::bind)

    private lateinit var channelId: String
    private lateinit var requestKey: String
    /**
     * Read once when the fragment is constructed; its second component is the property that
     * withVideoMessage checks.
     */
    private val property = TDSEnvironment.requireProperty().copy()

    /**
     * Runs the same extension chain as onViewCreated, so repository updates look the same as the
     * first fill.
     */
    private val functionsObserver = object : InputPanelFunctionRepository.DataObserver {
        override fun onDataChanged(functions: List<TDSInputPanelFunction>) {
            binding.tdsFunctionPanel.replaceFunctions(
                functions.withCarouselMessage().withVideoMessage(property.second).withBizConnectCouponMessage()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException if the fragment was created without these
        // arguments, for example not through show.
        channelId = requireNotNull(FragmentArgs(requireArguments()).channelId)
        requestKey = requireNotNull(FragmentArgs(requireArguments()).requestKey)
    }

    // Arguments passed to this fragment, stored in a Bundle
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var requestKey: String? by StringArg()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext().withTdsStyle(), R.style.Widget_TripleDots_BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.tds_fragment_bubble_type_picker, container, false)

    /**
     * Gives views inflated in onCreateView the same TDS theme as the dialog built in
     * onCreateDialog.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Clone the parent's LayoutInflater with the TDS theme
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.tdsFunctionPanel.setDividerVisibility(false)
        binding.tdsFunctionPanel.setUp(
            eventListener = object : FunctionPanel.EventListener {
                override fun onFunctionPanelClicked(tdsInputPanelFunction: TDSInputPanelFunction, position: Int) {
                    // The result is set before dismiss, so the listener gets the choice even
                    // though the sheet is closing.
                    notifySelectedFunction(tdsInputPanelFunction)
                    dismiss()
                }

                override fun onExtendClicked() {
                }

                override fun onCollapseClicked() {
                }
            },
            onMultiBroadcastAnchorReady = { carouselTipsAnchorView: View ->
                if (PreferenceUtils.enableCarouselMessage) {
                    // setup featureHintManager for carousel message in half sheet
                    fun layoutCompleteCallbackImpl(view: View) {
                        // If the dialog has no window or context yet, no hint is shown and nothing
                        // is retried.
                        dialog?.window?.let { dialogWindow ->
                            val dialogContext = dialog?.context ?: return@let
                            // Waits until the fragment is resumed before displaying, so the hint
                            // is not attached while the sheet is still starting.
                            lifecycleScope.launchWhenResumed {
                                FeatureHintManager.display(
                                    styledContext = dialogContext.withTdsStyle(),
                                    window = dialogWindow,
                                    targetView = view,
                                    type = TDSFeatureHintType.NEW_MESSAGE_TYPE_CAROUSEL,
                                    listener = object : FeatureHintManager.FeatureHintEventListener {
                                        override fun onFeatureHintRemoved(type: TDSFeatureHintType) {
                                            // Whether the hint is dismissed or tapped, it is
                                            // removed by its type.
                                            FeatureHintManager.remove(type)
                                        }

                                        override fun onFeatureHintClick(
                                            type: TDSFeatureHintType
                                        ) {
                                            FeatureHintManager.remove(type)
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // Show the hint once the anchor view has been laid out, either now or
                    // from a one-shot layout listener.
                    if (ViewCompat.isLaidOut(carouselTipsAnchorView) && !carouselTipsAnchorView.isLayoutRequested) {
                        // The anchor is already laid out with no pending layout, so its position
                        // is final and the hint can be placed now.
                        layoutCompleteCallbackImpl(carouselTipsAnchorView)
                    } else {
                        carouselTipsAnchorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                                // The listener removes itself first, so the hint is shown at most
                                // once per anchor even if layout repeats.
                                view.removeOnLayoutChangeListener(this)
                                layoutCompleteCallbackImpl(carouselTipsAnchorView)
                            }
                        })
                    }
                }
            }
        )
        // The first fill comes before observer registration, so the panel is not blank while it
        // waits for a change.
        binding.tdsFunctionPanel.replaceFunctions(
            InputPanelFunctionRepository.getFunctions(channelId)
                .withCarouselMessage().withVideoMessage(property.second).withBizConnectCouponMessage()
        )
        // The observer writes to binding, so it must be unregistered in onDestroyView before the
        // view goes away.
        InputPanelFunctionRepository.registerObserver(channelId, functionsObserver)
    }

    override fun onDestroyView() {
        InputPanelFunctionRepository.unregisterObserver(channelId, functionsObserver)
        // Removes a carousel hint that is still showing, so it does not outlive the sheet.
        FeatureHintManager.remove(type = TDSFeatureHintType.NEW_MESSAGE_TYPE_CAROUSEL)
        super.onDestroyView()
    }

    private fun notifySelectedFunction(selectedFunction: TDSInputPanelFunction) {
        // The result key is requestKey followed by TAG, so "chat" becomes
        // "chatBubbleEditorPickerFragment". The caller must listen on that combined key.
        setFragmentResult(
            requestKey + TAG,
            ResultArgs().also {
                it.selectedFunction = selectedFunction
            }.bundle
        )
    }

    // Result carrying the function the user picked
    class ResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var selectedFunction: TDSInputPanelFunction? by ParcelableArg()
    }

    /**
     * Applies only for OneIM users and works on a copy, so the repository's list is never changed.
     */
    private fun List<TDSInputPanelFunction>.withBizConnectCouponMessage() = if (UserProfileRegistry.isOneIM()) {
        toMutableList().also {
            if (it.size > 1) {
                // Puts the coupon at index 2, so [A,B,C] becomes [A,B,coupon,C]. With exactly two
                // items this is the same as appending.
                it.add(2, TDSInputPanelFunction.newBizConnectCouponInstance())
            } else {
                // Lists of zero or one item get the coupon at the end, because add(2) would throw
                // IndexOutOfBoundsException.
                it.add(TDSInputPanelFunction.newBizConnectCouponInstance())
            }
        }
    } else {
        // Returns the receiver itself when not OneIM.
        this
    }

    /**
     * Needs both OneIM and the carousel preference, the same flag that turns on the anchor hint in
     * onViewCreated.
     */
    private fun List<TDSInputPanelFunction>.withCarouselMessage() = if (UserProfileRegistry.isOneIM() &&
        PreferenceUtils.enableCarouselMessage
    ) {
        this.toMutableList().also {
            if (it.size > 0) {
                // The carousel goes second, so [A,B] becomes [A,carousel,B]. An empty list gets
                // only the carousel.
                it.add(1, TDSInputPanelFunction.newCarouselInstance())
            } else {
                it.add(TDSInputPanelFunction.newCarouselInstance())
            }
        }
    } else {
        this
    }

    // add video upload button for Auction and Super app.
    private fun List<TDSInputPanelFunction>.withVideoMessage(property: TDSEnvironment.Property) =
        if (!this.contains(TDSInputPanelFunction.newVideoInstance()) &&
            (property == TDSEnvironment.Property.AUCTION || property == TDSEnvironment.Property.SUPER_APP)
        ) {
            // contains and indexOf compare fresh instances by equals. A list that already has a
            // video entry is returned as is, and the video is added only for the AUCTION and
            // SUPER_APP properties.
            this.toMutableList().also {
                val indexInList = it.indexOf(TDSInputPanelFunction.newImageInstance())
                if (indexInList != -1) {
                    // The video goes just before the image entry, so [text,image] becomes
                    // [text,video,image]. Without an image entry it is appended.
                    it.add(indexInList, TDSInputPanelFunction.newVideoInstance())
                } else {
                    it.add(TDSInputPanelFunction.newVideoInstance())
                }
            }
        } else {
            // Returns the receiver unchanged when video is already present or the property does
            // not qualify.
            this
        }
}
