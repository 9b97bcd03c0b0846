// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.XMPPException;

/** The server refused the SASL authentication. */
public class SASLErrorException extends XMPPException {
    private final String mechanism;

    public SASLErrorException(String mechanism, String condition) {
        super("SASLError using " + mechanism + ": " + condition);
        this.mechanism = mechanism;
    }

    public String getMechanism() {
        return mechanism;
    }
}
