/*
 * Manages crash report files in a report directory: naming, listing, sorting, approval, pruning
 * and cleanup. Report names have the form "<timestamp>-<severity level>.ycmreport", and
 * ReportNameComparator parses both numbers to order every listing. Each listing goes through
 * listSortedReports, which first renames files that still use the older ".ycrashreport" naming.
 * Approval is stored in the file's executable permission bit: setReportApproved writes it, and
 * listReports and listUnapprovedReports read it. Sub-part files are named by appending an
 * extension to the report path, and cleanupStaleFiles removes sub-parts whose report is gone and
 * temp files that were abandoned.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only; the cached package info and the migration flag are shared through the class
 * lock, which getPackageInfo and listSortedReports both take.
 */
class YCrashReportUtil {

    /**
     * Default value for the preference reads in getReportSentCount, and its result when the stored
     * day is not today.
     */
    public static final int ZERO = 0;

    /** Extensions of the sub-parts that belong to a report. */
    private static final String[] REPORT_EXTENSIONS = { ".ycmb", ".yctx" };
    /**
     * Matches current report names: group 1 is the timestamp and group 2 is the severity level,
     * both digits only. For example, "12345-3.ycmreport" gives 12345 and 3.
     */
    private static final Pattern REPORT_NAME_PATTERN =
            Pattern.compile("^(\\d+)-(\\d+)"
            + Pattern.quote(".ycmreport") + "$");
    /**
     * Matches the older naming, where an optional "-hx" before the extension marks a non-fatal
     * report, as in "12345-hx.ycrashreport" versus "12345.ycrashreport".
     */
    private static final Pattern OLD_REPORT_NAME_PATTERN =
            Pattern.compile("^(\\d+)(-hx)?"
            + Pattern.quote(".ycrashreport") + "$");
    /**
     * Includes the current process id, so temp files from different processes get different
     * prefixes; the value is computed once, when the class loads.
     */
    private static final String TEMP_FILE_PREFIX =
            "ycm-" + android.os.Process.myPid() + "-";
    /**
     * The id part matches as ".*", so cleanup also picks up temp files left behind by earlier
     * processes.
     */
    private static final Pattern TEMP_FILE_PATTERN =
            Pattern.compile("^ycm-.*"
            + Pattern.quote(".ytmp") + "$");

    /**
     * Cached result of getPackageInfo; it stays null if the collector returned null.
     */
    private static PackageInfo packageInfo;

    /**
     * Kept as a separate flag so that a null lookup is cached too, and the collector is asked only
     * once per process.
     */
    private static boolean packageInfoLoaded = false;

    /** True if old names have been migrated. */
    private static boolean oldNamesMigrated = false;

    private YCrashReportUtil() {
        // not used
    }

    /** Helper method returning a temp file in the given directory suitable for finishing a report on. */
    public static File createReportTempFile(final File reportDir) {
        // Returns null when the file can't be created, so callers must check for null before
        // writing.
        try {
            return File.createTempFile(TEMP_FILE_PREFIX, ".ytmp", reportDir);
        } catch (IOException e) {
            Log.exception(e, "in YCrashReportUtil.createReportTempFile");
            return null;
        }
    }

    /** Deletes a crash report and all of its sub-parts. */
    public static void deleteReportFiles(final File reportFile) {
        // The report file is deleted first, then each sub-part at the report path plus an
        // extension, e.g. "12345-3.ycmreport.ycmb". A missing sub-part only logs a warning, and
        // the loop carries on.
        deleteFile(reportFile);

        // delete all report sub-parts
        for (final String ext : REPORT_EXTENSIONS) {
            final String filePath = reportFile.getPath() + ext;
            deleteFile(new File(filePath));
        }
    }

    /** Helper method to delete a file and log the result. */
    public static boolean deleteFile(final File f) {
        Log.debug("Deleting %s", f);
        // File.delete returns false both when removal fails and when the file doesn't exist, so a
        // false result doesn't tell the two apart.
        if (!f.delete()) {
            Log.warn("Deleting %s failed", f);
            return false;
        }
        return true;
    }

    public static void cleanupStaleFiles(final File reportDir) {
        // delete sub-parts whose main report no longer exists
        for (final String ext : REPORT_EXTENSIONS) {
            for (final String filename : Util.listDir(reportDir, ext)) {
                final String[] parts = Util.splitExt(filename);
                // The first element of Util.splitExt is looked up as a file in reportDir; if
                // nothing exists there, the sub-part is removed.
                if (!(new File(reportDir, parts[0])).exists()) {
                    deleteFile(new File(reportDir, filename));
                }
            }
        }

        // delete temp files older than one hour
        final long now = System.currentTimeMillis();
        for (final String filename : Util.listDir(reportDir, TEMP_FILE_PATTERN)) {
            final File f = new File(reportDir, filename);
            // 3600000 ms is one hour. A temp file still being written has a recent modification
            // time and is skipped.
            if (now - f.lastModified() > 3600000L) {
                deleteFile(f);
            }
        }
    }

    /** Returns the <code>PackageInfo</code> for this application. */
    public static synchronized PackageInfo getPackageInfo(final Context ctx) {
        // The check and the set both happen under the class lock, so concurrent first calls query
        // the collector only once.
        if (!packageInfoLoaded) {
            packageInfo = PackageManagerCollector.getPackageInfo(ctx);
            packageInfoLoaded = true;
        }
        return packageInfo;
    }

    /** Returns the number of reports sent today. */
    public static int getReportSentCount(final Application app, final boolean fatal) {
        final String countKey = fatal ? "FatalReportSentCount"
                : "NonFatalReportSentCount";
        final String dayKey = fatal ? "FatalReportSentEpoch"
                : "NonFatalReportSentEpoch";
        final SharedPreferences prefs =
                app.getSharedPreferences("YCrashManagerPrefs", Context.MODE_PRIVATE);

        // Whole days since the epoch in UTC, since 86400000 is the number of milliseconds in a
        // day.
        final long epochDays = System.currentTimeMillis() / 86400000;

        final long lastDays = prefs.getLong(dayKey, ZERO);

        // The count only applies to the day it was stored for. With stored day 100 and today 101,
        // the result is 0 whatever count is stored. A missing day key reads as 0 and so also gives
        // 0.
        if (epochDays == lastDays) {
            return prefs.getInt(countKey, ZERO);
        }
        return ZERO;
    }

    /**
     * Returns the ".ycmreport" names in reportDir sorted by ReportNameComparator, after any
     * pending renaming of old names.
     */
    private static String[] listSortedReports(final File reportDir, final boolean severityDescending) {
        // first, migrate any old reports
        synchronized (YCrashReportUtil.class) {
            // The flag is set before the loop and cleared after any successful rename, so renaming
            // runs again on every listing until a pass renames nothing; failed or unmatched names
            // don't clear it.
            if (!oldNamesMigrated) {
                oldNamesMigrated = true;
                for (final String oldName : Util.listDir(reportDir, ".ycrashreport")) {
                    final String newName = migrateReportName(oldName);
                    if (newName == null) {
                        // the name does not match the old report name format
                        Log.warn("migrateOldReportNames - invalid old name name: %s", oldName);
                    } else if ((new File(reportDir, oldName)).renameTo(new File(reportDir, newName))) {
                        Log.verbose("migrateOldReportNames: %s -> %s", oldName, newName);
                        oldNamesMigrated = false;
                    } else {
                        Log.warn("migrateOldReportNames failed to rename %s to %s", oldName, newName);
                    }
                }
            }
        }

        // construct a default comparator in order to sort the list
        final String[] reportList = Util.listDir(reportDir, ".ycmreport");
        // severityDescending puts the highest level first; within one level, older timestamps come
        // first either way.
        Arrays.sort(reportList, new ReportNameComparator(severityDescending));
        return reportList;
    }

    /**
     * Returns sorted names whose executable bit is not set, meaning not approved through
     * setReportApproved, with the highest severity first.
     */
    public static String[] listUnapprovedReports(final File reportDir) {
        final String[] reportList = listSortedReports(reportDir, true);
        final ArrayList<String> validReports = new ArrayList<>(reportList.length);
        for (final String reportName : reportList) {
            final File f = new File(reportDir, reportName);
            if (!f.canExecute()) {
                validReports.add(reportName);
            }
        }
        return validReports.toArray(new String[validReports.size()]);
    }

    /**
     * When approveReports is false, returns every report, approved or not; when true, returns only
     * those with the executable bit set. Both keep the highest-severity-first order.
     */
    public static String[] listReports(final File reportDir, final boolean approveReports) {
        final String[] reportList = listSortedReports(reportDir, true);
        if (!approveReports) {
            return reportList;
        }

        // we are looking for just approved reports: walk over what we found and pick those that are approved
        final ArrayList<String> validReports = new ArrayList<>(reportList.length);
        for (final String reportName : reportList) {
            final File f = new File(reportDir, reportName);
            if (f.canExecute()) {
                validReports.add(reportName);
            }
        }
        return validReports.toArray(new String[validReports.size()]);
    }

    /**
     * Lowest severity comes first, so each list runs from oldest to newest within a level, and
     * deleting from the front keeps the newest.
     */
    public static void pruneReports(final File reportDir) {
        // ensure that we don't have more than max historical fatal and max
        // historical metrics on our filesystem
        final String[] reportList = listSortedReports(reportDir, false);
        final ArrayList<String> fatalReports = new ArrayList<>(reportList.length);
        final ArrayList<String> metricReports = new ArrayList<>(reportList.length);

        for (final String reportName : reportList) {
            // A name whose severity can't be parsed gives null, so it lands in the non-fatal list.
            final YCrashSeverity severity = getReportSeverity(reportName);
            if (severity == YCrashSeverity.FATAL) {
                fatalReports.add(reportName);
            } else {
                metricReports.add(reportName);
            }
        }

        // prune fatal reports
        int remove = fatalReports.size() - 3;
        // For example, 5 fatal reports give remove = 2, which deletes indexes 0 and 1; with 3 or
        // fewer, remove is zero or negative and nothing is deleted. Only the report file is
        // deleted; its sub-parts are left for cleanupStaleFiles.
        for (int i = 0; i < remove; ++i) {
            deleteFile(new File(reportDir, fatalReports.get(i)));
        }

        // prune metric reports
        remove = metricReports.size() - 2;
        // The non-fatal list can mix several levels, so the lowest levels are deleted before
        // higher ones, oldest first within each level.
        for (int i = 0; i < remove; ++i) {
            deleteFile(new File(reportDir, metricReports.get(i)));
        }
    }

    /**
     * Returns null for names not in the old format. Otherwise it keeps the timestamp and writes
     * the severity as its level, so "12345-hx.ycrashreport" becomes "12345-", then INFO's level,
     * then ".ycmreport".
     */
    private static String migrateReportName(final String oldName) {
        final Matcher m = OLD_REPORT_NAME_PATTERN.matcher(oldName);
        if (!m.matches()) {
            return null;
        }
        final String timestamp = m.group(1);
        final YCrashSeverity severity = m.group(2) != null ?
                YCrashSeverity.INFO : YCrashSeverity.FATAL;

        // build the new name
        return new StringBuilder(timestamp).append("-")
                .append(severity.level()).append(".ycmreport")
                .toString();
    }

    /**
     * Returns null when the name isn't in the current format or its level is rejected. A level too
     * large for an int throws NumberFormatException, which is an IllegalArgumentException, so it
     * is caught as well.
     */
    public static YCrashSeverity getReportSeverity(final String withName) {
        final Matcher m = REPORT_NAME_PATTERN.matcher(withName);
        if (m.matches()) {
            try {
                return YCrashSeverity.fromLevel(Integer.parseInt(m.group(2)));
            } catch (IllegalArgumentException e) {
                Log.exception(e, "in reportSeverity");
            }
        }
        return null;
    }

    /**
     * Approval is the file's executable bit; returns false, after logging, when setExecutable
     * fails.
     */
    public static boolean setReportApproved(final File reportFile, final boolean approved) {
        Log.debug("Setting %s approval to %s", reportFile, approved);
        if (!reportFile.setExecutable(approved)) {
            Log.warn("Setting %s approval to %s failed", reportFile, approved);
            return false;
        }
        return true;
    }

    private static class ReportNameComparator implements Comparator<String>, Serializable {

        final boolean mHighestSeverityFirst;

        ReportNameComparator(final boolean highestSevFirst) {
            super();
            mHighestSeverityFirst = highestSevFirst;
        }

        /**
         * Example with highest first: "100-3" against "200-1" returns -1, since 3 > 1, so "100-3"
         * sorts first; in ascending order the result is 1. "100-3" against "200-3" returns -1 in
         * both directions.
         */
        private int compareMatches(final MatchResult o1, final MatchResult o2) {
            // Long.parseLong throws NumberFormatException for a timestamp too long for a long;
            // compare catches it.
            final long timeLeft = Long.parseLong(o1.group(1));
            final long timeRight = Long.parseLong(o2.group(1));
            final int severityLeft = Integer.parseInt(o1.group(2));
            final int severityRight = Integer.parseInt(o2.group(2));

            // same severity: order by timestamp
            if (severityLeft == severityRight) {
                return timeLeft < timeRight ? -1 : timeLeft == timeRight ? 0 : 1;
            }

            // otherwise order by severity, ascending or descending
            return mHighestSeverityFirst ?
                    (severityLeft < severityRight ? 1 : severityLeft == severityRight ? 0 : -1) :
                    (severityLeft < severityRight ? -1 : severityLeft == severityRight ? 0 : 1);
        }

        // Names that don't match REPORT_NAME_PATTERN fall back to plain string order.
        @Override
        public int compare(final String o1, final String o2) {
            final Matcher m1 = REPORT_NAME_PATTERN.matcher(o1);
            final Matcher m2 = REPORT_NAME_PATTERN.matcher(o2);
            // A pair whose numbers fail to parse falls through to plain string order below.
            try {
                if (m1.matches() && m2.matches()) {
                    return compareMatches(m1.toMatchResult(), m2.toMatchResult());
                }
            } catch (IllegalStateException | NumberFormatException e) {
                Log.exception(e, "in reportNameComparator (%s, %s)", o1, o2);
            }
            return o1.compareTo(o2);
        }
    }
}
