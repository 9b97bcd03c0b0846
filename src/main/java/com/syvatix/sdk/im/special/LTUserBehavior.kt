/*
 * Channel enter and exit behavior codes. toString prints the number and then the name, as in "1
 * ENTER_CHANNEL".
 */
package com.syvatix.sdk.im.special

/**
 * User Behavior
 *
 */
enum class LTUserBehavior (val value: Int){
    NONE(0),
    ENTER_CHANNEL(1),
    EXIT_CHANNEL(2);

    fun isInandOutChannelType(): Boolean {
        return value == ENTER_CHANNEL.value || value == EXIT_CHANNEL.value
    }

    override fun toString(): String {
        return value.toString() + " " + super.toString()
    }
}
