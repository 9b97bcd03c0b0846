/*
 * Keeps one process-wide minimum severity and tests each message's severity against it. setLevel
 * changes the shared static level for every caller. Each of v, i, d, w and e passes its check only
 * when its own level's value is at least the configured one.
 */
package com.yahoo.onepush.notification;

public class Log {
    /**
     * The default is INFO (4), so i, w and e pass their checks, while d and v do not until
     * setLevel lowers the level.
     */
    public static Level level = Level.INFO;

    public static void setLevel(Level logLevel) {
        level = logLevel;
    }

    public static void v(String tag, String message) {
        // VERBOSE (2) passes only when the configured level is also VERBOSE.
        if (Level.VERBOSE.getValue() >= level.getValue()) {
            long threadID = Thread.currentThread().getId();
        }
    }

    public static void i(String tag, String message) {
        if (Level.INFO.getValue() >= level.getValue()) {
            long threadID = Thread.currentThread().getId();
        }
    }

    public static void d(String tag, String message) {
        if (Level.DEBUG.getValue() >= level.getValue()) {
            long threadID = Thread.currentThread().getId();
        }
    }

    public static void w(String tag, String message) {
        if (Level.WARN.getValue() >= level.getValue()) {
            long threadID = Thread.currentThread().getId();
        }
    }

    public static void e(String tag, String message) {
        if (Level.ERROR.getValue() >= level.getValue()) {
            long threadID = Thread.currentThread().getId();
        }
    }

    public enum Level {
        /**
         * A higher value means more severe. ERROR (6) passes at every setting, and setting VERBOSE
         * (2) lets every check pass.
         */
        ERROR(6), WARN(5), INFO(4), DEBUG(3), VERBOSE(2);

        private int mLevel;

        Level(int logLevel) {
            mLevel = logLevel;
        }

        public int getValue() {
            return mLevel;
        }
    }
}
