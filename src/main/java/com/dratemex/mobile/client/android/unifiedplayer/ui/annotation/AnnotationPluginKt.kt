package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation
