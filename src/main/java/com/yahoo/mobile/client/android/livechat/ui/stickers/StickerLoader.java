/*
 * Downloads the sticker list for one category, keeps the latest result, and tells registered
 * listeners only when the set of stickers changes. loadStickers starts a background
 * StickerLoadTask that fetches and parses the category. Its onPostExecute hands the result to
 * updateStickers through applyStickers. updateStickers compares a signature built from the icon
 * strings with the previous one; on a change it replaces the cached list, prunes the shared
 * StickerHistory and notifies listeners.
 */
package com.yahoo.mobile.client.android.livechat.ui.stickers;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.livechat.core.http.JsonHttpClient;
import com.yahoo.mobile.client.android.livechat.core.task.CoroutineTask;
import com.yahoo.mobile.client.android.livechat.ui.stickers.callbacks.StickersListener;
import com.yahoo.mobile.client.android.livechat.ui.stickers.model.Sticker;
import com.yahoo.mobile.client.android.livechat.ui.stickers.model.StickerCategory;
import com.yahoo.mobile.client.android.livechat.ui.stickers.model.StickerHistory;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A loader that can handle the downloading of stickers in a category
 */
class StickerLoader {
    private static final String TAG = "StickerLoader";

    @NonNull
    private final String host;
    @NonNull
    private final String region;
    @NonNull
    private final String categoryId;

    /**
     * Listeners are kept in registration order without duplicates; see addListener.
     */
    private List<StickersListener> listeners;
    private StickerLoadTask stickerLoadTask;
    /**
     * Stays null until the first successful load, so getStickers returns null before then.
     */
    private List<Sticker> stickers;
    /**
     * Concatenation of every parsed sticker's icon string in server order, compared to detect
     * changes.
     */
    private String signature;
    /**
     * Icon strings of the current stickers, used to find which history entries drop out on the
     * next change.
     */
    private Set<String> stickerSet;

    public StickerLoader(@NonNull String host, @NonNull String region, @NonNull String categoryId) {
        this.host = host;
        this.region = region;
        this.categoryId = categoryId;
        listeners = new ArrayList<>();
        stickerSet = new HashSet<>();
    }

    public List<Sticker> getStickers () {
        return stickers;
    }

    private void updateStickers(String signature, List<Sticker> stickers) {
        // A matching signature means the same icons in the same order, so nothing is replaced and
        // no listener is called. The field starts null, so even an empty first result (signature
        // "") counts as a change.
        if (!signature.equals(this.signature)) {
            this.signature = signature;
            StickerHistory stickerHistory = StickerHistory.getInstance();
            // Keep the previous stickerSet and remove the stickers that are
            // no longer present from the sticker history
            Set<String> oldSet = stickerSet;
            stickerSet = new HashSet<>();
            for (Sticker sticker : stickers) {
                stickerSet.add(sticker.getIcon().toString());
            }

            // Any icon that was present before but is gone now is removed from the history, and
            // the history is then saved once.
            for (String old : oldSet) {
                if (!stickerSet.contains(old)) {
                    stickerHistory.remove(old);
                }
            }
            stickerHistory.dumpToFile();

            this.stickers = stickers;
            for (StickersListener l : listeners) {
                l.onStickersUpdate(categoryId, stickers);
            }
        }
    }

    public void loadStickers() {
        // Only one download runs at a time: a call made while a task is still running and not
        // cancelled does nothing.
        if (stickerLoadTask != null && !stickerLoadTask.isFinished() && !stickerLoadTask.isCancelled()) {
            return;
        }
        stickerLoadTask = new StickerLoadTask() {

            @Override
            public void onPostExecute(StickerLoadTask.ReturnValue result) {
                super.onPostExecute(result);
                // A null result means the request or parsing failed, so the cached stickers stay
                // as they were and listeners are not told.
                if (result != null) {
                    applyStickers(StickerLoader.this, result.signature, result.stickers);
                }
            }
        };
        stickerLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.host, this.region, categoryId);
    }

    public void addListener(StickersListener listener) {
        if (listener != null) {
            // Removing first keeps a listener from being registered twice, and re-adding moves it
            // to the end of the list.
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    public void removeListener(StickersListener listener) {
        listeners.remove(listener);
    }

    public class StickerLoadTask extends CoroutineTask<String, StickerLoadTask.ReturnValue> {

        private StickerLoadTask() {}

        public class ReturnValue {
            final String signature;
            final List<Sticker> stickers;

            public ReturnValue(String signature, List<Sticker> stickers) {
                this.signature = signature;
                this.stickers = stickers;
            }
        }

        @Override
        public ReturnValue doInBackground(String... params) {
            try {
                String host = params[0];
                String region = params[1];
                String categoryId = params[2];
                Uri.Builder builder = new Uri.Builder();
                builder.path("/v1/sticker/get_category");
                builder.appendQueryParameter("region", region);
                builder.appendQueryParameter("category", categoryId);
                JsonHttpClient client = new JsonHttpClient.Builder(host)
                        .devHost(StickersManager.DEV_YQL_HOST.equals(host))
                        .build();
                JSONObject jsonObject = client.get(builder.build().toString());
                // Expects category_data.result to hold at least one entry; only the first is read,
                // giving the category (for the base URL) and its stickers array.
                JSONObject stickerArray = jsonObject.getJSONObject("category_data")
                        .optJSONArray("result").getJSONObject(0);

                StickerCategory stickerCategory = new StickerCategory(stickerArray.getJSONObject("category"));
                JSONArray jStickers = stickerArray.getJSONArray("stickers");
                List<Sticker> stickers = new ArrayList<>();
                String signature = "";
                for (int i=0; i< jStickers.length(); i++) {
                    // A sticker that fails to parse is logged and skipped, and is left out of the
                    // signature too.
                    try {
                        Sticker s = new Sticker(jStickers.getJSONObject(i),
                                categoryId, stickerCategory.getBaseUrl());
                        // For example, icons ".../a.png" then ".../b.png" give the signature
                        // ".../a.png.../b.png".
                        signature = signature + s.getIcon().toString();
                        stickers.add(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "doInBackground signature = " + signature);
                return new ReturnValue(signature, stickers);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    /**
     * Static entry point the task's onPostExecute uses to reach the private updateStickers.
     */
    public static void applyStickers(StickerLoader loader, String signature, List<Sticker> stickers) {
        loader.updateStickers(signature, stickers);
    }
}
