/*
 * Callback for getDetailed: parsed result or raw failure, each with the request id.
 */
package com.torsarix.search.net.core;

import okhttp3.Call;

public interface RequestCallback2<T> {

    void onResult(T response,int id);

    void onError(Call call, Exception e, int id);
}
