/*
 * Supplies the serializer that DiskCache's journal uses to read and write its entry list, with
 * each record handled by the entry serializer.
 */
package com.flurry.android.impl.ads.cache;

import com.flurry.android.impl.ads.core.serializer.RecordListSerializer;
import com.flurry.android.impl.ads.core.serializer.Serializer;
import com.flurry.android.impl.ads.core.serializer.VersionedSerializerFactory;

import java.util.List;

public final class EntryListSerializerFactory implements VersionedSerializerFactory<List<Cache.Entry>> {
    public EntryListSerializerFactory() {
    }

    @Override
    public final Serializer<List<Cache.Entry>> createSerializerForVersion(int i) {
        // The version argument is ignored, so every journal version uses the same record format.
        return new RecordListSerializer<>(new Cache.Entry.EntrySerializer());
    }
}
