/*
 * Provides the two argument-free navigation actions that leave the history screen, one to the QR
 * reader and one to the permissions screen; each only wraps its action id.
 */
package com.braveria.zapp.gate.history;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

public class HistoryDirections {
  public static NavDirections actionHistoryFragmentToReadQr() {
    return new ActionOnlyNavDirections(R.id.action_historyFragment_to_readQr);
  }

  public static NavDirections actionHistoryToPermissionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_history_to_permissions_fragment);
  }
}
