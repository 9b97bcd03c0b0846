/*
 * Loads key/value properties from asset files into a single Properties map. An optional defaults
 * file is loaded first, then the main file, whose keys overwrite matching defaults. A static
 * instance is shared. getInstance(Context) builds it under a class lock with double-checked
 * locking and replaces it whenever the cached instance came from a different path. A missing asset
 * is logged at verbose level, and the map keeps whatever loaded.
 */
package com.yahoo.mobile.client.share.apps;

import android.content.Context;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BinaryConfig extends Properties {

    private static final long serialVersionUID = 6710874541010202325L;

    private static final String CONFIG_BIN = "binconfig.properties";
    private static final String CONFIG_DEFAULTS = "binconfig.default.properties";

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    public static volatile BinaryConfig instance;

    private String mBinConfigPath;

    public static BinaryConfig getInstance(Context context) {
        // Because of the path check, an instance made by the two-argument getInstance with another
        // path is replaced here by one built from the standard file pair.
        if (instance == null || !BinaryConfig.CONFIG_BIN.equals(instance.mBinConfigPath)) {
            synchronized (BinaryConfig.class) {
                if ((instance == null || !BinaryConfig.CONFIG_BIN.equals(instance.mBinConfigPath))) {
                    instance = new BinaryConfig(context, BinaryConfig.CONFIG_BIN, BinaryConfig.CONFIG_DEFAULTS);
                }
            }
        }
        return instance;
    }

    public static BinaryConfig getInstance(String binConfigPath, Context context) {
        // Builds a new instance without defaults when none exists or when a non-null path differs
        // from the cached one. A null path reuses any existing instance.
        if (instance == null || binConfigPath != null && !binConfigPath.equals(instance.mBinConfigPath)) {
            instance = new BinaryConfig(context, binConfigPath, null);
        }
        return instance;
    }

    /**
     * Loads the defaults, if given, and then the binary config from the assets.
     */
    public BinaryConfig(Context context, String binConfigPath, String defaultPath) {
        mBinConfigPath = binConfigPath;
        boolean defaultAvailable = false;

        // Defaults go into a separate Properties and are copied in with putAll, so they become
        // entries of this map rather than a fallback table.
        if (!Util.isEmpty(defaultPath)) {
            InputStream defaults = null;
            try {
                Properties defaultsFromBundle = new Properties();
                defaults = context.getAssets().open(defaultPath);

                if (defaults != null) {
                    defaultsFromBundle.load(defaults);
                    putAll(defaultsFromBundle);
                    // Only decides which verbose message is logged if the main file fails to load.
                    defaultAvailable = true;
                }
            } catch (Exception e) {
                // These verbose messages appear only when the log level is 2 or lower.
                if (Log.sLogLevel <= 2) {
                    Log.v("binconfig", "No binary config defaults found from: " + defaultPath);
                }
            } finally {
                closeQuietly(defaults);
            }
        }

        InputStream updates = null;
        try {
            updates = context.getAssets().open(mBinConfigPath);

            if (updates != null) {
                // Loading onto this map overwrites any default with the same key; keys found only
                // in the defaults file stay.
                this.load(updates);
            }
        } catch (Exception e) {
            if (Log.sLogLevel <= 2) {
                if (defaultAvailable) {
                    Log.v("binconfig", "Binary config loaded from defaults only from: "
                            + defaultPath);
                } else {
                    Log.v("binconfig", "Unable to find binary config");
                }
            }
        } finally {
            closeQuietly(updates);
        }
    }

    /**
     * Errors on close are swallowed, so a failed close cannot replace the result of loading.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Equality needs the same entries, checked by Properties.equals, and the same asset path;
        // two null paths count as equal.
        if (!super.equals(o)) {
            return false;
        }

        if (!(o instanceof BinaryConfig)) {
            return false;
        }

        BinaryConfig that = (BinaryConfig) o;

        if (this.mBinConfigPath == null) {
            return that.mBinConfigPath == null;
        }

        return this.mBinConfigPath.equals(that.mBinConfigPath);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the path into the Properties hash, consistent with equals.
        result = 31 * result + (this.mBinConfigPath == null ? 0 : this.mBinConfigPath.hashCode());
        return result;
    }
}
