package com.yahoo.mobile.client.android.abu.membership.tos
