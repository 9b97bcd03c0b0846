package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

/**
 * How much room a life tools card takes in the grid: a small tile or a large card.
 */
enum class LifeToolsCardSize {
    Small,
    Large
}
