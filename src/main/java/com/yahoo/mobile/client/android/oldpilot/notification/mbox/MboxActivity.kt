/*
 * Hosts MboxFragment in a bare activity. The companion builds the explicit intent and starts it
 * from any Context, and onCreate puts the fragment in the content root.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import kotlin.jvm.JvmStatic

class MboxActivity : BaseActivity() {
    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, MboxActivity::class.java)
        }

        @JvmStatic
        fun launchMbox(context: Context) {
            context.startActivity(getIntent(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MboxFragment.newInstance()).commit()
        }
    }
}
