/*
 * A dialog that shows an optional cover image, a title, content and up to two buttons, all read
 * from its arguments Bundle. newInstance writes the Bundle and onViewCreated reads it back, hiding
 * any button whose text is absent or empty and applying the width only when it is positive.
 * onCreateView makes the window background transparent, and onGetLayoutInflater rethemes inflation
 * with the TDS style. Button clicks go to the EventListener given to setEventListener; until one
 * is set, clicks do nothing. The listener is a plain field, so a recreated instance starts without
 * one.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentImDialogBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle

class CommonDialogFragment : BaseDialogFragment(R.layout.tds_fragment_im_dialog) {
    private val binding: TdsFragmentImDialogBinding by viewBinding { TdsFragmentImDialogBinding.bind(it) }
    private var listener: EventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With a transparent window background, only the layout's own background is drawn behind
        // the content.
        requireDialog().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Views inflated for this dialog resolve theme attributes against the TDS-styled context
        // rather than the host's.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so an omitted cover reads as 0 and is skipped
        // below.
        val coverResId = arguments?.getInt(ARG_RESOURCE_ID) ?: 0
        val title = arguments?.getString(ARG_TITLE) ?: ""
        val content = arguments?.getString(ARG_CONTENT) ?: ""
        val primaryBtnText = arguments?.getString(ARG_PRIMARY_BUTTON_TEXT) ?: ""
        val secondaryBtnText = arguments?.getString(ARG_SECONDARY_BUTTON_TEXT) ?: ""
        // width is null only when there are no arguments; a missing key yields 0, which fails the
        // positive check below, as does -1 (MATCH_PARENT).
        val width = arguments?.getInt(ARG_WIDTH)

        width?.let {
            if (it > 0) {
                // Reassigning layoutParams makes the view request a new layout, so the changed
                // width takes effect.
                binding.tdsContainer.layoutParams = binding.tdsContainer.layoutParams.apply {
                    this.width = it
                }
            }
        }

        // A value of 0 means no cover, and the layout's default image is left in place.
        if (coverResId != 0) {
            binding.tdsIvImDialogCoverBackground.setImageResource(coverResId)
        }
        binding.tdsTvImDialogTitle.text = title
        binding.tdsTvImDialogContent.text = content

        // An empty string is treated the same as an omitted button: the button is hidden.
        if (primaryBtnText.isNotEmpty()) {
            binding.tdsBtnImDialogPrimary.text = primaryBtnText
            binding.tdsBtnImDialogPrimary.visibility = View.VISIBLE
            // Primary clicks go through the throttled click helper; the secondary button below
            // uses a plain listener.
            binding.tdsBtnImDialogPrimary.getThrottle().setOnClickListener {
                listener?.onPrimaryClicked()
            }
        } else {
            binding.tdsBtnImDialogPrimary.visibility = View.GONE
        }

        if (secondaryBtnText.isNotEmpty()) {
            binding.tdsBtnImDialogSecondary.text = secondaryBtnText
            binding.tdsBtnImDialogSecondary.visibility = View.VISIBLE
            binding.tdsBtnImDialogSecondary.setOnClickListener {
                listener?.onSecondaryClicked()
            }
        } else {
            binding.tdsBtnImDialogSecondary.visibility = View.GONE
        }
    }

    /**
     * The listener is read at click time, so this may be called before or after the dialog is
     * shown.
     */
    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    interface EventListener {
        fun onPrimaryClicked()
        fun onSecondaryClicked()
    }

    companion object {
        const val TAG = "ImDialogFragment"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"
        private const val ARG_PRIMARY_BUTTON_TEXT = "arg_primary_btn_text"
        private const val ARG_SECONDARY_BUTTON_TEXT = "arg_secondary_btn_text"
        private const val ARG_RESOURCE_ID = "arg_resource_id"
        private const val ARG_WIDTH = "arg_width"

        /**
         * Title and content are always stored, but optional values are stored only when non-null,
         * so omitted ones read back as the defaults handled in onViewCreated.
         */
        fun newInstance(
            title: String,
            content: String,
            primaryBtnText: String? = null,
            secondaryBtnText: String? = null,
            @DrawableRes coverResId: Int? = null,
            width: Int? = null,
        ): CommonDialogFragment {
            return CommonDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_CONTENT, content)
                    primaryBtnText?.let {
                        putString(ARG_PRIMARY_BUTTON_TEXT, primaryBtnText)
                    }
                    secondaryBtnText?.let {
                        putString(ARG_SECONDARY_BUTTON_TEXT, secondaryBtnText)
                    }
                    coverResId?.let {
                        putInt(ARG_RESOURCE_ID, coverResId)
                    }
                    width?.let {
                        putInt(ARG_WIDTH, width)
                    }
                }
            }
        }
    }
}
