/*
 * Concrete setting type whose storage and accessors live in its superclass. Each with method
 * returns a new instance that copies the other two values from the accessors and replaces one, so
 * the receiver is not changed.
 */
package com.rey.repository.entity;

final class AutoValue_MuzeiSetting extends $AutoValue_MuzeiSetting {

    AutoValue_MuzeiSetting(MuzeiSetting.Source source, int time, MuzeiSetting.TimeUnit unit) {
        super(source, time, unit);
    }

    @Override
    public final MuzeiSetting withSource(MuzeiSetting.Source source) {
        return new AutoValue_MuzeiSetting(source, time(), unit());
    }

    @Override
    public final MuzeiSetting withTime(int time) {
        return new AutoValue_MuzeiSetting(source(), time, unit());
    }

    @Override
    public final MuzeiSetting withUnit(MuzeiSetting.TimeUnit unit) {
        return new AutoValue_MuzeiSetting(source(), time(), unit);
    }
}
