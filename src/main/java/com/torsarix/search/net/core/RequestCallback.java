/*
 * Receives a parsed result, or an error code and message, from BaseRequest.
 */
package com.torsarix.search.net.core;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMsg);
}
