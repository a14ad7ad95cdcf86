/*
 * Rebuilds three required string values, poId, poCode and status, from a Bundle and exposes them
 * through typed getters. fromBundle is the only way to get an instance; it checks every key in
 * turn and fills a private map that the getters, equals, hashCode and toString all read. Its keys
 * match the ones that ContentFragmentDirections.ActionContentToConfirmation writes in
 * getArguments.
 */
package com.braveria.zapp.receiving.confirmation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConfirmationDialogArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; once fromBundle returns it holds a String for each of the
   * three keys.
   */
  private final HashMap arguments = new HashMap();

  private ConfirmationDialogArgs() {
  }

  @NonNull
  @SuppressWarnings ("unchecked")
  public static ConfirmationDialogArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmationDialogArgs __result = new ConfirmationDialogArgs();
    // Sets the bundle's class loader to this class's loader before any value is read, so the
    // bundle unparcels with classes the app can resolve.
    bundle.setClassLoader(ConfirmationDialogArgs.class.getClassLoader());
    // Keys are checked in the fixed order poId, poCode, status, and the first one that is missing
    // or null throws IllegalArgumentException; a bundle lacking both poId and status reports only
    // poId.
    if (bundle.containsKey("poId")) {
      String poId;
      // Bundle.getString also returns null when the key holds a non-String value, so a value of
      // the wrong type ends in the null-value exception rather than a ClassCastException.
      poId = bundle.getString("poId");
      if (poId == null) {
        throw new IllegalArgumentException("Argument \"poId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("poId", poId);
    } else {
      throw new IllegalArgumentException("Required argument \"poId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("poCode")) {
      String poCode;
      poCode = bundle.getString("poCode");
      if (poCode == null) {
        throw new IllegalArgumentException("Argument \"poCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("poCode", poCode);
    } else {
      throw new IllegalArgumentException("Required argument \"poCode\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("status")) {
      String status;
      status = bundle.getString("status");
      if (status == null) {
        throw new IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("status", status);
    } else {
      throw new IllegalArgumentException("Required argument \"status\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * The constructor is private and fromBundle always stores a non-null value for each key.
   */
  @SuppressWarnings ("unchecked")
  @NonNull
  public String getPoCode() {
    return (String) arguments.get("poCode");
  }

  @SuppressWarnings ("unchecked")
  @NonNull
  public String getPoId() {
    return (String) arguments.get("poId");
  }

  @SuppressWarnings ("unchecked")
  @NonNull
  public String getStatus() {
    return (String) arguments.get("status");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConfirmationDialogArgs that = (ConfirmationDialogArgs) object;
    // Any two instances from fromBundle hold all three keys, so these presence checks agree and
    // equality rests on the three value comparisons, taken in the order poId, poCode, status.
    if (arguments.containsKey("poId") != that.arguments.containsKey("poId")) {
      return false;
    }
    if (getPoId() != null ? !getPoId().equals(that.getPoId()) : that.getPoId() != null) {
      return false;
    }
    if (arguments.containsKey("poCode") != that.arguments.containsKey("poCode")) {
      return false;
    }
    if (getPoCode() != null ? !getPoCode().equals(that.getPoCode()) : that.getPoCode() != null) {
      return false;
    }
    if (arguments.containsKey("status") != that.arguments.containsKey("status")) {
      return false;
    }
    if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the three strings from seed 1 with multiplier 31: with poId "a" (97), poCode "b" (98)
    // and status "c" (99), 31+97=128, then 128*31+98=4066, then 4066*31+99=126145.
    result = 31 * result + (getPoId() != null ? getPoId().hashCode() : 0);
    result = 31 * result + (getPoCode() != null ? getPoCode().hashCode() : 0);
    result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmationDialogArgs{"
        + "poId=" + getPoId()
        + ", poCode=" + getPoCode()
        + ", status=" + getStatus()
        + "}";
  }
}
