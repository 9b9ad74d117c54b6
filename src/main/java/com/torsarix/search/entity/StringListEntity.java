/*
 * Holds a list of strings under result, readable through getResult.
 */
package com.torsarix.search.entity;

import java.util.List;

public class StringListEntity {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
