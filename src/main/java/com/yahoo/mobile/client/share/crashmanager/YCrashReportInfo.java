/*
 * Gathers crash data into a mutable record: a Builder bound to the application context creates the
 * record with its type and a random id, each collect or set method fills one group of fields, and
 * build hands back that same instance. Nearly every collector call is wrapped so a
 * RuntimeException is logged and the field is left null rather than aborting the report, so a
 * partly filled record is normal. Callers choose which methods to run and in what order. A later
 * call overwrites an earlier value for the same field, and collectLogCat reads reportType, which
 * the constructor fixes.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import androidx.concurrent.futures.a_2;

import com.yahoo.mobile.client.crashmanager.collectors.ConfigurationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DeviceFeaturesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DisplayManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DumpFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ExceptionCollector;
import com.yahoo.mobile.client.crashmanager.collectors.GooglePlayServicesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.InstallationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogCatCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ReflectionCollector;
import com.yahoo.mobile.client.crashmanager.collectors.SettingsCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ThreadCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable structure for storing crash report information.
 */
class YCrashReportInfo {

    /**
     * Generated once in the constructor and final, so it identifies the report for the record's
     * whole life.
     */
    final String uuid;
    /**
     * Set by the caller; collectLogCat compares it with "minidump" and "microdump" to pick the log
     * reader.
     */
    final String reportType;
    /**
     * Written by both digest methods; whichever runs last wins.
     */
    String stackTraceDigest;
    String logFile;
    String timestamp;
    String userId;
    String appProcessId;
    String appStartTime;
    String installationId;
    String systemFeatureDetails;
    String buildConfigDetails;
    String systemSettingDetails;
    String deviceBrand;
    String cpuAbi;
    String deviceModel;
    String deviceProduct;
    String displayDetails;
    String environmentDetails;
    String osBuildDetails;
    String osVersion;
    String configurationDetails;
    String versionCode;
    String versionName;
    String logCat;
    /**
     * Numeric readings copied from the context info, stored as decimal strings rather than
     * numbers.
     */
    String diskBytesFree;
    String diskBytesTotal;
    String memoryBytesTotal;
    String memoryBytesUsed;
    String memoryBytesVmPeak;
    String memoryBytesVmRss;
    String memoryBytesVmSize;
    String threadDetails;
    /**
     * Either null or the string "true"; only setFatal writes it.
     */
    String fatal;
    /**
     * Null unless setFlag(true), so a false flag is stored as absent rather than as "false".
     */
    String flag;
    String severity;
    String packageName;
    /**
     * Kept as JSON, unlike most fields, whether it came from the callback or from
     * ExceptionCollector.
     */
    JSONObject exceptionInfo;
    String googlePlayServicesAvailability;
    /**
     * Only filled when the config enables WebView package info; otherwise stays null.
     */
    JSONArray webViewPackages;

    /**
     * The uuid is drawn here, so every record gets its own id even when the type repeats.
     */
    YCrashReportInfo(final String type) {
        reportType = type;
        uuid = Util.getRandomUuidString();
    }

    /**
     * Holds one record plus the context that the collectors need; build returns the live instance,
     * not a copy, so calls made after build still change it.
     */
    static final class Builder {
        private final Context context;
        private final YCrashReportInfo report;

        Builder(final Application app, final String type) {
            context = app;
            report = new YCrashReportInfo(type);
        }

        public final void collectLogFile() {
            String logFile = null;
            String collectExceptionContext = "in YCrashReportInfo.getLogFile";
            // Failures are logged with a context label and the field stays null; the same pattern
            // repeats in the collectors below.
            try {
                logFile = LogFileCollector.collectLogFile(context, null, 100);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            report.logFile = logFile;
        }

        public final void collectInstallation() {
            String installationId = null;
            String collectExceptionContext = "in YCrashReportInfo.getInstallationId";
            try {
                installationId = InstallationCollector.installationId(context);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            // The Build constants and package name are assigned outside the try, so they are
            // filled even when the installation id lookup throws.
            report.installationId = installationId;
            report.deviceBrand = Build.BRAND;
            report.cpuAbi = Build.CPU_ABI;
            report.deviceModel = Build.MODEL;
            report.deviceProduct = Build.PRODUCT;
            report.osVersion = Build.VERSION.RELEASE;
            report.packageName = context.getPackageName();
        }

        public final void setUserId(final String userId) {
            report.userId = userId;
        }

        public final void collectConfiguration(final boolean carrierPrivSupported) {
            String configurationDetails = null;
            final String collectExceptionContext = "in YCrashReportInfo.getConfigurationDetails";
            try {
                configurationDetails = ConfigurationCollector.collectConfiguration(
                        context, carrierPrivSupported);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            report.configurationDetails = configurationDetails;
        }

        /**
         * Has no exception handling, unlike the collectors, so contextInfo must be non-null or the
         * call throws to the caller.
         */
        public final void collectContextInfo(YCrashContext.ContextInfo contextInfo) {

            // The start time is turned into an ISO 8601 string, the same format used for the
            // report timestamp.
            String appStartTime = Util.toIso8601String(contextInfo.appStartTime);
            report.appStartTime = appStartTime;
            report.appProcessId = Integer.toString(contextInfo.appProcessId);
            report.diskBytesFree = Long.toString(contextInfo.diskBytesFree);
            report.diskBytesTotal = Long.toString(contextInfo.diskBytesTotal);
            report.memoryBytesTotal = Long.toString(contextInfo.memoryBytesTotal);
            report.memoryBytesUsed = Long.toString(contextInfo.memoryBytesUsed);
            report.memoryBytesVmPeak = Long.toString(contextInfo.memoryBytesVmPeak);
            report.memoryBytesVmRss = Long.toString(contextInfo.memoryBytesVmRSS);
            report.memoryBytesVmSize = Long.toString(contextInfo.memoryBytesVmSize);
        }

        /**
         * Prefers the app-supplied callback and falls back to ExceptionCollector when no callback
         * is registered, the callback returns null, or it throws.
         */
        public final void collectExceptionInfo(final Throwable exceptionToRead) {
            JSONObject exceptionInfo = null;
            final String collectExceptionContext = "in YCrashManagerCallback.getExceptionInfo";
            final YCrashManagerCallback callback = YCrashManager.getCallback();

            try {
                exceptionInfo = callback == null ? null : callback.getExceptionInfo(exceptionToRead);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }

            if (exceptionInfo == null) {
                try {
                    exceptionInfo =
                            ExceptionCollector.collectExceptionInfo(exceptionToRead);
                } catch (final RuntimeException e) {
                    Log.exception(e, "in ExceptionCollector.collectExceptionInfo");
                }
            }
            report.exceptionInfo = exceptionInfo;
        }

        public final void collectGooglePlayServices() {
            String gpsAvailability = null;
            final String collectExceptionContext =
                    "in YCrashReportInfo.getGooglePlayServicesAvailability";
            try {
                gpsAvailability = GooglePlayServicesCollector.collectAvailability(context);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }

            report.googlePlayServicesAvailability = gpsAvailability;
        }

        /**
         * A negative pid returns early and leaves logCat as it was, null unless set before.
         */
        public final void collectLogCat(final int pid) {
            if (pid < 0)
                return;

            String logCat = null;
            final String collectExceptionContext = "in YCrashReportInfo.getLogCat";
            try {
                // Native crash types use the after-native-crash reader; every other type,
                // including a null type, uses the plain per-pid reader.
                logCat =
                        "minidump".equals(report.reportType) || "microdump".equals(report.reportType) ?
                        LogCatCollector.collectLogCatAfterNativeCrashForPid(pid) :
                        LogCatCollector.collectLogCatForPid(pid);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            report.logCat = logCat;
        }

        /**
         * Each block runs only when the frozen config asks for it; a skipped block leaves its
         * field untouched.
         */
        public final void collectOptionalDetails(final YCrashManagerConfig.FrozenConfig config) {
            final String[] includeBuildConfigDetails = config.includeBuildConfigDetails;
            // An empty array leaves buildConfigDetails unset rather than setting an empty string.
            if (includeBuildConfigDetails.length > 0) {
                final StringBuilder dst = new StringBuilder();
                // Each package contributes its name, a colon line and its BuildConfig constants;
                // for packages a and b the result is "a:\n<constants>\nb:\n<constants>".
                for (final String pkg : includeBuildConfigDetails) {
                    final String buildConfigClassName = a_2.e(pkg, ".BuildConfig");
                    try {
                        // Puts a newline before every entry but the first, so the text has no
                        // leading blank line.
                        if (dst.length() > 0) {
                            dst.append('\n');
                        }
                        dst.append(pkg);
                        dst.append(":\n");
                        dst.append(ReflectionCollector.collectConstants(Class.forName(buildConfigClassName)));
                    } catch (final ClassNotFoundException e) {
                        dst.append('(');
                        dst.append(e);
                        dst.append(")\n");
                        Log.exception(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", buildConfigClassName);
                    } catch (final RuntimeException e) {
                        dst.append('(');
                        dst.append(e);
                        dst.append(")\n");
                        Log.exception(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", buildConfigClassName);
                    }
                }
                report.buildConfigDetails = dst.toString();
            }

            if (config.includeDisplayDetails) {
                String displayDetails = null;
                final String collectExceptionContext = "in YCrashReportInfo.getDisplayDetails";
                try {
                    displayDetails = DisplayManagerCollector.collectDisplays(context);
                } catch (final RuntimeException e) {
                    Log.exception(e, collectExceptionContext);
                }
                report.displayDetails = displayDetails;
            }

            if (config.includeEnvironmentDetails) {
                String environmentDetails = null;
                final String collectExceptionContext = "in YCrashReportInfo.getEnvironmentDetails";
                try {
                    environmentDetails = ReflectionCollector.collectStaticGetters(Environment.class);
                } catch (final RuntimeException e) {
                    Log.exception(e, collectExceptionContext);
                }
                report.environmentDetails = environmentDetails;
            }

            if (config.includeWebViewPackageInfo) {
                JSONArray webViewPackages = null;
                final String collectExceptionContext =
                        "in YCrashReportInfo.getWebViewPackageInfo";
                try {
                    webViewPackages = PackageManagerCollector.getWebViewPackageJson(context);
                } catch (final JSONException e) {
                    Log.exception(e, collectExceptionContext);
                } catch (final RuntimeException e) {
                    Log.exception(e, collectExceptionContext);
                }
                report.webViewPackages = webViewPackages;
            }

            if (config.includeSystemFeatureDetails) {
                String systemFeatureDetails = null;
                final String collectExceptionContext =
                        "in YCrashReportInfo.getSystemFeatureDetails";
                try {
                    systemFeatureDetails = DeviceFeaturesCollector.getFeatures(context);
                } catch (final RuntimeException e) {
                    Log.exception(e, collectExceptionContext);
                }
                report.systemFeatureDetails = systemFeatureDetails;
            }

            // The config holds the set of settings namespaces to dump; an empty set skips this
            // block.
            if (!config.includeSystemSettings.isEmpty()) {
                final AbstractCollection sets = config.includeSystemSettings;
                String systemSettingDetails = null;
                final String collectExceptionContext =
                        "in YCrashReportInfo.getSystemSettingDetails";
                // The string is assigned only after every section succeeds, so a failure in any
                // namespace discards all of them and leaves the field null.
                try {
                    final StringBuilder settingsDetails = new StringBuilder();

                    // Each requested namespace adds a header, its settings and a blank line,
                    // always in the order System, Secure, Global.
                    if (sets.contains(YCrashManagerConfig.SystemSettings.SYSTEM)) {
                        settingsDetails.append("System:\n");
                        settingsDetails.append(SettingsCollector.collectSystemSettings(context, null));
                        settingsDetails.append("\n\n");
                    }
                    if (sets.contains(YCrashManagerConfig.SystemSettings.SECURE)) {
                        // Secure settings are limited to ANDROID_ID, while the System and Global
                        // calls pass null to their collectors.
                        final String[] secureToInclude = { "ANDROID_ID" };
                        settingsDetails.append("Secure:\n");
                        settingsDetails.append(SettingsCollector.collectSecureSettings(
                                context, secureToInclude));
                        settingsDetails.append("\n\n");
                    }
                    if (sets.contains(YCrashManagerConfig.SystemSettings.GLOBAL)) {
                        settingsDetails.append("Global:\n");
                        settingsDetails.append(SettingsCollector.collectGlobalSettings(
                                context,
                                null));
                        settingsDetails.append("\n\n");
                    }
                    // Trimming removes the trailing blank line left by the last section.
                    systemSettingDetails = settingsDetails.toString().trim();
                } catch (final RuntimeException e) {
                    Log.exception(e, collectExceptionContext);
                }
                report.systemSettingDetails = systemSettingDetails;
            }
        }

        /**
         * Joins the constants of Build and Build.VERSION, the second labelled "VERSION"; if either
         * call throws, both are lost.
         */
        public final void collectOsBuild() {
            String osBuildDetails = null;
            final String collectExceptionContext = "in YCrashReportInfo.getOsBuildDetails";
            try {
                osBuildDetails =
                        ReflectionCollector.collectConstants(Build.class) +
                        ReflectionCollector.collectConstants(Build.VERSION.class, "VERSION");
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            report.osBuildDetails = osBuildDetails;
        }

        /**
         * Uses the current time; setTimestamp below takes a given epoch value instead, and
         * whichever runs last wins.
         */
        public final void collectTimestamp() {
            final String timeStamp = Util.toIso8601String(new Date());
            report.timestamp = timeStamp;
        }

        public final void setTimestamp(final long timestamp) {
            report.timestamp = Util.toIso8601String(timestamp);
        }

        public final void setFatal() {
            report.fatal = String.valueOf(true);
        }

        public final void setFlag(boolean flag) {
            report.flag = flag ? String.valueOf(true) : null;
        }

        public final void setSeverity(YCrashSeverity severity) {
            // The severity must be non-null, since its level name is read directly.
            report.severity = severity.levelName();
        }

        /**
         * Reads the digest from a dump file instead of a Throwable and overwrites any earlier
         * digest, null on failure.
         */
        public final void collectStackTraceDigestFromFile(final File digestFile) {
            String stackTraceDigest = null;
            final String collectExceptionContext =
                    "in YCrashReportInfo.getStackTraceDigest(File)";
            try {
                stackTraceDigest = DumpFileCollector.collectStackTraceDigest(digestFile);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            report.stackTraceDigest = stackTraceDigest;
        }

        /**
         * Same fallback order as collectExceptionInfo: callback first, ExceptionCollector when the
         * callback is absent, returns null, or throws.
         */
        public final void collectStackTraceDigest(final Throwable throwable) {
            String stackTraceDigest = null;
            String collectExceptionContext = "in YCrashManager.getStackTraceDigest()";
            final YCrashManagerCallback callback = YCrashManager.getCallback();
            try {
                if (callback != null) {
                    stackTraceDigest = callback.getStackTraceDigest(throwable);
                }
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }

            if (stackTraceDigest == null) {
                collectExceptionContext =
                        "in ExceptionCollector.collectStackTraceDigest()";
                try {
                    stackTraceDigest =
                            ExceptionCollector.collectStackTraceDigest(throwable);
                } catch (final RuntimeException e) {
                    Log.exception(e, collectExceptionContext);
                }
            }
            report.stackTraceDigest = stackTraceDigest;
        }

        public final void collectThreadDetails(final Thread t) {
            String threadDetails = null;
            final String collectExceptionContext = "in YCrashReportInfo.getThreadDetails";
            try {
                threadDetails = ThreadCollector.collect(t);
            } catch (final RuntimeException e) {
                Log.exception(e, collectExceptionContext);
            }
            report.threadDetails = threadDetails;
        }

        /**
         * A null packageInfo leaves both version fields unchanged.
         */
        public final void collectPackageInfo(final PackageInfo packageInfo) {
            if (packageInfo != null) {
                report.versionCode = Integer.toString(packageInfo.versionCode);
                report.versionName = packageInfo.versionName;
            }
        }

        public final YCrashReportInfo build() {
            return report;
        }
    }
}
