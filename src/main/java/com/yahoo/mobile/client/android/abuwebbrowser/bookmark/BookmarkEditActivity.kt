/*
 * Starts the bookmark editor screen with no extras and places the editor fragment in the
 * activity's content view.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity

/**
 * Hosts the bookmark editor (reorder, rename, delete).
 */
class BookmarkEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The editor is added only on a fresh start. After recreation, the fragment manager
        // restores the existing editor, and replacing it would drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, BookmarkEditFragment())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // This is a plain start, not for result, so nothing is returned to the caller.
            context.startActivity(Intent(context, BookmarkEditActivity::class.java))
        }
    }
}
