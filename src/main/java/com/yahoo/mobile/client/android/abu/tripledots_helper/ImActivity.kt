package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity

/**
 * The activity for TripleDOTS Component infrastructure.
 * All the activities involving RTM related operation
 * must extend from this class.
 */
@SuppressWarnings("all")
abstract class ImActivity: BaseActivity() {
    /**
     * Override onCreate and check if init is done
     * if not, just finish this activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When initialisation has not finished, the activity closes at once and no subclass hook
        // runs.
        val isLoginDone = TripleDotsHelper.isInitDone
        if (!isLoginDone) {
            finish()
            return
        }

        // Order matters: the pre-content hook, then view setup with the saved state, then the
        // fragment is shown.
        onPreInitContentView()
        this.initView(savedInstanceState)
        this.onShowTDSFragment()
    }

    override fun onPause() {
        super.onPause()
        // Each pause and resume is passed to the helper so its state follows this activity's
        // foreground lifecycle.
        TripleDotsHelper.doOnPause()
    }

    override fun onResume() {
        super.onResume()
        TripleDotsHelper.doOnResume()
    }

    abstract fun onPreInitContentView()

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun onShowTDSFragment()

    companion object {
        private const val TAG = "ImActivity"
        const val DEFAULT_TEXT_LENGTH_LIMIT = 200
    }
}
