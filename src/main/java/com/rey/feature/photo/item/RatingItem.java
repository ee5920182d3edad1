/*
 * Wraps a rating setting as a list row and carries mutable display state: which of three stages is
 * shown and whether the row was added. Both setters return this for chaining.
 */
package com.rey.feature.photo.item;

import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.adapter.Item;

public abstract class RatingItem implements Item {

  /**
   * Null until setState is called; not part of equality.
   */
  private State mState;
  private boolean mAdded = false;

  public static RatingItem instance(RatingSetting setting) {
    return new AutoValue_RatingItem(setting);
  }

  public abstract RatingSetting setting();

  public State getState() {
    return mState;
  }

  public RatingItem setState(State state) {
    mState = state;
    return this;
  }

  public boolean isAdded() {
    return mAdded;
  }

  public RatingItem setAdded(boolean added) {
    mAdded = added;
    return this;
  }

  public enum State {
    NUDGE,
    RATE,
    FEEDBACK
  }
}
