package com.yahoo.mobile.client.android.mbox.listener
