/*
 * Request body holding a single id, written to JSON under the key bdo_id by Gson.
 */
package com.braveria.zapp.sales;

import com.google.gson.annotations.SerializedName;

public class SalesHomepageReq {

  @SerializedName("bdo_id")
  private String bdoId;

  public SalesHomepageReq(String bdoId) {
    this.bdoId = bdoId;
  }

  public String getBdoId() {
    return bdoId;
  }

  public void setBdoId(String bdoId) {
    this.bdoId = bdoId;
  }

  @Override
  public String toString() {
    return "SalesHomepageReq{" +
        "bdoId='" + bdoId + '\'' +
        '}';
  }
}
