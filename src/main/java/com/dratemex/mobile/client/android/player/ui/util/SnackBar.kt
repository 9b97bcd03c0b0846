/*
 * Shows Material snackbars on the content view of the Activity reached by unwrapping the given
 * Context. Both public show paths build the bar through makeSnackbar, which returns null when no
 * Activity or decor view is reachable. In that case nothing is shown: the Unit? overloads return
 * null and showWithAction does nothing. The string-resource overloads only resolve the text and
 * delegate.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.google.android.material.snackbar.Snackbar
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.ui.widget.WindowUtils

import kotlin.jvm.JvmStatic

@InternalApi
internal object SnackBar {

    @JvmStatic
    fun show(context: Context, @StringRes resId: Int, duration: Int): Unit? {
        val displayMessage = context.getString(resId)
        return show(context, displayMessage, duration)
    }

    @JvmStatic
    fun showWithAction(context: Context, @StringRes resId: Int, duration: Int, action: CharSequence, actionCallback: () -> Unit) {
        val displayMessage = context.getString(resId)
        showWithAction(context, displayMessage, duration, action, actionCallback)
    }

    @JvmStatic
    fun show(context: Context, displayMessage: CharSequence, duration: Int): Unit? {
        val snackbar = makeSnackbar(context, displayMessage, duration)
        // Returns Unit when a bar was shown and null when none could be built, so callers can tell
        // the two cases apart.
        return snackbar?.show()
    }

    @JvmStatic
    fun showWithAction(context: Context, displayMessage: CharSequence, duration: Int, action: CharSequence, actionCallback: () -> Unit) {
        val snackbar = makeSnackbar(context, displayMessage, duration)
        if (snackbar != null) {
            val listener = ActionClickListener(actionCallback)
            snackbar.setAction(action, listener)
            snackbar.show()
        }
    }

    private fun makeSnackbar(context: Context, displayMessage: CharSequence, duration: Int): Snackbar? {
        // scanForActivity unwraps ContextWrapper base contexts, so a wrapped Activity context
        // still resolves here.
        val activity = ActivityUtil.scanForActivity(context)
        val appView = activity?.window?.decorView?.rootView

        if (appView != null) {
            // android.R.id.content is the frame that holds the activity's layout, and
            // Snackbar.make searches upward from it for a parent to attach to.
            val contentView = appView.findViewById<View>(android.R.id.content)
            val snackbar = Snackbar.make(contentView, displayMessage, duration)

            // Raise the snackbar by an extra 20dp bottom margin.
            val parentLayoutParams = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
            // Keeps the existing left, top and right margins and adds the converted pixel value on
            // top of the current bottom margin.
            parentLayoutParams.setMargins(
                parentLayoutParams.leftMargin,
                parentLayoutParams.topMargin, parentLayoutParams.rightMargin,
                parentLayoutParams.bottomMargin + WindowUtils.getPxFromDp(20))
            snackbar.view.layoutParams = parentLayoutParams
            return snackbar
        } else {
            return null
        }
    }
}
