/*
 * A singleton that uses the default decorator's behaviour unchanged.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

object YahooSearchConditionDecorator : DefaultSearchConditionDecorator()
