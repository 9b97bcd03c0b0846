/*
 * Portfolio markets; parsers match JSON type strings against these names exactly.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model

enum class PortfolioType { TW, GLOBAL }
