package com.yahoo.mobile.client.android.mcs.fragment.storefront
