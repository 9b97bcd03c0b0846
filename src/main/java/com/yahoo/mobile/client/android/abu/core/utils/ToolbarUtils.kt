/*
 * Installs a Toolbar as the activity's support action bar and sets its home-up and title flags,
 * but only when the activity is an AppCompatActivity.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

@JvmOverloads
fun Activity.setupCommonToolbar(
        toolbar: Toolbar,
        hasHomeButton: Boolean = true,
        hasTitle: Boolean = true,
): AppCompatActivity? {
    // A plain Activity gives null here, so the toolbar is left untouched and callers get null
    // back.
    val activity = this as? AppCompatActivity
    activity?.also {
        it.setSupportActionBar(toolbar)
        it.supportActionBar?.apply {
            setHomeButtonEnabled(hasHomeButton)
            setDisplayHomeAsUpEnabled(hasHomeButton)
            setDisplayShowTitleEnabled(hasTitle)
        }
    }
    return activity
}
