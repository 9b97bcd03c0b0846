/*
 * Hosts a multi-step carousel message editor: child editor fragments are stacked in a container
 * through a custom NavController, and back presses from the outer navigation are forwarded to an
 * inner dispatcher. The title editor is always pushed first; when the arguments carry carousel
 * content, the card editor is pushed on top of it. Child screens report close, submit and URL
 * clicks as fragment results on the child manager, which this fragment turns into listener and
 * delegate calls. setChannelDelegate must run before onCreate; otherwise the fragment removes
 * itself without building any UI.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Notification
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentCarouselMessageEditorBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.push
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.tint

internal class CarouselMessageBubbleEditorFragment :
    TDSBubbleEditorFragment(R.layout.tds_fragment_carousel_message_editor), NavHost {

    companion object {
        const val TAG = "CarouselMessageBubbleEditorFragment"

        /** Bundle has no payload. */
        const val EVENT_CLOSE = "$TAG event_close"

        /** Bundle has no payload. */
        const val EVENT_ON_CLOSE = "$TAG event_on_close"

        /** Bundle has no payload. */
        const val EVENT_SUBMIT = "$TAG event_submit"

        /** Bundle has the clicked URL under "arg_result". */
        const val EVENT_URL_CLICK = "$TAG event_url_click"
    }

    private val binding by viewBinding(TdsFragmentCarouselMessageEditorBinding::bind)
    /**
     * Used when no inner back callback is enabled: with two or more child entries (title plus
     * card) it pops one child screen, otherwise it pops the outer navigation.
     */
    private val fallbackOnBackPressed = Runnable {
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
        } else {
            findNavController().popBackStack()
        }
    }
    /**
     * Child fragments register their back callbacks here; onBackPressed falls through to
     * fallbackOnBackPressed when none of them is enabled.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)
    private val telemetryTracker = TelemetryTracker()

    /**
     * Holds the most recently pushed child; it is written on each push and never cleared on pop.
     */
    private var currentFragment: Fragment? = null

    override val navController = object : NavController {
        override val onBackPressedDispatcher: OnBackPressedDispatcher
            get() = backPressedDispatcher

        override fun handleFallbackOnBackPressed() {
            fallbackOnBackPressed.run()
        }

        override fun popBackStack(popBackTag: String?): Boolean {
            // A tag pops that entry and everything above it, returning whether anything matched.
            if (popBackTag != null) return childFragmentManager.popBackStackImmediate(popBackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            val backStackEntryCount = childFragmentManager.backStackEntryCount
            return when {
                // With the single title entry left, popping would empty the container, so the
                // editor is closed instead and the pop counts as handled.
                backStackEntryCount <= 1 -> {
                    // We're back at the start.
                    listener.onEditorClosed()
                    true
                }
                else -> childFragmentManager.popBackStackImmediate()
            }
        }

        // The config block runs before the replace, so callers can add animations or back-stack
        // options to the same transaction.
        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            currentFragment = fragment
            childFragmentManager.beginTransaction()
                .apply { config(this) }
                .replace(R.id.tds_fragment_container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * The factory is evaluated lazily on first access, which reads the notification field, so
     * viewModel must not be touched before onCreate has assigned it.
     */
    private val viewModel by viewModels<CarouselMessageBubbleEditorViewModel>(
        factoryProducer = {
            CarouselMessageBubbleEditorViewModelFactory(
                notification = notification,
                telemetryTracker = telemetryTracker
            )
        }
    )
    private lateinit var channelDelegate: TDSChannelDelegate
    private lateinit var notification: Notification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delegate is only supplied through setChannelDelegate, which the framework does not
        // call when it recreates the fragment itself; without it the fragment detaches itself from
        // the parent and skips setup.
        if (!::channelDelegate.isInitialized) {
            parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        notification = channelDelegate.getVideoUploadNotification()

        // Registered with this fragment as lifecycle owner, so the outer back press is routed into
        // the inner dispatcher only while this fragment is at least started.
        findNavController().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navController.onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning with the TDS-styled context makes the layout and its children resolve TDS theme
        // attributes.
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val styledContext = requireContext().withTdsStyle()
        return inflater.cloneInContext(styledContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The removal started in onCreate is still pending, so the view can be created anyway.
        if (!::channelDelegate.isInitialized) return

        binding.tdsToolbar.setNavigationOnClickListener {
            // The close tap is posted to the child fragments as EVENT_ON_CLOSE, not acted on here,
            // so the current child screen decides how to close.
            childFragmentManager.setFragmentResult(EVENT_ON_CLOSE, Bundle())
        }

        requireThemedContext().getStyledAttrs().getColor(R.attr.tdsIconHeader).let { iconColor ->
            binding.tdsToolbar.navigationIcon = R.drawable.tds_vt_ic_close.drawable().tint(iconColor)
        }

        childFragmentManager.setFragmentResultListener(EVENT_CLOSE, viewLifecycleOwner) { _, _ ->
            listener.onEditorClosed()
        }

        // Submitting without content set still closes the editor but sends no message.
        childFragmentManager.setFragmentResultListener(EVENT_SUBMIT, viewLifecycleOwner) { _, _ ->
            viewModel.content.value?.let { content ->
                listener.onMessageCreated(TDSMessage(content = content))
            }
            listener.onEditorClosed()
        }

        childFragmentManager.setFragmentResultListener(EVENT_URL_CLICK, viewLifecycleOwner) { _, bundle ->
            val url = bundle.getString("arg_result")
            // isValidUrl is false for null, so orEmpty below only satisfies the non-null parameter
            // type.
            if (URLUtil.isValidUrl(url)) {
                channelDelegate.onUrlClicked(url.orEmpty())
            }
        }

        // This first push leaves one back-stack entry, which popBackStack treats as the starting
        // screen.
        navController.push(CarouselMessageTitleEditorFragment().apply { setChannelDelegate(channelDelegate) })

        // If the arguments carry a [TDSMessageContentCarousel], start directly on the
        // CarouselMessageCardEditorFragment.
        arguments?.let {
            // When present, the content seeds the shared view model before the card editor is
            // shown. The back stack then holds two entries, so a back press from the cards returns
            // to the title step, and a second one closes the editor.
            FragmentArgs(requireArguments()).content
        }?.let { content ->
            viewModel.setContent(content)
            navController.push(CarouselMessageCardEditorFragment().apply { setChannelDelegate(channelDelegate) }) {
                addToBackStack(null)
            }
        }
    }

    /** Sets the delegate used to reach into the channel implementation. */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    /**
     * Typed wrapper over the fragment's argument Bundle; content is null when no carousel was
     * stored.
     */
    internal class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var content by ParcelableArg<TDSMessageContentCarousel>()
    }
}
