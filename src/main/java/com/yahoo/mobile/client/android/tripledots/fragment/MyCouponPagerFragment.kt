/*
 * Shows a full-screen dialog with tabbed pages of the user's coupons. The dialog is created edge
 * to edge, so the code offsets views for the system bars: padding for the pager, a margin for the
 * back button and an adjusted guideline for the header. Pages come from MyCouponPagerAdapter,
 * which needs the delegate passed in through setDiscoverDelegate. That call must come before
 * onViewCreated. After the UI is wired, the view model is asked to fetch the user's coupons.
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
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.PWEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MyCouponPagerAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentMyCouponPagerBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.MyCouponViewModel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

/**
 * The fragment used to show multi-tabs of my coupon page.
 */
class MyCouponPagerFragment : DialogFragment(R.layout.tds_fragment_my_coupon_pager) {

    private val binding: TdsFragmentMyCouponPagerBinding by viewBinding(TdsFragmentMyCouponPagerBinding::bind)

    private val viewModel: MyCouponViewModel by viewModels()

    /**
     * Set only through setDiscoverDelegate; reading it before that throws
     * UninitializedPropertyAccessException when the adapter is built.
     */
    private lateinit var discoverDelegate: TDSDiscoverDelegate

    /**
     * Offsets the header guideline by the top system bar inset.
     */
    private fun adjustHeaderGuideline() {
        val tdsGlMyCouponHeader = binding.tdsGlMyCouponHeader
        // The original offset is captured once so each insets pass adds to it rather than to the
        // last result; with 56 and a top inset of 24, every pass yields 80, not 80 then 104.
        val initialGuideBegin =
            (tdsGlMyCouponHeader.layoutParams as ConstraintLayout.LayoutParams).guideBegin
        ViewCompat.setOnApplyWindowInsetsListener(tdsGlMyCouponHeader) { _, insets ->
            tdsGlMyCouponHeader.layoutParams =
                (tdsGlMyCouponHeader.layoutParams as ConstraintLayout.LayoutParams).apply {
                    guideBegin =
                        initialGuideBegin + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                }
            insets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which builds the dialog from this style.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Content draws behind the system bars from here on, so each view in onViewCreated
            // applies its own insets.
            window?.enableEdgeToEdge()

            // Light bar appearance is used only when the themed context is not dark.
            val isLightTheme =
                !ThemeUtils.isDarkTheme(this@MyCouponPagerFragment.themedContext)
            window?.setAppearanceLightStatusBars(isLightTheme)
            window?.setAppearanceLightNavigationBars(isLightTheme)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning with the styled context makes every view inflated for this fragment use that
        // theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Bottom padding keeps the last page content above the navigation bar, and the top
            // margin keeps the back button below the status bar.
            tdsViewpagerMyCoupon.getEdgeToEdgeModifier()
                .fitsSystemBarsByPadding(bottom = true)

            tdsIvMyCouponBackButton.getEdgeToEdgeModifier()
                .fitsSystemBarsByMargin(top = true)

            adjustHeaderGuideline()

            // The throttle limits repeated taps, and dismissing with state loss avoids an
            // exception if state was already saved.
            tdsIvMyCouponBackButton.getThrottle().setOnClickListener {
                dismissAllowingStateLoss()
            }

            // Tying pages to the view lifecycle and child fragment manager keeps them inside this
            // fragment's view.
            val adapter = MyCouponPagerAdapter(
                viewLifecycleOwner.lifecycle,
                childFragmentManager,
                discoverDelegate
            )
            tdsViewpagerMyCoupon.adapter = adapter

            // Each tab's label is the adapter's title for the same position.
            TabLayoutMediator(
                tdsTabLayoutMyCoupon,
                tdsViewpagerMyCoupon
            ) { tab, position ->
                tab.text = adapter.getPagerTitle(position)
            }.attach()
        }

        // Loading starts only after the pager and tabs are in place.
        viewModel.fetchUserCoupons()
    }

    /**
     * Needs to be called before the view is created so the adapter receives the delegate.
     */
    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        this.discoverDelegate = delegate
    }
}
