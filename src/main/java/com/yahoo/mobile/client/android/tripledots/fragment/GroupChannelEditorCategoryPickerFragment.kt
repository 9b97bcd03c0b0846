/*
 * Shows a dialog for picking a group channel category and writes the choice back into the editor's
 * view model, which it shares with its parent fragment. When the view is created it reads the
 * category list once and adds one chip for each category. Each chip carries its category as its
 * tag, and the chip for the current category starts checked. Nothing is saved while the user taps
 * chips. Only when the dialog is dismissed is the checked chip's category passed to setCategory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.chip.Chip
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentGroupChannelEditorCategoryBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.GroupChannelEditorViewModel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.enableEdgeToEdge

class GroupChannelEditorCategoryPickerFragment :
    DialogFragment(R.layout.tds_fragment_group_channel_editor_category) {

    private val binding: TdsFragmentGroupChannelEditorCategoryBinding by viewBinding(
        TdsFragmentGroupChannelEditorCategoryBinding::bind
    )

    /**
     * The view model is scoped to the parent fragment, so this dialog must be added as a child
     * fragment, or requireParentFragment throws.
     */
    private val viewModel: GroupChannelEditorViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater with the TDS-styled context makes the dialog's own layout inflate
        // with that theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        enableEdgeToEdge(window)
        return dialog
    }

    @SuppressLint("UseGetLayoutInflater")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsIvGroupChannelEditorCategoryBack.edgeToEdgeModifier
            .fitsSystemBarsByMargin(top = true)

        binding.tdsGroupChannelEditorCategoryChipGroup.edgeToEdgeModifier
            .fitsSystemBarsByMargin(bottom = true)

        // Categories are read once, so a list that loads after the view is created adds no chips.
        viewModel.categories.value?.forEach { category ->
            val chip = LayoutInflater.from(requireContext()).inflate(
                R.layout.tds_view_group_channel_editor_category_chip,
                binding.tdsGroupChannelEditorCategoryChipGroup,
                false
            ) as Chip
            // ChipGroup tracks the checked chip by view id, so each chip inflated from the shared
            // layout needs its own unique id.
            chip.id = View.generateViewId()
            chip.isChecked = viewModel.category.value?.id == category.id
            chip.text = category.name
            // The tag is how onDismiss maps the checked chip back to its category.
            chip.tag = category
            binding.tdsGroupChannelEditorCategoryChipGroup.addView(chip)
        }

        binding.tdsIvGroupChannelEditorCategoryBack.throttle.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Every dismissal commits the choice, including the back button. If no chip is checked, the id
     * lookup finds no chip and the category stays unchanged.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (binding.tdsGroupChannelEditorCategoryChipGroup.let {
            it.findViewById<Chip>(it.checkedChipId)
        }?.tag as? PapiCategory)?.let { category ->
            viewModel.setCategory(category)
        }
    }
}
