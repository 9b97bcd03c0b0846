package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.LotteryEditFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

/**
 * A [TDSBubbleEditorFactory] class which creates
 * [LotteryEditFragment] for lottery bubble.
 *
 * @param config The [TDSLotteryEditFragmentConfig] pass into fragment.
 */
abstract class TDSLotteryBubbleEditorFactory(
    val config: TDSLotteryEditFragmentConfig
) : TDSBubbleEditorFactory {

    /**
     * Retrieve an [LotteryEditFragment] to let user create
     * a lottery button bubble.
     *
     * @return Fragment to display
     */
    override fun create(): TDSBubbleEditorFragment {
        val fragment = LotteryEditFragment()
        // FragmentArgs is instantiated reflectively, so it must keep a public no-argument
        // constructor.
        val args = LotteryEditFragment.FragmentArgs::class.java.newInstance()
        // The editor config is derived from the factory's config on every call, so each fragment
        // gets its own arguments.
        args.editorConfig = LotteryEditorConfig.create(config)
        // Arguments go through the bundle so they survive fragment recreation.
        fragment.arguments = args.bundle

        return fragment
    }

    /**
     * Retrieve an [LotteryEditFragment] to let user modify
     * a lottery button bubble.
     *
     * @param lottery The [TDSLottery] for a existing lottery bubble.
     *
     * @return Fragment to display
     */
    abstract fun create(lottery: TDSLottery): TDSBubbleEditorFragment
}
