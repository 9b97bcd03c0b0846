/*
 * Models a product category that can travel through Android parcels, with a mutable cidPath string
 * of comma-separated level_id entries. Instances are created through the Builder, usually via the
 * companion's buildCategory functions, which fill defaults and require an id. The path is then
 * either assembled from a level-keyed map of categories or copied from another category and cut
 * short at this category's level.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCCategory(
  val id: String,
  var title: String,
  val level: Int?,
  val productCount: Int,
  val isFake: Boolean,
  var isSellerDefined: Boolean,
  var cidPath: String,
  var isAdult: Boolean,
): Parcelable {

  /**
   * Appends the argument's entry to cidPath. For example, a category with level 2 and id "abc"
   * gives "2_abc", so a path "1_x" becomes "1_x,2_abc". Nothing is added when this category's own
   * level is null or when the path already contains the entry.
   */
  fun addCategoryPath(category: MNCCategory) {
    if (level == null) return

    val categoryPath = "${category.level}_${category.id}"

    if (cidPath.isEmpty()) {
      cidPath = categoryPath
    } else if (!cidPath.contains(categoryPath)) {
      cidPath += ",$categoryPath"
    }
  }

  fun buildCategoryPath(catTree: Map<Int, MNCCategory>?) {
    if (catTree == null) return

    // Clearing first means the path is rebuilt only from the map's values, in the map's iteration
    // order; a null map leaves the existing path untouched.
    cidPath = ""
    catTree.values.forEach { category ->
      addCategoryPath(category)
    }
  }

  /**
   * True when the id is non-empty and the level is either absent or positive, so a level of 0 or
   * below marks the category invalid.
   */
  val isValidCategory: Boolean
    get() {
    return id.isNotEmpty() && (level == null || level > 0)
  }

  fun setOriginalCategoryPath(originalCategory: MNCCategory?) {
    if (originalCategory == null) {
      return
    }

    cidPath = originalCategory.cidPath
    // Example: a copied path "1_a,2_b,3_c" with level 2 gives index 4, leaving "1_a". An index of
    // 0 or -1 (the entry is first or absent) keeps the whole copied path.
    val index = cidPath.indexOf("${level}_")
    if (index > 0) {
      // Cut the path before this level's entry, dropping the separating comma
      cidPath = cidPath.substring(0, index - 1)
    }
  }

  companion object {
    /**
     * Sentinel category standing for no category.
     */
    internal val None: MNCCategory = buildCategory {
      setId("#none")
    }

    /**
     * Runs init on a fresh Builder; build throws IllegalStateException unless init calls setId.
     */
    fun buildCategory(
      init: Builder.() -> Unit,
    ): MNCCategory {
      val builder = Builder()
      init(builder)
      return builder.build()
    }

    fun buildCategory(
      id: String,
      init: Builder.() -> Unit = {},
    ): MNCCategory {
      // The id is set before init runs, so init may still replace it.
      val builder = Builder().setId(id)
      init(builder)
      return builder.build()
    }
  }

  class Builder {
    private var level: Int? = null
    private var productCount: Int = 0
    private var isFake: Boolean = false
    private var isSellerDefined: Boolean = false
    private var id: String? = null
    private var title: String? = null
    private var isAdult = false
    private var cidPath: String? = null

    fun setLevel(level: Int): Builder {
      this.level = level
      return this
    }

    fun setProductCount(count: Int): Builder {
      this.productCount = count
      return this
    }

    fun setIsFake(isFake: Boolean): Builder {
      this.isFake = isFake
      return this
    }

    fun setIsSellerDefined(isSellerDefined: Boolean): Builder {
      this.isSellerDefined = isSellerDefined
      return this
    }

    fun setId(id: String): Builder {
      this.id = id
      return this
    }

    fun setTitle(title: String?): Builder {
      this.title = title
      return this
    }

    fun setIsAdult(isAdult: Boolean): Builder {
      this.isAdult = isAdult
      return this
    }

    fun setCidPath(cidPath: String?): Builder {
      this.cidPath = cidPath
      return this
    }

    /**
     * A missing title or cidPath becomes an empty string, while level stays null unless setLevel
     * was called.
     */
    fun build(): MNCCategory {
      val id = this.id ?: error("id is missing")

      return MNCCategory(
        id = id,
        level = level,
        productCount = productCount,
        isFake = isFake,
        isSellerDefined = isSellerDefined,
        title = title ?: "",
        isAdult = isAdult,
        cidPath = cidPath ?: "",
      )
    }
  }
}
