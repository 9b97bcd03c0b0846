/*
 * Packs one of two unrelated zero-argument actions into a single Function0, and `kind` is fixed by
 * whichever constructor built the object. Kind 0 forwards a callback, an immutable list and an
 * index to StationTimetableActivityKt.invokeItemClick. Kind 1 handles a pushed HTTP/2 request on
 * an OkHttp connection.
 */
package com.yahoo.mobile.client.android.traffic.railway;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.collections.immutable.ImmutableList;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class TimetableOrStreamTask implements Function0 {
    // Selects which of the wrapped calls invoke performs
    public final int kind;
    public final Object target;
    public final List values;
    public final int number;

    public TimetableOrStreamTask(Function1 callback, ImmutableList items, int index) {
        this.kind = 0;
        this.target = callback;
        this.values = items;
        this.number = index;
    }

    public TimetableOrStreamTask(Http2Connection connection, int streamId, List requestHeaders) {
        this.kind = 1;
        this.target = connection;
        this.number = streamId;
        this.values = requestHeaders;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind other than 0 takes the connection branch.
        switch (this.kind) {
            case 0:
                return StationTimetableActivityKt.invokeItemClick((Function1) this.target, (ImmutableList) this.values, this.number);
            default:
                Http2Connection connection = (Http2Connection) this.target;
                int streamId = this.number;
                List requestHeaders = this.values;
                // When the push observer returns true, the stream is reset with CANCEL and then
                // its id is removed from currentPushRequests. The removal runs while holding the
                // connection's monitor, because that set is reached through the connection object.
                if (connection.pushObserver.onRequest(streamId, requestHeaders)) {
                    try {
                        connection.writer.rstStream(streamId, ErrorCode.CANCEL);
                        synchronized (connection) {
                            connection.currentPushRequests.remove(Integer.valueOf(streamId));
                            Unit unit = Unit.INSTANCE;
                        }
                    } catch (IOException ignored) {
                    }
                }
                // This branch yields Unit whether or not the observer accepted the request.
                return Unit.INSTANCE;
        }
    }
}
