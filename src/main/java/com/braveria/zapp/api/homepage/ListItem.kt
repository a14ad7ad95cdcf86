/*
 * Homepage list entry whose type string tells which of the nullable title or fact payloads
 * applies.
 */
package com.braveria.zapp.api.homepage

import com.google.gson.annotations.SerializedName

data class ListItem(
  @SerializedName("type") val type: String,
  @SerializedName("title") val title: Title?,
  @SerializedName("fact") val fact: Fact?
) {
  val isTypeFact: Boolean get() = type == "fact"
  val isTypeTitle: Boolean get() = type == "title"
}
