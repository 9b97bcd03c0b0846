// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.sasl.provided;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.jivesoftware.smack.sasl.SASLMechanism;

/** SASL PLAIN (RFC 4616): an empty authorization id, the user name and the password. */
public class SASLPlainMechanism extends SASLMechanism {
    public static final String NAME = "PLAIN";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getAuthenticationText(String username, String host, String password) {
        String text = '\u0000' + username + '\u0000' + password;
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
