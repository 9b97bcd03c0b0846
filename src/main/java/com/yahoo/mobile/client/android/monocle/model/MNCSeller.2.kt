package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty

/**
 * Rating average with one decimal using the default locale, so the separator may be a comma.
 */
val MNCSeller.displayRatingAvg: String
    get() {
        return "%.1f".format(this.ratingAvg)
    }

fun MNCSeller.hasPromotion() : Boolean {
    // A null promotion title and an empty one both count as no promotion.
    return promotionTitle?.isNotEmpty() == true
}

fun MNCSeller.isBrandFlagship() : Boolean {
    return property == MNCProperty.Sas && storeTags.contains("brandFlagship")
}

fun MNCSeller.isYahooBestStore() : Boolean {
    return property == MNCProperty.Sas && storeTags.contains("yahooBestStore")
}

/**
 * Shopping sellers always get a badge; Sas sellers only when tagged brandFlagship.
 */
fun MNCSeller.shouldShowBadge() : Boolean {
    return property == MNCProperty.Shopping || isBrandFlagship()
}
