/*
 * Reads the serializer's saved batch number and gets an editor for the app's private shared
 * preferences, whose name is the package name plus a suffix; if either step fails, the value it
 * would set keeps its default.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.uda.yi13n.internal.Utils;

/** Runnable class that loads the NetworkSerializer's batch number and preferences editor. */
public final class BatchStateInitializer implements Runnable {
    public final NetworkSerializer serializer;

    public BatchStateInitializer(NetworkSerializer localObject) {
        serializer = localObject;
    }

    @Override
    public final void run() {
        // This is a static field, so every NetworkSerializer sees this name. It must be set before
        // both lookups below, since they read it.
        NetworkSerializer.EMPTY_STRING =
                //noinspection StringConcatenationMissingWhitespace
                Utils.getPackageName(serializer.context) + "I13NBATCH";
        // This is set first so that if the lookup throws, the batch number stays 1, the same value
        // getLong returns when the key is missing.
        serializer.batchNumber = 1L;

        try{
            serializer.batchNumber =
                    serializer.context.getApplicationContext()
                            .getSharedPreferences(NetworkSerializer.EMPTY_STRING, Context.MODE_PRIVATE)
                            .getLong("I13NBATCHNUM", 1L);
        } catch(Exception e){
            // the default batch number stays
        }
        // This is a separate try so the editor is still fetched when the batch-number read fails.
        try{
            serializer.prefsEditor =
                    serializer.context.getApplicationContext()
                            .getSharedPreferences(NetworkSerializer.EMPTY_STRING, Context.MODE_PRIVATE)
                            .edit();
        } catch(Exception e){
            // the editor stays unset
        }
    }
}
