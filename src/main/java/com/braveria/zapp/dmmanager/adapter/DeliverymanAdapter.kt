/*
 * Shows deliverymen in a list that also holds metadata and title rows. getItemViewType maps each
 * DisplayItem subtype to a number, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder binds by holder class. The edit and call listeners pass through unchanged to
 * each deliveryman row.
 */
package com.braveria.zapp.dmmanager.adapter

import android.content.Context
import android.view.ViewGroup
import com.braveria.zapp.R
import com.braveria.zapp.ui.list.DisplayItem
import com.braveria.zapp.model.response.deliveryman.Deliveryman
import com.braveria.zapp.showcase.Diffable
import com.braveria.zapp.showcase.BaseAdapter
import com.braveria.zapp.showcase.BaseViewHolder

class DeliverymanAdapter(
    context: Context,
    private val onEditClick: Diffable.ClickListener<DisplayItem>,
    private val onCallClick: Diffable.ClickListener<DisplayItem>,
) : BaseAdapter<Deliveryman, DisplayItem, BaseViewHolder>(context, true) {

    /**
     * Set once at construction; nothing in this class changes it later.
     */
    init {
        loadState = LoadState.END_OF_RESULTS
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each cast is valid only because getItemViewType and onCreateViewHolder give these holder
        // classes only to the matching item subtype. Any other holder is left unbound.
        when (holder) {
            is DeliverymanViewHolder -> holder.bind(getItem(position))

            is MetadataViewHolder -> holder.setMetadata((getItem(position) as DisplayItem.ListItem.MetadataItem).metadataText)
            is TitleViewHolder -> holder.setTitle((getItem(position) as DisplayItem.ListItem.TitleItem).title)
        }
    }

    // View types: 5 = metadata, 6 = title, 7 = deliveryman user
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            5 -> MetadataViewHolder(inflate(R.layout.dm_manager_item_metadata, parent), context)
            6 -> TitleViewHolder(inflate(R.layout.dm_manager_item_title, parent), context)
            7 -> DeliverymanViewHolder(inflate(R.layout.dm_manager_item_dm_user, parent), context, onEditClick, onCallClick)
            else -> BaseViewHolder(inflate(R.layout.item_end_of_page, parent), context) // Fallback view holder
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The numbers here must match the branches in onCreateViewHolder. For example, a TitleItem
        // gives 6, so it gets a TitleViewHolder.
        return when {
            getItem(position) is DisplayItem.ListItem.MetadataItem -> 5
            getItem(position) is DisplayItem.ListItem.TitleItem -> 6
            getItem(position) is DisplayItem.ListItem.UserItem -> 7
            else -> super.getItemViewType(position)
        }
    }
}
