package com.yahoo.mobile.client.android.abu.core.comments

/**
 * Abstraction of a controller that can bind and unbind to actionbars.
 *
 */
interface ActionbarController {
    /**
     * Attach the actionbar that is controlled by this controller
     */
    fun attachActionbar()

    /**
     * Detach the actionbar that is controlled by this controller
     */
    fun detachActionbar()
}
