/*
 * Polls a viewer count endpoint for each video id while at least one started tracker wants it, and
 * pushes results to those trackers. All trackers share one static ViewerCountTrackerImp: start()
 * registers and replays any cached count, and stop() unregisters. The imp runs one repeating fetch
 * per id on a background HandlerThread. Each parsed result is handed back through a second
 * handler, cached, and delivered to every tracker still reachable. Trackers are held weakly, so
 * one dropped without stop() is pruned on the next notify.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.view.viewercount;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewerCountTracker {

    private static final String TAG = "ViewerCountTracker";
    private final String uuid;
    private Listener listener;
    /**
     * Created when the class first loads; its result handler binds to that thread's Looper, so the
     * class must first be touched on a thread that has one.
     */
    private static final ViewerCountTrackerImp imp = new ViewerCountTrackerImp();
    /**
     * Last count delivered to this tracker; start() compares against it by reference to avoid
     * delivering the same cached object twice.
     */
    private VideoViewerCount videoViewerCount;

    public interface Listener {
        void onUpdate(VideoViewerCount viewerCount);
    }

    public ViewerCountTracker(@NonNull String uuid) {
        this.uuid = uuid;
    }

    private void onUpdate(VideoViewerCount viewerCount) {
        videoViewerCount = viewerCount;
        if (listener != null) {
            listener.onUpdate(viewerCount);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Registering first means polling for the id begins, or continues, before the cache is read.
     * Example: a new tracker for an id already being polled gets the last fetched count at once
     * instead of waiting up to 15 seconds.
     */
    public void start() {
        imp.register(this);
        VideoViewerCount cachedViewerCount = imp.getCache(uuid);
        if (cachedViewerCount == null) {
            return;
        }
        if (cachedViewerCount != videoViewerCount) {
            onUpdate(cachedViewerCount);
        }
    }

    /**
     * Polling for the id stops only when no tracker remains in its list; the cached count stays in
     * the LRU.
     */
    public void stop() {
        imp.unRegister(this);
    }

    public static class ViewerCountTrackerImp {
        private static final String HOST = "https://video-api.example";
        private static final String PATH = "/v1/video/viewercounts";
        /**
         * Capped at 50 ids; LruCache counts each entry as 1 because sizeOf is not overridden, so a
         * 51st id evicts the least recently used one.
         */
        private LruCache<String, VideoViewerCount> cache;
        /**
         * Built with no Looper argument, so it runs on the thread that constructs the imp;
         * notifyTracker and the reschedule check both run there.
         */
        private Handler uiThreadHandler;
        private Handler workerThreadHandler;
        // ViewerCountTracker id as key
        private Map<String, List<WeakReference<ViewerCountTracker>>> trackersMap;
        private Map<ViewerCountTracker, String> trackerIdMap;
        /**
         * The one live polling runnable per id; a runnable reschedules itself only while it is
         * still the value here, so removing or replacing the entry ends its loop.
         */
        private Map<String, Runnable> runnableMap;

        public ViewerCountTrackerImp() {
            cache = new LruCache<>(50);
            uiThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle b = msg.getData();
                    notifyTracker(b.getString("id"), b.getParcelable("viewerCount"));
                }
            };
            HandlerThread workerHandlerThread = new HandlerThread("viewercount_worker");
            workerHandlerThread.start();
            workerThreadHandler = new Handler(workerHandlerThread.getLooper());
            trackersMap = new HashMap<>();
            trackerIdMap = new WeakHashMap<>();
            runnableMap = new HashMap<>();
        }

        public VideoViewerCount getCache(String id) {
            return cache.get(id);
        }

        /**
         * Caching happens before the tracker lookup, so a count fetched for an id with no trackers
         * is still replayed by a later start().
         */
        public void notifyTracker(String id, VideoViewerCount viewerCount) {
            cache.put(id, viewerCount);
            List<WeakReference<ViewerCountTracker>> viewerCountTrackers = trackersMap.get(id);
            if (viewerCountTrackers != null) {
                Iterator<WeakReference<ViewerCountTracker>> iterator = viewerCountTrackers.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ViewerCountTracker> viewerCountTracker = iterator.next();
                    ViewerCountTracker tracker = viewerCountTracker.get();
                    if (tracker != null) {
                        tracker.onUpdate(viewerCount);
                    } else {
                        // Trackers collected without stop() leave cleared references, pruned here
                        // as the live ones are notified.
                        iterator.remove();
                    }
                }
                Log.d(TAG, "notifyTracker id = " + id + "  trackers size = " + viewerCountTrackers.size());
                // If pruning left no trackers, polling stops: removeCallbacks drops a pending
                // delayed run, and removing the map entry makes a run already in progress skip its
                // reschedule.
                if (viewerCountTrackers.size() == 0) {
                    Runnable r = runnableMap.remove(id);
                    if (r != null) {
                        workerThreadHandler.removeCallbacks(r);
                    }
                }
            } else {
                Log.d(TAG, "notifyTracker id = " + id + "  trackers size = 0 ");
            }
        }

        public void register(ViewerCountTracker tracker) {
            String id = tracker.getUuid();
            // Only the first registration for an id creates its runnable and posts it at once;
            // later ones reuse it, so one fetch loop serves every tracker of that id.
            if (!runnableMap.containsKey(id)) {
                Runnable viewerCountApi = new Runnable() {
                    @Override
                    public void run() {
                        JsonHttpClient jsonHttpClient = JsonHttpClientFactory.createClient(HOST, true);
                        VideoViewerCount viewerCount = null;

                        try {
                            Uri.Builder uri = new Uri.Builder().
                                    path(PATH)
                                    .appendQueryParameter("id", id);
                            // Takes the first element of counts.result; an empty array or a
                            // missing key throws, is printed in the catch, and leaves viewerCount
                            // null.
                            JSONObject jsonObject = jsonHttpClient.get(uri.toString()).getJSONObject("counts").getJSONArray("result").getJSONObject(0);
                            viewerCount = VideoViewerCountKt.toVideoViewerCount(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only a parsed count is sent on; a failed fetch notifies nobody and
                        // leaves the cache unchanged.
                        if (viewerCount != null) {
                            Bundle b = new Bundle();
                            b.putString("id", id);
                            b.putParcelable("viewerCount", viewerCount);
                            Message msg = new Message();
                            msg.setData(b);
                            uiThreadHandler.sendMessage(msg);
                        }
                        // Reschedules itself every 15 seconds, even after a failure, while it is
                        // still the runnable registered for the id.
                        final Runnable self = this;
                        // The check runs on the result thread, after any result message sent
                        // above. Example: a fetch taking 2 seconds plus the 15-second delay starts
                        // runs about every 17 seconds.
                        uiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (runnableMap.get(id) == self) {
                                    workerThreadHandler.postDelayed(self, 15 * 1000L);
                                }
                            }
                        });
                    }
                };
                // Stored before posting, so the first run's identity check finds itself even if
                // the worker starts it immediately.
                runnableMap.put(id, viewerCountApi);
                workerThreadHandler.post(viewerCountApi);

                Log.d(TAG, "register id = " + id + " add runnable " + viewerCountApi);
            }

            // A tracker already in trackerIdMap is not added again, so calling start() twice does
            // not notify it twice per count.
            if (!trackerIdMap.containsKey(tracker)) {
                trackerIdMap.put(tracker, id);

                List<WeakReference<ViewerCountTracker>> viewerCountTrackers = trackersMap.get(id);
                if (viewerCountTrackers == null) {
                    viewerCountTrackers = new ArrayList<>();
                }
                trackersMap.put(id, viewerCountTrackers);
                WeakReference<ViewerCountTracker> viewerCountTrackerReference = new WeakReference<>(tracker);
                viewerCountTrackers.add(viewerCountTrackerReference);
                Log.d(TAG, "register viewerCountTrackers id = " + id + " size = " + viewerCountTrackers.size());
            }
        }

        public void unRegister(ViewerCountTracker tracker) {
            String id = tracker.getUuid();
            List<WeakReference<ViewerCountTracker>> viewerCountTrackers = trackersMap.get(id);

            String trackerId = trackerIdMap.remove(tracker);
            if (trackerId != null) {
                Iterator<WeakReference<ViewerCountTracker>> iterator = viewerCountTrackers.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ViewerCountTracker> viewerCountTrackerWeakRefer = iterator.next();
                    if (viewerCountTrackerWeakRefer.get() == tracker || viewerCountTrackerWeakRefer.get() == null) {
                        iterator.remove();
                    }
                }
            }

            if (viewerCountTrackers != null) {
                // An empty list means no live tracker is left for the id, so its polling runnable
                // is cancelled and removed, as in notifyTracker.
                if (viewerCountTrackers.size() == 0) {
                    Runnable r = runnableMap.remove(id);
                    if (r != null) {
                        workerThreadHandler.removeCallbacks(r);
                    }
                }
                Log.d(TAG, "unRegister viewerCountTrackers id = " + id + " size = " + viewerCountTrackers.size());
            } else {
                Log.d(TAG, "unRegister viewerCountTrackers id = " + id + " size = 0");
            }
        }
    }
}
