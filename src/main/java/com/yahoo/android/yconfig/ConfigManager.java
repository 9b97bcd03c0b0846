package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;

import java.net.CookieStore;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Public interface for the YConfig SDK. Used to access configurations for your app.
 */
public abstract class ConfigManager {

  /**
   * These string constants are only declared here. Their consumers live in the implementation.
   */
  static public final String KEY_DELAY_WINDOW = "delayWindow";
  static public final String KEY_THROTTLE_NETWORK_REQUEST = "throttleNetworkRequest";
  static public final String USE_ONLY_ORIGINAL_CONFIG = "useOnlyOriginalConfig";

  /**
   * Returns the 'YConfigSDK' instance.
   * @param context Application context.
   * @return 'YConfigSDK' instance
   */
  public static ConfigManager getInstance(Context context) {
    return ConfigManagerImpl.getInstance(context);
  }

  /**
   * Returns the 'YConfigSDK' instance registered with the given SDK id and secret resources.
   * @param context Application context.
   * @param sidResId ResourceId of the SDK id string
   * @param secretResId ResourceId of the SDK secret string
   * @return 'YConfigSDK' instance
   */
  public static ConfigManager getInstance(Context context, int sidResId, int secretResId) {
    // The registration method's return value is passed back directly, so this returns whatever
    // that call returns.
    return ConfigManagerImpl.getInstance(context).registerSdkIntoYconfig(sidResId, secretResId);
  }

  /**
   * Returns the 'YConfigSDK' instance registered with the given SDK id and secret.
   * @param context Application context.
   * @param sid The SDK id.
   * @param secret The SDK secret.
   * @return 'YConfigSDK' instance
   */
  public static ConfigManager getInstance(Context context, String sid, String secret) {
    return ConfigManagerImpl.getInstance(context).registerSdkIntoYconfig(sid, secret);
  }

  /**
   * Initialize the configuration management.
   */
  public abstract void setup();

  /**
   * Initialize the configuration management on first launch.
   * @param delayMs delay in milliseconds
   * @return true if setup can be run, false otherwise
   */
  public abstract boolean setupFirstLaunch(long delayMs);

  /**
   * Registers an SDK id and secret with YConfig.
   * @param sdkId The SDK id.
   * @param secret The SDK secret.
   * @return yconfig manager
   */
  public abstract ConfigManager registerSdkIntoYconfig(String sdkId, String secret);
  
  /**
   * Registers an SDK id and secret, given as string resources, with YConfig.
   * @param sidResId ResourceId of the SDK id string
   * @param secretResId ResourceId of the SDK secret string
   * @return yconfig manager
   */
  public abstract ConfigManager registerSdkIntoYconfig(int sidResId, int secretResId);  

  /**
   * Sets the type of environment on which to setup the SDK.
   * @param environment {Environment}
   */
  public abstract void setEnvironment(Environment environment);

  /**
   * Set the type of environment to differentiate between builds of different environment.
   * @param environment {@link Environment}
   */
  public abstract void setBuildEnvironment(Environment environment);

  /**
   * Set the minimum interval between 2 fetches in seconds.
   *
   * @param interval the minimum to set
   */
  public abstract void setMinimumFetchInterval(long interval);

  /**
   * Enables or disables experimentation.
   * @param enable {@code true} to enable experimentation.
   */
  public abstract void setExperimentationEnabled(boolean enable);

  /**
   * Set the properties to override the configs on the device.
   * @param properties override properties
   */
  public abstract void setYConfigProperties(Properties properties);

  /**
   * Add cookies.
   * @param inputCookies Cookies to add in HTTP request.
   */
  public abstract void setCookies(CookieStore inputCookies);
  
  
  
  /**
   * Add cookies per domain, get current variants for each namespace and refresh.
   * @param inputCookies Cookies to add in HTTP request, keyed by domain.
   * @return Current variant string list for each namespace
   */
  public abstract HashMap<String, List<String>> mailGetVariantsAndRefresh(@NotNull HashMap<String, CookieStore> inputCookies);  
  
  

  /**
   * Set the flag to debug.
   *
   * @param isDebug debug flag.
   */
  public abstract void setIsDebug(boolean isDebug);

  /**
   * Retrieves the {@link Config} instance associated with the domain.
   *
   * @param domain Domain as string.
   * @return A {@link Config} object
   */
  public abstract Config getDomainConfig(String domain);

  /**
   * Retrieves the {@link Config} instance associated with the domain.
   *
   * @param domain Domain as string.
   * @param optionalPolicy cache policy
   * @return A {@link Config} object
   */
  @Deprecated
  public abstract Config getDomainConfig(String domain, Config.CachePolicy optionalPolicy);

  /**
   * Retrieves the default {@link Config} instance for the application.
   *
   * @return A {@link Config} object
   */
  public abstract Config getAppConfig();

  /**
   * Retrieves the default {@link Config} instance for the application.
   * @param optionalPolicy cache policy
   * @return A {@link Config} object
   */
  @Deprecated
  public abstract Config getAppConfig(Config.CachePolicy optionalPolicy);

  /**
   * Reset YahooConfiguration.
   * @param clearAllData whether to also clear all data in previous namespaces.
   */
  public abstract void reset(boolean clearAllData);

  /***************************************************************************
   * Sets data to filter server communications
   * @param filterName field name to filter
   * @param filterValue field value to filter
   * ***************************************************************************/
  public abstract void setFilterData(String filterName, String filterValue);
  
  /**
   * Returns whether the SDK setup is finished.
   *
   * @return A boolean indicating whether the SDK setup is finished.
   */
  public abstract boolean isSetupFinished();

  /*****************************************************************************
   * Force sync with the YConfig server for all of the configs and experiments.
   ****************************************************************************/
  public abstract void cautiouslyForceFetchNewConfig(ConfigManagerForceFetchListener callback);

  /**
   * Sync with the YConfig server for all of the configs and experiments.
   */
  public abstract void forceRefresh(ConfigManagerForceFetchListener callBack);

  /***************************************************************************
   * Remove data to filter server communications
   * @param filterName field name to filter
   * @return returns {@code true} if data is removed else {@code false}
   ***************************************************************************/
  public abstract boolean removeFilterData(String filterName);


  /***************************************************************************
   * Return filtered data
   * @param filterName field name to filter
   * @return  returns filtered data
   ***************************************************************************/
  public abstract String getFilterData(String filterName);

  /***************************************************************************
   * Register a listener for receiving callback when yconfigmanager events happen. 
   * @param listener listener
   ***************************************************************************/
  public abstract void registerListener(ConfigManagerEventListener listener);
  
  /***************************************************************************
   * Unregister a listener for receiving callback when yconfigmanager events happen. 
   * @param listener listener
   ***************************************************************************/
  public void unregisterListener(ConfigManagerEventListener listener) {
    // The base class always throws here. Only a subclass that overrides this method supports
    // unregistering a listener.
    throw new UnsupportedOperationException();
  };

  /**
   * Activity lifecycle hooks. Callers are expected to call activityStart and activityStop in
   * pairs.
   */
  public abstract void activityStart();

  public abstract void activityStop();

  /**
   * Returns the currently selected variants.
   * @return List of str
   */
  public abstract List<String> getSelectedVariants();

}
