// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Stanza;

/** Decides whether a stanza is passed to a listener or a reply collector. */
public interface StanzaFilter {
    boolean accept(Stanza stanza);
}
