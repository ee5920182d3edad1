/*
 * Wraps one non-null Collection as an immutable list item whose equality, hash and text form all
 * come from that collection. The constructor throws NullPointerException on null, so the later
 * methods never check for it.
 */
package com.rey.feature.collection.item;

import com.rey.repository.entity.Collection;

final class AutoValue_CollectionItem extends CollectionItem {

  private final Collection collection;

  AutoValue_CollectionItem(
      Collection collection) {
    if (collection == null) {
      throw new NullPointerException("Null collection");
    }
    this.collection = collection;
  }

  @Override
  public Collection collection() {
    return collection;
  }

  @Override
  public String toString() {
    return "CollectionItem{"
        + "collection=" + collection
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CollectionItem) {
      CollectionItem that = (CollectionItem) o;
      return (this.collection.equals(that.collection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: a collection whose hashCode is 5 gives 1000003 ^ 5 = 1000006.
    int h = 1;
    h *= 1000003;
    h ^= this.collection.hashCode();
    return h;
  }

}
