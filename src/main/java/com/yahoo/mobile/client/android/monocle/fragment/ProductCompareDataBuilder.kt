/*
 * Turns a list of products into the TableData for a side-by-side comparison table, with one column
 * per product. build pairs one header per product, holding its price and mask presenters, with a
 * flat row list in which section markers are mixed with row data. That list holds a description
 * row, then seller, shipping and tag rows, then one row for each spec name found in any product's
 * filter tags. Every row keeps the input order, so cell i of each row belongs to product i. The
 * tag row measures an offscreen FlexboxLayout to fix one shared height for all tag cells.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductShippingInfoPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpecFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherAttributeValueSorter
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.view.TableData
import com.yahoo.mobile.client.android.monocle.view.TableRowData
import com.yahoo.mobile.client.android.monocle.view.TableUiSpec
import java.text.Collator
import java.util.Locale

@StabilityInferred(parameters = 0)
class ProductCompareDataBuilder(
    private val context: Context,
    private val property: MNCAppProperty,
    private val tableUiSpec: TableUiSpec
) {

    // Attribute value sorter
    private val specValueSorter = UtherAttributeValueSorter()

    /**
     * Headers and rows are built from the same list in the same order, so header i lines up with
     * cell i of every row.
     */
    fun build(products: List<MNCProduct>): TableData =
        TableData(
            headerTitleData = ProductCompareHeaderTitle(),
            headers = createHeaders(products),
            rows = createRows(products),
            uiSpec = tableUiSpec
        )

    @VisibleForTesting
    internal fun createHeaders(products: List<MNCProduct>): List<ProductCompareHeader> =
        products
            .map {
                ProductCompareHeader(
                    it,
                    ProductPricePresenter(ProductPricePresentSpecFactory(property).create(it)),
                    ProductMaskPresenter(ProductMaskPresentSpecFactory(property).create(it))
                )
            }

    @VisibleForTesting
    fun createRows(products: List<MNCProduct>): List<Any> =
        mutableListOf<Any>().apply {
            add(ProductCompareSection(string(R.string.ymnc_spec_section_features)))
            add(createDescriptionRow(products))
            add(ProductCompareSection(string(R.string.ymnc_spec_section_product)))
            add(createSellerRow(products))
            add(createShippingRow(products))
            add(createTagsRow(products))
            add(ProductCompareSection(string(R.string.ymnc_spec_section_basic)))
            addAll(createUnionSpecRows(products))
        }

    @VisibleForTesting
    fun createDescriptionRow(products: List<MNCProduct>): TableRowData {
        // Runs of three or more whitespace characters, newlines included, count as paragraph
        // breaks: "A   B" splits into "A" and "B" and becomes two bulleted lines.
        val lineSeparator = System.lineSeparator()
        val bulletGap = getDpInt(10)

        val rowData = products
            .map { product ->
                val description = product.description ?: ""
                val descriptionParts = description
                    .replace(Regex("\\s{3,}"), lineSeparator)
                    .split(lineSeparator)

                val spannable = SpannableStringBuilder()
                descriptionParts.forEachIndexed { index, text ->
                    val spannableString = SpannableString(text)

                    spannableString.setSpan(
                        BulletSpan(bulletGap),
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.append(spannableString)

                    // The separator goes only between parts, so the text has no trailing line
                    // break.
                    if (index < descriptionParts.size - 1) {
                        spannable.append(lineSeparator)
                    }
                }

                // Plain text plus the bulleted spans, without a line limit
                ProductCompareRowItem(spannable.toString(), spannable, Int.MAX_VALUE)
            }

        return TableRowData(
            rowTitleData = ProductCompareRowTitle(""),
            rowItems = rowData
        )
    }

    @VisibleForTesting
    fun createSellerRow(products: List<MNCProduct>): TableRowData =
        TableRowData(
            rowTitleData = ProductCompareRowTitle(string(R.string.ymnc_spec_name_seller)),
            rowItems = products
                .map {
                    ProductCompareRowItem(
                        it.extra?.seller?.storeName ?: ""
                    )
                }
        )

    @VisibleForTesting
    fun createShippingRow(products: List<MNCProduct>): TableRowData {
        val shippingSpecFactory = ProductShippingInfoPresentSpecFactory(property)

        return TableRowData(
            rowTitleData = ProductCompareRowTitle(string(R.string.ymnc_spec_name_shipping)),
            rowItems = products
                .map {
                    val spec = shippingSpecFactory.create(it)
                    // Missing shipping text falls back to an empty cell.
                    ProductCompareRowItem(spec.text ?: "")
                }
        )
    }

    @VisibleForTesting
    fun createTagsRow(products: List<MNCProduct>): TableRowData {
        val tagSpecFactory =
            ProductTagSpecFactory(TagSpecFactory(MonocleTagFamily(context)))

        // Make presenters from products
        val presentersList = products
            .map {
                tagSpecFactory
                    .create(property, it)
                    .map { spec ->
                        ProductTagPresenter(spec)
                    }
            }

        // Pre-calculate the view height
        val tableCellHorizontalPadding = pixelSize(R.dimen.ymnc_product_compare_spec_padding) * 2
        // The width limit is the column width minus padding on both sides, for example 300 - 2 *
        // 12 = 276, and AT_MOST lets the flexbox wrap tags onto new lines.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            tableUiSpec.columnWidth - tableCellHorizontalPadding,
            View.MeasureSpec.AT_MOST
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // This local value shadows the constructor's context, so the sample Tag views are made
        // with the application context. The layout is only measured and never attached.
        val context = ContextRegistry.getApplicationContext()
        val flexboxLayout = FlexboxLayout(context).also { flexboxLayout ->
            flexboxLayout.flexWrap = FlexWrap.WRAP
            flexboxLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexboxLayout.setDividerDrawable(drawable(R.drawable.ymnc_product_tags_divider))

            // Find the products has the most tags to be sample view.
            presentersList
                .maxByOrNull {
                    it.size
                }
                ?.forEach { presenter ->
                    Tag(context).also { tag ->
                        presenter.bindTo(tag)
                        flexboxLayout.addView(tag)
                    }
                }
            flexboxLayout.measure(widthSpec, heightSpec)
        }

        // The doubled horizontal padding is reused here as vertical space above and below the
        // tags.
        val rowHeight = flexboxLayout.measuredHeight + tableCellHorizontalPadding

        return TableRowData(
            rowTitleData = ProductCompareRowTitle(string(R.string.ymnc_spec_name_promotion)),
            rowItems = presentersList
                .map {
                    // Use row height for all product tags data
                    ProductCompareRowItemTags(it, rowHeight)
                }
        )
    }

    @SuppressWarnings("ComplexMethod")
    internal fun createUnionSpecRows(products: List<MNCProduct>): List<TableRowData> {
        // Index i of specList holds the parsed spec map of product i.
        val specList: List<HashMap<String, ArrayList<String>>> =
            products.map { product ->
                getSpec(product.filterTags)
            }
        val unionSpecNames: List<String> = getUnionSpecNames(specList)
        return unionSpecNames.map { specName ->
            TableRowData(
                rowTitleData = ProductCompareRowTitle(specName),
                rowItems = products.indices.map { count ->
                    val specValues = specList[count][specName]
                    // A product that lacks this spec name gets null and is shown as "-".
                    ProductCompareRowItem(formatSpecValues(specName, specValues))
                }
            )
        }
    }

    /**
     * Values are joined with ", " and duplicates are kept. An unsupported name keeps tag order, so
     * ["b", "a"] gives "b, a", while a supported name goes through the sorter first.
     */
    internal fun formatSpecValues(specName: String, specValues: ArrayList<String>?): String {
        if (specValues == null) {
            return "-"
        }
        return if (specValueSorter.isSupported(specName)) {
            specValueSorter.sorted(specValues)
        } else {
            specValues
        }.joinToString(", ")
    }

    internal fun getSpec(filterTags: List<String>): HashMap<String, ArrayList<String>> =
        HashMap<String, ArrayList<String>>().apply {
            filterTags.forEach { tag ->
                val (key, value) = tag.split("_")
                if (!this.containsKey(key)) {
                    this[key] = ArrayList()
                }
                // A tag that repeats adds its value again, so the same value can appear twice in a
                // cell.
                this[key]?.add(value)
            }
        }

    /**
     * Each product's keys are sorted with the Traditional Chinese collator, and a key is appended
     * only the first time it is seen. For products {B, A} and then {C, A} the result is A, B, C. A
     * key first seen in a later product always comes after all keys from earlier products, however
     * it would sort.
     */
    internal fun getUnionSpecNames(specList: List<HashMap<String, ArrayList<String>>>): List<String> {
        val nameSet: MutableSet<String> = mutableSetOf()
        return mutableListOf<String>().apply {
            specList.forEach { spec ->
                spec.keys
                    .sortedWith(Collator.getInstance(Locale.TRADITIONAL_CHINESE))
                    .forEach {
                        if (!nameSet.contains(it)) {
                            nameSet.add(it)
                            add(it)
                        }
                    }
            }
        }
    }
}
