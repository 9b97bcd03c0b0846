/*
 * Stanza filter that accepts a stanza when its ID begins with the given trans ID. For "abc", the
 * ID "abc-2" matches while "ab" and "xabc" do not. LTPacketResender uses it to catch replies to
 * resent stanzas.
 */
package com.syvatix.sdk.im.packet;

import lombok.NonNull;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

public class PacketTransIDReceiverFilter implements StanzaFilter {
    public static String TAG = PacketTransIDReceiverFilter.class.getSimpleName();
    @NonNull
    private String transID;


    public PacketTransIDReceiverFilter(String transID) {
        this.transID = transID;
    }

    @Override
    public boolean accept(Stanza packet) {
        String stanzaId = packet.getStanzaId();
        if (stanzaId == null)
            return false;

        // IDs shorter than the trans ID are rejected before substring, which would otherwise
        // throw.
        if (stanzaId.length() >= transID.length()) {
            String sub = stanzaId.substring(0, transID.length());
            return sub.equals(transID);
        }

        return false;
    }
}
