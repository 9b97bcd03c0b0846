/*
 * Installs a Toolbar as the support action bar of an AppCompatActivity and returns that activity;
 * any other Activity is left unchanged and gets null.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import kotlin.jvm.JvmOverloads

@JvmOverloads
fun Activity.setupCommonToolbar(toolbar: Toolbar, hasHomeButton: Boolean = true, hasTitle: Boolean = true): AppCompatActivity? {
    return if (this is AppCompatActivity) {
        setSupportActionBar(toolbar)
        // Read after setSupportActionBar, so the flags land on the toolbar just installed;
        // hasHomeButton sets both home flags.
        supportActionBar?.apply {
            setHomeButtonEnabled(hasHomeButton)
            setDisplayHomeAsUpEnabled(hasHomeButton)
            setDisplayShowTitleEnabled(hasTitle)
        }
        this
    } else {
        null
    }
}
