/*
 * Keeps one process-wide YI13N in a volatile static field. getConfiguredDefault creates it once,
 * getDefault requires it to exist, and setDefault replaces it directly.
 */
package com.yahoo.uda.yi13n;

import android.app.Application;

import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.uda.yi13n.impl.YI13NImpl;

import java.util.Properties;

public class YI13NFactory {

    public static volatile YI13N instance;

    public static void wipe() {
    }

    public static YI13N getConfiguredDefault(final Application app, final Properties params) throws Exception {
        // A second call fails fast here. Two racing first calls can both pass this check, but the
        // re-check inside the lock lets only one create the instance, and both then return it.
        if (instance != null) {
            throw new Exception("getConfiguredDefault has been called twice");
        }
        synchronized (YI13NFactory.class) {
            if (instance == null) {
                instance = new YI13NImpl(
                        new ExecutorQueue("Executor queue for YI13N", 30), null, null, null, null, null, null, null, params, app);
            }
        }
        return instance;
    }

    /**
     * Returns the default YI13N instance created by getConfiguredDefault.
     */
    public static YI13N getDefault() throws Exception {
        // getConfiguredDefault or setDefault must run first.
        if (instance == null) {
            throw new Exception("Please use getConfiguredDefault to initialize YI13N first");
        }
        return instance;
    }

    /**
     * Setter for instance.
     *
     * @param sdk the object to set as the default.
     */
    public static void setDefault(final YI13N sdk) {
        synchronized (YI13NFactory.class) {
            // This bypasses the twice check. Setting a non-null value makes a later
            // getConfiguredDefault throw, while setting null allows configuring again.
            instance = sdk;
        }
    }
}
