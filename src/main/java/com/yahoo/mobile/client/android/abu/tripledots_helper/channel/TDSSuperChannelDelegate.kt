/*
 * Routes chat channel UI events to app behaviour: links go through TripleDotsHelper.config
 * openers, media pickers feed images and videos into the channel, channel errors are triaged, and
 * nested one-to-one chat or coupon dialogs are opened. As a DefaultLifecycleObserver, each
 * lifecycle callback it receives runs the default implementation and then an open hook that
 * subclasses can override. Most actions read the inherited componentProvider; when it is null they
 * quietly do nothing, except onImagePickerClicked, which reports a failure. The class is also its
 * own TDSErrorHandlerFactory: create() wraps it in an ImChannelErrorHandler, and onChannelError
 * implements the ImChannelErrorListener side.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.tripledots_helper.R
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.single.ImSingleChannelDelegate
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.single.ImSingleChannelFragment
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FileUtils
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePicker
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.FilePickerListener
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImDownloadHanlder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.config.TDSAdminNicknameStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSSimpleChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelBizConnectCouponFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.convertToTDSError
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
open class TDSSuperChannelDelegate(
    val context: Context,
    val imageFilePicker: FilePicker?,
    val videoFilePicker: FilePicker?,
    val downloadHanlder: ImDownloadHanlder
) : TDSSimpleChannelDelegate(), TDSErrorHandlerFactory, ImChannelErrorListener,
    DefaultLifecycleObserver {

    /**
     * Assigned only in onFragmentViewCreated, so reading it before ON_CREATE reaches this observer
     * throws UninitializedPropertyAccessException. onChannelError calls
     * AccountHelper.getInstance() directly and does not depend on this field.
     */
    private lateinit var accountHelper: AccountHelper

    companion object {
        private const val TAG = "TDSSuperChannelDelegate"
    }

    /**
     * Each lifecycle override runs super first, which is a no-op in DefaultLifecycleObserver, and
     * then the matching hook below.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        onFragmentViewCreated()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        onFragmentViewResumed()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        onFragmentViewPaused()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        onFragmentViewDestroyed()
    }

    /**
     * Subclasses that override this hook must call super, or accountHelper stays uninitialized.
     */
    open fun onFragmentViewCreated() {
        accountHelper = AccountHelper.getInstance()
    }

    /**
     * The resumed, paused and destroyed hooks are empty extension points for subclasses.
     */
    open fun onFragmentViewResumed() {
    }

    open fun onFragmentViewPaused() {
    }

    open fun onFragmentViewDestroyed() {
    }

    /**
     * Every URL goes to the configured linkOpener, and returning true reports the click as
     * handled.
     */
    override fun onUrlClicked(url: String): Boolean {
        TripleDotsHelper.config.linkOpener.invoke(context, url)
        return true
    }

    /**
     * Clicks on content that is not a listing, or on a listing whose url is null, are ignored.
     */
    override fun onProductMessageClicked(message: TDSMessage) {
        val tdsMessageContent =
            message.content as? TDSMessageContentListing ?: return
        tdsMessageContent.url?.let { TripleDotsHelper.config.linkOpener.invoke(context, it) }
    }

    /**
     * Extras of any other type, or a null order detail URL, make the click a no-op.
     */
    override fun onOrderMessageClicked(message: TDSMessage, extra: Any?) {
        val orderExtra = extra as? TDSOrderMessageExtra ?: return
        orderExtra.orderDetailUrl?.let { TripleDotsHelper.config.linkOpener.invoke(context, it) }
    }

    override fun onBcUserToolClicked(url: String, headers: Map<String, String>) {
        // The as? cast passes the headers only when the map really is a HashMap. Any other Map
        // implementation reaches bcToolOpener as null.
        TripleDotsHelper.config.bcToolOpener.invoke(context, url, headers as? HashMap<String, String>)
    }

    override fun onCollectionMessageBlockClicked(
        block: TDSMessageContentCollection.Block,
        message: TDSMessage
    ) {
        // Blocks without a link do nothing.
        block.link?.let { TripleDotsHelper.config.linkOpener.invoke(context, it) }
    }

    /**
     * The handler receives this delegate, so channel errors come back to onChannelError below.
     */
    override fun create(): TDSErrorHandler {
        return ImChannelErrorHandler(this)
    }

    override fun onChannelError(error: Throwable): Boolean {
        when (error) {
            // Stale session cookies: refresh them and report the error as handled
            is TDSCookieInvalidRequestException,
            is TDSPartnerIllegalStateException -> {
                AccountHelper.getInstance().refreshCookiesAsync()
                return true
            }
        }

        // Other errors are shown as a toast only outside production builds, and only when they
        // carry a message. The method returns false in every build, for example for a plain
        // IOException in a debug build, which is toasted and still reported as unhandled.
        if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
            error.message?.let { showToast(it) }
        }

        return false
    }

    /**
     * Dispatches on the function's string tag. Any tag not listed here is ignored.
     */
    override fun onInputPanelFunctionClicked(function: TDSInputPanelFunction) {
        when (function.tag) {
            "tag_device_info" -> {
                // Sends the device info as a plain text message. The validation result is ignored,
                // and nothing is sent when componentProvider is null.
                componentProvider?.sendMessage(
                    message = TDSMessage(
                        content = TDSMessageContentText(
                            content = CommonModule.app.getDeviceInfo(context)
                        )
                    ),
                    validationCallback = object : TDSValidationCallback {
                        override fun onVerified(isValid: Boolean) {
                        }
                    })
            }

            "tag_link" -> {
                function.link?.let { TripleDotsHelper.config.linkOpener.invoke(context, it) }
            }

            "tag_image" -> {
                // The shadowing lambda parameter holds a non-null snapshot of componentProvider
                // for use by the picker listener that runs later.
                componentProvider?.let { componentProvider ->
                    imageFilePicker?.launch(object : FilePickerListener {
                        override fun onFileClicked(uri: Uri) {
                            // Copying the picked URI into the cache runs in a coroutine on the
                            // fragment's lifecycleScope, so it is cancelled when the fragment is
                            // destroyed. A null result from saveFileToCache means no image is
                            // sent.
                            componentProvider.getFragment().lifecycleScope.launch {
                               FileUtils.saveFileToCache(
                                    context = componentProvider.getFragment().requireContext(),
                                    uri = uri
                                )?.let { file ->
                                    componentProvider.sendImage(file.path)
                                }
                            }
                        }

                        // Dismissing a picker without choosing a file does nothing.
                        override fun onClosed() {
                        }
                    })
                }
            }

            "tag_video" -> {
                componentProvider?.let { componentProvider ->
                    videoFilePicker?.launch(object : FilePickerListener {
                        override fun onFileClicked(uri: Uri) {
                            // Unlike images, videos are sent straight from the URI without a cache
                            // copy. Success is ignored, and failures are converted to a TDS error
                            // whose message, if any, is toasted.
                            componentProvider.sendVideoMessage(uri, object :
                                TDSCallback<Uri> {
                                override fun onSuccess(response: Uri) {
                                }

                                override fun onFailure(throwable: Throwable) {
                                    val error = throwable.convertToTDSError()
                                    error?.message?.let { showToast(it) }
                                }
                            })
                        }

                        override fun onClosed() {
                        }
                    })
                }
            }

            "tag_im" -> {
                // Opens a one-to-one chat with the creator of the current channel. It returns
                // early if there is no provider, no channel or no creator id.
                val peerUserId = componentProvider?.getChannel()?.creatorId ?: return
                showSingleChannelWithPeerUserId(peerUserId)
            }

            "tag_biz_connect_coupon" -> {
                showBizConnectCouponFragment()
            }
        }
    }

    /**
     * Each pick delivers exactly one URI, wrapped in a list. A missing provider or a missing
     * picker both report an IllegalStateException instead.
     */
    override fun onImagePickerClicked(callback: TDSCallback<List<Uri>>) {
        if (componentProvider != null && imageFilePicker != null) {
            imageFilePicker.launch(object : FilePickerListener {
                override fun onFileClicked(uri: Uri) {
                    callback.onSuccess(listOf(uri))
                }

                override fun onClosed() {
                }
            })
        } else {
            callback.onFailure(IllegalStateException("componentProvider is null"))
        }
    }

    /** The chat with one user (created on the server with its first message), [attachedMessage]'s content attached. */
    override fun showSingleTypeChannel(peerUserId: String, attachedMessage: TDSMessage?) {
        showSingleChannelWithPeerUserId(peerUserId, attachedMessage?.content)
    }

    /**
     * Needs the hosting fragment's view to exist, because viewLifecycleOwner throws
     * IllegalStateException otherwise. Each call builds a fresh ImSingleChannelDelegate that
     * shares this delegate's pickers and download handler.
     */
    private fun showSingleChannelWithPeerUserId(peerUserId: String, attachedMessageContent: TDSMessageContent? = null) {
        val fragment = componentProvider?.getFragment() ?: return
        val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
        val fragmentManager = fragment.childFragmentManager

        val imSingleChannelDelegate =
            ImSingleChannelDelegate(context, imageFilePicker, videoFilePicker, downloadHanlder)

        // Download requests from the nested chat go to the shared download handler. Dismissal
        // needs no action.
        imSingleChannelDelegate.setDelegateListener(
            object : ImSingleChannelDelegate.SingleDelegateListener {
                override fun onDownload(url: String) {
                    imSingleChannelDelegate.downloadHanlder.download(url)
                }

                override fun onDismiss() {
                }
            }
        )

        // The factory creates the dialog asynchronously. On success it is shown in the child
        // fragment manager of the current fragment, and on failure a toast reports that the chat
        // room could not be opened.
        val callback = object : TDSCallback<DialogFragment> {
            override fun onSuccess(response: DialogFragment) {
                response.show(
                    fragmentManager,
                    "SingleChannelFromInputPannel"
                )
            }

            override fun onFailure(throwable: Throwable) {
                context?.let {
                    it.toast(R.string.tripledots_im_error_toast_open_chatroom_failed)
                }
            }
        }

        // Inside the builder, both lambdas return this same instance, so it serves as both the
        // channel delegate and the error handler factory of the new tab.
        val channelDelegate = imSingleChannelDelegate
        TDSChannelPagerFragmentFactory(lifecycleScope).create(
            peerUserId = peerUserId,
            configFactory = object : TDSChannelTabConfigFactory {
                // Called with the id of the one-to-one channel. The config masks bad words,
                // pre-fills the optional attached content in the input and uses the admin badge
                // drawable for admin nicknames.
                override fun create(channelId: String): TDSChannelTabConfig {
                    return TDSChannelTabConfig.Builder().apply {
                        this.channelId = channelId
                        channelDelegate { channelDelegate }
                        uiSpec {
                            TDSChannelTabUiSpec(
                                inputPanelConfig = ImSingleChannelFragment.getCustomInputPanelConfig(
                                    context,
                                    channelId
                                ),
                                badWordTreatment = TDSBadWordTreatment.MASK,
                                attachedMessageContent = attachedMessageContent,
                                bubbleStyle = TDSBubbleStyle(
                                    adminNicknameStyle = TDSAdminNicknameStyle(
                                        backgroundResourceId =
                                            R.drawable.tripledots_ic_im_admin_badge
                                    )
                                )
                            )
                        }
                        errorHandlerFactory { channelDelegate }
                    }.build()
                }
            },
            listener = callback
        )
    }

    /**
     * Uses the current channel's entity alias as the seller id and passes this delegate to the
     * coupon page. A missing alias or fragment aborts silently, and a failure to create the page
     * shows a toast.
     */
    private fun showBizConnectCouponFragment() {
        val sellerId = componentProvider?.getEntityAlias() ?: return
        val fragment = componentProvider?.getFragment() ?: return
        val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
        TDSChannelBizConnectCouponFragmentFactory(lifecycleScope).create(
            sellerId,
            this,
            object : TDSCallback<DialogFragment> {
                override fun onFailure(throwable: Throwable) {
                    context?.let {
                        it.toast(R.string.tripledots_im_error_toast_open_page_failed)
                    }
                }

                override fun onSuccess(response: DialogFragment) {
                    // The dialog is shown in the same child fragment manager as the one-to-one
                    // chat dialogs.
                    response.show(fragment.childFragmentManager, "BizConnectCoupon Fragment")
                }
            })
    }
}
