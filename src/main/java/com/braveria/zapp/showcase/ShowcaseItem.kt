package com.braveria.zapp.showcase

import java.io.Serializable

/**
 * Interface for items in a list that can be shown by [ZappListAdapter]
 */
interface ShowcaseItem : Serializable {

    /**
     * The unique identifier for the item
     */
    val id: String

    /**
     * The list diff calls this to decide whether a matching row needs rebinding.
     */
    fun isContentSame(itemZapp: ShowcaseItem): Boolean

    /**
     * Must match a case in createViewHolder, which throws for any other value.
     */
    val itemViewType: Int
}
