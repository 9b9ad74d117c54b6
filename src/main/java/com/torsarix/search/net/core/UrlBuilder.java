/*
 * Builds a GET URL by appending URL-encoded name=value pairs to a base URL. Every builder starts
 * with appid taken from App.appId and with s set to 3.
 */
package com.torsarix.search.net.core;

import com.torsarix.search.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

    private String baseUrl;
    private Map<String, String> params;

    public UrlBuilder(String url) {
        this.baseUrl = url;
        this.params = new HashMap<>();
        addParam("appid", App.appId);
        addParam("s", "3");
    }

    /**
     * A later call with the same name replaces the earlier value, the two defaults included.
     * Returns this for chaining.
     */
    public UrlBuilder addParam(String name, String value) {
        this.params.put(name, value);
        return this;
    }

    public String build() {
        StringBuilder urlSB = new StringBuilder(2048);
        urlSB.append(baseUrl);

        if (!baseUrl.contains("?") && params.size() > 0) {
            urlSB.append("?");
        }

        boolean startAppend = true;
        // Pairs come out in HashMap order, not insertion order. For example, base /search with q
        // set to "a b" yields q=a+b, appid and s joined by & in some order, because URLEncoder
        // writes a space as +.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (startAppend) {
                startAppend = false;
            } else {
                urlSB.append("&");
            }
            try {
                urlSB.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                urlSB.append("=");
                // A null value is written as an empty one, giving name=.
                urlSB.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return urlSB.toString();
    }

}
