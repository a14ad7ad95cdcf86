/*
 * Supplies the single navigation action from the permissions screen to the QR reader, carrying no
 * arguments.
 */
package com.braveria.zapp.gate.permissions;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

public class PermissionsDirections {
  public static NavDirections actionPermissionsToQrReader() {
    return new ActionOnlyNavDirections(R.id.action_permissions_to_qr_reader);
  }
}
