/*
 * Holds a loading row's error value and full-style flag as an immutable value, and refuses a null
 * error at construction so equals, hashCode and toString can use it without checks. Equality
 * accepts any LoadingItem and compares through its accessors, so it can match instances of other
 * subclasses that hold the same two values.
 */
package com.rey.feature.collection.item;

import com.rey.feature.collection.CollectionContract;

abstract class $AutoValue_LoadingItem extends LoadingItem {

  private final CollectionContract.Error error;
  private final boolean fullStyle;

  $AutoValue_LoadingItem(
      CollectionContract.Error error,
      boolean fullStyle) {
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
    this.fullStyle = fullStyle;
  }

  @Override
  public CollectionContract.Error error() {
    return error;
  }

  @Override
  public boolean fullStyle() {
    return fullStyle;
  }

  @Override
  public String toString() {
    return "LoadingItem{"
         + "error=" + error + ", "
         + "fullStyle=" + fullStyle
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoadingItem) {
      LoadingItem that = (LoadingItem) o;
      return (this.error.equals(that.error()))
           && (this.fullStyle == that.fullStyle());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Multiplying before each XOR makes the hash depend on field order; 1231 and 1237 are the
    // values Boolean.hashCode gives for true and false.
    h *= 1000003;
    h ^= this.error.hashCode();
    h *= 1000003;
    h ^= this.fullStyle ? 1231 : 1237;
    return h;
  }

}
