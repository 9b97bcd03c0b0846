/*
 * Records the ad events of one ad within a session and writes or reads them in a fixed binary
 * layout. A new log takes the next value of a static counter as its index and the session start
 * time as its session ID, while the no-argument constructor leaves fields unset for the
 * deserializer to fill. The serializer writes index, session ID, GUID, event count and then each
 * event through the supplied AdLogEvent serializer, and deserialize must read them back in exactly
 * that order.
 */
package com.flurry.android.impl.ads.controller;

import android.text.TextUtils;

import com.flurry.android.impl.ads.core.serializer.Serializer;
import com.flurry.android.impl.ads.util.AdsUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds events for an ad in a session.
 */
public class AdUnityAdLog {

    /**
     * Starts at 1 and is post-incremented per new log, so the first log gets index 1 and the next
     * gets 2.
     */
    public static int logCount = 1;
    public int index;
    public long sessionID;
    public String adLogGUID;
    public ArrayList adEvents;

    /**
     * Leaves adEvents null; deserialize assigns every field afterwards.
     */
    public AdUnityAdLog() {
    }

    public AdUnityAdLog(String adLogGUID) {
        this.index = logCount++;
        this.sessionID = AdsUtil.getSessionStartTime();
        this.adLogGUID = adLogGUID;
        this.adEvents = new ArrayList();
    }

    public void addEvent(AdLogEvent event) {
        // Requires adEvents to be set, which the GUID constructor and deserialize do; the
        // no-argument constructor alone leaves it null.
        adEvents.add(event);
    }

    public List<AdLogEvent> getAdEvents() {
        return adEvents;
    }

    public String getAdLogGUID() {
        return adLogGUID;
    }

    public int getIndex() {
        return index;
    }

    public long getSessionID() {
        return sessionID;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o instanceof AdUnityAdLog) {
            AdUnityAdLog other = (AdUnityAdLog) o;
            // Equal when index, session ID, GUID (compared null-safely by TextUtils.equals) and
            // event lists all match; two null lists also count as equal through the reference
            // check.
            result = this.index == other.index
                    && this.sessionID == other.sessionID
                    && TextUtils.equals(this.adLogGUID, other.adLogGUID)
                    && ((this.adEvents == other.adEvents) ||
                    (this.adEvents != null && this.adEvents.equals(other.adEvents)));
        }

        return result;
    }

    @Override
    public int hashCode() {
        int hash = 17;

        hash ^= index;
        // The compound XOR narrows the long result to int, so only the low 32 bits of sessionID
        // change the hash.
        hash ^= sessionID;
        if (adLogGUID != null) {
            hash ^= adLogGUID.hashCode();
        }
        if (adEvents != null) {
            hash ^= adEvents.hashCode();
        }

        return hash;
    }

    public static class AdUnityAdLogSerializer implements Serializer<AdUnityAdLog> {

        public final com.flurry.android.impl.ads.controller.AdLogEvent.AdLogEventSerializer
                eventSerializer;

        public AdUnityAdLogSerializer(com.flurry.android.impl.ads.controller.AdLogEvent.AdLogEventSerializer eventDeserializer) {
            this.eventSerializer = eventDeserializer;
        }

        public void serialize(OutputStream out, AdUnityAdLog adUnityAdLog) throws IOException {
            // With a null stream, log or event serializer, nothing is written and no exception is
            // raised.
            if (out != null && adUnityAdLog != null && this.eventSerializer != null) {
                AdUnityAdLogOutputStream adUnityAdLogOutputStream = new AdUnityAdLogOutputStream(out);
                adUnityAdLogOutputStream.writeInt(adUnityAdLog.index);
                adUnityAdLogOutputStream.writeLong(adUnityAdLog.sessionID);
                // A null GUID is written as an empty string and deserialize turns an empty string
                // back into null, so a GUID that really is empty also reads back as null.
                adUnityAdLogOutputStream.writeUTF(adUnityAdLog.adLogGUID == null ? "" : adUnityAdLog.adLogGUID);
                // The count is written as a short, matching the readShort in deserialize.
                adUnityAdLogOutputStream.writeShort(adUnityAdLog.adEvents.size());

                for (Object adEvent : adUnityAdLog.adEvents) {
                    com.flurry.android.impl.ads.controller.AdLogEvent event = (AdLogEvent) adEvent;
                    this.eventSerializer.serialize(adUnityAdLogOutputStream, event);
                }

                // Pushes the written bytes through to the underlying stream, because closing the
                // wrapper would not.
                adUnityAdLogOutputStream.flush();
            }
        }

        public AdUnityAdLog deserialize(InputStream in) throws IOException {
            // Returns null without reading when the stream or the event serializer is null.
            if (in != null && this.eventSerializer != null) {
                AdUnityAdLogInputStream adUnityAdLogInputStream = new AdUnityAdLogInputStream(in);
                AdUnityAdLog adUnityAdLog = new AdUnityAdLog();
                adUnityAdLog.index = adUnityAdLogInputStream.readInt();
                adUnityAdLog.sessionID = adUnityAdLogInputStream.readLong();
                String adCacheKey = adUnityAdLogInputStream.readUTF();
                adUnityAdLog.adLogGUID = adCacheKey.equals("") ? null : adCacheKey;
                adUnityAdLog.adEvents = new ArrayList();
                short numEvents = adUnityAdLogInputStream.readShort();

                // Reads exactly the count written earlier, decoding each event with the same
                // AdLogEvent serializer used on write.
                for (short i = 0; i < numEvents; ++i) {
                    com.flurry.android.impl.ads.controller.AdLogEvent event = this.eventSerializer.deserialize(adUnityAdLogInputStream);
                    adUnityAdLog.adEvents.add(event);
                }

                return adUnityAdLog;
            } else {
                return null;
            }
        }

        // Closing this wrapper leaves the underlying stream open.
        public static final class AdUnityAdLogInputStream extends DataInputStream {
            public AdUnityAdLogInputStream(InputStream in) {
                super(in);
            }

            public void close() {
            }
        }

        // Closing this wrapper leaves the underlying stream open.
        public static final class AdUnityAdLogOutputStream extends DataOutputStream {
            public AdUnityAdLogOutputStream(OutputStream out) {
                super(out);
            }

            public void close() {
            }
        }
    }
}
