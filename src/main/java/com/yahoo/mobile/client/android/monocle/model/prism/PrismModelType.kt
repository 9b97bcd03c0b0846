/*
 * Two model kinds, Image and ViewAlsoView, with no data attached.
 */
package com.yahoo.mobile.client.android.monocle.model.prism

enum class PrismModelType {
    Image,
    ViewAlsoView;
}
