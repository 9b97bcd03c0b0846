/*
 * Holds a pin configuration loaded from the SDK context's network security configuration. It uses
 * that configuration to decide which domains are pinned and whether a server's certificate chain
 * matches a pin. The configuration is loaded once, when the object is first used. Only the Pinning
 * helper tries to load it again when it is still null, so calling that helper first can make the
 * other methods usable later.
 */
package com.syvatix.sdk.http.manager

import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.setting.config.PublicKeyHelper
import com.syvatix.sdk.setting.config.TrustKitConfiguration
import com.syvatix.sdk.utils.LTLog
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException

internal object LTCAManager {
    val TAG = LTCAManager::class.simpleName

    /**
     * Null when no context was available at load time. In that state needPinningDomain throws and
     * verify returns false.
     */
    private var trustKitConfiguration: TrustKitConfiguration? = null

    init {
        val context = LTSDK.getContext()
        if (context != null)
            trustKitConfiguration = PublicKeyHelper.initializeWithNetworkSecurityConfiguration(context)
        else
            LTLog.e("NetworkSecurityConfiguration initialize fail.")
    }

    /**
     * An empty domain is checked before the configuration, so it returns false even when loading
     * failed.
     */
    fun needPinningDomain(domain: String): Boolean {
        LTLog.d(TAG, "needPinningDomain $domain")
        if (domain.isEmpty())
            return false

        if (trustKitConfiguration == null) {
            throw SSLPeerUnverifiedException("Cannot verify hostname: $domain")
        }

        return PublicKeyHelper.needPiningDomain(domain, trustKitConfiguration!!).also {
            LTLog.d(TAG, "needPinningDomain $domain : $it")
        }
    }

    /**
     * Passes when the domain has no pinning policy, or when any public key parsed from the chain
     * equals any pin. For example, keys {k1, k2} against pins {k2} match on k2. Otherwise, or when
     * there is no configuration, it returns false.
     */
    fun verify(domain: String, certificates: Array<out Certificate>): Boolean {
        LTLog.d(TAG, "go to verify : $domain")
        val serverPublicKeys = PublicKeyHelper.parseServerPublicKeys(certificates)

        trustKitConfiguration?.let {
            val domainPinningPolicy = PublicKeyHelper.getDomainPinningPolicy(domain, it)
            if (domainPinningPolicy == null) {
                LTLog.d(TAG, "verify domain $domain unknown so by pass!")
                return true
            }

            val publicPins = domainPinningPolicy.publicKeyPins

            for (key in serverPublicKeys) {
                for (pins in publicPins) {
                    if (key == pins) {
                        LTLog.i(TAG, "verify domain  $domain success!")
                        return true
                    }
                }
            }

            LTLog.d(TAG, "verify domain  $domain fail!")
        }

        return false
    }

    class Pinning {
        companion object {
            /**
             * Tries to load the configuration again if it is null and stores the result for the
             * other methods. Returns null while no context is available.
             */
            fun getAllPinningPolicy(): Map<String, Set<String>>? {
                if (trustKitConfiguration == null) {
                    LTSDK.getContext()?.also {
                        trustKitConfiguration = PublicKeyHelper.initializeWithNetworkSecurityConfiguration(it)
                    } ?: LTLog.e("NetworkSecurityConfiguration initialize fail.")
                }

                return trustKitConfiguration?.let { PublicKeyHelper.getAllPinningPolicy(it) }
            }
        }
    }


}
