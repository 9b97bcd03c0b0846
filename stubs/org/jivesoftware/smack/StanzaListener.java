// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Stanza;

/** Hears of each incoming stanza that its filter accepts. */
public interface StanzaListener {
    void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException;
}
