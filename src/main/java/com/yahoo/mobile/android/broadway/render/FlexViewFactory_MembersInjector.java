/*
 * Fills the one injectable field of a FlexViewFactory through Dagger's MembersInjector contract:
 * it keeps a Provider and, on each injectMembers call, writes an IExecutorUtils into the factory's
 * protected field.
 */
package com.yahoo.mobile.android.broadway.render;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlexViewFactory_MembersInjector implements MembersInjector<FlexViewFactory> {
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  public FlexViewFactory_MembersInjector(Provider<IExecutorUtils> mExecutorUtilsProvider) {
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
  }

  public static MembersInjector<FlexViewFactory> create(Provider<IExecutorUtils> mExecutorUtilsProvider) {
    return new FlexViewFactory_MembersInjector(mExecutorUtilsProvider);
  }

  @Override
  public void injectMembers(FlexViewFactory instance) {
    // FlexViewFactory.updateViewTree uses this field whenever it is called off the main thread, so
    // injection must come before such calls.
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
  }

  public static void injectMExecutorUtils(FlexViewFactory instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
}
