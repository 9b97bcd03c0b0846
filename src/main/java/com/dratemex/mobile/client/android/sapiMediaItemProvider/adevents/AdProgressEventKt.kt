package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents
