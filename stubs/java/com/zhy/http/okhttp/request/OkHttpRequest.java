// Stand-in for okhttputils (see OkHttpUtils): a built request and the id it was given.
package com.zhy.http.okhttp.request;

import okhttp3.Request;

public class OkHttpRequest {

    private final int id;
    final Request request;

    OkHttpRequest(int id, Request request) {
        this.id = id;
        this.request = request;
    }

    public int getId() {
        return id;
    }
}
