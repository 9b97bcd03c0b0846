/*
 * Starts abuse-report requests in the background and gives the caller a handle to cancel or poll
 * each one. sendAbuseReport builds a SendAbuseReportProcessor, starts it on one shared
 * single-thread executor and wraps the running AsyncTask in a StubHolder, which a Stub then
 * references. Stub.cancel and Stub.isFinished reach the task only through the static helpers on
 * StubHolder, and results reach the caller only through the callback given to the processor.
 */
package com.yahoo.mobile.client.android.apactv.api.abuse;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.api.RequestCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AbuseApiLoader {

    private static final String TAG = AbuseApiLoader.class.getSimpleName();
    /**
     * Single worker thread shared by every request from this loader, so reports run one at a time
     * in the order they were sent.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private static AbuseApiLoader instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AbuseApiLoader getInstance() {
        if (instance == null) {
            instance = new AbuseApiLoader();
        }
        return instance;
    }

    private AbuseApiLoader() {

    }

    /**
     * executeOnExecutor starts the task and returns that same task, so the holder wraps the one
     * already queued. The callback travels with the processor, not with the stub.
     */
    public Stub sendAbuseReport(JSONObject abuseDataJson, RequestCallback<JSONObject> callback) {
        return new Stub(new StubHolder(new SendAbuseReportProcessor(abuseDataJson, callback)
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

        public void cancel(final boolean mayInterruptIfRunning) {
            // The flag is set before the holder is asked to cancel, so isCancelled reads true even
            // when the task had already finished.
            canceled = true;
            StubHolder.cancelStub(stubHolder, this);
        }

        /**
         * This flag is set by cancel, so it reports true once this stub has been cancelled.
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

    private static class StubHolder {
        private final AsyncTask task;
        Set<Stub> stubSet;

        static void cancelStub(@NonNull final StubHolder stubHolder,
                               @NonNull final Stub stub) {
            stubHolder.cancel(stub);
        }
        private void addStub(@NonNull final Stub stub) {
            stubSet.add(stub);
        }

        static boolean isTaskFinished(@NonNull final StubHolder stubHolder) {
            return stubHolder.isFinished();
        }

        /**
         * The task is cancelled, with interruption allowed, only once the set of stubs is empty
         * after removal. A new holder starts with an empty set, so the first cancel already
         * cancels the task.
         */
        private void cancel(@NonNull final Stub stub) {
            stubSet.remove(stub);

            if (stubSet.size() == 0) {
                task.cancel(true);
            }
        }

        private boolean isCanceled() {
            return task.isCancelled();
        }

        /**
         * Stays false while the task is queued behind others on the shared executor, and turns
         * true once its completion or cancellation has been delivered.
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
