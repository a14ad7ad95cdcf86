/*
 * Offers one navigation action from the employee-validation screen to the history screen; it
 * carries no arguments and wraps only the action id.
 */
package com.braveria.zapp.gate.employeevalidation;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

public class EmployeeValidationDirections {
  public static NavDirections actionEmployeeValidationToHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_employeeValidation_to_historyFragment);
  }
}
