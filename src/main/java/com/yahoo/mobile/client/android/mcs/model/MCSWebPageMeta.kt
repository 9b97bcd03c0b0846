/*
 * Mutable holder for a web page's url, title, description, image URL and host; every field starts
 * null and can be set later.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSWebPageMeta(var url: String? = null,
                     var title: String? = null,
                     var description: String? = null,
                     var imageUrl: String? = null,
                     var host: String? = null)
