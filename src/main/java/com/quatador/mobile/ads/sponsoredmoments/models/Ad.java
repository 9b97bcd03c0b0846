/*
 * An empty model class: no fields, constructors or methods beyond the default.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

public class Ad {
}
