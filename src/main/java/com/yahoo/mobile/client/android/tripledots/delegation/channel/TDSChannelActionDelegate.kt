package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

/**
 * An interface to handle actions initialized by triple dots or user.
 */
interface TDSChannelActionDelegate {

    /**
     * Callback when channel data is loaded.
     */
    fun onChannelDataReady()

    /**
     * Callback when the channel header has been clicked.
     */
    fun onChannelHeaderTitleClicked()

    /**
     * Callback when a new message is received.
     */
    fun onMessageReceived()

    /**
     * Called when an timer is updated.
     */
    fun onTimerUpdate(remainingSeconds: Long)

    /**
     * Called when the timer is stopped.
     */
    fun onTimerStopped()

    /**
     * Callback when the permanent menu toggle button on the input panel has been clicked.
     */
    fun onPermanentMenuToggleClicked()

    /**
     * Callback when a permanent menu item has been clicked.
     * @param menuItem The menu item that has been clicked.
     * @param position The position of the menu item in the menu.
     */
    fun onInputPanelPermanentMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int)

    /**
     * Callback when a block of a collection message has been clicked.
     */
    fun onCollectionMessageBlockClicked(block: TDSMessageContentCollection.Block, message: TDSMessage)

    /**
     * Callback when the stickers toggle button on the input panel has been clicked.
     */
    fun onStickerToggleClicked()

    /**
     * Callback when the function toggle button on the input panel has been clicked.
     */
    fun onFunctionToggleClicked()

    /**
     * Callback when a function item has been clicked.
     */
    fun onInputPanelFunctionClicked(function: TDSInputPanelFunction)

    /**
     * Callback when about me has been clicked.
     */
    fun onChannelAboutMeClicked()

    /**
     * Callback when the "leave channel" menu item has been clicked.
     */
    fun onLeaveChannelClicked()

    /**
     * Callback when the product message has been clicked.
     */
    fun onProductMessageClicked(message: TDSMessage)

    /**
     * Callback when the add to cart button on product message has been clicked.
     */
    fun onProductMessageAddToCartClicked(message: TDSMessage)

    /**
     * Callback when the order message has been clicked.
     */
    fun onOrderMessageClicked(message: TDSMessage, extra: Any?)

    /**
     * Callback when the campaign message has been clicked.
     */
    fun onCampaignMessageClicked(message: TDSMessage, extra: Any?)

    /**
     * Callback when the user avatar has been clicked.
     */
    fun onMessageAvatarClicked(message: TDSMessage)

    /**
     * Callback when the image picker has been clicked.
     * @param callback Pass the selected picture uris back.
     */
    fun onImagePickerClicked(callback: TDSCallback<List<Uri>>)

    /**
     * Callback when the download image button has clicked.
     */
    fun onImageDownloadClicked(imageUrl: String)

    /**
     * Callback when the download video button has clicked.
     */
    fun onVideoDownloadClicked(videoUrl: String)

    /**
     * Callback when a url has been clicked.
     * @return If true has been returned, triple dots SDK will stop after this callback.
     */
    fun onUrlClicked(url: String): Boolean

    /**
     * Callback when the owner user has click the bc tool.
     * bc tool is a special function of the banter chat, which will navigate the user to a
     * landing page while bringing extra information in the header.
     * @param url The target url that should navigate to.
     */
    fun onBcUserToolClicked(url: String, headers: Map<String, String>)

    /**
     * Callback when the login necessary action is been initiated.
     */
    fun onLoginRequired()

    /**
     * Callback when the [TDSInterceptableButton] is clicked.
     * App can intercept the click.
     * @return caller should return true to intercept the click
     */
    fun onInterceptButtonClicked(button: TDSInterceptableButton): Boolean

    /**
     * Request to show the single type channel with the given peer user.
     * @param attachedMessage An optional message to attach to the channel.
     */
    fun showSingleTypeChannel(peerUserId: String, attachedMessage: TDSMessage? = null)

    /**
     * Return true to intercept the click on the analytics panel
     */
    fun onInterceptAnalyticsPanelClicked(message: TDSMessage): Boolean

    /**
     * Return true to intercept the text sending action. The [text] will be lost
     * if you choose to intercept the sending action.
     */
    fun onInterceptSendingMessage(text: String): Boolean

    /**
     * Asks the app to build a styled version of the text content and to pass it back through the
     * callback. The returned request lets the caller cancel the work before the callback fires.
     */
    fun createStyleableContent(
        content: TDSMessageContentText,
        callback: TDSCallback<TDSMessageContentText>,
    ): TDSCancellableRequest
}
