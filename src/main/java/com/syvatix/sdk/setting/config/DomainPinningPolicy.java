package com.syvatix.sdk.setting.config;

import java.util.Collections;
import java.util.Set;

/**
 * The pins configured for one domain: the SHA-256 hashes (Base64) of the public keys that a
 * server of this domain may present, and whether its subdomains share them.
 */
public class DomainPinningPolicy {
    private final String hostname;
    private final boolean includeSubdomains;
    private final Set<String> publicKeyPins;

    public DomainPinningPolicy(String hostname, boolean includeSubdomains, Set<String> publicKeyPins) {
        this.hostname = hostname;
        this.includeSubdomains = includeSubdomains;
        this.publicKeyPins = Collections.unmodifiableSet(publicKeyPins);
    }

    public String getHostname() {
        return hostname;
    }

    public boolean shouldIncludeSubdomains() {
        return includeSubdomains;
    }

    public Set<String> getPublicKeyPins() {
        return publicKeyPins;
    }

    @Override
    public String toString() {
        return "DomainPinningPolicy(hostname=" + hostname + ", includeSubdomains=" + includeSubdomains
                + ", publicKeyPins=" + publicKeyPins + ")";
    }
}
