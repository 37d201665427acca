/*
 * Parameter names for the envelope that ApiWrapper.getBaseMap builds for every request.
 */
package com.calratix.common.request;

public class HttpParams {
    public static final String VERSION = "version";
    public static final String CMD     = "cmd";
    public static final String DATA    = "data";

    public static final String PHONE = "phone";
}
