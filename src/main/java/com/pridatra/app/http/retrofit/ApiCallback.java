/*
 * Adapts an RxJava Observer to three callbacks: each item goes to onSuccess, any failure is first
 * turned into an ApiException by ApiException.from, and onFinish closes both paths.
 */
package com.pridatra.app.http.retrofit;

import com.pridatra.app.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: onSuccess with the result, onError with readable text, then onFinish
 * after either.
 */
public abstract class ApiCallback<T> implements Observer<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(ApiException e);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.from(e));
        // An Observable ends with either onError or onComplete, never both, so onFinish runs once
        // per subscription.
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
