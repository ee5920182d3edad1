/*
 * Event holding a list of photos. instance wraps the varargs array with Arrays.asList, so the list
 * is fixed-size and backed by that array.
 */
package com.rey.repository.entity;

import java.util.Arrays;
import java.util.List;

public abstract class ImportEvent {

    public static ImportEvent instance(Photo... photos) {
        return new AutoValue_ImportEvent(Arrays.asList(photos));
    }

    public abstract List<Photo> photos();
}
