/*
 * Holds one ad log entry and converts it to and from bytes. AdLogEventSerializer writes, in this
 * fixed order, the type as UTF, the flag as boolean, the offset as long, a short pair count, then
 * UTF key and value pairs. deserialize reads them back in the same order, so the two methods must
 * change together. Both methods wrap the caller's stream in a subclass whose close does nothing,
 * so the caller keeps ownership of the stream.
 */
package com.flurry.android.impl.ads.controller;

import com.flurry.android.impl.ads.core.serializer.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One event of an ad's log: its type, its params, when it happened (milliseconds after the
 * session start) and whether it goes to the ad log server.
 */
public class AdLogEvent {
    /**
     * Public, and read directly by the serializer.
     */
    public String type;
    public boolean sendToServer;
    public long timeOffset;
    public Map<String, String> params;

    /**
     * Used by deserialize, which then fills every field.
     */
    public AdLogEvent() {
    }

    public AdLogEvent(String type, boolean sendToServer, long timeOffset, Map<String, String> params) {
        this.type = type;
        this.sendToServer = sendToServer;
        this.timeOffset = timeOffset;
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public boolean getSendToServer() {
        return sendToServer;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Writes an event as type, send flag, time offset and its params as key/value pairs. */
    public static class AdLogEventSerializer implements Serializer<AdLogEvent> {

        @Override
        public void serialize(OutputStream outputStream, AdLogEvent event) throws IOException {
            // A null stream or null event writes nothing.
            if (outputStream == null || event == null) {
                return;
            }
            // Overriding close to do nothing means that closing this wrapper leaves the caller's
            // stream open.
            DataOutputStream out = new DataOutputStream(outputStream) {
                @Override
                public void close() {
                }
            };
            // A null type is written as an empty string and reads back as "", not null.
            out.writeUTF(event.type == null ? "" : event.type);
            out.writeBoolean(event.sendToServer);
            out.writeLong(event.timeOffset);
            // Null params are written as a count of zero and read back as an empty map.
            Map<String, String> params = event.params == null ? new HashMap<String, String>() : event.params;
            // The count is written as a short, so a reader expects at most 32767 pairs.
            out.writeShort(params.size());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys must be non-null. writeUTF throws on a null string and on strings over
                // 65535 encoded bytes.
                out.writeUTF(entry.getKey());
                // A null value is written as an empty string.
                out.writeUTF(entry.getValue() == null ? "" : entry.getValue());
            }
            // Pushes the written bytes through to the caller's stream, since the wrapper is never
            // closed.
            out.flush();
        }

        @Override
        public AdLogEvent deserialize(InputStream inputStream) throws IOException {
            // A null stream gives a null event rather than an exception.
            if (inputStream == null) {
                return null;
            }
            DataInputStream in = new DataInputStream(inputStream) {
                @Override
                public void close() {
                }
            };
            AdLogEvent event = new AdLogEvent();
            // A truncated stream makes these reads throw EOFException, which is passed to the
            // caller.
            event.type = in.readUTF();
            event.sendToServer = in.readBoolean();
            event.timeOffset = in.readLong();
            // Read as a short to match writeShort in serialize.
            short count = in.readShort();
            event.params = new HashMap<>();
            for (short i = 0; i < count; i++) {
                String key = in.readUTF();
                event.params.put(key, in.readUTF());
            }
            return event;
        }
    }
}
