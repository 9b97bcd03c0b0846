/*
 * Shows a promotions screen built with Compose inside a fragment, driven by search condition data
 * read from the fragment arguments. onCreate reads that data, writes the space id into it, builds
 * the view model from it and adds a default tracker to the composite tracker. Later callbacks such
 * as the inflater, the view and the click handlers all rely on the lateinit fields that onCreate
 * sets. The screen view is logged when the view is created, and again when the fragment resumes
 * after a stop.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.EmptyView
import com.yahoo.mobile.client.android.monocle.compose.ui.PromotionsScreen
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCPromotionsTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.PromotionsCompositeTracker
import com.yahoo.mobile.client.android.monocle.tracking.PromotionsDefaultTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import com.yahoo.mobile.client.android.monocle.viewmodel.PromotionsViewModel

class MNCPromotionsFragment : Fragment() {
    /**
     * Receives navigation requests for tapped promotions and products. It is optional: clicks are
     * still tracked when no listener is set.
     */
    interface IMNCSearchPerformListener {
        fun showPromotionPage(promotion: MNCPromotion)
        fun showProductItemPage(product: MNCProduct)
    }

    companion object {
        private const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"

        /**
         * Stores the condition data under the argument key. onCreate throws if that argument is
         * missing, so instances need to be created through this method.
         */
        fun newInstance(conditionData: MNCPromotionsConditionData): MNCPromotionsFragment {
            return MNCPromotionsFragment().apply {
                arguments = bundleOf(ARG_SEARCH_CONDITIONS to conditionData)
            }
        }
    }

    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var trackingParamsValue: MNCTrackingParams? = null
    /**
     * Returns the params that onCreate sets. If read before onCreate, it builds a fresh set each
     * time, because the fallback is not stored.
     */
    val trackingParams: MNCTrackingParams get() = trackingParamsValue ?: createTrackingParams()

    private lateinit var viewModel: PromotionsViewModel
    private lateinit var conditionData: MNCPromotionsConditionData

    /**
     * Tracker object to be used in the page.
     */
    private var tracker: IMNCPromotionsTracker = PromotionsCompositeTracker()

    /**
     * When this is null, the empty screen builds a default spec from the search keyword.
     */
    private var emptyViewSpec: MNCEmptyViewPresentSpec? = null

    /**
     * Cleared by onStop so that the next logScreenView call logs again.
     */
    private var isScreenViewLogged = false
    /**
     * Set by onStop and not reset in this class, so every resume after the first stop tries to
     * log.
     */
    private var isResumeFromBackPressed = false

    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    fun setEmptyViewSpec(spec: MNCEmptyViewPresentSpec) {
        emptyViewSpec = spec
    }

    /**
     * A null keyword becomes empty text, both in the message and in the bolded part.
     */
    private fun createEmptyViewSpec() = MNCEmptyViewPresentSpec(
        string(R.string.ymnc_promotions_no_result_message, conditionData.keyword.orEmpty()),
        styledText = conditionData.keyword.orEmpty(),
        styleSpan = StyleSpan(Typeface.BOLD)
    )

    private fun createTrackingParams() = MNCTrackingParams.buildTrackingParams {
        setEventPrefix(TrackEventPrefix.Promotions)
        setSpaceId(MNCSpaceId.Promotions)
    }

    private fun createEmptyViewTrackingParams() = MNCTrackingParams.buildTrackingParams {
        setEventPrefix(TrackEventPrefix.PromotionsNoResult)
        setSpaceId(MNCSpaceId.PromotionsNoResult)
    }

    /**
     * The flag keeps onViewCreated and onResume from logging twice. On first show, onViewCreated
     * logs and onResume skips because no stop has happened. After a stop and return with a new
     * view, onViewCreated logs and onResume finds the flag already set.
     */
    private fun logScreenView() {
        if (isScreenViewLogged) return
        tracker.logScreen(conditionData)
        isScreenViewLogged = true
    }

    /**
     * Navigation is requested before the click is logged with the item position.
     */
    private fun onProductClicked(promotion: MNCPromotion, product: MNCProduct, position: Int) {
        searchPerformListener?.showProductItemPage(product)
        tracker.logProductClicked(conditionData, promotion, position)
    }

    private fun onPromotionClicked(promotion: MNCPromotion, position: Int) {
        searchPerformListener?.showPromotionPage(promotion)
        tracker.logPromotionClicked(conditionData, promotion, position)
    }

    /**
     * Also adds to the composite tracker a default tracker built with fresh normal and no-result
     * params.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        conditionData = BundleCompat.getParcelable(
            requireArguments(),
            ARG_SEARCH_CONDITIONS,
            MNCPromotionsConditionData::class.java
        ) ?: error("searchConditionData is missing")

        // The space id is written into conditionData before the view model factory receives it, so
        // the view model sees it.
        createTrackingParams().also {
            conditionData.spaceId = it.spaceId.toString()
            trackingParamsValue = it
        }

        val appProperty = MonocleEnvironment.appProperty
        // Keyed to this fragment, so the factory's arguments are used only when no view model
        // exists yet.
        viewModel = ViewModelProvider(this, PromotionsViewModel.Factory(appProperty, conditionData))[PromotionsViewModel::class.java]

        (tracker as? PromotionsCompositeTracker)?.add(
            PromotionsDefaultTracker(
                trackingParams = createTrackingParams(),
                emptyTrackingParams = createEmptyViewTrackingParams()
            )
        )
    }

    /**
     * Composition is disposed when the fragment's view tree is destroyed, not when the fragment
     * itself is destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireThemedContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            MNCTheme {
                PromotionsScreen(
                    viewModel = viewModel,
                    onEmptyScreen = {
                        EmptyView(emptyViewSpec ?: createEmptyViewSpec())
                        tracker.logEmptyView(conditionData)
                    },
                    onPromotionClicked = ::onPromotionClicked,
                    onProductClicked = ::onProductClicked
                )
            }
        }
    }

    /**
     * Drops the host listener so that it is not held past destruction.
     */
    override fun onDestroy() {
        searchPerformListener = null
        super.onDestroy()
    }

    /**
     * Needs conditionData, so it depends on onCreate having run. The inflater is re-themed with
     * the optional forced theme id.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId)
        )
    }

    override fun onResume() {
        super.onResume()
        if (isResumeFromBackPressed) {
            logScreenView()
        }
    }

    /**
     * Marks the page for a fresh screen-view log on the next resume.
     */
    override fun onStop() {
        isScreenViewLogged = false
        isResumeFromBackPressed = true
        super.onStop()
    }

    /**
     * Logs the first screen view once the Compose view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logScreenView()
    }
}
