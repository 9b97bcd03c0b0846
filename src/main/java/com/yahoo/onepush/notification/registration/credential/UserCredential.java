package com.yahoo.onepush.notification.registration.credential;

/**
 * Contains user identification data, used for User authentication against OnePush API.
 * @hide
 */
public abstract class UserCredential {
  /**
   * Public and final, so the identity is fixed at construction, though the UserId it points to is
   * not copied.
   */
  public final UserId userId;

  /**
   * Create a UserCredential Object
   * @param userId User ID data that is used for authentication
   */
  public UserCredential(final UserId userId) {
    // No null check here, so a null userId only fails later when getUserId dereferences it.
    this.userId = userId;
  }

  /**
   * Returns the User ID for the credentials
   * @return The String value of the User ID data
   */
  public String getUserId() {
    // Returns only the value, dropping the UserIdType; callers needing the type must read userId
    // directly.
    return this.userId.getValue();
  }
}
