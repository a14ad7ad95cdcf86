package com.braveria.zapp.auditor.data

import com.braveria.zapp.api.Result

// A repository that provides data to view models in auditor package
interface AuditorRepository {
  /**
   * Load reports arrive grouped under plans, hence the PlanList result.
   */
  suspend fun getLoadReports(): Result<PlanList>
  suspend fun getDeliveries(loadReportId: String): Result<DeliveryList>
}
