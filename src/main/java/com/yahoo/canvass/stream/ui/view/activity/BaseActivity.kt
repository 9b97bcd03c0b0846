package com.yahoo.canvass.stream.ui.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.InsetType
import com.yahoo.canvass.common.compat.EdgeToEdgeUtils.applyWindowInset
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl

/**
 * [BaseActivity] is where we apply custom theme configurations.
 *
 * All Canvass Activities should extend this class.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Apply the custom activity theme if one is set
        val streamComponent = CanvassInjector.getDaggerStreamComponent()
        // Without the injected stream component there is no custom theme to read, so the activity
        // logs the case and finishes instead of building its UI.
        if (streamComponent == null) {
            LoggingUtilsImpl.logHandledException(Throwable("StreamComponent was null during BaseActivity onCreate"))
            finish()
            return
        }
        val customTheme = streamComponent.customTheme()
        // Zero is the unset resource id, so the manifest theme is kept unless a real theme id was
        // supplied.
        if (customTheme.activityTheme != 0) {
            setTheme(customTheme.activityTheme)
        }
        // The host app's system UI flags, when given, override the decor view flags on create and
        // again on every focus gain.
        CanvassParamsProvider.canvassParams?.systemUiVisibility?.let {
            window.decorView.systemUiVisibility = it
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button closes the activity directly rather than navigating to a parent
        // activity.
        return if (item.itemId == android.R.id.home) {
            // In case keyboard is active and views where not updated remove the keyboard before finish the activity (BACK button)
            KeyboardUtils.hideKeyboard(currentFocus)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the host app's listener after the default handling, and dropped
        // when no params or listener are set.
        CanvassParamsProvider.canvassParams?.canvassActivityResultListener?.onCanvassActivityResult(requestCode,
            resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // Apply the window insets as margins to the first content view when drawing edge to edge
        (findViewById<ViewGroup>(android.R.id.content)).children.firstOrNull()?.applyWindowInset(InsetType.MARGIN)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes, such as after a dialog closes, can reset the system UI flags, so they are
        // applied again whenever focus comes back.
        if (hasFocus) {
            CanvassParamsProvider.canvassParams?.systemUiVisibility?.let {
                window.decorView.systemUiVisibility = it
            }
        }
    }
}
