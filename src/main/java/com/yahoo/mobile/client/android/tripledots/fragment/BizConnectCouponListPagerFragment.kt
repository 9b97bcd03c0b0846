/*
 * Shows a full-screen dialog with a tab bar over a pager of coupon lists, with one page per
 * category loaded by the view model. The dialog window is drawn edge to edge, with system-bar icon
 * contrast matched to the theme, and views are padded or offset by system-bar insets.
 * setDiscoverDelegate must be called before the view is created, because onViewCreated passes the
 * delegate to the pager adapter and to the my-coupon flow. Categories arrive through
 * viewModel.categories and are appended to the adapter, whose entries also supply the tab titles.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectCouponListPagerAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBizConnectCouponListPagerBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectCouponListPagerViewModel
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.DiscoverTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

class BizConnectCouponListPagerFragment :
    DialogFragment(R.layout.tds_fragment_biz_connect_coupon_list_pager) {
    private val binding by viewBinding(TdsFragmentBizConnectCouponListPagerBinding::bind)
    private val viewModel by viewModels<BizConnectCouponListPagerViewModel>()
    private val tracker by lazy { DiscoverTracker(lifecycle) }

    /**
     * Usable only after onViewCreated has assigned the adapter; before that the cast of a null
     * adapter throws.
     */
    private val pagerAdapter: BizConnectCouponListPagerAdapter
        get() = binding.tdsViewPager.adapter as BizConnectCouponListPagerAdapter

    /**
     * Read in onViewCreated and in the my-coupon click handler, so it must be set before the view
     * is created or the lateinit access throws.
     */
    private lateinit var discoverDelegate: TDSDiscoverDelegate

    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        this.discoverDelegate = delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.enableEdgeToEdge()

        // In a light theme this is true, so the status and navigation bars get dark icons that
        // stay readable on light bars.
        val isLight = !ThemeUtils.isDarkTheme(themedContext)
        dialog.window?.setAppearanceLightStatusBars(isLight)
        dialog.window?.setAppearanceLightNavigationBars(isLight)
        return dialog
    }

    // Inflate the views with the TDS style applied to the context.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager gets bottom padding so its last items clear the navigation bar, and the back
        // button gets a top margin so it sits below the status bar.
        binding.tdsViewPager.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)
        binding.tdsIvBack.getEdgeToEdgeModifier().fitsSystemBarsByMargin(top = true)

        adjustHeaderGuideline()

        binding.tdsIvBack.setOnClickListener {
            // Dismissal still goes through if it happens after the fragment's state has been
            // saved.
            dismissAllowingStateLoss()
        }

        binding.tdsViewPager.adapter =
            BizConnectCouponListPagerAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle,
                discoverDelegate,
            )

        TabLayoutMediator(
            binding.tdsTabLayout,
            binding.tdsViewPager
        ) { tab, position ->
            tab.text = pagerAdapter.getOrNull(position)?.name
        }.attach()

        binding.tdsTvMyCoupon.setOnClickListener {
            // Both branches log the same click event, whether or not the user is logged in.
            val isLoggedIn = UserProfileRegistry.isLoggedIn()

            if (isLoggedIn) {
                MyCouponPagerFragment().apply {
                    setDiscoverDelegate(this@BizConnectCouponListPagerFragment.discoverDelegate)
                }.show(childFragmentManager, "MyCouponPagerFragment")
                tracker.logBizConnectCouponListMyCouponClick()
            } else {
                // When the user is not logged in, the delegate handles the login prompt instead of
                // opening the coupon list.
                discoverDelegate.onLoginRequired()
                tracker.logBizConnectCouponListMyCouponClick()
            }
        }

        viewModel.categories
            .observe(viewLifecycleOwner, ::updateTabs)

        // The load starts after the observer is registered, and the observer is bound to the view
        // lifecycle.
        viewModel.loadCategories()
    }

    private fun adjustHeaderGuideline() {
        val guideLine = binding.tdsGuidelineListHeader
        // The XML offset is captured once, so each inset dispatch adds to the original value and
        // does not stack. For example, 56px plus a 24px status bar gives 80px every time.
        val rawGuidePosition = (guideLine.layoutParams as ConstraintLayout.LayoutParams).guideBegin
        ViewCompat.setOnApplyWindowInsetsListener(guideLine) { _, insets ->
            val statusBarSize = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            (guideLine.layoutParams as ConstraintLayout.LayoutParams).apply {
                guideBegin = rawGuidePosition + statusBarSize
                // Reassigning the layout params makes the guideline move on the next layout.
                guideLine.layoutParams = this
            }
            // The insets are returned unchanged.
            insets
        }
    }

    private fun updateTabs(categoryList: List<BizConnectCategory>) {
        pagerAdapter.run {
            // Each emission is appended after the existing pages rather than replacing them. For
            // example, with 3 pages and 2 new categories, positions 3 and 4 are reported as
            // inserted.
            val prevSize = size
            val addendumSize = categoryList.size
            addAll(categoryList)
            notifyItemRangeInserted(prevSize, addendumSize)
        }
    }
}
