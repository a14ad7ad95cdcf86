/*
 * Response holding the homepage's list of entries, read by Gson from "list_items" in JSON order.
 */
package com.braveria.zapp.api.homepage

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class MetricsHomepageResponse(
  @SerializedName("list_items") val listItems: List<ListItem>
): BaseResponse()
