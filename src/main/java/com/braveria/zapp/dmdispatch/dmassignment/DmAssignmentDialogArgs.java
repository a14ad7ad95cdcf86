/*
 * Reads the navigation arguments of the DM assignment dialog from a Bundle and exposes the
 * selectedLoadReport they carry. fromBundle is the only way to build an instance, and it throws
 * unless the Bundle holds a non-null LoadReport under that key. So every instance returns a
 * non-null report. equals, hashCode and toString all go through getSelectedLoadReport, so they
 * agree on what an instance holds.
 */
package com.braveria.zapp.dmdispatch.dmassignment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.braveria.zapp.dmdispatch.data.models.LoadReport;

import java.io.Serializable;
import java.util.HashMap;

public class DmAssignmentDialogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private DmAssignmentDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  public static DmAssignmentDialogArgs fromBundle(@NonNull Bundle bundle) {
    DmAssignmentDialogArgs __result = new DmAssignmentDialogArgs();
    // The app's class loader is set before reading, so the Bundle can unmarshal a LoadReport
    // stored as a Parcelable or Serializable.
    bundle.setClassLoader(DmAssignmentDialogArgs.class.getClassLoader());
    if (bundle.containsKey("selectedLoadReport")) {
      LoadReport selectedLoadReport;
      // This tests the LoadReport class, not the stored value, so the outcome is the same on every
      // call. If LoadReport implements neither interface, every read fails before any value is
      // looked at.
      if (Parcelable.class.isAssignableFrom(LoadReport.class) || Serializable.class.isAssignableFrom(LoadReport.class)) {
        selectedLoadReport = (LoadReport) bundle.get("selectedLoadReport");
      } else {
        throw new UnsupportedOperationException(LoadReport.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present with a null value is rejected separately from an absent key, so the
      // two cases give different messages.
      if (selectedLoadReport == null) {
        throw new IllegalArgumentException("Argument \"selectedLoadReport\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedLoadReport", selectedLoadReport);
    } else {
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
    DmAssignmentDialogArgs that = (DmAssignmentDialogArgs) object;
    // Both instances come from fromBundle and so both hold the key. The value comparison below
    // then decides equality through LoadReport.equals.
    if (arguments.containsKey("selectedLoadReport") != that.arguments.containsKey("selectedLoadReport")) {
      return false;
    }
    if (getSelectedLoadReport() != null ? !getSelectedLoadReport().equals(that.getSelectedLoadReport()) : that.getSelectedLoadReport() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A report with hash h gives 31 * 1 + h, so a null report would give 31.
    result = 31 * result + (getSelectedLoadReport() != null ? getSelectedLoadReport().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DmAssignmentDialogArgs{"
        + "selectedLoadReport=" + getSelectedLoadReport()
        + "}";
  }
}
