package com.yahoo.mobile.client.share.crashmanager;

/**
 * Severity of a reported exception, from least to most severe. The level is written into queued
 * report file names and read back with fromLevel.
 */
public enum YCrashSeverity {
    DEBUG(0, "debug"),
    INFO(1, "info"),
    WARNING(2, "warning"),
    ERROR(3, "error"),
    FATAL(4, "fatal");

    private final int level;

    private final String levelName;

    YCrashSeverity(int level, String levelName) {
        this.level = level;
        this.levelName = levelName;
    }

    public int level() {
        return level;
    }

    public String levelName() {
        return levelName;
    }

    public boolean isFatal() {
        return this == FATAL;
    }

    /**
     * Returns the severity with the given level, or null when no severity has it.
     */
    public static YCrashSeverity fromLevel(int level) {
        for (YCrashSeverity severity : values()) {
            if (severity.level == level) {
                return severity;
            }
        }
        return null;
    }
}
