/*
 * Hosts one chat channel inside an activity by inflating a loading layout, validating the fragment
 * arguments and channel id, and finishing the activity when either is missing. A show request
 * arrives through onShowTDSFragment and is remembered in shouldShowTDSFragment until a view
 * lifecycle exists, and onCreateView replays it. showChannelFragment ties an
 * ImSingleChannelDelegate to the inherited pickers and download handler, then builds a UI spec and
 * a TDSChannelTabConfig. It asks TDSChannelPagerFragmentFactory for a dialog fragment, which is
 * shown as a child fragment on success; on failure the activity closes with a toast.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel.single

import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.tripledots_helper.R
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.ImChannelFragment
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.config.TDSAdminNicknameStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

@StabilityInferred(parameters = 0)
class ImSingleChannelFragment : ImChannelFragment() {
    /**
     * Assigned only in onCreateView, so reading it earlier throws as an uninitialized lateinit
     * property.
     */
    private lateinit var vProgressBar: FrameLayout
    /**
     * Replaced on each showChannelFragment call. The config lambdas force-unwrap it, so it must be
     * assigned before the config is built.
     */
    private var imSingleChannelDelegate: ImSingleChannelDelegate? = null

    /**
     * Pending show request: set by onShowTDSFragment, replayed in onCreateView, and cleared only
     * at the end of a showChannelFragment run that had a context.
     */
    private var shouldShowTDSFragment = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tripledots_fragment_im_channel, container, false)
        vProgressBar = view.findViewById(R.id.view_loading)

        val arguments = this.arguments
        // Without arguments the activity is finished, but the view is still returned because
        // onCreateView must return one.
        if (arguments == null) {
            activity?.finish()
            return view
        }

        val channelId = this.channelId
        // A null or empty id finishes the activity without returning early, so a pending show
        // request below can still run; showChannelFragment then skips building the channel.
        if (channelId.isNullOrEmpty()) {
            context?.toast(R.string.tripledots_im_chatroom_not_existed, Toast.LENGTH_LONG)
            activity?.finish()
        }

        // Replays a request that arrived before the view existed; onShowTDSFragment checks the
        // view lifecycle again before showing.
        if (shouldShowTDSFragment) {
            onShowTDSFragment()
        }

        return view
    }

    override fun onShowTDSFragment() {
        shouldShowTDSFragment = true
        // Without a view lifecycle yet, the request waits for onCreateView.
        if (runCatching { viewLifecycleOwner }.isFailure) {
            return
        }
        showChannelFragment(channelId)
    }

    @Suppress("StringLiteralDuplication")
    private fun showChannelFragment(channelId: String?) {
        // Returning here leaves shouldShowTDSFragment true, so the next onCreateView retries the
        // show.
        val context = context ?: run {
            Log.e(TAG, "Context is null, skip showChannelFragment()")
            return
        }

        imSingleChannelDelegate = ImSingleChannelDelegate(
            context,
            imageFilePicker,
            videoFilePicker,
            downloadHandler,
        ).also { delegate ->
            delegate.setDelegateListener(object : ImSingleChannelDelegate.SingleDelegateListener {
                // Dismissal from the delegate closes the whole hosting activity.
                override fun onDismiss() {
                    activity?.finish()
                }

                // Routes delegate download requests to the inherited download handling.
                override fun onDownload(url: String) {
                    download(url)
                }
            })
        }

        // requireContext cannot throw here because the null-context case has already returned
        // above.
        val customInputPanelConfig = getCustomInputPanelConfig(requireContext(), channelId)
        val uiSpec = TDSChannelTabUiSpec(
            inputPanelConfig = customInputPanelConfig,
            badWordTreatment = TDSBadWordTreatment.MASK,
            bubbleStyle = TDSBubbleStyle(
                adminNicknameStyle = TDSAdminNicknameStyle(
                    iconResourceId = R.drawable.tripledots_ic_im_admin_badge
                )
            )
        )

        // The produced dialog fragment is added as a child under its own tag, so it is tied to
        // this fragment's child manager.
        val callback = object : TDSCallback<DialogFragment> {
            override fun onSuccess(response: DialogFragment) {
                // whenStarted suspends until the dialog fragment reaches STARTED, when its dialog
                // window exists, before switching its animations off.
                if (disableAnimation) {
                    MainScope().launch {
                        response.whenStarted {
                            response.dialog?.window?.setWindowAnimations(R.style.CommonWindowNoAnimation)
                        }
                    }
                }
                response.show(childFragmentManager, FRAGMENT_TAG_SINGLE_CHANNEL_DELEGATE)
            }

            // Any creation error ends the activity after a toast, so no empty host is left open.
            override fun onFailure(throwable: Throwable) {
                this@ImSingleChannelFragment.context?.toast(R.string.tripledots_im_error_toast_open_chatroom_failed)
                activity?.finish()
            }
        }

        // With no channel id nothing is created, but the pending flag below is still cleared.
        if (!channelId.isNullOrEmpty()) {
            val config = TDSChannelTabConfig.Builder().apply {
                this.channelId = channelId
                state = channelState
                referralUrl = channelReferralUrl
                channelDelegate { imSingleChannelDelegate!! }
                uiSpec { uiSpec }
                errorHandlerFactory { imSingleChannelDelegate!! }
            }.build()

            // The lifecycle scope cancels creation when the view is destroyed, and the added
            // handler receives uncaught coroutine exceptions.
            val scope = viewLifecycleOwner.lifecycleScope + defaultCoroutineExceptionHandler()
            TDSChannelPagerFragmentFactory(scope).create(config, callback)
        }
        shouldShowTDSFragment = false
    }

    override fun getFragmentTag(): String {
        return FRAGMENT_TAG_SINGLE_CHANNEL
    }

    companion object {
        private const val TAG = "ImSingleChannelFragment"
        private const val FRAGMENT_TAG_SINGLE_CHANNEL = "single_channel_fragment"
        private const val FRAGMENT_TAG_SINGLE_CHANNEL_DELEGATE = "single_channel_fragment_delegate"

        fun getInstance(arg: Bundle?): ImSingleChannelFragment =
            ImSingleChannelFragment().apply { arguments = arg }

        /**
         * Builds an input panel with no shortcuts, image and video attach functions, a
         * 200-character text limit, and a hint that includes the user's nickname.
         */
        fun getCustomInputPanelConfig(context: Context, channelId: String? = null): TDSInputPanelConfig {
            val inputPanelConfig = TDSInputPanelConfig.Builder()

            val shortcuts: List<TDSShortcut> = emptyList()
            inputPanelConfig.shortcuts.addAll(shortcuts)

            val functions = listOf(
                TDSInputPanelFunction.newImageInstance(),
                TDSInputPanelFunction.newVideoInstance(),
            )
            inputPanelConfig.functions.addAll(functions)

            inputPanelConfig.inputTextLengthLimit = 200
            inputPanelConfig.inputHint = context.getString(R.string.tripledots_im_input_hint)
            inputPanelConfig.showNicknameOnInputHint = true

            return inputPanelConfig.build()
        }
    }
}
