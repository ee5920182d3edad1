/*
 * Turns a Firebase Query into an Observable that emits one converted value on each data change.
 * Each subscription attaches its own ValueEventListener to the query and detaches it when the
 * subscriber unsubscribes. A snapshot is converted either by Firebase's class mapping or by a
 * caller-supplied ValueMapper. Conversion failures and cancellation both arrive as onError.
 */
package com.rey.common.rx;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import rx.Observable;
import rx.Subscriber;

public class RxFirebase {
    public interface ValueMapper<T> {
        T map(DataSnapshot snapshot);
    }

    /**
     * Converts each snapshot with DataSnapshot.getValue for the given class. Single-value mode is
     * off, so the stream never completes by itself.
     */
    public static <T> Observable<T> query(Query query, Class<? extends T> classOfT) {
        return Observable.create(new FirebaseQueryOnSubscribe<>(query, classOfT, null, false));
    }

    public static <T> Observable<T> query(Query query, ValueMapper<? extends T> mapper) {
        return Observable.create(new FirebaseQueryOnSubscribe<>(query, null, mapper, false));
    }

    static class FirebaseQueryOnSubscribe<T> implements Observable.OnSubscribe<T> {
        private Query mQuery;
        private Class<? extends T> mClass;
        private ValueMapper<? extends T> mMapper;
        /**
         * When true, the stream completes after the first data change; both public factories pass
         * false.
         */
        private boolean mSingleValue;

        public FirebaseQueryOnSubscribe(Query query, Class<? extends T> classOfT, ValueMapper<? extends T> mapper, boolean isSingleValue) {
            this.mQuery = query;
            this.mClass = classOfT;
            this.mMapper = mapper;
            this.mSingleValue = isSingleValue;
        }

        @Override
        public void call(final Subscriber<? super T> subscriber) {
            final ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Exceptions from conversion or from a downstream onNext are turned into
                    // onError instead of escaping into the Firebase callback.
                    try {
                        if (!subscriber.isUnsubscribed()) {
                            // The class takes priority over the mapper; when both are null, a
                            // change emits nothing.
                            if (mClass != null) {
                                subscriber.onNext(dataSnapshot.getValue(mClass));
                            } else if (mMapper != null) {
                                subscriber.onNext(mMapper.map(dataSnapshot));
                            }

                            if (mSingleValue) {
                                subscriber.onCompleted();
                            }
                        }
                    } catch (Exception caught) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(caught);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (!subscriber.isUnsubscribed()) {
                        // Cancellation ends the stream with the Firebase error converted to an
                        // exception.
                        subscriber.onError(databaseError.toException());
                    }
                }
            };

            // The listener is attached when a subscriber subscribes, so every subscriber receives
            // the current value and then each later change.
            mQuery.addValueEventListener(listener);

            // Adds a subscription whose onUnsubscribe hook removes only this subscriber's listener
            // from the query.
            subscriber.add(new BaseSubscription() {
                @Override
                protected void onUnsubscribe() {
                    mQuery.removeEventListener(listener);
                }
            });
        }
    }
}
