/*
 * Setting made of a source, a time amount and a time unit. instance and the three with methods all
 * return new objects; each with method keeps two values and replaces one.
 */
package com.rey.repository.entity;

public abstract class MuzeiSetting {

    public static MuzeiSetting instance(Source source, int time, TimeUnit unit) {
        return new AutoValue_MuzeiSetting(source, time, unit);
    }

    public abstract Source source();

    public abstract int time();

    public abstract TimeUnit unit();

    public enum Source {
        EXPLORE, FEATURED, FAVORITE
    }

    public enum TimeUnit {
        HOURS, DAYS
    }

    public abstract MuzeiSetting withSource(Source source);

    public abstract MuzeiSetting withTime(int time);

    public abstract MuzeiSetting withUnit(TimeUnit unit);
}
