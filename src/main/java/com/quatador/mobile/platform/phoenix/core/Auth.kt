package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting

/**
 * This object will launch the activity for signing in a user.
 *
 * `Auth.SignIn()` has several methods that can customize the sign in
 * page. Use `buildSignIn()` at the end to get the sign in intent with the designated config
 * through this builder chain.
 *
 * Sample usage:
 *
 * ```
 *    val intent = Auth.SignIn()
 *                .setSpecId("<yourSpecId>")
 *                .setLoginHint("<yourLoginHint>")
 *                .setCustomQueryParams(customQueryParams)
 *                .buildSignIn(context)
 * ```
 */
object Auth {
    const val INTERNAL_LAUNCHED_SIGN_IN_FROM_SETTING = "com.quatador.mobile.platform.phoenix.corelaunched_sign_in_from_setting"
    const val INTERNAL_CUSTOM_QUERY_PARAMS_KEY = "com.quatador.mobile.platform.phoenix.core_CustomQueryParams"

    /**
     * Result sent to the switcher's receiver when the current account changed; follows the
     * result codes 9001 to 9004 of IAuthManager.
     */
    const val RESULT_CODE_ACCOUNT_SWITCHED = 9005

    /**
     * Start the signin activity for adding or updating existing account.
     */
    class SignIn : IntentBuilder() {
        init {
            // Each builder fixes its prompt value: "login" here, "create" for SignUp; it is sent
            // as the "prompt" query parameter.
            prompt = "login"
        }

        @JvmName("setCustomQueryParams")
        fun setCustomQueryParams(customQueryParams: Map<String, String>): SignIn {
            this.customQueryParams = customQueryParams
            return this
        }

        @JvmName("setSpecId")
        fun setSpecId(specId: String): SignIn {
            this.specId = specId
            return this
        }

        @JvmName("setLoginHint")
        fun setLoginHint(username: String): SignIn {
            this.loginHint = username
            return this
        }

        @JvmName("skipAccountPicker")
        fun skipAccountPicker(skipAccountPicker: Boolean): SignIn {
            skipPicker = skipAccountPicker
            return this
        }

        @JvmName("isLaunchedSignInFromSetting")
        internal fun isLaunchedSignInFromSetting(): SignIn {
            launchedSignInFromSetting = true
            return this
        }

        /**
         * Start the signin activity for adding or updating existing account.
         * @param context Context to start activity with.
         * @return The intent to sign in user.
         */
        @JvmName("buildSignIn")
        fun buildSignIn(context: Context): Intent {
            // Unlike build(), this always goes to the sign-in page and never shows the account
            // picker.
            return createIntent(context)
        }

        companion object {
            const val QUERY_PARAM_KEY_EXTRA_PHOENIX_ATTRIBUTE = "xphxattr"
        }
    }

    /**
     * Start the signup activity for creating an account.
     */
    class SignUp : IntentBuilder() {
        init {
            prompt = "create"
        }

        @JvmName("setCustomQueryParams")
        fun setCustomQueryParams(customQueryParams: Map<String, String>): SignUp {
            this.customQueryParams = customQueryParams
            return this
        }

        @JvmName("setSpecId")
        fun setSpecId(specId: String): SignUp {
            this.specId = specId
            return this
        }

        /**
         * Start the signup activity for creating an account.
         * @param context Context to start activity with.
         * @return The intent to create an account.
         */
        override fun build(context: Context): Intent {
            // Sign-up bypasses the account lookup and picker in the base build() and always opens
            // the auth activity.
            return createIntent(context)
        }

        companion object {
            const val SPEC_ID_GPST = "usernameregpst"
        }
    }

    open class IntentBuilder {
        var skipPicker = false
        var loginHint = ""
        var customQueryParams: Map<String, String> = mutableMapOf()
        var specId = ""
        var prompt = ""
        var launchedSignInFromSetting = false

        open fun build(context: Context): Intent {
            val accountManager = AuthManager.getInstance(context) as AuthManager
            // An inactive account for the supplied login_hint goes straight to web sign in
            val account = accountManager.getAccount(loginHint)
            // An account that exists for the login hint but is inactive skips the picker even when
            // other accounts exist.
            if (account != null && !account.isActive) {
                return createIntent(context)
            }

            val accountsList = accountManager.getAllAccounts()
            // The picker is shown only when at least one account exists and skipPicker is false;
            // it receives just the spec id, not the login hint or custom params.
            if (accountsList.isNotEmpty() && !skipPicker) {
                return Intent(context, AccountPickerActivity::class.java).apply {
                    putExtra("intent_extra_key_spec_id", specId)
                }
            }

            return createIntent(context)
        }

        @VisibleForTesting
        fun checkBlankValues(context: Context) {
            // Verify that mandatory values are provided
            val authConfig = AuthConfig(context)
            if (authConfig.idpAuthority.isBlank()) {
                throw IllegalArgumentException("Identity provider is missing")
            }
            if (authConfig.clientID.isBlank()) {
                throw IllegalArgumentException("Client Id is missing")
            }
            if (authConfig.redirectUri.isBlank()) {
                throw IllegalArgumentException("Redirect Uri is missing")
            }
        }

        fun createIntent(context: Context): Intent {
            // Throws IllegalArgumentException before any intent is built if the IdP authority,
            // client id or redirect URI is blank.
            checkBlankValues(context)
            // Create the intent for the auth activity.
            val signInIntent = Intent(context.applicationContext, AuthActivity::class.java).apply {
                putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "app")
            }
            // Add custom query parameters.
            val queryParams: HashMap<String, String> = HashMap(customQueryParams)

            // Set after the copy, so these keys always override any same-named entries in
            // customQueryParams; empty defaults are still sent as empty strings.
            queryParams["login_hint"] = this.loginHint
            queryParams["specId"] = this.specId
            queryParams["prompt"] = this.prompt

            signInIntent.putExtra(INTERNAL_CUSTOM_QUERY_PARAMS_KEY, queryParams)
            signInIntent.putExtra(INTERNAL_LAUNCHED_SIGN_IN_FROM_SETTING, this.launchedSignInFromSetting)
            return signInIntent
        }
    }
}
