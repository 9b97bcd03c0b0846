/*
 * Serves as the app's Application subclass and offers typed readers for resources, package version
 * lookups, JSON parsing of repository hash lists, and a shared user-agent holder. Most readers
 * come in two forms. The int resource id form catches Resources.NotFoundException and returns a
 * sentinel: false, ' ', -1 or null. The deprecated name form first resolves the id with
 * getIdentifier against this package and a resource type such as "integer", and returns the same
 * sentinel when the id comes back as 0. onCreate calls initialize, which sets up logging and fills
 * the static userAgentContainer that getUAC returns.
 */
package com.yahoo.mobile.client.share.apps;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.ApplicationInitTimeBytecodeEntrypoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplicationCore extends Application {
    private static final String sLogTag = "ApplicationCore";

    // Constants
    private static final String sBooleanAnnotation = "bool";
    /**
     * Resource type names passed to getIdentifier by the deprecated name-based readers; float
     * values are looked up as dimen resources, not as a float type.
     */
    private static final String sFloatAnnotation = "dimen";
    private static final String sIntAnnotation = "integer";
    private static final String sIntListAnnotation = "integer-array";
    private static final String sStringAnnotation = "string";
    private static final String sStringListAnnotation = "string-array";

    /**
     * Static and shared across the process; it is assigned only in initialize, so getUAC returns
     * null until initialize has run.
     */
    public static UserAgentContainer userAgentContainer;

    /**
     * Reads the build config for booleans
     */
    @Deprecated
    public boolean getBooleanConfig(String sKey) {
        // Get the application's resources
        Resources resources = getApplicationContext().getResources();
        // getIdentifier returns 0 when this package has no bool resource with that name, and the
        // else branch maps that case to false.
        int nKeyIdentifier = resources.getIdentifier(sKey,
                ApplicationCore.sBooleanAnnotation, this.getPackageName());
        if (nKeyIdentifier != 0) {
            Resources resourcesContext = this.getResources();
            return resourcesContext.getBoolean(nKeyIdentifier);
        } else {
            return false;
        }
    }

    /**
     * Reads the build config for booleans
     */
    public boolean getBooleanConfig(int nKeyResourceId) {
        // An id that does not resolve throws NotFoundException, which becomes false, so a missing
        // flag reads the same as one set to false.
        try {
            Resources resourcesContext = this.getResources();
            return resourcesContext.getBoolean(nKeyResourceId);
        } catch (Resources.NotFoundException eFNF) {
            return false;
        }
    }

    /**
     * Reads the build config for characters
     */
    @Deprecated
    public char getCharConfig(String sKey) {
        // Goes through the name-based string reader. A missing string (null) and an empty one both
        // yield a space; otherwise only the first character is kept, e.g. "yes" gives 'y'.
        String sValue = getStringConfig(sKey);
        if (sValue == null || sValue.length() == 0) {
            return ' ';
        } else {
            return sValue.charAt(0);
        }
    }

    /**
     * Reads the build config for characters
     */
    public char getCharConfig(int nKeyResourceId) {
        // Same rule as the name form: an unresolved id, a null string or an empty string all yield
        // a space.
        try {
            Resources resources = getApplicationContext().getResources();
            String sValue = resources.getString(nKeyResourceId);
            if (sValue == null || sValue.length() == 0) {
                return ' ';
            } else {
                return sValue.charAt(0);
            }
        } catch (Resources.NotFoundException eFNF) {
            return ' ';
        }
    }

    /**
     * Reads the build config for integer
     */
    public int getIntConfig(int nKeyResourceId) {
        // -1 is the missing-resource value here, so a resource that actually stores -1 cannot be
        // told apart from an absent one.
        try {
            Resources resourcesContext = this.getApplicationContext().getResources();
            return resourcesContext.getInteger(nKeyResourceId);
        } catch (Resources.NotFoundException eFNF) {
            return -1;
        }
    }

    /**
     * Reads the build config for integer
     */
    @Deprecated
    public int getIntConfig(String sKey) {
        // Get the application's resources
        Resources resources = getApplicationContext().getResources();
        // The name is resolved as an "integer" resource in this application's package, and 0 from
        // getIdentifier maps to -1.
        int nKeyIdentifier = resources.getIdentifier(sKey,
                ApplicationCore.sIntAnnotation, this.getPackageName());
        if (nKeyIdentifier != 0) {
            Resources resourcesContext = this.getResources();
            return resourcesContext.getInteger(nKeyIdentifier);
        } else {
            return -1;
        }
    }

    /**
     * Reads the xml for an integer of the given resource R
     */
    public static int getIntConfig(Context context, int resourceId) {
        // Static variant that reads through the given context's resources, so callers holding only
        // a Context get the same -1 fallback.
        try {
            return context.getResources().getInteger(resourceId);
        } catch (Resources.NotFoundException eFNF) {
            return -1;
        }
    }
    /**
     * Reads the xml for an integer of the built resource R
     */
    @Deprecated
    public static int getIntConfig(Context context, String sKey) {
        // Resolves the name against the package of the passed context, not against this
        // application's package.
        int nKeyIdentifier = context.getResources().getIdentifier(sKey, ApplicationCore.sIntAnnotation, context.getPackageName());
        if (nKeyIdentifier != 0) {
            return context.getResources().getInteger(nKeyIdentifier);
        } else {
            return -1;
        }
    }
    /**
     * Reads the raw TypedValue with resolveRefs false and then asks it for a float. -1 comes back
     * if getValue throws NotFoundException or if getFloat throws.
     */
    public float getFloatConfig(int nResourceId) {
        TypedValue v = new TypedValue();
        try {
            getResources().getValue(nResourceId, v, false);
        } catch (Resources.NotFoundException eFNF) {
            return -1;
        }
        try {
            return v.getFloat();
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * Reads the build config for floats
     */
    @Deprecated
    public float getFloatConfig(String sKey) {
        // Get the application's resources
        Resources resources = getApplicationContext().getResources();
        // Looks the name up as a dimen resource and reads it the same way as the id form. A 0
        // identifier or a failing getFloat gives -1.
        int nKeyIdentifier = resources.getIdentifier(sKey,
                ApplicationCore.sFloatAnnotation, this.getPackageName());
        if (nKeyIdentifier != 0) {

            TypedValue v = new TypedValue();
            Resources resourcesContext = this.getResources();
            resourcesContext.getValue(nKeyIdentifier, v, false);
            try {
                return v.getFloat();
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Reads the build config for integer lists
     */
    @Deprecated
    public List<Integer> getIntListConfig(String sKey) {
        // Get the application's resources
        Resources resources = getApplicationContext().getResources();
        // Returns null when no integer-array has this name. Otherwise it returns a new ArrayList
        // that boxes each element in array order; an empty array gives an empty list.
        int nKeyIdentifier = resources.getIdentifier(sKey,
                ApplicationCore.sIntListAnnotation, this.getPackageName());
        if (nKeyIdentifier != 0) {

            int[] intValues;
            List<Integer> listIntValues = new ArrayList<Integer>();

            intValues = getApplicationContext().getResources().getIntArray(nKeyIdentifier);
            for (int intValue : intValues) {
                listIntValues.add(intValue);
            }

            return listIntValues;
        } else {
            return null;
        }
    }

    /**
     * Reads the build config for integer lists
     */
    public List<Integer> getIntListConfig(int nKeyResId) {
        // Copies the array into a new ArrayList, so callers may modify the result. An unresolved
        // id gives null rather than an empty list.
        try {
            List<Integer> listIntValues = new ArrayList<Integer>();
            int[] intValues = getApplicationContext().getResources().getIntArray(nKeyResId);
            for (int intValue : intValues) {
                listIntValues.add(intValue);
            }
            return listIntValues;
        } catch (Resources.NotFoundException eFNF) {
            return null;
        }
    }

    /**
     * Reads the build config for strings
     */
    @Deprecated
    public String getStringConfig(String sKey) {
        // Get the application's resources
        Resources resources = getApplicationContext().getResources();
        // A 0 identifier (no string resource of this name) gives null. getCharConfig(String)
        // relies on that to fall back to a space.
        int nKeyIdentifier = resources.getIdentifier(sKey,
                ApplicationCore.sStringAnnotation, this.getPackageName());
        if (nKeyIdentifier != 0) {
            Resources resourcesContext = this.getResources();
            String sReadValue = resourcesContext.getString(nKeyIdentifier);
            return sReadValue;
        } else {
            return null;
        }
    }
    /**
     * Reads the build config for strings
     */
    public String getStringConfig(int nStringResId) {
        // Returns null only when the id does not resolve.
        try {
            return getApplicationContext().getResources().getString(nStringResId);
        } catch (Resources.NotFoundException eFNF) {
            return null;
        }
    }
    /**
     * Reads the build config for string lists
     */
    @Deprecated
    public List<String> getStringListConfig(String sKey) {
        // Get the application's resources
        Resources resources = getApplicationContext().getResources();
        int nKeyIdentifier = resources.getIdentifier(sKey,
                ApplicationCore.sStringListAnnotation, this.getPackageName());
        if (nKeyIdentifier != 0) {

            // Arrays.asList wraps the array in a fixed-size list, so add or remove on the result
            // throws UnsupportedOperationException.
            return Arrays.asList(getResources().getStringArray(nKeyIdentifier));
        } else {
            return null;
        }
    }
    /**
     * Reads the build config for string lists
     */
    public List<String> getStringListConfig(int nStringArrayResId) {
        // Returns the same fixed-size Arrays.asList view as the name form, or null when the id
        // does not resolve.
        try {
            return Arrays.asList(getApplicationContext().getResources().getStringArray(nStringArrayResId));
        } catch (Resources.NotFoundException eFNF) {
            return null;
        }
    }

    /**
     * Reads versionCode from the package info of the context's own package. A null context, or a
     * package the manager cannot find, returns -1.
     */
    public static int getVersionCode(Context context) {
        if (null != context) {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
            return pInfo.versionCode;
        } else {
            Log.e(sLogTag, "Incoming context is null in getVersionCode");
            return -1;
        }
    }

    /**
     * Instance shortcut that uses this application as the context.
     */
    public int getVersionCode() {
        return getVersionCode(this);
    }

    /**
     * returns the version name of this package
     * in the format versionName.versionCode
     */
    @Nullable
    public static String makeVersionString(@Nullable Context context) {
        // Joins versionName and versionCode with a dot, e.g. name "2.4" and code 110 give
        // "2.4.110". A null context or any exception gives null.
        try {
            if (context != null) {
                PackageManager pkgMgr = context.getPackageManager();
                PackageInfo pkgInfo = pkgMgr.getPackageInfo(context.getPackageName(), 0);
                return pkgInfo.versionName + "." + pkgInfo.versionCode;
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Packagemanager is invalid? Shouldn't even be possible.
            Log.e(sLogTag, "Not found in package manager.", e);
        } catch (Exception e) {
            // Some totally unexpected exception, oh no.
            Log.e(sLogTag, "Exception while getting package info", e);
        }
        return null;
    }

    public String makeVersionString() {
        return makeVersionString(this);
    }

    /**
     * Same dot format as the context form, built from values the caller supplies.
     */
    public static String makeVersionString(String versionName, int versionCode) {
        return versionName + "." + versionCode;
    }

    /**
     * @param hashes Data string in JSON form.
     * @return A list formed by the json string.
     */
    public static List<GitEntry> formatGITHashes(String hashes) {
        // Gson reads the JSON text as a list of GitEntry. The anonymous TypeToken subclass keeps
        // the generic element type, which type erasure would otherwise lose.
        Gson gson = new Gson();

        //returns arraylist with all the gits
        ArrayList<GitEntry> all_gits = gson.fromJson( hashes, new TypeToken<ArrayList<GitEntry>>() {}.getType() );

        return all_gits;
    }

    /**
     * @param hashes Data string in JSON form.
     * @return Array of at index 0 are repoNames, index 1 are informations(hashes(date)).
     */
    public static ArrayList<String[]> formatHashesToStrings( String hashes ) {
        // Chains the JSON parse into hashesToStrings, so parse errors from Gson propagate to the
        // caller.
        return hashesToStrings( formatGITHashes( hashes ) );
    }

    /**
     * Flattens each entry into a two-element array, with repoName at index 0 and information at
     * index 1, in input order. An empty list gives an empty result.
     */
    public static ArrayList<String[]> hashesToStrings( List<GitEntry> hashes ) {
        ArrayList<String[]> ret = new ArrayList<String[]>();

        for( GitEntry hash : hashes ) {
            String[] s = new String[2];
            s[0] = hash.repoName;
            s[1] = hash.information;

            ret.add( s );
        }

        return ret;
    }

    /**
     * Resolves references (resolveRefs true) before reading, then widens the float to a double, so
     * precision is only that of a float. A null context logs and returns -1.
     */
    public static double getResDouble(Context context, int resId){
        if(null != context){
            TypedValue tv = new TypedValue();
            context.getResources().getValue(resId, tv, true);
            return tv.getFloat();
        } else {
            Log.e(sLogTag, "Incoming context is null in getResDouble");
            return -1;
        }
    }

    /**
     * Same lookup as getResDouble, but returns the float directly. A null context logs and returns
     * -1.
     */
    public static float getResFloat(Context context, int resId){
        if(null != context){
            TypedValue tv = new TypedValue();
            context.getResources().getValue(resId, tv, true);
            return tv.getFloat();
        } else {
            Log.e(sLogTag, "Incoming context is null in getResFloat");
            return -1;
        }

    }

    /**
     * Initializes various static components. This is called from Application's onCreate method.
     */
    public static void initialize(@NonNull Application app) {
        // Logging is initialized before the user-agent container is built, so the container setup
        // runs with a configured logger.
        Log.Initialize(app);
        userAgentContainer = new UserAgentContainer(app);
        // Asks for the agent once right after construction, with the app as context. Because the
        // context matches, the provider built by the constructor is kept.
        userAgentContainer.getUserAgent(false, app);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.v(sLogTag, "Init AsyncTask");
                return null;
            }
        };
    }

    /**
     * Returns the static container, so every ApplicationCore instance sees the same one.
     */
    public UserAgentContainer getUAC() {
        return userAgentContainer;
    }

    /**
     * Caches one DefaultUserAgentProvider for one Context. The provider is rebuilt whenever a
     * different Context object is passed in.
     */
    public static class UserAgentContainer {
        public Context mContext;
        public DefaultUserAgentProvider mUserAgentProvider;

        public UserAgentContainer(Context context) {
            mUserAgentProvider = new DefaultUserAgentProvider(context);
            mContext = context;
        }

        @Deprecated
        @Nullable
        public String getUserAgent(boolean forceRefresh, Context context) {
            return getUserAgent(context);
        }

        @Nullable
        public String getUserAgent(Context context) {
            if (context == null) {
                return null;
            }
            // This is a reference comparison: a different Context object, even one for the same
            // app, drops the cached provider so a fresh one is built below.
            if (mContext != context) {
                mUserAgentProvider = null;
                mContext = context;
            }
            if (mUserAgentProvider == null) {
                mUserAgentProvider = new DefaultUserAgentProvider(context);
            }
            // The provider builds its string once, in its constructor. The filter below then drops
            // non-printable characters, e.g. a model name containing "é" loses that character.
            String userAgentString = mUserAgentProvider.getUserAgent();
            // Remove all characters other than printable ASCII and tab
            return userAgentString.replaceAll("[^\\x20-\\x7e\\t]", "");
        }
    }

    @Override
    public void onCreate() {
        // The start and end markers bracket super.onCreate and initialize, so the measured span
        // covers this class's startup work.
        ApplicationInitTimeBytecodeEntrypoint.applicationInitStart();
        super.onCreate();
        initialize(this);
        ApplicationInitTimeBytecodeEntrypoint.applicationInitEnd();
    }
}
