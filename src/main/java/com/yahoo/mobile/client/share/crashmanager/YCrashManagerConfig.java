package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** <code>YCrashManagerConfig</code> provides configuration for {@link YCrashManager}. */
public class YCrashManagerConfig {
    /** @hide */
    public enum SystemSettings {
        SYSTEM,
        SECURE,
        GLOBAL;

        /**
         * ALL is never read here; DEFAULT and NONE are the sets that
         * setIncludeSystemSettingDetails switches between.
         */
        public static final EnumSet<SystemSettings> ALL = EnumSet.allOf(SystemSettings.class);
        /**
         * DEFAULT is every table except SECURE, so enabling system settings with a boolean never
         * reads the secure table.
         */
        public static final EnumSet<SystemSettings> DEFAULT =
                EnumSet.complementOf(EnumSet.of(SECURE));
        public static final EnumSet<SystemSettings> NONE = EnumSet.noneOf(SystemSettings.class);

        /**
         * Lists the enum constant names in iteration order, which for an EnumSet is declaration
         * order, so the JSON output is stable across runs.
         */
        private static String[] toStringArray(EnumSet<SystemSettings> flags) {
            ArrayList<String> list = new ArrayList<>(flags.size());
            for (SystemSettings it : flags) {
                list.add(it.toString());
            }
            return list.toArray(new String[list.size()]);
        }
    }

    /** The default base URL for crash reports. */
    public static final String CRASHES_API_BASE_URL = "https://crashes.mobile.yahoo.com/";

    /** The default base URL for exception reports. */
    public static final String EXCEPTIONS_API_BASE_URL = "https://exceptions.mobile.yahoo.com/";

    /**
     * A raw list of names kept in insertion order with no duplicates, enforced by
     * addIncludeBuildConfigDetails; it holds only Strings, so the String[] conversion on read
     * works.
     */
    private final ArrayList buildConfigDetails = new ArrayList(5);

    private boolean includeCarrierName = true;
    private boolean includeDisplayDetails = true;
    private boolean includeEnvironmentDetails = true;
    private boolean includeLocaleName = true;
    private boolean includeLogCat = true;
    private boolean includeSystemFeatureDetails = true;
    /**
     * Holds a shared static set until a setter replaces the field; it is never mutated in place,
     * and the getter returns a clone so callers cannot change DEFAULT through it.
     */
    private EnumSet<SystemSettings> systemSettings = SystemSettings.DEFAULT;
    private boolean includeWebViewPackageInfo = false;
    private YCrashSeverity minimumReportingSeverity = YCrashSeverity.DEBUG;
    private boolean nativeReportingEnabled = true;
    private boolean nativeUnwindingEnabled = true;
    private boolean requireReportApproval = false;

    private String crashesBaseUrl = CRASHES_API_BASE_URL;
    private String exceptionsBaseUrl = EXCEPTIONS_API_BASE_URL;

    /**
     * Creates and initializes a new {@code YCrashManagerConfig} with default set of values.
     *
     * @return a new crash manager config object.
     */
    public static YCrashManagerConfig defaultConfig() {
        return new YCrashManagerConfig();
    }

    /**
     * Immutable snapshot of a {@link YCrashManagerConfig}.
     *
     * @hide
     */
    static final class FrozenConfig {
        private static URL makeURL2(String baseUrl, String endpoint) {
            try {
                return new URL(new URL(baseUrl), endpoint);
            } catch (MalformedURLException e) {
                Log.exception(e, "in makeURL(%s, %s)", baseUrl, endpoint);
                return null;
            }
        }

        public final String appId;
        public final File reportDir;

        public final String crashesBaseURL;
        public final String exceptionsBaseURL;

        public final boolean enableNative;
        public final boolean enableNativeUnwind;
        /**
         * Always false, matching registerPrivacyClient(); it is not copied from the config and
         * isSameConfig never compares it.
         */
        public final boolean registerPrivacyClient = false;
        public final boolean requireReportApproval;
        public final String[] includeBuildConfigDetails;
        public final boolean includeCarrierName;
        public final boolean includeDisplayDetails;
        public final boolean includeEnvironmentDetails;
        public final boolean includeLocaleName;
        public final boolean includeLogCat;
        public final boolean includeSystemFeatureDetails;
        public final EnumSet<SystemSettings> includeSystemSettings;
        public final boolean includeWebViewPackageInfo;
        public final YCrashSeverity minimumReportingSeverity;

        /**
         * Copies every setting through the public getters, so the snapshot gets its own array and
         * EnumSet and does not change when the config is edited later. appId and reportDir may be
         * null, as they are from isSameConfig and toString.
         */
        FrozenConfig(YCrashManagerConfig config, String appId, File reportDir) {
            this.enableNative = config.nativeReportingEnabled();
            this.enableNativeUnwind = config.nativeUnwindingEnabled();
            this.requireReportApproval = config.requireReportApproval();
            this.includeBuildConfigDetails = config.includeBuildConfigDetails();
            this.includeCarrierName = config.includeCarrierName();
            this.includeDisplayDetails = config.includeDisplayDetails();
            this.includeEnvironmentDetails = config.includeEnvironmentDetails();
            this.includeLocaleName = config.includeLocaleName();
            this.includeLogCat = config.includeLogCat();
            this.includeSystemFeatureDetails = config.includeSystemFeatureDetails();
            this.includeSystemSettings = config.includeSystemSettings();
            this.includeWebViewPackageInfo = config.includeWebViewPackageInfo();
            this.minimumReportingSeverity = config.minimumReportingSeverity();

            this.crashesBaseURL = config.crashesBaseURL();
            this.exceptionsBaseURL = config.exceptionsBaseURL();

            this.appId = appId;
            this.reportDir = reportDir;
        }

        /**
         * The result is null if the base URL is malformed; a null appId gives a path ending in
         * "null".
         */
        public URL crashesURL() {
            return makeURL2(crashesBaseURL, "api/v1/crash/" + appId);
        }

        public URL exceptionsURL() {
            return makeURL2(exceptionsBaseURL, "api/v1/hx/" + appId);
        }

        /**
         * Freezes the argument with null appId and reportDir and leaves appId and reportDir out of
         * the comparison, so only the reporting options and the base URLs decide equality. The
         * build config details must match in the same order.
         */
        public boolean isSameConfig(YCrashManagerConfig config) {
            FrozenConfig other = config.freeze(null, null);
            return this.enableNative == other.enableNative
                    && this.enableNativeUnwind == other.enableNativeUnwind
                    && this.requireReportApproval == other.requireReportApproval
                    && Arrays.equals(
                            this.includeBuildConfigDetails, other.includeBuildConfigDetails)
                    && this.includeCarrierName == other.includeCarrierName
                    && this.includeDisplayDetails == other.includeDisplayDetails
                    && this.includeEnvironmentDetails == other.includeEnvironmentDetails
                    && this.includeLocaleName == other.includeLocaleName
                    && this.includeLogCat == other.includeLogCat
                    && this.includeSystemFeatureDetails == other.includeSystemFeatureDetails
                    && this.includeWebViewPackageInfo == other.includeWebViewPackageInfo
                    && this.includeSystemSettings.equals(other.includeSystemSettings)
                    && this.minimumReportingSeverity == other.minimumReportingSeverity
                    && this.crashesBaseURL.equals(other.crashesBaseURL)
                    && this.exceptionsBaseURL.equals(other.exceptionsBaseURL);
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("nativeReportingEnabled", this.enableNative);
                json.put("nativeUnwindingEnabled", this.enableNativeUnwind);
                json.put("requireReportApproval", this.requireReportApproval);
                json.put(
                        "includeBuildConfigDetails",
                        new JSONArray(Arrays.asList(this.includeBuildConfigDetails)));
                json.put("includeCarrierName", this.includeCarrierName);
                json.put("includeDisplayDetails", this.includeDisplayDetails);
                json.put("includeEnvironmentDetails", this.includeEnvironmentDetails);
                json.put("includeLocaleName", this.includeLocaleName);
                json.put("includeLogCat", this.includeLogCat);
                json.put("includeSystemFeatureDetails", this.includeSystemFeatureDetails);
                json.put(
                        "includeSystemSettings",
                        new JSONArray(SystemSettings.toStringArray(includeSystemSettings)));
                json.put("includeWebViewPackageInfo", this.includeWebViewPackageInfo);
                json.put("minimumReportingSeverity", this.minimumReportingSeverity.levelName());
                json.put("crashesBaseURL", this.crashesBaseURL);
                json.put("exceptionsBaseURL", this.exceptionsBaseURL);

                // Indents by two spaces. A JSONException gives null instead of a string, so the
                // outer toString can also return null.
                return json.toString(2);
            } catch (JSONException e) {
                return null;
            }
        }
    }
    /** @hide */
    @Deprecated
    public String crashEventName() {
        return null;
    }

    /**
     * Adds a build configuration detail to be included in crash reports.
     *
     * @param name the name of the build configuration detail.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig addIncludeBuildConfigDetails(String name) {
        // Do not add duplicates.
        if (this.buildConfigDetails.indexOf(name) == -1) {
            // Names are compared with equals() through indexOf, so a null name is added at most
            // once.
            this.buildConfigDetails.add(name);
        }

        return this;
    }

    /**
     * @hide
     * @deprecated Merely forwards to {@link #crashesBaseURL()}.
     */
    @Deprecated
    public String baseUrl() {
        return crashesBaseURL();
    }

    /** @hide */
    public String crashesBaseURL() {
        return this.crashesBaseUrl;
    }

    /** @hide */
    public String exceptionsBaseURL() {
        return this.exceptionsBaseUrl;
    }

    /** Creates frozen configuration object. */
    public FrozenConfig freeze(String appId, File reportDir) {
        return new FrozenConfig(this, appId, reportDir);
    }

    /**
     * Returns the build configuration details to be included in crash reports.
     *
     * @return the build configuration details.
     */
    public String[] includeBuildConfigDetails() {
        // A new array is built on each call, so changes made by callers do not reach the config.
        return (String[])
                this.buildConfigDetails.toArray(new String[this.buildConfigDetails.size()]);
    }

    /**
     * @hide
     * @deprecated Always returns true.
     */
    @Deprecated
    public boolean includeProcessStatusDetails() {
        return true;
    }

    /**
     * Indicates whether the carrier name should be included in crash reports.
     *
     * @return true if the carrier name should be included, false otherwise.
     */
    public boolean includeCarrierName() {
        return this.includeCarrierName;
    }

    /**
     * Indicates whether display details should be included in crash reports.
     *
     * @return true if display details should be included, false otherwise.
     */
    public boolean includeDisplayDetails() {
        return this.includeDisplayDetails;
    }

    /**
     * Indicates whether the Android environment details should be included in crash reports.
     *
     * @return true if the environment details should be included, false otherwise.
     */
    public boolean includeEnvironmentDetails() {
        return this.includeEnvironmentDetails;
    }

    /**
     * Indicates whether the locale name should be included in crash reports.
     *
     * @return true if the locale name should be included, false otherwise.
     */
    public boolean includeLocaleName() {
        return this.includeLocaleName;
    }

    /**
     * Indicates whether application logs should be captured and included in crash reports.
     *
     * @return true if application logs should be captured, false otherwise.
     */
    public boolean includeLogCat() {
        return this.includeLogCat;
    }

    /**
     * Indicates whether the system feature details should be included in crash reports.
     *
     * @return true if the system feature details should be included, false otherwise.
     */
    public boolean includeSystemFeatureDetails() {
        return this.includeSystemFeatureDetails;
    }

    /**
     * Indicates whether system setting details should be included in crash reports.
     *
     * @return true if system settings should be included, false otherwise.
     * @hide
     */
    public boolean includeSystemSettingDetails() {
        // False only for an empty set, so passing an empty EnumSet to setIncludeSystemSettings
        // turns this off the same way as setIncludeSystemSettingDetails(false).
        return !systemSettings.isEmpty();
    }

    /**
     * Returns the settings tables that should be collected, if any.
     *
     * @hide
     */
    public EnumSet<SystemSettings> includeSystemSettings() {
        // Returns a clone so the caller cannot change the config's set or the shared DEFAULT/NONE
        // constants.
        return systemSettings.clone();
    }

    /**
     * Indicates whether details about the installed WebView implementation should be included.
     *
     * @return true if the WebView package info should be included, false otherwise.
     */
    public boolean includeWebViewPackageInfo() {
        return includeWebViewPackageInfo;
    }

    /**
     * Returns the minimum crash report severity to be prioritized for reporting.
     *
     * @return the minimum crash report severity.
     */
    public YCrashSeverity minimumReportingSeverity() {
        return this.minimumReportingSeverity;
    }

    /** @hide */
    @Deprecated
    public String nativeCrashEventName() {
        return null;
    }

    /**
     * Indicates whether native crashes should be collected and reported.
     *
     * @return true if native crashes should be collected and reported, false otherwise.
     */
    public boolean nativeReportingEnabled() {
        return nativeReportingEnabled;
    }

    /**
     * Indicates whether Java stack traces should be synthesized for native crashes.
     *
     * @return true if synthesized stack traces should be collected and reported, false otherwise.
     */
    public boolean nativeUnwindingEnabled() {
        return nativeUnwindingEnabled;
    }

    /**
     * Always returns false.
     *
     * @hide
     */
    public boolean registerPrivacyClient() {
        return false;
    }

    /**
     * Indicates whether crashes are reported automatically or require manual approval.
     *
     * @return true if manual approval is required, false otherwise.
     */
    public boolean requireReportApproval() {
        return requireReportApproval;
    }

    /**
     * @hide
     * @deprecated Merely forwards to {@link #setCrashesBaseURL(String)}.
     */
    @Deprecated
    public YCrashManagerConfig setBaseUrl(String baseUrl) {
        return setCrashesBaseURL(baseUrl);
    }

    /** @hide */
    public YCrashManagerConfig setCrashesBaseURL(String baseUrl) {
        // A null argument restores the default instead of storing null; FrozenConfig.isSameConfig
        // calls equals on these URLs, so they must stay non-null.
        if (baseUrl == null) {
            this.crashesBaseUrl = CRASHES_API_BASE_URL;
        } else {
            this.crashesBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }

        return this;
    }

    /** @hide */
    public YCrashManagerConfig setExceptionsBaseURL(String baseUrl) {
        // Same null and trailing-slash rules as setCrashesBaseURL.
        if (baseUrl == null) {
            this.exceptionsBaseUrl = EXCEPTIONS_API_BASE_URL;
        } else {
            this.exceptionsBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }

        return this;
    }

    /** @hide */
    @Deprecated
    public YCrashManagerConfig setCrashEventName(String eventName) {
        return this;
    }

    /**
     * Allows the carrier name to be included in crash reports.
     *
     * @param enabled indicates whether the carrier name should be included.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeCarrierName(boolean enabled) {
        this.includeCarrierName = enabled;

        return this;
    }

    /**
     * Allows display details to be included in crash reports.
     *
     * @param enabled indicates whether display details should be included.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeDisplayDetails(boolean enabled) {
        this.includeDisplayDetails = enabled;

        return this;
    }

    /**
     * Allows Android environment details to be included in crash reports.
     *
     * @param enabled indicates whether Android environment details should be included.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeEnvironmentDetails(boolean enabled) {
        this.includeEnvironmentDetails = enabled;

        return this;
    }

    /**
     * Allows the locale name to be included in crash reports.
     *
     * @param enabled indicates whether the locale name should be included.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeLocaleName(boolean enabled) {
        this.includeLocaleName = enabled;

        return this;
    }

    /**
     * Allows application logs to be captured and included in crash reports.
     *
     * @param enabled true if application logs should be captured, false otherwise.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeLogCat(boolean enabled) {
        this.includeLogCat = enabled;

        return this;
    }

    /**
     * @hide
     * @deprecated Has no effect.
     */
    @Deprecated
    public YCrashManagerConfig setIncludeProcessStatusDetails(boolean enabled) {
        return this;
    }

    /**
     * Allows the system feature details to be included in crash reports.
     *
     * @param enabled indicates whether the system feature details should be included.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeSystemFeatureDetails(boolean enabled) {
        this.includeSystemFeatureDetails = enabled;

        return this;
    }

    /** @hide */
    public YCrashManagerConfig setIncludeSystemSettingDetails(boolean enabled) {
        // Assigns the shared constants directly; this is fine only because the field is never
        // changed in place.
        systemSettings = enabled ? SystemSettings.DEFAULT : SystemSettings.NONE;

        return this;
    }

    /**
     * Configures which settings tables may be read to collect system state.
     *
     * @param settings the settings tables that may be read.
     * @return the crash manager config object for chaining.
     * @hide
     */
    public YCrashManagerConfig setIncludeSystemSettings(EnumSet<SystemSettings> settings) {
        // Clones the argument so later edits by the caller do not affect this config; a null
        // argument throws NullPointerException.
        systemSettings = settings.clone();

        return this;
    }

    /**
     * Allows details about the installed WebView implementation to be included.
     *
     * @param enabled true if WebView details should be included, false otherwise.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setIncludeWebViewPackageInfo(boolean enabled) {
        this.includeWebViewPackageInfo = enabled;

        return this;
    }

    /**
     * Sets the minimum crash report severity to be prioritized for reporting.
     *
     * @param value the minimum crash report severity.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setMinimumReportingSeverity(YCrashSeverity value) {
        // Null is stored as given. FrozenConfig.toString would then throw NullPointerException on
        // levelName(), which its JSONException catch does not handle.
        this.minimumReportingSeverity = value;

        return this;
    }

    /** @hide */
    @Deprecated
    public YCrashManagerConfig setNativeCrashEventName(String eventName) {
        return this;
    }

    /**
     * Allows native crashes to be collected and reported.
     *
     * @param enabled indicates whether native crashes should be collected and reported.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setNativeReportingEnabled(boolean enabled) {
        nativeReportingEnabled = enabled;

        return this;
    }

    /**
     * Allows Java stack traces to be synthesized for native crashes.
     *
     * @param enabled indicates whether synthesized stack traces should be collected and reported.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setNativeUnwindingEnabled(boolean enabled) {
        nativeUnwindingEnabled = enabled;

        return this;
    }

    /**
     * Has no effect.
     *
     * @hide
     */
    public YCrashManagerConfig setRegisterPrivacyClient(boolean enabled) {
        return this;
    }

    /**
     * @hide
     * @deprecated Has no effect.
     */
    @Deprecated
    public YCrashManagerConfig setSilentCrashEventName(String eventName) {
        return this;
    }

    /**
     * Sets whether crashes are reported automatically or require manual approval.
     *
     * <p>The default is automatic reporting.
     *
     * @param enabled indicates whether manual approval is required.
     * @return the crash manager config object for chaining.
     */
    public YCrashManagerConfig setRequireReportApproval(boolean enabled) {
        this.requireReportApproval = enabled;

        return this;
    }

    @Override
    public String toString() {
        // Builds a throwaway snapshot with null appId and reportDir only to reuse its JSON form;
        // this can return null.
        return freeze(null, null).toString();
    }

    /**
     * @hide
     * @deprecated Always returns null.
     */
    @Deprecated
    public String silentCrashEventName() {
        return null;
    }
}
