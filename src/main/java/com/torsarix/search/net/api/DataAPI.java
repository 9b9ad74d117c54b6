/*
 * Static builders for the search service's endpoints. Each one joins a base URL with a path, using
 * the domain helper's current URL when baseUrl is null. It then adds query parameters through
 * UrlBuilder and hands the URL to BaseRequest with a parser and the caller's callback. Every
 * method returns the RequestCall: browse and search go through getDetailed with RequestCallback2,
 * and the rest use get or post with RequestCallback.
 */
package com.torsarix.search.net.api;

import android.text.TextUtils;

import com.torsarix.search.App;
import com.torsarix.search.activity.SearchResultActivity;
import com.torsarix.search.entity.DistanceVersionEntity;
import com.torsarix.search.entity.Popular;
import com.torsarix.search.entity.Searchdata;
import com.torsarix.search.entity.StringListEntity;
import com.torsarix.search.net.core.BaseRequest;
import com.torsarix.search.net.core.EmptyResultParse;
import com.torsarix.search.net.core.GsonResultParse;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.net.core.RequestCallback2;
import com.torsarix.search.net.core.UrlBuilder;
import com.torsarix.search.net.model.EmptyResult;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 搜索相关的接口
 * 用于初始化请求
 */

public class DataAPI {
    public static RequestCall getPopular(String baseUrl, int mode, RequestCallback<Popular[]> callback) {
        // The path is appended by plain concatenation, so the base URL must supply any trailing
        // slash.
        String fullUrl = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "top/";
        UrlBuilder builder = new UrlBuilder(fullUrl).addParam("m", String.valueOf(mode));

        // The response is parsed as a JSON array of Popular.
        return new BaseRequest<Popular[]>().get(
                builder.build(),
                null,
                new GsonResultParse<>(Popular[].class),
                callback);
    }

    /**
     * The post body carries report only when extra is non-empty; otherwise it is "".
     */
    public static RequestCall report(String baseUrl, int reason, String extra, String infoHash, RequestCallback<EmptyResult> callback) {
        String fullUrl = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "report";
        // The info hash and the numeric reason go in the query string, while the optional text
        // goes in the post body.
        UrlBuilder builder = new UrlBuilder(fullUrl).addParam("i", infoHash).addParam("r", String.valueOf(reason));
        String params = "";
        if (!TextUtils.isEmpty(extra)) {
            params = "report=" + extra;
        }
        return new BaseRequest<EmptyResult>().post(
                builder.build(),
                params,
                new EmptyResultParse(),
                callback);
    }

    public static RequestCall browse(String baseUrl, long id, int sortby, int category, RequestCallback2<Searchdata> callback) {
        String fullUrl = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "browse/";
        UrlBuilder builder = new UrlBuilder(fullUrl).addParam("m", String.valueOf(sortby));
        // An id of 0 leaves id out and CATEGORY_ALL leaves c out, so browse(null, 0, 1,
        // CATEGORY_ALL, cb) requests browse/ with only m=1.
        if (id != 0) {
            builder.addParam("id", String.valueOf(id));
        }
        if (category != SearchResultActivity.CATEGORY_ALL) {
            builder.addParam("c", String.valueOf(category));
        }
        return new BaseRequest<Searchdata>().getDetailed(
                builder.build(),
                null,
                new GsonResultParse<>(Searchdata.class),
                callback);
    }

    public static RequestCall checkVersion(String baseUrl, RequestCallback<DistanceVersionEntity> callback) {
        // Fetches apk/apk.html with no parameters and parses the reply into DistanceVersionEntity.
        String fullUrl = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "apk/apk.html";
        UrlBuilder builder = new UrlBuilder(fullUrl);
        return new BaseRequest<DistanceVersionEntity>().get(
                builder.build(),
                null,
                new GsonResultParse<>(DistanceVersionEntity.class),
                callback);
    }

    //构造搜索http链接

    public static RequestCall search(String baseUrl, String q, int page, int mobileSearch, int category, String orderby, RequestCallback2<Searchdata> callback) {
        // The query text becomes a path segment after search/, while page and mode are always sent
        // as p and m.
        String fullUrl = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "search/" + q;
        UrlBuilder builder = new UrlBuilder(fullUrl).addParam("p", String.valueOf(page)).addParam("m", String.valueOf(mobileSearch));

        if (category != SearchResultActivity.CATEGORY_ALL) {
            builder.addParam("c", String.valueOf(category));
        }

        // A null orderby leaves the o parameter out.
        if (orderby != null) {
            builder.addParam("o", orderby);
        }

        return new BaseRequest<Searchdata>().getDetailed(
                builder.build(),
                null,
                new GsonResultParse<>(Searchdata.class),
                callback);
    }

    public static RequestCall sendFeedback(String baseUrl, String feedback, String mail, RequestCallback<EmptyResult> callback) {
        String fullUrl = (baseUrl == null ? App.domainHelper.getAvailableUrl() : baseUrl) + "feedback";
        // mail travels in the query string and the feedback text in the post body; unlike report,
        // this body is never empty.
        UrlBuilder builder = new UrlBuilder(fullUrl).addParam("mail", mail);
        String params = "feedback=" + feedback;
        return new BaseRequest<EmptyResult>().post(
                builder.build(),
                params,
                new EmptyResultParse(),
                callback);
    }

    public static RequestCall getHotWords(String baseUrl, RequestCallback<StringListEntity> callback) {
        // hot/ takes no parameters; the reply parses into StringListEntity, whose list
        // SearchFragment reads.
        String fullUrl = (baseUrl == null?App.domainHelper.getAvailableUrl(): baseUrl)+"hot/";
        UrlBuilder builder = new UrlBuilder(fullUrl);
        return new BaseRequest<StringListEntity>().get(
                builder.build(),
                null,

                new GsonResultParse<>(StringListEntity.class),
                callback);
    }
}
