/*
 * Builds a page-context map for ads from an ArticleAdMeta. initPageContextUtils stores the meta
 * and fills a shared map once: most attributes are parsed out of the meta's "rs" string by
 * extractRsValue, while the URL and tags are read straight from the meta. The getters read that
 * shared state, so initPageContextUtils must first run with a non-null meta, or the lateinit
 * fields throw UninitializedPropertyAccessException.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.text.TextUtils
import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta

object PageContextUtils {
    private val logTag : String? = PageContextUtils::class.simpleName
    private lateinit var adMetaObj : ArticleAdMeta
    private lateinit var pageContextCustomMap : MutableMap<String, Any?>

    @JvmStatic
    fun initPageContextUtils(adMetaDataObj: ArticleAdMeta?) {
        // A null meta leaves the previously stored meta and map unchanged.
        if(adMetaDataObj != null) {
            adMetaObj = adMetaDataObj

            // Attributes that resolve to null are filtered out, so the map holds only keys that
            // have values.
            pageContextCustomMap = mutableMapOf(
                PageContextAttributes.PAGE_TYPE.attr to getArticleContent(PageContextAttributes.PAGE_TYPE),
                PageContextAttributes.PAGE_CONTENT_TYPE.attr to getArticleContent(PageContextAttributes.PAGE_CONTENT_TYPE),
                PageContextAttributes.PAGE_DESIGN.attr to getArticleContent(PageContextAttributes.PAGE_DESIGN),
                PageContextAttributes.PRODUCT_VERSION.attr to getArticleContent(PageContextAttributes.PRODUCT_VERSION),
                PageContextAttributes.PAGE_NAME.attr to getArticleContent(PageContextAttributes.PAGE_NAME),
                PageContextAttributes.LMSID.attr to getArticleContent(PageContextAttributes.LMSID),
                PageContextAttributes.PSTAID.attr to getArticleContent(PageContextAttributes.PSTAID),
                PageContextAttributes.PAGE_URL.attr to getAdMetaValue(PageContextAttributes.PAGE_URL),
                PageContextAttributes.EDITORIAL_TAGS.attr to getAdMetaValue(PageContextAttributes.EDITORIAL_TAGS)
            ).filter { (_,v) -> v != null} as MutableMap<String, Any?>
        }
    }


    @JvmStatic
    fun getPageContextAttributeMap(param: PageContextAttributes): MutableMap<String, String?> {
        // Returns a one-entry map keyed by the attribute's attr; if init dropped that attribute,
        // the value is null.
        return mutableMapOf(param.attr to pageContextCustomMap[param.attr]) as MutableMap<String, String?>
    }

    @JvmStatic
    fun getPageContextCustomMap(): MutableMap<String, Any?> {
        return pageContextCustomMap
    }


    @JvmStatic
    fun getArticleContent(param: PageContextAttributes): String? {
        // TextUtils.isEmpty treats null and "" alike, so the meta's own rs wins only when it has
        // text. Otherwise the "rs" entry of siteAttributeMap is used, and with neither the result
        // is null.
        return if (!TextUtils.isEmpty(adMetaObj.rs)) {
            extractRsValue(param ,adMetaObj.rs)
        } else if (adMetaObj.siteAttributeMap.containsKey("rs")) {
            extractRsValue(param, adMetaObj.siteAttributeMap["rs"] as String?)
        } else {
            return null
        }
    }

    @JvmStatic
    fun getAdMetaValue(adMetaKey: PageContextAttributes): Any? {
        return when (adMetaKey) {
            PageContextAttributes.PAGE_URL -> adMetaObj.pageUrl
            // A hashtag string such as "a;b" becomes the list [a, b], so EDITORIAL_TAGS holds a
            // List rather than a String.
            PageContextAttributes.EDITORIAL_TAGS -> adMetaObj.hashtag?.split((";"))
            else -> null
        }
    }

    /**
     * Parses rs as "key:value" pairs joined by ';'. Example: "pt:home;pstaid:abc" gives {pt=home,
     * pstaid=abc}. A pair without ':' is skipped, and the other pairs are still kept; a repeated
     * key keeps its last value.
     */
    private fun extractRsValue(attributes: PageContextAttributes, rs: String?): String? {
        var lpstaidExist = "lpstaid"
        try {
            var rsMap = rs?.split(";")?.filter { it.contains(":") }?.associate {
                // Only the text between the first and second ':' is kept, so "pu:http:x" maps pu
                // to "http".
                it.split(":").let { it1 -> it1[0] to it1[1] }
            }
            // For PSTAID an "lpstaid" key takes precedence, so "pstaid:a;lpstaid:b" yields b.
            var rsParamVal = if (rsMap?.containsKey(lpstaidExist) == true && attributes.attr == PageContextAttributes.PSTAID.attr) {
                lpstaidExist
            } else {
                (attributes.attr)
            }
            return rsMap?.get(rsParamVal)
        } catch (e: Exception) {
            // Any parsing failure is logged and becomes a null result instead of propagating.
            Log.e(logTag, "Parsing adMeta's rs value with an exception: $e")
        }
        return null
    }


    /**
     * Each attr is both the key in the page-context map and the key looked up inside rs.
     */
    enum class PageContextAttributes(val attr: String) {
        PAGE_TYPE("pt"),
        PAGE_CONTENT_TYPE("pct"),
        PAGE_DESIGN("pd"),
        PRODUCT_VERSION("ver"),
        PAGE_NAME("pg_name"),
        PAGE_URL("pu"),
        LMSID("lmsid"),
        PSTAID("pstaid"),
        EDITORIAL_TAGS("hashtag")
    }
}
