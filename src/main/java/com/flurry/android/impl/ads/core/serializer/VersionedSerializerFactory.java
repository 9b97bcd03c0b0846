package com.flurry.android.impl.ads.core.serializer;

/**
 * Gives the serializer for data written in a given format version.
 */
public interface VersionedSerializerFactory<T> {

    Serializer<T> createSerializerForVersion(int version);
}
