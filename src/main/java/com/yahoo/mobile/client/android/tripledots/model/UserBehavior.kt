package com.yahoo.mobile.client.android.tripledots.model

import com.syvatix.sdk.im.special.LTUserBehavior

enum class UserBehavior {
    /**
     * User enter the channel
     */
    EnterChannel,

    /**
     * User exit the channel
     */
    ExitChannel;

    fun toJuikerUserBehavior(): LTUserBehavior {
        return when(this){
            EnterChannel -> LTUserBehavior.ENTER_CHANNEL
            ExitChannel -> LTUserBehavior.EXIT_CHANNEL
        }
    }
}
