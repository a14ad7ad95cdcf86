/*
 * Builds holders for a full-in list that can show videos: view type 14 gets a VideoViewHolder on
 * the video item layout, and every other type goes to the shared showcase createViewHolder. The
 * holder is cast to the generic type the caller requests.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.createViewHolder

object FullInHolderFactory {
    fun <T : ShowcaseItem> createHolder(
        viewType: Int,
        layoutInflater: LayoutInflater, parent: ViewGroup, context: Context,
        onClickListener: (ShowcaseItem) -> Unit
    ): BaseItemViewHolder<T> {
        return when (viewType) {
            // Inflation goes through FullInHolderRegistry.inflateItem, so the video view is
            // created without being attached to parent.
            14 ->
                VideoViewHolder(
                    FullInHolderRegistry.inflateItem(
                        layoutInflater,
                        parent,
                        R.layout.full_in_item_video
                    ),
                    context,
                    onClickListener
                ) as BaseItemViewHolder<T>
            else ->
                createViewHolder<T>(viewType, layoutInflater, parent, context, onClickListener)
        }
    }
}
