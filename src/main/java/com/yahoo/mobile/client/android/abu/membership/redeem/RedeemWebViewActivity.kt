/*
 * Opens a redeem page in a web view whose fragment is a RedeemWebViewFragment. On back press, it
 * schedules a smart rating prompt if that fragment reports a completed order.
 */
package com.yahoo.mobile.client.android.abu.membership.redeem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.smartrating.SmartRatingManager
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import com.yahoo.mobile.client.android.abuwebbrowser.SimpleWebViewFragment

/**
 * @constructor Creates instance of RedeemWebViewActivity
 */
class RedeemWebViewActivity : AbuSimpleWebViewActivity() {

    companion object {
        /**
         * Wait in milliseconds before starting smart rating.
         */
        private const val DELAY_MILLIS = 3000

        /**
         * static factory for RedeemWebViewActivity
         */
        @JvmStatic
        fun getIntent(context: Context, title: String, url: String): Intent {
            // setClass retargets the base intent at this subclass so that the overrides below run.
            val intent = getIntent(context, title, url, null, false, null, true, true, false)
            intent.setClass(context, RedeemWebViewActivity::class.java)
            return intent
        }
    }

    override fun onBackPressedPassedToActivity() {
        // This cast holds because provideWebViewFragment always creates this fragment type.
        val fragment = webViewFragment as RedeemWebViewFragment
        //Start smart rating if there is at least one product is purchased
        if (fragment.isOrderCompleted) {
            // Handler binds to the calling thread's looper, and postDelayed needs the delay as a
            // Long.
            Handler().postDelayed({
                CommonModule.app.smartRatingManager.start(this, SmartRatingManager.Source.REDEEM_VOUCHER)
            }, DELAY_MILLIS.toLong())
        }
    }

    override fun provideWebViewFragment(args: Bundle): SimpleWebViewFragment {
        return RedeemWebViewFragment.getInstance(args)
    }

}
