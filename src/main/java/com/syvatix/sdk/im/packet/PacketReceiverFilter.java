/*
 * Smack stanza filter that accepts Message and IQ stanzas with an ID unless that ID is in a block
 * set. All other stanza types and ID-less stanzas are rejected. addBlockID and removeBlockID
 * change the set, which is a ConcurrentHashMap so they can run while the connection calls accept.
 */
package com.syvatix.sdk.im.packet;

import com.syvatix.sdk.utils.LTLog;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class PacketReceiverFilter implements StanzaFilter {
    public static String TAG = PacketReceiverFilter.class.getSimpleName();
    /**
     * Each ID is stored as both key and value; only whether a key is present matters.
     */
    private ConcurrentHashMap<String, String> blockIDs;

    public PacketReceiverFilter() {
        blockIDs = new ConcurrentHashMap<String, String>();
    }

    @Override
    public boolean accept(Stanza stanza) {
        if (stanza instanceof Message || stanza instanceof IQ) {
            String id = stanza.getStanzaId();
            if (id == null)
                return false;

            if (blockIDs.get(id) == null) {
                return true;
            } else {
                LTLog.d(TAG, "packet is filtered: id = " + id);
            }
            return false;

        }
        return false;
    }

    public void addBlockID(String blockID) {
        blockIDs.put(blockID, blockID);
    }

    public void removeBlockID(String blockID) {
        blockIDs.remove(blockID);
    }
}
