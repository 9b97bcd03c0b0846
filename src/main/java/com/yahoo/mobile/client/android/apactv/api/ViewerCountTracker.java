/*
 * Polls a viewer count for each video id and pushes each new value to the trackers watching that
 * id. Every ViewerCountTracker shares one static ViewerCountTrackerImp, which keeps one polling
 * runnable per id on a background HandlerThread, caches the latest value per id, and holds
 * trackers through weak references. A tracker calls start to join and stop to leave. Each fetched
 * value travels back to the handler thread in a Message and is dispatched to every live tracker's
 * listener. Polling for an id ends when stop leaves no tracker for it, or when a delivery finds no
 * live one.
 */
package com.yahoo.mobile.client.android.apactv.api;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.model.VideoViewerCount;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewerCountTracker {
    private final static String TAG = "ViewerCountTracker";

    public interface Listener {
        void onUpdate(VideoViewerCount videoViewerCount);
    }

    /**
     * Last value delivered to this tracker; start compares it by reference with the cached value
     * so the same object is not sent twice.
     */
    private VideoViewerCount videoViewerCount;
    private Listener listener;
    private final String uuid;
    /**
     * Created once when the class is initialized and shared by every instance, so all trackers of
     * one id share a single poll.
     */
    private static final ViewerCountTrackerImp sharedImp = new ViewerCountTrackerImp();

    public ViewerCountTracker(@NonNull String uuid) {
        this.uuid = uuid;
    }

    private void onUpdate(VideoViewerCount videoViewerCount) {
        this.videoViewerCount = videoViewerCount;
        if (listener != null) {
            listener.onUpdate(videoViewerCount);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Registering is idempotent per tracker; a cached value that this tracker has not yet received
     * reaches the listener at once instead of after the next poll.
     */
    public void start() {
        sharedImp.register(this);
        VideoViewerCount cache = sharedImp.getCache(uuid);
        if (cache != null && cache != videoViewerCount) {
            onUpdate(cache);
        }
    }

    public void stop() {
        sharedImp.unRegister(this);
    }

    static void dispatchUpdate(ViewerCountTracker tracker, VideoViewerCount videoViewerCount) {
        tracker.onUpdate(videoViewerCount);
    }

    private static class ViewerCountTrackerImp {
        private static final String HOST = "https://video-api.example";
        private static final String PATH = "/v1/video/viewercounts";
        private Handler uiThreadHandler;
        private Handler workerThreadHandler;
        /**
         * Latest value per id for at most 50 ids; least recently used entries are evicted, so
         * start may find nothing for an id polled long ago.
         */
        private LruCache<String, VideoViewerCount> cache = new LruCache<>(50);
        /**
         * Per id, weak references to registered trackers; cleared references are pruned in
         * notifyTracker and unRegister, and an emptied list stays in the map.
         */
        private Map<String, List<WeakReference<ViewerCountTracker>>> trackersMap = new HashMap<>();
        /**
         * Weak keys record which trackers are registered without keeping them alive; a collected
         * tracker drops out on its own.
         */
        private Map<ViewerCountTracker, String> trackerIdMap = new WeakHashMap<>();
        /**
         * The one active polling runnable per id; the runnable compares itself with this entry
         * before rescheduling, so removing or replacing the entry ends its loop.
         */
        private Map<String, Runnable> runnableMap = new HashMap<>();

        ViewerCountTrackerImp() {
            // The no-argument Handler binds to the looper of the thread that initializes the
            // class, so notifyTracker and the reschedule checks run on that thread.
            uiThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    notifyTracker(bundle.getString("id"), (VideoViewerCount)bundle.getParcelable("viewerCount"));
                }
            };
            HandlerThread workerThread = new HandlerThread("viewercount_worker");
            workerThread.start();
            workerThreadHandler = new Handler(workerThread.getLooper());
        }

        VideoViewerCount getCache(String id) {
            return cache.get(id);
        }

        /**
         * Caches the value, then updates each live tracker; if none is left, the id's runnable is
         * dropped and its pending delayed run is cancelled.
         */
        void notifyTracker(String id, VideoViewerCount model) {
            cache.put(id, model);
            List<WeakReference<ViewerCountTracker>> trackers = trackersMap.get(id);
            if (trackers != null) {
                Iterator<WeakReference<ViewerCountTracker>> iterator = trackers.iterator();
                ViewerCountTracker tracker;
                while (iterator.hasNext()) {
                    tracker = iterator.next().get();
                    if (tracker != null) {
                        ViewerCountTracker.dispatchUpdate(tracker, model);
                    } else {
                        iterator.remove();
                    }
                }
                Log.d(TAG, "notifyTracker id = " + id + "  trackers size = " + trackers.size());
                if (trackers.size() == 0) {
                    Runnable runnable = runnableMap.remove(id);
                    if (runnable != null) {
                        workerThreadHandler.removeCallbacks(runnable);
                    }
                }
            } else {
                Log.d(TAG, "notifyTracker id = " + id + "  trackers size = 0 ");
            }
        }

        void register(ViewerCountTracker tracker) {
            String id = tracker.getUuid();
            // Only the first tracker for an id starts a poll; later ones share it and receive its
            // results.
            if (!runnableMap.containsKey(id)) {
                // Polls the viewer count on the worker thread every 15 seconds until removed
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        JsonHttpClient jsonHttpClient = JsonHttpClientFactory.createClient(HOST, true);
                        String url = new Uri.Builder().path(PATH).appendQueryParameter("id", id).toString();
                        VideoViewerCount model = null;
                        try {
                            JSONObject json = jsonHttpClient.get(url);
                            // Reads counts.result and keeps only its first element; any failure,
                            // an empty array included, leaves model null, so no message is sent.
                            JSONArray result = json.getJSONObject("counts").getJSONArray("result");
                            model = new VideoViewerCount(result.getJSONObject(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (model != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putParcelable("viewerCount", model);
                            Message msg = new Message();
                            msg.setData(bundle);
                            uiThreadHandler.sendMessage(msg);

                        }
                        // Rescheduled even after a failure, so polling continues every 15 s while
                        // this runnable is still the one registered for the id.
                        final Runnable self = this;
                        // The check runs on the handler thread, the same thread as notifyTracker,
                        // rather than on the worker.
                        uiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (runnableMap.get(id) == self) {
                                    workerThreadHandler.postDelayed(self, 15000);
                                }
                            }
                        });
                    }
                };
                runnableMap.put(id, runnable);
                workerThreadHandler.post(runnable);
                Log.d(TAG, "register id = " + id + " add runnable " + runnable);
            }
            if (!trackerIdMap.containsKey(tracker)) {
                trackerIdMap.put(tracker, id);
                List<WeakReference<ViewerCountTracker>> trackers = trackersMap.get(id);
                if (trackers == null) {
                    trackers = new ArrayList<>();
                }
                // Re-putting an existing list changes nothing; this only matters when a new list
                // was just created.
                trackersMap.put(id, trackers);
                trackers.add(new WeakReference<>(tracker));
                Log.d(TAG, "register viewerCountTrackers id = " + id + " size = " + trackers.size());
            }

        }

        void unRegister(ViewerCountTracker tracker) {
            String id = tracker.getUuid();
            List<WeakReference<ViewerCountTracker>> weakReferenceList = trackersMap.get(id);
            // Pruning happens only for a tracker that was registered; the stopped tracker and any
            // cleared references are removed in the same pass.
            if (trackerIdMap.remove(tracker) != null) {
                Iterator<WeakReference<ViewerCountTracker>> iterator = weakReferenceList.iterator();
                WeakReference<ViewerCountTracker> item;
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (item.get() == tracker || item.get() == null) {
                        iterator.remove();
                    }
                }
            }
            if (weakReferenceList != null) {
                // Once no tracker remains, the runnable is removed from the map, which also stops
                // a run that is already executing from rescheduling itself.
                if (weakReferenceList.size() == 0) {
                    Runnable runnable = runnableMap.remove(id);
                    if (runnable != null) {
                        workerThreadHandler.removeCallbacks(runnable);
                    }
                }
                Log.d(TAG, "unRegister viewerCountTrackers id = " + id + " size = " + weakReferenceList.size());
            } else {
                Log.d(TAG, "unRegister viewerCountTrackers id = " + id + " size = 0");
            }
        }
    }
}
