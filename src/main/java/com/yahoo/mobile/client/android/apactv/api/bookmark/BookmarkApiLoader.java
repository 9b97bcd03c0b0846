/*
 * Starts bookmark requests in the background (insert, delete, update, a state check and a paged
 * listing) and returns a Stub for each so callers can cancel or poll it. Every method builds a
 * processor or fetcher with the caller's callback, starts it on one shared single-thread executor
 * and wraps the running task in a StubHolder. Results reach the caller only through the callback;
 * the Stub only controls the task and reports on it.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkData;
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BookmarkApiLoader {

    private static final String TAG = BookmarkApiLoader.class.getSimpleName();
    /**
     * Shared by every operation here, so an insert followed by a delete runs in that order, and a
     * slow request delays all later ones.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private static BookmarkApiLoader instance;

    /**
     * The first call creates the loader, and later calls return that same one.
     */
    public static BookmarkApiLoader getInstance() {
        if (instance == null) {
            instance = new BookmarkApiLoader();
        }
        return instance;
    }

    private BookmarkApiLoader() {

    }

    /**
     * executeOnExecutor returns the task it started, and the holder keeps that task.
     */
    public Stub insertBookmark(InsertBookmarkData bookmark, RequestCallback<String> callback) {
        return new Stub(new StubHolder(new InsertBookmarkProcessor(bookmark, callback)
                                               .executeOnExecutor(executor)));
    }

    public Stub deleteBookmark(List<String> idList, RequestCallback<String> callback) {
        return new Stub(new StubHolder(new DeleteBookmarkProcessor(idList, callback)
                                               .executeOnExecutor(executor)));
    }

    /**
     * Wraps the single id in a one-element list and delegates to the list version, so both
     * overloads send the same kind of request.
     */
    public Stub deleteBookmark(String bookmarkId, RequestCallback<String> callback) {
        List<String> list = new ArrayList<>();
        list.add(bookmarkId);

        return deleteBookmark(list, callback);
    }

    public Stub updateBookmark(InsertBookmarkData bookmark, RequestCallback<String> callback) {
        return new Stub(new StubHolder(new UpdateBookmarkProcessor(bookmark, callback)
                                               .executeOnExecutor(executor)));
    }

    /**
     * idList is a single String passed unchanged to BookmarkStateFetcher.
     */
    public Stub fetchBookmarkState(String idList, RequestCallback<Boolean> callback) {
        return new Stub(new StubHolder(new BookmarkStateFetcher(idList, callback)
                .executeOnExecutor(executor)));
    }

    /**
     * queryCount and pageIndex are passed unchanged to MyBookmarkFetcher; this method places no
     * range on them.
     */
    public Stub fetchMyBookmarks(int queryCount, int pageIndex, RequestCallback<BookmarkData> callback) {
        return new Stub(new StubHolder(new MyBookmarkFetcher(queryCount, pageIndex, callback)
                .executeOnExecutor(executor)));
    }

    public static class Stub {

        private final StubHolder stubHolder;
        private boolean canceled;
        @Nullable
        private RequestCallback callback;

        Stub(@NonNull final StubHolder stubHolder) {
            this(stubHolder, null);
        }

        /**
         * Marks this stub cancelled first, then asks its holder to cancel the underlying task,
         * which the holder does with interruption allowed.
         */
        public void cancel(final boolean mayInterruptIfRunning) {
            canceled = true;
            StubHolder.cancelStub(stubHolder, this);
        }

        /**
         * Set by cancel on this stub, so it turns true once cancel has been called.
         */
        public boolean isCancelled() {
            return canceled;
        }

        public boolean isFinished() {
            return StubHolder.isTaskFinished(stubHolder);
        }

        @SuppressWarnings("WeakerAccess")
        private Stub(@NonNull final StubHolder stubHolder, @Nullable final RequestCallback callback) {
            this.stubHolder = stubHolder;
            this.canceled = false;
            this.callback = callback;
        }
    }

    /**
     * Owns the started task and the set of stubs sharing it. The task is cancelled only when that
     * set becomes empty.
     */
    private static class StubHolder {

        private final AsyncTask task;
        Set<Stub> stubSet;

        static void cancelStub(@NonNull final StubHolder stubHolder,
                               @NonNull final Stub stub) {
            stubHolder.cancel(stub);
        }

        @SuppressWarnings("unused")
        private void addStub(@NonNull final Stub stub) {
            stubSet.add(stub);
        }

        static boolean isTaskFinished(@NonNull final StubHolder stubHolder) {
            return stubHolder.isFinished();
        }

        /**
         * A new holder's set is empty, so the first cancel already cancels the task. Removing a
         * stub that is not in the set leaves the set unchanged, but the task is still cancelled if
         * the set is empty.
         */
        private void cancel(@NonNull final Stub stub) {
            stubSet.remove(stub);

            if (stubSet.size() == 0) {
                task.cancel(true);
            }
        }

        @SuppressWarnings("unused")
        private boolean isCanceled() {
            return task.isCancelled();
        }

        /**
         * A task queued behind others on the shared executor already counts as RUNNING, so this
         * stays false until the task completes or its cancellation is delivered.
         */
        private boolean isFinished() {
            return task.getStatus() == AsyncTask.Status.FINISHED;
        }

        private StubHolder(@NonNull final AsyncTask task) {
            this.task = task;
            stubSet = new HashSet<>();
        }
    }
}
