package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.DeviceData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.util.Properties;

/**
 * DeviceDataProvider
 *
 * A provider used to collect device data. This provider does not change data over time.
 *
 */

public class DeviceDataProvider extends ProviderBase {

	public static void wipe() {
	}

	/**
	 * Constructor of Device data provider
	 *
	 * @param name name of the provider actor
	 * @param scheduler the reference to the scheduler
	 * @param properties the reference to properties object
	 * @param context the reference to Application
	 */
	public DeviceDataProvider(String name, QueueBase scheduler, Properties properties, Context context) {
		super(name, scheduler, properties, context);
	}

	@Override
	public void updateData() {

		// run super method first before modifying mData
		super.updateData();

		// Every field is read afresh on each update. Only screen resolution and orientation need
		// the context.
		mData = new DeviceData(Utils.getOSVersionNum(), Utils.getSystemName(), Utils.getDeviceMake(),
				Utils.getDeviceModel(), Utils.getScreenResolution(mContext), Utils.getPlatform(), Utils.getCountryCode(),
				Utils.getDeviceOrientation(mContext), Utils.getLocale(), Utils.getTimezoneGMTOffset());

		// Notify after assigning mData so observers see the new snapshot.
		notifyObservers();
	}
}
