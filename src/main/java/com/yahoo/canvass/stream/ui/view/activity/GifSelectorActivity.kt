package com.yahoo.canvass.stream.ui.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.fragment.GifSelectorFragment

/**
 * [GifSelectorActivity] is the wrapping activity around the GIF picker
 */
internal class GifSelectorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.canvass_activity_gif_selector)
        // The toolbar description combines a shared template with the GIF selector title for
        // accessibility.
        val canvassToolbar = findViewById<Toolbar>(R.id.canvass_toolbar)
        canvassToolbar.contentDescription = getString(
            R.string.canvass_toolbar_description,
            getString(R.string.canvass_select_gif)
        )
        setSupportActionBar(canvassToolbar)
        // Add the GIF selector fragment
        if (savedInstanceState == null) {
            val gifSelectorFragment = GifSelectorFragment.newInstance()
            // Added only on first creation; after a configuration change the fragment manager
            // restores the existing instance.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.gif_selector_container, gifSelectorFragment)
                .commit()
        }
    }
}
