/*
 * Shows a dialog with a blurred background image and an intro text. newInstance packs the image
 * URL and text into the arguments Bundle through FragmentArgs, and onViewCreated reads them back
 * the same way. onCreate sets the style, onCreateDialog enables edge-to-edge on the window, and
 * onGetLayoutInflater swaps in a themed inflater before the view is inflated. The background is
 * the URL's image, loaded with blur radius 10 and sampling 8, or a bundled drawable blurred off
 * the main thread when the URL is null or the load fails.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileIntroBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.RenderUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlinx.coroutines.withContext

class C2cProfileIntroFragment : BaseDialogFragment(R.layout.tds_fragment_c2c_profile_intro) {

    internal val binding: TdsFragmentC2cProfileIntroBinding by viewBinding { v ->
        TdsFragmentC2cProfileIntroBinding.bind(v)
    }

    /**
     * Decodes and blurs on the IO dispatcher, then switches to Main because the ImageView may only
     * be changed on the main thread; the coroutine lives in lifecycleScope.
     */
    private fun setDefaultBackground() =
        lifecycleScope.launchWhenCreated {
            withContext(TDSDispatchers.IO) {
                val defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.tds_bg_c2c_profile)
                // Uses the same 10 and 8 as the blurRadius and blurSampling given to loadImage, so
                // both background sources are blurred alike.
                val blurImage = RenderUtils.generateBlurImage(defaultBitmap, 10, 8)
                withContext(TDSDispatchers.Main) {
                    binding.tdsBackground.setImageDrawable(BitmapDrawable(resources, blurImage))
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the dialog, for the style and theme
        // to apply.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.enableEdgeToEdge()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with the TDS-styled context so the layout's views resolve TDS theme
        // attributes.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = FragmentArgs(requireArguments())

        val imageUrl = args.imageUrl
        // A null URL goes straight to the default; a failed remote load reaches the same fallback
        // through onLoadFailed.
        if (imageUrl == null) {
            setDefaultBackground()
        } else {
            binding.tdsBackground.loadImage(
                url = imageUrl,
                config = TDSImageLoader.Config(blurRadius = 10, blurSampling = 8),
                listener = object : TDSImageLoader.SimpleStatusListener() {
                    override fun onLoadFailed(e: Throwable?) {
                        setDefaultBackground()
                    }
                },
            )
        }
        binding.tdsIntro.text = string(R.string.tds_c2c_profile_intro_text, args.text)
        binding.tdsClose.setOnClickListener {
            // Allowing state loss means a tap after the state is saved dismisses instead of
            // throwing.
            dismissAllowingStateLoss()
        }

        // Close button and background pad for the top system bar, the intro text for the bottom.
        binding.tdsClose.edgeToEdgeModifier.fitsSystemBarsByPadding(
            top = true
        )
        binding.tdsBackground.edgeToEdgeModifier.fitsSystemBarsByPadding(
            top = true
        )
        binding.tdsIntro.edgeToEdgeModifier.fitsSystemBarsByPadding(
            bottom = true
        )
    }

    /**
     * newInstance writes through this class into a fresh Bundle, and onViewCreated reads the same
     * keys back.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var imageUrl by StringArg()
        var text by StringArg()
    }

    companion object {
        fun newInstance(
            imageUrl: String?,
            text: String?,
        ) = C2cProfileIntroFragment().apply {
            arguments = FragmentArgs().also {
                it.imageUrl = imageUrl
                it.text = text
            }.bundle
        }
    }

}
