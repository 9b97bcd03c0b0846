package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.yahoo.onepush.notification.NotificationService
import com.yahoo.onepush.notification.OperationError
import com.yahoo.onepush.notification.registration.IRegisterOperationListener
import com.yahoo.onepush.notification.registration.RegisterOperationContext
import com.yahoo.onepush.notification.registration.Registration

/**
 * On a successful comet registration, tags it for sign-in messages and listens to it with the
 * CometManager's message listener.
 */
internal class CometRegisterOperationListener(
    private val cometManager: CometManager,
    private val appContext: Context
) : IRegisterOperationListener {

    override fun onComplete(context: RegisterOperationContext?, reg: Registration?) {
        // Only the ok code with a registration registers tags and a listener.
        if (context != null && OperationError.ERR_OK == context.errorCode && reg != null) {
            // An insertion-ordered set keeps tag order stable.
            val categories: MutableSet<String> = LinkedHashSet()
            categories.add("/membership/signin")
            reg.setTags(categories, null)
            NotificationService.getInstance("membership", "membership")
                .listenToRegistration(reg, cometManager.createCometRegistrationMessageListener(appContext))
            PhoenixAnalytics.logEventWithParams("phnx_account_key_comet_reg_success", null)
        } else {
            PhoenixAnalytics.logMessageEvent("phnx_account_key_comet_reg_failure", context?.errorCode.toString())
        }
    }
}
