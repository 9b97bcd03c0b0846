package com.yahoo.canvass.userprofile.interfaces

/**
 * Callback for UI components that need a signed-in user before acting.
 */
interface AuthenticationListener {
  /**
   * This method is called when the sign in action is required to interact with the current UI
   * component.
   */
  fun onUserSignInRequired()
}
