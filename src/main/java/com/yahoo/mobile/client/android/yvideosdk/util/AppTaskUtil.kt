package com.yahoo.mobile.client.android.yvideosdk.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent

/**
 * This class provides interface to manipulate Android app task
 */
object AppTaskUtil {

    /**
     * Get this task in the system's recent task list.
     *
     * @param activity an activity
     * @return This task in the system's recent task list. Return null if it doesn't exist in the list.
     */
    @JvmStatic
    fun getAppTask(activity: Activity): ActivityManager.AppTask? {
        // Matches against taskInfo.id, the same value as Activity.taskId, rather than against
        // persistentId.
        return getAppTask(activity, activity.taskId, false)
    }

    /**
     * Get a task with persistent task ID in the system's recent task list.
     *
     * @param context       a context
     * @param persistentId  the persistent ID of the task
     * @return A task with persistent task ID in the system's recent task list. Return null if it doesn't exist in the list.
     *
     * @see #getAppTask(Activity)
     */
    @JvmStatic
    fun getAppTask(context: Context, persistentId: Int): ActivityManager.AppTask? {
        // Matches against RecentTaskInfo.persistentId instead of taskInfo.id.
        return getAppTask(context, persistentId, true)
    }

    /**
     * Get a task with task ID in the system's recent task list.
     *
     * @param context   a context
     * @param taskId    This task ID could be referred to Activity.getTaskId() or ActivityManager.RunningTaskInfo.id
     * @param isPersistentId  determine this task ID is persistent ID or not
     * @return A task with persistent task ID in the system's recent task list. Return null if it doesn't exist in the list.
     *
     * @see ActivityManager.AppTask#getTaskInfo()
     * @see ActivityManager.RecentTaskInfo#persistentId
     */
    @JvmStatic
    private fun getAppTask(context: Context, taskId: Int, isPersistentId: Boolean): ActivityManager.AppTask? {
        // Obtain ActivityManager
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appTask in activityManager.appTasks) {

            val taskInfo = appTask.taskInfo
            // The flag decides which field of the task info is compared with taskId.
            val persistentId = if (isPersistentId) taskInfo.persistentId else taskInfo.id
            // Tasks reporting an id of -1 are skipped as invalid
            val invalidTask = taskInfo.id == -1
            // A task whose id is -1 never matches, even when its persistentId equals taskId.
            if (persistentId == taskId && !invalidTask) {
                return appTask
            }
        }

        // No task in the app's list matched.
        return null
    }

    @JvmStatic
    fun navigateToLauncher(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        if (appTasks != null) {
            var appTaskToHome: ActivityManager.AppTask? = null
            // Every task is scanned and no loop exits early, so the last launcher task in the list
            // wins.
            for (appTask in appTasks) {
                val taskInfo = appTask.taskInfo
                if (taskInfo != null) {
                    val baseIntent = taskInfo.baseIntent
                    if (baseIntent != null) {
                        val categories = baseIntent.categories
                        if (categories != null) {
                            for (category in categories) {
                                // This is a substring test, so any category string containing the
                                // launcher category also matches.
                                if (category.contains(Intent.CATEGORY_LAUNCHER)) {
                                    appTaskToHome = appTask
                                }
                            }
                        }
                    }
                }
            }
            // When no task has a launcher category, nothing is moved to the front.
            if (appTaskToHome != null) {
                appTaskToHome.moveToFront()
            }
        }
    }
}
