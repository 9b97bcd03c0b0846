/*
 * Turns one crash into a multipart form with up to four parts: a SHA-1 hex signature, JSON
 * metadata, a gzipped raw payload and an optional gzipped log. Java reports take their context
 * from the live crash context and breadcrumbs passed to the constructor. Native reports read them
 * from sidecar files stored beside the dump file. Both entry points fill a YCrashReportInfo
 * through its Builder and then share buildForm. JsonHelper and TextHelper gather the optional
 * fields, leaving out empty values, so absent data produces no key or section rather than a blank
 * one.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.collectors.DumpFileCollector;
import com.yahoo.mobile.client.crashmanager.utils.BuildIdLoader;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.MultipartForm;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** YCrashReportBuilder builds crash reports as multipart forms. */
class YCrashReportBuilder {
    /**
     * Gathers key/value pairs for a JSON object and drops each value that its put method considers
     * empty, so those keys never appear in the output.
     */
    private static final class JsonHelper {
        private final HashMap map;

        /**
         * With 10 entries the map starts at 10 / 3 + 10 = 13 slots; with 50 it starts at 16 + 50 =
         * 66.
         */
        public JsonHelper(int capacity) {
            // Roughly capacity / 0.75, so the map need not grow.
            map = new HashMap(capacity / 3 + capacity);
        }

        public final void putString(String key, String value) {
            // Values that Util.isEmpty rejects are left out, so the key is absent from the JSON
            // instead of holding an empty string.
            if (Util.isEmpty(value)) {
                return;
            }

            map.put(key, value);
        }

        public final void putTags(Map tags) {
            if (tags == null || tags.size() == 0) {
                return;
            }

            // The whole tag map becomes one nested JSON object under the single key "tags".
            map.put("tags", new JSONObject(tags));
        }

        public final void putPackageInfo(JSONArray packages) {
            if (packages == null || packages.length() == 0) {
                return;
            }

            map.put("dev_package_info", packages);
        }

        public final void putExceptionInfo(JSONObject exception) {
            if (exception == null || exception.length() == 0) {
                return;
            }

            map.put("exception_info", exception);
        }

        public final String toJsonString() {
            return Util.toJsonString(map);
        }
    }

    /**
     * Builds a plain-text log out of titled sections, in the order they are added.
     */
    private static final class TextHelper {
        private final StringBuilder buffer;

        public TextHelper(int initialCapacity) {
            buffer = new StringBuilder(initialCapacity);
        }

        public final void addSection(String header, String body) {
            // Null, empty and whitespace-only bodies add no section, so missing logs leave no
            // empty header behind.
            if (body == null) {
                return;
            }

            body = body.trim();
            if (Util.isEmpty(body)) {
                return;
            }

            StringBuilder out = buffer;
            // A blank line goes before every section except the first, so the text never starts
            // with blank lines.
            if (out.length() > 0) {
                out.append("\n\n");
            }

            out.append(header);
            out.append("\n");
            // The underline has exactly as many '=' characters as the header; for "Logcat" that is
            // six.
            for (int i = 0; i < header.length(); ++i) {
                out.append("=");
            }

            out.append("\n");
            out.append(body);
            out.append("\n");
        }

        @Override
        public final String toString() {
            return buffer.toString();
        }
    }

    private final Application app;
    private final YCrashManagerConfig.FrozenConfig config;

    /**
     * Read once at construction and reused for every report; for native reports its versionCode
     * decides whether a dump is kept.
     */
    private final PackageInfo packageInfo;
    private final YCrashBreadcrumbs breadcrumbs;
    private final YCrashContext context;

    /** Creates a builder which will populate crash reports. */
    YCrashReportBuilder(
            Application context,
            YCrashManagerConfig.FrozenConfig config,
            YCrashBreadcrumbs breadcrumbs,
            YCrashContext realtimeInfo) {
        this.app = context;
        this.config = config;
        this.breadcrumbs = breadcrumbs;
        this.context = realtimeInfo;
        this.packageInfo = YCrashReportUtil.getPackageInfo(context);
    }

    /**
     * Builds the form parts in order. The raw payload comes first, because the metadata records
     * its checksum. The log comes next for the same reason. Then the metadata JSON is built, then
     * its signature. A null return means there is no raw payload.
     */
    private MultipartForm buildForm(
            YCrashReportInfo info, YCrashContext.ContextInfo snapshot, File stackTracesFile) {
        byte[] raw;
        // Java reports pass a null file and send the collected report fields as gzipped JSON;
        // native reports send the gzipped dump file itself.
        if (stackTracesFile == null) {
            JsonHelper helper = new JsonHelper(10);

            helper.putString("raw_version", "2.0");
            helper.putExceptionInfo(info.exceptionInfo);
            helper.putString("android_build_details", info.osBuildDetails);
            helper.putString("build_config_details", info.buildConfigDetails);
            helper.putString("crash_details", info.configurationDetails);
            helper.putString("display_details", info.displayDetails);
            helper.putString("environment_details", info.environmentDetails);
            helper.putString("system_feature_details", info.systemFeatureDetails);
            helper.putString("system_setting_details", info.systemSettingDetails);
            helper.putString("thread_details", info.threadDetails);

            String json = helper.toJsonString();
            raw = json.isEmpty() ? null : Util.gzipDeflate(json);
        } else {
            raw = Util.gzipDeflate(stackTracesFile);
        }

        // A report without a raw part is dropped entirely: the log and metadata are not built.
        if (raw == null) {
            Log.info("Not queuing report (null raw part): %s", stackTracesFile);
            return null;
        }

        byte[] log = null;

        {
            TextHelper helper = new TextHelper(1024 * 16);

            // The breadcrumb text, stored in the report's userId field, is the first section of
            // the log part.
            helper.addSection("Breadcrumbs", info.userId);
            helper.addSection("Application Log", info.logFile);
            helper.addSection("Logcat", info.logCat);

            String text = helper.toString();
            // When all three sections are empty, log stays null, and the log_checksum field below
            // is left out.
            if (!text.isEmpty()) {
                log = Util.gzipDeflate(text);
            }
        }

        String mapping = BuildIdLoader.getBuildId(app);
        String json = null;

        {
            JsonHelper helper = new JsonHelper(50);
            helper.putString("metadata_version", "1.0");
            helper.putString("sdk_version", "4.8.0");

            {
                helper.putString("raw_format", info.reportType);
                // The checksum is taken over the gzipped bytes exactly as they are sent, not over
                // the uncompressed data.
                helper.putString("raw_checksum", Util.toHexString(Util.getSha1Digest(raw)));
                helper.putString(
                        "log_checksum", log == null ? null : Util.toHexString(Util.getSha1Digest(log)));
                helper.putString("app_installer_name", snapshot.appInstallerName);
                // Maps the snapshot's value to text: 1 gives "true", 0 gives "false", and any
                // other value gives null, which leaves the field out.
                helper.putString(
                        "app_is_instant", snapshot.appIsInstant == 1 ? "true" : snapshot.appIsInstant == 0 ? "false" : null);
                helper.putString("app_mem_total", info.memoryBytesTotal);
                helper.putString("app_mem_used", info.memoryBytesUsed);
                helper.putString("app_mem_vm_peak", info.memoryBytesVmPeak);
                helper.putString("app_mem_vm_rss", info.memoryBytesVmRss);
                helper.putString("app_mem_vm_size", info.memoryBytesVmSize);
                helper.putString("app_package_name", info.packageName);
                helper.putString("app_process_id", info.appProcessId);
                helper.putString("app_release_name", snapshot.appReleaseName);
                helper.putString("app_start_date", info.appStartTime);
                helper.putString("app_state", snapshot.appState);
                helper.putString("app_version_code", info.versionCode);
                helper.putString("app_version_name", info.versionName);
                helper.putString("dev_carrier", snapshot.devCarrierName);
                helper.putString("dev_disk_free", info.diskBytesFree);
                helper.putString("dev_disk_total", info.diskBytesTotal);
                helper.putString("dev_google_play_status", info.googlePlayServicesAvailability);
                helper.putString("dev_locale", snapshot.devLocaleName);
                helper.putString("dev_orientation", snapshot.devOrientation);
                helper.putPackageInfo(info.webViewPackages);
                // With no exception info an empty string is passed, so the field is left out the
                // same way as other empty values.
                helper.putString("exception_name", info.exceptionInfo != null ? info.exceptionInfo.optString("name", "") : "");
                helper.putString("hw_brand", info.deviceBrand);
                helper.putString("hw_cpu_abi", info.cpuAbi);
                helper.putString("hw_cpu_arch", YNativeCrashManager.cpuArch());
                helper.putString("hw_model", info.deviceModel);
                helper.putString("hw_product", info.deviceProduct);
                helper.putString("install_id", info.installationId);
                helper.putString("is_silent", info.fatal);
                helper.putString("is_uncaught", info.flag);
                helper.putString("net_state", snapshot.netState);
                helper.putString("net_type", snapshot.netType);
                helper.putString("os_version", info.osVersion);
                helper.putString("proguard_mapping_id", mapping);
                helper.putString("report_date", info.timestamp);
                helper.putString("report_id", info.uuid);
                helper.putString("report_severity", info.severity);

                // The callback is optional. A RuntimeException thrown from any callback method is
                // logged, and the matching field is left out, so a faulty callback cannot stop the
                // report.
                YCrashManagerCallback delegate = YCrashManager.getCallback();

                String delegateName = null;
                if (delegate != null) {
                    try {
                        delegateName = delegate.getCallbackName();
                    } catch (RuntimeException e) {
                        Log.exception(e, "in YCrashManagerCallback.getCallbackName");
                    }
                }

                helper.putString("sdk_delegate_name", delegateName);

                // The callback is looked up again, not reused from above, before its version is
                // read.
                delegate = YCrashManager.getCallback();

                String delegateVersion = null;
                if (delegate != null) {
                    try {
                        delegateVersion = delegate.getCallbackVersion();
                    } catch (RuntimeException e) {
                        Log.exception(e, "in YCrashManagerCallback.getCallbackVersion");
                    }
                }

                helper.putString("sdk_delegate_version", delegateVersion);
                helper.putString("stack_digest", info.stackTraceDigest);
                // Tags go into one nested object; no tags means no "tags" key.
                helper.putTags(snapshot.tags);
                helper.putString("username", snapshot.username);
            }

            json = helper.toJsonString();
        }

        byte[] meta = Util.toUtf8(json);
        // The signature is the hex text of the SHA-1 of the UTF-8 metadata bytes, so the receiver
        // can check the meta part against the meta_sha1 part.
        byte[] sig = Util.toUtf8(Util.toHexString(Util.getSha1Digest(meta)));

        // Each part's payload plus room for its multipart headers.
        int capacity = sig.length + 151 + (meta == null ? 0 : meta.length + 152);
        // The fixed amounts are estimated header sizes per part; being off only costs the form a
        // buffer resize or some spare room.
        capacity += raw.length + 178;
        capacity += log == null ? 0 : log.length + 178;

        MultipartForm form = new MultipartForm(capacity);
        // Parts are added in this fixed order: signature, metadata, raw, log, then the closing
        // epilogue, which must come last.
        form.appendPart("meta_sha1", sig, "text/plain");
        form.appendPart("meta", meta, "application/json");
        form.appendPart("raw", raw, "application/octet-stream", "raw.gz");
        form.appendPart("log", log, "application/octet-stream", "log.gz");
        form.appendEpilogue();

        return form;
    }

    /**
     * Builds a report for a Java throwable. FATAL reports collect the full set of details; any
     * other severity collects only installation, timestamp, exception, digest, context and package
     * data. A null activeThread means the crash was not caught by the uncaught-exception path.
     */
    public final MultipartForm buildJavaReport(Throwable exception, YCrashSeverity severity, Thread activeThread) {
        YCrashContext.ContextInfo snapshot = context.snapshot();
        String userId = breadcrumbs.toString();
        PackageInfo packages = packageInfo;

        YCrashReportInfo info = null;

        if (severity == YCrashSeverity.FATAL) {
            YCrashReportInfo.Builder builder = new YCrashReportInfo.Builder(app, "java_stacktrace_v2");
            builder.collectInstallation();
            builder.collectTimestamp();
            builder.collectExceptionInfo(exception);
            builder.collectStackTraceDigest(exception);

            boolean uncaught;
            // A non-null thread marks the report as uncaught. Otherwise the callback may mark it
            // uncaught, and it defaults to false when there is no callback or no exception.
            if (activeThread != null) {
                uncaught = true;
            } else {
                boolean flag = false;
                YCrashManagerCallback delegate = YCrashManager.getCallback();

                if ((exception != null) && (delegate != null)) {
                    try {
                        flag = delegate.isUncaughtException(exception);
                    } catch (RuntimeException e) {
                        Log.exception(e, "in YCrashManagerCallback.isUncaughtException");
                    }
                }

                uncaught = flag;
            }

            builder.setFlag(uncaught);
            builder.setSeverity(severity);
            builder.setUserId(userId);
            builder.collectContextInfo(snapshot);
            builder.collectPackageInfo(packages);
            builder.collectThreadDetails(activeThread);
            builder.collectLogFile();
            // A process id of -1 asks for no logcat capture, so turning off includeLogCat skips
            // it.
            builder.collectLogCat(config.includeLogCat ? snapshot.appProcessId : -1);
            builder.collectConfiguration(config.includeLocaleName);
            builder.collectGooglePlayServices();
            builder.collectOsBuild();
            builder.collectOptionalDetails(config);

            info = builder.build();
        } else {
            YCrashReportInfo.Builder builder = new YCrashReportInfo.Builder(app, "java_stacktrace_v2");
            builder.collectInstallation();
            builder.collectTimestamp();
            builder.collectExceptionInfo(exception);
            builder.collectStackTraceDigest(exception);
            // Only the non-fatal branch calls setFatal(), and it never calls setFlag.
            builder.setFatal();
            builder.setSeverity(severity);
            builder.setUserId(userId);
            builder.collectContextInfo(snapshot);
            builder.collectPackageInfo(packages);

            info = builder.build();
        }

        MultipartForm form = null;

        // An exception thrown while building the form is logged and turned into a null result, so
        // the caller sees the same null as for a dropped report.
        try {
            form = buildForm(info, snapshot, null);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportBuilder._buildForm");
        }

        return form;
    }

    /**
     * Builds a report from a native dump file. The crash context is read from the sidecar file
     * "<dump>.yctx" and the breadcrumbs from "<dump>.ycmb". Returns null when the context is
     * missing or unreadable, or when the app version differs.
     */
    public final MultipartForm buildNativeReport(File stackTracesFile) {
        // Abandon the report unless the version code stored in the crash context matches the
        // running app's version code.

        final String contextPath = stackTracesFile.getPath() + ".yctx";
        final File contextFile = new File(contextPath);

        YCrashContext context = null;

        // A missing or unreadable context file leaves context null, and the report is then
        // abandoned below.
        if (contextFile.exists()) {
            try {
                context = new YCrashContext(contextFile);
            } catch (FileNotFoundException notFound) {
                // No op.
            } catch (RuntimeException e) {
                Log.exception(e, "while loading %s", contextFile);
            }
        }

        YCrashContext.ContextInfo snapshot = null;

        if (context != null) {
            snapshot = context.snapshot();
        }

        if (snapshot == null) {
            Log.info("Not queuing native crash (missing context): %s", stackTracesFile);
            return null;
        }

        PackageInfo packages = packageInfo;
        // With no package info the expected version is -1, which a stored version code will match
        // only if it is also -1.
        int uniqueAppVersion = ((packages != null) ? packages.versionCode : -1);

        if (snapshot.appVersionCode != uniqueAppVersion) {
            Log.info("Not queuing native crash (mismatched versionCode): %s", stackTracesFile);
            return null;
        }

        final String dataPath = stackTracesFile.getPath() + ".ycmb";
        final File dataFile = new File(dataPath);

        YCrashBreadcrumbs data = null;

        // Breadcrumbs are optional: if the file is missing or unreadable, data2 stays null and the
        // log has no Breadcrumbs section.
        if (dataFile.exists()) {
            try {
                data = new YCrashBreadcrumbs(dataFile);
            } catch (FileNotFoundException notFound) {
                // No op.
            } catch (RuntimeException e) {
                Log.exception(e, "while loading %s", dataFile);
            }
        }

        String data2 = (data != null) ? data.toString() : null;
        DumpFileCollector.DumpFileType dump = null;

        try {
            dump = DumpFileCollector.getDumpFileType(stackTracesFile);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDumpFileType");
            // If the type cannot be determined it falls back to UNKNOWN, and the dump is then
            // handled by the microdump branch below.
            dump = DumpFileCollector.DumpFileType.UNKNOWN;
        }

        YCrashReportInfo.Builder builder;

        if (dump == DumpFileCollector.DumpFileType.MINIDUMP) {
            builder = new YCrashReportInfo.Builder(app, "minidump");
            builder.collectInstallation();
            // The report date is the dump file's modification time, not the current time, because
            // the dump may be processed long after the crash.
            builder.setTimestamp(stackTracesFile.lastModified());
        } else {
            builder = new YCrashReportInfo.Builder(app, "microdump");
            builder.collectInstallation();
            builder.setTimestamp(stackTracesFile.lastModified());
            // Only non-minidump dumps get a stack digest, read from the dump file itself.
            builder.collectStackTraceDigestFromFile(stackTracesFile);
        }

        // Native crashes are always reported as uncaught and FATAL, whatever the severity
        // threshold is.
        builder.setFlag(true);
        builder.setSeverity(YCrashSeverity.FATAL);
        builder.setUserId(data2);
        builder.collectContextInfo(snapshot);
        builder.collectPackageInfo(packages);
        // Logcat is collected for the process id that was stored with the crash context, not for
        // the current process.
        builder.collectLogCat(config.includeLogCat ? snapshot.appProcessId : -1);

        YCrashReportInfo info = builder.build();

        MultipartForm form = null;

        try {
            form = buildForm(info, snapshot, stackTracesFile);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportBuilder._buildForm");
        }

        return form;
    }
}
