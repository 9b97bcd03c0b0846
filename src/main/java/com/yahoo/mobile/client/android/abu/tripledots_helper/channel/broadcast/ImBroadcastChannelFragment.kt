/*
 * Opens a broadcast chat channel by building a channel tab configuration and asking the pager
 * factory for a dialog fragment, which is then shown as a child of this fragment. A show request
 * arrives through onShowTDSFragment and is recorded in shouldShowTDSFragment. If no view exists
 * yet, onCreateView replays the request after reading the alias from the arguments.
 * showChannelFragment clears the flag once the factory has been called. Missing arguments or a
 * missing channel close the host activity, in the second case after a long toast.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.tripledots_helper.R
import com.yahoo.mobile.client.android.abu.tripledots_helper.SuperBubbleEditorRegistry
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.ImChannelFragment
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.config.TDSAdminNicknameStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.exception.TDSChannelNotFoundException
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ImBroadcastChannelFragment : ImChannelFragment() {

    private var aliasId: String? = null
    /**
     * This is created again on every showChannelFragment call, and the config lambdas read it with
     * !!. That holds because it is assigned before the config is built and nothing here sets it
     * back to null.
     */
    private var imBoradcastChannelDelegate: ImBroadcastChannelDelegate? = null
    /**
     * One registry per fragment instance, handed to every config built here.
     */
    private val bubbleEditorRegistry: TDSBubbleEditorRegistry = SuperBubbleEditorRegistry()

    /**
     * Marks a pending show request. onShowTDSFragment sets it and showChannelFragment clears it
     * after calling the factory, so onCreateView only replays a request that has not yet been
     * served.
     */
    private var shouldShowTDSFragment = false

    private lateinit var vProgressBar: FrameLayout

    /**
     * Reached both when the factory reports TDSChannelNotFoundException and when the arguments
     * carry neither an id nor an alias.
     */
    private fun onNoChatRoomError() {
        context?.toast(R.string.tripledots_im_chatroom_not_existed, Toast.LENGTH_LONG)
        activity?.finish()
    }

    private fun showChannelFragment(channelId: String?, alias: String?) {
        context?.let { context ->
            imBoradcastChannelDelegate = ImBroadcastChannelDelegate(
                context,
                imageFilePicker,
                videoFilePicker,
                downloadHandler
            ).apply {
                setDelegateListener(object : ImBroadcastChannelDelegate.BroadcastDelegateListener {
                    override fun onDismiss() {
                        activity?.finish()
                    }

                    override fun onDownload(url: String): Unit = download(url)

                })
            }

            val inputPanelConfig = getDefaultPanelConfig()
            val uiSpec = TDSChannelTabUiSpec(
                inputPanelConfig = inputPanelConfig,
                badWordTreatment = TDSBadWordTreatment.MASK,
                bubbleStyle = TDSBubbleStyle(
                    adminNicknameStyle = TDSAdminNicknameStyle(
                        iconResourceId = R.drawable.tripledots_ic_im_admin_badge
                    )
                )
            )

            val config = TDSChannelTabConfig.Builder().apply {
                // A null channelId becomes an empty string, for example when only an alias was
                // supplied.
                this.channelId = channelId ?: ""
                state = channelState
                referralUrl = channelReferralUrl
                // The channel delegate and the error handler factory both resolve to the same
                // delegate object.
                channelDelegate { imBoradcastChannelDelegate!! }
                uiSpec { uiSpec }
                errorHandlerFactory { imBoradcastChannelDelegate!! }
                bubbleEditorRegistry { bubbleEditorRegistry }
            }.build()

            val callback = object : TDSCallback<DialogFragment> {
                override fun onSuccess(response: DialogFragment) {
                    // The no-animation style is applied only after the dialog fragment reaches the
                    // started state, once its dialog and window are in place.
                    if (disableAnimation) {
                        MainScope().launch {
                            response.whenStarted {
                                response.dialog?.window?.setWindowAnimations(R.style.CommonWindowNoAnimation)
                            }
                        }
                    }
                    // Showing it through childFragmentManager ties the channel dialog to this
                    // fragment.
                    response.show(childFragmentManager, FRAGMENT_TAG_BROADCAST_CHANNEL_DELEGATE)
                }

                // Only a missing channel is acted on; any other failure is ignored here.
                override fun onFailure(throwable: Throwable) {
                    if (throwable is TDSChannelNotFoundException) {
                        onNoChatRoomError()
                    }
                }
            }

            // When an alias is present the alias overload is used, and the id (or an empty string)
            // still goes into the config. The scope is the view lifecycle scope, so the factory's
            // work is cancelled when the view is destroyed.
            if (alias != null) {
                TDSChannelPagerFragmentFactory(viewLifecycleOwner.lifecycleScope + defaultCoroutineExceptionHandler())
                    .create(
                        alias = alias,
                        config = config,
                        listener = callback
                    )
            } else {
                TDSChannelPagerFragmentFactory(viewLifecycleOwner.lifecycleScope + defaultCoroutineExceptionHandler())
                    .create(
                        config = config,
                        listener = callback
                    )
            }

            // Cleared as soon as the request is issued, even though the result arrives later
            // through the callback.
            shouldShowTDSFragment = false
        } ?: kotlin.run {
            Log.e(TAG, "Context is null, skip showChannelFragment()")
        }
    }

    override fun getFragmentTag(): String = FRAGMENT_TAG_BROADCAST_CHANNEL

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tripledots_fragment_im_channel, container, false).apply {
            vProgressBar = findViewById(R.id.view_loading)
            // Without arguments there is no channel to open, so the activity is finished.
            if (arguments == null) {
                activity?.finish()
            } else {
                // The alias comes from "channel_alias", while channelId is read from the base
                // class.
                arguments?.let { args ->
                    aliasId = args.getString("channel_alias")

                    // There is no chat room, show an error and quit the chatroom.
                    if (channelId.isNullOrEmpty() && aliasId.isNullOrEmpty()) {
                        onNoChatRoomError()
                    }
                }

                // Replays a request that arrived before the view existed; by now
                // viewLifecycleOwner is available, so onShowTDSFragment proceeds.
                if (shouldShowTDSFragment) {
                    onShowTDSFragment()
                }
            }
        }
    }

    /**
     * The request is recorded first so that a call made before onCreateView is not lost.
     */
    override fun onShowTDSFragment() {
        shouldShowTDSFragment = true
        // Without a view lifecycle yet, the request waits for onCreateView.
        if (runCatching { viewLifecycleOwner }.isFailure) {
            return
        }
        // Either identifier is enough to proceed, and both are passed on so showChannelFragment
        // can pick the factory overload.
        if (aliasId != null || channelId != null) {
            showChannelFragment(channelId, aliasId)
        } else {
            Log.e(TAG, "The channel id is null, can not call showChannelFragment().")
        }
    }

    /**
     * Enables five functions in fixed order (broadcast, text, sticker, image, video) and caps
     * input at 200 characters. getString needs the fragment to be attached to a context.
     */
    override fun getDefaultPanelConfig(): TDSInputPanelConfig = TDSInputPanelConfig.Builder()
        .apply {
            shortcuts.addAll(emptyList())
            functions.addAll(
                listOf(
                    TDSInputPanelFunction.newBroadcastInstance(),
                    TDSInputPanelFunction.newTextInstance(),
                    TDSInputPanelFunction.newStickerInstance(),
                    TDSInputPanelFunction.newImageInstance(),
                    TDSInputPanelFunction.newVideoInstance()
                )
            )
            inputTextLengthLimit = 200
            inputHint = getString(R.string.tripledots_im_input_hint)
            showNicknameOnInputHint = true
        }
        .build()

    companion object {
        private const val TAG = "ImBroadcastChannelFragment"

        private const val FRAGMENT_TAG_BROADCAST_CHANNEL = "broadcast_channel_fragment"
        private const val FRAGMENT_TAG_BROADCAST_CHANNEL_DELEGATE = "broadcast_channel_fragment_delegate"

        // A null bundle is accepted here, but onCreateView then finishes the activity.
        fun getInstance(arg: Bundle?) = ImBroadcastChannelFragment().also {
            it.arguments = arg
        }
    }
}
