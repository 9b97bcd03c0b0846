/*
 * Shows a dialog of photo-taking tips, filling a flexbox with one item per category title from the
 * stored image search model info, plus a close button that dismisses it. onCreate picks the dialog
 * style, onGetLayoutInflater gives the inflater the Monocle theme, onCreateView inflates the
 * layout with it, and onViewCreated then adds the category items.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentImagesearchCaptureTipsBinding
import com.yahoo.mobile.client.android.monocle.fragment.MNCDialogFragment
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

/**
 * Contains the guidelines for users to take a picture so it can give them better quality for image
 * search.
 */
internal class ImageSearchCaptureTipsFragment : MNCDialogFragment() {

    private val binding by viewBinding(YmncFragmentImagesearchCaptureTipsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog title bar; the style has to be set here, before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ymnc_fragment_imagesearch_capture_tips, container, false)

    /**
     * Clones the inflater into a Monocle-styled context so the layout inflated in onCreateView
     * resolves that theme's attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withMonocleStyle())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val inflater = LayoutInflater.from(requireThemedContext())
        // Render categories
        val categories = PreferenceUtils.imageSearchModelInfo?.categories?.map { it.title } ?: emptyList()
        // When the model info is null or has no categories, the list is empty and nothing is
        // added.
        for (category in categories) {
            // attachToRoot is false, so the item is returned unattached and gets added to the
            // flexbox by addView below.
            val textView = inflater.inflate(
                R.layout.ymnc_item_imagesearch_capture_tips_category,
                binding.ymncCaptureTipsCategoryFlexbox,
                false
            )
            textView.findViewById<TextView>(R.id.ymnc_imagesearch_capture_tips_category).text = category
            binding.ymncCaptureTipsCategoryFlexbox.addView(textView)
        }
        // Example: 5 categories gives 5 % 3 = 2, so the items are centered, while 4 gives 1 and 6
        // gives 0, so both align to the start.
        binding.ymncCaptureTipsCategoryFlexbox.apply {
            // 2 centers the items, 0 aligns them to the start
            justifyContent = if (categories.size % 3 == 2) {
                2
            } else {
                0
            }
        }

        binding.ymncCaptureTipsCloseButton.setOnClickListener { dismiss() }
    }
}
