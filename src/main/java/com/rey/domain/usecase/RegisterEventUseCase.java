/*
 * Generic use case that subscribes to bus events of one class. It returns RxBus.register for the
 * class given at construction.
 */
package com.rey.domain.usecase;

import com.rey.common.rx.RxBus;
import com.rey.domain.UseCase;

import rx.Observable;

public class RegisterEventUseCase<T> extends UseCase<T> {
    private RxBus mRxBus;

    /**
     * Also fixes the type T, so subscribers receive events already typed as this class.
     */
    private Class<T> mClass;

    public RegisterEventUseCase(RxBus rxBus, Class<T> eventClass) {
        mRxBus = rxBus;
        mClass = eventClass;
    }

    @Override
    protected Observable<T> createObservable() {
        return mRxBus.register(mClass);
    }
}
