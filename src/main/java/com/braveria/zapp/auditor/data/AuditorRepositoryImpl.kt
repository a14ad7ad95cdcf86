package com.braveria.zapp.auditor.data

import com.braveria.zapp.api.Endpoint
import com.braveria.zapp.api.Http
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.EmptyHolder
import com.braveria.zapp.model.LoadReportDeliveriesRequest

class AuditorRepositoryImpl(private val http: Http) : AuditorRepository {

  override suspend fun getLoadReports(): Result<PlanList> {
    // EmptyHolder is sent because this endpoint takes no parameters; getDeliveries sends the id
    // through LoadReportDeliveriesRequest instead.
    return http.get(Endpoint.AUDITOR_LOAD_REPORTS, EmptyHolder, PlanList::class.java)
  }

  override suspend fun getDeliveries(loadReportId: String): Result<DeliveryList> {
    return http.get(
      Endpoint.AUDITOR_LOAD_REPORT_DELIVERIES,
      LoadReportDeliveriesRequest(loadReportId),
      DeliveryList::class.java
    )
  }
}
