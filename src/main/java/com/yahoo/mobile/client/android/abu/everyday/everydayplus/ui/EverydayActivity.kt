/*
 * Screen that hosts EverydayFragment under a toolbar. getIntent stores an optional Bundle under
 * KEY_EVERYDAY_ARGS. onCreate reads that Bundle back and passes it to the fragment, which is added
 * on first creation only.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R

class EverydayActivity : BaseActivity() {

    /**
     * Set in onCreate before any use; reading it earlier throws.
     */
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the activity was started without the extra.
        val everydayArgs = intent?.getBundleExtra(KEY_EVERYDAY_ARGS)

        setContentView(R.layout.activity_everyday)

        toolbar = findViewById<Toolbar>(R.id.toolbar).also {
            it.title = getString(R.string.everyday_activity_toolbar_title)
            setupCommonToolbar(
                toolbar = it,
            )
        }
        // Routes through the dispatcher so that any registered back callbacks run before the
        // activity finishes.
        toolbar.findViewById<ImageView>(R.id.toolbar_image_button).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Replace runs only on first creation, so a restored fragment in
        // fragment_content is kept on recreation.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_content,
                    EverydayFragment.newInstance(everydayArgs),
                )
                .commit()
        }
    }

    companion object {

        /**
         * The same key is used for writing in getIntent and for reading in onCreate.
         */
        private const val KEY_EVERYDAY_ARGS = "everyday_args"

        fun getIntent(
            context: Context,
            everydayArgs: Bundle? = null,
        ): Intent =
            Intent(context, EverydayActivity::class.java).apply {
                // A null everydayArgs is stored as a null extra, and onCreate reads that back as
                // null.
                putExtra(KEY_EVERYDAY_ARGS, everydayArgs)
            }
    }
}
