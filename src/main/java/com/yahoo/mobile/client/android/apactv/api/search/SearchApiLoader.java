/*
 * Starts video searches on a shared pool and gives the caller a Stub to query or cancel each one.
 * getInstance lazily builds one loader around the application context and initialises
 * JsonHttpClient with it on that first call. searchVideos runs a VideoSearchResultFetcher on a
 * fixed pool of five threads shared by all searches, and wraps the resulting AsyncTask in a
 * StubHolder. The Stub forwards cancel, isCancelled and isRunning to that holder. SortBy supplies
 * the display labels and maps a chosen position to a sort order.
 */
package com.yahoo.mobile.client.android.apactv.api.search;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.SearchResult;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SearchApiLoader {
    private static final String TAG = "SearchApiLoader";
    private static final int POOL_SIZE = 5;
    private static SearchApiLoader instance;
    /**
     * At most five searches run at once; further tasks wait in the pool's queue.
     */
    private static Executor executor = Executors.newFixedThreadPool(POOL_SIZE);
    private Context context;

    private SearchApiLoader(Context context) {
        this.context = context;
    }

    public static SearchApiLoader getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton keeps no reference to the
            // caller's context object; later calls ignore their context argument.
            instance = new SearchApiLoader(context.getApplicationContext());
            JsonHttpClient.init(context.getApplicationContext());
        }
        return instance;
    }

    public enum SortBy {
        FRESHNESS(R.string.apactv_video_search_order_by_time),
        RELEVANCE(R.string.apactv_video_search_order_by_relation);

        @StringRes
        int titleRes;

        SortBy(@StringRes int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * Labels come out in declaration order, so position i of this array matches create(i): 0
         * is freshness and 1 is relevance.
         */
        public static String[] allSortOption(Context context) {
            SortBy[] array = SortBy.values();
            String[] strings = new String[array.length];
            for (int i = 0; i < array.length; i++) {
                strings[i] = context.getString(array[i].titleRes);
            }
            return strings;
        }

        /**
         * Any index other than 1, such as -1 or 5, falls through to FRESHNESS.
         */
        public static SortBy create(int index) {
            switch (index) {
                case 0:
                default:
                    return FRESHNESS;
                case 1:
                    return RELEVANCE;
            }
        }

        @Override
        public String toString() {
            // Yields "freshness" or "relevance".
            return name().toLowerCase();
        }
    }

    /**
     * order is passed through unchanged as the fetcher's rank query parameter. The task itself
     * stays local, so the returned Stub is the caller's only handle on the request.
     */
    public Stub searchVideos(String query, int offset,
                             int count, String order,
                             RequestCallback<SearchResult> callback) {
        AsyncTask asyncTask = new VideoSearchResultFetcher(
                query,
                offset,
                count,
                order,
                callback)
                .executeOnExecutor(executor);
        return new Stub(new StubHolder(asyncTask));
    }

    public static class Stub {
        private final StubHolder stubHolder;
        private boolean canceled;
        private boolean running;
        @Nullable
        private RequestCallback callback;

        Stub(StubHolder holder) {
            this(holder, null);
        }

        private Stub(StubHolder holder, RequestCallback callback) {
            stubHolder = holder;
            canceled = false;
            this.callback = callback;
        }

        /**
         * Detaches this stub from its holder; the underlying task is cancelled
         * once no stubs remain attached.
         */
        public void cancel(boolean mayInterruptIfRunning) {
            StubHolder.cancelStub(stubHolder, this);
        }

        public boolean isCancelled() {
            return StubHolder.isHolderCanceled(stubHolder);
        }

        public boolean isRunning() {
            return StubHolder.isHolderRunning(stubHolder);
        }

    }

    /**
     * Owns a single AsyncTask and the set of stubs attached to it; the static helpers let Stub
     * reach the holder's private methods.
     */
    private static class StubHolder {
        private final AsyncTask task;
        Set<SearchApiLoader.Stub> stubSet;

        StubHolder(AsyncTask task) {
            this.task = task;
            stubSet = new HashSet<>();
        }

        static void cancelStub(SearchApiLoader.StubHolder holder,
                               SearchApiLoader.Stub stub) {
            holder.cancel(stub);
        }

        private void addStub(SearchApiLoader.Stub stub) {
            stubSet.add(stub);
        }

        static boolean isHolderCanceled(SearchApiLoader.StubHolder holder) {
            return holder.isCanceled();
        }

        static boolean isHolderRunning(SearchApiLoader.StubHolder holder) {
            return holder.isRunning();
        }

        /**
         * The task is cancelled, with interruption allowed, only once no stubs are left in the
         * set.
         */
        private void cancel(SearchApiLoader.Stub stub) {
            stubSet.remove(stub);
            if (stubSet.size() == 0) {
                task.cancel(true);
            }
        }

        private boolean isCanceled() {
            return task.isCancelled();
        }

        private boolean isRunning() {
            // A task that is pending or finished reports false, so this is true only while the
            // background work is underway.
            return task.getStatus() == AsyncTask.Status.RUNNING;
        }
    }
}
