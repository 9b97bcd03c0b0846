package com.valsatec.android.podcast.follow.myfollow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valsatec.android.podcast.follow.model.FollowType

/**
 * Activity hosting [MyFollowFragment]
 */
class MyFollowActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras there are no fragment arguments to build from, so the activity closes
        // instead of showing an empty screen.
        val bundle = intent.extras ?: run {
            finish()
            return
        }

        // After a configuration change or process recreation the fragment manager restores the
        // existing fragment into the content view, so adding another here would stack a duplicate
        // on top.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) {
            return
        }

        supportFragmentManager.beginTransaction()
            .add(
                android.R.id.content,
                MyFollowFragment.getInstance(bundle)
            )
            .commit()
    }

    companion object {

        /**
         * Get an intent which create this activity with [MyFollowFragment]
         *
         * @param context the Android context
         * @param types the list of [FollowType] to show
         *
         * @return the intent
         */
        fun getIntent(context: Context, types: List<FollowType>): Intent {
            val intent = Intent(context, MyFollowActivity::class.java)
            // The flag marks the fragment as launched through this activity rather than embedded
            // elsewhere.
            val bundle = MyFollowFragment.createArgs(
                types, showToolbar = true
            )
            intent.putExtras(bundle)
            return intent
        }
    }
}
