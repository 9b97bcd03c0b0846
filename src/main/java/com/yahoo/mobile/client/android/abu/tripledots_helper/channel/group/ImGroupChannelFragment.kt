/*
 * Hosts a group chat channel screen. Once onShowTDSFragment is called and a view exists, it builds
 * an ImGroupChannelDelegate, a UI spec and a channel config, then asks
 * TDSChannelPagerFragmentFactory for a DialogFragment and shows it as a child. The
 * shouldShowTDSFragment flag lets the show request arrive before onCreateView, which then replays
 * it. The delegate's dismiss finishes the host activity, and its download callbacks go to the
 * inherited download(). Missing arguments, an empty channel id or a factory failure all finish the
 * activity.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel.group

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
import com.yahoo.mobile.client.android.abu.tripledots_helper.ChatRoomCategory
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
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ImGroupChannelFragment : ImChannelFragment() {

    private var imGroupChannelDelegate: ImGroupChannelDelegate? = null

    /**
     * Every onShowTDSFragment call sets this, and it is cleared once showChannelFragment has
     * issued the factory request. It stays true when the request was deferred or the channel id
     * was null.
     */
    private var shouldShowTDSFragment = false

    private lateinit var vProgressBar: FrameLayout

    private var channelCategory = ChatRoomCategory.GROUP

    /**
     * Each call replaces imGroupChannelDelegate and starts a new factory request. With no context
     * it only logs and leaves shouldShowTDSFragment unchanged.
     */
    private fun showChannelFragment(channelId: String) {
        context?.let { context ->

            // TDS Delegates and Listener
            imGroupChannelDelegate = ImGroupChannelDelegate(
                context,
                imageFilePicker, videoFilePicker, downloadHandler
            ).apply {
                setDelegateListener(object : ImGroupChannelDelegate.GroupDelegateListener {
                    override fun onDismiss() {
                        activity?.finish()
                    }

                    override fun onDownload(url: String) {
                        download(url)
                    }
                })
            }

            // TDS UI Chatting Layout
            val inputPanelConfig = getDefaultPanelConfig()

            val tdsChannelUiSpec =
                TDSChannelTabUiSpec(
                    bubbleStyle = TDSBubbleStyle(
                        adminNicknameStyle = TDSAdminNicknameStyle(
                            iconResourceId = R.drawable.tripledots_ic_im_admin_badge
                        )
                    ),
                    inputPanelConfig = inputPanelConfig,
                    badWordTreatment = TDSBadWordTreatment.MASK,
                    relatedArticleTitle = context.getString(R.string.tripledots_im_group_chatroom_related_article_title)
                )

            // TDS Fragment Configuration
            val tdsConfig = TDSChannelTabConfig.Builder().apply {
                this.channelId = channelId
                state = channelState
                referralUrl = channelReferralUrl
                // These builder lambdas read the field when they are invoked, not when they are
                // written, so they return whichever delegate the field holds at that moment. The
                // field is assigned above, before build().
                channelDelegate {
                    imGroupChannelDelegate!!
                }
                uiSpec { tdsChannelUiSpec }
                errorHandlerFactory {
                    imGroupChannelDelegate!!
                }
            }.build()

            // The scope is the view's lifecycleScope plus a shared exception handler, so pending
            // creation work is cancelled when the view is destroyed.
            TDSChannelPagerFragmentFactory(viewLifecycleOwner.lifecycleScope + defaultCoroutineExceptionHandler())
                .create(tdsConfig, object : TDSCallback<DialogFragment> {
                    override fun onSuccess(response: DialogFragment) {
                        if (disableAnimation) {
                            // For disabling animation
                            MainScope().launch {
                                response.whenStarted {
                                    response.dialog?.window?.setWindowAnimations(
                                        R.style.CommonWindowNoAnimation
                                    )
                                }
                            }
                        }
                        // Show the TDS fragment
                        response.show(
                            childFragmentManager,
                            FRAGMENT_TAG_GROUP_CHANNEL_DELEGATE
                        )
                    }

                    // A failure closes the host activity after a toast, since this fragment shows
                    // nothing else.
                    override fun onFailure(throwable: Throwable) {
                        this@ImGroupChannelFragment.context?.toast(R.string.tripledots_im_error_toast_open_chatroom_failed)
                        activity?.finish()
                    }
                })
            // The flag is cleared as soon as the request is issued, before either callback runs. A
            // failed or still-pending creation is therefore not replayed by a later onCreateView.
            shouldShowTDSFragment = false
        } ?: Log.e(TAG, "Context is null, skip showChannelFragment()")
    }

    override fun getDefaultPanelConfig(): TDSInputPanelConfig {
        return getDefaultInputPanelConfig(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.tripledots_fragment_im_channel, container, false)
        vProgressBar = layout.findViewById(R.id.view_loading)
        // Without arguments the activity is finished, but the inflated layout is still returned as
        // the fragment's view.
        if (arguments == null) {
            activity?.finish()
        } else {
            // A missing value, or one that is not a ChatRoomCategory, falls back to GROUP.
            channelCategory =
                requireArguments().getSerializable("chatroom_category") as? ChatRoomCategory
                    ?: ChatRoomCategory.GROUP

            val channelId = channelId
            // A null or empty id shows a long toast and finishes the activity. Execution still
            // continues to the pending-show check below.
            if (channelId.isNullOrEmpty()) {
                context?.toast(R.string.tripledots_im_chatroom_not_existed, Toast.LENGTH_LONG)
                activity?.finish()
            }

            // Replays a show request that arrived before the view existed.
            if (shouldShowTDSFragment) {
                onShowTDSFragment()
            }
        }
        return layout
    }

    override fun onShowTDSFragment() {
        shouldShowTDSFragment = true
        // Without a view lifecycle yet, the request waits for onCreateView.
        if (runCatching { viewLifecycleOwner }.isFailure) {
            return
        }
        // A null id logs and leaves the flag set, while an empty id still goes on to
        // showChannelFragment.
        channelId?.let {
            showChannelFragment(it)
        } ?: run {
            Log.e(TAG, "The channel id is null, can not call showChannelFragment().")
        }
    }

    override fun getFragmentTag(): String = FRAGMENT_TAG_GROUP_CHANNEL

    companion object {

        // Tags
        private const val TAG = "ImGroupChannelFragment"
        private const val FRAGMENT_TAG_GROUP_CHANNEL = "group_channel_fragment"
        private const val FRAGMENT_TAG_GROUP_CHANNEL_DELEGATE = "group_channel_fragment_delegate"

        /**
         * A null bundle is accepted here and makes onCreateView finish the activity.
         */
        fun getInstance(args: Bundle?) = ImGroupChannelFragment().apply {
            arguments = args
        }
    }

}
