/*
 * Wraps a list of videos as a single showcase item of view type 13; unlike its entries, it does
 * not implement Serializable.
 */
package com.braveria.zapp.api.dto

import com.braveria.zapp.showcase.ShowcaseItem

data class FullinVideoList(
    val videosId: String = "videos",
    val videos: List<FullinVideo>
)
    : ShowcaseItem {
    override val id: String
        get() = videosId

    override val itemViewType: Int
        get() = 13

    override fun isContentSame(itemZapp: ShowcaseItem) = false

}
