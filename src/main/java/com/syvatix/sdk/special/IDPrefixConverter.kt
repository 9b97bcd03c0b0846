package com.syvatix.sdk.special

import com.syvatix.sdk.init.LTCredentialManager
import java.util.Locale

object IDPrefixConverter {

    val TAG: String = this.javaClass.name

    fun getBrandID(): String {
        val credentials = LTCredentialManager.getCredentials()
        return credentials.brandID
    }

    /**
     * Unknown or empty brand IDs map to "", which leaves user IDs unprefixed.
     */
    fun getBrandPrefix(brandID: String): String {
        var prefix = ""
        if (brandID.isNotEmpty()) {
            when (brandID) {
                "ystore" -> prefix = "t!"
                "ymedia" -> prefix = "m!"
                "yshop" -> prefix = "s!"
                "yjoma" -> prefix = "j!"
                "ytwstock" -> prefix = "k!"
            }
        }
        return prefix
    }

    /**
     * Lowercases a non-empty ID with the root locale and adds the brand prefix once. For brand
     * "ymedia", "Bob" gives "m!bob" and "m!bob" stays "m!bob". An empty ID comes back unchanged.
     */
    fun getUserIDWithPrefix(userID: String): String {
        var userIDWithPrefix: String = userID
        val brandPrefix = getBrandPrefix(getBrandID())
        if (userID.isNotEmpty()) {
            val locale = Locale.ROOT
            userIDWithPrefix = userID.lowercase(locale)
            if (brandPrefix.isNotEmpty() && !userIDWithPrefix.startsWith(brandPrefix)) {
                userIDWithPrefix = brandPrefix + userIDWithPrefix
            }
        }

        return userIDWithPrefix
    }
}
