/*
 * Describes the navigation step from the load-report list to its deliveries, carrying a
 * load-report id and title. The static factory builds an action whose private constructor rejects
 * null values and stores both in a map; getArguments copies them into a Bundle under
 * "loadReportId" and "loadReportTitle", the same keys DeliveriesFragmentArgs.fromBundle reads. The
 * action id comes from R.id.action_loadReports_to_deliveries and also takes part in equality and
 * hashing.
 */
package com.braveria.zapp.auditor.loadreports;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

import java.util.HashMap;

public class LoadReportsFragmentDirections {

  /**
   * This is the only public way to create the action, since its constructor is private.
   */
  public static ActionLoadReportsToDeliveries actionLoadReportsToDeliveries(
      String loadReportId, String loadReportTitle) {
    return new ActionLoadReportsToDeliveries(loadReportId, loadReportTitle);
  }

  public static class ActionLoadReportsToDeliveries implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoadReportsToDeliveries(String loadReportId,
        String loadReportTitle) {
      // A null id throws IllegalArgumentException and no action is returned; the same rule applies
      // to the title below.
      if (loadReportId == null) {
        throw new IllegalArgumentException("Argument \"loadReportId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loadReportId", loadReportId);
      if (loadReportTitle == null) {
        throw new IllegalArgumentException("Argument \"loadReportTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("loadReportTitle", loadReportTitle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a caller that changes it does not affect this
      // action.
      Bundle __result = new Bundle();
      // Both containsKey checks always pass for a constructed action, because the constructor puts
      // both keys.
      if (arguments.containsKey("loadReportId")) {
        String loadReportId = (String) arguments.get("loadReportId");
        __result.putString("loadReportId", loadReportId);
      }
      if (arguments.containsKey("loadReportTitle")) {
        String loadReportTitle = (String) arguments.get("loadReportTitle");
        __result.putString("loadReportTitle", loadReportTitle);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_loadReports_to_deliveries;
    }

    @SuppressWarnings("unchecked")
    public String getLoadReportId() {
      return (String) arguments.get("loadReportId");
    }

    @SuppressWarnings("unchecked")
    public String getLoadReportTitle() {
      return (String) arguments.get("loadReportTitle");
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
      ActionLoadReportsToDeliveries that = (ActionLoadReportsToDeliveries) object;
      if (arguments.containsKey("loadReportId") != that.arguments.containsKey("loadReportId")) {
        return false;
      }
      if (getLoadReportId() != null ? !getLoadReportId().equals(that.getLoadReportId()) : that.getLoadReportId() != null) {
        return false;
      }
      if (arguments.containsKey("loadReportTitle") != that.arguments.containsKey("loadReportTitle")) {
        return false;
      }
      if (getLoadReportTitle() != null ? !getLoadReportTitle().equals(that.getLoadReportTitle()) : that.getLoadReportTitle() != null) {
        return false;
      }
      // Unlike DeliveriesFragmentArgs, two actions with equal values must also share the action id
      // to be equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Gives 29791 + 961*h(id) + 31*h(title) + actionId, wrapping on overflow; e.g. id "a" and
      // title "b" give 29791 + 93217 + 3038 = 126046, plus the action id.
      result = 31 * result + (getLoadReportId() != null ? getLoadReportId().hashCode() : 0);
      result = 31 * result + (getLoadReportTitle() != null ? getLoadReportTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoadReportsToDeliveries(actionId=" + getActionId() + "){"
          + "loadReportId=" + getLoadReportId()
          + ", loadReportTitle=" + getLoadReportTitle()
          + "}";
    }
  }
}
