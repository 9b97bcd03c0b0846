package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity

/**
 * Hosts the panel that names a page before it is saved as a bookmark (ADD) or renames an existing
 * bookmark (EDIT). The intent extras are the panel's arguments; the panel sets the result.
 */
class BookmarkAddActivity : BaseActivity() {

    enum class Mode {
        ADD,
        EDIT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, BookmarkAddPanelFragment().apply {
                    arguments = intent.extras
                })
                .commit()
        }
    }

    companion object {
        const val KEY_NAME = "key_name"
        const val KEY_URL = "key_url"
        const val KEY_ICON_URL = "key_icon_url"
        const val KEY_MODE = "key_mode"
        const val KEY_POSITION = "key_position"
        const val KEY_BOOKMARK_ADDED = "key_bookmark_added"

        @JvmStatic
        fun launchForResult(
            fragment: Fragment, name: String, url: String, iconUrl: String,
            requestCode: Int, position: Int, mode: Mode
        ) {
            val context = fragment.context ?: return
            val intent = Intent(context, BookmarkAddActivity::class.java).apply {
                putExtra(KEY_NAME, name)
                putExtra(KEY_URL, url)
                putExtra(KEY_ICON_URL, iconUrl)
                putExtra(KEY_POSITION, position)
                // The panel reads the mode back as an ordinal
                putExtra(KEY_MODE, mode.ordinal)
            }
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
