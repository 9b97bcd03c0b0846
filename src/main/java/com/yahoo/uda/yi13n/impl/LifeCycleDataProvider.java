/*
 * Turns activity lifecycle callbacks and trim-memory levels into LifeCycleData states. Each
 * handler queues a task on the provider's actor that replaces mData and calls notifyObservers, so
 * observers see one state per event in queue order. forceRefresh does one-time setup: if the app's
 * process is in the foreground, it first publishes ACTIVITY_STARTED so observers do not wait for
 * the next activity start, then registers the activity and component listeners. Until forceRefresh
 * has run once, no lifecycle events reach this provider.
 */
package com.yahoo.uda.yi13n.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.LifeCycleData;

import java.util.List;
import java.util.Properties;

/**
 * LifeCycleDataProvider
 *
 * A provider used to collect app life cycle data. It collects data from activity lifecycle and trim memory callbacks
 *
 */

public class LifeCycleDataProvider extends ProviderBase {
	/**
	 * Read and set only inside the forceRefresh task, so the listeners are registered once however
	 * many refreshes are requested.
	 */
	protected boolean mIsInitialized = false;
	protected Application mApplication;

	/**
	 * Constructor of Lifecycle data provider
	 *
	 * @param name name of the provider actor
	 * @param scheduler the reference to the scheduler
	 * @param properties the reference to properties object
	 * @param application the reference to the application object
	 */
	public LifeCycleDataProvider(String name, QueueBase scheduler, Properties properties, Application application) {
		// The base class gets the application context, while the Application itself is kept
		// because registering callbacks needs it.
		super(name, scheduler, properties, application.getApplicationContext());

		mApplication = application;
	}


	@Override
	public void forceRefresh(final Callback.ForceRefreshCallback refreshCallback) {
		runAsync(new Runnable() {
			@Override
			public void run() {

				if(!mIsInitialized){

					ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
					String packageName = mContext.getPackageName();
					// The list can be null, in which case the foreground check is skipped and only
					// the listeners are registered.
					List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

					if (procInfos != null) {
						for (final ActivityManager.RunningAppProcessInfo runningProcess : procInfos) {
							if (runningProcess.processName.equalsIgnoreCase(packageName)) {
								// Only a process whose name equals the package name and which is
								// foreground triggers the synthetic started state; background or
								// cached processes publish nothing here.
								if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
									// processes that call this method are foregrounded
									mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STARTED);
									notifyObservers();
								}
							}
						}
					}

					// Registered after the foreground check, so the synthetic ACTIVITY_STARTED is
					// queued before any real lifecycle event.
					mApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

					mApplication.registerComponentCallbacks(new ComponentCallbacksListener(LifeCycleDataProvider.this));
					mIsInitialized = true;

				}

				// Completes with 0 on every call, including later ones that skip the setup.
				if(refreshCallback != null)
					refreshCallback.onCompleted(0);
			}
		});
	}

	/**
	 * ActivityLifecycleListener class is the Listener for the Activity Lifecycle callbacks
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

		/**
		 * Each callback ignores its Activity and Bundle arguments and forwards to a handler that
		 * queues the state change.
		 */
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			handleActivityCreated();
		}

		@Override
		public void onActivityStarted(Activity activity) {
			handleActivityStarted();
		}

		@Override
		public void onActivityResumed(Activity activity) {
			handleActivityResumed();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			handleActivityPaused();
		}

		@Override
		public void onActivityStopped(Activity activity) {
			handleActivityStopped();
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			// Saving instance state publishes nothing, because handleActivitySaveInstance is
			// empty.
			handleActivitySaveInstance();
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			handleActivityDestroyed();
		}
	}

	/**
	 * Each known trim level maps to the state of the same name; any other level, such as one a
	 * newer platform adds, publishes UNKNOWN.
	 */
	public void handleOnTrimMemoryCallback(final int level) {
		runAsync(new Runnable() {
			@Override
			public void run() {

				switch (level) {
					case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE);
						break;
					}

					case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_LOW);
						break;
					}

					case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_CRITICAL);
						break;
					}

					case ComponentCallbacks2.TRIM_MEMORY_COMPLETE: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_COMPLETE);
						break;
					}

					case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_BACKGROUND);
						break;
					}

					case ComponentCallbacks2.TRIM_MEMORY_MODERATE: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE);
						break;
					}

					case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_UI_HIDDEN);
						break;
					}

					default: {
						mData = new LifeCycleData(LifeCycleData.ActivityState.UNKNOWN);
						break;
					}
				}

				notifyObservers();
			}
		});
	}

	/**
	 * The activity handlers below all follow the same pattern: the new state is set and published
	 * on the actor queue, not on the caller's thread.
	 */
	public void handleActivityCreated() {
		runAsync(new Runnable() {
			@Override
			public void run() {
				mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_CREATED);
				notifyObservers();
			}
		});
	}

	public void handleActivityDestroyed() {
		runAsync(new Runnable() {
			@Override
			public void run() {
				mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_DESTROYED);
				notifyObservers();
			}
		});
	}

	public void handleActivityPaused() {
		runAsync(new Runnable() {
			@Override
			public void run() {
				mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_PAUSED);
				notifyObservers();
			}
		});
	}

	public void handleActivityResumed() {
		runAsync(new Runnable() {
			@Override
			public void run() {
				mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_RESUMED);
				notifyObservers();
			}
		});
	}

	public void handleActivitySaveInstance() {
	}

	public void handleActivityStarted() {
		runAsync(new Runnable() {
			@Override
			public void run() {
				mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STARTED);
				notifyObservers();
			}
		});
	}

	public void handleActivityStopped() {
		runAsync(new Runnable() {
			@Override
			public void run() {
				mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STOPPED);
				notifyObservers();
			}
		});
	}
}
