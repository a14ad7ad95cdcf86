/*
 * Homepage fact read by Gson and shown as a ShowcaseItem with view type 1, keyed by its JSON id.
 */
package com.braveria.zapp.api.homepage

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Fact(
  @SerializedName("id") val factId: String,
  @SerializedName("caption_html") val captionHtml: String,
  @SerializedName("fact_html") val factHtml: String,
  @SerializedName("fact_description_html") val factDescriptionHtml: String,
  @SerializedName("align_center_fact_html") val alignCenterFactHtml: Boolean
) : ShowcaseItem {
  override val id get() = factId
  override val itemViewType get() = 1

  override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
    // Data-class equality compares all five fields, so a change to any of them counts as new
    // content.
    return this == itemZapp
  }
}
