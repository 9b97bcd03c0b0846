/*
 * Supplies a ready-made TDSChannelDelegate in which each hook either does nothing or answers at
 * once with a default or empty value, and the class is open, so a subclass overrides only what it
 * needs. The callback-style methods call onSuccess synchronously, before they return a request
 * handle. The result is therefore already delivered when the caller gets that handle, and
 * cancelling it has no work to stop. componentProvider is only held here; no method in this class
 * reads it.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import android.net.Uri
import android.view.View

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.utils.TDSVideoNotification

import kotlinx.coroutines.Job

open class TDSSimpleChannelDelegate : TDSChannelDelegate {
    /**
     * Starts as null, and nothing in this class depends on it being set.
     */
    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null

    override fun createStyleableContent(
        content: TDSMessageContentText,
        callback: TDSCallback<TDSMessageContentText>
    ): TDSCancellableRequest {
        // The text comes back unchanged, so the styled content is the same object as the input.
        callback.onSuccess(content)

        // This handle has nothing to stop; its cancel reports true on every call.
        return object : TDSCancellableRequest {
            override fun cancel(): Boolean {
                return true
            }

        }
    }

    override fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest {
        callback.onSuccess(TDSChannelHeaderDelegateConfig())
        // The Job is created here and tied to no running work, so cancelling the returned request
        // affects nothing else.
        return TDSCoroutineCancellableRequest(Job())
    }

    override fun getCustomPermanentMenu(
        channel: TDSChannel,
        currentMenuItems: MutableList<TDSPermanentMenuItem>,
        callback: TDSCallback<MutableList<TDSPermanentMenuItem>>
    ) {
        // Passes back the same list instance it received, with no items added or removed.
        callback.onSuccess(currentMenuItems)
    }

    override fun getVideoUploadNotification(): Notification {
        // Uses the application context held by ContextRegistry and sets nothing on the builder
        // before calling build.
        return TDSVideoNotification.Builder(ContextRegistry.getApplicationContext())
            .build()
    }

    override fun loadSuggestions(
        keywords: List<String>,
        callback: TDSCallback<TDSLoadSuggestionResult>
    ): TDSCancellableRequest {
        // Ignores the keywords and reports success with an empty map, so every lookup yields no
        // suggestions.
        callback.onSuccess(TDSLoadSuggestionResult.Succeed(emptyMap()))
        return TDSCoroutineCancellableRequest(Job())
    }

    override fun onImagePickerClicked(callback: TDSCallback<List<Uri>>) {
        // Completes at once with an empty list, so no images are picked.
        callback.onSuccess(emptyList())
    }


    /**
     * No custom message view delegate, random profile background or regulation rule is offered;
     * each of these three getters returns null.
     */
    override fun getCustomMessageViewDelegate(): TDSCustomMessageViewDelegate? {
        return null
    }

    override fun getRandomProfilePickerBackground(): View? {
        return null
    }

    override fun getRegulationRule(): TDSChannelRegulationPosition? {
        return null
    }

    /**
     * The callback is never called, so no top banner factory is delivered.
     */
    override fun getTopBanner(callback: TDSCallback<TDSChannelTopBannerFactory>) {
    }

    /**
     * The click and lifecycle hooks from here down have empty bodies unless they return a value.
     */
    override fun onBcUserToolClicked(url: String, headers: Map<String, String>) {
    }

    override fun onCampaignMessageClicked(message: TDSMessage, extra: Any?) {
    }

    override fun onChannelAboutMeClicked() {
    }

    override fun onChannelDataReady() {
    }

    override fun onChannelHeaderTitleClicked() {
    }

    override fun onCollectionMessageBlockClicked(
        block: TDSMessageContentCollection.Block,
        message: TDSMessage
    ) {
    }

    override fun onFunctionToggleClicked() {
    }

    override fun onImageDownloadClicked(imageUrl: String) {
    }

    override fun onInputPanelFunctionClicked(function: TDSInputPanelFunction) {
    }

    override fun onInputPanelPermanentMenuItemClicked(
        menuItem: TDSPermanentMenuItem,
        position: Int
    ) {
    }

    /**
     * The three intercept hooks return false for any argument.
     */
    override fun onInterceptAnalyticsPanelClicked(message: TDSMessage): Boolean {
        return false
    }

    override fun onInterceptButtonClicked(button: TDSInterceptableButton): Boolean {
        return false
    }

    override fun onInterceptSendingMessage(text: String): Boolean {
        return false
    }

    override fun onLeaveChannelClicked() {
    }

    override fun onLoginRequired() {
    }

    override fun onMessageAvatarClicked(message: TDSMessage) {
    }

    override fun onMessageReceived() {
    }

    override fun onOrderMessageClicked(message: TDSMessage, extra: Any?) {
    }

    override fun onPermanentMenuToggleClicked() {
    }

    override fun onProductMessageAddToCartClicked(message: TDSMessage) {
    }

    override fun onProductMessageClicked(message: TDSMessage) {
    }

    override fun onStickerToggleClicked() {
    }

    override fun onTimerStopped() {
    }

    override fun onTimerUpdate(remainingSeconds: Long) {
    }

    /**
     * Returns false for every URL without looking at it.
     */
    override fun onUrlClicked(url: String): Boolean {
        return false
    }

    override fun onVideoDownloadClicked(videoUrl: String) {
    }

    override fun showSingleTypeChannel(peerUserId: String, attachedMessage: TDSMessage?) {
    }
}
