/*
 * Builds the suggestion list shown while the user types a query: performFiltering cancels the
 * previous query's tasks, then starts a suggestion task and a history task that share a two-count
 * latch and a result map, and blocks until both have finished or been cancelled. publishResults
 * then reads the map rather than the returned FilterResults, keeps any DD row, and appends history
 * rows before hint rows. The DD task is not counted by the latch: it starts only from the history
 * task when no history matched, and it writes into the adapter directly when its result arrives.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Filter;

import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient;
import com.yahoo.mobile.client.android.abu.core.utils.ArrayUtils;
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter.AssistItem;
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter.ViewType;
import com.yahoo.mobile.client.android.abu.core.view.helper.AssistFilter;
import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabase;
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowsedHistoryEntity;
import com.yahoo.mobile.client.android.abuwebbrowser.search.adapter.WebAssistRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Filter for searching hint, history and DD.
 */
public class WebAssistFilter extends AssistFilter {

    /**
     * Passed as the count to findHistories, which bounds how many browsed-history rows the history
     * task asks for.
     */
    private static final int WEB_HISTORY_COUNTS = 2;

    private final WebAssistRecyclerAdapter webAssistRecyclerAdapter;
    private SearchSuggestionAsyncTask searchSuggestionAsyncTask;
    private SearchHistoryAsyncTask searchHistoryAsyncTask;
    private SearchDDAsyncTask searchDDAsyncTask;
    /**
     * Latch of the current query; it is replaced on each non-empty query, so old tasks still count
     * down the latch they were given.
     */
    private CountDownLatch countDownLatch;
    /**
     * Written from onPostExecute on the main thread and cleared from the filter thread. Keys
     * appear only when a task found items.
     */
    private Map<ViewType, List<AssistItem>> resultMap = new ConcurrentHashMap<>();
    /**
     * When false, the history task gets no DD task, so no DD lookup runs for the query.
     */
    private boolean isEnableSearchDD = true;

    public WebAssistFilter(WebAssistRecyclerAdapter webAssistRecyclerAdapter) {
        super(webAssistRecyclerAdapter);
        this.webAssistRecyclerAdapter = webAssistRecyclerAdapter;
    }

    /**
     * Cancelled tasks of this file count their latch down in onCancelled, so cancelling here still
     * releases anyone waiting on that latch.
     */
    private void cancelTask(AsyncTask asyncTask) {
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
    }

    /**
     * Leaves the DD row as the only item if the adapter has one; otherwise empties the adapter.
     */
    private void resetData() {
        // Remove previous data except search DD item
        final AssistItem ddItem = webAssistRecyclerAdapter.getSearchDDItem();
        if (ddItem != null) {
            ArrayList<AssistItem> dataList = new ArrayList<>();
            dataList.add(ddItem);
            webAssistRecyclerAdapter.replaceAll(dataList);
        } else {
            webAssistRecyclerAdapter.clear();
        }
    }

    /**
     * Runs on the Filter worker thread and returns null, since publishResults takes its data from
     * resultMap. On an empty query nothing is cancelled, started or cleared.
     */
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        final String query = constraint.toString();
        if (!TextUtils.isEmpty(query)) {
            SearchServiceClient.getInstance().cancelSearchSuggestionCall();
            // Cancel previous search task
            cancelTask(searchSuggestionAsyncTask);
            cancelTask(searchHistoryAsyncTask);

            // Suggestion and history tasks each count down once
            countDownLatch = new CountDownLatch(2);

            // Cleared before the new tasks start; a cancelled old task gets onCancelled instead of
            // onPostExecute, so it adds nothing to the map.
            resultMap.clear();
            searchSuggestionAsyncTask = new SearchSuggestionAsyncTask(webAssistRecyclerAdapter.getContext(), webAssistRecyclerAdapter, countDownLatch, resultMap, query);
            searchSuggestionAsyncTask.execute();
            // Created but not executed here; only the history task starts it, after finding no
            // history.
            searchDDAsyncTask = new SearchDDAsyncTask(webAssistRecyclerAdapter.getContext(), webAssistRecyclerAdapter, countDownLatch, resultMap, query);
            searchHistoryAsyncTask = new SearchHistoryAsyncTask(webAssistRecyclerAdapter.getContext(), webAssistRecyclerAdapter, countDownLatch, resultMap, query);
            searchHistoryAsyncTask.setSearchDDAsyncTask(isEnableSearchDD ? searchDDAsyncTask : null);
            searchHistoryAsyncTask.execute();

            // Blocks this worker thread until both tasks count down, either in onPostExecute or in
            // onCancelled.
            try {
                // Await all async task is done
                countDownLatch.await();
            } catch (InterruptedException e) {
                // On interruption the method returns, and publishResults reads whatever the map
                // holds at that point.
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread. If neither hint nor history items are present, the list keeps its
     * current rows; otherwise only the DD row survives resetData.
     */
    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        final List<AssistItem> hintItems = resultMap.get(ViewType.TYPE_HINT);
        final List<AssistItem> historyItems = resultMap.get(ViewType.TYPE_HISTORY);

        // there is no new data after searching, so don't change UI
        if (ArrayUtils.isEmpty(historyItems) && ArrayUtils.isEmpty(hintItems)) {
            return;
        }

        // Remove previous data except search DD item
        resetData();

        // Update new history and hint items
        if (!ArrayUtils.isEmpty(historyItems)) {
            // FIRE data changed event to update UI.
            webAssistRecyclerAdapter.resetConstraint(constraint.toString());
            // History is added before hints, so the list reads: DD row (if any), then history
            // rows, then hint rows.
            webAssistRecyclerAdapter.addAll(historyItems);
        }
        if (!ArrayUtils.isEmpty(hintItems)) {
            // FIRE data changed event to update UI.
            webAssistRecyclerAdapter.resetConstraint(constraint.toString());
            webAssistRecyclerAdapter.addAll(hintItems);
        }
    }

    public void setEnableSearchDD(boolean enableSearchDD) {
        isEnableSearchDD = enableSearchDD;
    }

    /**
     * The context and adapter are held through weak references, so a pending task doesn't keep
     * them reachable. The history and DD tasks check for cleared references before use.
     */
    static abstract class AssistBaseAsyncTask extends AsyncTask<Void, Void, List<AssistItem>> {

        WeakReference<Context> contextWeakReference;
        WeakReference<WebAssistRecyclerAdapter> webAssistRecyclerAdapterWeakReference;
        CountDownLatch countDownLatch;
        Map<ViewType, List<AssistItem>> results;
        String keyword;

        AssistBaseAsyncTask(Context context, WebAssistRecyclerAdapter webAssistRecyclerAdapter, CountDownLatch countDownLatch, Map<ViewType, List<AssistItem>> results, String keyword) {
            this.contextWeakReference = new WeakReference<Context>(context);
            this.webAssistRecyclerAdapterWeakReference = new WeakReference<WebAssistRecyclerAdapter>(webAssistRecyclerAdapter);
            this.countDownLatch = countDownLatch;
            this.results = results;
            this.keyword = keyword;
        }
    }

    static class SearchSuggestionAsyncTask extends AssistBaseAsyncTask {

        SearchSuggestionAsyncTask(Context context, WebAssistRecyclerAdapter webAssistRecyclerAdapter, CountDownLatch countDownLatch, Map<ViewType, List<AssistItem>> results, String keyword) {
            super(context, webAssistRecyclerAdapter, countDownLatch, results, keyword);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Without this countdown, a suggestion task cancelled before posting would leave
            // performFiltering waiting on its latch.
            countDownLatch.countDown();
        }

        @Override
        protected List<AssistItem> doInBackground(Void... voids) {
            // A null or empty suggestion list yields null, so no TYPE_HINT entry is stored.
            final List<String> hintTitles = SearchServiceClient.getInstance().getSearchSuggestions(keyword);
            if (hintTitles != null && !hintTitles.isEmpty()) {
                return AssistConverter.Companion.parseHintItems(hintTitles);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<AssistItem> assistItems) {
            if (!ArrayUtils.isEmpty(assistItems)) {
                results.put(ViewType.TYPE_HINT, assistItems);
            }

            countDownLatch.countDown();
        }
    }

    static class SearchHistoryAsyncTask extends AssistBaseAsyncTask {

        private SearchDDAsyncTask searchDDAsyncTask;

        SearchHistoryAsyncTask(Context context, WebAssistRecyclerAdapter webAssistRecyclerAdapter, CountDownLatch countDownLatch, Map<ViewType, List<AssistItem>> results, String keyword) {
            super(context, webAssistRecyclerAdapter, countDownLatch, results, keyword);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            countDownLatch.countDown();
        }

        void setSearchDDAsyncTask(SearchDDAsyncTask searchDDAsyncTask) {
            this.searchDDAsyncTask = searchDDAsyncTask;
        }

        @Override
        protected List<AssistItem> doInBackground(Void... voids) {
            // With the context gone, the task yields null and onPostExecute takes its early-return
            // branch.
            if (contextWeakReference == null || contextWeakReference.get() == null) {
                return null;
            }

            final BrowserDatabase db = BrowserDatabase.getDatabase(contextWeakReference.get());
            final List<BrowsedHistoryEntity> historyItems;
            // History is searched only for keywords containing a dot: "news.y" is passed as
            // "news.y%" with a count of 2, while "news" skips the database and yields null.
            if (!TextUtils.isEmpty(keyword) && keyword.contains(".")) {
                historyItems = db.browsedHistoryModel().findHistories(keyword + "%", WEB_HISTORY_COUNTS);
            } else {
                historyItems = null;
            }
            if (!ArrayUtils.isEmpty(historyItems)) {
                return AssistConverter.Companion.parseHistoryItems(historyItems);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<AssistItem> assistItems) {

            // With either reference cleared, the task still counts down but stores nothing and
            // never starts the DD task.
            if (contextWeakReference == null || contextWeakReference.get() == null || webAssistRecyclerAdapterWeakReference == null || webAssistRecyclerAdapterWeakReference.get() == null) {
                countDownLatch.countDown();
                return;
            }
            final WebAssistRecyclerAdapter webAssistRecyclerAdapter = webAssistRecyclerAdapterWeakReference.get();

            if (!ArrayUtils.isEmpty(assistItems)) {
                results.put(ViewType.TYPE_HISTORY, assistItems);

                // Remove search DD item if history is found
                if (webAssistRecyclerAdapter.isContainsSearchDDItem()) {
                    // Once history exists, the DD row at position 0 is dropped so history takes
                    // its place.
                    webAssistRecyclerAdapter.remove(0);
                }
            } else {
                // With no history, any DD call in flight is cancelled and a fresh DD task runs.
                // Its result arrives after this countdown releases the latch, so it bypasses
                // resultMap.
                SearchServiceClient.getInstance().cancelSearchDDCall();
                if (searchDDAsyncTask != null) {
                    searchDDAsyncTask.execute();
                }
            }

            countDownLatch.countDown();
        }
    }

    static class SearchDDAsyncTask extends AssistBaseAsyncTask {

        SearchDDAsyncTask(Context context, WebAssistRecyclerAdapter webAssistRecyclerAdapter, CountDownLatch countDownLatch, Map<ViewType, List<AssistItem>> results, String keyword) {
            super(context, webAssistRecyclerAdapter, countDownLatch, results, keyword);
        }

        @Override
        protected List<AssistItem> doInBackground(Void... voids) {
            // A null intent result gives null, which onPostExecute still hands to the adapter.
            final SearchServiceClient.IntentionResult intentionResult = SearchServiceClient.getInstance().getSearchIntentResult(keyword);
            if (intentionResult != null) {
                return AssistConverter.Companion.parseDDItems(intentionResult);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<AssistItem> assistItems) {
            // Only the adapter reference is checked; the context is not needed after the
            // background call.
            if (webAssistRecyclerAdapterWeakReference == null || webAssistRecyclerAdapterWeakReference.get() == null) {
                return;
            }
            // Replace current search dd item with new result
            final WebAssistRecyclerAdapter webAssistRecyclerAdapter = webAssistRecyclerAdapterWeakReference.get();
            final AssistItem currentDDItem = webAssistRecyclerAdapter.getSearchDDItem();
            // The DD row is replaced only when the new result lacks the current item; a null
            // result still passes null to addAll. Position 0 is removed only when it holds a DD row.
            if (assistItems == null || !assistItems.contains(currentDDItem)) {
                if (currentDDItem != null || (webAssistRecyclerAdapter.getItemCount() > 0
                        && webAssistRecyclerAdapter.getItemViewType(0) == ViewType.TYPE_SEARCH_DD_LOCAL.ordinal())) {
                    webAssistRecyclerAdapter.remove(0);
                }
                webAssistRecyclerAdapter.addAll(0, assistItems);
            }
        }
    }
}
