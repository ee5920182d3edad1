/*
 * Holds the three MuzeiSetting values and gives them value semantics: equals compares them against
 * any MuzeiSetting through its accessors, hashCode mixes the same three fields, and toString lists
 * them. Being abstract, it only comes into use through a subclass.
 */
package com.rey.repository.entity;

/**
 * Value part of MuzeiSetting; a null source or unit throws NullPointerException.
 */
abstract class $AutoValue_MuzeiSetting extends MuzeiSetting {
    private final MuzeiSetting.Source source;
    private final int time;
    private final MuzeiSetting.TimeUnit unit;

    $AutoValue_MuzeiSetting(
            MuzeiSetting.Source source,
            int time,
            MuzeiSetting.TimeUnit unit) {
        if (source == null) {
            throw new NullPointerException("Null source");
        }
        this.source = source;
        this.time = time;
        if (unit == null) {
            throw new NullPointerException("Null unit");
        }
        this.unit = unit;
    }

    @Override
    public MuzeiSetting.Source source() {
        return source;
    }

    @Override
    public int time() {
        return time;
    }

    @Override
    public MuzeiSetting.TimeUnit unit() {
        return unit;
    }

    @Override
    public String toString() {
        return "MuzeiSetting{"
                + "source=" + source + ", "
                + "time=" + time + ", "
                + "unit=" + unit
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MuzeiSetting) {
            MuzeiSetting that = (MuzeiSetting) o;
            // source and unit can call equals directly because the constructor rejects null for
            // both; time compares as a plain int.
            return source.equals(that.source())
                    && time == that.time()
                    && unit.equals(that.unit());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With source hash s, time t and unit hash u, h ends as ((1000003 XOR s) times 1000003 XOR
        // t) times 1000003 XOR u, in int arithmetic where overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= source.hashCode();
        h *= 1000003;
        h ^= time;
        h *= 1000003;
        h ^= unit.hashCode();
        return h;
    }
}
