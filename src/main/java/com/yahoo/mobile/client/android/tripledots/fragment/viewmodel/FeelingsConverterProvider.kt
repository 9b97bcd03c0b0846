/*
 * Each call of this provider creates a new JuikerFeelingsConverter rather than sharing one.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter

internal val feelingsConverterProvider: () -> JuikerFeelingsConverter = { JuikerFeelingsConverter() }
