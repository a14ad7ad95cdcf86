/*
 * Singleton footer row the adapter appends for the END_OF_RESULTS state.
 */
package com.braveria.zapp.showcase

object EndOfResultsItem : ShowcaseItem {
    override val id = "end_of_results"
    override val itemViewType = 101
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
