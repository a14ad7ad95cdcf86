/*
 * Shows a section's videos in a nested RecyclerView inside one outer list row. The holder builds
 * its adapter once, through FullInHolderFactory, and passes its own click callback to every inner
 * holder.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.FullinVideoList
import com.braveria.zapp.showcase.AutoFitLayoutManager
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter

class VideosSectionViewHolder(
    itemView: View,
    context: Context,
    val onClickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<FullinVideoList>(itemView, context) {

    private val root = itemView
    private val videosList = itemView.findViewById<RecyclerView>(R.id.videosListView)
    /**
     * The apply block runs at construction, so the list already has its layout manager and adapter
     * before the first bind.
     */
    private val adapter = ZappListAdapter(context) { viewType, inflater, parent, context ->
        FullInHolderFactory.createHolder(viewType, inflater, parent, context, onClickListener)
    }.apply {
        videosList.layoutManager = AutoFitLayoutManager(context)
        videosList.adapter = this
        // No item animator, so replacing the whole list on rebind runs no change animations.
        videosList.itemAnimator = null
    }

    override fun bind2(data: FullinVideoList) {
        // Each bind replaces the inner list with the section's videos, without a footer and with
        // an empty commit callback.
        this.adapter.updateItems(
            data.videos,
            commitCallback = {},
            footerState = FooterState.NO_FOOTER,
        )
    }

}
