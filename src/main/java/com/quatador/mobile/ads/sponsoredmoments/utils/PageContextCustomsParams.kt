/*
 * Builds ad targeting parameters for an article page from its ArticleAdMeta. initPageContextUtils
 * must run first: it stores the meta, reads six values from the semicolon-separated key:value "rs"
 * string, adds the decoded page URL and editorial tags, and stores only non-null entries. The
 * getters then read that stored map.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.text.TextUtils
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class PageContextCustomsParams {

    private lateinit var pageContextCustomMap: MutableMap<String, Any>
    private lateinit var adMetaObj: ArticleAdMeta

    /**
     * Before initPageContextUtils has run this returns a fresh empty map that is not stored, so
     * entries added to it are lost.
     */
    val getPageContextCustomMap: MutableMap<String, Any>
        get() = if (this::pageContextCustomMap.isInitialized) pageContextCustomMap else mutableMapOf()

    fun initPageContextUtils(adMetaDataObj: ArticleAdMeta) {
        adMetaObj = adMetaDataObj
        val pageContextMap = buildMap<String, String?> {
            put(
                CustomTargetingKeys.PAGE_TYPE.targetingKey,
                resolveRsValue(CustomTargetingKeys.PAGE_TYPE)
            )
            put(
                CustomTargetingKeys.PAGE_CONTENT_TYPE.targetingKey,
                resolveRsValue(CustomTargetingKeys.PAGE_CONTENT_TYPE)
            )
            put(
                CustomTargetingKeys.PAGE_DESIGN.targetingKey,
                resolveRsValue(CustomTargetingKeys.PAGE_DESIGN)
            )
            put(
                CustomTargetingKeys.PAGE_NAME.targetingKey,
                resolveRsValue(CustomTargetingKeys.PAGE_NAME)
            )
            put(CustomTargetingKeys.LMSID.targetingKey, resolveRsValue(CustomTargetingKeys.LMSID))
            put(
                CustomTargetingKeys.PSTAID.targetingKey,
                resolveRsValue(CustomTargetingKeys.PSTAID)
            )
            // A decoded URL is kept only with 1 to 511 characters; a 600-character URL leaves
            // PAGE_URL out entirely.
            val fetchedValue: String = resolvePageValue(CustomTargetingKeys.PAGE_URL).orEmpty()
            if (fetchedValue.isNotEmpty() && fetchedValue.length < 512) {
                put(CustomTargetingKeys.PAGE_URL.targetingKey, fetchedValue)
            }

            put(
                CustomTargetingKeys.EDITORIAL_TAGS.targetingKey,
                resolvePageValue(CustomTargetingKeys.EDITORIAL_TAGS)
            )
        }
        // Keys whose resolver returned null are dropped, so a missing key means no value was
        // found.
        pageContextCustomMap = pageContextMap.filterValues { it != null } as MutableMap<String, Any>
    }

    private fun resolvePageValue(param: CustomTargetingKeys): String? {
        try {
            return when (param) {
                CustomTargetingKeys.PAGE_URL -> {
                    // A malformed escape such as a lone '%' makes URLDecoder throw, and the
                    // exception leaves initPageContextUtils before the map is assigned.
                    if (!TextUtils.isEmpty(adMetaObj.pageUrl)) URLDecoder.decode(
                        adMetaObj.pageUrl,
                        StandardCharsets.UTF_8.toString()
                    ) else null
                }

                CustomTargetingKeys.EDITORIAL_TAGS -> {
                    // A hashtag of "a;b" is sent as "a,b".
                    adMetaObj.hashtag?.replace(';', ',')
                }

                else -> null
            }
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * Prefers a non-empty rs field, else the "rs" entry of siteAttributeMap; a present key with a
     * null value still yields null.
     */
    private fun resolveRsValue(param: CustomTargetingKeys): String? {
        if (!TextUtils.isEmpty(adMetaObj.rs)) {
            return findTargetingValue(param, adMetaObj.rs)
        } else if (adMetaObj.siteAttributeMap.containsKey("rs")) {
            return findTargetingValue(param, adMetaObj.siteAttributeMap["rs"])
        }
        return null
    }

    /**
     * For "a:1;b:2" the map is {a=1, b=2}, so a targetingKey of "b" gives "2"; in "a:1:x" only the
     * first two parts count, storing a=1.
     */
    private fun findTargetingValue(param: CustomTargetingKeys, value: String?): String? {
        return try {
            var rsMap: Map<String, String>? = null
            value?.apply {
                split(";").let {
                    rsMap = mutableMapOf<String, String>().apply {
                        // A segment without ':' is skipped, and the other pairs are still kept.
                        // For a repeated key, the later pair wins.
                        it.forEach { keyVal ->
                            keyVal.split(":").also { splitArray -> if (splitArray.size > 1) put(splitArray[0], splitArray[1]) }
                        }
                    }
                }
            }
            rsMap?.let { return it[param.targetingKey] } ?: null
        } catch (ex: Exception) {
            ex.toString()
            null
        }
    }

  /**
   * Reads the stored map directly, so initPageContextUtils must have run; a missing value gives an
   * empty map.
   */
  fun getPageContextAttributeMap(param: CustomTargetingKeys): Map<String, String> {
        val strValue= pageContextCustomMap[param.targetingKey] as? String
        return strValue?.let {
            mapOf(param.targetingKey to it)
        } ?: mapOf()
    }

    companion object {
        private val TAG = PageContextCustomsParams::class.simpleName
    }
}
