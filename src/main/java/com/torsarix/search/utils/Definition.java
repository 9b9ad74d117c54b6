/*
 * Holds shared static values: a tag string, share text, a first-use preference key and the request
 * code for speech input.
 */
package com.torsarix.search.utils;

public class Definition {

    public static String appTag = "&[XiaoBuSearch]";
    public static String shareText = "Check this out. This is so dope, dude!";
    public static String firstUseKey = "ISFIRSTUSE";
    public static int speechRequestCode = 12;
}
