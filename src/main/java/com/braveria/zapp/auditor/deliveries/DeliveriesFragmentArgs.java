/*
 * Reads the two string arguments the deliveries screen needs, an id and a title for a load report,
 * from a Bundle and keeps them in a private map. fromBundle is the only way to build an instance,
 * and it rejects a missing or null value, so a created object always holds both entries. Equality,
 * hashing and the text form all read the values back through the two getters.
 */
package com.braveria.zapp.auditor.deliveries;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DeliveriesFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private DeliveriesFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static DeliveriesFragmentArgs fromBundle(Bundle bundle) {
    DeliveriesFragmentArgs __result = new DeliveriesFragmentArgs();
    // The class loader is set on the bundle before any value is read, so any unparcelling uses
    // this class's loader.
    bundle.setClassLoader(DeliveriesFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("loadReportId")) {
      String loadReportId;
      loadReportId = bundle.getString("loadReportId");
      // A key that is present but maps to null also fails, so the title is only checked after a
      // valid id.
      if (loadReportId == null) {
        throw new IllegalArgumentException("Argument \"loadReportId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("loadReportId", loadReportId);
    } else {
      throw new IllegalArgumentException("Required argument \"loadReportId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("loadReportTitle")) {
      String loadReportTitle;
      loadReportTitle = bundle.getString("loadReportTitle");
      if (loadReportTitle == null) {
        throw new IllegalArgumentException("Argument \"loadReportTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("loadReportTitle", loadReportTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"loadReportTitle\" is missing and does not have an android:defaultValue");
    }
    return __result;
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
    DeliveriesFragmentArgs that = (DeliveriesFragmentArgs) object;
    if (arguments.containsKey("loadReportId") != that.arguments.containsKey("loadReportId")) {
      return false;
    }
    // The null-tolerant comparison never meets null for objects from fromBundle, where both values
    // are always set.
    if (getLoadReportId() != null ? !getLoadReportId().equals(that.getLoadReportId()) : that.getLoadReportId() != null) {
      return false;
    }
    if (arguments.containsKey("loadReportTitle") != that.arguments.containsKey("loadReportTitle")) {
      return false;
    }
    if (getLoadReportTitle() != null ? !getLoadReportTitle().equals(that.getLoadReportTitle()) : that.getLoadReportTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Gives 961 + 31*h(id) + h(title), wrapping on int overflow; e.g. id "a" (97) and title "b"
    // (98) give 961 + 3007 + 98 = 4066.
    int result = 1;
    result = 31 * result + (getLoadReportId() != null ? getLoadReportId().hashCode() : 0);
    result = 31 * result + (getLoadReportTitle() != null ? getLoadReportTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeliveriesFragmentArgs{"
        + "loadReportId=" + getLoadReportId()
        + ", loadReportTitle=" + getLoadReportTitle()
        + "}";
  }
}
