/*
 * Holds a category, which Gson reads from the JSON key "cat", and an array of Keyword entries;
 * getKeywords copies out just their keyword texts and returns an empty array when none were set.
 */
package com.torsarix.search.entity;

import com.google.gson.annotations.SerializedName;

public class Popular {
    @SerializedName("cat")
    private  String category;



    private Keyword[] keywords;

    public String getCategory() {
        return category;
    }

    public String[] getKeywords() {
        String[] result = new String[keywords != null ? keywords.length : 0];
        for (int i = 0; i < result.length; i++) {
            result[i] = keywords[i].keyword;
        }
        return result;
    }


    public static class Keyword {
        String keyword;

        private String keywordEx;

    }
}
