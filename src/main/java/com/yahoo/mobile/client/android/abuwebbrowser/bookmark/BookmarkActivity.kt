package com.yahoo.mobile.client.android.abuwebbrowser.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity

/**
 * Hosts the bookmark list. Started with ACTION_BOOKMARK_RESULT, the list returns the picked
 * bookmark as the activity result instead of opening it.
 */
class BookmarkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, BookmarkFragment())
                .commit()
        }
    }

    companion object {
        const val ACTION_BOOKMARK_RESULT =
            "com.yahoo.mobile.client.android.abuwebbrowser.bookmark.ACTION_BOOKMARK_RESULT"

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, BookmarkActivity::class.java))
        }
    }
}
