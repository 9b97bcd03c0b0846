/*
 * Frames a value with a signature string and an int version, then hands the payload to a
 * serializer that the factory builds for that version. Writing always uses this instance's
 * version. Reading uses the version found in the stream, so older data can still be read as long
 * as the factory returns a serializer for its number. A null stream or a null factory makes both
 * methods do nothing, with deserialize returning null.
 */
package com.flurry.android.impl.ads.core.serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VersionedDataSerializer<T> implements Serializer<T> {
    public final VersionedSerializerFactory<T> serializerFactory;
    public final String signature;
    public final int version;

    public VersionedDataSerializer(String signature, int version, VersionedSerializerFactory<T> serializerFactory) {
        this.signature = signature;
        this.version = version;
        this.serializerFactory = serializerFactory;
    }

    @Override
    public T deserialize(InputStream inputStream) throws IOException {
        if (inputStream == null || this.serializerFactory == null) {
            return null;
        }
        DataInputStream dataStream = new VersionedDataInputStream(inputStream);
        // The signature is read as modified UTF-8 with a 2-byte length prefix, matching writeUTF
        // in serialize; a mismatch throws IOException before the version is read.
        String sig = dataStream.readUTF();
        if (this.signature.equals(sig)) {
            int version = dataStream.readInt();
            Serializer<T> serializerForVersion = this.serializerFactory.createSerializerForVersion(version);
            if (serializerForVersion != null) {
                return serializerForVersion.deserialize(dataStream);
            }
            throw new IOException("No serializer for version: " + version);
        }
        throw new IOException("Signature: " + sig + " is invalid");
    }

    @Override
    public void serialize(OutputStream outputStream, T t) throws IOException {
        if (outputStream != null && this.serializerFactory != null) {
            DataOutputStream dataStream = new VersionedDataOutputStream(outputStream);
            dataStream.writeUTF(this.signature);
            dataStream.writeInt(this.version);
            Serializer<T> serializerForVersion = this.serializerFactory.createSerializerForVersion(this.version);
            if (serializerForVersion != null) {
                serializerForVersion.serialize(dataStream, t);
                dataStream.flush();
                return;
            }
            throw new IOException("No serializer for version: " + this.version);
        }
    }
}
