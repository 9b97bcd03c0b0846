/*
 * Streams several responses to one request to an observer callback through an RxJava
 * ReplaySubject. start() must run first, since it creates the subject and the subscription; after
 * that, callers feed items with onNext or a failure with onError. The streamingComplete predicate
 * decides which item ends the stream. Whether the stream completes, fails or times out, the
 * pending send job for transID is removed from the manager, and the callbacks run on a new thread
 * rather than on the caller's.
 */
package com.syvatix.sdk.im.packet;

import com.syvatix.sdk.im.LTIMManager;
import com.syvatix.sdk.im.StreamingComplete;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.utils.LTLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.TimeUnit;

public class StreamingResponsePacket<T> {
    private final String TAG = "StreamingResponsePacket";

    private LTCallbackObserverListener<T> callback;
    private LTIMManager imManager;
    private String transID;
    private StreamingComplete<T> streamingComplete;
    private long timeoutInSeconds;
    private ReplaySubject<T> replaySubject;
    private Disposable disposable;

    public StreamingResponsePacket(LTIMManager imManager, String transID, long timeoutInSeconds, LTCallbackObserverListener<T> callback, StreamingComplete<T> streamingComplete) {
        this.imManager = imManager;
        this.transID = transID;
        this.timeoutInSeconds = timeoutInSeconds;
        this.callback = callback;
        this.streamingComplete = streamingComplete;
    }

    /**
     * Routes each item by runtime type: an LTIQResponse goes to onNext with any exception logged,
     * an LTMessageResponse goes through a raw cast of the callback, and any other object is
     * dropped.
     */
    private void handleNext(Object object) throws Exception {
        if (object instanceof LTIQResponse) {
            if (this.callback != null) {
                LTIQResponse nextData = (LTIQResponse) object;
                try {
                    this.callback.onNext((T)nextData);
                } catch (Exception exception) {
                    LTLog.e(exception.toString());
                }
            }
        } else if (object instanceof LTMessageResponse) {
            if (this.callback != null) {
                ((LTCallbackObserverListener) this.callback).onNext((LTMessageResponse) object);
            }
        }
    }

    /**
     * Also reached when no item arrives within timeoutInSeconds. The throwable is converted with
     * LTErrorInfo.getIMException before it reaches the callback, and exceptions from the callback
     * are logged.
     */
    private void handleError(Throwable throwable) throws Exception {
        imManager.checkToRemoveSendindPacketJob(transID);
        LTLog.i(TAG, "error:" + throwable.getMessage());

        if (this.callback != null) {
            try {
                this.callback.onError(LTErrorInfo.getIMException(throwable));
            } catch (Exception exception) {
                LTLog.e(exception.toString());
            }
        }
    }

    /**
     * Disposes the subscription only if it is not already disposed, then drops the pending job. It
     * also runs after completion, so the job removal happens twice on that path.
     */
    public void cancel() {
        LTLog.i(TAG, "cancel:" + this.disposable.isDisposed());
        if (!this.disposable.isDisposed()) {
            LTLog.i(TAG, "dispose");
            this.disposable.dispose();
        }
        imManager.checkToRemoveSendindPacketJob(transID);
    }

    public StreamingComplete<T> getStreamingComplete() {
        return this.streamingComplete;
    }

    public void onError(LTErrorInfo ltErrorInfo) {
        this.replaySubject.onError(ltErrorInfo);
    }

    public void onNext(T reps) {
        this.replaySubject.onNext(reps);
        // The item is emitted before completion, so the final item still reaches the callback
        // before onComplete.
        if (this.streamingComplete.isComplete(reps)) {
            this.replaySubject.onComplete();
        }
    }

    public void start() {
        this.replaySubject = ReplaySubject.create();
        // toSerialized orders calls made from several threads into one sequence, and timeout
        // restarts its window after each item, so the limit applies to the gap between items
        // rather than to the whole stream.
        this.disposable = this.replaySubject
                .toSerialized()
                .timeout(timeoutInSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    reps -> handleNext(reps),
                    throwable -> handleError(throwable),
                    () -> {
                        imManager.checkToRemoveSendindPacketJob(transID);

                        if (this.callback != null) {
                            try {
                                this.callback.onComplete();
                            } catch (Exception exception) {
                                LTLog.e(exception.toString());
                            }
                        }

                        cancel();
                    }
                );
    }
}
