package com.yahoo.search.nativesearch.interfaces;

/** Supplies the SDK's Data API provider to the injection module. */
public interface IInjectionDataAPIProvider {

    IDataAPIProvider provideDataAPIProvider();
}
