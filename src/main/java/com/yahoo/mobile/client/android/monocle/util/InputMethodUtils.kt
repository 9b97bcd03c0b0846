package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

object InputMethodUtils
{
	/**
	 * Hides the IME and clears focus from {@code focusedView} on its next message loop pass.
	 *
	 * @param focusedView the currently focused {@link View}
	 */
	fun hideIme(focusedView: View) {
		// Nothing is posted when the view is not focused at call time.
		if (!focusedView.isFocused) {
			return
		}
		// Posting defers the hide to the next loop pass; focus is checked again when it runs.
		focusedView.post { hideImeImmediate(focusedView) }
	}

	/**
	 * Hides the IME then clears focus from {@code focusedView}.
	 *
	 * @param focusedView the currently focused {@link View}
	 */
	fun hideImeImmediate(focusedView: View) {
		if (focusedView.isFocused) {
			(focusedView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
					?.hideSoftInputFromWindow(focusedView.windowToken, /* flags= */ 0)
			// Focus is cleared after the hide request, since the request uses this view's window
			// token.
			focusedView.clearFocus()
		}
	}

	fun isSubmitAction(actionId: Int): Boolean {
		// IME_ACTION_UNSPECIFIED counts as submit, so a plain Enter from keyboards that send no
		// action also submits.
		return actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED
				|| actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEND
	}

	/**
	 * Shows the IME for the given {@code focusedView} if it is still focused when the posted call runs.
	 *
	 * @param focusedView the currently focused {@link View}
	 */
	fun showIme(focusedView: View) {
		focusedView.post {
			val manager = focusedView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
			if (manager != null && focusedView.isFocused)
				manager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
		}
	}
}
