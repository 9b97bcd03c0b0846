package com.flurry.android.impl.ads.cache.lru;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.serializer.Serializer;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.IOException;

/**
 * File based Lru cache that stores objects through a Serializer on top of file streams.
 *
 * @param <ObjectType> The Cached Object type.
 */
public class LruFileCache<ObjectType> extends LruFileStreamCache {
    
    /** Converts cached objects to and from the stored byte streams **/
    public final Serializer<ObjectType> serializer;
    
    /**
     * LruFileCache Constructor.
     *
     * @param serializer    A Serializer to serialize objects into streams and reconstitute objects from streams
     * @param cacheName     The name of the cache
     * @param maxBytes      The max amount of bytes on disk for the cache
     * @param enableLogging Whether or not to include logging for the cache.
     */
    public LruFileCache( Serializer<ObjectType> serializer, String cacheName, long maxBytes, boolean enableLogging ) {
        super( cacheName, maxBytes, enableLogging );
        // Checked after super() because the constructor call must come first; a null serializer
        // fails here rather than on first get or put.
        if( serializer == null )
            throw new IllegalArgumentException( "Serializer cannot be null" );
        this.serializer = serializer;
    }
    
    /**
     * Retrieves an object from the cache based off the provided key
     *
     * @param key The key of the item to retrieve
     *
     * @return The object, or null if it does not exist in the cache or could not be read
     */
    public ObjectType get( String key ) {
        CacheEntryReader reader = null;
        try {
            ObjectType ret = null;
            reader = getReader( key );
            if (reader != null) {
                ret = serializer.deserialize( reader.getInputStream() );
            }
            return ret;
        }
        catch( IOException ex ) {
            // A read or deserialize failure is logged and reported as a miss; callers cannot tell
            // a corrupt entry from an absent one.
            Flog.p( 3, "LruFileStreamCache", "Exception during get for cache: " + getName(), ex );
            return null;
        }
        finally {
            // Runs on every path, including a miss (reader null) and a failed deserialize, so the
            // entry's stream is released even when null is returned.
            GeneralUtil.safeClose(reader);
        }
    }
    
    /**
     * Adds an object into the cache with the following key. If the object is
     * null, it will be interpreted as a 'remove'.
     *
     * @param key  The unique key for the cached object
     * @param data The object to cache
     */
    public void put( String key, ObjectType data ) {
        // A null value is never written; it removes any existing entry under the key instead.
        if( data == null ) {
            remove( key );
            return;
        }

        CacheEntryWriter writer = getWriter( key );
        // A null writer means no entry can be written for this key, and the put is silently
        // dropped.
        if( writer != null ) {
            try {
                serializer.serialize( writer.getOutputStream(), data );
            }
            catch( IOException ex ) {
                // Serialize failures are logged only; put never throws, so the caller is not told
                // the object was not cached.
                Flog.p( 3, "LruFileStreamCache", "Exception during put for cache: " + getName(), ex );
            }
            finally {
                GeneralUtil.safeClose(writer);
            }
        }
    }

}
