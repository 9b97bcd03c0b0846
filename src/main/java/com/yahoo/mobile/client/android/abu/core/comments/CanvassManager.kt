/*
 * Serves as the entry point for the Canvass comments SDK. Callers set config first. getCanvass
 * initializes the SDK once and caches it, while createStreamPageParams builds stream parameters
 * from config, the locale and a tagged context URL.
 */
package com.yahoo.mobile.client.android.abu.core.comments

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil
import com.yahoo.mobile.client.share.yokhttp.YOkHttp
import kotlin.jvm.JvmStatic

object CanvassManager {

    /**
     * Must be set before createStreamPageParams or the first getCanvass call, otherwise both throw
     * RuntimeException.
     */
    @JvmStatic
    var config: CanvassConfig? = null

    private lateinit var canvass: Canvass

    /**
     * Routes the SDK's sign-in requests to the app's own login flow.
     */
    private val userAuthenticationListener = object : UserAuthenticationListener {
        override fun userActionRequiresSignIn(activity: Activity) {
            AccountHelper.getInstance().requestLogIn(activity)
        }
    }

    @JvmStatic
    fun createStreamPageParams(contextId: String, contextUrl: String?, namespace: String): CanvassParams {
        // The same empty list is passed as both union and intersection tags.
        val tags = ArrayList<String>()
        val config =
            config ?: throw RuntimeException("config should not be null!! Please init config first.")
        val builder = CanvassParams.Builder()
            .contextId(contextId)
            .contextUrl(processCanvassContextUrl(contextUrl))
            .namespace(if (TextUtils.isEmpty(namespace)) config.nameSpace else namespace)
            .carouselItemLimit(8)
            .enableCarouselViewAll(true)
            .unionWithTags(tags)
            .intersectionWithTags(tags)
            .region(LocaleUtil.region)
            .lang(LocaleUtil.languageTag)

        // Invoked on every call, so guideline text reflects the provider's current value.
        val customGuidelinesText = config.customGuidelinesProvider.invoke()
        if (customGuidelinesText != null) {
            builder.customGuidelinesText(customGuidelinesText)
        }

        return builder.build()
    }

    @JvmStatic
    fun getCanvass(context: Context): Canvass {
        // The SDK is initialized only on the first call; later calls return the cached instance.
        if (!this::canvass.isInitialized) {
            val config =
                config ?: throw RuntimeException("config should not be null!! Please init config first.")
            Canvass.init(
                Canvass.Config.Builder()
                    .context(context.applicationContext)
                    .okHttpClient(YOkHttp.create(emptyList()))
                    .cookieProvider(config.cookieProvider)
                    .userAuthenticationListener(userAuthenticationListener)
                    .build()
            )
            this.canvass = Canvass.getInstance()
        }
        return this.canvass
    }

    @JvmStatic
    fun isCommentEnabled(context: Context): Boolean {
        val configManager = ConfigManager.getInstance(context)
        // Defaults to false when the flag is absent.
        return configManager.appConfig.getBoolean("comment.is_enabled", false)
    }
}
