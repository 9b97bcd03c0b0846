package com.yahoo.mobile.client.android.mcs.ui

/**
 * The four shapes MCSShapeView.setType can apply, each tinted with a color.
 */
enum class MCSShapeType { WhatsNew, Topics, Recommendation, PureCircle }
