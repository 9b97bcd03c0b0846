/*
 * Hosts a two-page pager with no swiping: search results at position 0 and price comparison at
 * position 1, each labelled by a tab. newInstance builds both pages from one condition, converting
 * it so each page gets its own type, and stores the original condition in the arguments. onCreate
 * reads that condition back and builds the tracking params and the tracker. If the injected pages
 * are missing, as after the system recreates the fragment, onCreate also builds default pages.
 * Selecting a page converts conditionData to that page's type and logs a tab click, so
 * searchCondition follows the active tab. Back presses go to whichever page is current.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentPriceComparePagerBinding
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.PriceComparePagerAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceComparePagerTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher

class MNCPriceComparePagerFragment : Fragment() {
    companion object {
        /**
         * Child fragments are passed in as live instances rather than arguments, so after the
         * fragment is recreated by the system only ARG_SEARCH_CONDITIONS comes back from the
         * bundle, and onCreate builds default pages from it.
         */
        fun newInstance(
            conditionData: MNCConditionData,
            createSearchFragment: (MNCSearchConditionData) -> Fragment,
            createPriceCompareFragment: (MNCPartnerSearchConditionData) -> MNCPriceCompareFragment,
        ): MNCPriceComparePagerFragment {
            val arguments = Bundle()
            // `.also` binds tighter than infix `to`, so the argument is stored on the price
            // compare result after both factories have run.
            val (searchFragment, priceCompareFragment) = when (conditionData) {
                is MNCSearchConditionData -> {
                    createSearchFragment(conditionData) to
                            createPriceCompareFragment(conditionData.toPartnerSearchConditionData())
                        .also {
                            arguments.putParcelable(ARG_SEARCH_CONDITIONS, conditionData)
                        }
                }

                is MNCPartnerSearchConditionData -> {
                    createSearchFragment(conditionData.toSearchConditionData()) to
                            createPriceCompareFragment(conditionData)
                        .also {
                            arguments.putParcelable(ARG_SEARCH_CONDITIONS, conditionData)
                        }
                }

                else -> {
                    // Any other condition type keeps only its keyword, wrapped in a new search
                    // condition. That wrapper is what gets stored, so onCreate only ever finds a
                    // search or partner condition in arguments written here.
                    val conditionDataSearchType = MNCSearchConditionData().also {
                        it.keyword = conditionData.keyword
                    }
                    createSearchFragment(conditionDataSearchType) to
                            createPriceCompareFragment(conditionDataSearchType.toPartnerSearchConditionData())
                        .also {
                            arguments.putParcelable(ARG_SEARCH_CONDITIONS, conditionDataSearchType)
                        }
                }
            }

            // These page references live only in fields and are not saved in the bundle.
            return MNCPriceComparePagerFragment().also { fragment ->
                fragment.arguments = arguments
                fragment.searchFragment = searchFragment
                fragment.priceCompareFragment = priceCompareFragment
            }
        }

        private const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
    }

    private val binding: YmncFragmentPriceComparePagerBinding by viewBinding(
        YmncFragmentPriceComparePagerBinding::bind,
    )

    private var trackingParamsOrNull: MNCTrackingParams? = null
    /**
     * Returns the params cached in onCreate. Before that, or when there were no arguments, it
     * builds a fresh, uncached instance on each access.
     */
    val trackingParams: MNCTrackingParams
        get() = trackingParamsOrNull ?: createTrackingParams()

    private fun createTrackingParams(): MNCTrackingParams {
        return MNCTrackingParams.buildTrackingParams {
            setEventPrefix(TrackEventPrefix.SearchListing)
            setSpaceId(MNCSpaceId.SearchListing)
        }
    }

    /**
     * Holds either a search or a partner condition. onPageSelected replaces it with the type
     * matching the selected page.
     */
    private lateinit var conditionData: MNCConditionData

    lateinit var searchFragment: Fragment
        internal set
    lateinit var priceCompareFragment: MNCPriceCompareFragment
        internal set

    private lateinit var tracker: PriceComparePagerTracker

    /**
     * Reads the binding, so it is usable only while the view exists. It yields null when the
     * adapter is not a PriceComparePagerAdapter or has no fragment at the current item.
     */
    val currentFragmentOrNull: Fragment?
        get() {
            return binding.ymncPriceCompareViewPager.let { pager ->
                (pager.adapter as? PriceComparePagerAdapter)?.getFragmentOrNull(pager.currentItem)
            }
        }

    /**
     * Before onCreate has set conditionData, this falls back to the arguments. requireNotNull
     * throws IllegalArgumentException if they hold no condition.
     */
    val searchCondition: MNCConditionData
        get() = if (::conditionData.isInitialized) {
            conditionData
        } else {
            requireNotNull(arguments?.getParcelable<Parcelable>(ARG_SEARCH_CONDITIONS) as? MNCConditionData)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments, conditionData stays uninitialized and trackingParamsOrNull stays
        // null, so building the tracker below throws.
        arguments?.also {
            conditionData = it.getParcelable<Parcelable>(ARG_SEARCH_CONDITIONS) as? MNCConditionData
                ?: throw IllegalStateException("missing search condition")
            trackingParamsOrNull = createTrackingParams()
        }
        // The guard keeps an existing tracker if onCreate runs again on the same instance.
        if (!::tracker.isInitialized) {
            tracker = PriceComparePagerTracker(
                trackingParamsOrNull
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property trackingParams has not been initialized",
                    ),
            )
        }
        // The pages passed to newInstance are not restored with this fragment, so after the
        // system recreates it the pager is given default pages built from the restored condition.
        if (!::searchFragment.isInitialized) {
            // A condition that is not a search condition is cast to the partner type. newInstance
            // only ever stores one of these two.
            val searchData = conditionData as? MNCSearchConditionData
                ?: (conditionData as MNCPartnerSearchConditionData).toSearchConditionData()
            searchFragment = MNCSearchFragment.newInstance(searchData)
            priceCompareFragment = MNCPriceCompareFragment.newInstance(
                conditionData as? MNCPartnerSearchConditionData ?: searchData.toPartnerSearchConditionData(),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.ymnc_fragment_price_compare_pager,
            container,
            false,
        )
    }

    /**
     * Wraps the inflater in a Monocle-styled context. The theme override is read from the
     * condition's uiSpec, and null is passed for other condition types. This reads conditionData,
     * so onCreate must already have set it.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return when (val conditionData = this.conditionData) {
            is MNCSearchConditionData -> conditionData.uiSpec.forceThemeId
            is MNCPartnerSearchConditionData -> conditionData.uiSpec.forceThemeId
            else -> null
        }.let { theme ->
            super.onGetLayoutInflater(savedInstanceState).cloneInContext(
                requireContext().withMonocleStyle(theme),
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pages are handed to the adapter in search, then price compare order. The positions 0 and
        // 1 used below depend on that order.
        binding.ymncPriceCompareViewPager.also { pager ->
            pager.adapter = PriceComparePagerAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle,
                searchFragment,
                priceCompareFragment,
            )

            // Disable user input
            pager.isUserInputEnabled = false

            // The local copy captures the condition from before any reassignment. For example, a
            // partner condition with page 0 selected becomes toSearchConditionData(). Selecting
            // the page that already matches the condition's type leaves it unchanged. Both tab
            // logs receive a new search condition carrying only the keyword, whichever page is
            // shown.
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val conditionData = conditionData
                    val trackingParams = MNCSearchConditionData().also {
                        it.keyword = conditionData.keyword
                    }

                    when (position) {
                        0 -> {
                            if (conditionData is MNCPartnerSearchConditionData) {
                                this@MNCPriceComparePagerFragment.conditionData =
                                    conditionData.toSearchConditionData()
                            }

                            tracker.logSrpTabClicked(trackingParams)
                        }

                        1 -> {
                            if (conditionData is MNCSearchConditionData) {
                                this@MNCPriceComparePagerFragment.conditionData =
                                    conditionData.toPartnerSearchConditionData()
                            }

                            tracker.logPriceCompareTabClicked(trackingParams)
                        }
                    }
                }
            })
        }

        // Tab labels follow the adapter order, and each tab's tag is set to its label text.
        TabLayoutMediator(
            binding.ymncPriceCompareTabs,
            binding.ymncPriceCompareViewPager,
        ) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = string(R.string.ymnc_price_compare_tab_auction)
                    tab.tag = tab.text
                }

                1 -> {
                    tab.text = string(R.string.ymnc_price_compare_tab_feebee)
                    tab.tag = tab.text
                }
            }
        }.attach()

        // A partner condition opens on the price compare tab, and anything else opens on the
        // search tab. Both jumps happen without animation.
        if (conditionData is MNCPartnerSearchConditionData) {
            binding.ymncPriceCompareViewPager.setCurrentItem(1, false)
        } else {
            binding.ymncPriceCompareViewPager.setCurrentItem(0, false)
        }
    }

    /**
     * Returns whatever the handler it delegates to returns.
     */
    fun onBackPressed(): Boolean {
        val fragment = currentFragmentOrNull
        return when {
            fragment is MNCSearchFragment -> {
                fragment.onBackPressed()
            }

            fragment is MNCPriceCompareFragment -> {
                fragment.onBackPressed()
            }

            else -> {
                // The current page may be neither known type, for example a fragment from a custom
                // search factory. In that case, when the page is added, the first
                // MNCSearchFragment among its children handles the press. Otherwise the press goes
                // to the app-wide dispatcher.
                val searchFragment = fragment
                    ?.takeIf { it.isAdded }
                    ?.childFragmentManager
                    ?.fragments
                    ?.firstNotNullOfOrNull { it as? MNCSearchFragment }
                if (searchFragment != null) {
                    searchFragment.onBackPressed()
                } else {
                    BackEventDispatcher.onBackPressed()
                }
            }
        }
    }
}
