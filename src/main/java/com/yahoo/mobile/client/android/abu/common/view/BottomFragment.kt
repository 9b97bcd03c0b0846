/*
 * A bottom panel fragment whose content comes entirely from a BottomFragmentModule. newInstance
 * stores the module in the arguments, and onCreateView reads it back to set the background tint,
 * description, OK button, close icon tint, optional icon and background image. Callers attach the
 * fragment with show, which replaces whatever sits in a container view, and remove it with
 * dismiss. Both fall back to commitAllowingStateLoss when commit throws IllegalStateException.
 * Clicks are forwarded to a listener set through setListener; that listener is a plain field, so
 * the system does not restore it when the fragment is recreated.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.graphics.Outline
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.R

class BottomFragment : Fragment() {

    companion object {
        /**
         * The arguments key under which the module is stored and read back.
         */
        private const val ARGS_VIEW_MODULE = "arg_view_module"

        @JvmStatic
        fun newInstance(viewModule: BottomFragmentModule): BottomFragment {
            return BottomFragment().apply {
                // The module travels as a Parcelable; onCreateView reads it with getParcelable.
                arguments = bundleOf(ARGS_VIEW_MODULE to viewModule)
            }
        }
    }

    /**
     * onDismissed fires only from dismiss(), not when the fragment is removed any other way.
     */
    interface BottomFragmentClickListener {
        fun onOkButtonClicked()
        fun onCloseButtonClosed()
        fun onDismissed()
    }

    private lateinit var contentRoot: View
    private lateinit var backgroundImg: ImageView
    private lateinit var description: TextView
    private lateinit var close: ImageView
    private lateinit var icon: ImageView
    private lateinit var okButton: TextView

    /**
     * While this is unset, taps on the OK and close buttons do nothing.
     */
    private var listener: BottomFragmentClickListener? = null

    fun setListener(listener: BottomFragmentClickListener) {
        this.listener = listener
    }

    fun dismiss() {
        // When the fragment has no activity, this does nothing and onDismissed is not called.
        activity?.let { act ->
            act.supportFragmentManager.also { manager ->
                try {
                    // commit throws IllegalStateException once the activity has saved its state;
                    // the retry allows state loss. The listener is called after either path, but
                    // commits run asynchronously, so the fragment may still be attached when
                    // onDismissed runs.
                    manager.beginTransaction().remove(this).commit()
                } catch (e: IllegalStateException) {
                    manager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
                listener?.onDismissed()
            }
        }
    }

    fun show(activity: FragmentActivity, view: View, tag: String?) {
        activity.supportFragmentManager.also { manager ->
            try {
                // The view must have an id and sit in the activity's hierarchy; replace removes
                // any fragment already in that container.
                manager.beginTransaction().replace(view.id, this, tag).commit()
            } catch (e: IllegalStateException) {
                manager.beginTransaction().replace(view.id, this, tag).commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws when no arguments were set, and a missing module throws here
        // instead.
        val bottomSheetModule = requireArguments().getParcelable<BottomFragmentModule>(
            ARGS_VIEW_MODULE
        ) ?: throw RuntimeException("Missing BottomFragmentModule!")

        val view = inflater.inflate(R.layout.common_bottom_dialog, container, false)
        bottomSheetModule.backgroundColor?.let {
            // backgroundColor is a color resource id. mutate keeps the tint from leaking into
            // other users of the same drawable state.
            view.background = view.background.mutate().apply {
                DrawableCompat.setTint(
                    this,
                    ResourcesCompat.getColor(view.resources, it, null)
                )
            }
        }

        contentRoot = view.findViewById(R.id.ivContentRoot)
        backgroundImg = view.findViewById(R.id.ivBackground)
        description = view.findViewById<TextView>(R.id.tvDescription).apply {
            text = bottomSheetModule.descriptionText
            maxLines = bottomSheetModule.descriptionMaxLines
        }
        okButton = view.findViewById<TextView>(R.id.tvOk).apply {
            text = bottomSheetModule.buttonText
            setOnClickListener { onOkClicked() }
        }
        close = view.findViewById<ImageView>(R.id.ivClose).apply {
            // closeIconTint is also a resource id; SRC_IN recolors the icon while keeping its
            // alpha.
            bottomSheetModule.closeIconTint?.let { tintId ->
                context?.resources?.let { res ->
                    val color = ResourcesCompat.getColor(res, tintId, null)
                    setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
            }
            setOnClickListener { onCloseClicked() }
        }
        icon = view.findViewById<ImageView>(R.id.ivIcon).apply {
            // The icon is visible when a URL or a resource id is set. A URL takes precedence, and
            // the resource id then serves as its placeholder.
            isVisible = !(bottomSheetModule.iconImageUrl.isNullOrEmpty() && bottomSheetModule.iconResId == 0)
            if (!bottomSheetModule.iconImageUrl.isNullOrEmpty()) {
                com.yahoo.mobile.client.android.abu.imageloader.ImageLoader.load(bottomSheetModule.iconImageUrl).centerCrop()
                    .placeholder(bottomSheetModule.iconResId)
                    .into(this)
            } else if (bottomSheetModule.iconResId != 0) {
                setImageResource(bottomSheetModule.iconResId)
            }
        }

        // An empty buttonText hides the OK button.
        okButton.isVisible = bottomSheetModule.buttonText.isNotEmpty()
        if (!okButton.isVisible) {
            // The content root gives up its clicks so the background image can take them.
            // performClick still runs the hidden button's click listener.
            contentRoot.isClickable = false
            contentRoot.isFocusable = false
            // Without a visible OK button, tapping the background image acts as the OK button
            backgroundImg.setOnClickListener { okButton.performClick() }
        }

        backgroundImg.also { imageView->
            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            if (bottomSheetModule.backgroundImageRatio != null) {
                // An "H," prefix makes height the computed side. For example, a ratio of 2:1 at
                // 360 px width gives 180 px height.
                params.dimensionRatio = "H,${bottomSheetModule.backgroundImageRatio}"
            } else {
                // Without a ratio, the image stretches down to its parent's bottom edge.
                params.bottomToBottom = (imageView.parent as View).id
            }
            // Reassigning the params is what applies the changes.
            imageView.layoutParams = params
            if (!bottomSheetModule.backgroundImageUrl.isNullOrEmpty()) {
                imageView.isVisible = true
                // show a round corner imageView cover up the bg round corner below
                imageView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        val cornerRadius = imageView.resources.getDimensionPixelOffset(R.dimen.common_bottom_dialog_corner_radius)
                        // The rectangle extends cornerRadius below the view, so only the top
                        // corners appear rounded. For example, a 300×200 view with radius 16 gives
                        // a rect 0,0,300,216.
                        outline.setRoundRect(0, 0, view.width, view.height + cornerRadius, cornerRadius.toFloat())
                    }
                }
                // The outline clips drawing only when clipToOutline is set.
                imageView.clipToOutline = true
                com.yahoo.mobile.client.android.abu.imageloader.ImageLoader.load(bottomSheetModule.backgroundImageUrl).centerCrop()
                    .placeholder(R.drawable.common_bg_bottom_dialog)
                    .into(imageView)
            } else {
                imageView.isVisible = false
            }
        }
        return view
    }

    private fun onOkClicked() {
        // Forwards to the listener if one is set.
        listener?.onOkButtonClicked()
    }

    private fun onCloseClicked() {
        // The close tap is reported as onCloseButtonClosed; the fragment is not removed here.
        listener?.onCloseButtonClosed()
    }
}
