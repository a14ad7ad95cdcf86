/*
 * Homepage heading shown as a ShowcaseItem with view type 2; its HTML doubles as its id, and its
 * content always counts as unchanged.
 */
package com.braveria.zapp.api.homepage

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class Title(
  @SerializedName("title_html") val titleHtml: String
) : ShowcaseItem {
  override val id get() = titleHtml
  override val itemViewType get() = 2

  override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
    return true
  }
}
