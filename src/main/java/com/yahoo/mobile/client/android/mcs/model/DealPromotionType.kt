/*
 * Names the kinds of deal promotion. An Int overload of valueOf maps codes 1 to 4 to their types
 * and any other code to NONE.
 */
package com.yahoo.mobile.client.android.mcs.model

enum class DealPromotionType {
    NONE,
    MIP,
    Normal,
    CategoryItem,
    ComboPack;

    companion object {

        @JvmStatic
        fun valueOf(type: Int): DealPromotionType {

            return when (type) {
                1 -> MIP
                2 -> Normal
                3 -> CategoryItem
                4 -> ComboPack
                else -> NONE
            }
        }
    }
}
