// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.sasl;

/** A SASL mechanism: its name and the initial response it sends. */
public abstract class SASLMechanism {
    public abstract String getName();

    /** The initial response, base64 encoded, for the given authentication id and password. */
    public abstract String getAuthenticationText(String username, String host, String password);
}
