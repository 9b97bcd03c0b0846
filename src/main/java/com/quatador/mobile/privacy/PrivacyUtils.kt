/*
 * Static helpers for the privacy library: building a request's identifier map, reading device and
 * app state from a Context, looking up a string in a given locale, and comparing JSON objects
 * without regard to key order. The methods are independent, except that jsonObjectEqual and
 * jsonValueEqual call each other to walk nested objects and arrays.
 */
package com.quatador.mobile.privacy

import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.ConditionVariable
import androidx.annotation.RestrictTo
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object PrivacyUtils {
    /**
     * Blocks the calling thread until the callback form of getAuthorizationHeaders delivers
     * headers, so it must not run on the main thread. If that call throws, the synchronous headers
     * are returned instead. A null receiver returns an empty map without blocking.
     */
    @WorkerThread
    internal fun IPrivacyAccount?.getAuthorizationHeadersAsync(context: Context): Map<String, String> {
        this ?: return mapOf()

        val conditionVariable = ConditionVariable()
        var headers: Map<String, String> = getAuthorizationHeaders()
        try {
            getAuthorizationHeaders(context) {
                headers = it
                conditionVariable.open()
            }
        } catch (e: Throwable) {
            // Opening here stops block() from waiting for a callback that will not come after a
            // throw.
            conditionVariable.open()
        }
        conditionVariable.block()
        return headers
    }

    @JvmStatic
    fun isApiLevelEqualOrAboveMarshMallow(): Boolean {
        return true
    }

    @JvmStatic
    fun isDebugBuild(): Boolean {
        return false
    }

    @JvmStatic
    fun logExceptionInDebug(e: Exception) {
        logExceptionInDebug("PrivacyUtils", e)
    }

    @JvmStatic
    fun logExceptionInDebug(tag: String?, e: Exception) {
        // Intentionally a no-op.
    }

    @JvmStatic
    fun isOnDebugMode(context: Context): Boolean {
        // `and` binds tighter than `!=`, so this tests only the debuggable bit of the app's flags.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic
    fun computeFNV1A(input: String): String {
        return Fnv1aHash.hash64(input)
    }

    @JvmStatic
    fun getAllIdentifiers(request: PrivacySession.Request): Map<String, String> {
        // Later puts overwrite earlier ones, so a client, device or debug identifier with the
        // verifier key replaces the verifier, while application source and A1 cookie override
        // every map.
        return hashMapOf<String, String>().apply {
            put(Stub.Request.VERIFIER, request.verifier)
            putAll(PrivacyManager.clientIdentifiers)
            putAll(Identifiers.getDeviceIdentifiers(request.context))
            putAll(Identifiers.getDebugIdentifiers(request.context))
            put(Stub.Request.APPLICATION_SOURCE, request.applicationSource)
            put(Stub.Request.A1COOKIE, ACookieProvider.getInstance(request.context)!!.getACookie().a1CookieHttpCookie.value)
        }
    }

    @JvmStatic
    fun isTVApp(context: Context?): Boolean {
        // The safe cast makes a null context or a missing service return false instead of
        // throwing.
        val uiModeManager = context?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    @JvmStatic
    fun getApplicationVersionName(context: Context): String {
        val packageName = context.packageName
        return try {
            val pInfo = context.packageManager.getPackageInfo(packageName, 0)
            pInfo.versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getPrivacyAccount(
        accountGuid: String = "",
        authHeaders: Map<String, String> = emptyMap(),
        accountUserName: String = "",
        accountBrand: String = ""
    ): IPrivacyAccount {
        // Each getter returns its captured argument unchanged, and every argument defaults to
        // empty.
        return object : IPrivacyAccount {
            override fun getUserName(): String = accountUserName
            override fun getGUID(): String = accountGuid
            override fun getAuthorizationHeaders(): Map<String, String> = authHeaders
            override fun getBrand(): String = accountBrand
        }
    }

    fun isDeviceLanguageSpanish(): Boolean {
        // An empty language falls back to DEFAULT_LANGUAGE. Any Spanish region matches: for es-MX,
        // language is "es", so the result is true.
        val currentLanguage: String = Locale.getDefault().language.takeIf { !it.isNullOrEmpty() }
            ?: Stub.Request.DEFAULT_LANGUAGE
        return currentLanguage == Locale("es").language
    }

    @JvmStatic
    fun getStringByLocale(context: Context, locale: Locale, @StringRes id: Int): String {
        val configuration: Configuration = context.resources.configuration
        // This mutates the context's shared Configuration. The derived context is built first, and
        // the locale is then reset to the default, not to its earlier value.
        configuration.setLocale(locale)
        val currentContext: Context = context.createConfigurationContext(configuration)
        configuration.setLocale(Locale.getDefault())
        return currentContext.getString(id)
    }

    @JvmStatic
    fun jsonObjectEqual(obj1: JSONObject, obj2: JSONObject): Boolean {
        val clonedObj1 = JSONObject(obj1.toString())
        val clonedObj2 = JSONObject(obj2.toString())
        if (clonedObj1.length() != clonedObj2.length()) {
            return false
        } else {
            // Equal sizes plus a matching value in the second object for every key of the first
            // mean both objects have the same keys. Order is ignored, so {"a":1,"b":2} equals
            // {"b":2,"a":1}. A missing key makes opt return null, which fails the match.
            clonedObj1.keys().forEach { key: String ->
                clonedObj1[key]?.let { it ->
                    if (!jsonValueEqual(it, clonedObj2.opt(key))) {
                        return false
                    }
                } ?: return false
            }
            return true
        }
    }

    /**
     * Arrays compare element by element in order, so [1,2] differs from [2,1]. Non-JSON values
     * compare with equals.
     */
    private fun jsonValueEqual(a: Any?, b: Any?): Boolean = when {
        a is JSONObject && b is JSONObject -> jsonObjectEqual(a, b)
        a is JSONArray && b is JSONArray -> a.length() == b.length() &&
            (0 until a.length()).all { jsonValueEqual(a.opt(it), b.opt(it)) }
        else -> a == b
    }
}
