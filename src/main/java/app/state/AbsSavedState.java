/*
 * Parcelable base that carries a superclass state, with EMPTY_STATE standing in for an absent one.
 * The Parcelable constructor rejects null and turns EMPTY_STATE into null; reading from a Parcel
 * turns a null back into EMPTY_STATE.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import n.u3_2;

/**
 * A {@link Parcelable} that carries the saved state of a superclass.
 */
public abstract class AbsSavedState implements Parcelable {

  public static final Creator<AbsSavedState> CREATOR =  new u3_2( 2 );

  public static final a_2 EMPTY_STATE = new a_2();
  public final Parcelable superState;

  /**
   * Leaves superState null; only EMPTY_STATE itself is meant to be built this way.
   */
  public AbsSavedState() {
    this.superState = null;
  }

  @Override
  public void writeToParcel(Parcel dest,  int flags) {
    dest.writeParcelable(superState, flags);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public AbsSavedState(Parcel in, ClassLoader loader) {
    Parcelable superState = in.readParcelable(loader);
    this.superState = superState != null ? superState : EMPTY_STATE;
  }

  public AbsSavedState(Parcelable superState) {
    if (superState == null) {
      throw new IllegalArgumentException("superState must not be null");
    }
    // Storing null for EMPTY_STATE means writeToParcel writes null, which the Parcel constructor
    // restores as EMPTY_STATE.
    this.superState = superState != EMPTY_STATE ? superState : null;
  }
}
