// Stand-in for okhttputils (see OkHttpUtils): a POST whose body is one plain string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return new RequestCall(id, request.url(url).post(body).build());
    }
}
