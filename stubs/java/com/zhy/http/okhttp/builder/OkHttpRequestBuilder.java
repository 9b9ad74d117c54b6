// Stand-in for okhttputils (see OkHttpUtils): what GET and POST builders share.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected int id;
    protected Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        // Repeated names add more headers here, while okhttputils keeps one value per name, the
        // last.
        request.addHeader(name, value);
        return (T) this;
    }

    public abstract RequestCall build();
}
