/*
 * Reads the vehicle assignment dialog's navigation arguments from a Bundle and exposes the
 * selectedLoadReport it must contain. fromBundle is the only factory, and it throws on three
 * cases. These are an absent key, a null value, or a LoadReport class that is neither Parcelable
 * nor Serializable. An instance therefore always holds a non-null report. equals and hashCode both
 * rest on LoadReport's own equals and hashCode.
 */
package com.braveria.zapp.dmdispatch.vehicleassignment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.braveria.zapp.dmdispatch.data.models.LoadReport;

import java.io.Serializable;
import java.util.HashMap;

public class VehicleAssignmentDialogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private VehicleAssignmentDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  public static VehicleAssignmentDialogArgs fromBundle(@NonNull Bundle bundle) {
    VehicleAssignmentDialogArgs __result = new VehicleAssignmentDialogArgs();
    // The class loader must be set before the get call below, or the Bundle may not find the app's
    // LoadReport class when unmarshalling.
    bundle.setClassLoader(VehicleAssignmentDialogArgs.class.getClassLoader());
    if (bundle.containsKey("selectedLoadReport")) {
      LoadReport selectedLoadReport;
      // The interface test runs on the class itself, so it passes or fails identically for every
      // Bundle, whatever value is stored.
      if (Parcelable.class.isAssignableFrom(LoadReport.class) || Serializable.class.isAssignableFrom(LoadReport.class)) {
        // bundle.get returns the value whether it was stored as a Parcelable or as a Serializable,
        // so either form written by getArguments is read here.
        selectedLoadReport = (LoadReport) bundle.get("selectedLoadReport");
      } else {
        throw new UnsupportedOperationException(LoadReport.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (selectedLoadReport == null) {
        throw new IllegalArgumentException("Argument \"selectedLoadReport\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedLoadReport", selectedLoadReport);
    } else {
      // An absent key and a null value raise the same exception type but different messages, which
      // lets a log tell them apart.
      throw new IllegalArgumentException("Required argument \"selectedLoadReport\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public LoadReport getSelectedLoadReport() {
    return (LoadReport) arguments.get("selectedLoadReport");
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
    VehicleAssignmentDialogArgs that = (VehicleAssignmentDialogArgs) object;
    if (arguments.containsKey("selectedLoadReport") != that.arguments.containsKey("selectedLoadReport")) {
      return false;
    }
    // The ternary treats two null reports as equal and otherwise defers to LoadReport.equals.
    // Instances from fromBundle never hold null here.
    if (getSelectedLoadReport() != null ? !getSelectedLoadReport().equals(that.getSelectedLoadReport()) : that.getSelectedLoadReport() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 plus the report's hash. For example, a report hash of 10 gives 41.
    result = 31 * result + (getSelectedLoadReport() != null ? getSelectedLoadReport().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VehicleAssignmentDialogArgs{"
        + "selectedLoadReport=" + getSelectedLoadReport()
        + "}";
  }
}
