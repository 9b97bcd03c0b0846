/*
 * Holds the raw Set-Cookie strings for the A1 cookie and the optional A3 and pce cookies, and
 * parses each into an HttpCookie only on first access. toStringSet and fromStringSet turn the data
 * into an unordered string set and back, matching entries by name prefix. The companion helpers
 * edit "name=value" parts of a cookie string, and getA1sCookieString uses them to derive an A1S
 * cookie from A1.
 */
package com.evnolin.mobile.acookieprovider

import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.net.HttpCookie

@OpenForTesting
class ACookieData internal constructor(val a1CookieString: String, val a3CookieString: String?, val pceCookieString: String? = null) {

    val a1CookieHttpCookie: HttpCookie by lazy {
        // The "Set-Cookie:" prefix makes HttpCookie.parse read a single cookie. A malformed string
        // throws on first use of the property, not in the constructor.
        HttpCookie.parse("Set-Cookie: $a1CookieString")[0]
    }

    val a3CookieHttpCookie: HttpCookie? by lazy {
        if (a3CookieString != null) {
            HttpCookie.parse("Set-Cookie: $a3CookieString")[0]
        } else {
            null
        }
    }

    val pceCookieHttpCookie: HttpCookie? by lazy {
        if (pceCookieString != null) {
            HttpCookie.parse("Set-Cookie: $pceCookieString")[0]
        } else {
            null
        }
    }

    /**
     * Keeps A1's attributes except HttpOnly and the A1 pair itself, and puts A1's value under the
     * A1S name, so "A1=abc; Domain=x; HttpOnly" gives "A1S=abc; Domain=x".
     */
    fun getA1sCookieString(): String {
        var a1sCookie = "A1S="
        val cookieAttributes = removeAttributeFromCookieString(
            removeAttributeFromCookieString(a1CookieString, "HttpOnly"),
            A1_COOKIE_NAME
        )
        a1sCookie += a1CookieHttpCookie.value
        if (cookieAttributes.isNotEmpty()) {
            a1sCookie += ";" + cookieAttributes
        }
        return a1sCookie
    }

    internal fun toStringSet(): Set<String> {
        val result = hashSetOf<String>()

        result.add(a1CookieString)
        if (a3CookieString != null) {
            result.add(a3CookieString)
        }

        if (pceCookieString != null) {
            result.add(pceCookieString)
        }
        return result
    }

    companion object {
        internal const val A3_COOKIE_NAME = "A3"
        internal const val A1_COOKIE_NAME = "A1"
        internal const val A1S_COOKIE_NAME = "A1S"
        internal const val PCE_COOKIE_NAME = "pce"

        internal fun fromStringSet(cookieStringSet: Set<String>): ACookieData? {
            var a1CookieString: String? = null
            var a3CookieString: String? = null
            var pceCookieString: String? = null

            // Matching is a case-sensitive prefix test, with A1 tried before A3. If two strings
            // match the same name, the one seen last in the set's iteration order wins.
            cookieStringSet.forEach { cookieString ->
                when {
                    cookieString.startsWith(A1_COOKIE_NAME) -> {
                        a1CookieString = cookieString
                    }
                    cookieString.startsWith(A3_COOKIE_NAME) -> {
                        a3CookieString = cookieString
                    }
                    cookieString.startsWith(PCE_COOKIE_NAME) -> {
                        pceCookieString = cookieString
                    }
                }
            }

            // Without an A1 string no data is returned, whatever A3 or pce entries were found.
            return if (a1CookieString == null) {
                null
            } else {
                ACookieData(a1CookieString!!, a3CookieString, pceCookieString)
            }
        }

        /**
         * Splits on ";", drops blank parts, and keeps every part whose name before "=" differs
         * from the given name, ignoring case and spaces. Kept parts retain their own spacing and
         * are joined with ";".
         */
        internal fun removeAttributeFromCookieString(
            cookieString: String,
            attributeNameToRemove: String
        ): String {
            val cookieSubstringsList = mutableListOf<String>()
            val cookieStringBuilder = StringBuilder()
            cookieString.split(";").forEach { item ->
                if (item.trim().isNotEmpty()) {
                    cookieSubstringsList.add(item)
                }
            }
            cookieSubstringsList.forEach { item ->
                val name = item.split("=")[0].trim()
                if (!name.equals(attributeNameToRemove, ignoreCase = true)) {
                    cookieStringBuilder.append(item).append(";")
                }
            }
            return cookieStringBuilder.toString().removeSuffix(";")
        }

        /**
         * Every part whose trimmed name matches, ignoring case, gets the new value while keeping
         * the name as written, so " Path=/" with "path" and "/a" becomes " Path=/a". With no
         * match, the pair is appended after a space.
         */
        internal fun updateAttributeInCookieString(
            currentCookieParts: List<String>,
            attributeName: String,
            attributeValue: String
        ): String {
            var updated = false
            val cookieStringBuilder = StringBuilder()
            currentCookieParts.forEach { item ->
                val name = item.split("=")[0]
                if (name.trim().equals(attributeName, ignoreCase = true)) {
                    cookieStringBuilder.append(name + "=" + attributeValue + ";")
                    updated = true
                } else {
                    cookieStringBuilder.append(item).append(";")
                }
            }

            if (!updated) {
                cookieStringBuilder.append(" $attributeName=$attributeValue;")
            }

            return cookieStringBuilder.toString().removeSuffix(";")
        }
    }
}
