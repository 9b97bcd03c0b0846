/*
 * Carries an optional positive and negative choice, each labelled from resources and run against
 * an activity when picked.
 */
package com.yahoo.mobile.client.android.abu.membership

import android.app.Activity
import android.content.res.Resources

class TaskCompletion(val posOption: Option?, val negOption: Option?) {

    interface Option {
        fun description(resources: Resources): String
        fun onSelected(activity: Activity)
    }
}
