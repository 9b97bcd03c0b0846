/*
 * Owns the process-wide comment library setup. config must be assigned before getCanvass or
 * createStreamPageParams is called, or both throw. getCanvass initializes the library once with
 * the cookie provider, the sign-in listener and a toast bridge, then caches the instance.
 * createStreamPageParams builds per-page parameters from the config plus the app region and
 * language.
 */
package com.yahoo.mobile.client.android.abu.common.comments

import android.app.Activity
import android.content.Context
import android.view.View

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.ToastDelegate
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.share.yokhttp.YOkHttp
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType

object CanvassManager {
    /**
     * Set only by getCanvass after Canvass.init; the isInitialized check makes init run once.
     */
    private lateinit var canvass : Canvass
    @JvmStatic
    var config: CanvassConfig? = null
        /**
         * Only code in the same module can assign config.
         */
        internal set

    /**
     * When a library action needs a signed-in user, this opens the account login flow from the
     * given activity.
     */
    val userAuthenticationListener = object : UserAuthenticationListener {
        override fun userActionRequiresSignIn(activity: Activity) {
            AccountHelper.getInstance().requestLogIn(activity)
        }
    }

    /**
     * Read from remote config once, on first access, defaulting to false; later config changes are
     * not seen in this process.
     */
    @JvmStatic
    val isCommentEnabled: Boolean by lazy {
        ConfigManager.getInstance(CommonModule.application).appConfig
                .getBoolean("comment.is_enabled", false)
    }

    @JvmStatic
    fun createStreamPageParams(contextId:String, contextUrl: String?, namespace: String): CanvassParams {
        //create canvass params in stream page.
        val tags = ArrayList<String>()
        // A local copy keeps the null check valid through the builder chain.
        val config = config ?: throw RuntimeException("config should not be null!! Please init config first.")
        // An empty namespace argument falls back to the config's namespace; the same empty tag
        // list serves both the union and intersection filters.
        return CanvassParams.Builder()
                .contextId(contextId)
                .contextUrl(processCanvassContextUrl(contextUrl))
                .namespace(if (namespace.isEmpty()) config.namespace else namespace)
                .carouselItemLimit(8)
                .enableCarouselViewAll(true)
                .unionWithTags(tags)
                .intersectionWithTags(tags)
                .region(CommonModule.app.region.name)
                .lang(CommonModule.app.language).apply {
                    // The provider runs on every call; a null result skips setting custom text.
                    config.customGuidelinesProvider.invoke()?.let {
                        customGuidelinesText(it)
                    }
                }.build()
    }

    @JvmStatic
    fun getCanvass(context: Context) : Canvass {
        if (!this::canvass.isInitialized) {
            config ?: throw RuntimeException("config should not be null!! Please init config first.")
            Canvass.init(Canvass.Config.Builder()
                    .context(context.applicationContext)
                    .okHttpClient(YOkHttp.create(emptyList()))
                    .cookieProvider(AbuCanvassCookieProvider())
                    .userAuthenticationListener(userAuthenticationListener)
                    .toastDelegate(object : ToastDelegate {
                        override fun show(context: Context, view: View, type: ToastDelegate.Type, info: ToastDelegate.ToastInfo) {
                            val message = info.message
                            val action = info.buttonText
                            val dismiss = info.dismissButtonText
                            // Error toasts show as FAIL; every other type shows as
                            // SUCCESS_POSITIVE.
                            val toastType = when (type){
                                ToastDelegate.Type.ERROR -> ToastType.FAIL
                                else -> ToastType.SUCCESS_POSITIVE
                            }
                             // The button callback dismisses the current toast before running the
                             // info's button action, if any.
                             FujiToastUtils.showMessage(message, toastType,
                                     null, 0, DarkModeStyle.FOLLOW_SYSTEM, null,
                                     action, dismiss != null, { _ ->
                                         FujiToastUtils.dismissMessage()
                                         info.buttonClickAction?.invoke()
                                     })
                        }
                    }).build())
            canvass = Canvass.getInstance()
        }
        return canvass
    }


}
