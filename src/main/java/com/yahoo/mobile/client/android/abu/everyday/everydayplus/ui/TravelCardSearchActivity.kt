/*
 * Shows a search screen with a toolbar and a search bar, and when the user presses the search or
 * enter key it hides the keyboard and passes a search URL built from the typed text to the
 * configured launch helper. onCreate sets the layout before initToolbar and initSearchView run,
 * because both look up their views with findViewById and would find nothing without it.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R

class TravelCardSearchActivity : AppCompatActivity() {
    lateinit var toolbar: Toolbar
    lateinit var searchView: SearchBarView

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setupCommonToolbar(toolbar, true, false)
        // Going through the back dispatcher lets any registered back callbacks run before the
        // activity closes.
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun initSearchView() {
        searchView = findViewById(R.id.search_bar)
        val placeHolderText = resources.getString(R.string.everyday_travel_search_hint)
        searchView.setHintText(placeHolderText)

        searchView.setEditTextOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the key-up event triggers the search, so one press launches one search
                    // rather than two.
                    if (event!!.action == KeyEvent.ACTION_UP) {
                        closeKeyboard()

                        val text = searchView.getText()
                        // The text is URL-encoded into the query, and nothing is launched when
                        // no launchHelper is configured.
                        EverydayConfiguration.launchHelper?.launchUrl("https://www.funliday.com/search?q=${Uri.encode(text.toString())}")
                        return true
                    }
                }
                // Other keys, and the key-down half of search or enter, return false so the edit
                // text still handles them as usual.
                return false
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_travel_card_search)
        initToolbar()
        initSearchView()
    }

    /**
     * Uses the focused view's window token, and does nothing when no view has focus or the input
     * service is unavailable.
     */
    private fun closeKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view: View? = currentFocus
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        /**
         * Only builds the intent, and the caller must still start it.
         */
        fun launch(context: Context, inputText: String): Intent {
            return Intent(context, TravelCardSearchActivity::class.java)
        }
    }
}
