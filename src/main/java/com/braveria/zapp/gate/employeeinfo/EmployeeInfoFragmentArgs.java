/*
 * Reads the one required string argument of the employee-info screen out of a navigation Bundle
 * and exposes it through a getter. The value arrives under the key that
 * ReadQrDirections.ActionReadQrToEmployeeInfo writes. fromBundle rejects a Bundle that lacks the
 * key or holds null there, so each instance it returns holds a non-null string.
 */
package com.braveria.zapp.gate.employeeinfo;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EmployeeInfoFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private EmployeeInfoFragmentArgs() {
  }

  public static EmployeeInfoFragmentArgs fromBundle(Bundle bundle) {
    EmployeeInfoFragmentArgs __result = new EmployeeInfoFragmentArgs();
    // The class loader is set before any read so values are unparcelled with this app's classes.
    bundle.setClassLoader(EmployeeInfoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("encodedString")) {
      String encodedString;
      encodedString = bundle.getString("encodedString");
      if (encodedString == null) {
        throw new IllegalArgumentException("Argument \"encodedString\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("encodedString", encodedString);
    } else {
      // The argument has no default, so an absent key is an error rather than a fallback.
      throw new IllegalArgumentException("Required argument \"encodedString\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public String getEncodedString() {
    return (String) arguments.get("encodedString");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    EmployeeInfoFragmentArgs that = (EmployeeInfoFragmentArgs) object;
    if (arguments.containsKey("encodedString") != that.arguments.containsKey("encodedString")) {
      return false;
    }
    if (getEncodedString() != null ? !getEncodedString().equals(that.getEncodedString()) : that.getEncodedString() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1 makes the result 31 plus the string's hash when the string is non-null.
    result = 31 * result + (getEncodedString() != null ? getEncodedString().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EmployeeInfoFragmentArgs{"
        + "encodedString=" + getEncodedString()
        + "}";
  }
}
