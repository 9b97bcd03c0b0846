/*
 * Supplies the content list that NewFeatureManager searches by page, first match winning.
 */
package com.yahoo.mobile.client.android.abu.common.newfeature

abstract class NewFeatureContentProvider {
    abstract val newFeatureList: List<NewFeatureContent>
}
