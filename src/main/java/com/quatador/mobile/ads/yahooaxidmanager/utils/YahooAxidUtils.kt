/*
 * Derives identifiers and digests: a hex string from an axid, a SHA-512 digest of a consent
 * record, three digests of an email, and a memoized SHA-512 of a guid. Every digest goes through
 * getHashData, which renders bytes as lowercase hex.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils

import com.quatador.mobile.privacy.ConsentRecord
import java.io.IOException
import java.security.MessageDigest
import kotlin.math.min

object YahooAxidUtils {

    private val hashedGuidCache: HashMap<String, String> = HashMap()

    @Throws(IOException::class)
    fun generateHexPPID(axid: String): String {
        // Each char becomes five zero-padded hex digits, so "ab" gives "0006100062". The result is
        // cut to 150 characters, which covers at most 30 input chars.
        return axid.toCharArray().joinToString("") {
            "%05x".format(it.code)
        }.let { ppid ->
            ppid.substring(0, min(ppid.length, 150))
        }
    }

    @Deprecated("Use generateHexPPID(axid: String) instead", ReplaceWith("generateHexPPID(axid: String)"))
    @Throws(IOException::class)
    fun generatePPID(axid: String): String {
        return generateHexPPID(axid)
    }

    internal fun getConsentRecordHash(consentRecord: ConsentRecord?): String {
        if (consentRecord == null) {
            return ""
        }

        val stringBuilder = java.lang.StringBuilder()
        consentRecord.guid?.let {
            stringBuilder.append(it)
        }
        consentRecord.toMap().forEach { (k, v) ->
            stringBuilder.append("$k=${v}}")
        }
        return getHashData(stringBuilder.toString(), "SHA-512")
    }

    internal fun getHashData(input: String, algorithm: String): String {
        val md = MessageDigest.getInstance(algorithm).digest(input.toByteArray())
        // Each byte gives exactly two hex digits, so a SHA-256 digest yields 64 characters.
        return md.joinToString("") { "%02x".format(it) }
    }

    internal fun getHashEmailIds(emailId: String): List<String> {
        if (emailId.isNullOrBlank() || emailId == "null") return emptyList()
        // The same normalized address, lowercased with all whitespace removed, is digested as
        // SHA-256, MD5 and SHA-1, in that order.
        return listOf(
            getHashData(emailId.lowercase().replace(Regex("\\s+"), "").trim(), "SHA-256"),
            getHashData(emailId.lowercase().replace(Regex("\\s+"), "").trim(), "MD5"),
            getHashData(emailId.lowercase().replace(Regex("\\s+"), "").trim(), "SHA-1")
        )
    }

    internal fun getHashedGuid(guid: String): String {
        // Entries are never removed, so each distinct guid stays cached for the object's lifetime.
        hashedGuidCache[guid]?.let {
            return it
        }
        val hashedGuid = getHashData(guid, "SHA-512")
        // memoize the value
        hashedGuidCache[guid] = hashedGuid
        return hashedGuid
    }
}
