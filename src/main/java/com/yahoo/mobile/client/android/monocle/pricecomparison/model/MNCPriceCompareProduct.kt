package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.criteria.Provider
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlinx.parcelize.Parcelize

/**
 * Represents a product in a price comparison.
 *
 * It includes details such as the product's ID, title, price, image URL, and provider information.
 */
@Parcelize
data class MNCPriceCompareProduct(
    val id: String? = null,
    private val _title: String? = null,
    val encodedTitle: String? = null,
    val price: String? = null,
    val imageUrl: String? = null,
    val itemUrl: String? = null,
    val type: Type = Type.Unknown,
    val providerId: String? = null,
    val providerName: String? = null,
    val hashedTitle: String? = null,
    val promoTitle: String? = null,
    val providerPromoTitle: String? = null,
    val isInStock: Boolean = true,
    val productGroupId: String? = null,
    val providers: List<MNCProvider>? = null,
    val indexOfProducts: Int = 0,
    val isLowestPrice: Boolean = false,
    var ecProduct: MNCProduct? = null,
) : Parcelable {

    companion object {
        /**
         * Builds an `MNCPriceCompareProduct` by applying [init] to a new [Builder].
         *
         * @param init A lambda function that configures the `Builder` instance.
         * @return A new `MNCPriceCompareProduct` instance.
         */
        fun buildProduct(init: MNCPriceCompareProduct.Builder.() -> Unit): MNCPriceCompareProduct {
            return MNCPriceCompareProduct.Builder().apply(init).build()
        }
    }

    /**
     * The number of similar products.
     */
    var similarProductCount: Int = -1
        internal set;

    /**
     * A human-readable title of the product, html decoded
     */
    val title: String?
        get() {
            // The raw _title is stored and decoded on every read, so parcelling and equality use
            // the encoded text. Callers should read title and not cache the decoded value as the
            // stored one.
            return StringUtils.decodeHtmlText(_title)
        }

    /**
     * A function to check this product is from yahoo ec
     * @return true if from yahoo ec, false otherwise
     */
    fun isYahooEcProduct(): Boolean {
        // Only the provider id is compared, so a product counts as Yahoo EC when its providerId
        // equals the id of any Provider entry. A null providerId matches only if some entry has a
        // null id.
        val providerEnum =
            Provider.entries.find { provider ->
                provider.id == this.providerId
            }

        // An unknown or unset providerId gives false, with no error.
        return providerEnum != null
    }

    /**
     * The value strings need not match the entry names; Chart maps to "group". Any code that turns
     * a string into a Type must compare against value, not name.
     */
    enum class Type(val value: String) {
        /**
         * A campaign product.
         */
        Campaign("campaign"),

        /**
         * A general product.
         */
        General("general"),

        /**
         * A product group.
         */
        Chart("group"),

        /**
         * Unknown product type
         */
        Unknown("unknown")
    }

    /**
     * The builder holds mutable state and is not thread-safe. Use one instance per product on a
     * single thread.
     */
    @StabilityInferred(parameters = 0)
    class Builder {
        private var id: String? = null
        private var title: String? = null
        private var encodedTitle: String? = null
        private var price: String? = null
        private var imageUrl: String? = null
        private var itemUrl: String? = null
        private var providerId: String? = null
        private var providerName: String? = null
        /**
         * This default and the other field defaults match the constructor defaults, so a Builder
         * with no setter calls builds the same product as MNCPriceCompareProduct(). Keep both sets
         * of defaults in step when either one changes.
         */
        private var type: MNCPriceCompareProduct.Type = MNCPriceCompareProduct.Type.Unknown
        private var hashedTitle: String? = null
        private var promoTitle: String? = null
        private var providerPromoTitle: String? = null
        private var isInStock: Boolean = true
        private var productGroupId: String? = null
        private var providers: List<MNCProvider>? = null
        private var indexOfProducts: Int = 0
        private var isLowestPrice: Boolean = false
        private var ecProduct: MNCProduct? = null

        /**
         * Builds an `MNCPriceCompareProduct` instance using the configurations
         * set on the builder.
         *
         * @return A new `MNCPriceCompareProduct` instance.
         */
        fun build(): MNCPriceCompareProduct {
            // The arguments are positional and must follow the constructor order. The builder
            // fields are declared in a different order: type is declared after providerName but
            // passed after itemUrl. Many of these parameters are String? and sit next to each
            // other, so a swap would still compile and silently mix up fields. Named arguments
            // would guard against this.
            return MNCPriceCompareProduct(
                id,
                title,
                encodedTitle,
                price,
                imageUrl,
                itemUrl,
                type,
                providerId,
                providerName,
                hashedTitle,
                promoTitle,
                providerPromoTitle,
                isInStock,
                productGroupId,
                providers,
                indexOfProducts,
                isLowestPrice,
                ecProduct,
            )
        }

        /**
         * Sets the associated ec product of the object.
         *
         * @param product The ec product object to be set.
         *
         * @return The builder instance for method chaining.
         */
        fun setEcProduct(product: MNCProduct?): Builder {
            // ecProduct is a var on the built product, so it can also be attached or replaced
            // after build(). Being a constructor property, it takes part in equality and
            // parcelling.
            this.ecProduct = product
            return this
        }

        /**
         * Sets the encoded title for the product.
         *
         * @param encodedTitle The encoded title of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setEncodedTitle(encodedTitle: String?): Builder {
            this.encodedTitle = encodedTitle
            return this
        }

        /**
         * Sets the hashed title for the product.
         *
         * @param hashedTitle The hashed title of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setHashedTitle(hashedTitle: String?): Builder {
            this.hashedTitle = hashedTitle
            return this
        }

        /**
         * Sets the ID of the product.
         *
         * @param id The ID of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setId(id: String?): Builder {
            this.id = id
            return this
        }

        /**
         * Sets the URL of the product's image.
         *
         * @param imageUrl The URL of the product's image.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setImageUrl(imageUrl: String?): Builder {
            this.imageUrl = imageUrl
            return this
        }

        /**
         * Sets the index of the product.
         *
         * @param index The index of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setIndexOfProducts(index: Int): Builder {
            // The index is stored as given, with no check on range. Zero is the default, so a
            // product built without this call cannot be told apart from the first one.
            this.indexOfProducts = index
            return this
        }

        /**
         * Sets the stock status of the product.
         *
         * @param isInStock A boolean indicating if the product is in stock.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setIsInStock(isInStock: Boolean): Builder {
            this.isInStock = isInStock
            return this
        }

        /**
         * Sets the status of the product having the lowest price.
         *
         * @param isLowestPrice A boolean indicating if the product has the lowest price.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setIsLowestPrice(isLowestPrice: Boolean): Builder {
            this.isLowestPrice = isLowestPrice
            return this
        }

        /**
         * Sets the URL to the product's detail page.
         *
         * @param itemUrl The URL to the product's detail page.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setItemUrl(itemUrl: String?): Builder {
            this.itemUrl = itemUrl
            return this
        }

        /**
         * Sets the price of the product.
         *
         * @param price The price of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setPrice(price: String?): Builder {
            this.price = price
            return this
        }

        /**
         * Sets the product group ID.
         *
         * @param productGroupId The ID of the product group.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setProductGroupId(productGroupId: String?): Builder {
            this.productGroupId = productGroupId
            return this
        }

        /**
         * Sets the promotional title for the product.
         *
         * @param promoTitle The promotional title of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setPromoTitle(promoTitle: String?): Builder {
            this.promoTitle = promoTitle
            return this
        }

        /**
         * Sets the provider's promotional title.
         *
         * @param providerPromoTitle The provider's promotional title.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setProviderPromoTitle(providerPromoTitle: String?): Builder {
            this.providerPromoTitle = providerPromoTitle
            return this
        }

        /**
         * Sets the provider ID.
         *
         * @param providerId The ID of the provider.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setProviderId(providerId: String?): Builder {
            this.providerId = providerId
            return this
        }

        /**
         * Sets the provider name.
         *
         * @param providerName The name of the provider.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setProviderName(providerName: String?): Builder {
            this.providerName = providerName
            return this
        }

        /**
         * Sets the list of product providers.
         *
         * @param items The list of product providers.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setProviders(items: List<MNCProvider>?): Builder {
            // The list reference is stored without a copy. Later changes to a mutable list passed
            // here show up in the built product, and in its equality too.
            this.providers = items
            return this
        }

        /**
         * Sets the title of the product.
         *
         * @param title The title of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * Sets the type of the product.
         *
         * @param type The type of the product.
         * @return The [MNCPriceCompareProduct.Builder] instance for method chaining.
         */
        fun setType(type: MNCPriceCompareProduct.Type): Builder {
            // The default is Unknown, and a product that never calls this keeps it.
            this.type = type
            return this
        }
    }
}
