package com.yahoo.mobile.client.android.abu.common.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.AnimRes
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.common.app.withCurrentSkin
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintHelper
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintHost
import com.yahoo.mobile.client.android.abu.common.skin.SkinPage

@StabilityInferred(parameters = 0)
abstract class BaseActivity : DefaultHandleEdgeToEdgeActivity(), FeatureHintHost {
    @AnimRes
    open var outTransition = android.R.anim.slide_out_right

    @AnimRes
    open var inTransition = R.anim.common_slide_in_right

    private val featureHintHelper: FeatureHintHelper by lazy {
        val helper = FeatureHintHelper()
        helper.setActivity(this)
        helper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The returned service is not used.
        getSystemService(AUDIO_SERVICE)
        if (isSkinChangeEnabled()) {
            theme.withCurrentSkin()
        }
        // The transition is skipped when launched with FLAG_ACTIVITY_NO_ANIMATION, as
        // restartSelfWithoutTransition does.
        if (intent == null || (intent.flags and Intent.FLAG_ACTIVITY_NO_ANIMATION) == 0) {
            overridePendingTransition(inTransition, R.anim.common_no_anim)
        }
        if (isSkinChangeEnabled()) {
            // default skin change handler: re-apply the theme and update the SkinPage fragments
            CommonModule.app.skinManager.currentSkinLiveData().observe(this) {
                theme.withCurrentSkin()
                updateUIForSkinChange(it)
            }
        }
    }

    /**
     * A method for subclass to override. By default, we don't enable skin change.
     *
     * If an activity wants to support skin change, please override this method and return true.
     */
    open fun isSkinChangeEnabled() = false

    /**
     * traverses through every fragment and updates the fragment if it is a [SkinPage].
     */
    fun updateUIForSkinChange(skin: SuperAppSkin) {
        // Only top-level fragments of this activity are visited; child fragments are not reached.
        supportFragmentManager.fragments.forEach {
            if (it is SkinPage) it.updateUIForSkinChange(skin)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, so subclasses get the exit animation by setting outTransition.
        overridePendingTransition(0, outTransition)
    }

    fun restartSelfWithoutTransition(intent: Intent) {
        // Calls super.finish to bypass the outTransition animation of this class's finish.
        super.finish()
        overridePendingTransition(0, 0)
        // Replaces any flags already on the intent; the new instance sees this flag and skips its
        // enter animation.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    open override fun showFeatureHint(
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean,
        onResult: ((Boolean) -> Unit)?,
    ) {
        featureHintHelper.showFeatureHint(anchor, featureHintConfig, vibrate, onResult)
    }

    open override fun onFeatureHintShown(msg: String) {}

    open override fun onFeatureHintClick(msg: String) {}

    open override fun onFeatureHintRemoved(msg: String) {}

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // the helper's return value is ignored
        featureHintHelper.dispatchTouchEvent()
        return super.dispatchTouchEvent(ev)
    }
}
