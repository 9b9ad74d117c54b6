/*
 * Sends HTTP GET and POST requests through OkHttpUtils, logs each request and raw response, turns
 * the body into a typed result with a ResultParse, and reports the outcome to a callback. post and
 * get report through RequestCallback and fold every failure into a code and message: -1000 when
 * parsing throws JSONException, -1004 when the call was canceled, and -1001 for any other
 * transport error. getDetailed reports through RequestCallback2 instead, passing on the Call, the
 * exception and the request id. Each method starts the call asynchronously and returns the
 * RequestCall at once, so the caller can keep it to cancel. The callback may be null.
 */
package com.torsarix.search.net.core;

import com.torsarix.search.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class BaseRequest<T> {
    /**
     * Posts postContent as the body string with an empty User-Agent header. parse must not be
     * null. Only a JSONException from it becomes a failure code, so any other exception it throws
     * escapes the handler.
     */
    public RequestCall post(String url, String postContent, final ResultParse<T> parse, final RequestCallback<T> callback) {

        LogUtil.log("request", "postContent:" + url + " content:" + postContent);
        RequestCall call = OkHttpUtils.postString()
                .url(url)
                .addHeader("User-Agent", "")
                .content(postContent)
                .build();

        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.log("request", response);
                T result;
                try {
                    result = parse.parse(response);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(-1000, "数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.log("request", "onError: " + id);
                if (callback != null) {
                    // A canceled call also arrives here, so isCanceled is what separates -1004
                    // from the generic -1001.
                    if (call.isCanceled())
                        callback.onFailure(-1004, "请求取消");
                    else callback.onFailure(-1001, "请求出错");
                }
            }
        });

        return call;
    }


    /**
     * Works like get but keeps the error detail: a JSONException from parse goes to onError with
     * the underlying okhttp Call taken from the RequestCall, plus the exception and id.
     */
    public RequestCall getDetailed(String url, Map<String, String> params, final ResultParse<T> parse, final RequestCallback2<T> callback) {

        LogUtil.log("request", "get:" + url + " params:" + params);
        final RequestCall call = OkHttpUtils.get()
                .url(url)
                .id((int) System.currentTimeMillis())
                .addHeader("User-Agent", "")
                .params(params)
                .build();
        call.execute(new StringCallback() {
                   @Override
                   public void onResponse(String response, int id) {
                       LogUtil.log("request", response);
                       T result;
                       try {
                           result = parse.parse(response);
                           if (callback != null) {
                               callback.onResult(result, id);
                           }
                       } catch (JSONException e) {
                           if (callback != null) {
                               callback.onError(call.getCall(), e, id);
                           }
                       }
                   }

                   @Override
                   public void onError(Call call, Exception e, int id) {
                       e.printStackTrace();
                       LogUtil.log("request", "onError: " + id);
                       if (callback != null) {
                           callback.onError(call, e, id);
                       }
                   }
               }

        );

        return call;
    }

    /**
     * The library turns params into the query string. Failures map to the same codes as post.
     */
    public RequestCall get(String url, Map<String, String> params, final ResultParse<T> parse, final RequestCallback<T> callback) {

        LogUtil.log("request", "get:" + url + " params:" + params);
        RequestCall call = OkHttpUtils.get()
                .url(url)
                .id((int) System.currentTimeMillis())
                .addHeader("User-Agent", "")
                .params(params)
                .build();

        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.log("request", response);
                T result;
                try {
                    result = parse.parse(response);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(-1000, "数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                LogUtil.log("request", "onError: " + id);
                if (callback != null) {
                    if (call.isCanceled())
                        callback.onFailure(-1004, "请求取消");
                    else callback.onFailure(-1001, "请求出错");
                }
            }
        });

        return call;
    }

}
