/*
 * Declares the public Canvass operations and how the single global instance is configured and
 * obtained. Config.Builder gathers settings, fills in a default theme and rejects incomplete
 * setups. Only then does it create a Config, which init turns into the CanvassImpl stored in the
 * companion object. getInstance throws until init has run, so init must come first. The deprecated
 * Builder mirrors the Config.Builder setters, builds a Config through it, calls init and returns
 * getInstance, so it also replaces any existing global instance.
 */
package com.yahoo.canvass.api

import android.app.Activity
import android.content.Context

import com.yahoo.canvass.stream.data.entity.count.CanvassMessagesCount
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.internal.api.CanvassImpl
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.userprofile.data.entity.useractivity.meta.UserActivityMeta
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel

import kotlinx.coroutines.flow.Flow

import okhttp3.Interceptor
import okhttp3.OkHttpClient

interface Canvass {

    fun reportMessage(canvassParams: CanvassParams, reportReason: String)
    fun voteOnMessage(canvassParams: CanvassParams, upvote: Boolean)
    fun deleteMessage(canvassParams: CanvassParams)

    fun initializeCarousel(canvassParams: CanvassParams, carouselView: Carousel)

    fun createStreamFragment(canvassParams: CanvassParams): StreamFragment

    fun launchCanvassActivity(activity: Activity, canvassParams: CanvassParams)
    fun launchUserProfileActivity(activity: Activity, author: Author, canvassParams: CanvassParams)

    /**
     * Both the call and collection of the returned flow need a coroutine, and each emitted item is
     * a Result, so a collector handles success or failure per item rather than per call.
     */
    suspend fun pollCanvassMessageCount(canvassParams: CanvassParams): Flow<Result<CanvassMessagesCount>>

    val toastDelegate: ToastDelegate

    /**
     * These lookups return Result values, so a caller checks success on the returned value instead
     * of relying on the call's completion alone.
     */
    suspend fun getTotalMessageCount(canvassParams: CanvassParams): Result<Int>
    suspend fun getNewMessageCount(canvassParams: CanvassParams, timestamp: Long): Result<Int>
    suspend fun getUserActivityMeta(userId: String, canvassParams: CanvassParams): Result<UserActivityMeta>

    /**
     * Sign-in state changes are pushed in by the host app through these two calls; nothing here
     * reads sign-in state on its own.
     */
    fun userSignedIn()
    fun userSignedOut()

    @Deprecated(
        "Directly building an instance of Canvass has been deprecated in favor of a single global instance.\n" +
            "Please use Canvass.init + Canvass.getInstance instead of Canvass.Builder."
    )
    /**
     * Holds settings in nullable private fields until build; every setter returns the same
     * builder, so calls chain and a repeated call overwrites the earlier value.
     */
    class Builder {

        private var context: Context? = null
        private var networkInterceptors: List<Interceptor>? = null
        private var applicationInterceptors: List<Interceptor>? = null
        private var cookieProvider: CookieProvider? = null
        private var authenticationProvider: AuthenticationProvider? = null
        private var customTheme: CustomTheme? = null
        private var okHttpClient: OkHttpClient? = null
        // Both flags stay false unless set, which makes build validate for the non-V2 path, where
        // a CookieProvider is required.
        private var stagingEnabled: Boolean = false
        private var v2Enabled: Boolean = false
        private var cpNamespace: String? = null
        private var userAuthenticationListener: UserAuthenticationListener? = null
        private var toastDelegate: ToastDelegate? = null

        fun context(context: Context) = apply { this.context = context }
        // The vararg form wraps its arguments in a new list that replaces, not extends, any list
        // set earlier by either overload.
        fun networkInterceptors(vararg networkInterceptors: Interceptor) =
            apply { this.networkInterceptors = listOf(*networkInterceptors) }

        fun networkInterceptors(networkInterceptors: List<Interceptor>) =
            apply { this.networkInterceptors = networkInterceptors }

        fun applicationInterceptors(vararg applicationInterceptors: Interceptor) =
            apply { this.applicationInterceptors = listOf(*applicationInterceptors) }

        fun applicationInterceptors(applicationInterceptors: List<Interceptor>) =
            apply { this.applicationInterceptors = applicationInterceptors }

        fun cookieProvider(cookieProvider: CookieProvider) = apply { this.cookieProvider = cookieProvider }

        fun authenticationProvider(authenticationProvider: AuthenticationProvider) =
            apply { this.authenticationProvider = authenticationProvider }

        fun customTheme(customTheme: CustomTheme) = apply { this.customTheme = customTheme }
        fun okHttpClient(okHttpClient: OkHttpClient) = apply { this.okHttpClient = okHttpClient }

        /**
         * Tell Canvass whether or not we're running against the staging flip (when making API
         * requests).
         */
        fun isStaging(isStaging: Boolean) = apply { this.stagingEnabled = isStaging }

        /**
         * Enable using the Canvass V2 API and experience.
         */
        fun isV2(isV2: Boolean) = apply { this.v2Enabled = isV2 }
        // Unlike the other setters, this one accepts null, which clears a namespace set earlier.
        fun cpNamespace(cpNamespace: String?) = apply { this.cpNamespace = cpNamespace }
        fun userAuthenticationListener(userAuthenticationListener: UserAuthenticationListener) =
            apply { this.userAuthenticationListener = userAuthenticationListener }
        fun toastDelegate(toastDelegate: ToastDelegate) = apply { this.toastDelegate = toastDelegate }

        // Forwards every field, nulls included, so all defaults and validation come from
        // Config.Builder.build, whose exceptions propagate out of this call. A second build
        // replaces the global instance, so an instance returned earlier is no longer the one
        // getInstance returns.
        fun build(): Canvass {
            val config = Canvass.Config.Builder()
                .context(context)
                .cookieProvider(cookieProvider)
                .authenticationProvider(authenticationProvider)
                .networkInterceptors(networkInterceptors)
                .applicationInterceptors(applicationInterceptors)
                .customTheme(customTheme)
                .okHttpClient(okHttpClient)
                .isStaging(stagingEnabled)
                .isV2(v2Enabled)
                .cpNamespace(cpNamespace)
                .userAuthenticationListener(userAuthenticationListener)
                .toastDelegate(toastDelegate)
                .build()

            // init must run before getInstance, otherwise getInstance throws
            // IllegalStateException.
            Canvass.init(config)
            return Canvass.getInstance()
        }
    }

    /**
     * The private constructor means a Config only comes from Config.Builder.build, after
     * validation. Property values are read from the builder once, at construction, so later setter
     * calls on that builder do not change this Config. The interceptor lists are the same list
     * objects the builder held.
     */
    class Config private constructor(builder: Builder) {

        val context: Context? = builder.context
        val networkInterceptors: List<Interceptor>? = builder.networkInterceptors
        val applicationInterceptors: List<Interceptor>? = builder.applicationInterceptors
        val cookieProvider: CookieProvider? = builder.cookieProvider
        val authenticationProvider: AuthenticationProvider? = builder.authenticationProvider
        val customTheme: CustomTheme? = builder.customTheme
        val okHttpClient: OkHttpClient? = builder.okHttpClient
        val isStaging: Boolean = builder.isStaging
        val isV2: Boolean = builder.isV2
        val cpNamespace: String? = builder.cpNamespace
        val userAuthenticationListener: UserAuthenticationListener? = builder.userAuthenticationListener
        val toastDelegate: ToastDelegate? = builder.toastDelegate

        /**
         * Setters take nullable values so the deprecated Builder can pass its nullable fields
         * straight through.
         */
        class Builder {

            /**
             * Fields are internal so the Config constructor can read them directly.
             */
            internal var context: Context? = null
            internal var networkInterceptors: List<Interceptor>? = null
            internal var applicationInterceptors: List<Interceptor>? = null
            internal var cookieProvider: CookieProvider? = null
            internal var authenticationProvider: AuthenticationProvider? = null
            internal var customTheme: CustomTheme? = null
            internal var okHttpClient: OkHttpClient? = null
            internal var isStaging: Boolean = false
            internal var isV2: Boolean = false
            internal var cpNamespace: String? = null
            internal var userAuthenticationListener: UserAuthenticationListener? = null
            internal var toastDelegate: ToastDelegate? = null

            fun context(context: Context?) = apply { this.context = context }
            fun networkInterceptors(vararg networkInterceptors: Interceptor) =
                apply { this.networkInterceptors = listOf(*networkInterceptors) }

            fun networkInterceptors(networkInterceptors: List<Interceptor>?) =
                apply { this.networkInterceptors = networkInterceptors }

            fun applicationInterceptors(vararg applicationInterceptors: Interceptor) =
                apply { this.applicationInterceptors = listOf(*applicationInterceptors) }

            fun applicationInterceptors(applicationInterceptors: List<Interceptor>?) =
                apply { this.applicationInterceptors = applicationInterceptors }

            fun cookieProvider(cookieProvider: CookieProvider?) = apply { this.cookieProvider = cookieProvider }

            fun authenticationProvider(authenticationProvider: AuthenticationProvider?) =
                apply { this.authenticationProvider = authenticationProvider }

            fun customTheme(customTheme: CustomTheme?) = apply { this.customTheme = customTheme }
            fun okHttpClient(okHttpClient: OkHttpClient?) = apply { this.okHttpClient = okHttpClient }

            /**
             * Tell Canvass whether or not we're running against the staging flip (when making API
             * requests).
             */
            fun isStaging(isStaging: Boolean) = apply { this.isStaging = isStaging }

            /**
             * Enable using the Canvass V2 API and experience.
             */
            fun isV2(isV2: Boolean) = apply { this.isV2 = isV2 }
            fun cpNamespace(cpNamespace: String?) = apply { this.cpNamespace = cpNamespace }
            fun userAuthenticationListener(userAuthenticationListener: UserAuthenticationListener?) =
                apply { this.userAuthenticationListener = userAuthenticationListener }
            fun toastDelegate(toastDelegate: ToastDelegate?) = apply { this.toastDelegate = toastDelegate }

            /**
             * Checks run in a fixed order. For example, with a context, isV2 true and cpNamespace
             * set to spaces, build throws IllegalStateException before looking at the
             * authentication provider. With isV2 false and no cookieProvider, it throws
             * IllegalArgumentException. A cookieProvider is not required when isV2 is true, and an
             * authenticationProvider is not required when it is false.
             */
            fun build(): Config {
                // Enforce minimum requirements.
                if (customTheme == null) {
                    // The default theme is written into the builder itself, so it stays set even
                    // if a later check throws.
                    customTheme = CustomTheme.Builder().build()
                }
                // A missing context fails every build, whatever the V2 flag is.
                if (context == null) {
                    throw IllegalStateException("Context cannot be null")
                }

                if (isV2) {
                    // isNullOrBlank rejects null, the empty string and whitespace-only values
                    // alike.
                    if (cpNamespace.isNullOrBlank()) {
                        throw IllegalStateException("CPNamespace cannot be null/blank")
                    }

                    if (authenticationProvider == null) {
                        throw IllegalArgumentException("AuthenticationProvider cannot be null")
                    }
                } else {
                    if (cookieProvider == null) {
                        throw IllegalArgumentException("CookieProvider cannot be null")
                    }
                }

                return Config(this)
            }
        }
    }

    companion object {
        /**
         * Null until init runs; each init call overwrites it with a new CanvassImpl.
         */
        private var impl: CanvassImpl? = null

        /**
         * [init] creates the single global instance that [getInstance] returns.
         */
        @JvmStatic
        fun init(config: Config) {
            impl = CanvassImpl(config)
        }

        /**
         * Lets callers check for an instance before calling getInstance, which throws
         * IllegalStateException when impl is still null.
         */
        @JvmStatic
        fun isInitialized(): Boolean = impl != null

        /**
         * Returns a singleton instance of [Canvass].
         */
        @JvmStatic
        fun getInstance(): Canvass = impl ?: throw IllegalStateException("Canvass hasn't been initialized!")
    }
}
