/*
 * Callback receiving a list of variant strings and a response string.
 */
package com.yahoo.android.yconfig;

import java.util.List;

public interface MailGetVariantsCallback {
  void getVariants(List<String> variants, String response);
}
