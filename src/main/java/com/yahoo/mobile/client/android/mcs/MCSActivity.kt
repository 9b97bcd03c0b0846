/*
 * Turns a VIEW intent's URL into a deep-link action, then shows the resulting fragment or
 * finishes. onCreate applies the theme and toolbar and handles the launching intent once.
 * onNewIntent swaps in each later intent and handles it with fromCreate false, so a bad link then
 * leaves the screen open and good links pile onto the back stack. A back-stack listener refreshes
 * the toolbar title from the top fragment.
 */
package com.yahoo.mobile.client.android.mcs

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.deeplink.MCSDeepLinkAction
import com.yahoo.mobile.client.android.mcs.deeplink.MCSDeepLinkType
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.fragment.web.MCSWebPageFragment
import com.yahoo.mobile.client.android.mcs.util.MCSCoServerNameManager

class MCSActivity : AppCompatActivity() {
    private fun processExtraData(fromCreate: Boolean) {
        val dataType = intent?.data?.toString()

        // Anything but a VIEW intent with a non-empty data URL is ignored, and the activity closes
        // only on its first pass.
        if (intent?.action != Intent.ACTION_VIEW || dataType.isNullOrEmpty()) {
            finishIfEmptyBackStack(fromCreate)
            return
        }

        val deepLinkType = MCSDeepLinkType.parse(
            url = checkNotNull(dataType),
            isFromMCS = intent.extras?.getBoolean("com.yahoo.mobile.client.android.mcs.FromMCS") ?: false
        )

        if (deepLinkType == null) {
            finishIfEmptyBackStack(fromCreate)
            return
        }

        if (fromCreate) {
            val tabId = intent.extras?.getString("com.yahoo.mobile.client.android.mcs.TabId")
            MCSCoServerNameManager.handleCoServerName(
                context = this,
                url = dataType,
                tabId = tabId
            )
        }

        when (val action = deepLinkType.getAction(checkNotNull(dataType))) {
            is MCSDeepLinkAction.PushFragment -> {
                (action.fragment as? MCSWebPageFragment)?.setTabInfo(
                    tabId = intent.extras?.getString("com.yahoo.mobile.client.android.mcs.TabId"),
                    tabName = intent.extras?.getString("com.yahoo.mobile.client.android.mcs.TabName")
                )
                // The first fragment gets no back-stack entry, so backing out of it leaves the
                // activity, while fragments from later intents pop one at a time.
                pushFragment(action.fragment, !fromCreate)
            }
            is MCSDeepLinkAction.FinishActivity -> {
                action.block()
                finish()
            }
        }
    }

    private fun finishIfEmptyBackStack(fromCreate: Boolean) {
        if (fromCreate) finish()
    }

    private fun pushFragment(fragment: MCSFragment, addToBackStack: Boolean = true) {
        // Fragments are added, not replaced, so earlier ones stay underneath; the hash-code tag
        // also names the back-stack entry.
        val tag = fragment.hashCode().toString()
        val transaction = supportFragmentManager
            .beginTransaction()
            .add(R.id.mcs_fragment_container_view, fragment, tag)

        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so that the inflated layout and the styled attributes read
        // below use this theme.
        setTheme(MCSCore.config.themeResId)
        setContentView(R.layout.mcs_activity)
        setSupportActionBar(findViewById(R.id.mcs_toolbar))
        supportActionBar?.run {
            setTitle(null)
            if (styledAttrs.getBoolean(R.attr.mcsDisplayHomeAsUpEnabled)) {
                setDisplayHomeAsUpEnabled(true)
                styledAttrs.getDrawable(R.attr.mcsHomeAsUpIndicator)?.also {
                    it.setTint(styledAttrs.getColor(R.attr.mcsHomeAsUpTintColor))
                    setHomeAsUpIndicator(it)
                }
            } else {
                setDisplayHomeAsUpEnabled(false)
            }
        }

        // After recreation the fragment manager restores its fragments itself, so processing the
        // intent again would add a duplicate.
        if (savedInstanceState == null) processExtraData(fromCreate = true)
        supportFragmentManager.addOnBackStackChangedListener {
            // runCatching absorbs an empty fragment list or a top fragment that is not an
            // MCSFragment, and in either case the title is left unchanged.
            runCatching { supportFragmentManager.fragments.last() as MCSFragment }
                .onSuccess { it.updateToolbarTitle() }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Needed because processExtraData reads the activity's intent property.
        setIntent(intent)
        processExtraData(fromCreate = false)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
