/*
 * Models a search response as an int page_max plus a nested result object that holds the list of
 * SearchResultEntity items. Both are plain fields with getters and setters and no logic.
 */
package com.torsarix.search.entity;

import java.util.List;

public class Searchdata {
    public result result;


    public int page_max;

    public Searchdata.result getResult() {
        return result;
    }

    public int getPage_max() {
        return page_max;
    }

    public void setPage_max(int page_max) {
        this.page_max = page_max;
    }

    public void setResult(Searchdata.result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Searchdata{" +
                "result=" + result +
                ", page_max=" + page_max +
                '}';
    }

    /**
     * Callers reach the list through getResult().getItems(); either step returns null when its
     * field was never set.
     */
    public static class result{
        List<SearchResultEntity> items;

        public List<SearchResultEntity> getItems() {
            return items;
        }

        public void setItems(List<SearchResultEntity> items) {
            this.items = items;
        }

        @Override
        public String toString() {
            return "result{" +
                    "items=" + items +
                    '}';
        }
    }
}
