package com.rey.common.util;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ArrayUtil {

    /**
     * Maps one element to another; used by convert for whole arrays.
     */
    public interface Converter<F, T> {
        T convert(F element);
    }

    /**
     * Converts each element in order. The result array has the element type T that the
     * converter's class declares for Converter. A null array gives null.
     */
    @SuppressWarnings("unchecked")
    public static <F, T> T[] convert(Converter<F, T> converter, F[] array) {
        if (array == null) {
            return null;
        }

        T[] result = (T[]) Array.newInstance(getTargetClass(converter), array.length);
        for (int i = 0; i < array.length; i++) {
            result[i] = converter.convert(array[i]);
        }

        return result;
    }

    /**
     * Looks up T of Converter<F, T> on the converter's class or its superclasses; Object when it
     * is not declared as a class.
     */
    private static Class<?> getTargetClass(Converter<?, ?> converter) {
        for (Class<?> cls = converter.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == Converter.class) {
                    Type target = ((ParameterizedType) type).getActualTypeArguments()[1];
                    return target instanceof Class ? (Class<?>) target : Object.class;
                }
            }
        }

        return Object.class;
    }

    /**
     * The array's element type is the closest class shared by all non-null elements. A null or
     * empty list, or one holding only nulls, gives null since no element type is known.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(List<T> list) {
        if (list == null) {
            return null;
        }

        Class<?> cls = null;
        for (T item : list) {
            if (item == null) {
                continue;
            }
            if (cls == null) {
                cls = item.getClass();
            }
            while (!cls.isInstance(item)) {
                cls = cls.getSuperclass();
            }
        }

        if (cls == null) {
            return null;
        }

        return list.toArray((T[]) Array.newInstance(cls, list.size()));
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A null array has size 0.
     */
    public static <T> int sizeOf(T[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Same length and ObjectUtil.equals element by element. Two null arrays are equal, a null and
     * a non-null array are not.
     */
    public static <T> boolean equals(T[] a, T[] b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (!ObjectUtil.equals(a[i], b[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when any element equals item; a null array holds nothing.
     */
    public static boolean hasItem(int[] array, int item) {
        if (array != null) {
            for (int value : array) {
                if (value == item) {
                    return true;
                }
            }
        }

        return false;
    }
}
