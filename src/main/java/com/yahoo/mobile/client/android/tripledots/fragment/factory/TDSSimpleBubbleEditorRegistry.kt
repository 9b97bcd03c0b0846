/*
 * Provides a ready-made base for bubble editor registries, so a subclass only has to supply
 * `createBubbleEditorFactory` for a given tag. The text and sticker methods return working
 * factories. Every other method returns an anonymous factory whose `create` yields an anonymous
 * `TDSBubbleEditorFragment` subclass with no overridden members, so it behaves exactly like the
 * base fragment. Each call builds a new factory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSTextBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection

abstract class TDSSimpleBubbleEditorRegistry : TDSBubbleEditorRegistry {

    /**
     * Left abstract, so any concrete registry must resolve tags itself.
     */
    abstract override fun createBubbleEditorFactory(tag: String): TDSBubbleEditorFactory

    override fun createTextBubbleEditorFactory(): TDSTextBubbleEditorFactory {
        // Uses a default-constructed config, so a subclass that needs other text editor settings
        // must override this method.
        return TDSTextBubbleEditorFactory(TDSTextBubbleEditorFragmentConfig())
    }

    override fun createStickerBubbleEditorFactory(): TDSStickerBubbleEditorFactory {
        return TDSStickerBubbleEditorFactory()
    }

    override fun createImageBubbleEditorFactory(): TDSImageBubbleEditorFactory {
        // The anonymous fragment declares nothing of its own; any image-specific behaviour must
        // come from overriding this method.
        return object : TDSImageBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createLotteryBubbleEditorFactory(): TDSLotteryBubbleEditorFactory {
        // A fresh default lottery config is built for each factory, but the returned fragment
        // ignores both it and the `lottery` argument.
        val config = TDSLotteryEditFragmentConfig()
        return object : TDSLotteryBubbleEditorFactory(config) {
            override fun create(lottery: TDSLottery): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createCollectionBubbleEditorFactory(): TDSCollectionBubbleEditorFactory {
        return object : TDSCollectionBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }

            /**
             * Both `create` overloads return the same bare fragment, so the collection content
             * passed here is not used.
             */
            override fun create(content: TDSMessageContentCollection): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createCampaignBubbleEditorFactory(): TDSCampaignBubbleEditorFactory {
        return object : TDSCampaignBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createVideoBubbleEditorFactory(): TDSVideoBubbleEditorFactory {
        return object : TDSVideoBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createListingBubbleEditorFactory(): TDSListingBubbleEditorFactory {
        return object : TDSListingBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }
}
