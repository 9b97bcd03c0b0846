/*
 * Validates an app's integration before the API is used. checkConditions reads string resources,
 * manifest metadata, package permissions and class availability, and throws
 * PhoenixIntegrationException for the first problem it finds, so later checks run only when
 * earlier ones pass. The object also holds mutable state shared across the process: the accepted
 * account-type prefixes, which allRegexPatterns joins into one regex, and the isPhoenixInitialized
 * flag, which must be true for checkConditions to pass. A third flag, shouldSkipYAK, turns off the
 * account-key module checks. loadClass is the single point used to probe optional modules by name.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.android.gms.common.wrappers.InstantApps
import com.quatador.mobile.platform.phoenix.utils.R
import java.util.regex.Pattern

/**
 * contain all preconditions needed for api call be executed.
 */
internal object PhoenixPreconditions {
    /**
     * setRegexPatterns unions these prefixes back into every result it produces.
     */
    var acceptedAccountTypeRegexPattern_baseline: Iterable<String> = listOf("com.quatador.mobile.", "com.yahoo.mobile.")
    var acceptedAccountTypeRegexPattern: Iterable<String> = acceptedAccountTypeRegexPattern_baseline

    @JvmOverloads
    fun setRegexPatterns(incoming: Iterable<String>, reset: Boolean = false) {
        // Example: with baseline [a, b], current [a, b, c] and incoming [d], reset gives [a, b, d]
        // while the default gives [a, b, c, d]. union keeps first-seen order and drops duplicates.
        acceptedAccountTypeRegexPattern = if (reset) {
            acceptedAccountTypeRegexPattern_baseline.union(incoming)
        } else {
            acceptedAccountTypeRegexPattern.union(acceptedAccountTypeRegexPattern_baseline).union(incoming)
        }
    }
    /**
     * Example: the baseline produces "^(com.quatador.mobile.|com.yahoo.mobile.).*", which accepts any
     * account type starting with either prefix.
     */
    val allRegexPatterns: String
        get() = "^(" + TextUtils.join("|", acceptedAccountTypeRegexPattern) + ").*"

    /**
     * Must be true by the time checkConditions reaches its initialization check, otherwise that
     * check throws PHOENIX_INIT_SHOULD_BE_CALLED_FIRST.
     */
    var isPhoenixInitialized = false

    /**
     * When true, checkConditions skips both the account-key class check and the notification icon
     * check.
     */
    var shouldSkipYAK = false

    private val TAG = "PhoenixPreconditions"

    /**
     * checkConditions does not call this method; an empty ATTEST_API_KEY string resource makes it
     * throw ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY.
     */
    fun assertAttestationAPIKeyIncluded(applicationContext: Context) {
        if (TextUtils.isEmpty(applicationContext.getString(R.string.ATTEST_API_KEY))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeDocSections.ATTESTATION_KEY_SECTION)
        }
    }

    fun checkConditions(context: Context) {
        // Resource lookups use the application context, while the instant-app, namespace and icon
        // checks below use the context that was passed in.
        val applicationContext = context.applicationContext
        if (TextUtils.isEmpty(applicationContext.getString(R.string.account_type))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeDocSections.ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }
        if (TextUtils.isEmpty(applicationContext.getString(R.string.account_authenticator_label))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeDocSections.ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }

        // The regex is rebuilt from the current prefix list on every call, so setRegexPatterns
        // must run before this check for its prefixes to count. Example: an account type
        // "com.example.app" matches no baseline prefix and throws ACCOUNT_TYPE_MISMATCH.
        if (!Pattern.compile(allRegexPatterns).matcher(applicationContext.getString(R.string.account_type)).matches()) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.ACCOUNT_TYPE_MISMATCH,
                    PhoenixIntegrationException.ReadMeDocSections.ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }

        val bundle = GlobalUtils.ApplicationInfoUtils.getApplicationMetaData(applicationContext)
        // If manifest metadata sets phoenix_client_id or phoenix_oath_idp_top_level_domain, the
        // resource values are not required and leftover ones only cause a debug log. Otherwise
        // client_id, oath_idp_top_level_domain and redirect_uri must each be non-empty, checked in
        // that order.
        if (bundle != null
                && (!TextUtils.isEmpty(bundle.getString("phoenix_client_id"))
                    || !TextUtils.isEmpty(bundle.getString("phoenix_oath_idp_top_level_domain")))) {
            if (!TextUtils.isEmpty(applicationContext.getString(R.string.client_id))
                    || !TextUtils.isEmpty(applicationContext.getString(R.string.oath_idp_top_level_domain))
                    || !TextUtils.isEmpty(applicationContext.getString(R.string.redirect_uri))) {
                GlobalUtils.Log.d(TAG, "Please remove client_id, oath_idp_top_level_domain, redirect_uri from resource file, more details here")
            }
            // client_id is defined in android manifest metadata
            try {
                // When client settings come from metadata, the redirect receiver class must be
                // loadable, or APP_LINKS_MODULE_MISSING is thrown.
                loadClass("com.quatador.mobile.platform.phoenix.core.PhoenixRedirectUriReceiverActivity")
            } catch (e : ClassNotFoundException) {
                throw PhoenixIntegrationException(
                        PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.APP_LINKS_MODULE_MISSING,
                        PhoenixIntegrationException.ReadMeDocSections.APP_LINKS_MODULE_SECTION)
            }

        } else if (TextUtils.isEmpty(applicationContext.getString(R.string.client_id))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.CLIENT_ID_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeDocSections.AUTH_CONFIG_XML_SECTION)
        } else if (TextUtils.isEmpty(applicationContext.getString(R.string.oath_idp_top_level_domain))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeDocSections.AUTH_CONFIG_XML_SECTION)
        } else if (TextUtils.isEmpty(applicationContext.getString(R.string.redirect_uri))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.REDIRECT_URI_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeDocSections.AUTH_CONFIG_XML_SECTION)
        }



        // Apps with exactly this account type skip the permission scan. Any other app fails if its
        // manifest defines PERMISSION_ASDK among its own permissions.
        if (applicationContext.getString(R.string.account_type) != "com.yahoo.mobile.client.share.account") {
            try {
                val packageInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, PackageManager.GET_PERMISSIONS)
                val permissions = packageInfo.permissions
                if (permissions != null && permissions.isNotEmpty()) {
                    for (permissionInfo in permissions) {
                        if (PhoenixIntegrationException.PERMISSION_ASDK == permissionInfo.name) {
                            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION,
                                    PhoenixIntegrationException.ReadMeDocSections.ANDROID_MANIFEST_SECTION)
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package lookup fails, the stack trace is printed and validation continues
                // without the permission check.
                e.printStackTrace()
            }

        }

        // This check comes after all configuration checks, so a misconfigured app reports its
        // configuration error first, even before initialization.
        if (!isPhoenixInitialized) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.PHOENIX_INIT_SHOULD_BE_CALLED_FIRST,
                    PhoenixIntegrationException.ReadMeDocSections.PHOENIX_INIT_SECTION)
        }
        // The account-key checks run only when they are not skipped, the app is not an instant
        // app, and the GlobalUtils namespace check passes.
        if (!shouldSkipYAK && !InstantApps.isInstantApp(context) && GlobalUtils.isInYahooNamespace(context)){
            try {
                loadClass("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity")
            }catch (e : ClassNotFoundException) {
                throw PhoenixIntegrationException(
                        PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MODULE_MISSING,
                        PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION)
            }
            // R.bool.use_yak_push_notification_default_icon is defined in phoenix-utils
            val useDefaultIcon = context.resources.getBoolean(R.bool.use_yak_push_notification_default_icon)
            // getIdentifier returns 0 when no drawable named app_push_notification_icon exists.
            // That case throws only when use_yak_push_notification_default_icon is false.
            if (context.resources.getIdentifier("app_push_notification_icon", "drawable", context.packageName) == 0 && !useDefaultIcon) {
                GlobalUtils.Log.e("Yak", "Yak Notification icon is not defined correctly, please make sure R.drawable.app_push_notification_icon is available")
                throw PhoenixIntegrationException(
                    PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.ACCOUNT_KEY_NOTIFICATION_ICON_MISSING,
                    PhoenixIntegrationException.ReadMeDocSections.ACCOUNT_KEY_NOTIFICATION_ICON_SECTION)
            }
        }
    }

    /**
      * throwing exception for testing purpose
      */
    @VisibleForTesting
    @Throws(ClassNotFoundException::class)
    fun loadClass(className :String) {
        // Class.forName also initializes the class it finds; a missing class surfaces as
        // ClassNotFoundException, which the callers above turn into integration exceptions.
        Class.forName(className)
    }
}
