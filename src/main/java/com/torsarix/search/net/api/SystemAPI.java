/*
 * Statistics GET requests to the statistics/ path, both using the domain helper's current URL when
 * baseUrl is null and parsing the reply as an empty result. Unlike DataAPI, the methods return
 * nothing, so the callback is the only way to see the outcome.
 */
package com.torsarix.search.net.api;

import com.torsarix.search.App;
import com.torsarix.search.net.core.BaseRequest;
import com.torsarix.search.net.core.EmptyResultParse;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.net.core.UrlBuilder;
import com.torsarix.search.net.model.EmptyResult;

/**
 * 一些统计的接口
 */

public class SystemAPI {

    public static void sendStatistics(String baseUrl, String infoHash, RequestCallback<EmptyResult> callback) {
        String url = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "statistics/";
        // The plain variant still sends k and c, with an empty keyword and c fixed at -1.
        UrlBuilder builder = new UrlBuilder(url).addParam("k", "")
                .addParam("i", infoHash)
                .addParam("c", "-1");

        // The RequestCall is discarded, so the request cannot be cancelled through this method.
        new BaseRequest<EmptyResult>().get(
                builder.build(),
                null,
                new EmptyResultParse(),
                callback);
    }

    /**
     * Same statistics endpoint with the keyword as k and the position as c; c is sent as its
     * decimal string.
     */
    public static void sendStatisticsWithCount(String baseUrl, String keyword,String infoHash,int position, RequestCallback<EmptyResult> callback) {
        String url = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "statistics/";

        // With position 3, the query carries c=3 next to the keyword and info hash.
        UrlBuilder builder = new UrlBuilder(url).addParam("k", keyword)
                .addParam("i", infoHash)
                .addParam("c", String.valueOf(position));



        new BaseRequest<EmptyResult>().get(
                builder.build(),
                null,
                new EmptyResultParse(),
                callback);
    }

}
