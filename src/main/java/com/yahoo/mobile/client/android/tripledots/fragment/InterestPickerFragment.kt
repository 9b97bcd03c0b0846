/*
 * Shows a bottom sheet of interest chips that the user cannot drag, swipe away or cancel by
 * tapping outside, and it opens fully expanded. When the view is created, the fragment observes
 * two view-model streams, asks the view model for the user's declared categories and checks the
 * chips whose ids match. Done sends the ids of the checked chips to the view model. Once the view
 * model publishes a non-empty saved list, that list is returned as a fragment result and the sheet
 * closes. Skip records that the picker was shown, logs the click and closes the sheet.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentInterestPickerBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.InterestPickerViewModel
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategory
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.InterestTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

/**
 * Bottom sheet that lets the user pick the interest categories they care about.
 */
internal class InterestPickerFragment : BottomSheetDialogFragment() {

    /**
     * Read only while the fragment's view exists, so anything that touches it, including the chip
     * map, must run after onCreateView.
     */
    private val binding by viewBinding(TdsFragmentInterestPickerBinding::bind)

    /**
     * Tracker is tied to the fragment's own lifecycle, not the view's.
     */
    private val tracker = InterestTracker(lifecycle)

    private val viewModel by viewModels<InterestPickerViewModel>()

    companion object {
        // Key under which the saved categories are delivered through setFragmentResult.
        const val REQUEST_KEY_INTEREST_LIST = "REQUEST_KEY_COMMUNITY_LIST"
    }

    // category id -> chip showing that category
    private val chipsWithIds: Map<String, Chip> by lazy {
        // The keys are the ids sent to the view model on Done, and only these chips count toward
        // checked state and enabling Done.
        mapOf(
            "fdd7209a-ec03-4b1e-aba3-62e2bd5f9827" to binding.tdsInterestChip3c,
            "1226fa4b-8657-46c5-bef9-2afd11a1402c" to binding.tdsInterestChipLife,
            "2bb452a9-8cf8-433d-89c0-582f9cd54378" to binding.tdsInterestChipFashion,
            "53fd990f-f86d-441a-8393-eff7ebee19ca" to binding.tdsInterestChipCharity,
            "16f5682a-00f6-442d-9510-0853ecbcc726" to binding.tdsInterestChipFamily,
            "24b6f532-716e-4a65-b304-a41c105d1590" to binding.tdsInterestChipSport,
            "fb896056-70a4-4947-bc3a-9cfe0cf3a2b6" to binding.tdsInterestChipFood
        )
    }

    /**
     * Display user's current declared categories on screen
     */
    private fun showSelectedCategories(categories: List<DeclaredCategory>) {
        // A chip is checked exactly when some declared category has its id, so ids without a chip
        // are ignored and an empty list unchecks every chip.
        chipsWithIds.forEach { (id, chip) ->
            chip.isChecked = categories.firstOrNull { it.categoryId == id } != null
        }
    }

    /**
     * If any categories were saved, deliver them as the fragment result and close the picker
     */
    private fun handleUpdatedCategories(categories: List<DeclaredCategory>) {
        // An empty list leaves the sheet open, so the user can still pick or skip.
        if (categories.isNotEmpty()) {
            val resultArgs = ResultArgs()
            resultArgs.categories = categories
            setFragmentResult(REQUEST_KEY_INTEREST_LIST, resultArgs.bundle)
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // instance state.
            dismissAllowingStateLoss()
        }
    }

    private fun onChipCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // only enable done button when there is at least one chip checked
        updateDoneButtonEnabled()
    }

    private fun updateDoneButtonEnabled() {
        // For example, if all seven chips are unchecked, Done is disabled, and checking any one
        // chip enables it.
        binding.tdsInterestDone.isEnabled = chipsWithIds.values.any { it.isChecked }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_InterestPickerBottomSheetDialog)
        // Together with the dialog settings below, this leaves Done and Skip as the only ways to
        // close the sheet.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the dialog is not a BottomSheetDialog, behavior is null and the three behavior
        // settings are skipped.
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        behavior?.isDraggable = false
        behavior?.skipCollapsed = true
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_interest_picker, container, false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The layout is inflated with the Tds-styled context, so the chips pick up that theme.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.interestCategories.observe(viewLifecycleOwner, ::showSelectedCategories)
        viewModel.updatedCategories.observe(viewLifecycleOwner, ::handleUpdatedCategories)

        binding.tdsInterestDone.throttle.setOnClickListener {
            // For example, with the Food and Sport chips checked, the two ids go to the view model
            // and their texts are logged joined by a comma. Chips with null text are dropped from
            // the log only.
            val checkedChips = chipsWithIds.filter { it.value.isChecked }
            val checkedChipText = checkedChips.values.mapNotNull { it.text }

            viewModel.updateInterestCategories(checkedChips.keys.toList())
            tracker.logP13nCategoryPanelClick(
                TrackLinkName.Submit.i13nValue,
                checkedChipText.joinToString(",")
            )
        }

        binding.tdsInterestSkip.throttle.setOnClickListener {
            // Only Skip writes this preference here; the Done path leaves it to other code.
            PreferenceUtils.setInterestPickerShown()
            tracker.logP13nCategoryPanelClick(TrackLinkName.Skip.i13nValue)
            dismissAllowingStateLoss()
        }

        // enable done button when one of the chips is checked
        chipsWithIds.values.forEach {
            // Listening on every chip keeps Done in sync, including when showSelectedCategories
            // checks chips in code.
            it.setOnCheckedChangeListener { button, isChecked ->
                onChipCheckedChanged(
                    button,
                    isChecked
                )
            }
        }

        // Runs after both observers are registered, so fetched categories reach
        // showSelectedCategories.
        viewModel.fetchInterestCategories()
        tracker.logP13nCategoryPanelView()
    }

    /**
     * Typed wrapper over a Bundle; the categories list is stored in and read from that bundle.
     */
    internal class ResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var categories: List<DeclaredCategory>? by ParcelableListArg()
    }
}
