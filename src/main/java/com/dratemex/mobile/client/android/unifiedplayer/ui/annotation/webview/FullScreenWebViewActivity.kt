package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

/**
 * Renders a full-screen WebView pointed at the URL supplied under [OPEN_URL]; the webview communicates with the
 * player using the supplied [AnnotationPublisherImpl].
 */
internal class FullScreenWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No view is set when no publisher was stored or the URL extra is missing, so the
        // activity then shows no content.
        setContentView(
            annotationPublisherImpl?.let {
                this
                    .intent.getStringExtra(OPEN_URL)?.let { openUrl ->
                        FullScreenWebView(
                            applicationContext,
                            openUrl,
                            it
                        )
                    }
            } ?: return
        )
    }

    companion object {
        const val OPEN_URL: String = "link to open in this view"

        @JvmStatic
        fun create(
            context: Context,
            openUrl: String,
            annotationPublisherImpl: AnnotationPublisherImpl
        ): Intent {
            // The publisher is held in a static field, not in the intent, because it is not
            // parcelable. The last create call wins, so two launches share one publisher.
            this.annotationPublisherImpl = annotationPublisherImpl

            return create(context).putExtra(OPEN_URL, openUrl)
        }

        fun create(context: Context): Intent =
            Intent(context, FullScreenWebViewActivity::class.java)

        /**
         * This is set only by the three-argument create and is read in onCreate. It stays non-null
         * after the activity ends.
         */
        var annotationPublisherImpl: AnnotationPublisherImpl? = null
    }
}
