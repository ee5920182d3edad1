/*
 * Tests the UseCase base class through anonymous subclasses built by useCase, covering its
 * scheduling, release and blocking get. They also cover RegisterEventUseCase over an RxBus and
 * GetRandomFeaturedPhoto over a PhotoRepository made with a dynamic proxy. Threads are told apart
 * by the names that named gives to single-thread executors.
 */
package com.rey.domain;

import com.rey.common.rx.RxBus;
import com.rey.domain.usecase.GetRandomFeaturedPhoto;
import com.rey.domain.usecase.RegisterEventUseCase;
import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * UseCase scheduling, release and get; the bus events a use case registers for; the random
 * featured photo of the notification.
 * Robolectric hosts it only because RxJava reads android.os.Build, which is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCaseTest {

    /**
     * A use case over the given observable.
     */
    static <T> UseCase<T> useCase(final Observable<T> observable) {
        // createObservable hands back the same observable on each call, so every execution
        // subscribes to it again.
        return new UseCase<T>() {
            @Override
            protected Observable<T> createObservable() {
                return observable;
            }
        };
    }

    /**
     * A scheduler of one daemon thread with the given name.
     */
    static Scheduler named(final String name) {
        // Daemon threads so the executors, which are never shut down, do not keep the JVM running.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
        return Schedulers.from(executor);
    }

    @Test
    public void executeRunsOnAndReturnsOnItsSchedulers() {
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // The callable reports its own thread, so the value shows the execute scheduler, while the
        // last seen thread shows the return scheduler.
        useCase(Observable.fromCallable(() -> Thread.currentThread().getName()))
                .executeOn(named("work"))
                .returnOn(named("result"))
                .execute(subscriber);
        // Both schedulers are asynchronous, so the test waits for completion before asserting.
        subscriber.awaitTerminalEvent();
        subscriber.assertValue("work");
        assertEquals("result", subscriber.getLastSeenThread().getName());
    }

    @Test
    public void releaseStopsDeliveryAndGetTakesFirstValue() {
        PublishSubject<Integer> subject = PublishSubject.create();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        UseCase<Integer> useCase = useCase(subject);
        useCase.execute(subscriber);
        subject.onNext(1);
        // After release, value 2 is not delivered and the subject has no observers left, so
        // release unsubscribes.
        useCase.release();
        subject.onNext(2);
        subscriber.assertValues(1);
        assertFalse(subject.hasObservers());

        // never() keeps the stream open, so get returns on the first value without waiting for
        // completion.
        assertEquals(Integer.valueOf(7), useCase(Observable.just(7).concatWith(Observable.<Integer>never()))
                .executeOn(Schedulers.io()).get());
    }

    @Test
    public void registeredEventsAreFilteredByType() {
        RxBus bus = new RxBus();
        TestSubscriber<Number> subscriber = new TestSubscriber<>();
        // The bus carries any object; only Number instances pass, so 1 and 2.5 arrive and "text"
        // does not.
        new RegisterEventUseCase<>(bus, Number.class).execute(subscriber);
        bus.post(1);
        bus.post("text");
        bus.post(2.5);
        subscriber.assertValues(1, 2.5);
    }

    @Test
    public void randomFeaturedPhotoIsNullForEmptyPage() {
        // A one-element holder, so the proxy's lambda sees the page swapped in later.
        final Photo[][] page = {new Photo[0]};
        // Every repository method answers with the current page, whatever its name or arguments.
        PhotoRepository repository = (PhotoRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PhotoRepository.class}, (proxy, method, args) -> Observable.just(page[0]));
        assertNull(new GetRandomFeaturedPhoto(repository, 400).get());

        Photo photo = Photo.instance("a", 4, 3, 0, 0, "url", "small", null, null, null, 0);
        page[0] = new Photo[]{photo};
        // With a single photo on the page, the random pick can only be that photo.
        assertSame(photo, new GetRandomFeaturedPhoto(repository, 400).get());
    }
}
