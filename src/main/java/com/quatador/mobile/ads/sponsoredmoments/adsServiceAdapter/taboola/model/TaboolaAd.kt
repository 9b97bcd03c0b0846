/*
 * An open, empty subclass of Ad that other ad types may extend.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.quatador.mobile.ads.sponsoredmoments.models.Ad

open class TaboolaAd : Ad()
