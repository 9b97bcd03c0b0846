/*
 * Dagger members injector for ListNode: injectMembers asks each provider for a value and writes it
 * straight into the node's protected executor and layout-service fields. The two static inject
 * methods each set one field and can also be called on their own.
 */
package com.yahoo.mobile.android.broadway.layout;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListNode_MembersInjector implements MembersInjector<ListNode> {
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  private final Provider<ILayoutService> mLayoutServiceProvider;

  public ListNode_MembersInjector(
      Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<ILayoutService> mLayoutServiceProvider) {
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
    this.mLayoutServiceProvider = mLayoutServiceProvider;
  }

  public static MembersInjector<ListNode> create(
      Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<ILayoutService> mLayoutServiceProvider) {
    return new ListNode_MembersInjector(mExecutorUtilsProvider, mLayoutServiceProvider);
  }

  /**
   * Each call takes values from the providers; whether they are shared instances depends on how
   * the providers are bound.
   */
  @Override
  public void injectMembers(ListNode instance) {
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
    injectMLayoutService(instance, mLayoutServiceProvider.get());
  }

  public static void injectMExecutorUtils(
      ListNode instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  public static void injectMLayoutService(
      ListNode instance, ILayoutService mLayoutService) {
    instance.mLayoutService = mLayoutService;
  }
}
