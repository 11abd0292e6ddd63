/*
 * Provides an ObservableTransformer that subscribes a stream on the io scheduler, delivers on the
 * main thread and ties the subscription to a LifecycleOwner. Each subscription gets its own
 * Binding. doOnSubscribe hands the Binding its Disposable and registers it as a lifecycle
 * observer. doFinally removes the observer when the stream completes, errors or is disposed.
 */
package com.pridatra.app.tools;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler, delivers it on the main thread and disposes it when its owner
 * is destroyed (no callback reaches a destroyed screen).
 */
public class RxUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RxUtil() {
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(LifecycleOwner owner) {
        // defer runs this lambda once per subscriber, so two subscriptions to the same composed
        // Observable get separate Bindings and disposables.
        return upstream -> Observable.defer(() -> {
            Binding binding = new Binding(owner);
            return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(binding::bind)
                    .doFinally(binding::unbind);
        });
    }

    /** Disposes one subscription on its owner's ON_DESTROY. */
    private static final class Binding implements LifecycleEventObserver {
        private final LifecycleOwner owner;
        private Disposable disposable;
        /**
         * Set only after addObserver has actually run on the main thread, so unbind removes the
         * observer only when it was added.
         */
        private boolean observing;

        Binding(LifecycleOwner owner) {
            this.owner = owner;
        }

        void bind(Disposable d) {
            disposable = d;
            onMain(() -> {
                // The stream may have been disposed before this posted block ran, and then there
                // is nothing left to watch.
                if (d.isDisposed()) {
                    return;
                }
                // Subscribing against an owner that is already destroyed cancels at once, because
                // an added observer would never see ON_DESTROY.
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    d.dispose();
                    return;
                }
                owner.getLifecycle().addObserver(this);
                observing = true;
            });
        }

        void unbind() {
            onMain(() -> {
                if (observing) {
                    observing = false;
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind();
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }

        // Lifecycle.addObserver/removeObserver must run on the main thread (the polls subscribe
        // from RxJava's computation thread)
        private static void onMain(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                MAIN.post(r);
            }
        }
    }
}
