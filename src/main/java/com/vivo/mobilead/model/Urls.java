/*
 * Its default matches what refresh writes for an empty base.
 */
package com.vivo.mobilead.model;

/** Address of the single-ad request (set with the others by {@link UrlConfig#refresh()}). */
public class Urls {
    public static String REQUEST_URL = "/ad/single";
}
