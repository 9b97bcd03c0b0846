package com.yahoo.mobile.client.android.libs.planeswalker.listing

/**
 * The default implementation of a data set of the list
 *
 */
class DefaultDataSet<T> : MutableList<T> by ArrayList()
