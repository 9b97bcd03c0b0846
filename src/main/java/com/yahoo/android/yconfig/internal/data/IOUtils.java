/*
 * Caches the config library's state as private files in the app's internal storage, each named
 * from the package name plus a suffix. Experiment responses and the bucket-selection map live
 * under "<package>.experiments", parsed data under "<package>.v2", and a YUIDMAP JSON object maps
 * SHA-1 hashes of user ids, plus "default" and "latest", to etags. init must run first because
 * every method that touches storage reads the static appContext. updateYUIDMapping records a
 * user's new etag and deletes the old experiment file once no key refers to it. Most file methods
 * are static synchronized, so their read-modify-write steps share the class lock.
 */
package com.yahoo.android.yconfig.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class is responsible to persist experiments and bucket select data to
 * cache.
 *
 */
public class IOUtils {
    /**
     * Set only by init; until then it is null, and any call that reaches it fails with a
     * NullPointerException unless that call catches the exception.
     */
    public static Context appContext = null;

    /**
     * Lists the app's files directory and deletes each name containing the package name, which
     * matches both the ".experiments" and ".v2" families because both prefixes start with it. Any
     * exception, including one from a null appContext, only increments the error counter and is
     * logged.
     */
    public static void deleteCacheFiles() {
        try {
            File file = appContext.getFilesDir();

            if (file != null && file.isDirectory()) {
                String[] children = file.list();

                if (children != null) {
                    for (String tempFileStr : children) {
                        // prefix with app package name
                        if (tempFileStr.contains(appContext.getPackageName())) {
                            // list() returns bare names, which is the form deleteFile and
                            // Context.deleteFile expect.
                            IOUtils.deleteFile(tempFileStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "Exception while deleting cache files", e);
        }
    }

    public static String getExperimentsPrefix() {
        // For a package "com.example.app" this gives "com.example.app.experiments", and callers
        // append with no separator, so the bucket file is
        // "com.example.app.experimentsBUCKETSELECT".
        return appContext.getPackageName() + ".experiments";
    }

    /**
     * clear the mapping to expire everything.
     */
    public static synchronized void clearEtagMapping() {
        // Only "default" and "latest" are blanked; per-user hash keys keep their etags. A missing
        // or unparsable file is replaced by an object holding just those two keys, so afterwards
        // readCachedExpByYUID with an empty yuid returns "".
        JSONObject objJson = readYUIDMapping();

        if (objJson == null) {
            objJson = new JSONObject();
        }

        try {
            // put declares JSONException, so the catch is required even though the keys and values
            // here are constant strings.
            objJson.put("default", "");
            objJson.put("latest", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        storeYUIDMapping(objJson);
    }

    /**
     * Delete a mapping pair key:value from the bucket select file.
     */
    public static synchronized void deleteBucketSelection(String expId, String bucketId) {
        // Both ids must be non-empty, although only expId is used to remove the entry and bucketId
        // appears only in the log line.
        if (Utils.isEmpty(expId) || Utils.isEmpty(bucketId)) {
            return;
        }

        JSONObject objJson = readBucketSelection();
        if (objJson == null) {
            objJson = new JSONObject();
        }

        // Removing an absent key changes nothing, but the file is still rewritten, and created if
        // it did not exist.
        objJson.remove(expId);

        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE truncates the file, so the whole map is written each time rather than
            // appended.
            outputStream = appContext.openFileOutput(getExperimentsPrefix() + "BUCKETSELECT", Context.MODE_PRIVATE);
            outputStream.write(objJson.toString().getBytes());
            Log.d("YCONFIG", "Persist bucket selection " + expId + " : " + bucketId);
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in writing data to file", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }

    }

    /**
     * delete the bucket select file.
     *
     * @return true, if the file was deleted.
     */
    public static synchronized boolean deleteBucketSelectionFile() {
        // Returns false when the file was never created as well as when deletion fails.
        return deleteFile(getExperimentsPrefix() + "BUCKETSELECT");
    }

    /**
     * delete the given file.
     *
     * @param fileName
     * @return true, if the file was deleted.
     */
    public static synchronized boolean deleteFile(String fileName) {
        // Context.deleteFile returns false both when the file is absent and when it cannot be
        // removed, and both cases are logged at warn level.
        boolean status = appContext.deleteFile(fileName);
        if (status) {
            Log.w("YCONFIG", "File removed from memory");
        } else {
            Log.w("YCONFIG", "Error in clearing data from memory");
        }
        return status;
    }

    /**
     * Delete the file of the given etag from cache.
     */
    public static synchronized boolean deleteFileByEtag(String etag) {
        boolean status = false;
        // An empty etag returns false without touching storage, so it never resolves to the bare
        // prefix name.
        if (Utils.isEmpty(etag)) {
            return status;
        }

        // Deletes the raw experiment response file written by storeExpResponse, not the parsed
        // ".v2" file.
        status = deleteFile(getExperimentsPrefix() + etag);
        return status;
    }

    /**
     * Delete the parsed data file of the given etag from cache.
     */
    public static synchronized void deleteV2FileByEtag(String etag) {
        if (!Utils.isEmpty(etag)) {
            deleteFile(getParsedDataFileName() + etag);
        }
    }

    /**
     * check if bucket select file exists in memory.
     *
     * @return true, if exists. else false.
     */
    public static synchronized boolean doesBucketSlectionFileExist() {
        String mFileName = getExperimentsPrefix() + "BUCKETSELECT";
        // getFileStreamPath resolves the name inside the files directory without opening the file.
        return appContext.getFileStreamPath(mFileName).exists();
    }

    /**
     * check if a cached file exists in memory.
     *
     * @param fileName
     * @return true, if exists. else false.
     */
    public static synchronized boolean doesFileExist(String fileName) {
        return appContext.getFileStreamPath(fileName).exists();
    }

    /**
     * Check if cached data file exists for given etag.
     *
     * @param etag
     * @return true if cached data file exists
     */
    public static synchronized boolean doesV2CachedFileExist(String etag) {
        String fileName = getParsedDataFileName() + etag;

        // Only existence is checked, so an empty or unreadable file still counts as cached.
        return appContext.getFileStreamPath(fileName).exists();
    }

    /**
     * Check if yuidmap file exist
     *
     * @return true if mapping file is created
     */
    public static synchronized boolean doesYUIDMappingFileExist() {
        String yuidFileName = getExperimentsPrefix() + "YUIDMAP";
        // isFirstInstall depends on this file; it appears after the first storeYUIDMapping call
        // and is removed by deleteCacheFiles.
        return appContext.getFileStreamPath(yuidFileName).exists();
    }


    public static long getGUIDLastSuccessfulFetch(String guid) {
        // Stays 0 when the guid has no entry or when the stored value is not a long, so callers
        // see such a guid as never fetched.
        long lastSuccessfulFetch = 0;

        // Must use the same preference file name as storeGUIDSuccessfulFetch.
        SharedPreferences sharedPref = appContext.getSharedPreferences("guid_successful_fetch", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            try {
                lastSuccessfulFetch = sharedPref.getLong(guid, 0L);
            } catch (ClassCastException e) {
                Log.d("YCONFIG", "exception while reading last successfulFetch" + e);
            }
        }

        return lastSuccessfulFetch;
    }

    public static String getParsedDataFileName() {
        return appContext.getPackageName() + ".v2";
    }

    public static void init(Context context) {
        // The context is stored as given and used by every later storage call.
        appContext = context;
    }

    public static boolean isActiveUser(String publishedYUID) {
        // Asks the default cookie provider for its cookie store and looks for a cookie named "Y",
        // ignoring case; without one the user is not active.
        List<HttpCookie> cookies = BCookieProviderFactory.getDefault(appContext).getCookieData().cookieStore.getCookies();
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                String yuidFromCookie = Utils.getYUID(cookie.getValue());
                // The first matching cookie decides. Its value is reduced by Utils.getYUID and
                // compared exactly with the given id, and later cookies are not examined.
                return yuidFromCookie.equals(publishedYUID);
            }
        }
        return false;
    }

    public static boolean isFirstInstall() {
        // True until the mapping file has been written once, and true again after reset.
        return !IOUtils.doesYUIDMappingFileExist();
    }

    /**
     * Checks whether the debugger package is installed on the device.
     */
    public static boolean isInternalUser(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; flag 0 asks
            // for no extra details.
            context.getPackageManager().getPackageInfo("com.yahoo.data.debugger", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Listeners are notified unless this is a mail force refresh for a user
     * other than the active one.
     */
    public static boolean isNotifyFetchListeners(FetchCommand command) {
        // A null command or fetcher gives false.
        if (command != null && command.fetcher != null) {
            // For any request type other than MAIL_FORCE_REFRESH the check short-circuits to true
            // with no cookie lookup; a mail force refresh whose yuid differs from the cookie's
            // gives false.
            if (!NetworkRequestType.MAIL_FORCE_REFRESH.equals(command.requestType) || IOUtils.isActiveUser(command.fetcher.getYUID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * persist bucket select json into cache. This is useful for every bucket
     * select from app. we maintain a json of key=expid;value=bucketid and
     * maintain it. json is written to cache only on bucket select.
     *
     * @param expid    - experiment id
     * @param bucketId - bucket id
     */
    public static synchronized void persistBucketSelection(String expid, String bucketId) {
        if (Utils.isEmpty(expid) || Utils.isEmpty(bucketId)) {
            return;
        }

        // Read-modify-write under the class lock, so concurrent selections cannot lose each
        // other's entries.
        JSONObject objJson = readBucketSelection();
        if (objJson == null) {
            objJson = new JSONObject();
        }

        try {
            // A repeated expid replaces its earlier bucket, so the map holds one bucket per
            // experiment.
            objJson.put(expid, bucketId);
        } catch (JSONException e1) {
        }

        FileOutputStream outputStream = null;

        try {
            // The whole map is rewritten, and the file is created on the first selection.
            outputStream = appContext.openFileOutput(getExperimentsPrefix() + "BUCKETSELECT", Context.MODE_PRIVATE);
            outputStream.write(objJson.toString().getBytes());
            Log.d("YCONFIG", "Persist bucket selection " + expid + " : " + bucketId);
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in writing data to file", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }
    }

    /**
     * read bucket select file for previous bucket selection.
     */
    public static synchronized JSONObject readBucketSelection() {
        // Returns null when the file is absent, cannot be read, or does not parse as a JSON
        // object, and callers substitute an empty object.
        JSONObject objJson = null;
        String myfile;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = null;
        try {

            fis = appContext.openFileInput(getExperimentsPrefix() + "BUCKETSELECT");
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so lines are joined directly, which keeps the
            // single-line JSON written by toString intact.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            myfile = sb.toString();

            try {
                objJson = new JSONObject(myfile);
            } catch (Exception e) {
                objJson = null;
            }
        } catch (FileNotFoundException e) {
            Log.e("YCONFIG", "File not found!");
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in reading file!", e);
        } finally {
            // Each stream layer is closed on its own, with close errors ignored, so one failure
            // does not stop the others from closing.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return objJson;
    }

    /**
     * Get parsed data content corresponding to the etag mapped for the yuid
     *
     * @param yuid
     * @return parsed data content, or an empty string if no etag is mapped
     */
    public static synchronized String readCachedExpByYUID(String yuid) {
        String etag;
        JSONObject objJson = readYUIDMapping();
        if (objJson == null) {
            objJson = new JSONObject();
        }

        // An empty yuid uses the "default" key; otherwise the key is the SHA-1 of the yuid, the
        // same hashing updateYUIDMapping uses.
        if (Utils.isEmpty(yuid)) {
            etag = objJson.optString("default");
        } else {
            etag = objJson.optString(Utils.toSHA1(yuid));
        }
        // optString yields "" for an absent key, so an unknown user gets "". A mapped etag whose
        // parsed file is missing still yields null from readParsedDataByEtag.
        if (Util.isEmpty(etag)) {
            return "";
        }

        return readParsedDataByEtag(etag);
    }

    /**
     * Method to read cached processed data files
     *
     * @param etag
     * @return file content, or null if it could not be read
     */
    public static synchronized String readParsedDataByEtag(String etag) {
        // Reads "<package>.v2" plus the etag into one string and returns null on any failure.
        String myfile = null;
        FileInputStream fis = null;
        try {
            fis = appContext.openFileInput(getParsedDataFileName() + etag);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            myfile = sb.toString();
        } catch (FileNotFoundException e) {
            Log.e("YCONFIG", "Cached parsed data not found");
        } catch (IOException e) {
            Log.e("YCONFIG", "error reading cached parsed data");

            ConfigManagerImpl.increaseErrorCounter();

            // report bad cache event only.
            if (null != ConfigManagerImpl.getAnalytics()) {
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.IO,
                        e.toString());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(Analytics.PARAM_DETAIL,
                        "Read cache parsed data failure");

                ConfigManagerImpl.getAnalytics().logBadCacheEvent(
                        error.getCode(), params);
            }

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return myfile;
    }

    /**
     * Method to read cached experiment files
     *
     * @param etag
     * @return file content, or null if it could not be read
     */
    public static synchronized String readV1CachedExpByEtag(String etag) {
        // Same read as readParsedDataByEtag but on the raw experiment file written by
        // storeExpResponse.
        String myfile = null;
        FileInputStream fis = null;
        try {
            fis = appContext.openFileInput(getExperimentsPrefix() + etag);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            myfile = sb.toString();
        } catch (FileNotFoundException e) {
            Log.e("YCONFIG", "Cached data not found");
        } catch (Exception e) {
            Log.e("YCONFIG", "error in reading cached data");

            ConfigManagerImpl.increaseErrorCounter();

            // report bad cache event only.
            if (null != ConfigManagerImpl.getAnalytics()) {
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.IO,
                        e.toString());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(Analytics.PARAM_DETAIL, "Read cache failure");

                ConfigManagerImpl.getAnalytics().logBadCacheEvent(
                        error.getCode(), params);
            }

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return myfile;
    }

    /**
     * Returns the yuid mapping as JSON object. {yuid-hash1:etag,
     * yuid-hash2:etag,...}
     */
    public static synchronized JSONObject readYUIDMapping() {
        // Same read and null-on-failure rules as readBucketSelection, applied to the YUIDMAP file.
        JSONObject objJson = null;
        String myfile = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = null;

        try {
            fis = appContext.openFileInput(getExperimentsPrefix() + "YUIDMAP");
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            myfile = sb.toString();

            try {
                objJson = new JSONObject(myfile);
            } catch (Exception e) {
                objJson = null;
            }
        } catch (FileNotFoundException e) {
            Log.e("YCONFIG", "File not found!");
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in reading file!", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return objJson;
    }

    /**
     * Reset all
     */
    public static synchronized void reset() {
        // clearEtagMapping rewrites the mapping file, and deleteCacheFiles then removes it along
        // with every other package-prefixed file, so afterwards isFirstInstall returns true and
        // all reads miss.
        try {
            IOUtils.clearEtagMapping();
            IOUtils.deleteCacheFiles();

        } catch (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "Exception while reading YUIDMapping!", e);
        }
    }

    /**
     * Persist Experiment json into cache, with using the etag as mappings.
     *
     * @param objJson
     * @param etag
     */
    public synchronized static void storeExpResponse(JSONObject objJson, String etag) {

        // A null object is skipped, but the etag is not checked, so an empty etag writes to a file
        // named only by the prefix.
        if (objJson == null) {
            return;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = appContext.openFileOutput(getExperimentsPrefix() + etag, Context.MODE_PRIVATE);
            // Writes the object's compact JSON text, which readV1CachedExpByEtag returns
            // unchanged.
            outputStream.write(objJson.toString().getBytes());
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in writing data to file", etag);

            ConfigManagerImpl.increaseErrorCounter();

            // report bad cache event only.
            if (null != ConfigManagerImpl.getAnalytics()) {
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.IO,
                        e.toString());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(Analytics.PARAM_DETAIL, "Write to cache failure");

                ConfigManagerImpl.getAnalytics().logBadCacheEvent(
                        error.getCode(), params);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }
    }

    public static void storeGUIDSuccessfulFetch(String guid) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getGUIDLastSuccessfulFetch sees the new time immediately.
        long currentTime = System.currentTimeMillis();
        SharedPreferences sharedPref = appContext.getSharedPreferences("guid_successful_fetch", Context.MODE_PRIVATE);
        sharedPref.edit().putLong(guid, currentTime).apply();
    }

    /**
     * Persist the parsed data into cache files.
     *
     * @param data
     * @param etag
     * @return false if data is empty, else true
     */
    public synchronized static boolean storeParsedData(String data, String etag) {
        // Empty data is rejected before any file is opened, so an existing cached file for the
        // etag is left as it is.
        if (Utils.isEmpty(data)) {
            return false;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = appContext.openFileOutput(getParsedDataFileName() + etag, Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());

        } catch (IOException e) {
            Log.e("YCONFIG", "Error in writing data to file", etag);

            ConfigManagerImpl.increaseErrorCounter();

            // report bad cache event only.
            if (null != ConfigManagerImpl.getAnalytics()) {
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.IO,
                        e.toString());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(Analytics.PARAM_DETAIL, "Write to cache parsed data failure");

                ConfigManagerImpl.getAnalytics().logBadCacheEvent(
                        error.getCode(), params);
            }

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }
        // The result reflects only the emptiness check; write failures are logged and reported but
        // still return true.
        boolean retStatus = true;
        return retStatus;
    }

    /**
     * store the yuid to etag mapping in storage.
     *
     * @param objJson - yuid mapping.
     */
    public synchronized static void storeYUIDMapping(JSONObject objJson) {
        // A null mapping is ignored; otherwise the file is replaced with the object's JSON text.
        if (objJson == null) {
            return;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = appContext.openFileOutput(getExperimentsPrefix() + "YUIDMAP", Context.MODE_PRIVATE);
            outputStream.write(objJson.toString().getBytes());
        } catch (IOException e) {
            Log.e("YCONFIG", "Error in writing data to file", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("YCONFIG", "Error in closing file stream", e);
                }
            }
        }
    }


    /**
     * Update the mapping with etag for given yuid. Updates the latest etag key
     * unless this is a mail force refresh for an inactive user. Uses "default"
     * as the key for an empty yuid. The file of the previous etag is deleted
     * when no key maps to it anymore.
     */
    public synchronized static void updateYUIDMapping(FetchCommand command) {
        String previousEtag;
        if (command == null) {
            return;
        }

        // An absent or unparsable mapping starts as an empty object, so the first fetch builds the
        // file from scratch.
        JSONObject objJson = readYUIDMapping();
        if (objJson == null) {
            objJson = new JSONObject();
        }

        String yuid = command.fetcher.getYUID();
        String etag = command.fetcher.getETag();

        // With no etag the mapping is written back unchanged, which still creates the file and
        // makes isFirstInstall false.
        if (Utils.isEmpty(etag)) {
            storeYUIDMapping(objJson);
            return;
        }

        try {

            if (Utils.isEmpty(yuid)) {
                // setup mapping for unauthenticated user, with "default" as key
                previousEtag = objJson.optString("default");
                objJson.put("default", etag);
            } else {
                // setup yuid mapping
                String mHashedYUID = Utils.toSHA1(yuid);
                previousEtag = objJson.optString(mHashedYUID);
                objJson.put(mHashedYUID, etag);
            }

            // isActiveUser is consulted only for a mail force refresh, because the condition
            // short-circuits for every other request type.
            if(!NetworkRequestType.MAIL_FORCE_REFRESH.equals(command.requestType)
                    || IOUtils.isActiveUser(yuid)) {
                objJson.put("latest", etag);
            }

            // Example: with {h1:"A", latest:"A"}, a normal fetch giving h1 the etag "B" also sets
            // latest to "B", so no key holds "A" and its file is deleted. If latest stays "A" on
            // an inactive-user mail refresh, "A" is still found and kept. A "" previous etag is
            // either found or ignored by deleteFileByEtag's empty check.
            if (!previousEtag.equals(etag)) {
                boolean found = false;
                // The scan includes the "default" and "latest" keys, so an etag still referenced
                // there keeps its file.
                Iterator<String> keys = objJson.keys();
                while (keys.hasNext()) {
                    if (previousEtag.equals(objJson.optString(keys.next()))) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    IOUtils.deleteFileByEtag(previousEtag);
                }
            }
        } catch (JSONException e) {
            Log.e("YCONFIG", "yuid mapping update error", e);
        }
        // Runs even after a JSONException, saving whatever changes were applied before the error.
        storeYUIDMapping(objJson);
    }

}
