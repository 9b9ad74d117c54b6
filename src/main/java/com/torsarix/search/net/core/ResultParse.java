/*
 * Turns a response body into a T, throwing JSONException when it cannot.
 */
package com.torsarix.search.net.core;

import org.json.JSONException;

public interface ResultParse<T> {
    T parse(String json) throws JSONException;
}
