/*
 * Finds installed launcher apps whose labels match a typed query, or that match a flattened
 * component name, and turns them into SearchAssistData suggestions with icons. A static map from
 * launcher component to label is built lazily by getAppCache and dropped by resetAppCache, by the
 * package-added receiver and whenever a cached activity no longer resolves. lookUpApps cancels any
 * previous LookUpTask and starts a new one that calls searchApps off the main thread and delivers
 * the list to the listener on the main thread. getDataByRankingId resolves one flattened component
 * against the same cache.
 */
package com.yahoo.search.yhssdk.command;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.interfaces.ISearchTaskListener;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ApplicationSearchTask {
    /**
     * One shared receiver instance, so registration and cache clearing act on the same object for
     * every instance of this class.
     */
    public final static PackageAddedReceiver packageReceiver = new PackageAddedReceiver();
    /**
     * Launcher component to label, shared by all instances; null means the next getAppCache
     * rescans the package manager.
     */
    public volatile static Map<ComponentName, String> appCache = null;
    /**
     * Static, so the receiver is registered at most once per process even when many instances are
     * created.
     */
    private static boolean receiverRegistered = false;
    public ISearchTaskListener searchTaskListener;
    public final Context context;
    public LookUpTask lookUpTask;

    public ApplicationSearchTask(Context context) {
        // The package-added receiver is registered once, on the application context, only on API
        // levels below 26, so later instances skip it.
        if (appCache == null && !receiverRegistered && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme ("package");
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
            receiverRegistered = true;
        }
        this.context = context;
    }

    /**
     * Queries activities answering MAIN with the LAUNCHER category; a RuntimeException from the
     * package manager yields an empty list, so the cache is then built empty.
     */
    public static List<ResolveInfo> findLauncherActivities(PackageManager manager) {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        try{
        return manager.queryIntentActivities(intent, 0);
        } catch (RuntimeException re) {
            return Collections.emptyList();
        }
    }

    /**
     * Returns the launcher activities of other packages mapped to their labels,
     * building the cache on first use.
     */
    public static synchronized Map<ComponentName, String> getAppCache(Context context) {
        // Synchronized with resetAppCache, so the null check, the scan and the assignment happen
        // under one lock and concurrent callers build the map once.
        if (appCache != null) return appCache;
        HashMap<ComponentName, String> map = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = findLauncherActivities(pm);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String activityName = resolveInfo.activityInfo.name;
            String packageName = resolveInfo.activityInfo.packageName;
            // This app's own launcher activities are left out of the map.
            if (packageName.equals(context.getPackageName())) continue;
            map.put(new ComponentName(packageName, activityName), resolveInfo.activityInfo.loadLabel(pm).toString());
        }
        return appCache = map;
    }

    public static synchronized void resetAppCache() {
        appCache = null;
    }

    /**
     * Returns null when the id does not parse to a cached component or its icon cannot be loaded;
     * an unparseable id gives a null key, which finds nothing in the map.
     */
    public SearchAssistData getDataByRankingId(String rankingId) {
        ComponentName cn = ComponentName.unflattenFromString(rankingId);
        Context context = this.context;
        String appName = getAppCache(context).get(cn);
        SearchAssistData data = null;
        if (appName != null) {
            Drawable drawable;
            try {
                drawable = context.getPackageManager().getActivityIcon(cn);
            } catch (PackageManager.NameNotFoundException ne) {
                return null;
            }
            data = new SearchAssistData(
                    drawable,
                    appName,
                    0,
                    rankingId, null);
        }
        return data;
    }

    /**
     * Call this method to look up applications matching query
     * @param query, the string query to look up
     */
    public void lookUpApps(String query) {
        // cancel(false) lets a running task finish but routes its result to onCancelled instead of
        // onPostExecute, so only the newest lookup reaches the listener.
        if (lookUpTask != null) lookUpTask.cancel(false);
        lookUpTask = new LookUpTask();
        lookUpTask.execute(query);
    }

    /**
     * Search app cache for apps matching query
     * @param query: string query to look up
     * @param maxResults: max number of results
     */
    public ArrayList<SearchAssistData> searchApps(String query, int maxResults) {
        ArrayList<SearchAssistData> data;
        String trimmedQuery = query.trim();
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(trimmedQuery)) data = new ArrayList<>();
        else {
            // The query may be a flattened component such as com.a/.Main; for plain text this
            // yields null and only label matching applies.
            ComponentName componentName = ComponentName.unflattenFromString(query);
            Context context = this.context;
            PackageManager pm = context.getPackageManager();
            data = new ArrayList<>();
            Pattern pattern = Util.wordPrefixMatchPatten(trimmedQuery);
            Map<ComponentName, String> apps = getAppCache(context);

            if (apps == null) return data;
            int count = 0;
            Iterator<Map.Entry<ComponentName, String>> iterator = apps.entrySet().iterator();
            SearchAssistData defaultQuery = null;
            // With maxResults <= 0 there is no limit; otherwise up to maxResults exact matches
            // can be added.
            while((maxResults <= 0 || count < maxResults) && iterator.hasNext()) {
                Map.Entry<ComponentName, String> appEntry = iterator.next();
                ComponentName cn = appEntry.getKey();
                String appName = appEntry.getValue();
                // An entry qualifies when its label matches the word-prefix pattern or, for a
                // component query, its package equals the queried package.
                if (pattern.matcher(appName).find() || (componentName != null
                        && cn.getPackageName().equals(componentName.getPackageName()))) {
                    Drawable drawable;
                    try {
                        // Confirms the activity still exists before its icon is fetched.
                        pm.getActivityInfo(cn, 0);
                        drawable = context.getPackageManager().getActivityIcon(cn);
                    } catch (PackageManager.NameNotFoundException ne) {
                        // An entry that no longer resolves drops the cache and rebuilds it on a
                        // new thread; this loop keeps iterating the old map held in apps and skips
                        // the entry.
                        resetAppCache();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getAppCache(context);
                            }
                        }).start();
                        continue;
                    }

                    SearchAssistData appSearchAssistData = new SearchAssistData(
                            drawable,
                            appName,
                            0,
                            cn.flattenToShortString(),
                            query);
                    // For a component query only the exact component is added and counted; other
                    // qualifying entries are kept as a fallback, the last one seen winning.
                    // Example: querying com.a/.Main when only com.a/.Settings is cached returns
                    // Settings as the single result.
                    if (componentName == null || cn.toShortString().equals(componentName.toShortString())) {
                        count++;
                        data.add(appSearchAssistData);
                    } else defaultQuery = appSearchAssistData;
                }
            }

            // The fallback is added only when no exact match was, and it does not count toward
            // maxResults.
            if (count == 0 && defaultQuery != null) data.add(defaultQuery);

        }

        return data;
    }

    /**
     * Called to set app look up callback
     * @param iSearchTaskListener
     */
    public void setSearchTaskListener(ISearchTaskListener iSearchTaskListener) {
        this.searchTaskListener = iSearchTaskListener;
    }

    public void lookUpApps(ComponentName[] componentNames) {
        if (lookUpTask != null) {
            lookUpTask.cancel(false);
        }
        lookUpTask = new LookUpTask();
        lookUpTask.components = componentNames;
        lookUpTask.execute((String[]) null);
    }

    public static class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any package install clears the cache so the next lookup rescans launcher activities.
            if (appCache != null) appCache = null;
        }
    }

    public final class LookUpTask extends AsyncTask<String, Void, ArrayList<SearchAssistData>> {
        /**
         * Limit for text queries; component lookups use 1 per component instead.
         */
        public final int maxResults = 5;
        public ComponentName[] components;

        @Override
        protected ArrayList<SearchAssistData> doInBackground(String[] queries) {
            ArrayList<SearchAssistData> data;
            ApplicationSearchTask applicationSearchTask = ApplicationSearchTask.this;
            // A null array is what lookUpApps(ComponentName[]) passes, selecting the component
            // path; results are concatenated in array order.
            if (queries == null) {
                data = new ArrayList<>();
                for (ComponentName cp : components) {
                    // Each component is searched by its flattened name with a limit of 1.
                    data.addAll(applicationSearchTask.searchApps(cp.flattenToString(), 1));
                }
            } else data = applicationSearchTask.searchApps(queries[0], maxResults);
            return data;
        }



        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ArrayList<SearchAssistData> appData) {
            // Runs on the main thread and reads the listener at delivery time, so a listener set
            // after lookUpApps still receives the result.
            ISearchTaskListener listener = searchTaskListener;
            if (listener != null) listener.onSearchTaskFinish(appData);
        }
    }
}
