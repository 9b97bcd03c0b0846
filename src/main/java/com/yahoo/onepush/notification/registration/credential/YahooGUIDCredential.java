/*
 * Wraps a user id, tagged as YAHOO_GUID, together with a single cookie string. The string is
 * either given directly or joined from a list of HttpCookie values, and getYTCookie returns it.
 */
package com.yahoo.onepush.notification.registration.credential;

import android.text.TextUtils;

import java.net.HttpCookie;
import java.util.List;

public class YahooGUIDCredential extends UserCredential {
  public String ytCookie = "";

  @Deprecated
  public YahooGUIDCredential(String userId, String ytCookie) {
    super(new UserId(UserIdType.YAHOO_GUID, userId));
    // TextUtils.isEmpty rejects both null and "".
    if (TextUtils.isEmpty(ytCookie)) {
      throw new IllegalArgumentException("ytcookie is empty");
    }
    this.ytCookie = ytCookie;
  }

  public YahooGUIDCredential(final String userId, final List<HttpCookie> cookies) {
    super(new UserId(UserIdType.YAHOO_GUID, userId));
    // A null list fails here with NullPointerException; an empty one is rejected.
    if (cookies.isEmpty()) {
      throw new IllegalArgumentException("no cookie is provided");
    }
    for (HttpCookie cookie : cookies) {
      // Each cookie is followed by ";". For two cookies rendering as A=1 and B=2 the result is
      // "A=1;B=2;", with a trailing separator.
      this.ytCookie = this.ytCookie + cookie.toString() + ";";
    }
  }

  public String getYTCookie() {
    return ytCookie;
  }
}
