/*
 * Holds the two values of a loading row, an error and a flag for showing an icon. It rejects a
 * null error at construction and gives value equality over both fields against any LoadingItem.
 * Subclasses add the copy methods.
 */
package com.rey.feature.photo.item;

import com.rey.feature.photo.PhotoContract;

@SuppressWarnings("all")
abstract class $AutoValue_LoadingItem extends LoadingItem {

  private final PhotoContract.Error error;

  private final boolean showIcon;

  $AutoValue_LoadingItem(
      PhotoContract.Error error,
      boolean showIcon) {
    // A null error fails here, so error(), equals and hashCode can dereference it without further
    // checks.
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
    this.showIcon = showIcon;
  }

  @Override
  public PhotoContract.Error error() {
    return error;
  }

  @Override
  public boolean showIcon() {
    return showIcon;
  }

  @Override
  public String toString() {
    return "LoadingItem{"
        + "error=" + error + ", "
        + "showIcon=" + showIcon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so any LoadingItem implementation with an
    // equal error and the same flag counts as equal.
    if (o instanceof LoadingItem) {
      LoadingItem that = (LoadingItem) o;
      return (this.error.equals(that.error()))
           && (this.showIcon == that.showIcon());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: h starts at 1 and becomes 1000003. It is then xored with the error's hash and
    // multiplied by 1000003 again, with int overflow wrapping. Finally it is xored with 1231 for
    // true or 1237 for false, the values Boolean.hashCode uses.
    int h = 1;
    h *= 1000003;
    h ^= error.hashCode();
    h *= 1000003;
    h ^= showIcon ? 1231 : 1237;
    return h;
  }

}
