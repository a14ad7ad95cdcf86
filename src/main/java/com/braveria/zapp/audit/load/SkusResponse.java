/*
 * Receives the SKU audit state of one record from JSON through Gson: display strings, two flags
 * and two lists of Sku2 entries, one split by vehicle and one by outlet. Fields are filled from
 * the keys in their @SerializedName and returned as received, with no parsing or checks.
 */
package com.braveria.zapp.audit.load;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SkusResponse {
  @SerializedName("partial_dispatch_text_html")
  private String partialDispatchHtml;

  @SerializedName("sorting_by_html")
  private String sortingByHtml;

  @SerializedName("audited_by_html")
  private String auditedByHtml;

  /**
   * Filled from sku_audit_progress_html, so the Java name does not match the key; search by the
   * key when tracing the server field.
   */
  @SerializedName("sku_audit_progress_html")
  private String auditedOutletWiseSkusHtml;

  @SerializedName("comment_text_html")
  private String commentHtml;

  @SerializedName("id")
  private String id;

  /**
   * Filled from skus_audited. It is a primitive, so a missing key reads as false, the same as a
   * response saying not all are audited.
   */
  @SerializedName("skus_audited")
  private boolean allOutletWiseSkuAudited;

  @SerializedName("any_partial_dispatch")
  private boolean anyPartialDispatch;

  /**
   * Both lists hold the same Sku2 type and are independent. Either can be null when its key is
   * absent, or empty, and nothing requires an entry to appear in both.
   */
  @SerializedName("vehicle_wise_skus")
  private List<Sku2> vehicleWiseSkus;

  @SerializedName("outlet_wise_skus")
  private List<Sku2> outletWiseSkus;

  public String getAuditedByHtml() {
    return auditedByHtml;
  }

  public String getAuditedOutletWiseSkusHtml() {
    return auditedOutletWiseSkusHtml;
  }

  public String getCommentHtml() {
    return commentHtml;
  }

  public String getId() {
    return id;
  }

  /**
   * Returns the stored list itself, so changes made by the caller show in this response.
   */
  public List<Sku2> getOutletWiseSkus() {
    return outletWiseSkus;
  }

  public String getPartialDispatchHtml() {
    return partialDispatchHtml;
  }

  public String getSortingByHtml() {
    return sortingByHtml;
  }

  public List<Sku2> getVehicleWiseSkus() {
    return vehicleWiseSkus;
  }

  public boolean isAllOutletWiseSkuAudited() {
    return allOutletWiseSkuAudited;
  }

  public boolean isAnyPartialDispatch() {
    return anyPartialDispatch;
  }

  public void setAllOutletWiseSkuAudited(boolean allOutletWiseSkuAudited) {
    this.allOutletWiseSkuAudited = allOutletWiseSkuAudited;
  }

  public void setAnyPartialDispatch(boolean anyPartialDispatch) {
    this.anyPartialDispatch = anyPartialDispatch;
  }

  public void setAuditedByHtml(String auditedByHtml) {
    this.auditedByHtml = auditedByHtml;
  }

  public void setAuditedOutletWiseSkusHtml(String auditedOutletWiseSkusHtml) {
    this.auditedOutletWiseSkusHtml = auditedOutletWiseSkusHtml;
  }

  public void setCommentHtml(String commentHtml) {
    this.commentHtml = commentHtml;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setOutletWiseSkus(List<Sku2> outletWiseSkus) {
    this.outletWiseSkus = outletWiseSkus;
  }

  public void setPartialDispatchHtml(String partialDispatchHtml) {
    this.partialDispatchHtml = partialDispatchHtml;
  }

  public void setSortingByHtml(String sortingByHtml) {
    this.sortingByHtml = sortingByHtml;
  }

  public void setVehicleWiseSkus(List<Sku2> vehicleWiseSkus) {
    this.vehicleWiseSkus = vehicleWiseSkus;
  }

  @Override
  public String toString() {
    return "SkusRes{"
        + "partialDispatchHtml='" + partialDispatchHtml + '\''
        + ", auditedOutletWiseSkusHtml='" + auditedOutletWiseSkusHtml + '\''
        + ", commentHtml='" + commentHtml + '\''
        + ", allOutletWiseSkuAudited=" + allOutletWiseSkuAudited
        + ", anyPartialDispatch=" + anyPartialDispatch
        + ", vehicleWiseSkus=" + vehicleWiseSkus
        + ", outletWiseSkus=" + outletWiseSkus
        + '}';
  }
}
