package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.content.IntentSender
import android.text.TextUtils
import android.webkit.WebResourceResponse

import java.util.HashMap

/**
 * An XHR request handler class for phone flow
 * The phone number used is sent back from the selected local phone number or via a default phone number(from flow config)
 */
open class PhoneRegXHRRequestHandler(phoneNumberHint: String?) : XHRRequestBaseHandler() {
    /**
     * Selected phone number is passed in as either through multiple selected phone number or default configured phone number;
     */
    open var phoneNumber: String
    /**
     * Ensures the picker is launched at most once for each handler, even if the page repeats the
     * request.
     */
    private var phoneFlowStarted = false
    internal open lateinit var phoneNumberProvider: PhoneHintHelper


    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?): WebResourceResponse {
        val eventValues = HashMap<String, String?>()
        // An empty phone number hint starts the picker flow. Later requests return whatever
        // phoneNumber holds, which may still be empty if the picker failed.
        if (TextUtils.isEmpty(phoneNumber) && !phoneFlowStarted) {
            phoneFlowStarted = true
            // No phone number yet, so let the user pick one with the phone number picker
            phoneNumberProvider = PhoneHintHelper(activity)
            return try {
                showPhoneNumberPicker()
                eventValues["p_flow_type"] = FLOW_PHONE_REG_WITH_PHONE_NUMBER_PICKER
                EventLogger.getInstance().logEvent("phnx_reg_phone_flow_start", eventValues)

                // Answers the page with a waiting response; the number is delivered after
                // handleActivityResult reloads the page.
                getXHRResponseWhenWaiting(XHR_RESPONSE_KEY_PHONE)
            } catch (e: IntentSender.SendIntentException) {
                AnalyticsTracker.getInstance().logEvent("phnx_reg_phone_flow_failure", null)
                getXHRResponseWhenFailed(XHR_RESPONSE_KEY_PHONE)
            }
        } else {
            // The default-number start event is logged only when the picker flow was never
            // started.
            if (!phoneFlowStarted) {
                eventValues["p_flow_type"] = FLOW_PHONE_REG_WITH_DEFAULT_NUMBER
                EventLogger.getInstance().logEvent("phnx_reg_phone_flow_start", eventValues)
            }
            return getXHRJsonResponseWhenPhoneNumberSelected(phoneNumber)
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: BaseWebViewActivity) {
        // Assumes the picker was launched first; otherwise the lateinit provider is uninitialized
        // and this throws.
        phoneNumber = phoneNumberProvider.getPhoneNumberFromResult(requestCode, data)

        // Log whether a phone number was picked
        phoneNumber.run {
            AnalyticsTracker.getInstance().logEvent(
                if ((isNotEmpty())) "phnx_reg_phone_flow_picker_success" else "phnx_reg_phone_flow_picker_failure",
                null
            )
        }

        // Reloading the current URL makes the page request the number again, and this time the
        // selected number is returned.
        val finalURL = activity.webView.url
        if (finalURL != null && finalURL.isNotEmpty()) {
            // load URL normally for response loop back
            activity.webView.loadUrl(finalURL, activity.additionalHeaders)
        } else if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * Open the Local Phone number picker dialog inside the webview flow
     * @throws IntentSender.SendIntentException
     */
    @Throws(IntentSender.SendIntentException::class)
    open fun showPhoneNumberPicker() {
        phoneNumberProvider.also {
            val intentSenderRequest = it.getPhoneNumberPicker()
            it.activity.startIntentSenderForResult(intentSenderRequest.intentSender, REQUEST_CODE_PHONE_NUMBER, null, 0, 0, 0)
        }
    }

    companion object {
        const val XHR_REQUEST_PATH_PHONE_REG = "/phoenix/v1/getphonenumber"
        const val XHR_RESPONSE_KEY_PHONE = "phone"
        const val REQUEST_CODE_PHONE_NUMBER = 2777
        @JvmStatic
        fun getXHRJsonResponseWhenPhoneNumberSelected(phoneNumber: String?): WebResourceResponse {
            // Throws if phoneNumber is null; callers pass the non-null field.
            return getXHRResponseFromJsonString(getJsonResponseString(XHR_RESPONSE_KEY_PHONE, phoneNumber!!))
        }
        const val FLOW_PHONE_REG_WITH_PHONE_NUMBER_PICKER = "PhoneRegWithPhoneNumberPicker"
        const val FLOW_PHONE_REG_WITH_DEFAULT_NUMBER = "PhoneRegWithDefaultNumber"
    }

    init {
        if (phoneNumberHint != null) {
            phoneNumber = phoneNumberHint
        } else {
            phoneNumber = ""
        }
    }
}
