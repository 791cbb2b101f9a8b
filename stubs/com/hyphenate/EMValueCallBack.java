// Stand-in for the outside IM SDK (Hyphenate): callback of an asynchronous call with a result.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
