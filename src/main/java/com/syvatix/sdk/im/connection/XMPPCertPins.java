package com.syvatix.sdk.im.connection;

/**
 * The TLS settings of the XMPP connection: the cipher suites it allows (forward-secret AEAD
 * suites of TLS 1.2).
 */
public final class XMPPCertPins {
    public static final String[] SSL_IDEAL_CIPHER_SUITES = {
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
    };

    private XMPPCertPins() {
    }
}
