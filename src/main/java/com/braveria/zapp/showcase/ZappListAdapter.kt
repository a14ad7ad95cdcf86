/*
 * RecyclerView adapter over a list of ShowcaseItem rows with an optional footer row at the end.
 * setItems replaces the list at once with a full refresh, while updateItems computes a DiffUtil
 * diff on an io thread and applies it on the main thread. Both add the footer chosen by
 * FooterState through applyFooter. The view types come from the items, and a supplied factory
 * turns each one into a holder.
 */
package com.braveria.zapp.showcase

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

@SuppressLint("CheckResult")
class ZappListAdapter(
    private var context: Context,
    private val viewHolderMaker: (Int, LayoutInflater, ViewGroup, Context) -> BaseItemViewHolder<ShowcaseItem>
) : RecyclerView.Adapter<BaseItemViewHolder<ShowcaseItem>>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Backing list for every position; only the main thread writes it, whether through setItems or
     * the updateItems subscriber.
     */
    internal val items = mutableListOf<ShowcaseItem>()
    private var footerState = FooterState.LOADING

    internal fun getItem(position: Int) = items[position]

    /**
     * Linear scan that returns the first position whose id matches, or -1 when none does.
     */
    internal fun indexOfId(id: String): Int {
        for (i in items.indices) {
            if (items[i].id == id) return i
        }
        return -1
    }

    /**
     * Synchronous replacement: the caller's list is copied, the footer is added, and every row is
     * rebound.
     */
    internal fun setItems(
        zappListItem: List<ShowcaseItem>,
        paginationState: FooterState = FooterState.END_OF_RESULTS
    ) {
        items.clear()
        items.addAll(zappListItem)
        applyFooter(paginationState, items, false)
        notifyDataSetChanged()
    }

    /**
     * Asynchronous replacement. The new list and the current items are both copied before the diff
     * runs off the main thread, so the caller may reuse newList. commitCallback runs only after a
     * successful commit, and nothing is called back on error.
     */
    internal fun updateItems(newList: List<ShowcaseItem>, commitCallback: () -> Unit = {}, footerState: FooterState = FooterState.END_OF_RESULTS) {
        val list = mutableListOf<ShowcaseItem>().apply {
            addAll(newList)
        }
        applyFooter(footerState, list)
        val oldItems = items.toList()
        // detectMoves is true, so reordered rows are reported as moves, which makes the
        // calculation slower on long lists.
        Single.create<DiffUtil.DiffResult> {
            val result = DiffUtil.calculateDiff(DiffCallback(oldItems, list), true)
            it.onSuccess(result)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // If items changed after the snapshot was taken, for example through setItems
                    // or an earlier updateItems commit, the diff no longer describes the adapter's
                    // list, so a full refresh is used instead.
                    val stale = items != oldItems
                    items.clear()
                    items.addAll(list)
                    if (stale) notifyDataSetChanged() else it.dispatchUpdatesTo(this)
                    commitCallback()
                }, {
                    it.printStackTrace()
                }
            )
    }

    /**
     * Removes any existing footer objects, then appends the one chosen by footerState. For
     * example, [A, B, LoadingItem] with LOADED becomes [A, B, LoadedItem], and with NO_FOOTER
     * becomes [A, B].
     */
    private fun applyFooter(
        footerState: FooterState,
        list: MutableList<ShowcaseItem>,
        showFooter: Boolean = false
    ) {
        val footers = arrayOf(
            LoadedItem,
            LoadingItem,
            EndOfResultsItem
        )
        // The footers are singleton objects compared by identity, so every occurrence is removed
        // and at most one footer remains.
        list.removeAll(footers.asList())
        when (footerState) {
            FooterState.LOADING -> list.add(LoadingItem)
            FooterState.LOADED -> list.add(LoadedItem)
            FooterState.END_OF_RESULTS -> list.add(EndOfResultsItem)
            FooterState.NO_FOOTER -> Unit
        }
        // Only when showFooter is true is the new last position reported; both callers in this
        // class leave it false and notify by themselves.
        if (showFooter) {
            notifyItemInserted(list.size - 1)
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<ShowcaseItem>, position: Int) {
        holder.bind2(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ShowcaseItem> {
        return viewHolderMaker(viewType, inflater, parent, context)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Derived from the id's hashCode, so items with equal ids get equal item ids.
     */
    override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    /**
     * The returned code is what onCreateViewHolder passes to viewHolderMaker as the viewType.
     */
    override fun getItemViewType(position: Int) = getItem(position).itemViewType

    private class DiffCallback(private val oldItems: List<ShowcaseItem>, private val newItems: List<ShowcaseItem>) :
        DiffUtil.Callback() {

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        /**
         * Bounds and emptiness checks return false instead of throwing on out-of-range positions;
         * otherwise rows match by class and id through isSameItem.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItemPosition < oldItems.size &&
                    newItemPosition < newItems.size &&
                    oldItems.isNotEmpty() &&
                    newItems.isNotEmpty() &&
                    oldItems[oldItemPosition].isSameItem(newItems[newItemPosition])

        /**
         * Uses the old item's isContentSame; matching rows it calls unchanged are not rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems.isNotEmpty() && newItems.isNotEmpty() &&
                    oldItems[oldItemPosition].isContentSame(newItems[newItemPosition])
    }
}
