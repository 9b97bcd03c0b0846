/*
 * Sends instrumentation events through Yi13nUtil, tagged with the space id from SpaceIdUtils. Each
 * public method starts from a map holding type and pstaid, built by getYi13nParams. It adds its
 * own keys and passes the map to logEventUtility. logEventUtility drops any event whose name is
 * empty. The object keeps no state between calls, so the methods can be called in any order.
 */
package com.yahoo.mobile.client.android.home.everydayplus

import android.os.Bundle
import android.text.TextUtils
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils

object Logger {
    private fun getYi13nParams(type:String, pstaid:String):HashMap<String, String>{
        return hashMapOf(
            Yi13nParam.PSTAID to pstaid,
            Yi13nParam.TYPE to type
        )
    }

    private fun logEventUtility(
        eventName: String, params: Map<String, String>? = null
    ){
        if(!TextUtils.isEmpty(eventName)) {
            Yi13nUtil.logEvent(eventName, SpaceIdUtils.getSpaceId("spaceIdUtility"), params)
        }
    }

    /**
     * pos is zero-based, and any negative pos logs nothing. CPOS is sent one-based, so pos 0
     * becomes "1" and pos 4 becomes "5".
     */
    fun logCardEvent(eventName: String, pos:Int, type: String, pstaid: String, extraParams: Map<String, String>? = null){
        if(pos <= -1){
            return
        }

        // set params
        var yi13nParams = getYi13nParams(type, pstaid)
        yi13nParams[Yi13nParam.CPOS] = (pos+1).toString()
        // extraParams are merged last, so an entry keyed CPOS, TYPE or PSTAID overwrites the value
        // set above.
        extraParams?.let { yi13nParams.putAll(it)}

        logEventUtility(eventName, yi13nParams)
    }

    fun logNotification(type: String, id: String, selectItem:String){
        // set params
        var yi13nParams = getYi13nParams(type, id)
        yi13nParams[Yi13nParam.SLK]=selectItem

        logEventUtility(Yi13nParam.EVENT_UTILITY_CARD_NOTIFY_CLICK, yi13nParams)
    }

    fun logSettingResult(type: String, pstaid: String, value: String?){
        var yi13nParams = getYi13nParams(type, pstaid)

        // A non-null value replaces the pstaid argument under PSTAID, so that key carries the
        // selected setting. A null value keeps pstaid.
        value?.let{ yi13nParams[Yi13nParam.PSTAID]=value }
        // set params
        logEventUtility(Yi13nParam.EVENT_UTILITY_CARD_SETTING_SELECT, yi13nParams)
    }

    fun logShareEvent(type: String, id: String, dest:String){
        var yi13nParams = getYi13nParams(type, id)
        yi13nParams[Yi13nParam.SCREEN_NAME]=Yi13nParam.SCREEN_NAME_UTILITY
        yi13nParams[Yi13nParam.DEST]=dest
        // The event name is a literal here, while the other methods use Yi13nParam event
        // constants.
        logEventUtility("soc_share", yi13nParams)
    }

    /**
     * Unlike the other overload, this one reads type and id from the bundle and records the choice
     * under SLK instead of PSTAID.
     */
    fun logSettingResult(payload: Bundle, selectedItem: String){
        // A missing key yields an empty string, so getYi13nParams always receives non-null values.
        var type = payload.getString("type", "")
        var id = payload.getString("id", "")
        var yi13nParams = getYi13nParams(type, id)
        yi13nParams[Yi13nParam.SLK]= selectedItem

        logEventUtility(Yi13nParam.EVENT_UTILITY_CARD_SETTING_SELECT, yi13nParams)
    }
}
