/*
 * Tracks configuration metadata for one app install: the app version code, OS release and default
 * locale captured when constructed, persisted copies of those three plus the time of the last
 * successful fetch in the shared preferences file yconfig_meta, in-memory sets of property keys
 * that were read or fell back to defaults, and one pending retry timer. The getCurrent* methods
 * return the captured values, while the getRecorded* methods return whatever
 * recordCurrentAppDetails last persisted, so the two can be compared to notice a change. Each
 * property set is locked on itself and the timer on retryLock. Preferences writes go through
 * apply, except in clearAllSynchronously, which commits.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class retrieves metadata, such as which properties have been read or defaulted. You can use
 * this information to ensure ConfigManager is retrieving properties at the appropriate point in time.
 *
 * 此类检索元数据，例如哪些属性已被读取或默认。您可以使用
 * 这些信息以确保 ConfigManager 在适当的时间点检索属性。
 */
public class ConfigMeta {

    /**
     * Every method that touches it first tests for null and then behaves as if the key were unset,
     * returning 0 or an empty string and skipping writes.
     */
    public final SharedPreferences prefs;

    /**
     * Only gates Log.d output here, in clearRetry, clearAll, clearAllSynchronously and
     * recordRetry; Experiments.apply also reads it through isDebug.
     */
    public boolean debug;
    /**
     * These keep 0 and empty strings when the constructor lookup throws, which are the same values
     * the getRecorded* methods return for an unset key.
     */
    public int appVersion = 0;
    public String osVersion = "", locale = "";
    /**
     * At most one timer is referenced: recordRetry replaces it, and clearRetry cancels it and sets
     * it to null, both under retryLock.
     */
    public Timer retryTimer;
    public final Object retryLock = new Object();

    /**
     * Both sets hold PropertyKey.toString() forms, turned back into keys with PropertyKey.parse
     * when read; each set is used as its own lock.
     */
    public final HashSet<String> defaultedProperties = new HashSet<String>();
    public final HashSet<String> readProperties = new HashSet<String>();

    public boolean experimentationEnabled = true;

    // 1 hour, in milliseconds.
    public long fetchInterval = 1 * 60 * 60 * 1000;

    /**
     * ConfigMeta 的构造方法
     *
     * @param context （应用程序）上下文
     */
    public ConfigMeta(final Context context) {
        this.prefs = context.getSharedPreferences("yconfig_meta", Context.MODE_MULTI_PROCESS);
        // The three assignments run in order, so if the package lookup throws, osVersion and
        // locale are not set either and keep their empty defaults; the failure is only logged.
        try {
            // 应用版本号

            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            osVersion = Build.VERSION.RELEASE;  // 系统版本号

            // 默认语言
            locale = Locale.getDefault().toString();
        } catch (final Exception exc) {
            Log.e("YCONFIG", exc.getMessage(), exc);
        }

    }

    /**
     * 清除已使用默认值的属性记录。
     */
    public void clearDefaultedProperties() {
        synchronized (defaultedProperties) {
            defaultedProperties.clear();
        }
    }

    /**
     * 清除已读取属性的记录。
     */
    public void clearReadProperties() {
        synchronized (readProperties) {
            readProperties.clear();
        }
    }

    /**
     * 将当前应用版本、系统版本和语言记录到 SharedPreferences。
     */
    public void recordCurrentAppDetails() {
        if (prefs != null) {
            // Each value goes through its own editor and asynchronous apply, so the three writes
            // are not one atomic change.
            prefs.edit().putInt("appVersion", appVersion).apply();
            prefs.edit().putString("osVersion", osVersion).apply();
            prefs.edit().putString("locale", locale).apply();
        }
    }

    /**
     * 清除已记录的应用版本号
     */
    public void clearRecordedAppVersion() {
        if (prefs != null) {
            prefs.edit().remove("appVersion").apply();
        }
    }

    /**
     * 清除已记录的系统版本号
     */
    public void clearRecordedOSVersion() {
        if (prefs != null) {
            prefs.edit().remove("osVersion").apply();
        }
    }

    /**
     * 清除已记录的语言类型
     */
    public void clearRecordedLocale() {
        if (prefs != null) {
            prefs.edit().remove("locale").apply();
        }
    }

    /**
     * @return 已记录的应用版本号，未记录时为 0
     */
    public int getRecordedAppVersion() {
        return prefs != null ? prefs.getInt("appVersion", 0) : 0;
    }

    /**
     * @return 已记录的系统版本号，未记录时为空字符串
     */
    public String getRecordedOSVersion() {
        return prefs != null ? prefs.getString("osVersion", "") : "";
    }

    /**
     * @return 已记录的系统语言，未记录时为空字符串
     */
    public String getRecordedLocale() {
        return prefs != null ? prefs.getString("locale", "") : "";
    }

    /**
     * @return 当前应用程序版本号
     */
    public int getCurrentAppVersion() {
        return appVersion;
    }

    /**
     * @return 当前安装的系统的版本号
     */
    public String getCurrentOSVersion() {
        return osVersion;
    }

    /**
     * @return 当前系统使用的语言类型
     */
    public String getCurrentLocale() {
        return locale;
    }

    /**
     * Cancelling stops the timer thread but does not interrupt a task already running; purge drops
     * cancelled tasks, and the null lets recordRetry start fresh.
     */
    public void clearRetry() {
        synchronized (retryLock) {
            if (retryTimer != null) {
                if (debug) {
                    Log.d("YCONFIG", "Clear retry.");
                }

                retryTimer.cancel();
                retryTimer.purge();
                retryTimer = null;
            }
        }
    }

    /**
     * 清除所有元数据并取消待执行的重试。
     */
    public void clearAll() {
        if (debug) {
            Log.d("YCONFIG", "Clear all ConfigMeta data.");
        }

        // Removes only the five known preference keys, asynchronously; the captured current
        // values, debug flag, fetch interval and experimentation flag are left as they are.
        clearDefaultedProperties();
        clearReadProperties();
        clearRetry();
        clearRecordedAppVersion();
        clearTimeOfLastSuccessfulFetch();
        clearRecordedOSVersion();
        clearRecordedLocale();
    }

    public void clearAllSynchronously() {
        if (debug) {
            Log.d("YCONFIG", "Clear all ConfigMeta data synchronously.");
        }

        clearDefaultedProperties();
        clearReadProperties();
        clearRetry();
        if (prefs != null) {
            // Unlike clearAll, this wipes every key in the file and blocks until the write
            // finishes.
            prefs.edit().clear().commit(); // 同步清除所有已记录的值
        }
    }

    /**
     * @return 实例化当前 {@link ConfigMeta} 后使用了默认值的属性
     */
    public Set<PropertyKey> getDefaultedProperties() {
        // Builds a fresh set under the lock, so callers can iterate it without locking and do not
        // see later additions.
        Set<PropertyKey> ret = new HashSet<>();
        synchronized (defaultedProperties) {
            for (String key : defaultedProperties) {
                ret.add(PropertyKey.parse(key));
            }
        }
        return ret;
    }

    /**
     * @return 实例化当前 {@link ConfigMeta} 后已读取的属性
     */
    public Set<PropertyKey> getReadProperties() {
        Set<PropertyKey> ret = new HashSet<>();
        synchronized (readProperties) {
            for (String key : readProperties) {
                ret.add(PropertyKey.parse(key));
            }
        }
        return ret;
    }

    /**
     * 记录上次成功获取的时间。
     *
     * @param time 时间戳（毫秒）
     */
    public void recordTimeOfLastSuccessfulFetch(final long time) {
        if (prefs != null) {
            prefs.edit().putLong("lastFetch", time).apply();
        }
    }

    /**
     * 清除上次提取时间 。
     *
     * @see #recordTimeOfLastSuccessfulFetch(long)
     */
    public void clearTimeOfLastSuccessfulFetch() {
        if (prefs != null) {
            prefs.edit().remove("lastFetch").apply();
        }
    }

    /**
     * @return 上次成功获取的时间戳（毫秒），未记录时为 0
     */
    public long getTimeOfLastSuccessfulFetch() {
        // 0 stands for no fetch recorded, both when the key is absent and when prefs is null.
        return prefs != null ? prefs.getLong("lastFetch", 0) : 0;
    }

    /**
     * 安排一次延迟执行的重试。
     *
     * @param timer      重试时运行的任务
     * @param retryDelay 重试延迟（毫秒）
     */
    public synchronized void recordRetry(final TimerTask timer, final long retryDelay) {
        // A previous timer is cancelled here, so only the newest retry stays scheduled.
        synchronized (retryLock) {
            if (debug) {
                Log.d("YCONFIG", "Record retry after " + retryDelay + " msecs.");
            }

            if (retryTimer != null) {
                retryTimer.cancel();
            }

            retryTimer = new Timer("retry-scheduler");
            // A new Timer, and so a new background thread, is made per call. The task runs once
            // after retryDelay ms, and schedule throws IllegalArgumentException for a negative
            // delay and IllegalStateException for a task already scheduled or cancelled.
            retryTimer.schedule(timer, retryDelay);
        }
    }

    /**
     * 设置实验性功能是否已启用（默认为 true）
     *
     * @param experimentationValue 实验性功能是否启用
     */
    public void setExperimentationEnabled(final boolean experimentationValue) {
        experimentationEnabled = experimentationValue;
    }

    /**
     * 指示实验性功能是否已启用。
     *
     * @return 实验性功能是否正在使用
     */
    public boolean isExperimentationEnabled() {
        return experimentationEnabled;
    }

    /**
     * @return 获取间隔（以毫秒为单位）
     */
    public long getFetchInterval() {
        return fetchInterval;
    }

    /**
     * 设置获取间隔，取值限制在 5 分钟到 1 小时之间。
     *
     * @param fetchIntervalValue 获取间隔（以毫秒为单位）
     */
    public void setFetchInterval(final long fetchIntervalValue) {
        // maximum 1 hour, minimum 5 minutes.
        if (fetchIntervalValue > 3600000L) {
            // Clamps to 300000 to 3600000 ms: 7200000 becomes 3600000, 60000 becomes 300000, and
            // 600000 is kept as given. The field's initial value of one hour sits at the upper
            // bound.
            fetchInterval = 3600000L;
        } else if (fetchIntervalValue < 300000L) {
            fetchInterval = 300000L;
        } else {
            fetchInterval = fetchIntervalValue;
        }
    }

    /**
     * 指示是否处于调试模式。
     *
     * @return 如果处于调试模式，则为 true
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置是否处于调试模式
     *
     * @param debug 是否处于调试模式
     */
    public void setIsDebug(final boolean debug) {
        this.debug = debug;
    }

    /**
     * 向 {@link #defaultedProperties} 集合添加一个值，该值用于
     * 跟踪默认属性（未从存储中读取）。
     *
     * @param propertyKey {@link PropertyKey} 要添加的值
     */
    public void addDefaultedProperty(final PropertyKey propertyKey) {
        synchronized (defaultedProperties) {
            // Keys are compared by string form, so two PropertyKey objects with the same toString
            // are recorded once.
            if (!defaultedProperties.contains(propertyKey.toString())) {
                defaultedProperties.add(propertyKey.toString());
            }
        }
    }

    /**
     * 向 {@link #readProperties} 集合添加一个值，该值用于
     * 跟踪从存储中读取的属性。
     *
     * @param propertyKey {@link PropertyKey} 要添加的值
     */
    public void addReadProperty(final PropertyKey propertyKey) {
        synchronized (readProperties) {
            if (!readProperties.contains(propertyKey.toString())) {
                readProperties.add(propertyKey.toString());
            }
        }
    }
}
