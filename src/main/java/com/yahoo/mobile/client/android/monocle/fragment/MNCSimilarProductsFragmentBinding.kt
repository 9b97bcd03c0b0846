/*
 * Exposes the generated binding's bind function as an object that can serve as a View-to-binding
 * function.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentSimilarProductsBinding

internal object MNCSimilarProductsFragmentBinding : (View) -> YmncFragmentSimilarProductsBinding by YmncFragmentSimilarProductsBinding::bind
