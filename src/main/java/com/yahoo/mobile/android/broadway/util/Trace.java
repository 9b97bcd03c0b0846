package com.yahoo.mobile.android.broadway.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Times the steps of the Broadway SDK. A step begun without a token is ended by the next
 * {@link #end()} on the same thread; a step begun with a token is ended by {@code end(token)}.
 * The times are logged as benchmarks and handed on to the {@link Tracer} the app sets.
 */
public class Trace {

    /** Receives each finished step. */
    public interface Tracer {
        void onTrace(String name, long durationMs, Map<String, String> params);
    }

    private static final class Section {
        final String name;
        final Map<String, String> params;
        final long startMs = System.currentTimeMillis();

        Section(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    private static volatile Tracer sTracer;
    private static final ThreadLocal<Deque<Section>> sStack = new ThreadLocal<Deque<Section>>() {
        @Override
        protected Deque<Section> initialValue() {
            return new ArrayDeque<>();
        }
    };
    private static final Map<Object, Section> sTokens = new HashMap<>();

    private Trace() {
    }

    public static void setTracer(Tracer tracer) {
        sTracer = tracer;
    }

    public static void begin(String name) {
        sStack.get().push(new Section(name, null));
    }

    /** Begins a step about the given subject (a node or a card); the subject is not kept. */
    public static void begin(String name, Object subject) {
        begin(name);
    }

    public static void begin(String name, Map<String, String> params, Object token) {
        synchronized (sTokens) {
            sTokens.put(token, new Section(name, params));
        }
    }

    public static void begin(String name, Object subject, Object token) {
        begin(name, null, token);
    }

    public static void end() {
        Section section = sStack.get().poll();
        if (section != null) {
            finish(section, null);
        }
    }

    public static void end(Object token) {
        end(null, token);
    }

    public static void end(Map<String, String> params, Object token) {
        Section section;
        synchronized (sTokens) {
            section = sTokens.remove(token);
        }
        if (section != null) {
            finish(section, params);
        }
    }

    private static void finish(Section section, Map<String, String> extraParams) {
        long duration = System.currentTimeMillis() - section.startMs;
        Map<String, String> params = new HashMap<>();
        if (section.params != null) {
            params.putAll(section.params);
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        BroadwayLog.benchmark(section.name + " : " + duration + "ms");
        Tracer tracer = sTracer;
        if (tracer != null) {
            tracer.onTrace(section.name, duration, params);
        }
    }
}
