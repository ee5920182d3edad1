/*
 * Backs the SchedulerFactory with RxJava's shared schedulers: the io pool for blocking work, the
 * computation pool for CPU-bound work, and Android's main-thread scheduler for view updates.
 */
package com.rey.domain.impl;

import com.rey.domain.SchedulerFactory;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerFactoryImpl implements SchedulerFactory {

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    /**
     * Android's main thread.
     */
    @Override
    public Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
