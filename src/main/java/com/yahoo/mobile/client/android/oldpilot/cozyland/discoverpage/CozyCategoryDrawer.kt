/*
 * Shows categories as tappable chips in a flexbox inside a drawer and reports which one the user
 * picks. A caller creates it with newInstance, sets onCategoryClickedListener and passes the list
 * to setCategories. CozyCategoryUiHelper turns that list into UI entries, and each entry becomes a
 * chip. Tapping a chip hands its category to the listener and closes the drawer. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentCozyCategoryDrawerBinding
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemCozyCategoryBinding
import kotlinx.coroutines.launch

class CozyCategoryDrawer : ABUDrawer() {

    /**
     * Holds a value only while the view exists; reading binding outside that window throws a
     * NullPointerException.
     */
    private var _binding: FragmentCozyCategoryDrawerBinding? = null
    private val binding: FragmentCozyCategoryDrawerBinding
        get() = _binding!!

    /**
     * The category is nullable, so a chip may report no category.
     */
    var onCategoryClickedListener: ((CozyCategory?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCozyCategoryDrawerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    fun setCategories(
        categories: List<CozyCategory>,
        checkedCategory: CozyCategory?
    ) {
        val uiCozyCategories = with(CozyCategoryUiHelper) { categories.toUiCozyCategoriesWithAll(checkedCategory) }

        lifecycleScope.launch {
            // Category chips are added only once the drawer has reached STARTED
            withStarted {
                uiCozyCategories.forEach { uiCozyCategory ->
                    val cozyCategoryTv =
                        ItemCozyCategoryBinding.inflate(LayoutInflater.from(binding.cozyCategoryDrawerFlexbox.context), binding.cozyCategoryDrawerFlexbox, false).cozyCategoryTv
                    cozyCategoryTv.layoutParams = FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // A shrink factor of 0 stops a chip from being squeezed below its content
                        // size.
                        flexShrink = 0f
                    }
                    with(CozyCategoryUiHelper) { cozyCategoryTv.setCheckedState(uiCozyCategory.isChecked) }
                    cozyCategoryTv.text = uiCozyCategory.name()
                    cozyCategoryTv.setOnClickListener {
                        // The listener runs before dismiss, while the drawer is still shown.
                        onCategoryClickedListener?.invoke(uiCozyCategory.cozyCategory)
                        dismiss()
                    }
                    // Chips are appended, so another call to setCategories adds a second set after
                    // the existing ones.
                    binding.cozyCategoryDrawerFlexbox.addView(cozyCategoryTv)
                }
            }
        }
    }

    companion object {
        fun newInstance(): CozyCategoryDrawer = CozyCategoryDrawer()
    }
}
