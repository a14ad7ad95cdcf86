/*
 * Unpacks the four arguments the employee-validation screen needs (entry token, gate token, full
 * name and a validate flag) from a navigation Bundle into a map that typed getters read.
 * fromBundle checks the keys in a fixed order and throws IllegalArgumentException at the first one
 * that is absent, or at a string that is null, so a returned instance holds all four. The keys
 * match those written by
 * EmployeeInfoDirections.ActionEmployeeInfoToEmployeeValidation.getArguments. Equality and hashing
 * cover the four values only, with no action id.
 */
package com.braveria.zapp.gate.employeevalidation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EmployeeValidationFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value: String for the three text arguments, Boolean for
   * validate.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private so instances come only from fromBundle, which enforces the required keys.
   */
  private EmployeeValidationFragmentArgs() {
  }

  public static EmployeeValidationFragmentArgs fromBundle(Bundle bundle) {
    EmployeeValidationFragmentArgs __result = new EmployeeValidationFragmentArgs();
    // Set before any value is read, so parcelled values are resolved with this app's classes.
    bundle.setClassLoader(EmployeeValidationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("entryToken")) {
      String entryToken;
      entryToken = bundle.getString("entryToken");
      // containsKey was checked first, so null here means the key was stored with an explicit null
      // value.
      if (entryToken == null) {
        throw new IllegalArgumentException("Argument \"entryToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("entryToken", entryToken);
    } else {
      // Missing keys and null values get different messages, so the exception text tells which
      // case happened.
      throw new IllegalArgumentException("Required argument \"entryToken\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("gateToken")) {
      String gateToken;
      gateToken = bundle.getString("gateToken");
      if (gateToken == null) {
        throw new IllegalArgumentException("Argument \"gateToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("gateToken", gateToken);
    } else {
      throw new IllegalArgumentException("Required argument \"gateToken\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("fullName")) {
      String fullName;
      fullName = bundle.getString("fullName");
      if (fullName == null) {
        throw new IllegalArgumentException("Argument \"fullName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("fullName", fullName);
    } else {
      throw new IllegalArgumentException("Required argument \"fullName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("validate")) {
      boolean validate;
      // getBoolean returns false when the stored value is not a boolean; only the key's presence
      // is checked here, not its type.
      validate = bundle.getBoolean("validate");
      __result.arguments.put("validate", validate);
    } else {
      // Even the boolean must be present; there is no default of false.
      throw new IllegalArgumentException("Required argument \"validate\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public String getEntryToken() {
    return (String) arguments.get("entryToken");
  }

  public String getGateToken() {
    return (String) arguments.get("gateToken");
  }

  public String getFullName() {
    return (String) arguments.get("fullName");
  }

  public boolean getValidate() {
    // fromBundle stores this key on every successful path, so the unboxing cast never meets null.
    return (boolean) arguments.get("validate");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    EmployeeValidationFragmentArgs that = (EmployeeValidationFragmentArgs) object;
    // Presence is compared before value so that an absent key and a stored null count as
    // different.
    if (arguments.containsKey("entryToken") != that.arguments.containsKey("entryToken")) {
      return false;
    }
    if (getEntryToken() != null ? !getEntryToken().equals(that.getEntryToken()) : that.getEntryToken() != null) {
      return false;
    }
    if (arguments.containsKey("gateToken") != that.arguments.containsKey("gateToken")) {
      return false;
    }
    if (getGateToken() != null ? !getGateToken().equals(that.getGateToken()) : that.getGateToken() != null) {
      return false;
    }
    if (arguments.containsKey("fullName") != that.arguments.containsKey("fullName")) {
      return false;
    }
    if (getFullName() != null ? !getFullName().equals(that.getFullName()) : that.getFullName() != null) {
      return false;
    }
    if (arguments.containsKey("validate") != that.arguments.containsKey("validate")) {
      return false;
    }
    if (getValidate() != that.getValidate()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getEntryToken() != null ? getEntryToken().hashCode() : 0);
    result = 31 * result + (getGateToken() != null ? getGateToken().hashCode() : 0);
    result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
    // validate is the last term, so two instances differing only in validate have hash codes
    // exactly 1 apart.
    result = 31 * result + (getValidate() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EmployeeValidationFragmentArgs{"
        + "entryToken=" + getEntryToken()
        + ", gateToken=" + getGateToken()
        + ", fullName=" + getFullName()
        + ", validate=" + getValidate()
        + "}";
  }
}
