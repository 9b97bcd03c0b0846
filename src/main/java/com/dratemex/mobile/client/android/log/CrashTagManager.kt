package com.dratemex.mobile.client.android.log

/**
 * Utility to be implemented by consumer application for leaving meaningful tags
 * in Crash Reporting.
 */
interface CrashTagManager {

    /**
     * To log custom tags passed into crash tracking tool.
     * @param tags map of key value to be used as custom tags for crashes
     */
    fun addTags(tags: Map<String, String>) {

    }

    /**
     * To clear custom tags added before
     */
    fun clearTags() {
    }

    /**
     * Allows to leave breadcrumbs/logs.
     * @param breadcrumb log message
     */
    fun leaveBreadcrumb(breadcrumb: String?) {
    }

    /**
     * Allows to leave breadcrumbs/logs through a second channel.
     * @param breadcrumb log message
     */
    fun leaveBreadcrumb2(breadcrumb: String?) {
    }
}
