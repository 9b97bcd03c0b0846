/*
 * Concrete module that inherits all behaviour from ApplicationModule unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot

class ApplicationModuleImpl : ApplicationModule()
