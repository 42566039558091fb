/*
 * Composes fixed endpoint URLs by appending "api" and "/"-joined segments to API3_Domain, which
 * must therefore end in a slash.
 */
package com.pelvonia.api;

public final class API3 {
    static final String Separator = "/";
    static final String BaseUrl = APIConfig.API3_Domain + "api";

    public static final class SYNC{
        public static final String SCORECARD = BaseUrl+Separator+"sync"+Separator+"scorecard";
    }

    public static final class USER{
        public static final String STATUS = BaseUrl+Separator+"user"+Separator+"status";
    }

}
