/*
 * Builds the navigation actions that leave the employee-info screen: one to the history screen
 * with no arguments, and one to the employee-validation screen carrying two tokens, a full name
 * and a validate flag. The action with arguments rejects null strings when built, keeps all four
 * values in a map, and copies them into a new Bundle under fixed keys whenever the navigation
 * library asks for its arguments. EmployeeValidationFragmentArgs.fromBundle reads the same keys
 * back on the receiving side, so renaming a key on one side alone makes that screen throw a
 * missing-argument exception.
 */
package com.braveria.zapp.gate.employeeinfo;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

import java.util.HashMap;

public class EmployeeInfoDirections {
  /**
   * Entry point for the validation action; each of the three strings must be non-null or the
   * constructor throws IllegalArgumentException before any navigation starts.
   */
  public static ActionEmployeeInfoToEmployeeValidation actionEmployeeInfoToEmployeeValidation(String entryToken,
      String gateToken, String fullName, boolean validate) {
    return new ActionEmployeeInfoToEmployeeValidation(entryToken, gateToken, fullName, validate);
  }

  /**
   * No arguments travel with this action, so ActionOnlyNavDirections wrapping the action id is
   * enough.
   */
  public static NavDirections actionEmployeeInfoToHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_employeeInfo_to_historyFragment);
  }

  public static class ActionEmployeeInfoToEmployeeValidation implements NavDirections {
    /**
     * Raw map keyed by argument name, holding three Strings and one Boolean, so every read casts
     * back to the expected type.
     */
    private final HashMap arguments = new HashMap();

    private ActionEmployeeInfoToEmployeeValidation(String entryToken,
        String gateToken, String fullName, boolean validate) {
      // Each null check runs before its put, so a failing argument leaves no partly filled object
      // behind.
      if (entryToken == null) {
        throw new IllegalArgumentException("Argument \"entryToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("entryToken", entryToken);
      if (gateToken == null) {
        throw new IllegalArgumentException("Argument \"gateToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gateToken", gateToken);
      if (fullName == null) {
        throw new IllegalArgumentException("Argument \"fullName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fullName", fullName);
      // The primitive is boxed to Boolean here; it cannot be null, so it needs no check.
      this.arguments.put("validate", validate);
    }

    @Override
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so changes made to a returned Bundle do not reach
      // this object.
      Bundle __result = new Bundle();
      if (arguments.containsKey("entryToken")) {
        String entryToken = (String) arguments.get("entryToken");
        __result.putString("entryToken", entryToken);
      }
      if (arguments.containsKey("gateToken")) {
        String gateToken = (String) arguments.get("gateToken");
        __result.putString("gateToken", gateToken);
      }
      if (arguments.containsKey("fullName")) {
        String fullName = (String) arguments.get("fullName");
        __result.putString("fullName", fullName);
      }
      if (arguments.containsKey("validate")) {
        // The constructor stores a Boolean under this key on every path, so this unboxing cast
        // never meets null.
        boolean validate = (boolean) arguments.get("validate");
        __result.putBoolean("validate", validate);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_employeeInfo_to_employeeValidation;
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
      // Unboxes the stored Boolean; the key is present in every instance the constructor builds.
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
      ActionEmployeeInfoToEmployeeValidation that = (ActionEmployeeInfoToEmployeeValidation) object;
      // Presence is compared before value so that an absent key and a stored null count as
      // different; with this constructor all four keys are present in both objects.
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
      // The action id also takes part in equality, so two instances match only when they target
      // the same action.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds each field in the same order as equals, multiplying the running total by 31 each
      // time; the validate step adds 1 for true and 0 for false.
      result = 31 * result + (getEntryToken() != null ? getEntryToken().hashCode() : 0);
      result = 31 * result + (getGateToken() != null ? getGateToken().hashCode() : 0);
      result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
      result = 31 * result + (getValidate() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEmployeeInfoToEmployeeValidation(actionId=" + getActionId() + "){"
          + "entryToken=" + getEntryToken()
          + ", gateToken=" + getGateToken()
          + ", fullName=" + getFullName()
          + ", validate=" + getValidate()
          + "}";
    }
  }
}
