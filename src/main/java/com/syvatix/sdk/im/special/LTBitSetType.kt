package com.syvatix.sdk.im.special

/**
 * value is the numeric code for each bit operation: 0 clears, 1 sets.
 */
enum class LTBitSetType(val value: Int) {
    /**Clears one bit.*/
    CLEAR_BIT(0),
    /**Sets one bit.*/
    SET_BIT(1)
}
