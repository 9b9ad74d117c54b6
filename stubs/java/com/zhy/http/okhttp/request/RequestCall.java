// Stand-in for okhttputils (see OkHttpUtils): runs one request through the shared client.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(int id, Request request) {
        okHttpRequest = new OkHttpRequest(id, request);
    }

    /**
     * Asynchronous; the callback runs on the main thread. An answer outside 2xx is an error, and
     * so is a cancelled call.
     */
    public void execute(final StringCallback callback) {
        // Unlike okhttputils, no onBefore or onAfter hook runs around the call. A null callback is
        // not replaced by a default either, so the call fails once an answer or error arrives.
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final int id = okHttpRequest.getId();
        call = utils.getOkHttpClient().newCall(okHttpRequest.request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
