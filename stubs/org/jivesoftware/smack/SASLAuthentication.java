// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.sasl.SASLMechanism;

/** The registered SASL mechanisms and the black list that the login chooses from. */
public final class SASLAuthentication {
    private static final Map<String, SASLMechanism> MECHANISMS = new LinkedHashMap<>();
    private static final Set<String> BLACKLISTED = new CopyOnWriteArraySet<>();

    private SASLAuthentication() {
    }

    public static synchronized void registerSASLMechanism(SASLMechanism mechanism) {
        MECHANISMS.put(mechanism.getName(), mechanism);
    }

    public static boolean blacklistSASLMechanism(String mechanism) {
        return BLACKLISTED.add(mechanism);
    }

    public static boolean unBlacklistSASLMechanism(String mechanism) {
        return BLACKLISTED.remove(mechanism);
    }

    /** The first registered, not black-listed mechanism that the server offers, or null. */
    public static synchronized SASLMechanism selectMechanism(Collection<String> serverMechanisms) {
        for (SASLMechanism mechanism : MECHANISMS.values()) {
            String name = mechanism.getName();
            if (!BLACKLISTED.contains(name) && serverMechanisms.contains(name)) {
                return mechanism;
            }
        }
        return null;
    }
}
