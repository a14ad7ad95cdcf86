/*
 * Builds the navigation action from the QR reader to the employee-info screen, carrying one string
 * as its argument. The action rejects a null string when built, holds it in a map, and writes it
 * into a new Bundle under the key that EmployeeInfoFragmentArgs.fromBundle reads on arrival.
 * Equality and hashing cover both the string and the action id.
 */
package com.braveria.zapp.gate.readqr;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

import java.util.HashMap;

public class ReadQrDirections {
  public static ActionReadQrToEmployeeInfo actionReadQrToEmployeeInfo(String encodedString) {
    return new ActionReadQrToEmployeeInfo(encodedString);
  }

  public static class ActionReadQrToEmployeeInfo implements NavDirections {
    /**
     * Raw map whose only key is "encodedString", filled once by the constructor.
     */
    private final HashMap arguments = new HashMap();

    private ActionReadQrToEmployeeInfo(String encodedString) {
      // Rejecting null here makes the failure show at the call site instead of when the next
      // screen reads its arguments.
      if (encodedString == null) {
        throw new IllegalArgumentException("Argument \"encodedString\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("encodedString", encodedString);
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true after the constructor, which stores this key on its only successful path.
      if (arguments.containsKey("encodedString")) {
        String encodedString = (String) arguments.get("encodedString");
        __result.putString("encodedString", encodedString);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The action id must match a navigation action that leads to the employee-info destination,
      // where the Bundle from getArguments is read.
      return R.id.action_read_qr_to_employee_info;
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
      ActionReadQrToEmployeeInfo that = (ActionReadQrToEmployeeInfo) object;
      if (arguments.containsKey("encodedString") != that.arguments.containsKey("encodedString")) {
        return false;
      }
      if (getEncodedString() != null ? !getEncodedString().equals(that.getEncodedString()) : that.getEncodedString() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getEncodedString() != null ? getEncodedString().hashCode() : 0);
      // With a non-null string the result is 31 × (31 + string hash) + action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReadQrToEmployeeInfo(actionId=" + getActionId() + "){"
          + "encodedString=" + getEncodedString()
          + "}";
    }
  }
}
