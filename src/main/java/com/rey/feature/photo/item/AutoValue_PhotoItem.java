/*
 * Holds a non-null photo for a list row and defines equality and hash code on that photo alone.
 * Any PhotoItem with an equal photo therefore compares equal, whatever its favorite-enabled flag.
 */
package com.rey.feature.photo.item;

import com.rey.repository.entity.Photo;

@SuppressWarnings("all")
final class AutoValue_PhotoItem extends PhotoItem {

  private final Photo photo;

  AutoValue_PhotoItem(
      Photo photo) {
    if (photo == null) {
      throw new NullPointerException("Null photo");
    }
    this.photo = photo;
  }

  @Override
  public Photo photo() {
    return photo;
  }

  @Override
  public String toString() {
    return "PhotoItem{"
        + "photo=" + photo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PhotoItem) {
      PhotoItem that = (PhotoItem) o;
      // Uses the other object's accessor, so the comparison works against any PhotoItem subclass.
      return (this.photo.equals(that.photo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: h goes from 1 to 1000003, then to 1000003 xor photo.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= photo.hashCode();
    return h;
  }

}
