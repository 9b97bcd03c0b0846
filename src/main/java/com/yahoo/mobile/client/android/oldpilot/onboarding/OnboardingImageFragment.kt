/*
 * A single onboarding page that shows a title, a description and a cover image, all given as
 * resource ids. newInstance writes the ids into the arguments bundle, and onViewCreated reads them
 * back under the same three keys, so the keys must stay in step.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.oldpilot.R

class OnboardingImageFragment : Fragment() {
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var ivCover: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivCover = view.findViewById(R.id.ivCover)
        tvDescription = view.findViewById(R.id.tvDescription)
        tvTitle = view.findViewById(R.id.tvTitle)

        // requireArguments throws if the fragment was not made by newInstance. A missing key reads
        // as 0, which is not a valid resource id. getText keeps any styling in the string.
        tvTitle.text = getText(requireArguments().getInt("title_res"))
        tvDescription.text = getText(requireArguments().getInt("description_res"))
        ivCover.setImageResource(requireArguments().getInt("image_res"))
    }

    companion object {

        fun newInstance(
            @StringRes titleRes: Int,
            @StringRes descriptionRes: Int,
            @DrawableRes coverRes: Int
        ): OnboardingImageFragment {
            // Passing the ids through arguments lets the framework restore them when it recreates
            // the fragment.
            return OnboardingImageFragment().apply {
                arguments = Bundle().apply {
                    putInt("title_res", titleRes)
                    putInt("description_res", descriptionRes)
                    putInt("image_res", coverRes)
                }
            }
        }
    }
}
