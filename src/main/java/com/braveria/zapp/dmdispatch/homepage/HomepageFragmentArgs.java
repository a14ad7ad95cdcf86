/*
 * Reads the homepage's navigation arguments from a Bundle and exposes the single required
 * dmDispatchType string. fromBundle builds the only instances, and it throws
 * IllegalArgumentException when the key is absent or its value is null. So getDmDispatchType never
 * returns null on an instance built that way. equals and hashCode use that string alone.
 */
package com.braveria.zapp.dmdispatch.homepage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class HomepageFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private HomepageFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static HomepageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HomepageFragmentArgs __result = new HomepageFragmentArgs();
    // Setting the class loader first follows the same read pattern as the other argument classes.
    // It lets the Bundle unmarshal any app classes it contains.
    bundle.setClassLoader(HomepageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("dmDispatchType")) {
      String dmDispatchType;
      // getString returns null both for a stored null and for a value of another type under this
      // key, so both end in the non-null error below.
      dmDispatchType = bundle.getString("dmDispatchType");
      if (dmDispatchType == null) {
        throw new IllegalArgumentException("Argument \"dmDispatchType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("dmDispatchType", dmDispatchType);
    } else {
      throw new IllegalArgumentException("Required argument \"dmDispatchType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getDmDispatchType() {
    return (String) arguments.get("dmDispatchType");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HomepageFragmentArgs that = (HomepageFragmentArgs) object;
    // Equality needs the key present on both sides and the strings equal by String.equals, which
    // is case-sensitive.
    if (arguments.containsKey("dmDispatchType") != that.arguments.containsKey("dmDispatchType")) {
      return false;
    }
    if (getDmDispatchType() != null ? !getDmDispatchType().equals(that.getDmDispatchType()) : that.getDmDispatchType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a type string with hash h the result is 31 + h. For example, the empty string, whose
    // hash is 0, gives 31.
    result = 31 * result + (getDmDispatchType() != null ? getDmDispatchType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HomepageFragmentArgs{"
        + "dmDispatchType=" + getDmDispatchType()
        + "}";
  }
}
