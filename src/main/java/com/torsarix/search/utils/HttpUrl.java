/*
 * Lists the search hosts in a fixed order. hosts copies the three fields' values when the class
 * initializes, so reassigning a field later leaves the array unchanged.
 */
package com.torsarix.search.utils;

public class HttpUrl {

    public static String primaryHost = "http://search-primary.example/";
    public static String secondaryHost = "http://search-secondary.example/";
    public static String tertiaryHost = "http://search-tertiary.example/";

    public static final String[] hosts = {
            primaryHost,
            secondaryHost,
            tertiaryHost
    };
}
