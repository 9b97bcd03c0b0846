/*
 * Shows a page in a WebView under a toolbar. launch packs a title and URL into extras and starts
 * the activity only when the URL matches the asset pattern. onCreate reads those extras, loads the
 * URL, puts the title in the toolbar, and closes the activity when the toolbar image button is
 * tapped.
 */
package com.valsatec.android.podcast.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.MaterialToolbar
import com.valsatec.android.podcast.ui.R

class BrowserActivity : AppCompatActivity() {
    private lateinit var contentWv: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pct_ui_activity_browser)

        contentWv = findViewById(R.id.wv_content)

        val title = intent.getStringExtra("title")
        // A missing url extra becomes an empty string, so loadUrl never receives null.
        val url = intent.getStringExtra("url").orEmpty()
        contentWv.loadUrl(url)


        val toolbar = findViewById<MaterialToolbar>(R.id.pct_ui_search_control_toolbar)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = title
        toolbar.findViewById<ImageView>(R.id.toolbar_image_button).setOnClickListener {
            finish()
        }

    }
    companion object {

        private val assetUrlRegex = Regex("(file:///android_asset/)([/.%\\w]+)*")

        /**
         * A URL that does not match is dropped silently, with no error and no fallback.
         */
        fun launch(context: Context, title:String, url:String) {
            val intent = Intent(context, BrowserActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url)
            }
            // only local asset pages are opened
            if (assetUrlRegex.matches(url)) {
                context.startActivity(intent)
            }
        }
    }
}
