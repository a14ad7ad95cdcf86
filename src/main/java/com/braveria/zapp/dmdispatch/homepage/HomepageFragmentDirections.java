/*
 * Builds the two navigation actions that leave the load-report screen, each carrying one required
 * LoadReport under the key selectedLoadReport. Code gets the actions only through the two static
 * factories, because both constructors are private. A NavController reads getActionId to choose
 * the destination and getArguments for the Bundle. DmAssignmentDialogArgs and
 * VehicleAssignmentDialogArgs read that Bundle back with fromBundle under the same key. Each
 * action stores its report in a private map that equals, hashCode and toString read through the
 * getter.
 */
package com.braveria.zapp.dmdispatch.homepage;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;
import com.braveria.zapp.dmdispatch.data.models.LoadReport;

import java.io.Serializable;
import java.util.HashMap;

public class HomepageFragmentDirections {
  /**
   * Passing null here throws IllegalArgumentException from the constructor, because the annotation
   * is not enforced at runtime.
   */
  @NonNull
  public static ActionLoadReportsToDmAssignmentDialog actionLoadReportsToDmAssignmentDialog(
      @NonNull LoadReport selectedLoadReport) {
    return new ActionLoadReportsToDmAssignmentDialog(selectedLoadReport);
  }

  @NonNull
  public static ActionLoadReportsToVehicleAssignmentDialog actionLoadReportsToVehicleAssignmentDialog(
      @NonNull LoadReport selectedLoadReport) {
    return new ActionLoadReportsToVehicleAssignmentDialog(selectedLoadReport);
  }

  /**
   * Navigates with action id action_loadReports_to_dmAssignmentDialog and carries the chosen
   * report to the DM assignment dialog.
   */
  public static class ActionLoadReportsToDmAssignmentDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionLoadReportsToDmAssignmentDialog(@NonNull LoadReport selectedLoadReport) {
      // This explicit check makes a Java caller that ignores the annotation fail now rather than
      // at navigation time.
      if (selectedLoadReport == null) {
        throw new IllegalArgumentException("Argument \"selectedLoadReport\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedLoadReport", selectedLoadReport);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores the key, so the returned Bundle always holds exactly one
      // entry.
      if (arguments.containsKey("selectedLoadReport")) {
        LoadReport selectedLoadReport = (LoadReport) arguments.get("selectedLoadReport");
        // Parcelable is tried first, so a LoadReport that implements both interfaces travels as a
        // Parcelable. The receiving fromBundle reads it with bundle.get, which accepts either
        // form.
        if (Parcelable.class.isAssignableFrom(LoadReport.class) || selectedLoadReport == null) {
          __result.putParcelable("selectedLoadReport", (Parcelable) Parcelable.class.cast(selectedLoadReport));
        } else if (Serializable.class.isAssignableFrom(LoadReport.class)) {
          __result.putSerializable("selectedLoadReport", (Serializable) Serializable.class.cast(selectedLoadReport));
        } else {
          // Reached only when LoadReport implements neither interface, so every call to
          // getArguments would fail the same way.
          throw new UnsupportedOperationException(LoadReport.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_loadReports_to_dmAssignmentDialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LoadReport getSelectedLoadReport() {
      return (LoadReport) arguments.get("selectedLoadReport");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoadReportsToDmAssignmentDialog that = (ActionLoadReportsToDmAssignmentDialog) object;
      if (arguments.containsKey("selectedLoadReport") != that.arguments.containsKey("selectedLoadReport")) {
        return false;
      }
      // Two instances of this class differ only in their report, because getClass already rules
      // out the other action type and the action id is a constant.
      if (getSelectedLoadReport() != null ? !getSelectedLoadReport().equals(that.getSelectedLoadReport()) : that.getSelectedLoadReport() != null) {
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
      result = 31 * result + (getSelectedLoadReport() != null ? getSelectedLoadReport().hashCode() : 0);
      // For a report with hash h the result is 31 * (31 + h) + actionId. For example, h = 0 gives
      // 961 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoadReportsToDmAssignmentDialog(actionId=" + getActionId() + "){"
          + "selectedLoadReport=" + getSelectedLoadReport()
          + "}";
    }
  }

  /**
   * Same shape as the class above, differing only in the action id
   * action_loadReports_to_vehicleAssignmentDialog and the name shown by toString.
   */
  public static class ActionLoadReportsToVehicleAssignmentDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionLoadReportsToVehicleAssignmentDialog(@NonNull LoadReport selectedLoadReport) {
      // A null report is rejected at construction, so getSelectedLoadReport on this class never
      // returns null.
      if (selectedLoadReport == null) {
        throw new IllegalArgumentException("Argument \"selectedLoadReport\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedLoadReport", selectedLoadReport);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedLoadReport")) {
        LoadReport selectedLoadReport = (LoadReport) arguments.get("selectedLoadReport");
        // The same Parcelable-first rule applies here, and VehicleAssignmentDialogArgs.fromBundle
        // reads the value back with bundle.get.
        if (Parcelable.class.isAssignableFrom(LoadReport.class) || selectedLoadReport == null) {
          __result.putParcelable("selectedLoadReport", (Parcelable) Parcelable.class.cast(selectedLoadReport));
        } else if (Serializable.class.isAssignableFrom(LoadReport.class)) {
          __result.putSerializable("selectedLoadReport", (Serializable) Serializable.class.cast(selectedLoadReport));
        } else {
          throw new UnsupportedOperationException(LoadReport.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // NavController uses this id to find the destination in the graph, and it also enters equals
      // and hashCode.
      return R.id.action_loadReports_to_vehicleAssignmentDialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LoadReport getSelectedLoadReport() {
      return (LoadReport) arguments.get("selectedLoadReport");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoadReportsToVehicleAssignmentDialog that = (ActionLoadReportsToVehicleAssignmentDialog) object;
      if (arguments.containsKey("selectedLoadReport") != that.arguments.containsKey("selectedLoadReport")) {
        return false;
      }
      if (getSelectedLoadReport() != null ? !getSelectedLoadReport().equals(that.getSelectedLoadReport()) : that.getSelectedLoadReport() != null) {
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
      result = 31 * result + (getSelectedLoadReport() != null ? getSelectedLoadReport().hashCode() : 0);
      // Adding the action id makes the hash differ from a plain 31 + h. A report with hash 2 gives
      // 31 * 33 + actionId, which is 1023 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoadReportsToVehicleAssignmentDialog(actionId=" + getActionId() + "){"
          + "selectedLoadReport=" + getSelectedLoadReport()
          + "}";
    }
  }
}
