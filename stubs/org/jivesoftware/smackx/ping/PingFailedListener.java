// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.XMPPConnection;

/** Hears that a ping of the server got no answer. */
public interface PingFailedListener {
    void pingFailed(XMPPConnection connection);
}
