/*
 * Turns a JSON string into an instance of the given class using one shared Gson, and reports every
 * failure as JSONException.
 */
package com.torsarix.search.net.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class GsonResultParse<T> implements ResultParse<T> {

    private Class<T> type;
    private String names[];

    public GsonResultParse(Class<T> type) {
        this(type, new String[]{});
    }

    public GsonResultParse(Class<T> type, String... names) {
        this.type = type;
        this.names = names;
    }

    @Override
    public T parse(String json) throws JSONException {
        // A null result counts as a failure. That exception and any Gson error are both rethrown
        // as JSONException carrying the original message.
        try {
            T result = GSON.fromJson(json, type);

            if (null == result) throw new JSONException("json parse error");

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new JSONException(e.getMessage());
        }
    }

    public static Gson GSON = new GsonBuilder().create();

}
