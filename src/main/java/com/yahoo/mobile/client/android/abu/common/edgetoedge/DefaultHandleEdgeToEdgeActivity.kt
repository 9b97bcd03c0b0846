package com.yahoo.mobile.client.android.abu.common.edgetoedge

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils

/**
 * Activity with default handle edge-to-edge component
 */
abstract class DefaultHandleEdgeToEdgeActivity : AppCompatActivity() {

    /**
     * Indicate this activity will handle edge-to-edge in default way by handle first child view in root
     */
    open val defaultHandleEdgeToEdge: Boolean = true

    /**
     * Resolved on each access, so it reflects whatever content view is set at that time; null when
     * the content view has no children.
     */
    private val rootView: View?
        get() = findViewById<ViewGroup>(android.R.id.content)?.children?.firstOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled right after super.onCreate so the window draws edge-to-edge before any content
        // view is laid out.
        enableEdgeToEdge()
    }

    override fun onStart() {
        super.onStart()
        if (defaultHandleEdgeToEdge) {
            // Runs in onStart rather than onCreate so subclasses have set their content view by
            // then; a missing first child skips the margins.
            rootView?.let { view ->
                // Apply universal layout margin by root
                with(EdgeToEdgeUtils) {
                    view.applyWindowInset(
                        topInsetType = EdgeToEdgeUtils.InsetType.MARGIN,
                        bottomInsetType = EdgeToEdgeUtils.InsetType.MARGIN
                    )
                }
            }
        }
    }
}
