/*
 * Immutable implementation of Category that holds id, title, photo count and source, and builds
 * equality, hashing and a readable string from all four fields.
 */
package com.rey.repository.entity;

final class AutoValue_Category extends Category {

  private final String id;
  private final String title;
  private final int photos;
  private final int source;

  AutoValue_Category(
           String id,
           String title,
      int photos,
      int source) {
    // Because null id and title are rejected here, equals and hashCode can call methods on them
    // without null checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.photos = photos;
    this.source = source;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public int photos() {
    return photos;
  }

  @Override
  public int source() {
    return source;
  }

  @Override
  public String toString() {
    return "Category{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "photos=" + photos + ", "
        + "source=" + source
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Category is accepted, not just this class, and compared through its accessors, so two
    // implementations with equal fields count as equal.
    if (o instanceof Category) {
      Category that = (Category) o;
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.photos == that.photos())
           && (this.source == that.source());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and then XOR-ing in the
    // field's hash or int value; int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.photos;
    h *= 1000003;
    h ^= this.source;
    return h;
  }

}
