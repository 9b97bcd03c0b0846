/*
 * Produces certificate pins and reads pinning rules for host names. getSubjectPublicKey turns a
 * certificate into a Base64 SHA-256 digest of its DER-encoded SubjectPublicKeyInfo, and
 * parseServerPublicKeys applies it across a chain. The remaining methods query a
 * TrustKitConfiguration built from the app's network security XML.
 */
package com.syvatix.sdk.setting.config

import android.content.Context
import android.util.Base64
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import org.spongycastle.asn1.ASN1Object
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo

object PublicKeyHelper {

    /**
     * Rejects any pin whose Base64 does not decode to 32 bytes, the SHA-256 digest size. It then
     * strips leading and trailing characters at or below a space, so " abc\n" becomes "abc".
     */
    private fun getSpkiPin(spkiPin: String): String {
        val decode = Base64.decode(spkiPin, Base64.DEFAULT)
        require(decode.size == 32) { "Invalid pin: length is not 32 bytes" }
        var start = 0
        var end = spkiPin.length - 1
        var space = false
        for (i in start..end) {
            val isSpace = spkiPin[if (space) end else start].code <= ' '.code
            if (!space) {
                if (!isSpace) space = true else start++
            } else {
                if (!isSpace) break else end--
            }
        }
        return spkiPin.subSequence(start, end + 1).toString()
    }

    private fun getSubjectPublicKey(certificate: Certificate): String {
        // Base64 SHA-256 hash of the certificate's SubjectPublicKeyInfo
        val sha256: MessageDigest = try {
            MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalStateException("Should never happen")
        }
        sha256.reset()
        val spki: ASN1Object = SubjectPublicKeyInfo.getInstance(certificate.publicKey.encoded)
        var derEncoded = byteArrayOf()
        try {
            derEncoded = spki.encoded
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Base64.DEFAULT ends the text with a line break, which the trim loop below removes so
        // that pins compare as plain strings.
        val encodeToString = Base64.encodeToString(sha256.digest(derEncoded), Base64.DEFAULT)

        var start = 0
        var end = encodeToString.length - 1
        var space = false
        for (i in start..end) {
            val isSpace = encodeToString[if (space) end else start].code <= ' '.code
            if (!space) {
                if (!isSpace) space = true else start++
            } else {
                if (!isSpace) break else end--
            }
        }

        return encodeToString.subSequence(start, end + 1).toString()
    }

    fun getAllPinningPolicy(config: TrustKitConfiguration): Map<String, Set<String>> {
        return mutableMapOf<String, Set<String>>().apply {
            val allPolicies: List<DomainPinningPolicy> = config!!.getAllPolicies()
            for (policy in allPolicies) {
                // A later policy with the same hostname replaces the earlier one's pins.
                put(policy.getHostname(), policy.getPublicKeyPins())
            }
        }
    }

    fun getDomainPinningPolicy(domain: String, config: TrustKitConfiguration): DomainPinningPolicy? {
        return config.getPolicyForHostname(domain)
    }

    /**
     * Calls are synchronized on this object, so concurrent callers build configurations one at a
     * time.
     */
    @Synchronized
    fun initializeWithNetworkSecurityConfiguration(context: Context): TrustKitConfiguration {
        return TrustKitConfiguration.fromXmlPolicy(context)
    }

    fun needPiningDomain(domain: String, config: TrustKitConfiguration): Boolean {
        val policy: DomainPinningPolicy? = config.getPolicyForHostname(domain)
        return policy != null
    }

    fun parseServerPublicKeys(certificates: Array<out Certificate>): ArrayList<String> {
        val domainHashes = arrayListOf<String>()
        if (certificates?.isNotEmpty() == true) {
            // Walks the chain from its last certificate to its first, so [A, B, C] yields pins [C,
            // B, A], and an empty array yields an empty list.
            var i = certificates.size - 1
            while (i >= 0) {
                domainHashes.add(getSubjectPublicKey(certificates[i]))
                i--
            }
        }

        return domainHashes
    }
}
