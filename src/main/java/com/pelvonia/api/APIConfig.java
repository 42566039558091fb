/*
 * Holds the base addresses used by the REST clients, each computed once at class load by passing a
 * literal through ServerUtilities.url.
 */
package com.pelvonia.api;

public class APIConfig {
    public static final String API_Domain = com.galrifen.libs.ServerUtilities.url("https://shop.example/");

    public static final String API3_Domain = com.galrifen.libs.ServerUtilities.url("https://golf-api.example/");

    public static final String VIP_Domain = com.galrifen.libs.ServerUtilities.url("https://golf-api.example/VIP");

    public static final String NEWS_Domain = com.galrifen.libs.ServerUtilities.url("https://golf-api.example/VIP/news.php");



}
