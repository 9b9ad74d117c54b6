/*
 * Parser for responses whose body is not needed: it ignores the JSON and always returns a new
 * EmptyResult.
 */
package com.torsarix.search.net.core;

import com.torsarix.search.net.model.EmptyResult;

public class EmptyResultParse implements ResultParse {

    public EmptyResult parseEmpty(String json) {
        return new EmptyResult();
    }

    @Override
    public Object parse(String json) {
        return parseEmpty(json);
    }
}
