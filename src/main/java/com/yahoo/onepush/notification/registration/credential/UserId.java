package com.yahoo.onepush.notification.registration.credential;

/**
 * Contains the user ID information
 * @hide
 */
public class UserId {
  /**
   * Both fields are public and final, so a UserId cannot be changed after construction.
   */
  public final UserIdType type;

  public final String value;

  /**
   * Create a UserId Object
   *
   * @param type The userId type
   * @param value The value of the userId
   */
  public UserId(final UserIdType type, final String value) {
    // Neither type nor value is validated, so null or empty values are stored as given.
    this.type = type;
    this.value = value;
  }

  /**
   * Return the userId type
   * @return UserIdType The type of User ID value
   */
  public UserIdType getType() {
    return this.type;
  }

  /**
   * Returns the user ID value
   * @return The actual user ID String value
   */
  public String getValue() {
    return this.value;
  }
}
