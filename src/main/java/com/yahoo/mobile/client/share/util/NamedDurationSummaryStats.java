package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.logging.Delegator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An organized collection of LongSummaryStatistics collected with a short name and persist across sessions.
 *
 */
public class NamedDurationSummaryStats {
    /** Date formatter for ISO-8601 format, for storage/serialization */
    public static final ThreadLocal<SimpleDateFormat> ISO8601_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override public final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        }
    };

    /** This collects Long statistics that are similar to Java SE 8 LongSummaryStatistics */
    public static class LongSummaryStatistics {
        public long count = 0;
        public long sum = 0;
        public long min = Long.MAX_VALUE;
        public long max = Long.MIN_VALUE;

        /** Initialize a blank collection, to begin immediately recording statistics. */
        public LongSummaryStatistics() { }

        /** Initialize from a previous stored collection of statistics */
        public LongSummaryStatistics(long count, long sum, long min, long max) {
            this.count = count;
            this.sum = sum;
            this.min = min;
            this.max = max;
        }

        /** Record this new duration sample */
        public synchronized void accept(long value) {
            ++count;
            sum += value;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        /** Similar to the Java SE 8 impl combine */
        public synchronized void combine(LongSummaryStatistics c) {
            count += c.count;
            sum += c.sum;
            min = Math.min(min, c.min);
            max = Math.max(max, c.max);
        }

        /** Return the average duration as a double value */
        public final double getAvg() {
            return (count > 0) ? (((double) sum) / count) : 0;
        }
        /** Return the number of duration samples collected */
        public final long getCount() {
            return count;
        }
        /** Return the max duration of all samples collected */
        public final long getMax() {
            return max;
        }
        /** Return the min duration of all samples collected */
        public final long getMin() {
            return min;
        }
        /** Return a serialization-friendly single line String.
         *  Override if you want a different output */
        @Override
        public String toString() {
            return String.format("{count=%d, sum=%d, min=%d, average=%.0f, max=%d}", count, sum, min, getAvg(), max);
        }
    }

    public final String name;
    public final Context context;
    /**
     * Volatile so the unsynchronized first check in loadFromPrefs sees a load completed on another
     * thread.
     */
    public volatile boolean loaded;

    // use a concurrent hash map in case we're called across multiple threads
    // The key for each LongSummaryStatistics is the class name that consumed this
    public String startedAt;
    /**
     * Replaced as a whole by reset(), so code holding an old reference keeps updating a map that
     * is no longer saved.
     */
    public ConcurrentHashMap<String, LongSummaryStatistics> statsByName = new ConcurrentHashMap<>();

    // prevent excessive writes to storage by throttling
    public long saveThrottleMillis = 300000; // 5 mins
    /**
     * Starts at construction time, so the first save waits a full throttle period after the object
     * is made.
     */
    public long lastSaveTime = System.currentTimeMillis();

    /** Initialize a new collection of statistics with this name and context required for storage. */
    public NamedDurationSummaryStats(Context context, String name) {
        this.name = name;
        this.context = context;
    }

    /**
     * Double-checked lazy load. The lock is on the class, so every instance waits for the others'
     * loads.
     */
    public final void loadFromPrefs() {
        if (!loaded) {
            synchronized(NamedDurationSummaryStats.class) {
                if (!loaded) {
                    final Map<String, ?> allItems =
                            context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
                    // Only one key is expected in the file; if there are several, which one
                    // iterator().next() returns is not defined.
                    final Set<String> statsNames = allItems.keySet();
                    if (statsNames.size() != 0) {
                        // the first key is the start time, as a formatted string
                        startedAt = statsNames.iterator().next();
                        Object stringSet = allItems.get(startedAt);
                        // A non-set value under the key is treated as no stored stats.
                        Set<String> values = (stringSet instanceof Set) ? ((Set<String>) stringSet) : Collections.EMPTY_SET;
                        for (String value : values) {
                            // format of stored value:
                            // StatName,123,42,8,937
                            // where:
                            // name=StatName
                            // count=123
                            // sum=42
                            // min=8
                            // max=937
                            final String[] split = value.split(",");
                            final String statName = split[0];
                            final long count = Long.parseLong(split[1]);
                            final long sum = Long.parseLong(split[2]);
                            final long min = Long.parseLong(split[3]);
                            final long max = Long.parseLong(split[4]);
                            statsByName.put(statName, new LongSummaryStatistics(count, sum, min, max));
                        }
                    }
                    else {
                        // No stored data starts a new period now; nothing is written until the
                        // first throttled save.
                        startedAt = ISO8601_FORMAT.get().format(new Date());
                    }
                    loaded = true;
                }
            }
        }
    }

    /** Record this new duration as an operation of the named group */
    public void accept(@NonNull Object mutated, long duration) {
        loadFromPrefs();
        // first, unwrap any Delegators to record the actual object
        while (mutated instanceof Delegator) {
            mutated = ((Delegator) mutated).getDelegate();
        }
        // second, collapse numbered lambda class names into a single name
        final String clsName =
                mutated.getClass().getName().replaceFirst("\\$\\$Lambda\\$\\d+", "\\$\\$Lambda");
        // putIfAbsent keeps a single object per name when two threads record a new name at once.
        LongSummaryStatistics stats = statsByName.get(clsName);
        if (stats == null) {
            stats = new LongSummaryStatistics();
            final LongSummaryStatistics existing = statsByName.putIfAbsent(clsName, stats);
            if (existing != null) {
                stats = existing;
            }
        }
        stats.accept(duration);

        // Throttled save: samples recorded since the last save are lost if the process ends before
        // the next one. The lastSaveTime check is unsynchronized, so two threads may both save.
        if (System.currentTimeMillis() - lastSaveTime > saveThrottleMillis) {
            lastSaveTime = System.currentTimeMillis();
            SharedPreferences.Editor editor
                    = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();

            // all stats are stored as one string set under the start time key

            // format of stored value:
            // StatName,123,42,8,937
            // where:
            // name=StatName
            // count=123
            // sum=42
            // min=8
            // max=937

            final Set<String> values = new HashSet<>(statsByName.size());
            for (Map.Entry<String, LongSummaryStatistics> entry : statsByName.entrySet()) {
                final LongSummaryStatistics stats64 = entry.getValue();
                // Must stay in the order name,count,sum,min,max that loadFromPrefs parses.
                String val = String.format("%s,%d,%d,%d,%d", entry.getKey(),
                        stats64.count, stats64.sum, stats64.min, stats64.max);
                values.add(val);
            }
            editor.putStringSet(startedAt, values).apply();
        }
    }

    /** Returns the average of all recorded operation durations */
    public final double getAverage() {
        final long count = getCount();
        return (count > 0) ? (double) getSum() / count : 0;
    }
    /** Returns the number of operations recorded */
    public final long getCount() {
        long t = 0;
        for (LongSummaryStatistics value : statsByName.values()) {
            t += value.count;
        }
        return t;
    }
    /** Returns the longest duration of any single operation recorded */
    public final long getMax() {
        // With no stats, returns Long.MIN_VALUE rather than 0; getMin likewise returns
        // Long.MAX_VALUE.
        long t = Long.MIN_VALUE;
        for (LongSummaryStatistics value : statsByName.values()) {
            final long max = value.max;
            if (max > t) {
                t = max;
            }
        }
        return t;
    }
    /** Returns the shortest duration of any single operation recorded */
    public final long getMin() {
        long t = Long.MAX_VALUE;
        for (LongSummaryStatistics value : statsByName.values()) {
            final long min = value.min;
            if (min < t) {
                t = min;
            }
        }
        return t;
    }

    /** Returns the name of this set of statistics */
    @NonNull
    public String getName() {
        return name;
    }

    /** Return a copy of the current map of statistics */
    @NonNull
    public final Map<String, LongSummaryStatistics> getStats() {
        final Map<String, LongSummaryStatistics> map = new HashMap<>(statsByName);
        return map;
    }

    /** Returns the sum of all durations of recorded operations */
    public final long getSum() {
        long t = 0;
        for (LongSummaryStatistics value : statsByName.values()) {
            t += value.sum;
        }
        return t;
    }

    public final long getTimeStartedStats() {
        try {
            // ensure we're loaded from prefs
            loadFromPrefs();
            // A startedAt that cannot be parsed falls back to the current time, not an error.
            return ISO8601_FORMAT.get().parse(startedAt).getTime();
        }
        catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** Resets all statistics recorded, so those old recordings do not affect future analysis. */
    public void reset() {
        // apply() on the UI thread avoids blocking it on disk; elsewhere commit() writes
        // synchronously before returning.
        boolean result = UiThreadUtils.checkUIThread();
        final SharedPreferences.Editor edit =
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear();
        if (result) {
            edit.apply();
        } else {
            edit.commit();
        }
        statsByName = new ConcurrentHashMap<>();
        startedAt = ISO8601_FORMAT.get().format(new Date());
    }

    /** Sets the minimum time to wait between updating locally stored stats */
    public void setSaveThrottling(long saveThrottleMillis) {
        this.saveThrottleMillis = saveThrottleMillis;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // sort by name
        final TreeSet<Map.Entry<String, LongSummaryStatistics>> sorted =
                new TreeSet<>(new Comparator<Map.Entry<String, LongSummaryStatistics>>() {
                    @Override
                    public int compare(Map.Entry<String, LongSummaryStatistics> o1, Map.Entry<String, LongSummaryStatistics> o2) {
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });
        sorted.addAll(statsByName.entrySet());
        for (Map.Entry<String, LongSummaryStatistics> stat : sorted) {
            sb.append(stat.getKey());
            sb.append(stat.getValue().toString());
            sb.append(System.lineSeparator());
        }
        return sb.toString();
    }
}
