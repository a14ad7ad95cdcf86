/*
 * Carries one audit or load update as a JSON body for Gson. Each field goes out under the key in
 * its @SerializedName, so note travels as comment and audited as is_audited. Each constructor and
 * the forUpdateLoadingStatus factory fill only the fields one kind of update needs, and leave the
 * rest null. Both flags are boxed Booleans, so an unset flag stays null rather than false.
 */
package com.braveria.zapp.audit.load;

import com.google.gson.annotations.SerializedName;

public class AuditInfoRequest {
  // properties
  @SerializedName("plan_route_id")
  private String planRouteId;

  @SerializedName("delivery_id")
  private String deliveryId;

  @SerializedName("sku_id")
  private String skuId;

  @SerializedName("comment")
  private String note;

  @SerializedName("is_audited")
  private Boolean audited;

  @SerializedName("loaded")
  private Boolean loaded;

  /**
   * Quantity is kept as a String, so nothing here parses it or checks its range; the value goes
   * out exactly as the caller passed it.
   */
  @SerializedName("quantity")
  private String quantity;

  // empty constructor
  public AuditInfoRequest() {
  }


  // public methods
  public static AuditInfoRequest forUpdateLoadingStatus(String planRouteId, Boolean auditStatus) {
    // Fills only planRouteId and loaded. Audited, note, deliveryId, skuId and quantity stay null,
    // so the request names a route and its loaded status alone.
    AuditInfoRequest auditInfoReq = new AuditInfoRequest();
    auditInfoReq.setPlanRouteId(planRouteId);
    auditInfoReq.setLoaded(auditStatus);
    return auditInfoReq;
  }

  public String getDeliveryId() {
    return deliveryId;
  }

  public String getNote() {
    return note;
  }

  public String getPlanRouteId() {
    return planRouteId;
  }

  public String getQuantity() {
    return quantity;
  }

  public String getSkuId() {
    return skuId;
  }

  public boolean isAudited() {
    // Boolean.TRUE.equals maps both null and false to false, so an unset audited flag reads as not
    // audited instead of throwing on unboxing.
    return Boolean.TRUE.equals(audited);
  }

  /**
   * Unlike isAudited, this returns the boxed value, so it can be null and must be checked before
   * unboxing.
   */
  public Boolean isLoaded() {
    return loaded;
  }

  public void setAudited(boolean audited) {
    this.audited = audited;
  }

  public void setDeliveryId(String deliveryId) {
    this.deliveryId = deliveryId;
  }

  public void setLoaded(Boolean loaded) {
    this.loaded = loaded;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setPlanRouteId(String planRouteId) {
    this.planRouteId = planRouteId;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  @Override
  public String toString() {
    return "AuditInfoReq{" +
        "planRouteId='" + planRouteId + '\'' +
        ", deliveryId='" + deliveryId + '\'' +
        ", skuId='" + skuId + '\'' +
        ", audited=" + audited +
        ", note='" + note + '\'' +
        ", loaded='" + loaded + '\'' +
        '}';
  }

  public AuditInfoRequest(String planRouteId, String note) {
    this.planRouteId = planRouteId;
    this.note = note;
  }

  public AuditInfoRequest(String planRouteId, String deliveryId, String note) {
    this.planRouteId = planRouteId;
    this.deliveryId = deliveryId;
    this.note = note;
  }

  /**
   * A call with a literal null as the third argument matches both this constructor and the
   * (planRouteId, deliveryId, note) one, so it does not compile; cast the null to Boolean or
   * String to choose one.
   */
  public AuditInfoRequest(String planRouteId, String skuId, Boolean audited) {
    this.planRouteId = planRouteId;
    this.skuId = skuId;
    this.audited = audited;
  }

  public AuditInfoRequest(String planRouteId, String deliveryId, String skuId, boolean audited) {
    this.planRouteId = planRouteId;
    this.deliveryId = deliveryId;
    this.skuId = skuId;
    this.audited = audited;
  }

  public AuditInfoRequest(String planRouteId, String deliveryId, String skuId, String quantity) {
    this.planRouteId = planRouteId;
    this.deliveryId = deliveryId;
    this.skuId = skuId;
    this.quantity = quantity;
  }
}
