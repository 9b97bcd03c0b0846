package com.yahoo.mobile.client.android.abuwebbrowser;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserTabViewModel;
import com.yahoo.mobile.client.android.abuwebbrowser.model.BrowserTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that manages browser tabs as a tab stack
 */
class BrowserTabHelper {
    private static final String TAG = BrowserTabHelper.class.getSimpleName();

    /**
     * Key of the shared default stack, which openDefaultTab clears every time it opens.
     */
    public static final long DEFAULT_STACK_KEY = -1;
    /**
     * Means the tab is not stored yet; storeBrowserTab replaces it with a key based on the time.
     */
    public static final long NO_STACK_KEY = 0;

    /**
     * Kept in order, with the newest URL last and no duplicates, because saveBrowsedUrl skips URLs
     * it already has.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private long stackKey;
    private BrowserTab browserTab;

    private BrowserTabViewModel viewModel;

    BrowserTabHelper(@NonNull FragmentActivity activity) {
        viewModel = new ViewModelProvider(activity).get(BrowserTabViewModel.class);
    }

    /**
     * Delete all default stack items from db
     */
    private void clearDefaultTabStack() {
        viewModel.clearBrowserTabStack(DEFAULT_STACK_KEY);
        // The in-memory list is cleared as well as the stored rows, so an open default stack
        // cannot keep its old URLs.
        urls.clear();
    }

    private boolean isUrlExisted(String url) {
        return urls.contains(url);
    }

    /**
     * Flush existing tab stack state
     */
    private void resetTab() {
        urls.clear();
        browserTab = null;
    }

    public BrowserTab getCurrentBrowserTab() {
        return browserTab;
    }

    /**
     * Get last browsed url
     *
     * @return the url in the current browser tab stack
     */
    public String getLastUrl() {
        // An empty stack gives "" rather than null.
        return  urls.isEmpty() ? "" : urls.get(urls.size() - 1);
    }

    /**
     * Get stackKey of the current tab stack
     *
     * @return the stackKey
     */
    public long getStackKey() {
        return stackKey;
    }

    /**
     * Get list of browsed urls of the current tab stack
     *
     * @return the url list in the current browser tab stack
     */
    public List<String> getUrls() {
        // Returns the live list, so changes made by the caller change this stack.
        return urls;
    }

    /**
     * Open the default browser tab stack, clears any cached urls of the default stack if applicable
     */
    public void openDefaultTab() {
        // Clearing first means the openTab that follows finds no stored default tab and starts
        // empty.
        clearDefaultTabStack();
        openTab(DEFAULT_STACK_KEY);
    }

    /**
     * Open a new browserTab or restore an existing one
     * @param stackKey stack key of the browser tab. If the key exists, the tab will be restored if can be found in the database
     */
    public void openTab(long stackKey) {
        this.stackKey = stackKey;

        // Always clears the previous stack, so a key that is not found leaves an empty stack and a
        // null tab.
        resetTab();

        if (stackKey != NO_STACK_KEY ) {
            browserTab = viewModel.getBrowserTab(stackKey);
            if (browserTab != null) {
                // The tab's list becomes the working list, so later saves and removals act on that
                // object.
                urls = browserTab.getUrls();
            }
        }
    }

    /**
     * Remove the last url from the current browserTab's urls stack (remove the last one in the urls list)
     */
    public void removeLastBrowsedUrl() {
        if (urls.isEmpty()) {
            return;
        }

        int lastIndex = urls.size() - 1;
        urls.remove(lastIndex);
    }

    /**
     * Store a browsed url into the current browserTab's urls stack (append to the end of the urls list)
     *
     * @param url the url
     */
    public void saveBrowsedUrl(String url) {
        // A URL visited again is not appended, so its place in the order stays where it was first
        // added.
        if (isUrlExisted(url)) {
            return;
        }

        urls.add(url);
    }

    /**
     * Store the current browser tab
     *
     * @param lastPageImgUri image thumbnail uri for the last browsed url
     * @param lastPageTitle title of the last browsed url
     */
    public void storeBrowserTab(String lastPageImgUri, String lastPageTitle) {
        // Seconds, not milliseconds; for example 1700000000123 ms gives 1700000000. A new tab uses
        // this value as its key.
        long now = System.currentTimeMillis() / 1000;

        // A new tab gets the current time as its key; a key that was set before is kept, so
        // storing again overwrites the same tab.
        if (stackKey == NO_STACK_KEY) {
            stackKey = now;
        }
        browserTab = new BrowserTab(lastPageImgUri, urls, lastPageTitle, stackKey, now, null);
        viewModel.storeBrowserTab(browserTab);
    }

}
