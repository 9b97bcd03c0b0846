/*
 * Hands out server addresses one at a time for each brand, from a fixed table of encoded host:port
 * entries. A brand's table is built on first use and then cached. The brand and whether the domain
 * contains "-sat" pick the set of entries, and every entry starts as true, meaning not yet handed
 * out. getAddressDataByBrandID returns the next true entry and flips it to false. getRetryCount
 * and isAllAddressUnvalid read the same table, and resetAddressData drops all tables.
 */
package com.syvatix.sdk.im.special

import com.syvatix.sdk.utils.LTLog
import com.syvatix.sdk.utils.MessageEncryptUtil
import org.minidns.util.InetAddressUtil
import java.util.concurrent.ConcurrentHashMap

/**
 *  @suppress
 */
object LTHostAddressUtil {
    private val TAG = "LTHostAddressUtil"

    /**
     * Maps a brand ID to a table of encoded address to flag, where the flag stays true until that
     * address has been returned.
     */
    private val mAddressDataCache: ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> = ConcurrentHashMap()

    /**
     * The cache is keyed by brand only, so the domain given on the first call picks the table, and
     * later calls with another domain get that same table until resetAddressData.
     */
    @Synchronized
    private fun getBrandAddressData(brandID: String, domain: String): ConcurrentHashMap<String, Boolean> {
        // The check and the put run under the object lock, so only one table is built per brand
        // and a concurrent reset cannot clear it in between.
        if (mAddressDataCache.containsKey(brandID)) {
            return mAddressDataCache[brandID]!!
        }

        // In both brand branches a "-sat" domain gets a four-entry table and any other domain gets
        // a six-entry table.
        val addressData = ConcurrentHashMap<String, Boolean>()

        if (brandID == "yahoo") {
            if (domain.contains("-sat")) {
                addressData["UmhxSV2Nnr4g7PJcZDQsw7gJlRmQKA35l/WziR83sYbyE0vUg0dmAU2ea+TnYouB"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQswxuZemTGJJjwjrmNTO2+GaU0NwfY/iUdHdZTHac2qwkL"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQswzCke8gXEvPH1h4KkU3bnuXKPIFwgUC9Q+yS6hgQdnj0"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQsw1khzSy0HorkF3+0lBLqZ4H731/J6Y7SHjH79FROG0sm"] = true
            }else{
                addressData["NAds2sYSTTTdSRBH0quehE09gE9nwoR6aiOFi/mMjnpHrP3UAdfHT5OMEG4m1lZZ"] = true
                addressData["NAds2sYSTTTdSRBH0quehPNToHcohyGQ3e/mtNd+AaAwwEam8Zx65M/qZzg7VY6S"] = true
                addressData["NAds2sYSTTTdSRBH0quehIXCUki8Ww+k/OaBm+Lj7N1FrxTpW/TS65hFIhGbuMRE"] = true
                addressData["NAds2sYSTTTdSRBH0quehD4AQvbBOxkHPC27PuoMZQAGTuMSXq8hRA15TXXQC8Ko"] = true
                addressData["NAds2sYSTTTdSRBH0quehOg9UTvRG6OKgIs8El4+Wen0l3OYm7mtkj0FOFg3icxo"] = true
                addressData["NAds2sYSTTTdSRBH0quehFoq9DdRn7BgjlaGGof5uX5ofFrKQ1T4DmzfMYquQ+WR"] = true
            }

            mAddressDataCache[brandID] = addressData
        } else {
            if (domain.contains("-sat")) {
                addressData["UmhxSV2Nnr4g7PJcZDQsw7gJlRmQKA35l/WziR83sYbyE0vUg0dmAU2ea+TnYouB"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQswxuZemTGJJjwjrmNTO2+GaU0NwfY/iUdHdZTHac2qwkL"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQswzCke8gXEvPH1h4KkU3bnuXKPIFwgUC9Q+yS6hgQdnj0"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQsw1khzSy0HorkF3+0lBLqZ4H731/J6Y7SHjH79FROG0sm"] = true
            }else{
                addressData["NAds2sYSTTTdSRBH0quehDy3QJ8CzDR9cSNWWkuzM7t9va8i6blIRxHoM8HqxDnj"] = true
                addressData["NAds2sYSTTTdSRBH0quehJ3+cxR5wx0Ks6eY959Bs0uH6iDfzHSoJjo2FQEXf3WA"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQswzKOrHbQVA+x+5XlAheBNqRsaRV27ICBLuie06nyAgdE"] = true
                addressData["NAds2sYSTTTdSRBH0quehBXPvBRQLdsvV0LBUJ0u9BujUESBR6ueyrBitY1OyeqX"] = true
                addressData["NAds2sYSTTTdSRBH0quehC58y/lWAfYvnqQ6dzGxmHPN5FChvnh8Apk+csHiZv2+"] = true
                addressData["UmhxSV2Nnr4g7PJcZDQsw5HQWG/uETy2NEsu9CfA3MwfcUPXPBglGjSrubCqWbBS"] = true
            }

            mAddressDataCache[brandID] = addressData
        }

        return mAddressDataCache[brandID]!!
    }

    /**
     * A key that is not in the table is only logged and changes nothing.
     */
    private fun setAddressDataToTried(brandID: String, ip: String, domain: String) {
        LTLog.i(TAG, "setAddressDataToTried brand:$brandID, ip:${MessageEncryptUtil.messageDecode(ip)}")
        val data = getBrandAddressData(brandID, domain)
        if (data.containsKey(ip)) {
            data[ip] = false
        } else {
            LTLog.e(TAG, "setAddressDataToTried not correct ip brand:$brandID, ip:${MessageEncryptUtil.messageDecode(ip)}")
        }
    }

    /**
     * The lock keeps two callers from picking the same entry between the scan and the flip to
     * false. The nested synchronized call reenters the same lock.
     */
    @Synchronized
    fun getAddressDataByBrandID(brandID: String, domain: String): LTHostAddress? {
        val data = getBrandAddressData(brandID, domain)

        var selectedIP: String? = null
        // Takes the first still-true key in the map's hash iteration order, not in the order the
        // entries were added.
        for (key: String in data.keys()) {
            if (data[key]!!) {
                selectedIP = key
                break
            }
        }

        return if (!selectedIP.isNullOrEmpty()) {
            setAddressDataToTried(brandID, selectedIP, domain)

            val ip = MessageEncryptUtil.messageDecode(selectedIP)

            val ipPort = ip.split(":")

            LTHostAddress(InetAddressUtil.ipv4From(ipPort[0]), ipPort[1].toInt())
        } else null
    }

    /**
     * Counts every entry, tried or not, so the result stays 4 or 6 however many have been used.
     */
    fun getRetryCount(brandID: String, domain: String): Int {
        val data = getBrandAddressData(brandID, domain)
        return data.values.size
    }

    /**
     * True once every entry has been handed out, and also for an empty table.
     */
    fun isAllAddressUnvalid(brandID: String, domain: String): Boolean {
        val data = getBrandAddressData(brandID, domain)
        LTLog.d(TAG, "isAddressUnvalid currentData: $data")

        for (isValid: Boolean in data.values) {
            if (isValid) return false

        }

        return true
    }

    @Synchronized
    fun resetAddressData() {
        mAddressDataCache.clear()
        LTLog.d(TAG, "resetAddressData")
    }
}
