package com.yahoo.mobile.client.android.oldpilot.livechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn
import com.yahoo.mobile.client.android.oldpilot.livechat.shopping.ProductsFragment

/**
 * Full screen for one of the live chat's side contents, opened from the chat page's entries: the
 * room's shopping products, its PK cheers, or its check-in poll. The chat page's arguments
 * (the PK cheers or check-in under "key_data", the PK title) are handed to the fragment.
 */
class RelatedContentsActivity : BaseActivity() {

    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        val container = FrameLayout(this).apply { id = containerId }
        setContentView(container)
        // The fragment manager restores the fragment after re-creation.
        if (savedInstanceState != null) return

        val chatId = intent.getStringExtra(KEY_CHAT_ID)
        val args = intent.getBundleExtra(KEY_ARGS) ?: Bundle()
        val fragment: Fragment? = when (intent.getIntExtra(KEY_TYPE, -1)) {
            TYPE_PRODUCTS -> chatId?.let { ProductsFragment.getInstance(it) }
            TYPE_PK -> PKFragment.newInstance().apply {
                arguments = Bundle(args).apply { putString(PKFragment.KEY_CHAT_ID, chatId) }
            }
            TYPE_CHECK_IN -> args.getParcelable<CheckIn>(KEY_DATA)?.let {
                CheckInFragment.newInstance(it, chatId)
            }
            else -> null
        }
        // Nothing to show (no room or no check-in): the screen closes.
        if (fragment == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    companion object {
        private const val KEY_TYPE = "key_related_type"
        private const val KEY_CHAT_ID = "key_chat_id"
        private const val KEY_ARGS = "key_args"
        private const val KEY_DATA = "key_data"
        private const val KEY_CONTAINER_ID = "key_container_id"
        private const val TYPE_PRODUCTS = 0
        private const val TYPE_PK = 1
        private const val TYPE_CHECK_IN = 2

        private fun intent(context: Context?, type: Int, args: Bundle?, chatId: String?): Intent =
            Intent(context, RelatedContentsActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
                putExtra(KEY_CHAT_ID, chatId)
                if (args != null) putExtra(KEY_ARGS, args)
            }

        @JvmStatic
        fun intentForProducts(context: Context?, chatId: String?): Intent =
            intent(context, TYPE_PRODUCTS, null, chatId)

        @JvmStatic
        fun intentForPk(context: Context?, args: Bundle?, chatId: String?): Intent =
            intent(context, TYPE_PK, args, chatId)

        @JvmStatic
        fun intentForCheckIn(context: Context?, args: Bundle?, chatId: String?): Intent =
            intent(context, TYPE_CHECK_IN, args, chatId)
    }
}
