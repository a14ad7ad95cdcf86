/*
 * Names the load report, and optionally one delivery, that an audit call targets; Gson sends them
 * as load_report_id and delivery_id.
 */
package com.braveria.zapp.audit.load;

import com.google.gson.annotations.SerializedName;

public class AuditRequest {
  // properties
  @SerializedName("load_report_id")
  private String loadReportId;

  @SerializedName("delivery_id")
  private String deliveryId;

  // constructor
  public AuditRequest(String loadReportId) {
    // This form leaves deliveryId null, for a request about the whole load report.
    this.loadReportId = loadReportId;
  }

  // getters & setters
  public String getDeliveryId() {
    return deliveryId;
  }

  public String getLoadReportId() {
    return loadReportId;
  }

  public void setDeliveryId(String deliveryId) {
    this.deliveryId = deliveryId;
  }

  public void setLoadReportId(String loadReportId) {
    this.loadReportId = loadReportId;
  }

  @Override
  public String toString() {
    return "AuditReq{"
        + "loadReportId='" + loadReportId + '\''
        + "deliveryId='" + deliveryId + '\''
        + '}';
  }

  public AuditRequest(String loadReportId, String deliveryId) {
    this.loadReportId = loadReportId;
    // Sets both ids; neither is checked for null or empty.
    this.deliveryId = deliveryId;
  }
}
