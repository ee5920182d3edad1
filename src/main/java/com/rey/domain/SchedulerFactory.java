/*
 * Supplies the RxJava schedulers for I/O, computation and main-thread work.
 */
package com.rey.domain;

import rx.Scheduler;

public interface SchedulerFactory {

    Scheduler io();

    Scheduler computation();

    Scheduler main();
}
