/*
 * Posts arbitrary events to one shared subject and lets callers observe the events of a chosen
 * type.
 */
package com.rey.common.rx;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private Subject<Object, Object> mSubject;

    public RxBus() {
        // The serialized wrapper delivers posts from several threads one at a time. A
        // PublishSubject gives a subscriber only the events posted after it subscribes.
        mSubject = new SerializedSubject<>(PublishSubject.create());
    }

    public void post(Object event) {
        mSubject.onNext(event);
    }

    public <T> Observable<T> register(final Class<T> eventClass) {
        return mSubject.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object event) {
                // Subclass instances match as well, so registering for Object receives every
                // non-null event; null events are dropped.
                return event != null && eventClass.isAssignableFrom(event.getClass());
            }
        }).cast(eventClass);
    }
}
