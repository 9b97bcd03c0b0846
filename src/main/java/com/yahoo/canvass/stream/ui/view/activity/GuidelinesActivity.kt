/*
 * Hosts GuidelinesFragment under a toolbar that serves as the support action bar. The fragment is
 * added only on first creation, because the fragment manager restores it after a configuration
 * change. BaseActivity handles the home button.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.fragment.GuidelinesFragment

class GuidelinesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.canvass_activity_guidelines)
        val canvassToolbar = findViewById<Toolbar>(R.id.canvass_toolbar)
        setSupportActionBar(canvassToolbar)
        // Add the Guidelines fragment; after a configuration change the restored one is kept
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.guidelines_container, GuidelinesFragment.newInstance())
                .commit()
        }
    }
}
