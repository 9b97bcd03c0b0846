package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

/**
 * AppDataProvider
 *
 * A provider used to collect app data. This provider does not change data over time.
 *
 */

public class AppDataProvider extends ProviderBase {

	/**
	 * Does nothing; there is no per-instance state to clear.
	 */
	public static void wipe() {
	}
	/**
	 * Constructor of App data provider
	 *
	 * @param name name of the provider actor
	 * @param scheduler the reference to the scheduler
	 * @param properties the reference to properties object
	 * @param context the reference to Application
	 */
	public AppDataProvider(String name, QueueBase scheduler, Properties properties, Context context) {
		super(name, scheduler, properties, context);
	}

	@Override
	public void updateData() {

		// run super method first before modifying mData
		super.updateData();

		// User property has precedence over system property
		String appVersion = mProperties.getProperty("appvers");
		// A non-null "appvers" property overrides the package versionName. If the package lookup
		// throws, the version stays an empty string.
		if(appVersion == null) {
		    appVersion = "";
		    try {
		            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		    } catch (Exception ex) { }
		}

		String appVersionCode ="";
		try {
		    // versionCode is always read from the package, whatever the properties say. Any lookup
		    // failure leaves it as an empty string.
		    appVersionCode = Integer.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode).toString();
		} catch (Exception ex) { }
		String appName = mProperties.getProperty("appname", "not set");
		String appType = mProperties.getProperty("apptype", "prod");

		boolean partnerMatched = false;
		String partnerId = null;
		try {

		    // SystemProperties is reached by reflection. Any failure is printed and leaves
		    // partnerId null, so partnerMatched stays false.
		    Class<?> sysPropsType = Class.forName( "android.os.SystemProperties" );
		    Method getMethod = sysPropsType.getMethod( "get", String.class );

		    if( getMethod != null )
		        partnerId = (String) getMethod.invoke( null, "ro.csc.oath.partnerid" );

		} catch (Exception e) {
		        e.printStackTrace();
		}

		// The value is a ';'-separated list, lowercased token by token, so "Finance;NEWS" gives
		// [finance, news]. "none" in any case means no partners.
		if (!Utils.isEmpty(partnerId) && !partnerId.equalsIgnoreCase("none"))
		{

		    String[] tokens = partnerId.split(";");
		    ArrayList<String> partners = new ArrayList<>();
		    for (int i=0; i< tokens.length; i++)
		    {
				partners.add(tokens[i].toLowerCase());
			}
		    String appPackageName = "";
		    try {
		        appPackageName = mContext.getPackageName();
		    } catch (Throwable e) {}

		    if (appPackageName == null)
		    {
		        appPackageName = "";
			}
		    // Package names are compared ignoring case. Each app matches only its own partner
		    // token.
		    if((appPackageName.equalsIgnoreCase("com.yahoo.mobile.client.android.finance") && partners.contains("finance")) ||
			   (appPackageName.equalsIgnoreCase("com.yahoo.mobile.client.android.yahoo") && partners.contains("news")) ||
			   (appPackageName.equalsIgnoreCase("com.yahoo.mobile.client.android.sportacular") && partners.contains("sports")) ||
			   (appPackageName.equalsIgnoreCase("com.yahoo.mobile.client.android.weather") && partners.contains("weather"))) {
		        partnerMatched = true;
			}
		}

		// A null package name becomes "" so AppData never receives null here.
		String appPackageName = "";
		try {
		    appPackageName = mContext.getPackageName();
		} catch (Throwable e) {}

		if (appPackageName == null)
		{
		    appPackageName = "";
		}

		mData = new AppData(appName, appVersion, appVersionCode, appType, partnerMatched, appPackageName);
	    
		// Observers are notified only after mData has been replaced.
		notifyObservers();
	}
}
