/*
 * Named image size classes, each carrying a pixel width.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCImageType (val width:Int){
    Small(250),
    Large(400),
    Xlarge(1000)
}
