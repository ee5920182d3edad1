/*
 * Adapts a Callable into a use case whose observable runs that callable and emits its result.
 */
package com.rey.domain.usecase;

import com.rey.domain.UseCase;

import java.util.concurrent.Callable;

import rx.Observable;

public class WorkUseCase<T> extends UseCase<T> {
    Callable<T> mCallable;
    public WorkUseCase(Callable<T> callable) {
        super();
        mCallable = callable;
    }

    @Override
    protected Observable<T> createObservable() {
        // fromCallable waits until subscription, calls once per subscriber, and sends thrown
        // exceptions as onError.
        return Observable.fromCallable(mCallable);
    }

}
