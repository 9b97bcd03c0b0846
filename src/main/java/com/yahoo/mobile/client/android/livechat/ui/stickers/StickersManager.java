/*
 * Keeps one process-wide list of sticker categories and one StickerLoader per category.
 * getInstance builds the instance from string resources and starts loadStickerCategories at once,
 * which runs a StickerCategoryTask on a two-thread pool. The result comes back through
 * applyCategories into updateCategories. When the category-id signature changes, that method swaps
 * in the new list and loader map, prunes StickerHistory of stickers from vanished categories, and
 * notifies category-list listeners. Sticker requests and sticker listeners are forwarded to the
 * matching loader, so they work only for categories known from the last successful load.
 */
package com.yahoo.mobile.client.android.livechat.ui.stickers;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.http.JsonHttpClient;
import com.yahoo.mobile.client.android.livechat.ui.stickers.callbacks.CategoryListListener;
import com.yahoo.mobile.client.android.livechat.ui.stickers.callbacks.StickersListener;
import com.yahoo.mobile.client.android.livechat.ui.stickers.model.Sticker;
import com.yahoo.mobile.client.android.livechat.ui.stickers.model.StickerCategory;
import com.yahoo.mobile.client.android.livechat.ui.stickers.model.StickerHistory;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A sticker manager that handles the downloading of sticker info for each category and store
 * them separately under each category
 */
public class StickersManager {
    /**
     * When the configured host equals this value, JSON clients are built with devHost enabled,
     * both here and in StickerLoader.
     */
    static final String DEV_YQL_HOST = "https://develop.stickers-api.example";
    private static final String TAG = "StickerManager";

    private static StickersManager stickerManager;
    private final String host;
    private final String region;

    /**
     * Fixed pool of two threads, used for the category task and exposed through getExecutor.
     */
    private Executor executor;
    private List<StickerCategory> stickerCategories;
    /**
     * Concatenated category ids from the last successful load; null before any load and after a
     * failed one.
     */
    private String categoriesSignature;

    private StickerCategoryTask stickerCategoryTask;

    /**
     * Replaced whole on each category change and starts empty, so lookups return null until
     * categories arrive.
     */
    private Map<String, StickerLoader> stickerLoaderMap;

    private List<CategoryListListener> categoryListListeners;
    private boolean devEnv;

    public static void applyCategories(StickersManager manager, StickerCategoryTask.ReturnValue result) {
        manager.updateCategories(result);
    }

    public void addStickersListener(String category, StickersListener listener) {
        // Unknown categories are ignored without notice, so a listener added before the category
        // list loads is never registered.
        StickerLoader loader = stickerLoaderMap.get(category);
        if (loader != null) {
            loader.addListener(listener);
        }
    }

    public void removeStickersListener(String category, StickersListener listener) {
        StickerLoader loader = stickerLoaderMap.get(category);
        if (loader != null) {
            loader.removeListener(listener);
        }
    }
    private void updateCategories(StickerCategoryTask.ReturnValue result) {
        List<StickerCategory> newCategories = new ArrayList<>();
        boolean changed = false;
        if (result != null) {
            String signature = result.signature;
            newCategories = result.stickerCategories;
            // The same ids in the same order leave loaders, categories and history untouched, and
            // nobody is notified.
            if (!signature.equals(this.categoriesSignature)) {
                changed = true;
                this.categoriesSignature = signature;
                this.stickerCategories = newCategories;
                Map<String, StickerLoader> oldLoaderMap = this.stickerLoaderMap;
                this.stickerLoaderMap = new HashMap<>();
                for (StickerCategory category : newCategories) {
                    String categoryId = category.getId();
                    // Loaders are reused by id, so their cached stickers and listeners survive;
                    // loaders for removed categories are dropped along with the old map.
                    StickerLoader loader = oldLoaderMap.get(categoryId);
                    if (loader == null) {
                        loader = new StickerLoader(host, region, categoryId);
                    }
                    stickerLoaderMap.put(categoryId, loader);
                }

                Set<String> categorySet = new HashSet();
                for (StickerCategory category : newCategories) {
                    categorySet.add(category.getId());
                }
                Log.d(TAG, "updateCategories categorySet " + categorySet);

                // Filter the history to make sure to remove unused items
                StickerHistory history = StickerHistory.getInstance();
                // Each history sticker whose category id is not in the new set is removed by its
                // key, and the history is saved once after the loop.
                Map<String, Sticker> snapshot = history.snapshot();
                for (Map.Entry me : snapshot.entrySet()) {
                    if (!categorySet.contains(((Sticker)me.getValue()).getCategory())) {
                        Sticker removed = history.remove((String)me.getKey());
                        Log.d(TAG, "updateCategories remove " + ((Sticker)me.getValue()).getCategory() + " removed = "+removed);
                    }
                }
                history.dumpToFile();
            }
        } else {
            // On a failed load the list becomes empty and the signature is cleared. Listeners hear
            // of it only if the signature was already null, for example when the very first load
            // fails. A failure right after a success updates state without notice, and the next
            // failure then notifies with an empty list.
            if (this.categoriesSignature == null) {
                changed = true;
            }
            this.categoriesSignature = null;
            this.stickerCategories = newCategories;
        }

        // Listeners receive newCategories, which is the empty list on failure.
        if (changed) {
            Log.d(TAG, "updateCategories listener count = " + categoryListListeners.size());
            for (CategoryListListener listener : categoryListListeners) {
                listener.onCategoryListUpdate(newCategories);
            }
        }
    }

    private StickersManager(String host, String yqlRegion) {
        this.host = host;
        this.region = yqlRegion;
        executor = Executors.newFixedThreadPool(2);
        stickerLoaderMap = new HashMap<>();
        categoryListListeners = new ArrayList<>();
    }

    public static StickersManager getInstance(@NonNull Context context) {
        // Created on the first call only, and its first category load starts here; later calls
        // ignore the context and return the same instance.
        if (stickerManager == null) {
            stickerManager = new StickersManager(context.getString(R.string.livechat_yql_host),
                    context.getString(R.string.livechat_yql_region));
            stickerManager.loadStickerCategories();
        }
        return stickerManager;
    }

    public List<StickerCategory> getStickerCategories() {
        return stickerCategories;
    }

    public Executor getExecutor() {
        return executor;
    }

    public List<Sticker> getStickers(String category) {
        // Starts a background refresh for the category and returns what is cached now. That is
        // null until the loader's first successful load, and also null for a category not in the
        // current map.
        StickerLoader loader = stickerLoaderMap.get(category);
        if (loader != null) {
            loader.loadStickers();
            return loader.getStickers();
        }
        return null;
    }

    public static class StickerCategoryTask extends AsyncTask<String, Void, StickerCategoryTask.ReturnValue> {

        private StickerCategoryTask() {}

        public static class ReturnValue {
            final String signature;
            final List<StickerCategory> stickerCategories;

            public ReturnValue(String signature, List<StickerCategory> stickerCategories) {
                this.signature = signature;
                this.stickerCategories = stickerCategories;
            }
        }

        @Override
        public ReturnValue doInBackground(final String... params) {
            try {
                Uri.Builder builder = new Uri.Builder();
                builder.path("/v1/sticker/category_list");
                // params are host then region, as passed by loadStickerCategories.
                builder.appendQueryParameter("region", params[1]);
                JsonHttpClient client = new JsonHttpClient.Builder(params[0])
                        .devHost(DEV_YQL_HOST.equals(params[0]))
                        .build();
                JSONObject jsonObject = client.get(builder.build().toString());
                JSONArray categoryArray = jsonObject.getJSONObject("category_list")
                        .getJSONArray("result");
                List<StickerCategory> stickerCategories = new ArrayList<>();
                String signature = "";
                // Each category that parses adds its id to the signature, so ids "sports" then
                // "food" give "sportsfood"; entries that fail are logged and skipped.
                for (int i=0; i< categoryArray.length(); i++) {
                    try {
                        StickerCategory stickerCategory =
                                new StickerCategory(categoryArray.getJSONObject(i).getJSONObject("category"));
                        stickerCategories.add(stickerCategory);
                        Log.d(TAG, "doInBackground concat signature = "
                                + stickerCategory.getId() + " length = " + stickerCategory.getId().length());
                        signature += stickerCategory.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "doInBackground signature = " + signature);
                return new ReturnValue(signature, stickerCategories);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    public void loadStickerCategories() {
        // A task that is pending or running blocks a new one, and a reload can start only after it
        // has FINISHED.
        if (stickerCategoryTask != null && !AsyncTask.Status.FINISHED.equals(stickerCategoryTask.getStatus())) {
            return;
        }
        stickerCategoryTask = new StickerCategoryTask() {
            @Override
            public void onPostExecute(StickersManager.StickerCategoryTask.ReturnValue result) {
                super.onPostExecute(result);
                // Runs on the main thread, as AsyncTask's onPostExecute does. Unlike in
                // StickerLoader, a null result is passed on as well, so failures also reach
                // updateCategories.
                applyCategories(StickersManager.this, result);
            }
        };
        stickerCategoryTask.executeOnExecutor(executor, this.host, this.region);
    }

    public void addCategoryListListener(CategoryListListener listener) {
        if (listener != null) {
            // Removing first avoids duplicates and moves a re-added listener to the end of the
            // notification order.
            categoryListListeners.remove(listener);
            categoryListListeners.add(listener);
        }
    }

    public void removeCategoryListListener(CategoryListListener listener) {
        categoryListListeners.remove(listener);
    }
}
