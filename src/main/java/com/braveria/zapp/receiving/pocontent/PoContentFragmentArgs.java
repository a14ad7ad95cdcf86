/*
 * Rebuilds the poId and poCode strings from a Bundle and exposes them through getters. fromBundle
 * checks both keys in turn and fills a private map that the getters, equals, hashCode and toString
 * read. Its keys are the ones HomepageFragmentDirections.ActionHomepageToContent writes.
 */
package com.braveria.zapp.receiving.pocontent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PoContentFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PoContentFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings ("unchecked")
  public static PoContentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PoContentFragmentArgs __result = new PoContentFragmentArgs();
    // The class loader is set before any read so that values in the bundle unparcel against this
    // app's classes.
    bundle.setClassLoader(PoContentFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null throw IllegalArgumentException with different
    // messages; poId is checked first, so a bundle lacking both reports only poId.
    if (bundle.containsKey("poId")) {
      String poId;
      // getString also yields null for a non-String value, which lands in the null-value branch.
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
    return __result;
  }

  /**
   * Instances come only from fromBundle, which always stores non-null strings.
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PoContentFragmentArgs that = (PoContentFragmentArgs) object;
    if (arguments.containsKey("poId") != that.arguments.containsKey("poId")) {
      return false;
    }
    // Both keys are always present after fromBundle, so the presence checks agree and only the two
    // string comparisons decide equality.
    if (getPoId() != null ? !getPoId().equals(that.getPoId()) : that.getPoId() != null) {
      return false;
    }
    if (arguments.containsKey("poCode") != that.arguments.containsKey("poCode")) {
      return false;
    }
    if (getPoCode() != null ? !getPoCode().equals(that.getPoCode()) : that.getPoCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With poId "a" (97) and poCode "b" (98), the fold gives 31+97=128 and then 128*31+98=4066.
    result = 31 * result + (getPoId() != null ? getPoId().hashCode() : 0);
    result = 31 * result + (getPoCode() != null ? getPoCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PoContentFragmentArgs{"
        + "poId=" + getPoId()
        + ", poCode=" + getPoCode()
        + "}";
  }
}
