/*
 * Builds the ordered row list for the discount page. It fetches four sections from
 * DiscountRepository concurrently in the given scope and turns each one into adapter rows. Each
 * fetch converts the repository payload into a RawData value, or into null when the call throws or
 * the payload has nothing to show. invalidateData awaits the big-sign section first and returns an
 * empty list if it is missing. Otherwise it appends the icon wall, category and topic sections in
 * that fixed order, and the shared moduleIndex counter numbers the modules consecutively across
 * them.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBanner
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTag
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendor
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BannerAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BigSignAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.CategoryAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.IconWallAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.SectionHeaderAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.TopicItemAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.toIconWallAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class DiscountDataSource(
    private val scope: CoroutineScope,
    private val repository: DiscountRepository
) {
    /**
     * Running 1-based module number for tracking, reset on each invalidateData call and advanced
     * by the module count each later section reports.
     */
    private var moduleIndex = 1
    private var contentIndex = 1

    /**
     * Rebuilds the whole list from scratch, so numbering restarts at module 1 on every call. With
     * all sections present and three topics shown, the big sign gets module 1, the icon wall 2,
     * the category 3 and the topics 4 to 6.
     */
    suspend fun invalidateData(): List<DiscountAdapterData> {
        moduleIndex = 1
        contentIndex = 1
        val dataList = mutableListOf<DiscountAdapterData>()

        // 先拿 bigSign 資料, 如果沒成功就不載入點折頁面
        val bigSignAsync = getBigSignAsync()
        // The post-increment hands 1 to the big sign and leaves moduleIndex at 2 for the following
        // sections, however many big-sign items there are.
        val bigSignsResult = bigSignAsync.await()?.createAdapterData(moduleIndex++)

        // These three fetches start only after the big-sign await returns, so they run
        // concurrently with each other but not with it.
        val deferredResults = listOf(getIconWallAsync(), getCategoryAsync(), getTopicAsync())

        // A null result, from a thrown exception or from no usable big-sign entries, skips this
        // block, and the empty dataList is returned.
        bigSignsResult?.let {
            val (bigSignList, bigSignModuleCount) = it
            if (bigSignModuleCount == 0) {
                return emptyList()
            } else {
                // awaitAll keeps list order, so sections are appended as icon wall, category, then
                // topic, whatever order they finish in.
                val restRawData = deferredResults.awaitAll()
                dataList.addAll(bigSignList)
                restRawData.forEach { rawData ->
                    rawData?.createAdapterData(moduleIndex)?.apply {
                        val (restModuleData, restModuleCount) = this
                        dataList.addAll(restModuleData)
                        moduleIndex += restModuleCount
                    }
                }
            }
        }

        return dataList
    }

    /**
     * Any exception from the repository becomes null, which invalidateData treats as having no
     * page at all.
     */
    private fun getBigSignAsync() = scope.async {
        try {
            repository.getBigSign(::toBigSignRawData)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Exceptions become null here, so a failed category fetch drops only this section.
     */
    private fun getCategoryAsync() = scope.async {
        try {
            repository.getHotTagsData(::toCategoryRawData)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The lambda turns vendors into icons, replacing a null name, url or icon with an empty string
     * and using the name as slk. It yields null when there are no vendors, which drops the
     * section.
     */
    private fun getIconWallAsync() = scope.async {
        try {
            repository.getVendors { vendors ->
                vendors.toIconWallAdapterData(moduleIndex)
                vendors.vendors.map { vendor ->
                    RawData.IconWallRawData.Icon(
                        title = vendor.name ?: "",
                        url = vendor.url ?: "",
                        icon = vendor.icon ?: "",
                        slk = vendor.name ?: ""
                    )
                }.let {
                    RawData.IconWallRawData(it)
                }.run {
                    if (icons.isEmpty()) null else this
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Every tag becomes a topic; which ones are shown is decided later in
     * TopicRawData.createAdapterData. An exception yields null.
     */
    private fun getTopicAsync() = scope.async {
        try {
            repository.getTagsData(::toTopics).run {
                RawData.TopicRawData(this)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Drops any entry whose image, title, name or url is empty, and maps name to subtitle. Two
     * entries where one has a blank url leave one item. When nothing survives it returns null
     * rather than an empty BigSignRawData.
     */
    private fun toBigSignRawData(bigSignList: List<DiscountBigSign>): RawData.BigSignRawData? =
        bigSignList.mapNotNull {
            val imageUrl = it.image
            val title = it.title
            val name = it.name
            val url = it.url
            if (title.isEmpty() || name.isEmpty() || url.isEmpty() || imageUrl.isEmpty()) {
                null
            } else {
                BigSignAdapterData.BigSignItem(
                    image = imageUrl,
                    title = title,
                    subtitle = name,
                    url = url
                )
            }
        }.let {
            RawData.BigSignRawData(it)
        }.run {
            this.takeIf { bigSignRawData -> bigSignRawData.bigSigns.isNotEmpty() }
        }

    private fun toCategoryRawData(tags: DiscountTagStream): RawData.CategoryRawData {
        return RawData.CategoryRawData(tags = tags.tags)
    }

    /**
     * A null vendor list becomes empty, so the topic can still qualify through its banner.
     */
    private fun toTopics(tags: DiscountTagStream) = tags.tags.map {
        RawData.TopicRawData.Topic(
            title = it.title,
            vendors = it.vendors ?: listOf(),
            banner = it.banner
        )
    }

    /**
     * A section payload that turns itself into adapter rows starting at the given module number.
     * The Int in the returned pair is how many module numbers it consumed, which invalidateData
     * adds to its counter.
     */
    interface RawData {
        fun createAdapterData(moduleIndex: Int): Pair<List<DiscountAdapterData>, Int>

        data class BigSignRawData(
            val bigSigns: List<BigSignAdapterData.BigSignItem>
        ) :
            RawData {
            // Items are numbered from 1 within the single module. The second value is the item
            // count, which invalidateData only checks against zero.
            override fun createAdapterData(moduleIndex: Int): Pair<List<DiscountAdapterData>, Int> {
                if (bigSigns.isEmpty()) return Pair(emptyList(), 0)
                val bigSignList = bigSigns.mapIndexed { index, item ->
                    IndexedItem.IndexedBigSignItem(
                        moduleIndex = moduleIndex,
                        contentIndex = index + 1,
                        data = item
                    )
                }
                val bigSignData = listOf(BigSignAdapterData(bigSignList))
                return Pair(bigSignData, bigSigns.size)
            }
        }

        data class CategoryRawData(
            val tags: List<DiscountTag>
        ) :
            RawData {
            /**
             * Uses at most the first six tags and shows nothing if fewer than three exist: eight
             * tags give six entries numbered 1 to 6, and two tags give an empty pair. The return
             * inside run exits createAdapterData itself.
             */
            override fun createAdapterData(moduleIndex: Int): Pair<List<DiscountAdapterData>, Int> {
                val categoryList = tags.take(6).run {
                    if (size < 3) return Pair(emptyList(), 0)
                    else this
                }.map { tag ->
                    tag.title
                }.mapIndexed { index, title ->
                    val rawData = tags[index]
                    // The index comes from the first six tags, so tags[index] is the same tag
                    // whose title is used as slk.
                    IndexedItem.IndexedDiscountTag(
                        moduleIndex = moduleIndex,
                        contentIndex = index + 1,
                        slk = title,
                        data = rawData
                    )
                }
                // A category header row comes before the category row, and the section counts as
                // one module.
                val categoryData =
                    listOf(
                        SectionHeaderAdapterData(SectionHeaderAdapterData.Type.CATEGORY),
                        CategoryAdapterData(categoryList, moduleIndex)
                    )
                return Pair(categoryData, 1)
            }
        }

        data class IconWallRawData(
            val icons: List<Icon>
        ) :
            RawData {
            override fun createAdapterData(moduleIndex: Int): Pair<List<DiscountAdapterData>, Int> {
                if (icons.isEmpty()) return Pair(emptyList(), 0)

                // Icons are numbered from 1 within the module; the whole wall is a single row and
                // a single module.
                val iconWallList = icons.mapIndexed { index, icon ->
                    IndexedItem.IndexedIconWallItem(
                        moduleIndex = moduleIndex,
                        contentIndex = index + 1,
                        slk = icon.slk,
                        data = IconWallAdapterData.IconWallItem(
                            title = icon.title,
                            icon = icon.icon,
                            url = icon.url
                        )
                    )
                }

                val iconWallData = listOf(IconWallAdapterData(iconWallList))

                return Pair(iconWallData, 1)
            }

            data class Icon(
                val title: String,
                val url: String,
                val icon: String,
                val slk: String
            )
        }

        class TopicRawData(
            val topics: List<Topic>
        ) :
            RawData {
            override fun createAdapterData(moduleIndex: Int): Pair<List<DiscountAdapterData>, Int> {
                // Keeps topics with at least three vendors or a banner, then takes the first three
                // of those, each with its own module number. With moduleIndex 4 and topics A (two
                // vendors, no banner), B (four vendors), C (one vendor plus a banner) and D (three
                // vendors), A is dropped and B, C and D get modules 4, 5 and 6.
                val moduleResult = topics.filter { topic ->
                    topic.vendors.size >= 3 || topic.banner != null
                }.take(3).mapIndexed { moduleChunkIndex, topic ->
                    val moduleNumber = moduleChunkIndex + moduleIndex
                    val indexedBanner = topic.banner?.let { banner ->
                        BannerAdapterData(
                            entry = IndexedItem.IndexedDiscountBanner(
                                moduleIndex = moduleNumber,
                                contentIndex = 1,
                                sec = topic.title,
                                data = banner
                            )
                        )
                    }
                    // Vendors are numbered before take(5), so at most five rows appear, with
                    // contentIndex 1 to 5. A topic with only a banner shows just its header and
                    // banner.
                    val adapterDataList = topic.vendors.mapIndexed { vendorIndex, vendor ->
                        TopicItemAdapterData(
                            item = vendor,
                            moduleIndex = moduleNumber,
                            contentIndex = vendorIndex + 1
                        )
                    }.take(5)
                    val sectionHeader = SectionHeaderAdapterData(
                        type = SectionHeaderAdapterData.Type.CUSTOM,
                        customTitle = topic.title
                    )
                    // Rows for each topic go in the order header, optional banner, then vendors.
                    val moduleHead: List<DiscountAdapterData> = if (indexedBanner != null) {
                        listOf(sectionHeader, indexedBanner)
                    } else {
                        listOf(sectionHeader)
                    }
                    moduleHead + adapterDataList
                }
                // one module per shown topic
                return Pair(moduleResult.flatten(), moduleResult.size)
            }

            data class Topic(
                val title: String,
                val vendors: List<DiscountVendor>,
                val banner: DiscountBanner?
            )
        }
    }
}
