/*
 * Receives a load report summary from JSON through Gson: a report id, display strings and a flag
 * for the whole set, plus a list of LoadReport2 entries. Each field is filled from the key named
 * in its @SerializedName. A Java field can therefore be renamed freely, but the annotation must
 * keep matching the server's key. Nothing here parses or checks the values; getters return them as
 * received and setters replace them.
 */
package com.braveria.zapp.audit.load;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class LoadReportResponse {
  /**
   * Kept as the raw string from date_text_html; toString prints it under the label dateLabel.
   */
  @SerializedName("date_text_html")
  private String dateTextHtml;

  @SerializedName("id")
  private String id;

  @SerializedName("audited_load_reports_text_html")
  private String auditedLoadReportsHtml;

  /**
   * This is a primitive boolean, so a response without all_load_reports_are_audited leaves it at
   * Java's default false. A missing key therefore cannot be told apart from false.
   */
  @SerializedName("all_load_reports_are_audited")
  private boolean allLoadReportsAudited;

  /**
   * Null when the key is absent, and possibly empty. getLoadReports hands back this same list, so
   * a caller that changes it changes the response.
   */
  @SerializedName("load_reports")
  private List<LoadReport2> loadReports;

  // getters & setters
  public String getAuditedLoadReportsHtml() {
    return auditedLoadReportsHtml;
  }

  public String getDateTextHtml() {
    return dateTextHtml;
  }

  public String getId() {
    return id;
  }

  public List<LoadReport2> getLoadReports() {
    return loadReports;
  }

  public boolean isAllLoadReportsAudited() {
    return allLoadReportsAudited;
  }

  public void setAllLoadReportsAudited(boolean allLoadReportsAudited) {
    this.allLoadReportsAudited = allLoadReportsAudited;
  }

  public void setAuditedLoadReportsHtml(String auditedLoadReportsHtml) {
    this.auditedLoadReportsHtml = auditedLoadReportsHtml;
  }

  public void setDateTextHtml(String dateTextHtml) {
    this.dateTextHtml = dateTextHtml;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLoadReports(List<LoadReport2> loadReports) {
    this.loadReports = loadReports;
  }

  @Override
  public String toString() {
    // Each LoadReport2 in the list is printed through its own toString.
    return "LoadReportRes{" +
        "dateLabel='" + dateTextHtml + '\'' +
        ", auditedLoadReportsHtml='" + auditedLoadReportsHtml + '\'' +
        ", allLoadReportsAudited='" + allLoadReportsAudited + '\'' +
        ", loadReports=" + loadReports +
        '}';
  }


  // inner classes
  public static class LoadReport2 implements Marker2, Serializable {
    // properties
    @SerializedName("id")
    private String id;

    /**
     * Filled from serial_label. LoadReport2 is static and Serializable, and it holds only String
     * and boolean fields, so an instance can be written with Java serialization apart from the
     * outer response. No serialVersionUID is declared, so the JVM derives one from the class
     * shape; adding or removing a field stops earlier written data from being read back.
     */
    @SerializedName("serial_label")
    private String serialNumber;

    @SerializedName("title_html")
    private String titleHtml;

    @SerializedName("vehicle_type")
    private String vehicleType;

    /**
     * Filled from comment_text_html, not from a key named after the field.
     */
    @SerializedName("comment_text_html")
    private String commentHtml;

    @SerializedName("vehicle_number_label")
    private String vehicleNumberLabel;

    @SerializedName("audit_by_html")
    private String auditByHtml;

    /**
     * This string and auditedVehicleWiseSkusHtml come from keys ending in _text_html. Their
     * matching all_..._are_audited flags below are separate keys, so nothing here keeps a string
     * and its flag in step.
     */
    @SerializedName("audited_deliveries_text_html")
    private String auditedDeliveriesHtml;

    @SerializedName("audited_vehicle_wise_skus_text_html")
    private String auditedVehicleWiseSkusHtml;

    @SerializedName("all_deliveries_are_audited")
    private boolean allDeliveriesAudited;

    @SerializedName("all_vehicle_wise_skus_are_audited")
    private boolean allVehicleWiseSkuAudited;

    @SerializedName("requires_hand_cart")
    private boolean handCartRequired;

    /**
     * Read from the key loaded; as with the other boolean flags, a missing key reads as false.
     */
    @SerializedName("loaded")
    private boolean vehicleLoaded;

    /**
     * Filled from can_mark_loaded and read through canMarkVehicleLoaded(). That method has no is
     * or get prefix, so tools that look for bean getters will not list it as a property.
     */
    @SerializedName("can_mark_loaded")
    private boolean canMarkVehicleLoaded;

    @SerializedName("sorting_complete")
    private boolean sortingComplete;

    /**
     * Mapped from sorting_by_html, the same key that SkusResponse reads into its own
     * sortingByHtml.
     */
    @SerializedName("sorting_by_html")
    private String sortingByHtml;

    // getters & setters
    public boolean canMarkVehicleLoaded() {
      return canMarkVehicleLoaded;
    }

    public String getAuditByHtml() {
      return auditByHtml;
    }

    public String getAuditedDeliveriesHtml() {
      return auditedDeliveriesHtml;
    }

    public String getAuditedVehicleWiseSkusHtml() {
      return auditedVehicleWiseSkusHtml;
    }

    public String getCommentHtml() {
      return commentHtml;
    }

    public String getId() {
      return id;
    }

    public String getSerialNumber() {
      return serialNumber;
    }

    public String getSortingByHtml() {
      return sortingByHtml;
    }

    public String getTitleHtml() {
      return titleHtml;
    }

    public String getVehicleNumberLabel() {
      return vehicleNumberLabel;
    }

    public String getVehicleType() {
      return vehicleType;
    }

    public boolean isAllDeliveriesAudited() {
      return allDeliveriesAudited;
    }

    public boolean isAllVehicleWiseSkuAudited() {
      return allVehicleWiseSkuAudited;
    }

    public boolean isHandCartRequired() {
      return handCartRequired;
    }

    public boolean isSortingComplete() {
      return sortingComplete;
    }

    public boolean isVehicleLoaded() {
      return vehicleLoaded;
    }

    public void setAllDeliveriesAudited(boolean allDeliveriesAudited) {
      this.allDeliveriesAudited = allDeliveriesAudited;
    }

    public void setAllVehicleWiseSkuAudited(boolean allVehicleWiseSkuAudited) {
      this.allVehicleWiseSkuAudited = allVehicleWiseSkuAudited;
    }

    public void setAuditByHtml(String auditByHtml) {
      this.auditByHtml = auditByHtml;
    }

    public void setAuditedDeliveriesHtml(String auditedDeliveriesHtml) {
      this.auditedDeliveriesHtml = auditedDeliveriesHtml;
    }

    public void setAuditedVehicleWiseSkusHtml(String auditedVehicleWiseSkusHtml) {
      this.auditedVehicleWiseSkusHtml = auditedVehicleWiseSkusHtml;
    }

    public void setCanMarkVehicleLoaded(boolean canMarkVehicleLoaded) {
      this.canMarkVehicleLoaded = canMarkVehicleLoaded;
    }

    public void setCommentHtml(String commentHtml) {
      this.commentHtml = commentHtml;
    }

    public void setHandCartRequired(boolean handCartRequired) {
      this.handCartRequired = handCartRequired;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setSerialNumber(String serialNumber) {
      this.serialNumber = serialNumber;
    }

    public void setSortingByHtml(String sortingByHtml) {
      this.sortingByHtml = sortingByHtml;
    }

    public void setSortingComplete(boolean sortingComplete) {
      this.sortingComplete = sortingComplete;
    }

    public void setTitleHtml(String titleHtml) {
      this.titleHtml = titleHtml;
    }

    public void setVehicleLoaded(boolean vehicleLoaded) {
      this.vehicleLoaded = vehicleLoaded;
    }

    public void setVehicleNumberLabel(String vehicleNumberLabel) {
      this.vehicleNumberLabel = vehicleNumberLabel;
    }

    public void setVehicleType(String vehicleType) {
      this.vehicleType = vehicleType;
    }

    @Override
    public String toString() {
      return "LoadReport{" +
          "id='" + id + '\'' +
          ", serialNumber='" + serialNumber + '\'' +
          ", titleHtml='" + titleHtml + '\'' +
          ", vehicleType='" + vehicleType + '\'' +
          ", commentHtml='" + commentHtml + '\'' +
          ", vehicleNumberLabel='" + vehicleNumberLabel + '\'' +
          ", auditByHtml='" + auditByHtml + '\'' +
          ", auditedDeliveriesHtml='" + auditedDeliveriesHtml + '\'' +
          ", auditedVehicleWiseSkusHtml='" + auditedVehicleWiseSkusHtml + '\'' +
          ", allDeliveriesAudited=" + allDeliveriesAudited +
          ", allVehicleWiseSkuAudited=" + allVehicleWiseSkuAudited +
          '}';
    }
  }
}
